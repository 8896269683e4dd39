package com.baidu.travel.walkthrough.util;

import com.baidu.travel.walkthrough.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {
    @Rule
    public LocalServer server = new LocalServer();

    /** Token from the server, bind through the push service, the device id registered. */
    @Test
    public void startBindsThroughThePushServiceAndRegistersTheDevice() throws Exception {
        PushManager.reset();
        PushManager.init(RuntimeEnvironment.getApplication());
        LocalServer.await(new Callable<Boolean>() {
            public Boolean call() {
                return PushManager.registered;
            }
        });
        assertTrue(server.read("devices.log").contains("\"token\":\"" + PushManager.deviceId + "\""));
    }
}
