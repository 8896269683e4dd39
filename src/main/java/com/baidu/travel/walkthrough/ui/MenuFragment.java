/*
 * Hosts the sliding menu list. setTitleAndItems fills the heading and the MenuAdapter. A tap or
 * selectItem moves the highlight, and a tap also posts an IndexedItem with the position and
 * MenuItem on the shared EventBus. selectedIndex decides the highlight for rows MenuAdapter draws
 * later, while highlightItem updates the rows already on screen. titleView exists only after
 * onViewCreated and the adapter only after onActivityCreated, so selectItem and setTitleAndItems
 * must be called after both.
 */
package com.baidu.travel.walkthrough.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.travel.walkthrough.ui.event.IndexedItem;
import com.baidu.travel.walkthrough.util.EventBus;
import com.baidu.travel.walkthrough.xiamen.R;

import java.util.List;

/**
 * Simple Sliding Menu
 * 
 */
public class MenuFragment extends ListFragment {
    private MenuAdapter adapter;
    TextView titleView;
    /**
     * Position of the highlighted row; it starts at 0, so the first row shows as selected before
     * any tap.
     */
    int selectedIndex = 0;

    /**
     * Only attached child views are walked, offset by the first visible position; off-screen rows
     * take their state from selectedIndex when MenuAdapter draws them.
     */
    private void highlightItem(int position) {
        // initialize item selected status
        try {
            for (int i = 0; i < this.getListView().getChildCount(); i++) {
                View v = getListView().getChildAt(i);
                // Child index plus the first visible position gives the adapter position; e.g.
                // with rows from position 3 on screen, child 2 is position 5.
                if (i + getListView().getFirstVisiblePosition() == position) {
                    ((MenuViewHolder) v.getTag()).titleView.setSelected(true);
                } else {
                    ((MenuViewHolder) v.getTag()).titleView.setSelected(false);
                }
            }
            // Reached only when the whole walk succeeds; a NullPointerException during the walk
            // skips this update and is only printed.
            this.selectedIndex = position;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    // select item from code
    public void selectItem(int position) {
        // Positions at or beyond the current item count are ignored, so this must be called after
        // setTitleAndItems has filled the list.
        if (position < adapter.getCount()) {
            highlightItem(position);
        }
    }

    public void setTitleAndItems(String title, List<MenuItem> items) {
        titleView.setText(title);
        // Old items are cleared first so the list is replaced, not appended to; selectedIndex is
        // left as it was.
        adapter.clear();
        for (MenuItem item : items) {
            adapter.add(item);
        }
        adapter.notifyDataSetChanged();
    }


    /*
     * (non-Javadoc)
     * @see
     * android.support.v4.app.ListFragment#onActivityCreated(android.os.Bundle
     * )
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is built here, after onViewCreated has set titleView, which the adapter
        // reads when drawing rows.
        adapter = new MenuAdapter(this, getActivity());
        setListAdapter(adapter);
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.
     * LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.sliding_menu, null);
        return root;
    }

    /*
     * (non-Javadoc)
     * @see
     * android.support.v4.app.ListFragment#onListItemClick(android.widget
     * .ListView, android.view.View, int, long)
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        highlightItem(position);
        // The highlight is applied before posting, so subscribers run with the new selection
        // already on screen.
        EventBus.getInstance().post(new IndexedItem(position, adapter.getItem(position)));
    }


    /*
     * (non-Javadoc)
     * @see
     * android.support.v4.app.Fragment#onViewCreated(android.view.View,
     * android.os.Bundle)
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be set before onActivityCreated creates the adapter that reads this view.
        titleView = (TextView) view.findViewById(R.id.menu_title);
    }
}
