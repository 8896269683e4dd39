/*
 * Plain stand-in of the map SDK (com.baidu.mapapi): the search service. It computes its answers
 * from the inputs and the city table (CityTable) and hands them to the listener later on the main
 * looper, as a search server would: error 0 with a result, ERROR_NOT_FOUND without one, or
 * ERROR_NETWORK_CONNECT when the device has no network (the manager's MKGeneralListener is told).
 * - reverseGeocode: the city of the point.
 * - poiSearchInCity: five places named from the key around a point of the city that the key picks
 *   (the key itself and its east, south, west and north gates). With no city it searches the city
 *   where the device was last located, and when that is unknown, it gives one place named
 *   city + key in each city of the table.
 * - transitSearch / drivingSearch / walkingSearch: a route along the straight line between the two
 *   nodes (a node without a point is the place that poiSearchInCity gives first for its name), with
 *   instructions built from the names, directions and distances.
 */
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Locale;

public class MKSearch {
    static final int ERROR_NETWORK_CONNECT = 2;
    static final int ERROR_NOT_FOUND = 4;
    private static final int ADDRESS = 0;
    private static final int POI = 1;
    private static final int TRANSIT = 2;
    private static final int DRIVING = 3;
    private static final int WALKING = 4;
    private static final String[] GATES = { "东门", "南门", "西门", "北门" };
    /** Transit needs at least this many metres; walking allows at most this many. */
    private static final double MIN_TRANSIT = 1000;
    private static final double MAX_WALKING = 20000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BMapManager manager;
    private MKSearchListener listener;

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.manager = manager;
        this.listener = listener;
        return manager != null && listener != null;
    }

    public int reverseGeocode(GeoPoint point) {
        MKAddrInfo info = null;
        int city = point == null ? -1 : CityTable.cityAt(point);
        if (city >= 0) {
            info = new MKAddrInfo();
            info.addressComponents = new MKGeocoderAddressComponent();
            info.addressComponents.city = CityTable.name(city);
        }
        return answer(ADDRESS, info);
    }

    public int poiSearchInCity(String city, String key) {
        MKPoiResult result = null;
        if (key != null && key.trim().length() > 0) {
            ArrayList<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();
            int index = CityTable.find(city);
            if ((city == null || city.trim().length() == 0) && manager != null) {
                // no city given: the city where the device was last located
                GeoPoint here = manager.getLocationManager().lastKnownPoint();
                index = here == null ? -1 : CityTable.cityAt(here);
            }
            if (index >= 0) {
                for (int i = 0; i <= GATES.length; i++) {
                    pois.add(place(index, key.trim(), i));
                }
            } else if (city == null || city.trim().length() == 0) {
                for (int i = 0; i < CityTable.count(); i++) {
                    MKPoiInfo poi = place(i, key.trim(), 0);
                    poi.name = CityTable.name(i) + poi.name;
                    pois.add(poi);
                }
            }
            result = pois.isEmpty() ? null : new MKPoiResult(pois);
        }
        return answer(POI, result);
    }

    public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
        GeoPoint from = locate(city, start);
        GeoPoint to = locate(city, end);
        MKTransitRouteResult result = null;
        if (from != null && to != null && CityTable.distance(from, to) >= MIN_TRANSIT) {
            result = new MKTransitRouteResult(transitPlan(from, nameOf(start, "起点"), to, nameOf(end, "终点")));
        }
        return answer(TRANSIT, result);
    }

    public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
        GeoPoint from = locate(startCity, start);
        GeoPoint to = locate(endCity, end);
        MKDrivingRouteResult result = null;
        if (from != null && to != null) {
            result = new MKDrivingRouteResult(new MKRoutePlan(
                    lineRoute(from, nameOf(start, "起点"), to, nameOf(end, "终点"), "行驶", 1000)));
        }
        return answer(DRIVING, result);
    }

    public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
        GeoPoint from = locate(startCity, start);
        GeoPoint to = locate(endCity, end);
        MKWalkingRouteResult result = null;
        if (from != null && to != null && CityTable.distance(from, to) <= MAX_WALKING) {
            result = new MKWalkingRouteResult(new MKRoutePlan(
                    lineRoute(from, nameOf(start, "起点"), to, nameOf(end, "终点"), "步行", 300)));
        }
        return answer(WALKING, result);
    }

    /** Hands the answer to the listener on the main looper; returns -1 when init was not called. */
    private int answer(final int type, final Object result) {
        if (manager == null || listener == null) {
            return -1;
        }
        final BMapManager engine = manager;
        final MKSearchListener target = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                Object value = result;
                int error = result == null ? ERROR_NOT_FOUND : 0;
                if (!engine.isNetworkAvailable()) {
                    engine.reportNetworkError();
                    value = null;
                    error = ERROR_NETWORK_CONNECT;
                }
                switch (type) {
                case ADDRESS:
                    target.onGetAddrResult((MKAddrInfo) value, error);
                    break;
                case POI:
                    target.onGetPoiResult((MKPoiResult) value, error);
                    break;
                case TRANSIT:
                    target.onGetTransitRouteResult((MKTransitRouteResult) value, error);
                    break;
                case DRIVING:
                    target.onGetDrivingRouteResult((MKDrivingRouteResult) value, error);
                    break;
                default:
                    target.onGetWalkingRouteResult((MKWalkingRouteResult) value, error);
                    break;
                }
            }
        });
        return 0;
    }

    /**
     * Place number n (0 = the key itself, 1..4 = its gates) for a key in a city. The key's hash
     * picks the bearing and distance (1 to 7 km) from the city centre, so one key always names one
     * place; the gates lie 400 m east, south, west and north of it.
     */
    private static MKPoiInfo place(int city, String key, int n) {
        int hash = key.hashCode();
        GeoPoint point = CityTable.move(CityTable.centre(city), (hash & 0xffff) % 360, 1000 + ((hash >>> 16) % 6000));
        MKPoiInfo poi = new MKPoiInfo();
        poi.name = n == 0 ? key : key + GATES[n - 1];
        poi.pt = n == 0 ? point : CityTable.move(point, 90 * n, 400);
        return poi;
    }

    /** The node's point, or else the first place that its name gives in the city; null if none. */
    private static GeoPoint locate(String city, MKPlanNode node) {
        if (node == null) {
            return null;
        }
        if (node.pt != null) {
            return node.pt;
        }
        int index = CityTable.find(city);
        if (index < 0 || node.name == null || node.name.trim().length() == 0) {
            return null;
        }
        return place(index, node.name.trim(), 0).pt;
    }

    private static String nameOf(MKPlanNode node, String fallback) {
        return (node.name == null || node.name.trim().length() == 0) ? fallback : node.name.trim();
    }

    /** Steps along the straight line, one about every segment metres (at most eight legs). */
    private static MKRoute lineRoute(GeoPoint from, String fromName, GeoPoint to, String toName, String verb, int segment) {
        double total = CityTable.distance(from, to);
        String direction = CityTable.direction(CityTable.bearing(from, to));
        int legs = (int) Math.max(1, Math.min(8, Math.round(total / segment)));
        String leg = formatDistance(total / legs);
        ArrayList<MKStep> steps = new ArrayList<MKStep>();
        steps.add(new MKStep(from, "从" + fromName + "出发，向" + direction + verb + leg));
        for (int i = 1; i < legs; i++) {
            steps.add(new MKStep(between(from, to, (double) i / legs), "已" + verb + formatDistance(total * i / legs) + "，继续向" + direction + verb + leg));
        }
        steps.add(new MKStep(to, "到达" + toName + "，全程约" + formatDistance(total)));
        return new MKRoute(steps);
    }

    /** Walk to a stop, ride one line (its number taken from the names), get off and walk on. */
    private static MKTransitRoutePlan transitPlan(GeoPoint from, String fromName, GeoPoint to, String toName) {
        double total = CityTable.distance(from, to);
        double bearing = CityTable.bearing(from, to);
        String direction = CityTable.direction(bearing);
        double walk = Math.min(300, total / 5);
        GeoPoint on = CityTable.move(from, bearing, walk);
        GeoPoint off = CityTable.move(to, bearing + 180, walk);
        String onStop = fromName + "站";
        String offStop = toName + "站";
        int line = 1 + Math.abs((fromName + toName).hashCode() % 99);
        long stops = Math.max(1, Math.round((total - 2 * walk) / 800));
        ArrayList<MKStep> steps = new ArrayList<MKStep>();
        steps.add(new MKStep(from, "从" + fromName + "出发，向" + direction + "步行" + formatDistance(walk) + "到" + onStop));
        steps.add(new MKStep(on, "在" + onStop + "乘坐" + line + "路，向" + direction + "经过" + stops + "站"));
        steps.add(new MKStep(off, "在" + offStop + "下车，向" + direction + "步行" + formatDistance(walk)));
        steps.add(new MKStep(to, "到达" + toName + "，全程约" + formatDistance(total)));
        return new MKTransitRoutePlan(steps);
    }

    private static GeoPoint between(GeoPoint from, GeoPoint to, double part) {
        return new GeoPoint(from.getLatitudeE6() + (int) Math.round((to.getLatitudeE6() - from.getLatitudeE6()) * part),
                from.getLongitudeE6() + (int) Math.round((to.getLongitudeE6() - from.getLongitudeE6()) * part));
    }

    private static String formatDistance(double metres) {
        if (metres < 1000) {
            return Math.round(metres) + "米";
        }
        return String.format(Locale.US, "%.1f公里", metres / 1000);
    }
}
