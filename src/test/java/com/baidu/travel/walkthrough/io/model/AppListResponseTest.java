/*
 * Checks AppListResponse.checkUpdateState, which compares a list with the previous one and sets
 * each item's isNew flag and the data's hasUpdate flag.
 */
package com.baidu.travel.walkthrough.io.model;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AppListResponseTest {

    /**
     * Each item gets only a name and a download path built from it.
     */
    private static AppListResponse list(String... names) {
        AppListResponse response = new AppListResponse();
        for (String name : names) {
            AppItem item = new AppItem();
            item.app_name = name;
            item.android = "/download/" + name;
            response.data.items.add(item);
        }
        return response;
    }

    private static String newItems(AppListResponse response) {
        StringBuilder names = new StringBuilder();
        for (AppItem item : response.data.items) {
            // Joins the names of the items flagged new, so "" means none and "泉州福州" means both, in
            // list order.
            names.append(item.isNew ? item.app_name : "");
        }
        return names.toString();
    }

    @Test
    public void theSameItemsInAnotherOrderAreNoUpdate() {
        AppListResponse last = list("泉州", "福州");
        AppListResponse same = list("福州", "泉州");
        // A new order together with a different icon URL still gives no update.
        same.data.items.get(0).icon_url = "/icons/other.png";
        assertFalse(same.checkUpdateState(last));
        assertEquals("", newItems(same));
        assertFalse(same.data.hasUpdate);
    }

    @Test
    public void withoutALastGoodListEveryItemIsNew() {
        AppListResponse failed = list("泉州");
        // errno -1 marks the previous list as failed, so even the item it shares with the new list
        // is flagged new.
        failed.errno = -1;
        AppListResponse next = list("泉州", "福州");
        assertTrue(next.checkUpdateState(failed));
        assertEquals("泉州福州", newItems(next));
        assertTrue(next.data.hasUpdate);
    }
}
