package com.baidu.travel.walkthrough.io.model;

import java.util.List;

/**
 * A recommended route: Name, an overview (Desc) and its stops in order (Infolist). Each stop is a
 * list entry: Title, Desc, PicUrl (json_attach name) and DataPath (the stop's detail page, may be
 * empty).
 */
public class RouteDetailModel {
    public String Name;
    public String Desc;
    public List<CommonListEntry> Infolist;
}
