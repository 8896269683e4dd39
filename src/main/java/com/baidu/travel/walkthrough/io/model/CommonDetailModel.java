package com.baidu.travel.walkthrough.io.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail page of a scene, restaurant, shop or hotel. dataSource and dataType are not in the
 * file: the page sets them (the json_data name and the PageType name).
 */
public class CommonDetailModel {
    public String Name;
    public String Cover;
    public String Introduce;
    public String Level;
    public String LevelDesc;
    public Location Location;
    public List<ExtraInfo> ExtraInfos = new ArrayList<ExtraInfo>();
    public String dataSource;
    public String dataType;

    /**
     * The kinds of extra information that get their own action.
     */
    public enum ExtraInfoDataType {
        Address, Phone, Website
    }

    /**
     * One block of extra information: a title, its lines, and DataType ("Address", "Phone",
     * "Website", or none for plain text).
     */
    public static class ExtraInfo {
        public String Title;
        public String[] Contents;
        public String DataType;

        /**
         * The kind named by DataType; null for plain text (no or an unknown DataType).
         */
        public ExtraInfoDataType getExtraInfoDataType() {
            for (ExtraInfoDataType type : ExtraInfoDataType.values()) {
                if (type.name().equals(DataType)) {
                    return type;
                }
            }
            return null;
        }
    }
}
