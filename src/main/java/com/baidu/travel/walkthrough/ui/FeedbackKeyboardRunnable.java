/*
 * Toggles the feedback activity's soft keyboard, showing it if hidden and hiding it if shown;
 * HIDE_NOT_ALWAYS leaves a keyboard that was forced open in place.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class FeedbackKeyboardRunnable implements Runnable {
    final FeedbackActivity activity;

    FeedbackKeyboardRunnable(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
