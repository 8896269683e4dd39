/*
 * Dismisses the fling tip on tap. It hides the tips view and stores show_fling_tip as false in the
 * default preferences. One second later it runs a FlingTipRunnable, which may open the menu once
 * for the given key.
 */
package com.baidu.travel.walkthrough.ui;

import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;

class FlingTipClickListener implements View.OnClickListener {
    final MainActivity activity;
    private final String key;

    FlingTipClickListener(MainActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onClick(View view) {
        activity.tipsView.setVisibility(View.GONE);
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("show_fling_tip", false).commit();
        // The Handler is bound to the thread running onClick, the UI thread, so the runnable also
        // runs there.
        new Handler().postDelayed(new FlingTipRunnable(this, key), 1000);
    }
}
