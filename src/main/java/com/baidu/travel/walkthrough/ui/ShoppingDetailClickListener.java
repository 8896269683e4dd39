package com.baidu.travel.walkthrough.ui;

import android.view.View;

import com.baidu.travel.walkthrough.util.StatHelper;

/**
 * Opens the detail page for the shopping entry indexed by the popup tag.
 */
class ShoppingDetailClickListener implements View.OnClickListener
{
    final NearByMapActivity activity;

    ShoppingDetailClickListener(NearByMapActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        StatHelper.onEvent(activity, "nearby_map",
                "点击进入详情页次数");

        // The tag is read as an index into shoppingList; a missing list or an out-of-range index
        // does nothing after the stat event.
        Object tag = activity.popupView.getTag();
        if (tag instanceof Integer)
        {
            int pos = ((Integer) tag).intValue();

            if (activity.shoppingList != null && pos >= 0 && pos < activity.shoppingList.size())
            {
                activity.openDetail(activity.shoppingList.get(pos));
            }
        }
    }

}
