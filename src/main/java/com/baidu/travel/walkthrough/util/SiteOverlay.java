package com.baidu.travel.walkthrough.util;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;

import java.util.List;

/**
 * The markers of one category of sites. A tap on a marker shows the popup (shared by all
 * categories) over it with the site's title and tags the popup with the item's index; the title
 * then runs this overlay's detail listener and the route button its route listener.
 */
public class SiteOverlay extends ItemizedOverlay<OverlayItem> {
    private final List<OverlayItem> items;
    private final MapView mapView;
    private final View popupView;
    private final TextView popupText;
    private final ImageView popupRouteButton;
    private View.OnClickListener detailClickListener;
    private View.OnClickListener routeClickListener;

    public SiteOverlay(final Drawable marker, final List<OverlayItem> items, final MapView mapView, final View popupView,
            final TextView popupText, final ImageView popupRouteButton) {
        super(marker);
        this.items = items;
        this.mapView = mapView;
        this.popupView = popupView;
        this.popupText = popupText;
        this.popupRouteButton = popupRouteButton;
        populate();
    }

    public void setOnDetailClickListener(final View.OnClickListener listener) {
        this.detailClickListener = listener;
    }

    public void setOnRouteClickListener(final View.OnClickListener listener) {
        this.routeClickListener = listener;
    }

    @Override
    protected OverlayItem createItem(final int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    protected boolean onTap(final int index) {
        final OverlayItem item = getItem(index);
        setFocus(item);
        popupText.setText(item.getTitle());
        popupView.setTag(Integer.valueOf(index));
        // the popup is shared, so it takes this category's listeners
        popupText.setOnClickListener(detailClickListener);
        popupRouteButton.setOnClickListener(routeClickListener);
        // 81: 底部水平居中
        mapView.updateViewLayout(popupView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, item.getPoint(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        popupView.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public boolean onTap(final GeoPoint pt, final MapView mapView) {
        // A tap elsewhere on the map closes the popup.
        popupView.setVisibility(View.GONE);
        return super.onTap(pt, mapView);
    }
}
