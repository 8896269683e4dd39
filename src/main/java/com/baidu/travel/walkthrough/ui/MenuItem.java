package com.baidu.travel.walkthrough.ui;

// 侧边栏项
public class MenuItem {
    final public String title;
    final public int type;

    public MenuItem(String title, int type) {
        this.title = title;
        this.type = type;
    }
}
