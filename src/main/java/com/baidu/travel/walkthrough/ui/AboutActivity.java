/*
 * Shows the about screen: the title bar gets the about title, a list-style back action and no
 * right action, and the version line is filled in from the installed version name. The activity is
 * on the event bus only between onResume and onPause, so it receives the title bar's
 * BackClickEvent, which closes it, only while it is in the foreground.
 */
package com.baidu.travel.walkthrough.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.travel.walkthrough.ui.event.BackActionType;
import com.baidu.travel.walkthrough.ui.event.BackClickEvent;
import com.baidu.travel.walkthrough.ui.event.RightActionType;
import com.baidu.travel.walkthrough.util.AppVersionUtil;
import com.baidu.travel.walkthrough.util.EventBus;
import com.baidu.travel.walkthrough.util.StatHelper;
import com.baidu.travel.walkthrough.xiamen.R;
import com.squareup.otto.Subscribe;

/**
 * 关于: the app's name and version.
 */
public class AboutActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        TitleBarFragment titleBar = (TitleBarFragment) getSupportFragmentManager().findFragmentById(R.id.titlebar);
        titleBar.setTitleBar(getString(R.string.about_title), BackActionType.LIST_BACK, RightActionType.NONE, null);
        ((TextView) findViewById(R.id.about_version)).setText(String.format(getString(R.string.about_version),
                AppVersionUtil.getVersionName(this)));
    }

    @Override
    protected void onPause() {
        // Page statistics end here and start again in onResume, so each visible spell of the
        // screen is counted once.
        StatHelper.endPageStat(this);
        super.onPause();
        EventBus.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        StatHelper.startPageStat(this);
        super.onResume();
        EventBus.getInstance().register(this);
    }

    @Subscribe
    public void onTitleBarBack(BackClickEvent event) {
        finish();
    }
}
