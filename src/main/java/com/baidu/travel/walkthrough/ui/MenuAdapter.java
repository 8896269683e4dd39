/*
 * Draws each sliding-menu row from a MenuItem. The menu's current heading is stripped from the row
 * title. An icon is picked by the page type looked up from the full title. The row is marked
 * selected when its position equals the fragment's selectedIndex. Rows are recycled through a
 * MenuViewHolder kept in the view tag, so each draw must reset the icon and the selected state a
 * reused row may still carry.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.baidu.travel.walkthrough.PageType;
import com.baidu.travel.walkthrough.PageTypeLookup;
import com.baidu.travel.walkthrough.xiamen.R;

// 侧边栏适配器
class MenuAdapter extends ArrayAdapter<MenuItem> {
    /**
     * Owning fragment; every getView reads its titleView text and its selectedIndex, so the
     * fragment's view must exist before any row is drawn.
     */
    final MenuFragment fragment;

    public MenuAdapter(MenuFragment fragment, Context context) {
        // Resource id 0 is passed because getView inflates its own row layout and never uses
        // ArrayAdapter's default one.
        super(context, 0);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated and given a holder; a recycled row already carries its holder
        // in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.sliding_menu_row,
                    null);
            MenuViewHolder vh = new MenuViewHolder();
            vh.titleView = (TextView) convertView.findViewById(R.id.row_title);
            convertView.setTag(vh);
        }
        MenuViewHolder vh = (MenuViewHolder) convertView.getTag();
        String title = getItem(position).title;
        // Every occurrence of the heading followed by one or more spaces, hyphens or em dashes is
        // removed; e.g. with heading Xiamen, the title Xiamen - Food is shown as Food.
        String compressedTitle = title.replaceAll(this.fragment.titleView.getText().toString()
                + "[\\s-—]+", "");
        vh.titleView.setText(compressedTitle);
        
        // find resource
        int resid = -1;
        // The lookup uses the full title, not the shortened one, so the icon follows the original
        // text.
        PageType type = PageTypeLookup.findType(title);
        switch (type) {
        case RESTAURANT:
            resid = R.drawable.sliding_menu_ic_restaurant;
            break;
        case SNACK:
            resid = R.drawable.sliding_menu_ic_snack;
            break;
        case SHOPPING:
            resid = R.drawable.sliding_menu_ic_shopping;
            break;
        case SPECIALTY:
            resid = R.drawable.sliding_menu_ic_specialty;
            break;
        case SHOPPING_GUIDE:
            resid = R.drawable.sliding_menu_ic_guide;
            break;
        case TRAFFIC:
            resid = R.drawable.sliding_menu_ic_travel;
            break;
        case REACHANDLEAVE:
            resid = R.drawable.sliding_menu_ic_reachleave;
            break;
        case QUESTION:
            resid = R.drawable.sliding_menu_ic_question;
            break;
        case VISA:
            resid = R.drawable.sliding_menu_ic_visa;
            break;
        case BESTTIME:
            resid = R.drawable.sliding_menu_ic_besttime;
            break;
        case GOODSLIST:
            resid = R.drawable.sliding_menu_ic_goodslist;
            break;
        case TIPS:
            resid = R.drawable.sliding_menu_ic_tips;
            break;
        case PHONE:
            resid = R.drawable.sliding_menu_ic_phone;
            break;
        case ACTIVITY:
            resid = R.drawable.sliding_menu_ic_activity;
            break;
        case HISTORY:
            resid = R.drawable.sliding_menu_ic_history;
            break;
        case ARTS:
            resid = R.drawable.sliding_menu_ic_arts;
            break;
        case WEATHER:
            resid = R.drawable.sliding_menu_ic_weather;
            break;
        // Any type not listed keeps resid at -1.
        default:
            break;
        }
        
        // Types with no icon leave resid at -1 and clear the icon a recycled row may still show.
        if (resid > 0) {
            Drawable drawable = getContext().getResources().getDrawable(resid);
            vh.titleView
                    .setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            // The padding is set only here because it only matters when an icon is drawn.
            vh.titleView
                    .setCompoundDrawablePadding((int) getContext().getResources().getDimension(
                            R.dimen.common_text_left_drawable_padding));
        } else {
            vh.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // Both branches are needed because a recycled row may still be marked selected from the
        // position it showed before.
        if (position == this.fragment.selectedIndex) {
            vh.titleView.setSelected(true);
        } else {
            vh.titleView.setSelected(false);
        }
        return convertView;
    }
}
