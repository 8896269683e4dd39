package com.baidu.travel.walkthrough;

import android.app.Application;
import android.content.Context;

import com.baidu.travel.walkthrough.util.http.HttpClient;

/**
 * The application; it keeps the application context for code that has no other context.
 */
public class WalkThroughApp extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        HttpClient.initCache(this);
    }

    public static Context getAppContext() {
        return appContext;
    }
}
