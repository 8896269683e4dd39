/*
 * Shows the user's saved favourites as a tab with an edit mode. The list is read from
 * FavoritesStore each time the tab becomes visible, so changes made elsewhere show up. The
 * title-bar button flips FavoritesAdapter between edit mode and normal mode. In normal mode a tap
 * opens DetailActivity for that favourite. In edit mode a tap does nothing and rows are deleted
 * through deleteFavorite. store and adapter are created in onActivityCreated, which runs before
 * onResume, so the first reload finds both.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.travel.walkthrough.xiamen.R;

import java.util.LinkedList;
import java.util.List;

/**
 * The favourites tab: the stored favourites, newest first. A tap opens the page; the title-bar
 * button switches the edit mode, in which each row shows a delete button.
 */
public class FavoriteFragment extends ListFragment implements View.OnClickListener {
    /**
     * Starts empty so the adapter has rows to count before the first reload; reload replaces this
     * list rather than refilling it.
     */
    List<Favorite> favorites = new LinkedList<Favorite>();
    LayoutInflater inflater;
    private FavoritesStore store;
    private FavoritesAdapter adapter;
    private Button editButton;

    /**
     * Reads the list again, since favourites are added and removed on the detail pages.
     */
    private void reload() {
        // A null result from the store becomes an empty list, so later get and remove calls on
        // favorites never meet null.
        LinkedList<Favorite> list = store.getFavorites(0);
        favorites = list != null ? list : new LinkedList<Favorite>();
        adapter.notifyDataSetChanged();
    }

    void deleteFavorite(Favorite favorite) {
        // Removes from persistent storage first, then from the in-memory list, so the screen
        // matches the store without reading it again.
        store.removeFavorite(favorite);
        favorites.remove(favorite);
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        return inflater.inflate(R.layout.fragment_favorites, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.title)).setText(getString(R.string.favorite_title));
        // This is a tab root, so both back actions in the shared title bar are hidden.
        view.findViewById(R.id.list_back).setVisibility(View.GONE);
        view.findViewById(R.id.back_to_cover).setVisibility(View.GONE);
        editButton = (Button) view.findViewById(R.id.right_action_button);
        editButton.setText(R.string.favorite_edit);
        editButton.setVisibility(View.VISIBLE);
        editButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the application context, so the store does not hold on to this activity.
        store = new FavoritesStore(getActivity().getApplicationContext());
        adapter = new FavoritesAdapter(this);
        setListAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume because favourites may have changed on a detail page opened from
        // here.
        reload();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden tab does not call onResume, so the list is reloaded here too.
        if (!hidden) {
            reload();
        }
    }

    @Override
    public void onClick(View v) {
        adapter.setEditMode(!adapter.isEditMode());
        // The label shows the action the next tap will take: done while editing, edit otherwise.
        editButton.setText(adapter.isEditMode() ? R.string.favorite_done : R.string.favorite_edit);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        if (!adapter.isEditMode()) {
            // The list has no header, so position indexes favorites directly; the favourite's id
            // is passed under "data_source".
            startActivity(new Intent(getActivity(), DetailActivity.class).putExtra("data_source",
                    favorites.get(position).id));
        }
    }
}
