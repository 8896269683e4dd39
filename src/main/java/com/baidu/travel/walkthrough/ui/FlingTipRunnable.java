/*
 * Opens the menu at most once per key. If the preference open_menu_ plus the key is true, it posts
 * a MenuClickEvent on the event bus and then stores false, so later runs for that key do nothing.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.baidu.travel.walkthrough.ui.event.MenuClickEvent;
import com.baidu.travel.walkthrough.util.EventBus;

class FlingTipRunnable implements Runnable {
    final FlingTipClickListener listener;
    private final String key;

    FlingTipRunnable(FlingTipClickListener listener, String key) {
        this.listener = listener;
        this.key = key;
    }

    @Override
    public void run() {
        // The default of true means a key that has never been stored opens the menu on its first
        // run.
        if (PreferenceManager.getDefaultSharedPreferences(listener.activity).getBoolean("open_menu_" + key, true)) {
            EventBus.getInstance().post(new MenuClickEvent());
            Editor editor = PreferenceManager.getDefaultSharedPreferences(listener.activity).edit();
            editor.putBoolean("open_menu_" + key, false);
            editor.commit();
        }
    }
}
