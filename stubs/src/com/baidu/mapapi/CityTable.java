/*
 * Plain stand-in of the map SDK (com.baidu.mapapi): the small table of city centres that MKSearch
 * answers from (a point belongs to the nearest centre within 80 km), with the plane geometry it
 * needs (short distances on a sphere of radius 6371 km).
 */
package com.baidu.mapapi;

final class CityTable {
    private static final String[] NAMES = { "厦门市", "漳州市", "泉州市", "福州市", "广州市", "深圳市", "上海市",
            "杭州市", "北京市", "成都市" };
    private static final int[][] CENTRES = { { 24479834, 118089425 }, { 24513025, 117647093 },
            { 24874132, 118675676 }, { 26074507, 119296494 }, { 23129110, 113264385 }, { 22543099, 114057868 },
            { 31230416, 121473701 }, { 30274084, 120155070 }, { 39904211, 116407395 }, { 30572815, 104066801 } };
    private static final double MAX_DISTANCE = 80000;
    private static final double EARTH_RADIUS = 6371000;
    private static final String[] DIRECTIONS = { "北", "东北", "东", "东南", "南", "西南", "西", "西北" };

    static int count() {
        return NAMES.length;
    }

    static String name(int city) {
        return NAMES[city];
    }

    static GeoPoint centre(int city) {
        return new GeoPoint(CENTRES[city][0], CENTRES[city][1]);
    }

    /** The city whose name starts with the given one ("厦门" finds 厦门市), or -1. */
    static int find(String name) {
        if (name != null && name.trim().length() > 0) {
            for (int i = 0; i < NAMES.length; i++) {
                if (NAMES[i].startsWith(name.trim())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** The city with the nearest centre, or -1 when every centre is farther than 80 km. */
    static int cityAt(GeoPoint point) {
        int best = -1;
        double bestDistance = MAX_DISTANCE;
        for (int i = 0; i < NAMES.length; i++) {
            double d = distance(point, centre(i));
            if (d <= bestDistance) {
                best = i;
                bestDistance = d;
            }
        }
        return best;
    }

    /** Metres between two points. */
    static double distance(GeoPoint a, GeoPoint b) {
        double north = Math.toRadians((b.getLatitudeE6() - a.getLatitudeE6()) / 1E6);
        double east = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1E6)
                * Math.cos(Math.toRadians((a.getLatitudeE6() + b.getLatitudeE6()) / 2E6));
        return EARTH_RADIUS * Math.hypot(north, east);
    }

    /** Degrees clockwise from north, from a towards b. */
    static double bearing(GeoPoint a, GeoPoint b) {
        double north = (b.getLatitudeE6() - a.getLatitudeE6()) / 1E6;
        double east = (b.getLongitudeE6() - a.getLongitudeE6()) / 1E6
                * Math.cos(Math.toRadians((a.getLatitudeE6() + b.getLatitudeE6()) / 2E6));
        return (Math.toDegrees(Math.atan2(east, north)) + 360) % 360;
    }

    /** The point that lies the given metres from a point in the given bearing. */
    static GeoPoint move(GeoPoint from, double bearing, double metres) {
        double north = metres * Math.cos(Math.toRadians(bearing)) / EARTH_RADIUS;
        double east = metres * Math.sin(Math.toRadians(bearing)) / EARTH_RADIUS
                / Math.cos(Math.toRadians(from.getLatitudeE6() / 1E6));
        return new GeoPoint(from.getLatitudeE6() + (int) Math.round(Math.toDegrees(north) * 1E6),
                from.getLongitudeE6() + (int) Math.round(Math.toDegrees(east) * 1E6));
    }

    /** The compass word of a bearing, e.g. 45 gives 东北. */
    static String direction(double bearing) {
        return DIRECTIONS[(int) Math.round(bearing / 45) % 8];
    }
}
