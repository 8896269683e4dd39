package com.baidu.travel.walkthrough.ui;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void startsFromSplashAndReachesTheCover() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CoverActivity.class.getName(), next.getComponent().getClassName());

        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class, next).setup().get();
        assertTrue(cover.findViewById(com.baidu.travel.walkthrough.xiamen.R.id.cover_pager) != null);
    }
}
