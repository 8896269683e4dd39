package com.baidu.travel.walkthrough.io.network;

import android.preference.PreferenceManager;

import com.baidu.travel.walkthrough.WalkThroughApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class FeedbackSenderTest {

    private static String kept() {
        return PreferenceManager.getDefaultSharedPreferences(WalkThroughApp.getAppContext()).getString("feedback", null);
    }

    /** The text stays for the next start after an error reply or no reply, and goes on success. */
    @Test
    public void textIsKeptUntilTheServerTakesIt() {
        FeedbackSender sender = new FeedbackSender("太晒了");
        sender.parseFeedbackResponse("{\"errno\":-1,\"msg\":\"empty feedback\"}");
        assertEquals("太晒了", kept());
        sender.parseFeedbackResponse("{\"errno\":0,\"msg\":\"ok\"}");
        assertFalse(FeedbackSender.hasFeedback());
        sender.fetch(); // no server runs: no reply
        assertEquals("太晒了", kept());
    }
}
