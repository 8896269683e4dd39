package com.baidu.travel.walkthrough.ui;

import java.util.LinkedList;

/**
 * The stored favourites, newest first; FavoritesStore keeps it as JSON ({"list":[...]}).
 */
class FavoriteList {
    LinkedList<Favorite> list = new LinkedList<Favorite>();
}
