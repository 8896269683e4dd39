package com.baidu.travel.walkthrough.ui;

import android.os.Bundle;

import com.baidu.travel.walkthrough.util.StatHelper;

/**
 * The city cover, shown on the first launches and on "back to cover": a CityCoverFragment.
 */
public class CoverActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new CityCoverFragment()).commit();
        }
    }

    @Override
    protected void onPause() {
        StatHelper.endPageStat(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        StatHelper.startPageStat(this);
        super.onResume();
    }
}
