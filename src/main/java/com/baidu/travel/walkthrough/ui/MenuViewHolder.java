/*
 * Caches a menu row's title view in the row's tag for reuse.
 */
package com.baidu.travel.walkthrough.ui;

import android.widget.TextView;

// 侧边栏缓存
class MenuViewHolder {
    TextView titleView;
}
