/*
 * Lists the owning fragment's favorites by reading the fragment's list directly, so a change to
 * that list shows after notifyDataSetChanged. Each row shows an icon for its type code and its
 * title. Edit mode swaps the forward arrow for a delete button. A tap on that button goes through
 * DeleteClickListener to a confirm dialog and then to the fragment's deleteFavorite. Rows are
 * recycled, with their views cached in a FavoriteViewHolder tag.
 */
package com.baidu.travel.walkthrough.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.travel.walkthrough.xiamen.R;

class FavoritesAdapter extends BaseAdapter {

    final FavoriteFragment fragment;
    /**
     * Starts false; setEditMode redraws every row so the arrow and the delete button swap at once.
     */
    private boolean editMode = false;

    FavoritesAdapter(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return this.editMode;
    }

    @Override
    public int getCount() {
        // Reads the fragment's list live, so that list must be non-null whenever the list view
        // asks for a count or an item.
        return fragment.favorites.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.favorites.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FavoriteViewHolder holder;

        if (convertView == null) {
            convertView = fragment.inflater.inflate(
                    R.layout.favorites_list_item, null);
            holder = new FavoriteViewHolder(FavoritesAdapter.this);
            holder.deleteButton = (Button) convertView
                    .findViewById(R.id.favorites_list_item_btn_delete);
            holder.forwardView = (ImageView) convertView
                    .findViewById(R.id.favorites_list_item_forward);
            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.favorites_list_item_icon);
            holder.textView = (TextView) convertView
                    .findViewById(R.id.favorites_list_item_text);
            convertView.setTag(holder);
        } else {
            holder = (FavoriteViewHolder) convertView.getTag();
        }

        Favorite f = (Favorite) getItem(position);
        // A type outside 1 to 4 sets no icon, so a recycled row keeps the icon of the item it
        // showed before.
        switch (f.type) {
            case 1:
                holder.iconView
                        .setImageResource(R.drawable.favorites_list_item_icon_scene);
                break;
            case 2:
                holder.iconView
                        .setImageResource(R.drawable.favorites_list_item_icon_hotel);
                break;
            case 3:
                holder.iconView
                        .setImageResource(R.drawable.favorites_list_item_icon_restaurant);
                break;
            case 4:
                holder.iconView
                        .setImageResource(R.drawable.favorites_list_item_icon_market);
                break;
        }
        holder.textView.setText(f.title);
        // INVISIBLE rather than GONE keeps each hidden view's space, so the row layout does not
        // shift when edit mode toggles.
        holder.forwardView.setVisibility(editMode ? View.INVISIBLE
                : View.VISIBLE);
        holder.deleteButton
                .setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
        // A fresh listener is set on each bind so that the button of a recycled row deletes the
        // favorite now shown, not the one the row was first built for.
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, f));
        return convertView;
    }
}
