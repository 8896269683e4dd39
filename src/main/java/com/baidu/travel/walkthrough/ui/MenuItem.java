/*
 * Immutable menu entry pairing a display title with a page number.
 */
package com.baidu.travel.walkthrough.ui;

// 侧边栏项
public class MenuItem {
    final public String title;
    final public int page;

    public MenuItem(String title, int page) {
        this.title = title;
        this.page = page;
    }
}
