package com.baidu.travel.walkthrough.ui;

import java.util.List;

/**
 * Static access to the catalog menu of the sliding activity that is alive
 * (BaseSlidingFragmentActivity sets and clears menuFragment).
 */
class SlidingMenuHolder {
    static MenuFragment menuFragment;

    /**
     * Shows the guide's pages as the menu's rows, under its title.
     */
    static void addGroup(String title, List<MenuItem> entries) {
        menuFragment.setTitleAndItems(title, entries);
    }

    /**
     * Marks the row of the page being shown.
     */
    static void selectItem(int page) {
        menuFragment.selectItem(page);
    }
}
