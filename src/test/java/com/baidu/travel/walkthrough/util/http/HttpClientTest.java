package com.baidu.travel.walkthrough.util.http;

import com.baidu.travel.walkthrough.LocalServer;
import com.baidu.travel.walkthrough.ServerUrls;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    @Rule
    public LocalServer server = new LocalServer();

    /** Names and values reach the server as given: values encoded, "&" or "?" where each belongs. */
    @Test
    public void queriesReachTheServerIntact() throws Exception {
        HttpClient.initDeviceParamsFromContext(RuntimeEnvironment.getApplication());
        assertTrue(HttpClient.getWithParams(ServerUrls.VERSION_CHECK_URL, new String[] { "d", "app" },
                new String[] { "android", "xiamen" }).contains("\"ver\""));
        HttpClient.postWithParams(ServerUrls.FEEDBACK_URL + "?app=xiamen", new String[] { "content" },
                new String[] { "沙坡尾 & 曾厝垵=好?" });
        assertTrue(server.read("feedback.log"),
                server.read("feedback.log").contains("\"app\":\"xiamen\",\"version\":\"1\""));
        assertTrue(server.read("feedback.log").contains("\"content\":\"沙坡尾 & 曾厝垵=好?\""));
    }
}
