package com.baidu.travel.walkthrough.io.model;

/**
 * The list of scenic spots.
 */
public class SceneList extends AbsBaseListModel<SceneEntry> {

    public SceneList() {
        super();
    }
}
