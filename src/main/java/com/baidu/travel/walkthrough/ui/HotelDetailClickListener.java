/*
 * Click listener that records a nearby_map stat event, reads the list position stored as an
 * Integer tag on the activity's popupView, and passes the hotel at that position to openDetail.
 */
package com.baidu.travel.walkthrough.ui;

import android.view.View;

import com.baidu.travel.walkthrough.util.StatHelper;

class HotelDetailClickListener implements View.OnClickListener
{
    final NearByMapActivity activity;

    HotelDetailClickListener(NearByMapActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        StatHelper.onEvent(activity, "nearby_map",
                "点击进入详情页次数");

        Object tag = activity.popupView.getTag();
        if (tag instanceof Integer)
        {
            int pos = ((Integer) tag).intValue();

            // A non-Integer tag, a null hotelList or a position outside 0 to size-1 skips opening,
            // but the stat event above has already been counted.
            if (activity.hotelList != null && pos >= 0 && pos < activity.hotelList.size())
            {
                activity.openDetail(activity.hotelList.get(pos));
            }
        }
    }

}
