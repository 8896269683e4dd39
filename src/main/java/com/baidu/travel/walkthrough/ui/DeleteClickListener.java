/*
 * Asks for confirmation before a favorite is deleted. A tap opens a confirm dialog built from the
 * adapter's fragment, and its listener, a DeleteConfirmListener, carries the same Favorite on to
 * the fragment's delete.
 */
package com.baidu.travel.walkthrough.ui;

import android.view.View;

import com.baidu.travel.walkthrough.util.DialogHelper;
import com.baidu.travel.walkthrough.xiamen.R;

class DeleteClickListener implements View.OnClickListener {
    final FavoritesAdapter adapter;
    private final Favorite favorite;

    DeleteClickListener(FavoritesAdapter adapter, Favorite favorite) {
        this.adapter = adapter;
        this.favorite = favorite;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.createConfirmDialog(adapter.fragment.getActivity(), adapter.fragment.getString(R.string.favorites_query_delete), new DeleteConfirmListener(this, favorite), null).show();
    }
}
