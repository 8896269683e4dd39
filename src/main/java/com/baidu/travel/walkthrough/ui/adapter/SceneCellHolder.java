/*
 * Adds the scene list's recommend badge to the inherited view-holder fields.
 */
package com.baidu.travel.walkthrough.ui.adapter;

import android.widget.ImageView;

/**
 * 查询结果：景点列表view holder
 * 
 */
class SceneCellHolder extends SuggestionViewHolder {
   ImageView recommendTag;
}
