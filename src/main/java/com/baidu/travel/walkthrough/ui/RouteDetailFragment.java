/*
 * Shows a route's detail page: a header with the route's name and description, then its stops,
 * each drawn by EntryListAdapter. onCreate loads a RouteDetailModel from assets, using the
 * "datasource" argument given to newInstance. The header is inflated in onCreateView and attached
 * in onActivityCreated. Each resume posts the route name as the title. A tap on a stop that has a
 * DataPath posts an AttachClickEvent to open it.
 */
package com.baidu.travel.walkthrough.ui;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.travel.walkthrough.io.DataModelCache;
import com.baidu.travel.walkthrough.io.model.CommonListEntry;
import com.baidu.travel.walkthrough.io.model.RouteDetailModel;
import com.baidu.travel.walkthrough.ui.event.AttachClickEvent;
import com.baidu.travel.walkthrough.ui.event.BackActionType;
import com.baidu.travel.walkthrough.ui.event.RightActionType;
import com.baidu.travel.walkthrough.ui.event.TitleChangedEvent;
import com.baidu.travel.walkthrough.util.EventBus;
import com.baidu.travel.walkthrough.xiamen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线详情: the route's name and overview, then its stops in order; a stop with a detail page
 * opens it.
 */
public class RouteDetailFragment extends ListFragment {
    /**
     * Defaults stand in for a missing or unreadable data source: the header then shows empty text
     * and the list has no rows.
     */
    private RouteDetailModel model = new RouteDetailModel();
    private List<CommonListEntry> stops = new ArrayList<CommonListEntry>();
    private View headerView;

    public static RouteDetailFragment newInstance(String datasource) {
        RouteDetailFragment fragment = new RouteDetailFragment();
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
                // A null model, from a bad path or bad data, keeps the defaults above.
                RouteDetailModel m = DataModelCache.loadModelAs(datasource, getActivity().getAssets(),
                        RouteDetailModel.class);
                if (m != null) {
                    model = m;
                    if (m.Infolist != null) {
                        // A model without Infolist keeps the empty stop list, so the adapter and
                        // click bounds check never meet null.
                        stops = m.Infolist;
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated here, not in onActivityCreated, because the header must exist before it is
        // attached there.
        headerView = inflater.inflate(R.layout.note_detail_list_header, null);
        return inflater.inflate(R.layout.fragment_common_list, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((TextView) headerView.findViewById(R.id.title)).setText(model.Name);
        ((TextView) headerView.findViewById(R.id.desc)).setText(model.Desc);
        // The header is added before the adapter, and is not clickable.
        getListView().addHeaderView(headerView, null, false);
        // The adapter wraps stops itself, so click positions map onto the same list after the
        // header offset.
        setListAdapter(new EntryListAdapter(getActivity(), stops));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume so the host's title bar shows this route again when the user
        // comes back to this page.
        EventBus.getInstance().post(new TitleChangedEvent(model.Name, BackActionType.LIST_BACK, RightActionType.NONE));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Positions count the header row. With one header, tapping the first stop gives 1 - 1 = 0.
        position -= l.getHeaderViewsCount();
        if (position >= 0 && position < stops.size() && !TextUtils.isEmpty(stops.get(position).DataPath)) {
            // The stop's DataPath is passed as both arguments of the event.
            EventBus.getInstance().post(new AttachClickEvent(stops.get(position).DataPath, stops.get(position).DataPath));
        }
    }
}
