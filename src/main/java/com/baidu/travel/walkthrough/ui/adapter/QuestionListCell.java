/*
 * Renders question entries as a title and a description, with both views kept in a
 * QuestionViewHolder tag between createView and bindView. Unlike the base default, its rows report
 * themselves as not clickable.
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

public class QuestionListCell extends BaseListCell<CommonListEntry> {

	@Override
	public View createView(Resources res, LayoutInflater inflater, ViewGroup parent) {
		View view = inflater.inflate(R.layout.question_list_cell, null);
		
		QuestionViewHolder holder = new QuestionViewHolder();
		holder.titleView = (TextView) view.findViewById(R.id.title);
		holder.contentView = (TextView) view.findViewById(R.id.content);
		
		view.setTag(holder);
		return view;
	}

	@Override
	public View bindView(Resources res, View viewToBind, CommonListEntry model, ImageLoader loader) {
		QuestionViewHolder holder = (QuestionViewHolder) viewToBind.getTag();
		
		holder.titleView.setText(model.Title);
		holder.contentView.setText(model.Desc);
		
		return viewToBind;
	}

	@Override
	public boolean isClickable() {
		// Overrides the base value of true, so question rows are reported as not responding to
		// taps.
		return false;
	}
}
