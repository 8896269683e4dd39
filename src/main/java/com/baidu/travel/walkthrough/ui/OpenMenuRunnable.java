package com.baidu.travel.walkthrough.ui;

/**
 * Once run, after a page is picked in the menu: the menu gives way to the picked page.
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
