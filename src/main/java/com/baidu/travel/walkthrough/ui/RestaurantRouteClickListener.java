package com.baidu.travel.walkthrough.ui;

import android.view.View;

import com.baidu.travel.walkthrough.util.StatHelper;

/**
 * Opens the route for the restaurant indexed by the popup tag.
 */
class RestaurantRouteClickListener implements View.OnClickListener
{
    final NearByMapActivity activity;

    RestaurantRouteClickListener(NearByMapActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        StatHelper.onEvent(activity, "nearby_map",
                "点击查看路线次数");
        
        // A non-Integer tag or an index outside restaurantList means no route is shown, though the
        // click is still counted.
        Object tag = activity.popupView.getTag();
        if (tag instanceof Integer)
        {
            int pos = ((Integer) tag).intValue();

            if (activity.restaurantList != null && pos >= 0 && pos < activity.restaurantList.size())
            {
                activity.openSiteMap(activity.restaurantList.get(pos));
            }
        }
    }

}
