/*
 * Contract for list-cell binders over items of type T: createView builds a cell, bindView fills a
 * given cell with one item, and setWidth passes in a width.
 */
package com.baidu.travel.walkthrough.ui.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.travel.walkthrough.util.image.ImageLoader;

public interface CellBinder<T> {
	View createView(Resources resources, LayoutInflater inflater, ViewGroup parent);
	View bindView(Resources resources, View view, T data, ImageLoader imageLoader);
	void setWidth(int width);
}
