package com.baidu.travel.walkthrough.ui.widget;

import android.support.v4.app.Fragment;

import com.baidu.travel.walkthrough.ui.CoverActivity;
import com.baidu.travel.walkthrough.xiamen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The cover's pager, which loops (app:loop="true"). */
@RunWith(RobolectricTestRunner.class)
public class ImagePagerTest {

    private static String image(Fragment cell) {
        return cell.getArguments().getString("image_data");
    }

    @Test
    public void loopingPagesMapOntoTheRealItems() {
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
        ImagePager pager = (ImagePager) cover.findViewById(R.id.cover_pager);
        ImagePagerAdapter adapter = (ImagePagerAdapter) pager.getAdapter();
        int items = adapter.a();
        assertEquals(items * 100, adapter.getCount());
        // it starts in the middle of the long range, on the first item
        assertEquals(0, pager.getCurrentItem());
        pager.setCurrentItem(items * 50 + items - 1);
        assertEquals(items - 1, pager.getCurrentItem());
        pager.nextPage();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(image(adapter.getItem(1)), image(adapter.getItem(items * 50 + 1)));
        // the end of the long range is the end
        pager.setCurrentItem(adapter.getCount() - 1);
        pager.nextPage();
        assertEquals(items - 1, pager.getCurrentItem());
    }

    @Test
    public void oneItemDoesNotLoop() {
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
        ImagePager pager = (ImagePager) cover.findViewById(R.id.cover_pager);
        Fragment coverFragment = cover.getSupportFragmentManager().findFragmentById(android.R.id.content);
        pager.setData(coverFragment, new Object[] { new ImageItem("asset:json_attach/gulangyu.png", "", "") });
        assertEquals(1, pager.getAdapter().getCount());
        pager.nextPage();
        assertEquals(0, pager.getCurrentItem());
    }
}
