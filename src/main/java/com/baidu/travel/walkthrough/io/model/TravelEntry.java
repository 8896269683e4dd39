/*
 * Holds a travel entry's name, data sources and cover images in final fields. The arrays are
 * stored as given.
 */
package com.baidu.travel.walkthrough.io.model;

import java.util.Arrays;

public class TravelEntry {

    public final String Name;
    public final String[] DataSource;
    public final String[] CoverImages;

    public TravelEntry(String name, String[] dataSource, String[] coverImages) {
        Name = name;
        DataSource = dataSource;
        CoverImages = coverImages;
    }

    /**
     * Example: name "A", sources {"x","y"} and covers {} give "A,[x, y],[]".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(Name).append(",")
                .append(Arrays.toString(DataSource)).append(",")
                .append(Arrays.toString(CoverImages));
        return sb.toString();
    }
}
