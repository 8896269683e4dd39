/*
 * Backs the search box's drop-down suggestions with a list of MKPoiInfo points. Each row shows one
 * point's name in a single TextView, which is cached in the row tag for reuse.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.MKPoiInfo;
import com.baidu.travel.walkthrough.xiamen.R;

import java.util.ArrayList;

//搜索输入框下拉提示适配器
public class SuggestionAdapter extends BaseAdapter {
    final SiteMapActivity activity;
    private int layoutResId;
    private ArrayList<MKPoiInfo> items;
    private LayoutInflater inflater;

    /**
     * The list is kept by reference, so later changes the caller makes to it appear after
     * notifyDataSetChanged; a null list counts as empty.
     */
    public SuggestionAdapter(SiteMapActivity activity, Context context, ArrayList items) {
        super();
        this.activity = activity;
        this.layoutResId = R.layout.site_map_suggestion_list_item;
        this.items = items;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside the list, or any position when the list is null, return null instead
        // of throwing.
        return (this.items == null || position < 0 || position >= getCount()) ? null
                : this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, and SuggestionItemClickListener relies on this to index poiResults.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        View view;
        if (convertView == null) {
            view = this.inflater.inflate(this.layoutResId, null);
            textView = (TextView) view.findViewById(R.id.site_map_suggestion_list_item_text_name);
            view.setTag(textView);
        } else {
            textView = (TextView) convertView.getTag();
            view = convertView;
        }
        MKPoiInfo item = this.items.get(position);
        // A null entry leaves the name a recycled row already showed.
        if (item != null) {
            textView.setText(item.name);
        }
        return view;
    }
}
