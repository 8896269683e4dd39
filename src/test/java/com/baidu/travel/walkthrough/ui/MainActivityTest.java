/*
 * Checks the main screen's bottom tab bar: which tab is selected, which fragment is visible, state
 * after recreation, the return from the nearby map and the back button. Each test starts the
 * single controller field, optionally with an intent and saved state, and it is torn down
 * afterwards. assertOnTab walks every tab against the expected index, requiring the tab view to be
 * selected and its container's fragment visible only for that index.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.baidu.travel.walkthrough.ui.detail.GuidePagerFragment;
import com.baidu.travel.walkthrough.xiamen.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final int[] TABS = { R.id.guide, R.id.nearby, R.id.favorite, R.id.more };
    /**
     * Runs parallel to TABS; nearby has 0 because it opens a separate activity, so no fragment is
     * looked up for it.
     */
    private static final int[] CONTAINERS = { R.id.container, 0, R.id.notitle_container, R.id.more_container };

    private ActivityController<MainActivity> controller;

    private MainActivity start(Intent intent, Bundle savedState) {
        // Built step by step instead of with setup, so a saved bundle can be passed to both create
        // and postCreate.
        controller = Robolectric.buildActivity(MainActivity.class, intent)
                .create(savedState).start().postCreate(savedState).resume().visible();
        return controller.get();
    }

    /** Off the bus, which the tests share. */
    @After
    public void finish() {
        controller.pause().stop().destroy();
    }

    /** The tab is highlighted alone and its page is the one shown. */
    private void assertOnTab(int tab) {
        ShadowLooper.idleMainLooper();
        MainActivity main = controller.get();
        for (int i = 0; i < TABS.length; i++) {
            assertEquals(i == tab, main.findViewById(TABS[i]).isSelected());
            // With no container the page counts as absent, so only indices other than 1 can pass
            // this check.
            Fragment page = CONTAINERS[i] == 0 ? null
                    : main.getSupportFragmentManager().findFragmentById(CONTAINERS[i]);
            assertEquals(i == tab, page != null && page.isVisible());
        }
    }

    private String nextStarted() {
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        // Returns the started class name, or the action for an intent without a component such as
        // the home intent, or null when nothing was started.
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    @Test
    public void bottomBarSwitchesTabs() {
        MainActivity main = start(null, null);
        assertOnTab(0);
        main.findViewById(R.id.favorite).performClick();
        assertOnTab(2);
        main.findViewById(R.id.more).performClick();
        assertOnTab(3);
        main.findViewById(R.id.guide).performClick();
        assertOnTab(0);
        main.findViewById(R.id.nearby).performClick();
        // Nearby starts the map activity and stays highlighted instead of switching fragments.
        assertEquals(NearByMapActivity.class.getName(), nextStarted());
        assertTrue(main.findViewById(R.id.nearby).isSelected());
    }

    @Test
    public void comesBackOnTheSameTabAfterRecreation() {
        start(null, null).findViewById(R.id.favorite).performClick();
        // Recreation must bring back the favourites tab from saved state.
        controller.recreate();
        assertOnTab(2);
    }

    @Test
    public void nearbyBarLeadsBackToTheOtherTabs() {
        start(null, null).findViewById(R.id.nearby).performClick();
        Intent toMap = shadowOf(controller.get()).getNextStartedActivity();
        ActivityController<NearByMapActivity> map = Robolectric.buildActivity(NearByMapActivity.class, toMap).setup();
        assertTrue(map.get().findViewById(R.id.nearby).isSelected());
        // Main is stopped while the map is on top, then receives the map's intent through
        // newIntent and restart and lands on the more tab.
        controller.pause().stop();
        map.get().findViewById(R.id.more).performClick();
        Intent back = shadowOf(map.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        map.pause().stop();
        controller.newIntent(back).restart().resume();
        assertOnTab(3);
        map.destroy();
    }

    @Test
    public void backClosesAnOpenGuideSectionElseGoesHomeWithoutFinishing() {
        MainActivity main = start(null, null);
        main.findViewById(R.id.scene).performClick();
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.second_container) instanceof GuidePagerFragment);
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.second_container));
        assertOnTab(0);
        // The first back only closes the section and starts nothing.
        assertNull(nextStarted());
        main.onBackPressed();
        // The second back sends ACTION_MAIN, going to the home screen while the activity stays
        // alive.
        assertEquals(Intent.ACTION_MAIN, nextStarted());
        assertFalse(main.isFinishing());
    }

    @Test
    public void intentExtraWinsOverTheSavedTab() {
        Bundle saved = new Bundle();
        saved.putInt("state_tab", 2);
        // Saved state asks for tab 2 but the extra asks for 3, and the extra wins.
        start(new Intent().putExtra("navigator_value", 3), saved);
        assertOnTab(3);
    }
}
