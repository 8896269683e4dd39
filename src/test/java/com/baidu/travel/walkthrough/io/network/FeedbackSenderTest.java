package com.baidu.travel.walkthrough.io.network;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedbackSenderTest {

    /** An error reply keeps the text for the next start (OnlineJobsTest walks success and no reply). */
    @Test
    public void errorReplyKeepsTheText() {
        new FeedbackSender("太晒了").parseFeedbackResponse("{\"errno\":-1,\"msg\":\"empty feedback\"}");
        assertTrue(FeedbackSender.hasFeedback());
    }
}
