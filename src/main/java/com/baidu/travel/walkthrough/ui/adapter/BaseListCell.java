/*
 * Shared base for list cells. It keeps the row width passed to setWidth, derives the image width
 * from it, and loads row images from bundled assets or hides the image view when there is no URL.
 * It also provides empty ListView hooks that subclasses override as needed.
 */
package com.baidu.travel.walkthrough.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.travel.walkthrough.io.DataModelCache;
import com.baidu.travel.walkthrough.util.image.ImageLoader;
import com.baidu.travel.walkthrough.util.image.ImageRequest;
import com.baidu.travel.walkthrough.util.image.ImageScale;
import com.baidu.travel.walkthrough.xiamen.R;

/**
 * Base for list cells. width holds the value from setWidth and is 0 until that call.
 */
public abstract class BaseListCell<T> implements CellBinder<T> {
	protected int width;
	
	public final int getImageWidth(Resources res) {
		// Subtracts the padding on both sides: a width of 720 with a padding of 16 gives 688.
		// Before setWidth is called, the calculation starts from 0.
		return (int) (width - 2 * res.getDimension(R.dimen.common_list_image_padding));
	}
	
	@Override
	public final void setWidth(int width) {
		this.width = width;
	}
	
	public void onAttachList(Context context, ListView listView) {}
	
	public void onListAttach(Context context, ListView listView) {}
	
	public void onListResume(Context context, ListView listView) {}
	
	public void onAddFooter(Context context, ListView listView) {}
	
	public void onAddHeader(Context context, ListView listView) {}
	
	public final void loadImage(ImageView imageView, String url, int width, int height, ImageLoader loader) {
		if (TextUtils.isEmpty(url)) {
			// A null or empty URL hides the image, so a recycled row never shows an earlier
			// entry's picture.
			imageView.setVisibility(View.GONE);
		} else {
			imageView.setVisibility(View.VISIBLE);
			
			// Images are read from the bundled assets
			ImageRequest request = new ImageRequest("asset:" + DataModelCache.toAttachPath(url), width, height, ImageScale.NORMAL);
			// Passing -1 for both trailing arguments of loadImage is deliberate.
			loader.loadImage(request, imageView, -1, -1);
		}
	}

	/**
	 * Default for cells whose rows react to taps; AttachListCell and QuestionListCell override it
	 * to return false.
	 */
	public boolean isClickable() {
		return true;
	}
}
