/*
 * A route overlay that steps through its items and shows each one's title in a popup on the map.
 * onTap(int) is the single selection path: it records the index, notifies the listener, focuses
 * the item, places or hides the popup and pans the map. moveToNext and moveToPrevious reuse it,
 * and a tap on the map itself hides the popup.
 */
package com.baidu.travel.walkthrough.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.RouteOverlay;
import com.baidu.travel.walkthrough.xiamen.R;

public class RouteOverlayWithPopup extends RouteOverlay {

    /**
     * Index of the last selected item, set only by onTap(int); hasNext and hasPrevious measure
     * from it.
     */
    private int currentIndex = 0;
    private View popupView;
    private MapView mapView;
    private OverlaySelectionListener listener;

    public RouteOverlayWithPopup(final Activity activity, final MapView mapView, final View popupView, final OverlaySelectionListener listener) {
        super(activity, mapView);
        this.popupView = popupView;
        this.mapView = mapView;
        this.listener = listener;
    }

    public boolean hasNext() {
        return (currentIndex + 1) < this.size();
    }

    @Override
    public void animateTo() {
        if (listener != null) {
            listener.onItemSelected(0);
        }
        super.animateTo();
    }

    public boolean hasPrevious() {
        return (currentIndex - 1) >= 0;
    }

    public void moveToNext() {
        if (hasNext()) {
            // Example: with 5 items at index 3, hasNext holds (4 < 5) and item 4 is selected. At
            // index 4 nothing happens.
            this.onTap(currentIndex + 1);
        }
    }

    public void moveToPrevious() {
        if (hasPrevious()) {
            this.onTap(currentIndex - 1);
        }
    }

    @Override
    protected boolean onTap(final int index) {
        final OverlayItem item = getItem(index);
        if (item != null) {
            this.currentIndex = index;
            if (listener != null) {
                listener.onItemSelected(index);
            }
            setFocus(item);

            final GeoPoint pt = item.getPoint();
            // The first and last items, and any item without a title, get no popup. Example: with
            // 5 items, titled items at indexes 1 to 3 show it, and indexes 0 and 4 hide it.
            if ((index == 0) || (index >= (this.size() - 1)) || TextUtils.isEmpty(item.getTitle())) {
                popupView.setVisibility(View.GONE);
            } else {
                final TextView popupRoute = ((TextView) popupView.findViewById(R.id.site_map_text_route_popup));
                popupRoute.setText(item.getTitle());
                // 81: 底部水平居中
                mapView.updateViewLayout(popupView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, pt, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
                popupView.setVisibility(View.VISIBLE);
            }

            // The map pans to every selected item, even when the popup is hidden.
            mapView.getController().animateTo(pt);
        }
        // Returns true even when getItem gives null, so the tap still counts as handled.
        return true;
    }

    @Override
    public boolean onTap(final GeoPoint pt, final MapView mapView) {
        // A tap anywhere on the map hides the popup before the base class handles the tap.
        popupView.setVisibility(View.GONE);
        return super.onTap(pt, mapView);
    }

}
