/*
 * A ViewPager for image pages that reads the item size and a loop flag from XML attributes, then
 * builds an ImagePagerAdapter over the items given to setData. When looping, the adapter reports a
 * hundred times the item count and the pager starts halfway through, so the user can swipe a long
 * way in either direction. getCurrentItem maps the raw page back to an item index. setData must
 * run before nextPage, because the adapter is created only there.
 */
package com.baidu.travel.walkthrough.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView.ScaleType;

import com.baidu.travel.walkthrough.styleable.Styleable;

public class ImagePager extends ViewPager {
    private ImagePagerAdapter adapter;
    private int itemCount;
    private int itemHeight;
    private int itemWidth;
    private boolean loop;
    /** The loop set in XML; setData turns looping off only for data of fewer than two items. */
    private boolean loopEnabled;
    private ScaleType scaleType;

    public ImagePager(final Context context) {
        this(context, null);
    }

    public ImagePager(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            final TypedArray ta = context.obtainStyledAttributes(attrs, Styleable.INDICATOR_ATTRS);
            // Attribute indexes 0, 1 and 2 of Styleable.INDICATOR_ATTRS are read as width, height
            // and loop. A missing dimension reads as 0.
            itemWidth = (int) ta.getDimension(0, 0);
            itemHeight = (int) ta.getDimension(1, 0);
            loop = ta.getBoolean(2, false);
            ta.recycle();
        }
        loopEnabled = loop;

        // An explicit size from XML selects CENTER_CROP. With neither size set, scaleType stays
        // null unless setScaleType sets it, and the fragments keep their layout's scale type.
        if ((itemWidth != 0) || (itemHeight != 0)) {
            scaleType = ScaleType.CENTER_CROP;
        }

        // A zero size falls back to the full screen width or height in pixels.
        if (itemWidth == 0) {
            itemWidth = context.getResources().getDisplayMetrics().widthPixels;
        }

        if (itemHeight == 0) {
            itemHeight = context.getResources().getDisplayMetrics().heightPixels;
        }
    }

    private void initPager() {

        // 设置page间间距
        setPageMargin(160);

        // 将当前位置设置为前半段的最后页
        if (this.loop) {
            // The adapter count is 100 times n, so half of it is 50n and the start is always item
            // 0. Example: 5 items give 500 pages, and the pager opens at raw page 250, which is
            // item 0 (250 % 5), with 250 pages on each side.
            setCurrentItem(adapter.getCount() / 2);
        }

        // 非当前页，也就是左右各一页得完全显示，
        // 这样在loop设为false时，首页和末页够方便显示
        // 当然如果嫌左右两页不够，也可以设置多一点
        setOffscreenPageLimit(2);

    }

    /**
     * 下一页
     */
    public void nextPage() {
        // Uses the raw position, because the override below returns a modulo index. It stops at
        // the adapter's last page instead of wrapping.
        final int currentItem = super.getCurrentItem();
        if (currentItem < (adapter.getCount() - 1)) {
            setCurrentItem(currentItem + 1, true);
        }
    }

    public void setData(final Fragment parentFragment, final Object[] items) {

        // 如果少于两页则禁止循环
        loop = loopEnabled;
        // A null array keeps the XML loop value, but the adapter then has no pages.
        if ((items != null) && (items.length < 2)) {
            loop = false;
        }

        adapter = new ImagePagerAdapter(parentFragment.getChildFragmentManager(), items, itemWidth, itemHeight, scaleType,
                loop);
        setAdapter(adapter);
        // itemCount is the real item count, not the adapter's enlarged count; getCurrentItem
        // divides by it.
        itemCount = (items == null) ? 0 : items.length;
        initPager();
    }

    public void setScaleType(final ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    @Override
    public int getCurrentItem() {
        // Example: 5 items at raw page 252 give index 2. With no items this returns 0 rather than
        // dividing by zero.
        return (itemCount == 0) ? 0 : super.getCurrentItem() % itemCount;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
