/*
 * Renders entries that carry a recommendation level. createView inflates the row, keeps its views
 * in a SuggestionViewHolder tag, and puts a page-type icon plus a trailing arrow drawable on the
 * title. bindView fills the title, description and picture, then picks one of five level badges
 * for the suggestion text. The type parameter lets subclasses bind any entry type extending
 * CommonListEntryWithSuggestion, and they can also read the protected type field.
 */
package com.baidu.travel.walkthrough.ui.adapter;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.travel.walkthrough.PageType;
import com.baidu.travel.walkthrough.io.model.CommonListEntryWithSuggestion;
import com.baidu.travel.walkthrough.util.image.ImageLoader;
import com.baidu.travel.walkthrough.xiamen.R;

public class SuggestionListCell<T extends CommonListEntryWithSuggestion> extends BaseListCell<T> {
    
    protected PageType type;
    
    public SuggestionListCell(PageType type) {
        this.type = type;
    }
    
    private void applyTypeIcon(Resources res, TextView dest) {
        // -1 means no icon. Only HOTEL, SHOPPING, SCENE and RESTAURANT set one; for other types
        // the iconId > 0 test leaves the title bare.
        int iconId = -1;
        
        switch (type) {
        case HOTEL:
            iconId = R.drawable.ic_zs;
            break;
        case SHOPPING:
            iconId = R.drawable.ic_gw;
            break;
        case SCENE:
        	iconId = R.drawable.ic_jd_icon;
        	break;
        case RESTAURANT:
        	iconId = R.drawable.ic_ct;
        }
        
        if (iconId > 0) {
            Drawable iconDrawable = res.getDrawable(iconId);
            // The btn_forword drawable goes on the right side of the title and is shown only
            // together with a type icon.
            Drawable spaceHolder = res.getDrawable(R.drawable.btn_forword);
            dest.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, spaceHolder, null);
        }
    }
    
    private void applySuggestionIcon(Resources res, TextView dest, int level) {
        int iconId;
        
        // Each level maps to a badge by its upper bound: 0 or a negative value counts as level 1,
        // 3 picks lv3, and 5 or more picks lv5.
        if (level <= 1) {
            iconId = R.drawable.img_suggestion_lv1;
        } else if (level <= 2) {
            iconId = R.drawable.img_suggestion_lv2;
        } else if (level <= 3) {
            iconId = R.drawable.img_suggestion_lv3;
        } else if (level <= 4) {
            iconId = R.drawable.img_suggestion_lv4;
        } else {
            iconId = R.drawable.img_suggestion_lv5;
        }
        
        if (iconId > 0) {
            Drawable iconDrawable = res.getDrawable(iconId);
            dest.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
        }
        
    }

    @Override
    public View createView(Resources res, LayoutInflater inflater, ViewGroup parent) {
        
        View view = inflater.inflate(R.layout.simple_list_cell, null);
        SuggestionViewHolder holder = new SuggestionViewHolder();
        
        holder.titleView = (TextView) view.findViewById(R.id.title);
        holder.imageView = (ImageView) view.findViewById(R.id.image);
        holder.contentView = (TextView) view.findViewById(R.id.content);
        holder.suggestionView = (TextView) view.findViewById(R.id.suggestion);
        
        applyTypeIcon(res, holder.titleView);
        
        view.setTag(holder);
        return view;
    }

    @Override
    public View bindView(Resources res, View viewToBind, T model, ImageLoader loader) {
        SuggestionViewHolder holder = (SuggestionViewHolder) viewToBind.getTag();
        
        holder.titleView.setText(model.Title);
        holder.contentView.setText(model.Desc);
        
        loadImage(holder.imageView, model.PicUrl, getImageWidth(res), (int) res.getDimension(R.dimen.common_list_image_height), loader);
        // Level arrives as a string. A null or non-numeric value such as "high" makes parseInt
        // throw, and the row then falls back to the level 1 badge.
        try {
            applySuggestionIcon(res, holder.suggestionView, Integer.parseInt(model.Level));
        } catch(Exception e) {
            applySuggestionIcon(res, holder.suggestionView, 1);
        }
        
        // The badge is a compound drawable on this same TextView, so the level description appears
        // right beside it.
        holder.suggestionView.setText(model.LevelDesc);
        
        return viewToBind;
    }
    
    
}
