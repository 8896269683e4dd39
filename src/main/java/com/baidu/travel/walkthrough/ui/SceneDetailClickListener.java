/*
 * Opens the detail page of the scene behind the nearby map's popup: each click logs a statistics
 * event, then reads the popup view's tag as a position in sceneList and passes that scene to
 * openDetail.
 */
package com.baidu.travel.walkthrough.ui;

import android.view.View;

import com.baidu.travel.walkthrough.util.StatHelper;

class SceneDetailClickListener implements View.OnClickListener
{
    final NearByMapActivity activity;

    SceneDetailClickListener(NearByMapActivity activity)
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

            // If the tag is not an Integer, or the position falls outside sceneList (or sceneList
            // is null), the click only logs the event.
            if (activity.sceneList != null && pos >= 0 && pos < activity.sceneList.size())
            {
                activity.openDetail(activity.sceneList.get(pos));
            }
        }
    }

}
