/*
 * Supplies one new ImageCellFragment per page to ImagePager and one indicator icon per real item.
 * Positions map to items by modulo, so in loop mode each item repeats across the enlarged page
 * count.
 */
package com.baidu.travel.walkthrough.ui.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;
import android.widget.ImageView.ScaleType;

import com.baidu.travel.walkthrough.xiamen.R;

/**
 * a PagerAdapter that offers a dynamic collection of Fragment objects to ImagePager
 * 
 */
class ImagePagerAdapter extends FragmentStatePagerAdapter implements com.viewpagerindicator.IconPagerAdapter {

    private Object[] items;
    private int itemWidth;
    private int itemHeight;
    private ScaleType scaleType;
    private boolean loop;

    public ImagePagerAdapter(final FragmentManager fm, final Object[] items, final int itemWidth, final int itemHeight,
            final ScaleType scaleType, final boolean loop) {
        super(fm);
        // A null array, which ImagePager.setData allows, gives no pages.
        this.items = (items == null) ? new Object[0] : items;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.scaleType = scaleType;
        this.loop = loop;
    }

    @Override
    public int getIconCount() {
        // Icons count the real items, not the pages, so the indicator has one icon per image even
        // while looping.
        return items.length;
    }

    @Override
    public int getIconResId(final int position) {
        return R.drawable.cover_pager_indicator;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        ((ImageCellFragment) object).releaseImage();
        super.destroyItem(container, position, object);
    }

    // 设置getCount返回大值，来实现伪无限循环
    @Override
    public int getCount() {
        // Example: 4 items give 400 pages when looping and 4 otherwise; an empty array gives 0
        // either way.
        return this.loop ? items.length * 100 : items.length;
    }

    @Override
    public Fragment getItem(final int position) {
        // 对poistion取模就是实际对应的位置
        final int index = position % items.length;
        return ImageCellFragment.newInstance(items[index], itemWidth, itemHeight, scaleType);
    }
}
