/*
 * Holds one saved page as id, title, numeric type code and timestamp, and is compared by value.
 */
package com.baidu.travel.walkthrough.ui;

import com.baidu.travel.walkthrough.PageType;
import com.baidu.travel.walkthrough.util.FileUtil;

public class Favorite {
    public String id;
    public String title;
    public int type;
    public long timestamp;

    public Favorite() {
        id = "";
        title = "";
    }

    /**
     * The codes set here are the ones FavoritesAdapter and FavoritesStore switch on; any other
     * page type leaves type unchanged, which is 0 on a new object.
     */
    public void setType(PageType pageType) {
        switch (pageType) {
            case SHOPPING_DETAIL:
                type = 4;
                break;
            case HOTEL_DETAIL:
                type = 2;
                break;
            case RESTAURANT_DETAIL:
                type = 3;
                break;
            case SCENE_DETAIL:
                type = 1;
                break;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof Favorite)) {
            return false;
        }
        Favorite other = (Favorite) o;
        // Timestamp is left out of equality, so the same page saved at two different times counts
        // as already present for contains and remove.
        return FileUtil.isEqual(id, other.id) && FileUtil.isEqual(title, other.title)
                && type == other.type;
    }

}
