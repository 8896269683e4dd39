/*
 * Fills a grid with one cell per AppItem. Each cell shows the item's icon and a badge that appears
 * only for items flagged as new. The icon is loaded through the hosting activity's image loader,
 * at a square size read from a dimension resource. Cells are inflated once and reused, with their
 * two image views cached in a CityCellHolder stored as the view's tag. The owning fragment
 * supplies the context, resources and activity, so it must be attached while cells are built.
 */
package com.baidu.travel.walkthrough.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.baidu.travel.walkthrough.io.model.AppItem;
import com.baidu.travel.walkthrough.util.image.ImageRequest;
import com.baidu.travel.walkthrough.util.image.ImageScale;
import com.baidu.travel.walkthrough.xiamen.R;

import java.util.List;

class AppAdapter extends ArrayAdapter<AppItem> {

    final MoreFragment moreFragment;

    public AppAdapter(MoreFragment moreFragment, List objects) {
        // The 0 layout id is never used for inflation, because getView is overridden and inflates
        // its own cell layout.
        super(moreFragment.getActivity(), 0, objects);
        this.moreFragment = moreFragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.more_city_cell, null);
            CityCellHolder holder = new CityCellHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.newBadge = (ImageView) convertView.findViewById(R.id.img_icon_new);
            convertView.setTag(holder);
        }

        CityCellHolder holder = (CityCellHolder) convertView.getTag();
        int size = (int) moreFragment.getResources().getDimension(R.dimen.list_city_icon_size);
        ImageRequest request = new ImageRequest(getItem(position).icon_url, size, size, ImageScale.NORMAL);
        ((BaseSlidingFragmentActivity) moreFragment.getActivity()).getImageLoader().loadImage(request, holder.icon, -1, -1);
        // Both branches set the badge visibility because a recycled cell may still show the badge
        // of the item it displayed before.
        if (getItem(position).isNew) {
            holder.newBadge.setVisibility(View.VISIBLE);
        } else {
            holder.newBadge.setVisibility(View.GONE);
        }

        return convertView;
    }
}
