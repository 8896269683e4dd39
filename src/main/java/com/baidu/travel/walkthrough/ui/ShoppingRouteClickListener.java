package com.baidu.travel.walkthrough.ui;

import android.view.View;

import com.baidu.travel.walkthrough.util.StatHelper;

/**
 * Opens the route for the shopping entry indexed by the popup tag.
 */
class ShoppingRouteClickListener implements View.OnClickListener
{
    final NearByMapActivity activity;

    ShoppingRouteClickListener(NearByMapActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        StatHelper.onEvent(activity, "nearby_map",
                "点击查看路线次数");
        
        // Only an Integer tag within shoppingList's bounds triggers the route; the stat event is
        // sent either way.
        Object tag = activity.popupView.getTag();
        if (tag instanceof Integer)
        {
            int pos = ((Integer) tag).intValue();

            if (activity.shoppingList != null && pos >= 0 && pos < activity.shoppingList.size())
            {
                activity.openSiteMap(activity.shoppingList.get(pos));
            }
        }
    }

}
