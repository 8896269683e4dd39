package com.baidu.travel.walkthrough;

/**
 * Maps a file's "TypeName" or a page title to its PageType, and a PageType to its page title.
 */
public class PageTypeLookup {

    /**
     * Accepts the "TypeName" of a json_data file (e.g. "Scene") or the title that findName gives
     * (e.g. "景点"). Returns null for any other name.
     */
    public static PageType findType(String name) {
        for (PageType type : PageType.values()) {
            if (type.typeName.equals(name) || type.displayName.equals(name)) {
                return type;
            }
        }
        return null;
    }

    /**
     * The page title of a type; null for a null type.
     */
    public static String findName(PageType type) {
        return type == null ? null : type.displayName;
    }
}
