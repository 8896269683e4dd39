/*
 * Adds a location, a level and a level description to a common list entry. The first five
 * constructor arguments pass unchanged to CommonListEntry.
 */
package com.baidu.travel.walkthrough.io.model;

public class CommonListEntryWithSuggestion extends CommonListEntry {

    public final Location Location;
    public final String Level;
    public final String LevelDesc;

    public CommonListEntryWithSuggestion(String appName, String id, String name,
            String imageRemoteUrl, String imageLocalUrl, Location location,
            String level, String levelDesc) {
        super(appName, id, name, imageRemoteUrl, imageLocalUrl);
        Location = location;
        Level = level;
        LevelDesc = levelDesc;
    }
}
