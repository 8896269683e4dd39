/*
 * Base list model narrowed to entries with location and level, built from an app name.
 */
package com.baidu.travel.walkthrough.io.model;

public class CommonListModelWithSuggestion extends AbsBaseListModel<CommonListEntryWithSuggestion> {

    public CommonListModelWithSuggestion(String appName) {
        super(appName);
    }

}
