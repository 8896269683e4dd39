package com.baidu.travel.walkthrough.ui;

import android.view.View;

import com.baidu.travel.walkthrough.util.StatHelper;

/**
 * Opens the route for the scenic spot indexed by the popup tag.
 */
class SceneRouteClickListener implements View.OnClickListener
{
    final NearByMapActivity activity;

    SceneRouteClickListener(NearByMapActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        StatHelper.onEvent(activity, "nearby_map",
                "点击查看路线次数");
        
        // The tag indexes sceneList; a null list or an out-of-range index is ignored after the
        // stat event.
        Object tag = activity.popupView.getTag();
        if (tag instanceof Integer)
        {
            int pos = ((Integer) tag).intValue();

            if (activity.sceneList != null && pos >= 0 && pos < activity.sceneList.size())
            {
                activity.openSiteMap(activity.sceneList.get(pos));
            }
        }
    }

}
