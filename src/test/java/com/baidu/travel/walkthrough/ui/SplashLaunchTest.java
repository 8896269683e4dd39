package com.baidu.travel.walkthrough.ui;

import android.preference.PreferenceManager;

import com.baidu.travel.walkthrough.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashLaunchTest {

    @Before
    public void newProcess() throws Exception {
        LocalServer.newProcess();
    }

    /** Starts the app as the launcher does and gives the screen it opens. */
    static String launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    static int logged(String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("mobstat")) {
            if (item.msg.equals(message)) count++;
        }
        return count;
    }

    @Test
    public void startUpRunsOncePerProcessAndSetsTheChannel() {
        launch();
        launch();
        // the channel is the last step of the start-up; the asset holds "guide"
        assertEquals(1, logged("channel: guide"));
        assertEquals(2, logged("page start: " + SplashActivity.class.getName()));
    }

    @Test
    public void firstTwoLaunchesOpenTheCoverLaterOnesTheMainScreen() {
        assertEquals(CoverActivity.class.getName(), launch());
        assertEquals(CoverActivity.class.getName(), launch());
        assertEquals(MainActivity.class.getName(), launch());
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getInt("launch_count", 0));
    }
}
