package com.baidu.travel.walkthrough.ui;

/**
 * Opens the menu once run.
 */
class OpenMenuRunnable implements Runnable {
    final MainActivity activity;

    OpenMenuRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getMenu().open();
    }
}
