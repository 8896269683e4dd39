/*
 * Cell type that builds no row at all: createView and bindView both return null, so it has no
 * layout or holder. It relies on the base class for width, hooks and clickability.
 */
package com.baidu.travel.walkthrough.ui.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.travel.walkthrough.io.model.CommonListEntry;
import com.baidu.travel.walkthrough.util.image.ImageLoader;

public class PlaceholderListCell extends BaseListCell<CommonListEntry> {

	@Override
	public View createView(Resources res, LayoutInflater inflater, ViewGroup parent) {
		return null;
	}

	@Override
	public View bindView(Resources res, View viewToBind, CommonListEntry model, ImageLoader loader) {
		return null;
	}

}
