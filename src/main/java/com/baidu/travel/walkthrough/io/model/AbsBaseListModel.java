package com.baidu.travel.walkthrough.io.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A list page: its entries are in Infolist. An entry's source and id are its DataPath.
 */
public abstract class AbsBaseListModel<E extends CommonListEntry> {

    public final String AppName;
    public final List<E> Infolist;

    public AbsBaseListModel() {
        this(null);
    }

    public AbsBaseListModel(String appName) {
        AppName = appName;
        Infolist = new ArrayList<E>();
    }

    public List<E> getList() {
        return Infolist;
    }

    /**
     * The json_data name of the page the entry opens.
     */
    public String getItemSource(int position) {
        return Infolist.get(position).DataPath;
    }

    /**
     * The entry's id, which is its data path (as a favourite's id is).
     */
    public String getItemId(int position) {
        return Infolist.get(position).DataPath;
    }
}
