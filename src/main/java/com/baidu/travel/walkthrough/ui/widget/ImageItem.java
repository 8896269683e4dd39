package com.baidu.travel.walkthrough.ui.widget;

/**
 * An image page of an ImagePager: the image URL (e.g. "asset:json_attach/x.jpg") and its caption.
 */
public class ImageItem {
    public final String image;
    public final String title;
    public final String desc;

    public ImageItem(String image, String title, String desc) {
        this.image = image;
        this.title = title;
        this.desc = desc;
    }
}
