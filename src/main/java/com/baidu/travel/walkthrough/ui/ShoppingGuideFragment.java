/*
 * Shows the shopping-guide topic list. onCreate loads a CommonListModel from assets using the
 * "datasource" argument. Each topic is drawn by EntryListAdapter as a title and description row. A
 * tap posts an AttachClickEvent carrying the item's source and id from the model.
 */
package com.baidu.travel.walkthrough.ui;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.travel.walkthrough.io.DataModelCache;
import com.baidu.travel.walkthrough.io.model.CommonListModel;
import com.baidu.travel.walkthrough.ui.event.AttachClickEvent;
import com.baidu.travel.walkthrough.util.EventBus;
import com.baidu.travel.walkthrough.xiamen.R;

/**
 * 购物指南: a list of topics ({"TypeName": "ShoppingGuide", "Infolist": [{Title, Desc, DataPath}]});
 * a tap opens the topic's shopping-guide detail page.
 */
public class ShoppingGuideFragment extends ListFragment {
    /**
     * An empty model stands in when the argument is missing or the data does not load, so
     * onActivityCreated always has a model to read.
     */
    private CommonListModel model = new CommonListModel();

    public static ShoppingGuideFragment newInstance(String datasource) {
        ShoppingGuideFragment fragment = new ShoppingGuideFragment();
        Bundle args = new Bundle();
        args.putString("datasource", datasource);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String datasource = getArguments().getString("datasource");
            if (!TextUtils.isEmpty(datasource)) {
                // A null result keeps the empty default.
                CommonListModel m = DataModelCache.loadModelAs(datasource, getActivity().getAssets(),
                        CommonListModel.class);
                if (m != null) {
                    model = m;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_list, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list comes from model.getList(), the same model the click handler asks for sources
        // and ids.
        setListAdapter(new EntryListAdapter(getActivity(), model.getList()));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // No header is added here, so the list position is passed to the model unchanged.
        EventBus.getInstance().post(new AttachClickEvent(model.getItemSource(position), model.getItemId(position)));
    }
}
