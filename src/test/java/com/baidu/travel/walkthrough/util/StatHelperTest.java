package com.baidu.travel.walkthrough.util;

import com.baidu.travel.walkthrough.ui.MainActivity;
import com.baidu.travel.walkthrough.xiamen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StatHelperTest {

    private static List<String> statistics() {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("mobstat")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void pageStartsEndsAndEventsReachTheStatistics() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.favorite).performClick();
        controller.pause().stop().destroy();
        List<String> lines = statistics();
        assertTrue(lines.contains("page start: " + MainActivity.class.getName()));
        assertTrue(lines.contains("event: navigation_bar label: 收藏点击数"));
        assertTrue(lines.contains("event: page_view label: 收藏页PV"));
        assertTrue(lines.contains("page end: " + MainActivity.class.getName()));
    }

    @Test
    public void eventsWithoutIdOrLabelAreDropped() {
        assertFalse(StatHelper.onEvent(RuntimeEnvironment.getApplication(), "favorites", ""));
        assertFalse(StatHelper.onEvent(RuntimeEnvironment.getApplication(), null, "收藏数"));
        assertTrue(statistics().isEmpty());
    }
}
