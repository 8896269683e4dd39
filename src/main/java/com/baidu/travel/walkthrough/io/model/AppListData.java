package com.baidu.travel.walkthrough.io.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The data part of the app-list reply: the other city guides, and whether any of them is new.
 */
public class AppListData {
    public List<AppItem> items = new ArrayList<AppItem>();
    public boolean hasUpdate;
}
