/*
 * Plain stand-in of the map SDK (com.baidu.mapapi): the common part of RouteOverlay and
 * TransitOverlay. One item per step (title = the step's instruction), a line through the steps,
 * a green dot at the start and a red one at the end.
 */
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

abstract class StepOverlay extends ItemizedOverlay<OverlayItem> {
    private final MapView mapView;
    private final ArrayList<OverlayItem> steps = new ArrayList<OverlayItem>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    StepOverlay(MapView mapView) {
        super(null);
        this.mapView = mapView;
        linePaint.setColor(0xCC3366CC);
        linePaint.setStrokeWidth(5 * mapView.getResources().getDisplayMetrics().density);
    }

    /** Replaces the items with the given steps. */
    final void setSteps(List<MKStep> list) {
        steps.clear();
        for (MKStep step : list) {
            steps.add(new OverlayItem(step.getPoint(), step.getContent(), step.getContent()));
        }
        populate();
    }

    @Override
    protected OverlayItem createItem(int index) {
        return steps.get(index);
    }

    @Override
    public int size() {
        return steps.size();
    }

    /** Centres the map on the route and zooms so that the whole route shows. */
    public void animateTo() {
        if (steps.isEmpty()) {
            return;
        }
        int minLat = Integer.MAX_VALUE, maxLat = Integer.MIN_VALUE, minLng = Integer.MAX_VALUE, maxLng = Integer.MIN_VALUE;
        for (OverlayItem item : steps) {
            minLat = Math.min(minLat, item.getPoint().getLatitudeE6());
            maxLat = Math.max(maxLat, item.getPoint().getLatitudeE6());
            minLng = Math.min(minLng, item.getPoint().getLongitudeE6());
            maxLng = Math.max(maxLng, item.getPoint().getLongitudeE6());
        }
        mapView.getController().setCenter(new GeoPoint((minLat + maxLat) / 2, (minLng + maxLng) / 2));
        mapView.getController().zoomToSpan(maxLat - minLat, maxLng - minLng);
    }

    @Override
    public void draw(Canvas canvas, MapView view) {
        for (int i = 1; i < steps.size(); i++) {
            GeoPoint from = steps.get(i - 1).getPoint();
            GeoPoint to = steps.get(i).getPoint();
            canvas.drawLine(view.pixelX(from), view.pixelY(from), view.pixelX(to), view.pixelY(to), linePaint);
        }
        super.draw(canvas, view);
    }

    @Override
    int dotColor(int index) {
        if (index == 0) {
            return 0xFF2E9E3E;
        }
        return index == steps.size() - 1 ? 0xFFD83030 : super.dotColor(index);
    }
}
