package com.baidu.travel.walkthrough.ui;

import com.baidu.travel.walkthrough.PageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FavoritesStoreTest {

    private static Favorite fav(String id, int type) {
        Favorite f = new Favorite();
        f.id = id;
        f.title = "t" + id;
        f.type = type;
        return f;
    }

    @Test
    public void equalityIgnoresTheTimeAndTypeCodesFollowTheDetailPage() {
        Favorite a = fav("a", 1), again = fav("a", 1), renamed = fav("a", 1);
        again.timestamp = 42;
        renamed.title = "x";
        assertEquals(a, again);
        assertNotEquals(a, renamed);
        assertNotEquals(a, fav("b", 1));
        assertNotEquals(a, fav("a", 2));
        assertFalse(a.equals(null));
        PageType[] pages = { PageType.SCENE_DETAIL, PageType.HOTEL_DETAIL, PageType.RESTAURANT_DETAIL,
                PageType.SHOPPING_DETAIL, PageType.NOTE_DETAIL };
        for (int i = 0; i < pages.length; i++) {
            Favorite f = new Favorite();
            f.setType(pages[i]);
            assertEquals(i < 4 ? i + 1 : 0, f.type);
        }
    }

    @Test
    public void storeAddsOnceNewestFirstRemovesAndFiltersByType() {
        FavoritesStore store = new FavoritesStore(RuntimeEnvironment.getApplication());
        assertNull(store.getFavorites(0));
        assertFalse(store.isFavorite(fav("a", 1)));
        assertFalse(store.removeFavorite(fav("a", 1)));
        assertTrue(store.addFavorite(fav("a", 1)));
        assertTrue(store.addFavorite(fav("b", 2)));
        assertTrue(store.addFavorite(fav("c", 1)));
        assertFalse(store.addFavorite(fav("a", 1)));
        assertEquals(Arrays.asList(fav("c", 1), fav("b", 2), fav("a", 1)), store.getFavorites(0));
        assertEquals(Arrays.asList(fav("c", 1), fav("a", 1)), store.getFavorites(1));
        assertTrue(store.getFavorites(3).isEmpty());
        assertTrue(store.removeFavorite(fav("b", 2)));
        assertFalse(store.removeFavorite(fav("b", 2)));
        FavoritesStore reopened = new FavoritesStore(RuntimeEnvironment.getApplication());
        assertTrue(reopened.isFavorite(fav("a", 1)));
        assertEquals(Arrays.asList(fav("c", 1), fav("a", 1)), reopened.getFavorites(0));
    }
}
