/*
 * Completes a confirmed delete by handing its Favorite to the fragment's deleteFavorite, reached
 * through the click listener and its adapter; the which argument is ignored.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.DialogInterface;

class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
    final DeleteClickListener listener;
    private final Favorite favorite;

    DeleteConfirmListener(DeleteClickListener listener, Favorite favorite) {
        this.listener = listener;
        this.favorite = favorite;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.adapter.fragment.deleteFavorite(favorite);
    }
}
