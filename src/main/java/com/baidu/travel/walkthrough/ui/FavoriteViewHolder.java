/*
 * Holds one favourites row's delete button, two images and text, plus the FavoritesAdapter that
 * made the row.
 */
package com.baidu.travel.walkthrough.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

// 收藏列表项缓存
class FavoriteViewHolder {
    final FavoritesAdapter adapter;
    Button deleteButton;
    ImageView forwardView, iconView;
    TextView textView;

    FavoriteViewHolder(FavoritesAdapter adapter) {
        this.adapter = adapter;
    }
}
