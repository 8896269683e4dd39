/*
 * Builds and fills scene-entry list cells on top of SuggestionListCell, tagged with
 * PageType.SCENE. createView inflates the scene layout and caches its child views in a
 * SceneCellHolder stored as the view's tag. bindView then lets the parent binding run and adds the
 * recommend badge.
 */
package com.baidu.travel.walkthrough.ui.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.travel.walkthrough.PageType;
import com.baidu.travel.walkthrough.io.model.SceneEntry;
import com.baidu.travel.walkthrough.util.image.ImageLoader;
import com.baidu.travel.walkthrough.xiamen.R;

public class SceneCellBinder extends SuggestionListCell<SceneEntry> {

	public SceneCellBinder() {
		super(PageType.SCENE);
	}

	@Override
	public View createView(final Resources resources, final LayoutInflater inflater, final ViewGroup parent) {
		final View view = inflater.inflate(R.layout.scene_list_cell, null);
		final SceneCellHolder holder = new SceneCellHolder();
		holder.titleView = (TextView) view.findViewById(R.id.title);
		holder.imageView = (ImageView) view.findViewById(R.id.image);
		holder.contentView = (TextView) view.findViewById(R.id.content);
		holder.recommendTag = (ImageView) view.findViewById(R.id.tag_recommend);
		holder.suggestionView = (TextView) view.findViewById(R.id.suggestion);
		// bindView reads this holder back from the tag and casts it, so any view given to bindView
		// must have been built by createView.
		view.setTag(holder);
		return view;
	}

	@Override
	public View bindView(final Resources resources, final View view, final SceneEntry data, final ImageLoader imageLoader) {
		// The parent binding runs first; only the recommend badge is handled in this method.
		super.bindView(resources, view, data, imageLoader);
		final SceneCellHolder holder = (SceneCellHolder) view.getTag();
		// GONE rather than INVISIBLE, so an entry that is not recommended leaves no empty space
		// where the badge would sit.
		holder.recommendTag.setVisibility(data.isRecommend() ? View.VISIBLE : View.GONE);
		return view;
	}

}
