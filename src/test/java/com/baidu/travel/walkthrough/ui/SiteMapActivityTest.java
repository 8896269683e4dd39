/*
 * Robolectric tests for the site map and route screen. start() builds the activity either the way
 * a detail page starts it, or with the user's E6 position and search mode, then flushes the main
 * looper. Tests drive it through clicks, typing into the start and end inputs, and direct calls to
 * its location listener. They then check navState (0 site view, 1 route form, 2 suggestions, 3 to
 * 5 route per mode, 6 step list), which point each input is bound to, and which map centre, dialog
 * or toast results.
 */
package com.baidu.travel.walkthrough.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.travel.walkthrough.util.SiteOverlay;
import com.baidu.travel.walkthrough.xiamen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SiteMapActivityTest {
    private static final String SITE = "南普陀寺";
    /**
     * The label an input must hold exactly to be bound to the user's position.
     */
    private static final String MY_LOCATION = "我的位置";

    /** Started as DetailActivity starts it, or as NearByMapActivity does (with the user's position and search mode). */
    private static SiteMapActivity start(boolean fromNearby) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SiteMapActivity.class);
        intent.putExtra("site_name", SITE);
        intent.putExtra("latitude", 24.4467);
        intent.putExtra("longitude", 118.0963);
        intent.putExtra("city_name", "厦门");
        if (fromNearby) {
            // The user's position is passed as E6 ints, unlike the site itself, which is given in
            // degrees as doubles.
            intent.putExtra("latitude_my_location", 24479800);
            intent.putExtra("longitude_my_location", 118089400);
            intent.putExtra("search_mode", true);
        }
        SiteMapActivity activity = Robolectric.buildActivity(SiteMapActivity.class, intent).setup().get();
        // Posted work from setup runs before the test reads any state.
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(SiteMapActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Target 0 means the start input and anything else means the end input. Focus comes first, so
     * the suggestion list and the my-location button act on that field.
     */
    private static void type(SiteMapActivity activity, int target, String text) {
        (target == 0 ? activity.startInput : activity.endInput).requestFocus();
        (target == 0 ? activity.startInput : activity.endInput).setText(text);
        idle();
    }

    /**
     * Only builds the location; each test either passes it to the listener or sets it as the last
     * known location.
     */
    private static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * Truncates degrees times 1E6, so the comparison follows the same conversion as the intents
     * and the map.
     */
    private static void assertAt(double lat, double lng, GeoPoint point) {
        assertEquals((int) (lat * 1E6), point.getLatitudeE6());
        assertEquals((int) (lng * 1E6), point.getLongitudeE6());
    }

    @Test
    public void siteViewShowsTheSiteAndCentresOnTheSiteOrTheUser() {
        SiteMapActivity activity = start(false);
        MapView map = (MapView) activity.findViewById(R.id.site_map_view_map);
        assertEquals(0, activity.navState);
        assertEquals(SITE, ((TextView) activity.findViewById(R.id.site_map_text_title)).getText().toString());
        SiteOverlay marker = null;
        // Keeps the last SiteOverlay found, in the map's overlay order.
        for (Overlay overlay : map.getOverlays()) {
            marker = overlay instanceof SiteOverlay ? (SiteOverlay) overlay : marker;
        }
        assertEquals(SITE, marker.getItem(0).getTitle());
        assertAt(24.4467, 118.0963, marker.getItem(0).getPoint());

        // Before any fix, locate centres on the site object itself. After a fix reaches the
        // listener, locate centres on the user, and the site button centres back on the site.
        click(activity, R.id.site_map_btn_locate);
        assertSame(activity.siteLocation, map.getMapCenter());
        activity.locationListener.onLocationChanged(fix(24.48, 118.09));
        click(activity, R.id.site_map_btn_locate);
        assertAt(24.48, 118.09, map.getMapCenter());
        click(activity, R.id.site_map_btn_site);
        assertSame(activity.siteLocation, map.getMapCenter());

        // no fix from the listener: locate looks one up at once
        activity = start(false);
        // This instance gets no listener fix, so locate has to read the manager's last known GPS
        // location.
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(24.45, 118.08));
        click(activity, R.id.site_map_btn_locate);
        assertAt(24.45, 118.08, ((MapView) activity.findViewById(R.id.site_map_view_map)).getMapCenter());
    }

    @Test
    public void routeFormBindsMyLocationAndSuggestsPlaces() {
        SiteMapActivity activity = start(true);
        // In search mode the form opens straight away, with the start bound to the current
        // location and shown in blue.
        assertEquals(1, activity.navState);
        assertEquals(MY_LOCATION, activity.startInput.getText().toString());
        assertEquals(Color.BLUE, activity.startInput.getCurrentTextColor());
        assertSame(activity.currentLocation, activity.startPoint);
        assertEquals(SITE, activity.endInput.getText().toString());
        assertSame(activity.siteLocation, activity.endPoint);

        ListView list = (ListView) activity.findViewById(R.id.site_map_list_suggestions);
        activity.startInput.requestFocus();
        // Focus alone suggests nothing. Typing switches to the suggestion panel and unbinds the
        // start, and every result contains the typed text.
        assertEquals(0, list.getAdapter().getCount());
        type(activity, 0, "中山路");
        assertEquals(2, activity.navState);
        assertNull(activity.startPoint);
        assertTrue(list.getAdapter().getCount() > 0);
        for (MKPoiInfo poi : activity.poiResults) {
            assertTrue(poi.name, poi.name.contains("中山路"));
        }
        // Clearing the text empties the list, so it is typed again before picking.
        type(activity, 0, "");
        assertEquals(0, list.getAdapter().getCount());
        type(activity, 0, "中山路");
        MKPoiInfo picked = activity.poiResults.get(1);
        // Picking list position 1 takes poiResults entry 1: the form returns, and the start is
        // bound to that place's own point object.
        list.performItemClick(null, 1, 1);
        idle();
        assertEquals(1, activity.navState);
        assertEquals(picked.name, activity.startInput.getText().toString());
        assertSame(picked.pt, activity.startPoint);

        activity.startInput.requestFocus();
        // The my-location button rebinds the focused start input to the user's position.
        click(activity, R.id.site_map_btn_my_location);
        assertEquals(1, activity.navState);
        assertEquals(MY_LOCATION, activity.startInput.getText().toString());
        assertSame(activity.currentLocation, activity.startPoint);

        // from a detail page a position found later fills the start when the form opens
        activity = start(false);
        // A detail-page start leaves the start empty. A fix arriving later fills it only when a
        // mode button opens the form.
        assertEquals("", activity.startInput.getText().toString());
        activity.locationListener.onLocationChanged(fix(24.48, 118.09));
        click(activity, R.id.site_map_btn_walk);
        assertEquals(1, activity.navState);
        assertEquals(MY_LOCATION, activity.startInput.getText().toString());
        assertSame(activity.currentLocation, activity.startPoint);
    }

    @Test
    public void searchShowsTheRouteOfEachModeAndStepsThroughIt() {
        SiteMapActivity activity = start(true);
        click(activity, R.id.site_map_btn_drive);
        // The drive search shows a SiteMapDialog. Cancelling it keeps the form, and no steps are
        // listed.
        activity.findViewById(R.id.site_map_btn_search_routes).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SiteMapDialog);
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertEquals(1, activity.navState);
        assertEquals(0, ((ListView) activity.findViewById(R.id.site_map_list_steps)).getAdapter().getCount());

        int[] modes = { R.id.site_map_btn_bus, R.id.site_map_btn_drive, R.id.site_map_btn_walk };
        // The modes are bus, drive and walk, giving navState 3, 4 and 5. The progress dialog shows
        // during the search and closes once the looper is idle.
        for (int mode = 0; mode < modes.length; mode++) {
            click(activity, modes[mode]);
            activity.findViewById(R.id.site_map_btn_search_routes).performClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            idle();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(3 + mode, activity.navState);
            // The first step has prev disabled and next enabled.
            assertFalse(activity.findViewById(R.id.site_map_btn_prev).isEnabled());
            assertTrue(activity.findViewById(R.id.site_map_btn_next).isEnabled());

            // After one next, the popup shows step 1. Switching to the list (state 6) shows that
            // same text at index 1, and switching again returns to the mode's state.
            click(activity, R.id.site_map_btn_next);
            View popup = activity.findViewById(R.id.site_map_text_route_popup);
            assertTrue(activity.findViewById(R.id.site_map_btn_prev).isEnabled());
            assertEquals(View.VISIBLE, ((View) popup.getParent()).getVisibility());
            click(activity, R.id.site_map_btn_switch);
            ListView steps = (ListView) activity.findViewById(R.id.site_map_list_steps);
            assertEquals(6, activity.navState);
            assertEquals(View.VISIBLE, steps.getVisibility());
            assertEquals(((TextView) popup).getText(), steps.getAdapter().getItem(1));
            click(activity, R.id.site_map_btn_switch);
            assertEquals(3 + mode, activity.navState);
            while (activity.findViewById(R.id.site_map_btn_next).isEnabled()) {
                click(activity, R.id.site_map_btn_next);
            }
            // the last step, like the first, shows no popup
            assertEquals(View.GONE, ((View) popup.getParent()).getVisibility());
            // Back returns to the form before the next mode is tried.
            activity.onBackPressed();
        }
    }

    @Test
    public void networkLossWarnsOnceThenTips() {
        SiteMapActivity activity = start(false);
        // The once-per-process flag is reset, since another test may already have shown the tip.
        SiteMapActivity.networkTipShown = false;
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Two losses are broadcast: the first shows the dialog and the second only the toast, so
        // the latest dialog is still the first one.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // The network is restored before the assertions, so it is back even if one of them fails.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        assertNotNull(dialog);
        assertEquals(activity.getString(R.string.dialog_network_tips), shadowOf(dialog).getMessage().toString());
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowToast.showedCustomToast(activity.getString(R.string.dialog_network_tips), R.id.txtToast));
    }

    @Test
    public void backReturnsFromEveryRoutePanelToTheFormAndFromTheSiteLeaves() {
        SiteMapActivity activity = start(false);
        // Every panel from the suggestions (2) to the step list (6) goes back to the form. From
        // the form, back returns to the site view, and only a further back finishes.
        for (int panel = 2; panel <= 6; panel++) {
            activity.showPanel(panel);
            activity.onBackPressed();
            assertEquals(1, activity.navState);
        }
        activity.onBackPressed();
        assertEquals(0, activity.navState);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlyTheExactLabelWithAKnownPositionBindsAnInputToIt() {
        SiteMapActivity activity = start(true);
        // Typing the exact label into the end input binds it to the user's position in blue, while
        // the start stays bound too.
        type(activity, 1, MY_LOCATION);
        assertSame(activity.currentLocation, activity.endPoint);
        assertEquals(Color.BLUE, activity.endInput.getCurrentTextColor());
        assertSame(activity.currentLocation, activity.startPoint);

        // A trailing space is trimmed in endQuery, yet the input is not bound, so binding needs
        // the exact text. The default colour list object is restored.
        type(activity, 1, MY_LOCATION + " ");
        assertEquals(MY_LOCATION, activity.endQuery);
        assertNull(activity.endPoint);
        assertSame(activity.defaultTextColor, activity.endInput.getTextColors());

        // Without a known position, even the exact label leaves the start unbound with the default
        // colours.
        activity.currentLocation = null;
        type(activity, 0, MY_LOCATION);
        assertNull(activity.startPoint);
        assertSame(activity.defaultTextColor, activity.startInput.getTextColors());
    }
}
