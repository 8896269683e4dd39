package com.baidu.travel.walkthrough.ui;

import android.support.v4.app.FragmentActivity;

import com.baidu.travel.walkthrough.util.image.ImageLoader;

/**
 * Base of the app's screens: holds the image loader that the hosted fragments and list cells
 * share. It is created on first use and released with the activity.
 */
public class BaseFragmentActivity extends FragmentActivity {
    private ImageLoader imageLoader;

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(this);
        }
        return imageLoader;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imageLoader != null) {
            imageLoader.release();
        }
    }
}
