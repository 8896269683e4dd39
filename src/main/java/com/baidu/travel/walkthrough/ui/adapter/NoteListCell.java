/*
 * Renders note entries as a title, a time, an author line and a picture, with the views kept in a
 * NoteViewHolder tag between createView and bindView. It also overrides the base hooks to remove
 * the list's dividers and to add an inflated header and footer to the ListView.
 */
package com.baidu.travel.walkthrough.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.travel.walkthrough.io.model.NoteListModel;
import com.baidu.travel.walkthrough.util.image.ImageLoader;
import com.baidu.travel.walkthrough.xiamen.R;

public class NoteListCell extends BaseListCell<NoteListModel.NoteListEntry> {
	
	@Override
	public View createView(Resources res, LayoutInflater inflater, ViewGroup parent) {
		View view = inflater.inflate(R.layout.note_list_cell, null);
		NoteViewHolder holder = new NoteViewHolder();
		
		holder.titleView = (TextView) view.findViewById(R.id.title);
		holder.imageView = (ImageView) view.findViewById(R.id.image);
		holder.timeView = (TextView) view.findViewById(R.id.time);
		holder.avatarView = (TextView) view.findViewById(R.id.avatar);
		
		view.setTag(holder);
		return view;
	}

	@Override
	public View bindView(Resources res, View viewToBind, NoteListModel.NoteListEntry model, ImageLoader loader) {
		NoteViewHolder holder = (NoteViewHolder) viewToBind.getTag();
		
		holder.titleView.setText(model.Title);
		holder.timeView.setText(model.Time);
		// The note_list_author string serves as a format pattern that receives the user name as
		// its only argument.
		holder.avatarView.setText(String.format(res.getString(R.string.note_list_author), model.UserName));
		loadImage(holder.imageView, model.PicUrl, getImageWidth(res), (int) res.getDimension(R.dimen.common_list_image_height), loader);
		
		return viewToBind;
	}

	@Override
	public void onAttachList(Context context, ListView listView) {
		// Passing null removes the divider drawable, so note rows sit next to each other without
		// separator lines.
		listView.setDivider(null);
	}
	
	@Override
	public void onAddFooter(Context context, ListView listView) {
		// Every call adds another footer view, so this hook should run only once per ListView.
		View view = LayoutInflater.from(context).inflate(R.layout.list_footer, null);
		listView.addFooterView(view);
	}
	
	@Override
	public void onAddHeader(Context context, ListView listView) {
		// Like the footer hook, each call adds one more header view to the list.
		View view = LayoutInflater.from(context).inflate(R.layout.list_header, null);
		listView.addHeaderView(view);
	}
}
