/*
 * Defers a fragment switch: when run, it shows the stored fragment in MainActivity's second
 * container.
 */
package com.baidu.travel.walkthrough.ui;

import android.support.v4.app.Fragment;

import com.baidu.travel.walkthrough.xiamen.R;

class ShowFragmentRunnable implements Runnable {
    final MainActivity activity;
    private final Fragment fragment;

    ShowFragmentRunnable(MainActivity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        activity.showFragment(R.id.second_container, fragment);
    }
}
