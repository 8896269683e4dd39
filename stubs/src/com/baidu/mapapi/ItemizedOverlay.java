/*
 * Plain stand-in of the map SDK (com.baidu.mapapi): an overlay of markers. It keeps the items that
 * populate() takes from createItem(), the focused item, draws each item's marker with its bottom
 * centre on the item's point (a round dot when there is no marker drawable) and hit-tests taps
 * against the markers.
 */
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private static final float DOT_RADIUS_DP = 10;
    private final Drawable marker;
    private final ArrayList<Item> items = new ArrayList<Item>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Item focus;

    public ItemizedOverlay(Drawable defaultMarker) {
        this.marker = defaultMarker;
    }

    protected abstract Item createItem(int index);

    public abstract int size();

    /** Takes the items from createItem(0 .. size()-1); the focus is cleared. */
    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
        focus = null;
    }

    /** Returns null for an index that has no item. */
    public Item getItem(int index) {
        return (index >= 0 && index < items.size()) ? items.get(index) : null;
    }

    public void setFocus(Item item) {
        this.focus = item;
    }

    /** Called with the index of a tapped item; returns whether the tap was handled. */
    protected boolean onTap(int index) {
        return false;
    }

    @Override
    public boolean onTap(GeoPoint point, MapView mapView) {
        float x = mapView.pixelX(point);
        float y = mapView.pixelY(point);
        // the last drawn marker lies on top, so it is tested first
        for (int i = items.size() - 1; i >= 0; i--) {
            if (markerRect(mapView, items.get(i)).contains(x, y)) {
                return onTap(i);
            }
        }
        return false;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) != focus) {
                drawItem(canvas, mapView, i, false);
            }
        }
        int focused = items.indexOf(focus);
        if (focused >= 0) {
            drawItem(canvas, mapView, focused, true);
        }
    }

    /** Fill colour of the dot drawn for an item when there is no marker drawable. */
    int dotColor(int index) {
        return 0xFF3366CC;
    }

    private void drawItem(Canvas canvas, MapView mapView, int index, boolean focused) {
        RectF rect = markerRect(mapView, items.get(index));
        if (marker != null) {
            marker.setBounds((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
            marker.draw(canvas);
        } else {
            float radius = rect.width() / 2 * (focused ? 0.9f : 0.6f);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(rect.centerX(), rect.centerY(), radius, paint);
            paint.setColor(dotColor(index));
            canvas.drawCircle(rect.centerX(), rect.centerY(), radius * 0.7f, paint);
        }
    }

    /** The screen area of an item's marker, which is also the area that a tap must hit. */
    private RectF markerRect(MapView mapView, Item item) {
        float x = mapView.pixelX(item.getPoint());
        float y = mapView.pixelY(item.getPoint());
        float density = mapView.getResources().getDisplayMetrics().density;
        if (marker == null) {
            float radius = DOT_RADIUS_DP * density;
            return new RectF(x - radius, y - radius, x + radius, y + radius);
        }
        float width = marker.getIntrinsicWidth() > 0 ? marker.getIntrinsicWidth() : 24 * density;
        float height = marker.getIntrinsicHeight() > 0 ? marker.getIntrinsicHeight() : 24 * density;
        return new RectF(x - width / 2, y - height, x + width / 2, y);
    }
}
