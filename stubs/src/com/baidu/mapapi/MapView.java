/*
 * Plain stand-in of the map SDK (com.baidu.mapapi): the map view. It renders no map tiles: it keeps
 * its centre, zoom and overlays, draws a plain background with the overlays on it, and lays out its
 * child views at the points given by MapView.LayoutParams. A simple linear projection maps points
 * to pixels: at zoom z one degree spans 256 * 2^z / 360 dp on both axes around the centre. A drag
 * pans the map; a tap is offered to the overlays from the top one down.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
    private static final int MIN_ZOOM = 3;
    private static final int MAX_ZOOM = 19;
    private static final int BACKGROUND = 0xFFF2EFE9;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private final int touchSlop;
    private GeoPoint center = new GeoPoint(0, 0);
    private int zoom = 12;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public int getZoomLevel() {
        return zoom;
    }

    /** The stand-in shows no zoom buttons. */
    public void setBuiltInZoomControls(boolean on) {
    }

    /** The stand-in zooms at once, so overlays are always drawn. */
    public void setDrawOverlayWhenZooming(boolean on) {
    }

    void moveTo(GeoPoint point) {
        if (point != null) {
            center = point;
            requestLayout();
            invalidate();
        }
    }

    int zoomTo(int level) {
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
        requestLayout();
        invalidate();
        return zoom;
    }

    /** The deepest zoom at which both spans fit into nine tenths of the view. */
    void zoomToSpan(int latSpanE6, int lngSpanE6) {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int level = MAX_ZOOM;
        while (level > MIN_ZOOM && (Math.abs(latSpanE6) * scale(level) > getHeight() * 0.9f
                || Math.abs(lngSpanE6) * scale(level) > getWidth() * 0.9f)) {
            level--;
        }
        zoomTo(level);
    }

    /** Pixels per microdegree at a zoom level. */
    private float scale(int level) {
        return (float) (256.0 * (1 << level) / 360e6 * getResources().getDisplayMetrics().density);
    }

    float pixelX(GeoPoint point) {
        return getWidth() / 2f + (point.getLongitudeE6() - center.getLongitudeE6()) * scale(zoom);
    }

    float pixelY(GeoPoint point) {
        return getHeight() / 2f - (point.getLatitudeE6() - center.getLatitudeE6()) * scale(zoom);
    }

    GeoPoint fromPixels(float x, float y) {
        return new GeoPoint(Math.round(center.getLatitudeE6() + (getHeight() / 2f - y) / scale(zoom)),
                Math.round(center.getLongitudeE6() + (x - getWidth() / 2f) / scale(zoom)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            float x = 0;
            float y = 0;
            int alignment = Gravity.LEFT | Gravity.TOP;
            if (child.getLayoutParams() instanceof LayoutParams) {
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                x = params.point != null ? pixelX(params.point) : 0;
                y = params.point != null ? pixelY(params.point) : 0;
                alignment = params.alignment;
            }
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            int left = (int) x;
            switch (alignment & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                left = (int) x - width / 2;
                break;
            case Gravity.RIGHT:
                left = (int) x - width;
                break;
            }
            int top = (int) y;
            switch (alignment & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL:
                top = (int) y - height / 2;
                break;
            case Gravity.BOTTOM:
                top = (int) y - height;
                break;
            }
            child.layout(left, top, left + width, top + height);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            if (overlay != null) {
                overlay.draw(canvas, this);
            }
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = lastX = event.getX();
            downY = lastY = event.getY();
            dragging = false;
            return true;
        case MotionEvent.ACTION_MOVE:
            if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                dragging = true;
            }
            if (dragging) {
                moveTo(fromPixels(getWidth() / 2f - (event.getX() - lastX), getHeight() / 2f - (event.getY() - lastY)));
                lastX = event.getX();
                lastY = event.getY();
            }
            return true;
        case MotionEvent.ACTION_UP:
            if (!dragging) {
                GeoPoint point = fromPixels(event.getX(), event.getY());
                for (int i = overlays.size() - 1; i >= 0; i--) {
                    Overlay overlay = overlays.get(i);
                    if (overlay != null && overlay.onTap(point, this)) {
                        break;
                    }
                }
                invalidate();
            }
            return true;
        default:
            return super.onTouchEvent(event);
        }
    }

    /**
     * Places a child view at a point of the map (or at x/y in pixels when the point is null);
     * alignment takes Gravity bits, e.g. 81 = BOTTOM | CENTER_HORIZONTAL, 17 = CENTER.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public GeoPoint point;
        public int alignment;

        public LayoutParams(int width, int height, GeoPoint point, int alignment) {
            super(width, height);
            this.point = point;
            this.alignment = alignment;
        }
    }
}
