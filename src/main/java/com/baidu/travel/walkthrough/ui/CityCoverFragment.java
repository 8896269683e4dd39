/*
 * Builds the cover carousel. onCreate reads the travel guide from the assets once and turns each
 * cover image into a captioned item; onViewCreated hands those items to the pager and ties the
 * indicator to it. While the fragment is resumed, a message delayed by 5 seconds is posted to
 * CoverRefreshHandler, which is given this fragment; onPause removes it. Entering brings
 * MainActivity to the front and finishes the cover activity.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.travel.walkthrough.WalkThroughConfig;
import com.baidu.travel.walkthrough.io.DataModelCache;
import com.baidu.travel.walkthrough.io.model.TravelEntry;
import com.baidu.travel.walkthrough.io.model.TravelGuide;
import com.baidu.travel.walkthrough.ui.widget.ImageItem;
import com.baidu.travel.walkthrough.ui.widget.ImagePager;
import com.baidu.travel.walkthrough.xiamen.R;
import com.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市封面: the cover images of the travel guides in an endless pager that moves on every 5
 * seconds. A tap on an image or on the enter button opens the guide.
 */
public class CityCoverFragment extends Fragment implements View.OnClickListener {
    /**
     * Not private, so the handler, which holds this fragment, can call refresh through it.
     */
    final CoverView coverView = new CoverView();
    private Handler handler = new CoverRefreshHandler(this);
    private ImagePager pager;
    private Object[] items = new Object[0];

    /**
     * The pager seen by CoverRefreshHandler.
     */
    class CoverView {
        void refresh() {
            // Needs onViewCreated to have run first, since that is where pager is set.
            pager.nextPage();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each guide's cover images, captioned with the guide's name and the city guide's name.
        TravelGuide guide = DataModelCache.loadModelAs(WalkThroughConfig.TRAVEL_GUIDE_JSON_PATH,
                getActivity().getAssets(), TravelGuide.class);
        List<ImageItem> list = new ArrayList<ImageItem>();
        // When the guide can't be loaded (null), the list stays empty and the pager gets a
        // zero-length array.
        if (guide != null) {
            for (TravelEntry entry : guide.Infolist) {
                // Guide entries without cover images add nothing.
                if (entry.CoverImages != null) {
                    for (String image : entry.CoverImages) {
                        // The image source is the entry's attach path with "asset:" in front, and
                        // its captions are the entry's name and the guide's AppName.
                        list.add(new ImageItem("asset:" + DataModelCache.toAttachPath(image), entry.Name,
                                guide.AppName));
                    }
                }
            }
        }
        items = list.toArray();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout's own layout_ attributes are not applied; the fragment
        // manager adds the returned view to its container.
        return inflater.inflate(R.layout.fragment_city_cover, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pager = (ImagePager) view.findViewById(R.id.cover_pager);
        pager.setData(this, items);
        ((IconPageIndicator) view.findViewById(R.id.cover_indicator)).setViewPager(pager);
        view.findViewById(R.id.cover_enter).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Message 0 is removed again in onPause, so no page turn is left pending while the
        // fragment is paused.
        handler.sendEmptyMessageDelayed(0, 1000 * 5);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeMessages(0);
    }

    @Override
    public void onClick(View v) {
        // REORDER_TO_FRONT brings a running MainActivity forward instead of stacking a new one,
        // and finishing the cover keeps back from returning to it.
        startActivity(new Intent(getActivity(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        getActivity().finish();
    }
}
