package com.baidu.travel.walkthrough.styleable;

import com.baidu.travel.walkthrough.xiamen.R;

/**
 * Attribute sets read with obtainStyledAttributes. The ids must ascend, and ImagePager reads them
 * by index: 0 item width, 1 item height, 2 loop (declared in that order in res/values/attrs.xml).
 */
public final class Styleable {
    public static final int[] INDICATOR_ATTRS = {R.attr.itemWidth, R.attr.itemHeight, R.attr.loop};
}
