/*
 * Renders list entries that may carry an attachment. createView inflates the row, keeps its title,
 * image, content and link views in an AttachViewHolder stored as the view's tag, and sets a type
 * icon once. bindView reads that holder back to fill the text, load the picture, and show the link
 * only when the entry names an attachment. A tap on the link posts an AttachClickEvent with the
 * entry's source and ID on the shared EventBus. bindView depends on the tag set in createView, so
 * every bound view must have come from createView.
 */
package com.baidu.travel.walkthrough.ui.adapter;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.travel.walkthrough.PageType;
import com.baidu.travel.walkthrough.io.model.CommonListModelWithAttach;
import com.baidu.travel.walkthrough.io.model.CommonListModelWithAttach.CommonListEntryWithAttach;
import com.baidu.travel.walkthrough.ui.event.AttachClickEvent;
import com.baidu.travel.walkthrough.util.EventBus;
import com.baidu.travel.walkthrough.util.image.ImageLoader;
import com.baidu.travel.walkthrough.xiamen.R;

public class AttachListCell extends BaseListCell<CommonListModelWithAttach.CommonListEntryWithAttach> implements View.OnClickListener {
	/**
	 * Set at construction; it only decides which icon the title gets in createView.
	 */
	private PageType type;
	
	public AttachListCell(PageType type) {
		this.type = type;
	}
	
	private void applyIcon(Resources res, TextView dest) {
		// -1 means no icon. Only SPECIALTY and SNACK set one, and both use the same drawable, so
		// for other page types the resId > 0 test leaves the title without an icon.
		int resId = -1;
		
		switch (type) {
		case SPECIALTY:
			resId = R.drawable.ic_ms;
			break;
		case SNACK:
			resId = R.drawable.ic_ms;
			break;
		}
		
		if (resId > 0) {
			Drawable drawable = res.getDrawable(resId);
			dest.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		}
	}

	@Override
	public View createView(Resources res, LayoutInflater inflater, ViewGroup parent) {
		View view = inflater.inflate(R.layout.list_cell_with_attach, null);
		
		AttachViewHolder holder = new AttachViewHolder();
		holder.titleView = (TextView) view.findViewById(R.id.title);
		holder.imageView = (ImageView) view.findViewById(R.id.image);
		holder.contentView = (TextView) view.findViewById(R.id.content);
		holder.linkView = (TextView) view.findViewById(R.id.outlink);
		// The icon depends on the cell's type, not on the entry, so it is applied once per
		// inflated view rather than on every bind.
		applyIcon(res, holder.titleView);
		
		view.setTag(holder);
		return view;
	}
	
	
	
	@Override
	public boolean isClickable() {
		// Rows of this cell report themselves as not clickable; only the link view reacts, through
		// onClick.
		return false;
	}

	@Override
	public View bindView(Resources res, View viewToBind, CommonListModelWithAttach.CommonListEntryWithAttach model, ImageLoader loader) {
		AttachViewHolder holder = (AttachViewHolder) viewToBind.getTag();
		holder.titleView.setText(model.Title);
		holder.contentView.setText(model.Desc);
		
		loadImage(holder.imageView, model.PicUrl, getImageWidth(res), (int) res.getDimension(R.dimen.common_list_image_height), loader);
		if (!TextUtils.isEmpty(model.attachName)) {
			holder.linkView.setVisibility(View.VISIBLE);
			holder.linkView.setText(model.attachName);
			// The entry travels on the link view's tag so that the one shared listener can tell
			// which row was tapped; a recycled view gets the new entry on each bind.
			holder.linkView.setTag(model);
			holder.linkView.setOnClickListener(this);
		} else {
			// Hiding the link keeps a recycled view from still showing the link of an earlier
			// entry.
			holder.linkView.setVisibility(View.GONE);
		}
		
		return viewToBind;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.outlink) {
			CommonListEntryWithAttach entry = (CommonListEntryWithAttach) view.getTag();
			// A link without an entry in its tag posts nothing.
			if (entry != null) {
				EventBus.getInstance().post(new AttachClickEvent(entry.attachSource, entry.attachID));
			}
		}
	}
}
