/*
 * Drives a bottom bar of four tab buttons. A click or a selectTab call becomes a tab index from 0
 * to 3, which is posted on the event bus as an IndexHolder and counted in statistics. Posting does
 * not move the highlight: only updateSelection moves the selected state between buttons, so the
 * highlighted tab changes only when something calls it. A "new" badge on tab 3 is shown or hidden
 * by AppListEvent posts. Choosing that tab while the badge is visible hides it and saves the app
 * list response with hasUpdate cleared.
 */
package com.baidu.travel.walkthrough.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.baidu.travel.walkthrough.io.model.AppListResponse;
import com.baidu.travel.walkthrough.ui.event.AppListEvent;
import com.baidu.travel.walkthrough.ui.event.IndexHolder;
import com.baidu.travel.walkthrough.util.EventBus;
import com.baidu.travel.walkthrough.util.StatHelper;
import com.baidu.travel.walkthrough.xiamen.R;
import com.squareup.otto.Subscribe;

public class NavigatorFragment extends Fragment implements View.OnClickListener {

    private View newIcon;

    private int selectedIndex = 0;
    private Button[] tabButtons;
    private int tabCount = 4;

    private void handleTabClick(int index) {
        // The cleared flag is written into the static AppListResponse and then saved, so the
        // stored response no longer reports an update either.
        if (index == 3 && newIcon != null && newIcon.getVisibility() == View.VISIBLE) {
            newIcon.setVisibility(View.GONE);
            AppListResponse.sAppListResponse.data.hasUpdate = false;
            // 清除更多界面的new标记
            AppListResponse.saveListResponseToSp(getActivity(), AppListResponse.sAppListResponse);
        }
        // Receivers of IndexHolder decide what to show; the statistics below are recorded after
        // the post.
        EventBus.getInstance().post(new IndexHolder(index));
        
        // 统计底部tab点击量
        switch (index) {
        case 0:
            // 导游点击数
            StatHelper.onEvent(getActivity(), "navigation_bar", "\u5bfc\u6e38\u70b9\u51fb\u6570");
            break;
        case 1:
            // 附近点击数
            StatHelper.onEvent(getActivity(), "navigation_bar", "\u9644\u8fd1\u70b9\u51fb\u6570");
            break;
        case 2:
            // 收藏点击数
            StatHelper.onEvent(getActivity(), "navigation_bar", "\u6536\u85cf\u70b9\u51fb\u6570");
            break;
        case 3:
            // 更多点击数
            StatHelper.onEvent(getActivity(), "navigation_bar", "\u66f4\u591a\u70b9\u51fb\u6570");
            break;
        }
    }

    /**
     * Accepts only 0 to 3; any other value stays -1 and is ignored. Accepted values take the same
     * path as a click, including clearing the badge and recording statistics.
     */
    public void selectTab(int tab) {
        int index = -1;
        switch (tab) {
        case 0:
            index = 0;
            break;
        case 1:
            index = 1;
            break;
        case 2:
            index = 2;
            break;
        case 3:
            index = 3;
            break;
        }

        if (index != -1) {
            handleTabClick(index);
        }
    }

    /**
     * Only the upper bound is checked, so the index must also be non-negative, and the view must
     * already exist because tabButtons is built in onViewCreated. For example, calling
     * updateSelection(2) while tab 0 is selected deselects button 0, selects button 2 and stores
     * 2.
     */
    public void updateSelection(int index) {
        if (index < tabCount) {
            tabButtons[selectedIndex].setSelected(false);
            tabButtons[index].setSelected(true);
            selectedIndex = index;
        }
    }

    @Subscribe
    public void onAppList(AppListEvent event) {
        // A null response, or a badge view that has not been found yet, leaves the badge
        // unchanged.
        if (event.response != null && newIcon != null) {
            if (event.response.hasUpdate) {
                newIcon.setVisibility(View.VISIBLE);
            } else {
                newIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        int index = -1;
        // View ids map to indices in the same order as tabButtons is filled in onViewCreated.
        switch (v.getId()) {
        case R.id.guide:
            index = 0;
            break;
        case R.id.nearby:
            index = 1;
            break;
        case R.id.favorite:
            index = 2;
            break;
        case R.id.more:
            index = 3;
            break;
        }

        if (index != -1) {
            handleTabClick(index);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own layout parameters are not applied.
        return inflater.inflate(R.layout.navigate_bar, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration pairs with unregister in onPause, so onAppList runs only while the fragment
        // is resumed.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The button order here fixes the index each tab uses everywhere else, and
        // updateSelection(0) marks the first tab as selected at start.
        tabButtons = new Button[tabCount];
        tabButtons[0] = (Button) view.findViewById(R.id.guide);
        tabButtons[1] = (Button) view.findViewById(R.id.nearby);
        tabButtons[2] = (Button) view.findViewById(R.id.favorite);
        tabButtons[3] = (Button) view.findViewById(R.id.more);
        for (int i = 0; i < tabCount; i++) {
            tabButtons[i].setOnClickListener(this);
        }
        updateSelection(0);

        // The badge is looked up last; until this line runs, handleTabClick and onAppList find it
        // null and leave it alone.
        newIcon = view.findViewById(R.id.img_icon_new);
    }
}
