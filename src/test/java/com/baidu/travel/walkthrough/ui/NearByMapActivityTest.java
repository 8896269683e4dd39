/*
 * Robolectric tests for the nearby-map screen. Each test starts from reset process-wide statics,
 * then sets network and location state through shadow system services. It builds the activity and
 * checks its views, its site overlays, the map centre and zoom, and the latest toast or alert
 * dialog. Every helper that simulates a change flushes the main looper before returning, so posted
 * handlers and broadcast receivers have run before anything is asserted. Several tests first pass
 * through the main screen's tabs, so the activity receives the same intent a user's tap would
 * produce.
 */
package com.baidu.travel.walkthrough.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.travel.walkthrough.WalkThroughConfig;
import com.baidu.travel.walkthrough.io.model.CommonListEntryWithSuggestion;
import com.baidu.travel.walkthrough.util.LocationUtil;
import com.baidu.travel.walkthrough.util.SiteOverlay;
import com.baidu.travel.walkthrough.xiamen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NearByMapActivityTest {
    /**
     * The fix the tests treat as the user's position. Expected GeoPoints are built from it with a
     * truncating cast of degrees times 1E6, so exact E6 comparisons depend on the activity
     * converting the same way.
     */
    private static final double LAT = 24.4566; // 黄则和花生汤店, a restaurant of the nearby list
    private static final double LNG = 118.0812;
    /**
     * View ids checked in several tests: the distance-step bar, the empty-state image and the
     * loading view.
     */
    private static final int DISTANCE = R.id.nearby_map_layout_distance;
    private static final int EMPTY = R.id.nearby_map_img_empty;
    private static final int LOADING = R.id.nearby_map_layout_loading;

    /** The app keeps one map manager, the city and the shown-once flags per process: reset them. */
    @Before
    public void newProcess() throws Exception {
        set(LocationUtil.class, "city", "");
        // Robolectric keeps static fields of app classes across tests in one JVM, so these are
        // nulled. Without this, a map manager or listener left by an earlier test would carry into
        // the next one.
        for (String name : new String[] { "mapManager", "locationListener", "addrSearchListener" }) {
            set(LocationUtil.class, name, null);
        }
        set(NearByMapActivity.class, "networkErrorShown", false);
        set(NearByMapActivity.class, "gpsErrorShown", false);
        // Every test starts online; tests that need no network switch it off afterwards.
        network(true);
    }

    /**
     * Works only on static fields, because the target object is null. A renamed field makes
     * getDeclaredField throw, which fails the whole setup rather than silently skipping the reset.
     */
    private static void set(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static LocationManager locations() {
        return (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The location is handed to the shadow LocationManager, which passes it to the registered
     * listeners. It is stamped with the current time so it is not dated at the epoch. The idle at
     * the end lets the listeners' posted work finish.
     */
    private static void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(locations()).simulateLocation(location);
        idle();
    }

    /** As the system does: the connectivity broadcast is sticky. */
    private static void network(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network models having no connection; otherwise the device reports a
        // connected Wi-Fi network.
        shadowOf(manager).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // Because the broadcast is sticky, a receiver registered later, such as one in an activity
        // built after this call, still gets the last state when it registers.
        app().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    private static void location(boolean on) {
        // Both providers are switched together, so no provider is left to deliver a position while
        // location is off.
        shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(locations()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
        idle();
    }

    private static void idle() {
        // Runs only the tasks that are already due; delayed tasks wait until the clock is
        // advanced, as the city-lookup timeout test does.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActivityController<NearByMapActivity> open() {
        // setup runs create, start, postCreate, resume and visible in turn.
        return Robolectric.buildActivity(NearByMapActivity.class).setup();
    }

    private static void click(NearByMapActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static MapView map(NearByMapActivity activity) {
        return (MapView) activity.findViewById(R.id.nearby_map_view_map);
    }

    private static boolean shown(NearByMapActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Latitude and longitude are compared separately, as exact E6 integers with no tolerance.
     */
    private static void assertCentre(GeoPoint expected, MapView map) {
        assertEquals(expected.getLatitudeE6(), map.getMapCenter().getLatitudeE6());
        assertEquals(expected.getLongitudeE6(), map.getMapCenter().getLongitudeE6());
    }

    private static String toast() {
        // Returns null when there is no toast or the toast has no custom view. Otherwise it reads
        // the text from the custom layout's txtToast field.
        View view = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        return view == null ? null : ((TextView) view.findViewById(R.id.txtToast)).getText().toString();
    }

    private static String dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog counts as none, so a dialog closed earlier in a test cannot satisfy a
        // later check.
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
    }

    private static String text(int resId) {
        return app().getString(resId);
    }

    private static List<SiteOverlay> siteOverlays(NearByMapActivity activity) {
        List<SiteOverlay> list = new ArrayList<SiteOverlay>();
        // Keeps the map's own overlay order and drops anything else, such as the user's location
        // marker.
        for (Overlay overlay : map(activity).getOverlays()) {
            if (overlay instanceof SiteOverlay) {
                list.add((SiteOverlay) overlay);
            }
        }
        return list;
    }

    @Test
    public void nearbyTabOpensXiamenWithAllFourCategoriesAndFiltersThem() {
        // The screen is entered through the main screen's nearby tab, so the activity receives
        // exactly the intent that tab starts.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.nearby).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // The main screen is paused and stopped before the nearby screen is set up, as happens
        // when one activity replaces another.
        main.pause().stop();
        NearByMapActivity activity = Robolectric.buildActivity(NearByMapActivity.class, intent).setup().get();

        assertCentre(WalkThroughConfig.CITY_LOCATION, map(activity));
        // The list order is assumed to match the order the overlays were added: the first
        // overlay's size is checked against the hotel list, the second against the restaurant
        // list, and so on.
        List<?>[] lists = { activity.hotelList, activity.restaurantList, activity.shoppingList, activity.sceneList };
        assertEquals(4, siteOverlays(activity).size());
        for (int i = 0; i < 4; i++) {
            assertEquals(lists[i].size(), siteOverlays(activity).get(i).size());
        }

        TextView title = (TextView) activity.findViewById(R.id.nearby_map_text_title);
        // Tapping the title opens the dropdown. Picking a category closes it, sets it as the title
        // and leaves only that category's overlay. Picking the "all" entry brings back all four.
        click(activity, R.id.nearby_map_text_title);
        assertTrue(shown(activity, R.id.nearby_map_layout_dropdown));
        click(activity, R.id.nearby_map_text_dropdown_scenes);
        assertFalse(shown(activity, R.id.nearby_map_layout_dropdown));
        assertEquals(text(R.string.nearby_map_dropdown_scenes), title.getText().toString());
        assertEquals(1, siteOverlays(activity).size());
        click(activity, R.id.nearby_map_text_dropdown_all);
        assertEquals(text(R.string.nearby_map_dropdown_all), title.getText().toString());
        assertEquals(4, siteOverlays(activity).size());
    }

    @Test
    public void fixInXiamenShowsDistanceStepsAroundTheUserAndLocates() {
        // init runs before the fix so a listener exists to receive it, and that first fix sets the
        // current city.
        LocationUtil.init(app()); // as the app's start does: the first fix names the city
        fix(LAT, LNG);
        assertEquals("厦门市", LocationUtil.getCurrentCity());
        NearByMapActivity activity = open().get();
        GeoPoint me = new GeoPoint((int) (LAT * 1E6), (int) (LNG * 1E6));
        assertTrue(shown(activity, DISTANCE));
        assertTrue(shown(activity, R.id.nearby_map_btn_locate));

        int[] steps = { R.id.nearby_map_text_first, R.id.nearby_map_text_second, R.id.nearby_map_text_third,
                R.id.nearby_map_text_fourth, R.id.nearby_map_text_fifth };
        // The map is moved back to the city centre before each tap, so a passing step has to
        // re-centre on the user. Zoom falls by one per step: the first step gives 16 and the fifth
        // gives 12.
        for (int i = 0; i < steps.length; i++) {
            map(activity).getController().animateTo(WalkThroughConfig.CITY_LOCATION);
            click(activity, steps[i]);
            assertEquals(16 - i, map(activity).getZoomLevel());
            assertCentre(me, map(activity));
            assertTrue(activity.findViewById(steps[i]).isSelected());
        }

        map(activity).getController().animateTo(WalkThroughConfig.CITY_LOCATION);
        // The locate button re-centres on the user even after the map was moved away.
        click(activity, R.id.nearby_map_btn_locate);
        assertCentre(me, map(activity));
    }

    @Test
    public void aMapManagerThatFailsToStartFinishesTheActivity() throws Exception {
        set(LocationUtil.class, "mapManager", new BMapManager(app()) {
            @Override
            public boolean start() {
                return false;
            }
        });
        assertTrue(Robolectric.buildActivity(NearByMapActivity.class).create().get().isFinishing());
    }

    @Test
    public void fixInAnotherCityShowsTheToastAndThePlainMap() {
        fix(24.874, 118.676); // 泉州
        NearByMapActivity activity = open().get();
        assertEquals(text(R.string.nearby_map_different_city), toast());
        assertFalse(shown(activity, DISTANCE));
        assertFalse(shown(activity, EMPTY));
        // The four overlays are the category overlays; with the fix outside the city no fifth
        // overlay is added.
        assertEquals(4, map(activity).getOverlays().size()); // no location marker
    }

    @Test
    public void tabsLeaveAndReturnKeepingFilterDistanceCentreAndZoomAlsoAfterRecreation() {
        // The fix is taken before the screen opens, so distance steps are available from the
        // start.
        fix(LAT, LNG);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.nearby).performClick();
        ActivityController<NearByMapActivity> nearby = Robolectric.buildActivity(NearByMapActivity.class,
                shadowOf(main.get()).getNextStartedActivity());
        main.pause().stop();
        nearby.setup();
        NearByMapActivity activity = nearby.get();
        click(activity, R.id.nearby_map_text_dropdown_hotels);
        // The third step gives zoom 14 (16 minus 2). The centre is recorded after the step, so the
        // later checks compare against the user-centred position.
        click(activity, R.id.nearby_map_text_third);
        GeoPoint centre = map(activity).getMapCenter();

        click(activity, R.id.favorite);
        Intent toMain = shadowOf(activity).getNextStartedActivity();
        nearby.pause().stop();
        // The same main instance is brought back with the intent the favourite tab produced,
        // rather than a new one being built.
        main.newIntent(toMain).restart().start().resume();
        assertTrue(main.get().findViewById(R.id.favorite).isSelected());

        main.get().findViewById(R.id.nearby).performClick();
        Intent back = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop();
        nearby.newIntent(back).restart().start().resume();
        // The first pass checks the instance that was stopped and resumed. The second pass checks
        // the new instance that recreate builds from saved state, which is why get() is called
        // again on each pass.
        for (int pass = 0; pass < 2; pass++) {
            activity = nearby.get();
            assertEquals(text(R.string.nearby_map_dropdown_hotels),
                    ((TextView) activity.findViewById(R.id.nearby_map_text_title)).getText().toString());
            assertEquals(1, siteOverlays(activity).size());
            assertTrue(activity.findViewById(R.id.nearby_map_text_third).isSelected());
            assertEquals(14, map(activity).getZoomLevel());
            assertCentre(centre, map(activity));
            nearby.recreate();
        }
    }

    // refreshViewState, error code 1: the dialog once per process, then the toast; the empty image until a
    // network was once seen, then the plain map.
    @Test
    public void noNetworkShowsDialogOnceThenToastAndEmptyImageUntilANetworkWasSeen() {
        fix(LAT, LNG);
        // The network is turned off after the fix, so the only error left is the missing
        // connection.
        network(false);
        ActivityController<NearByMapActivity> controller = open();
        NearByMapActivity activity = controller.get();
        assertEquals(text(R.string.dialog_network_tips), dialog());
        assertTrue(shown(activity, EMPTY));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // A full stop and restart runs the checks again. Because the dialog flag is now set, a
        // toast appears instead of the dialog.
        controller.pause().stop().restart().start().resume();
        assertNull(dialog());
        assertEquals(text(R.string.nearby_map_network_error), toast());
        assertTrue(shown(activity, EMPTY));

        // Once a network has been seen, the empty image goes away. Losing the network again then
        // gives the plain map, with neither the empty image nor the distance bar.
        network(true);
        assertFalse(shown(activity, EMPTY));
        assertTrue(shown(activity, DISTANCE));
        network(false);
        assertFalse(shown(activity, EMPTY));
        assertFalse(shown(activity, DISTANCE));
    }

    // Error codes 2 and 3: location off gives the dialog once, then the toast; no fix gives the location toast.
    @Test
    public void locationOffShowsDialogOnceThenToastAndNoFixShowsTheLocationToast() {
        // Location is off before the screen opens, so the first check finds no enabled provider.
        location(false);
        NearByMapActivity activity = open().get();
        assertEquals(text(R.string.dialog_location_tips), dialog());
        assertFalse(shown(activity, DISTANCE));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // Providers are on but no fix has arrived, which gives the location-error toast.
        location(true);
        assertEquals(text(R.string.nearby_map_location_error), toast());
        assertFalse(shown(activity, DISTANCE));

        // Location is turned off a second time. The dialog flag set at the first failure
        // suppresses the dialog, so only the GPS toast shows.
        location(false);
        assertNull(dialog());
        assertEquals(text(R.string.nearby_map_gps_error), toast());
        assertFalse(shown(activity, DISTANCE));
    }

    // Error code 4: the city is looked up while the loading view shows; a point far from every city, or no
    // answer within 15 s, gives the load-city toast and the plain map.
    @Test
    public void unknownCityIsLookedUpAndAFailedOrMissingAnswerGivesThePlainMap() throws Exception {
        // The city was reset to empty and LocationUtil.init is never called, so the fix does not
        // name a city and the activity has to look it up.
        fix(LAT, LNG);
        // Only create runs at first, so the search field can be replaced by reflection before the
        // later lifecycle steps use it.
        ActivityController<NearByMapActivity> controller = Robolectric.buildActivity(NearByMapActivity.class).create();
        Field search = NearByMapActivity.class.getDeclaredField("search");
        search.setAccessible(true);
        // The stub returns 0 and never delivers a result, so only the timeout can end the lookup.
        search.set(controller.get(), new MKSearch() { // a search server that never answers
            @Override
            public int reverseGeocode(GeoPoint point) {
                return 0;
            }
        });
        NearByMapActivity activity = controller.start().postCreate(null).resume().visible().get();
        assertTrue(shown(activity, LOADING));
        // Fourteen seconds is not enough; the extra second reaches 15 s, which ends loading and
        // shows the load-city toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertTrue(shown(activity, LOADING));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shown(activity, LOADING));
        assertFalse(shown(activity, DISTANCE));
        assertEquals(text(R.string.nearby_map_load_city_error), toast());
        controller.pause().stop().destroy();

        // The first half's toast is cleared, so the second assertion cannot pass on it.
        ShadowToast.reset();
        // This half keeps the real search; the failure must come from the lookup itself.
        fix(10.0, 150.0); // the Pacific, far from every city
        activity = open().get();
        assertEquals(text(R.string.nearby_map_load_city_error), toast());
        assertFalse(shown(activity, LOADING));
        assertFalse(shown(activity, DISTANCE));
    }

    // The popup's index means the entry of the tapped overlay's own category list, for each category.
    @Test
    public void popupIndexOpensTheEntryOfTheTappedCategory() {
        fix(LAT, LNG);
        NearByMapActivity activity = open().get();
        click(activity, R.id.nearby_map_text_first); // zoom 16: no two markers of a category overlap
        int[] filters = { R.id.nearby_map_text_dropdown_scenes, R.id.nearby_map_text_dropdown_hotels,
                R.id.nearby_map_text_dropdown_restaurants, R.id.nearby_map_text_dropdown_markets };
        // This order matches the filters above index by index, so c picks both a filter and the
        // list its overlay is expected to mirror.
        List<?>[] lists = { activity.sceneList, activity.hotelList, activity.restaurantList, activity.shoppingList };
        for (int c = 0; c < filters.length; c++) {
            click(activity, filters[c]);
            SiteOverlay overlay = siteOverlays(activity).get(0);
            for (int i = 0; i < overlay.size(); i++) {
                CommonListEntryWithSuggestion entry = (CommonListEntryWithSuggestion) lists[c].get(i);
                GeoPoint point = overlay.getItem(i).getPoint();
                // The tap is 20 microdegrees north of the marker, close enough to hit it at zoom
                // 16. The popup's tag must then be the marker's index within its own category
                // list.
                overlay.onTap(new GeoPoint(point.getLatitudeE6() + 20, point.getLongitudeE6()), map(activity));
                assertEquals(i, activity.popupView.getTag());
                // The popup text opens the entry's page, passing its DataPath as data_source. The
                // routes button passes its title, along with the user's latitude as an E6 int.
                activity.findViewById(R.id.site_map_text_popup).performClick();
                assertEquals(entry.DataPath, shadowOf(activity).getNextStartedActivity().getStringExtra("data_source"));
                activity.findViewById(R.id.site_map_btn_show_routes).performClick();
                Intent route = shadowOf(activity).getNextStartedActivity();
                assertEquals(entry.Title, route.getStringExtra("site_name"));
                assertEquals((int) (LAT * 1E6), route.getIntExtra("latitude_my_location", 0));
            }
        }
        // Offline, the routes button starts nothing and shows the network toast instead.
        network(false);
        activity.findViewById(R.id.site_map_btn_show_routes).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(text(R.string.toast_network_error), toast());
    }

    // onPause keeps the centre unless it lies beyond 74° of latitude or 179° of longitude, where the city
    // centre is saved and shown again instead.
    @Test
    public void pauseKeepsTheCentreWithinRangeAndClampsItBeyond() {
        ActivityController<NearByMapActivity> controller = open();
        MapView map = map(controller.get());
        // Points exactly on the limits, plus or minus 74,000,000 and 179,000,000 E6, are kept. One
        // microdegree beyond either limit on either axis is replaced by the city centre.
        GeoPoint[] kept = { new GeoPoint(74000000, 179000000), new GeoPoint(-74000000, -179000000) };
        GeoPoint[] clamped = { new GeoPoint(74000001, 0), new GeoPoint(-74000001, 0), new GeoPoint(0, 179000001),
                new GeoPoint(0, -179000001) };
        for (GeoPoint[] points : new GeoPoint[][] { kept, clamped }) {
            for (GeoPoint point : points) {
                map.getController().animateTo(point);
                // State is saved after pause and read back from its bundle keys, so the test
                // checks both the stored values and the centre shown after resume.
                controller.pause();
                Bundle state = new Bundle();
                controller.saveInstanceState(state);
                controller.resume();
                // The reference comparison against kept chooses which outer array is being walked.
                GeoPoint expected = points == kept ? point : WalkThroughConfig.CITY_LOCATION;
                assertCentre(expected, map);
                assertEquals(expected.getLatitudeE6(), state.getInt("map_center_latitude"));
                assertEquals(expected.getLongitudeE6(), state.getInt("map_center_longitude"));
            }
        }
    }
}
