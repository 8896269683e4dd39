/*
 * Keeps all favorites as one JSON document under the key list in the private favorites
 * preferences, converted by Gson to and from a FavoriteList. Each public method reloads that
 * document first, so every call sees the latest saved state, and the list field holds only the
 * copy loaded last. Adds put the new item at the front and record StatHelper events. Adds and
 * removes write the whole list back with a synchronous commit and return its result.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.baidu.travel.walkthrough.util.StatHelper;

import java.util.LinkedList;

public class FavoritesStore {
    private Context context;
    private FavoriteList list;

    public FavoritesStore(Context context) {
        this.context = context;
    }

    private FavoriteList loadList() {
        SharedPreferences prefs = context.getSharedPreferences("favorites",
                Context.MODE_PRIVATE);
        String json = prefs.getString("list", "");
        // A missing or empty document yields null rather than an empty list, and the public
        // methods treat null as having no favorites.
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            return new Gson().fromJson(json, FavoriteList.class);
        }
    }

    private boolean saveList(FavoriteList list) {
        boolean ret = false;
        if (list != null) {
            String json = new Gson().toJson(list);
            SharedPreferences.Editor edit = context.getSharedPreferences(
                    "favorites", Context.MODE_PRIVATE).edit();
            edit.putString("list", json);
            // commit writes synchronously and reports success, which addFavorite and
            // removeFavorite pass back to their callers.
            ret = edit.commit();
        }
        return ret;
    }

    /**
     * Type 0 returns a shallow copy of every favorite. Any other type returns only the items with
     * that code in saved order, skipping null entries; for example, type 2 gives just the hotels.
     * Null means nothing has ever been saved.
     */
    public LinkedList<Favorite> getFavorites(int type) {

        list = loadList();
        if (list == null) {
            return null;
        }

        if (type == 0) {
            return (LinkedList<Favorite>) list.list.clone();
        } else {
            LinkedList<Favorite> result = new LinkedList<Favorite>();
            for (int i = 0; i < list.list.size(); ++i) {
                if (list.list.get(i) != null && list.list.get(i).type == type) {
                    result.add(list.list.get(i));
                }
            }
            return result;
        }

    }

    public boolean isFavorite(Favorite favorite) {
        list = loadList();
        if (list == null) {
            return false;
        }

        return list.list.contains(favorite);
    }

    public boolean addFavorite(Favorite favorite) {
        if (favorite == null) {
            return false;
        }
        list = loadList();
        if (list == null) {
            list = new FavoriteList();
        } else {
            // An entry equal by id, title and type is not added a second time, and no events are
            // fired for it.
            if (list.list.contains(favorite)) {
                return false;
            }
        }
        // Events are recorded before the save, so they count an add even if the commit fails.
        StatHelper.onEvent(context, "favorites", "收藏数");
        switch (favorite.type) {
            case 1:
                StatHelper.onEvent(context, "scene_detail", "收藏次数");
                break;
            case 2:
                StatHelper.onEvent(context, "hotel_detail", "收藏次数");
                break;
            case 3:
                StatHelper.onEvent(context, "restaurant_detail", "收藏次数");
                break;
            case 4:
                StatHelper.onEvent(context, "market_detail", "收藏次数");
                break;
        }
        // Newest first: the item goes to the head of the list, so getFavorites returns it before
        // older ones.
        list.list.addFirst(favorite);
        return saveList(list);
    }

    public boolean removeFavorite(Favorite favorite) {
        if (favorite == null) {
            return false;
        }
        list = loadList();
        if (list == null) {
            return false;
        } else {
            if (!list.list.contains(favorite)) {
                return false;
            } else {
                // remove takes out the first equal entry, matched by id, title and type, and the
                // shortened list is then written back.
                if (list.list.remove(favorite)) {
                    return saveList(list);
                } else {
                    return false;
                }
            }
        }
    }

}
