package com.baidu.travel.walkthrough.io.model;

/**
 * A list of plain entries (routes; also the converted question list).
 */
public class CommonListModel extends AbsBaseListModel<CommonListEntry> {

    public CommonListModel() {
        super();
    }
}
