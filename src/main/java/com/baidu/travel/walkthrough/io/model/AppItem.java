/*
 * Holds one entry of the downloadable app list as plain public fields. Two items count as equal
 * when both app_name and android match under FileUtil.isEqual. isNew is left out of equality, so a
 * flagged item still matches its stored copy.
 */
package com.baidu.travel.walkthrough.io.model;

import com.baidu.travel.walkthrough.util.FileUtil;

public final class AppItem {
    public String app_id;
    public String app_name;
    public String icon_url;
    public String android;
    public String extra;
    /** mark whether this item is just updated or new. */
    public boolean isNew;
    
    /**
     * Compares only app_name and android. hashCode sums the hashes of the same two fields, so
     * equal items hash alike in list and set lookups.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AppItem)) return false;
        return FileUtil.isEqual(this.app_name, ((AppItem)o).app_name) 
                && FileUtil.isEqual(this.android, ((AppItem)o).android);
    }
    @Override
    public int hashCode() {
        return FileUtil.hashOf(this.app_name) + FileUtil.hashOf(this.android);
    }
}
