/*
 * Shows a list of CommonListEntry items as rows built and filled by one shared RouteListCell.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.baidu.travel.walkthrough.io.model.CommonListEntry;
import com.baidu.travel.walkthrough.ui.adapter.RouteListCell;

import java.util.List;

/**
 * List entries shown as title and description rows (the route list's cell), for the route stops
 * and the shopping guide.
 */
class EntryListAdapter extends ArrayAdapter<CommonListEntry> {
    private final RouteListCell cell = new RouteListCell();

    EntryListAdapter(Context context, List<CommonListEntry> entries) {
        // The layout resource id is 0 because getView never uses ArrayAdapter's own row inflation.
        super(context, 0, entries);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Resources res = getContext().getResources();
        if (convertView == null) {
            // A row is built only when no recycled view is offered; a recycled row is filled again
            // by bindView.
            convertView = cell.createView(res, LayoutInflater.from(getContext()), parent);
        }
        return cell.bindView(res, convertView, getItem(position), null);
    }
}
