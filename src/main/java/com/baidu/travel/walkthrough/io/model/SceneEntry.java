package com.baidu.travel.walkthrough.io.model;

/**
 * A scenic spot in the scene list; "Recommend" marks the recommended ones.
 */
public class SceneEntry extends CommonListEntryWithSuggestion {

    private boolean Recommend;

    public SceneEntry() {
        super(null, null, null, null, null, null, null, null);
    }

    public boolean isRecommend() {
        return Recommend;
    }
}
