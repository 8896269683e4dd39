package com.baidu.travel.walkthrough.ui;

import android.view.View;

import com.baidu.travel.walkthrough.util.StatHelper;

/**
 * Opens the detail page for the restaurant whose list index is stored as the popup's tag.
 */
class RestaurantDetailClickListener implements View.OnClickListener
{
    final NearByMapActivity activity;

    RestaurantDetailClickListener(NearByMapActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        StatHelper.onEvent(activity, "nearby_map",
                "点击进入详情页次数");
        
        // The popup tag must be an Integer index into restaurantList; anything else, or an index
        // out of range, is ignored after the stat is logged.
        Object tag = activity.popupView.getTag();
        if (tag instanceof Integer)
        {
            int pos = ((Integer) tag).intValue();

            if (activity.restaurantList != null && pos >= 0 && pos < activity.restaurantList.size())
            {
                activity.openDetail(activity.restaurantList.get(pos));
            }
        }
    }
}
