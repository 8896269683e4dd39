/*
 * Renders route entries as plain title and description text with no image. Both views are cached
 * in a RouteViewHolder tag when the row is inflated, so bindView can refill recycled rows. Rows
 * keep the base class default of being clickable.
 */
package com.baidu.travel.walkthrough.ui.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.travel.walkthrough.io.model.CommonListEntry;
import com.baidu.travel.walkthrough.util.image.ImageLoader;
import com.baidu.travel.walkthrough.xiamen.R;

public class RouteListCell extends BaseListCell<CommonListEntry> {

	@Override
	public View createView(Resources res, LayoutInflater inflater, ViewGroup parent) {
		View view = inflater.inflate(R.layout.route_list_cell, null);
		
		RouteViewHolder holder = new RouteViewHolder();
		holder.titleView = (TextView) view.findViewById(R.id.title);
		holder.contentView = (TextView) view.findViewById(R.id.content);
		
		view.setTag(holder);
		return view;
	}

	@Override
	public View bindView(Resources res, View viewToBind, CommonListEntry model, ImageLoader loader) {
		// The cast expects the tag set in createView, so the view passed in must have been built
		// by this cell.
		RouteViewHolder holder = (RouteViewHolder) viewToBind.getTag();
		
		holder.titleView.setText(model.Title);
		holder.contentView.setText(model.Desc);
		
		return viewToBind;
	}
}
