/*
 * Drives the cover screen and the main screen through Robolectric to check how they lead to each
 * other. The first test counts the cover images in the travel guide asset and checks that the
 * indicator has one child per image while the pager adapter reports more pages. It then advances
 * the main looper's clock in five-second steps to see the pager move, stop while paused and carry
 * on after resume. Both tests click a button, read the next started activity from the shadow and
 * check that the current activity is finishing.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.Intent;
import android.view.ViewGroup;

import com.baidu.travel.walkthrough.WalkThroughConfig;
import com.baidu.travel.walkthrough.io.DataModelCache;
import com.baidu.travel.walkthrough.io.model.TravelEntry;
import com.baidu.travel.walkthrough.io.model.TravelGuide;
import com.baidu.travel.walkthrough.ui.widget.ImagePager;
import com.baidu.travel.walkthrough.xiamen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CityCoverFragmentTest {

    @Test
    public void coverImagesAdvanceEveryFiveSecondsWhileShownAndEnterOpensTheMainScreen() {
        ActivityController<CoverActivity> controller = Robolectric.buildActivity(CoverActivity.class).setup();
        CoverActivity cover = controller.get();
        // Loads the same guide model the cover builds from, so the expected image count follows
        // the asset rather than a fixed number.
        TravelGuide guide = DataModelCache.loadModelAs(WalkThroughConfig.TRAVEL_GUIDE_JSON_PATH,
                cover.getAssets(), TravelGuide.class);
        int images = 0;
        for (TravelEntry entry : guide.Infolist) {
            // Entries without cover images add nothing; with two entries of 3 and 2 images the
            // total is 5.
            images += entry.CoverImages == null ? 0 : entry.CoverImages.length;
        }
        ImagePager pager = (ImagePager) cover.findViewById(R.id.cover_pager);
        ViewGroup indicator = (ViewGroup) cover.findViewById(R.id.cover_indicator);
        // At least two images are needed, or the advance checks below could not tell one item from
        // the next.
        assertTrue(images > 1);
        // one icon an image, while the pager loops over a longer range
        assertEquals(images, indicator.getChildCount());
        assertTrue(pager.getAdapter().getCount() > images);
        assertTrue(indicator.getChildAt(0).isSelected());

        // Idling the main looper for exactly five seconds runs the delayed auto-advance once,
        // moving from item 0 to 1.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(indicator.getChildAt(1).isSelected());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The modulo keeps the expectation valid for any image count above one: with two images
        // the expected item after two steps is 0, and with three it is 2.
        assertEquals(2 % images, pager.getCurrentItem());
        // While paused, fifteen seconds pass with no change, so the advance timer must stop on
        // pause rather than fire three times.
        controller.pause();
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertEquals(2 % images, pager.getCurrentItem());
        // After resume one more five-second step gives index 3 % images, so the sequence continues
        // from where it stopped.
        controller.resume();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(3 % images, pager.getCurrentItem());

        // Enter must start the main screen and finish the cover.
        cover.findViewById(R.id.cover_enter).performClick();
        Intent next = shadowOf(cover).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(cover.isFinishing());
    }

    @Test
    public void guideBackToCoverButtonReturnsToTheCover() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.back_to_cover).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CoverActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Tears the activity down fully so nothing keeps running after the test.
        controller.pause().stop().destroy();
    }
}
