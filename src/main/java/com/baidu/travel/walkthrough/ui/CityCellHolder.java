/*
 * Caches the icon and new-badge views of one grid cell so a reused cell skips the findViewById
 * lookups.
 */
package com.baidu.travel.walkthrough.ui;

import android.widget.ImageView;

class CityCellHolder {
    ImageView icon;
    ImageView newBadge;
}
