/*
 * Shows the More page, with feedback and about buttons and a grid of apps that stays hidden until
 * an app list arrives. The fragment listens on the event bus only while resumed, so AppListEvent
 * updates reach it only then. A non-empty list builds a new AppAdapter and shows the grid and its
 * title, and a null or empty one hides both again. Button taps post AddFeedbackEvent or
 * ShowAboutEvent, and a grid tap launches the chosen app through AppLauncher.
 */
package com.baidu.travel.walkthrough.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.travel.walkthrough.io.model.AppItem;
import com.baidu.travel.walkthrough.ui.event.AddFeedbackEvent;
import com.baidu.travel.walkthrough.ui.event.AppListEvent;
import com.baidu.travel.walkthrough.ui.event.ShowAboutEvent;
import com.baidu.travel.walkthrough.util.AppLauncher;
import com.baidu.travel.walkthrough.util.EventBus;
import com.baidu.travel.walkthrough.xiamen.R;
import com.squareup.otto.Subscribe;

public class MoreFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private GridView gridView;
    private AppAdapter adapter;
    private View titleView;

    @Subscribe
    public void onAppList(AppListEvent event) {

        // A null response or zero items hides the grid and its title, so a list shown earlier
        // disappears; the old adapter stays set but out of view.
        if (event.response != null && event.response.items.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            // A new adapter is built for each event, so the grid always reflects the latest list
            // rather than merging it with an earlier one.
            adapter = new AppAdapter(MoreFragment.this, event.response.items);
            gridView.setAdapter(adapter);
        } else {
            gridView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_more, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        gridView = (GridView) view.findViewById(R.id.city_grid);
        ((TextView) view.findViewById(R.id.title)).setText(getString(R.string.navigator_bar_more));
        view.findViewById(R.id.list_back).setVisibility(View.GONE);
        view.findViewById(R.id.back_to_cover).setVisibility(View.GONE);
        view.findViewById(R.id.btn_feedback).setOnClickListener(this);
        view.findViewById(R.id.btn_about).setOnClickListener(this);
        gridView.setOnItemClickListener(this);

        // The grid and its title start hidden and are shown only by onAppList, so the page shows
        // just the two buttons until a non-empty list arrives.
        gridView.setVisibility(View.GONE);
        titleView = view.findViewById(R.id.city_title);
        titleView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_feedback) {
            EventBus.getInstance().post(new AddFeedbackEvent());
        } else if (v.getId() == R.id.btn_about) {
            EventBus.getInstance().post(new ShowAboutEvent());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // adapter is assigned only in onAppList, but the grid has no items to tap until then, so
        // it is set whenever this runs.
        AppItem item = adapter.getItem(position);
        if (item != null) {
            AppLauncher.launch(item.android, getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with the register in onResume, keeping the fragment registered
        // exactly while it is resumed.
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getInstance().register(this);
    }

}
