/*
 * Holds an app name and a growable list of travel entries. Infolist is final and starts empty, so
 * callers fill it in place.
 */
package com.baidu.travel.walkthrough.io.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TravelGuide {

    public final String AppName;
    public final List<TravelEntry> Infolist;

    /**
     * Leaves AppName null, which toString prints as "null".
     */
    public TravelGuide() {
        this(null);
    }

    public TravelGuide(String appName) {
        AppName = appName;
        Infolist = new ArrayList<TravelEntry>();
    }

    /**
     * Scans in list order and returns the first entry whose Name equals the argument. It returns
     * null when none match, including when name is null.
     */
    public TravelEntry getEntryByName(String name) {
        TravelEntry target = null;
        for (TravelEntry travel : Infolist) {
            if (travel.Name.equals(name)) {
                target = travel;
                break;
            }
        }
        return target;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppName).append(",")
                .append(Arrays.toString(Infolist.toArray(new TravelEntry[0])));
        return sb.toString();
    }
}
