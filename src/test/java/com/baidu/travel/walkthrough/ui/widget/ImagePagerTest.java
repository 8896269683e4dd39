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

    @Test
    public void oneItemDoesNotLoopAndNoItemsGiveNoPages() {
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
        ImagePager pager = (ImagePager) cover.findViewById(R.id.cover_pager);
        Fragment coverFragment = cover.getSupportFragmentManager().findFragmentById(android.R.id.content);
        pager.setData(coverFragment, new Object[] { new ImageItem("asset:json_attach/gulangyu.png", "", "") });
        assertEquals(1, pager.getAdapter().getCount());
        pager.nextPage();
        assertEquals(0, pager.getCurrentItem());
        pager.setData(coverFragment, null);
        assertEquals(0, pager.getAdapter().getCount());
    }
}
