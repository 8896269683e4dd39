/*
 * When run, it shows MainActivity's menu, passing true to showMenu.
 */
package com.baidu.travel.walkthrough.ui;

class ShowMenuRunnable implements Runnable {
    final MainActivity activity;

    ShowMenuRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getMenu().showMenu(true);
    }
}
