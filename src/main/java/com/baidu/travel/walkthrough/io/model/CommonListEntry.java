package com.baidu.travel.walkthrough.io.model;

/**
 * The base row of every list: title, description, image (a json_attach name) and DataPath, the
 * json_data name of the entry's detail page.
 */
public class CommonListEntry {
    public String Title;
    public String Desc;
    public String PicUrl;
    public String DataPath;

    public CommonListEntry() {
    }

    /**
     * The id is the entry's data path and the name its title. Images are bundled, so the local
     * image is kept; appName and the remote image URL are not kept.
     */
    public CommonListEntry(String appName, String id, String name, String imageRemoteUrl,
            String imageLocalUrl) {
        DataPath = id;
        Title = name;
        PicUrl = imageLocalUrl;
    }
}
