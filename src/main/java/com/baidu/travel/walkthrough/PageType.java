package com.baidu.travel.walkthrough;

/**
 * The page/data type of a json_data file: it picks the model class, the fragment, the icons and
 * the statistics. Each constant carries the "TypeName" its files use and the name shown as a page
 * title. The constant names are stored in preferences and fragment arguments.
 */
public enum PageType {
    SCENE("Scene", "景点"),
    RESTAURANT("Restaurant", "餐馆"),
    SHOPPING("Shopping", "购物"),
    HOTEL("Hotel", "住宿"),
    SNACK("Snack", "小吃"),
    SPECIALTY("Specialty", "特产"),
    NOTE("Note", "游记"),
    ROUTE("Route", "推荐路线"),
    REACHANDLEAVE("ReachAndLeave", "到达与离开"),
    TRAFFIC("Traffic", "市内交通"),
    GOODSLIST("GoodsList", "物品清单"),
    BESTTIME("BestTime", "最佳旅游时间"),
    TIPS("Tips", "小贴士"),
    PHONE("Phone", "实用电话"),
    ACTIVITY("Activity", "节庆活动"),
    HISTORY("History", "历史"),
    ARTS("Arts", "文化艺术"),
    QUESTION("Question", "常见问题"),
    WEATHER("Weather", "天气"),
    SCENE_DETAIL("SceneDetail", "景点详情"),
    RESTAURANT_DETAIL("RestaurantDetail", "餐馆详情"),
    SHOPPING_DETAIL("ShoppingDetail", "购物点详情"),
    HOTEL_DETAIL("HotelDetail", "酒店详情"),
    NOTE_DETAIL("NoteDetail", "游记详情"),
    ROUTE_DETAIL("RouteDetail", "路线详情"),
    SHOPPING_GUIDE("ShoppingGuide", "购物指南"),
    VISA("Visa", "签证"),
    SHOPPING_GUIDE_DETAIL("ShoppingGuideDetail", "购物指南详情");

    /** The "TypeName" value of the json_data files of this type. */
    final String typeName;
    /** The page title shown for this type. */
    final String displayName;

    PageType(String typeName, String displayName) {
        this.typeName = typeName;
        this.displayName = displayName;
    }

    /**
     * Shopping-guide details open in GuideDetailActivity. False for null.
     */
    public static boolean isShoppingGuideDetail(PageType type) {
        return type == SHOPPING_GUIDE_DETAIL;
    }

    /**
     * The detail pages of list entries, which open in DetailActivity. False for null.
     */
    public static boolean isDetailPage(PageType type) {
        return type == SCENE_DETAIL || type == RESTAURANT_DETAIL || type == SHOPPING_DETAIL
                || type == HOTEL_DETAIL || type == NOTE_DETAIL || type == ROUTE_DETAIL;
    }
}
