/*
 * Launch screen that does one-time app setup and forwards at once. The first creation in a process
 * initializes location, push, app-list and version data, starts background fetchers, sends any
 * pending feedback, and sets HTTP device parameters and the stat channel. Every creation then
 * counts launches in default shared preferences, sends the first two launches to CoverActivity and
 * later ones to MainActivity, and finishes itself.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.baidu.travel.walkthrough.io.model.AppListResponse;
import com.baidu.travel.walkthrough.io.model.VersionResponse;
import com.baidu.travel.walkthrough.io.network.AppListFetcher;
import com.baidu.travel.walkthrough.io.network.FeedbackSender;
import com.baidu.travel.walkthrough.io.network.VersionFetcher;
import com.baidu.travel.walkthrough.util.ChannelReader;
import com.baidu.travel.walkthrough.util.LocationUtil;
import com.baidu.travel.walkthrough.util.Logger;
import com.baidu.travel.walkthrough.util.PushManager;
import com.baidu.travel.walkthrough.util.StartupTimer;
import com.baidu.travel.walkthrough.util.StatHelper;
import com.baidu.travel.walkthrough.util.http.HttpClient;

public class SplashActivity extends BaseFragmentActivity {

    private static final String TAG = Logger.makeTag(SplashActivity.class);
    /**
     * Static, so the setup in onCreate runs once per process; later splash creations in the same
     * process skip it.
     */
    private static boolean initialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StartupTimer.markStart("app");

        if (!initialized) {

            LocationUtil.init(this);

            PushManager.init(getApplicationContext());

            AppListResponse.init(getApplicationContext());
            new AppListFetcher(getApplicationContext()).start();

            VersionResponse.init();
            new VersionFetcher().start();

            if (FeedbackSender.hasFeedback()) {
                new FeedbackSender().start();
            }

            HttpClient.initDeviceParams(this);
            StatHelper.setChannel(ChannelReader.getInstance(this).getChannel());

            initialized = true;
        }

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int launchCount = sharedPrefs.getInt("launch_count", 0);
        // The count is read before incrementing: stored values 0 and 1 open CoverActivity, and
        // from 2 on MainActivity opens.
        if (launchCount >= 2) {
            // REORDER_TO_FRONT brings an existing MainActivity instance to the front instead of
            // stacking a new one.
            startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        } else {
            startActivity(new Intent(this, CoverActivity.class));
        }

        // The increment is saved with commit, which writes synchronously, before the activity
        // finishes.
        sharedPrefs.edit().putInt("launch_count", ++launchCount).commit();
        finish();
    }

    @Override
    protected void onPause() {
        // Ends the page stat that onResume started, keeping the start and end calls paired.
        StatHelper.endPageStat(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        StatHelper.startPageStat(this);
        super.onResume();
    }
}
