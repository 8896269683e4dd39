/*
 * Shows one site on a Baidu map and searches bus, driving or walking routes to it from a start
 * point. onCreate reads the extras, starts the BMapManager, builds the views and the map, puts the
 * site into the end input and, when known, the user's position into the start input, then picks
 * the first panel. showPanel turns a panel number into visibility, title and keyboard state, and
 * it is where this class sets navState. Route answers arrive on searchListener, pass
 * takeRouteAnswer, and are drawn as one overlay whose step titles also fill the step list. Several
 * helper classes receive this activity and call back into its package-private fields and methods.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.OverlayItem;
import com.baidu.travel.walkthrough.util.DialogHelper;
import com.baidu.travel.walkthrough.util.LocationUtil;
import com.baidu.travel.walkthrough.util.RouteOverlayWithPopup;
import com.baidu.travel.walkthrough.util.SiteOverlay;
import com.baidu.travel.walkthrough.util.StatHelper;
import com.baidu.travel.walkthrough.util.TransitOverlayWithPopup;
import com.baidu.travel.walkthrough.xiamen.R;

import java.util.ArrayList;

/**
 * The map of one site with route search to it. Extras: site_name, latitude/longitude (degrees),
 * city_name, optionally latitude_my_location/longitude_my_location (E6) and search_mode (opens the
 * route form at once; back from the form then leaves).
 *
 * Panels (navState): 0 the site on the map, 1 the route form, 2 the form with place suggestions
 * for the input that searchTarget names (0 start, 1 end), 3/4/5 the bus/drive/walk route on the
 * map, 6 its steps as a list.
 */
public class SiteMapActivity extends BaseMapActivity {
    static boolean networkTipShown = false;

    BMapManager mapManager;
    /**
     * Receives every answer from poiSearch. An error code of 0 means success. For routes, only the
     * first plan, and for driving and walking its first route, is shown.
     */
    MKSearchListener searchListener = new MKSearchListener() {

        @Override
        public void onGetAddrResult(MKAddrInfo result, int error) {
            // no address is asked for here
        }

        @Override
        public void onGetPoiResult(MKPoiResult result, int error) {
            // On an error, null is passed, which clears the suggestions instead of leaving stale
            // ones.
            updateSuggestions(SiteMapActivity.this, error == 0 ? result.getAllPoi() : null);
        }

        @Override
        public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
            // A new overlay is built for each answer and shares routePopup and refreshListener
            // with the map.
            if (takeRouteAnswer(error == 0)) {
                transitOverlay = new TransitOverlayWithPopup(SiteMapActivity.this, siteMapView, routePopup, refreshListener);
                transitOverlay.setData(result.getPlan(0));
                showRoute(transitOverlay);
                transitOverlay.animateTo();
            }
        }

        @Override
        public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
            if (takeRouteAnswer(error == 0)) {
                routeOverlay = new RouteOverlayWithPopup(SiteMapActivity.this, siteMapView, routePopup, refreshListener);
                routeOverlay.setData(result.getPlan(0).getRoute(0));
                showRoute(routeOverlay);
                routeOverlay.animateTo();
            }
        }

        @Override
        public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
            if (takeRouteAnswer(error == 0)) {
                routeOverlay = new RouteOverlayWithPopup(SiteMapActivity.this, siteMapView, routePopup, refreshListener);
                routeOverlay.setData(result.getPlan(0).getRoute(0));
                showRoute(routeOverlay);
                routeOverlay.animateTo();
            }
        }
    };
    /**
     * One MKSearch serves both place suggestions and route searches; searchRoutes initialises it
     * with the manager and searchListener before each route search.
     */
    MKSearch poiSearch;
    String city;
    LocationListener locationListener = new SiteMapLocationListener(this);
    MapController mapController;

    /**
     * Map points are GeoPoints in integer microdegrees (degrees times 1E6).
     */
    GeoPoint siteLocation;
    GeoPoint currentLocation;
    /**
     * A null point means the input is searched by its text alone; setSearchResult binds a point.
     */
    GeoPoint startPoint;
    GeoPoint endPoint;
    String siteName;
    String locationLabel;
    /**
     * searchRoutes refuses to search while either of these is empty.
     */
    String startQuery = "";
    String endQuery = "";
    /**
     * Which input is being edited: 0 start, 1 end.
     */
    int searchTarget = 0;
    int navState = 0;
    boolean canFinish = false;
    /**
     * The same list instance backs suggestionAdapter, so updateSuggestions clears and refills it
     * rather than replacing it.
     */
    ArrayList<MKPoiInfo> poiResults = new ArrayList<MKPoiInfo>();

    View cancelButton;
    View searchPanel;
    EditText startInput;
    EditText endInput;
    /**
     * Taken from the start input's colours during setup, before any text change.
     */
    ColorStateList defaultTextColor;

    /**
     * 0 bus, 1 drive, 2 walk. It indexes modeButtons and the route titles, and 3 + travelMode is
     * its route panel.
     */
    private int travelMode = 0;
    private MapView siteMapView;
    private MyLocationOverlay myLocationOverlay;
    private View routePopup;
    private View sitePopup;
    private RouteOverlayWithPopup routeOverlay;
    private TransitOverlayWithPopup transitOverlay;
    private SiteMapRefreshListener refreshListener = new SiteMapRefreshListener(this);
    private NetworkStateReceiver networkReceiver = new NetworkStateReceiver(this);
    private SiteMapDialog progressDialog;
    private SuggestionAdapter suggestionAdapter;
    private ArrayList<String> steps = new ArrayList<String>();
    private ArrayAdapter<String> stepAdapter;
    private View rootView;
    private TextView titleText;
    private View formPanel;
    private View modeBar;
    private View routeBar;
    private View mapButtons;
    private ListView stepList;
    private View[] modeButtons;
    private View prevButton;
    private View nextButton;
    private TextView switchButton;
    private Toast toast;

    static void showNetworkTip(SiteMapActivity activity, int resId) {
        activity.showToast(resId);
    }

    /** Shows the given places as suggestions; null clears them. */
    static void updateSuggestions(SiteMapActivity activity, ArrayList<MKPoiInfo> pois) {
        // Example: three places replace whatever was listed, and the adapter is told once after
        // the list is refilled.
        activity.poiResults.clear();
        if (pois != null) {
            activity.poiResults.addAll(pois);
        }
        activity.suggestionAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean isRouteDisplayed() {
        // True on panels 3 to 6, where a route is on the map or listed.
        return navState >= 3;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_map);
        Intent intent = getIntent();
        siteName = intent.getStringExtra("site_name");
        // Degrees become integer microdegrees; 24.4798 becomes 24479800. Missing extras give 0, 0.
        siteLocation = new GeoPoint((int) (intent.getDoubleExtra("latitude", 0) * 1E6),
                (int) (intent.getDoubleExtra("longitude", 0) * 1E6));
        city = intent.getStringExtra("city_name");
        canFinish = intent.getBooleanExtra("search_mode", false);
        if (intent.hasExtra("latitude_my_location") && intent.hasExtra("longitude_my_location")) {
            // These extras are already in microdegrees and are used unscaled.
            currentLocation = new GeoPoint(intent.getIntExtra("latitude_my_location", 0),
                    intent.getIntExtra("longitude_my_location", 0));
        } else {
            // May be null when no fix is known; hasCurrentLocation guards every use.
            currentLocation = locateCurrent();
        }
        locationLabel = getString(R.string.site_map_my_location);
        mapManager = LocationUtil.getMapManager(this);
        // Without a started map manager nothing can be shown, so the activity ends before any view
        // is set up; onDestroy's null check on progressDialog covers this early exit.
        if (mapManager == null || !mapManager.start()) {
            finish();
            return;
        }
        initMapActivity(mapManager);
        // initViews must run before initMap and both before setSearchResult and showPanel, which
        // use the inputs, panels and sitePopup they create.
        poiSearch = new MKSearch();
        initViews();
        initMap();
        // the site is the end; the start is the user's position when it is known
        setSearchResult(1, siteName, siteLocation);
        if (hasCurrentLocation()) {
            setSearchResult(0, locationLabel, currentLocation);
        }
        // Each setSearchResult call above changed searchTarget, so it is reset to the start input.
        searchTarget = 0;
        // navState is still 0 here, so setTravelMode briefly opens the form; the next line then
        // sets the real first panel.
        setTravelMode(0);
        showPanel(canFinish ? 1 : 0);
    }

    private void initViews() {
        SiteMapButtonClickListener buttonListener = new SiteMapButtonClickListener(this);
        // All these buttons share one listener instance.
        int[] buttonIds = { R.id.site_map_btn_locate, R.id.site_map_btn_site, R.id.site_map_btn_prev, R.id.site_map_btn_next,
                R.id.site_map_btn_switch, R.id.site_map_btn_search_routes, R.id.site_map_btn_bus, R.id.site_map_btn_drive,
                R.id.site_map_btn_walk };
        for (int id : buttonIds) {
            findViewById(id).setOnClickListener(buttonListener);
        }
        rootView = findViewById(R.id.site_map_layout_root);
        titleText = (TextView) findViewById(R.id.site_map_text_title);
        cancelButton = findViewById(R.id.site_map_btn_back);
        // The back button has its own listener, and onBackPressed clicks it, so both take the same
        // path.
        cancelButton.setOnClickListener(new SiteMapNavClickListener(this));
        formPanel = findViewById(R.id.site_map_layout_form);
        searchPanel = findViewById(R.id.site_map_layout_search);
        modeBar = findViewById(R.id.site_map_layout_modes);
        routeBar = findViewById(R.id.site_map_layout_route_bar);
        mapButtons = findViewById(R.id.site_map_layout_map_buttons);
        // The order bus, drive, walk matches travelMode 0, 1, 2.
        modeButtons = new View[] { findViewById(R.id.site_map_btn_bus), findViewById(R.id.site_map_btn_drive),
                findViewById(R.id.site_map_btn_walk) };
        prevButton = findViewById(R.id.site_map_btn_prev);
        nextButton = findViewById(R.id.site_map_btn_next);
        switchButton = (TextView) findViewById(R.id.site_map_btn_switch);
        findViewById(R.id.site_map_btn_my_location).setOnClickListener(new SearchConfirmClickListener(this));

        startInput = (EditText) findViewById(R.id.site_map_edit_start);
        endInput = (EditText) findViewById(R.id.site_map_edit_end);
        defaultTextColor = startInput.getTextColors();
        // One watcher instance serves both inputs.
        SearchTextWatcher watcher = new SearchTextWatcher(this);
        startInput.addTextChangedListener(watcher);
        endInput.addTextChangedListener(watcher);
        // Focusing or tapping an input opens the suggestions for it.
        View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editInput(v == startInput ? 0 : 1);
                }
            }
        };
        // The click listener covers an input that already has focus, since the focus listener
        // fires only when focus changes.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editInput(v == startInput ? 0 : 1);
            }
        };
        startInput.setOnFocusChangeListener(focusListener);
        endInput.setOnFocusChangeListener(focusListener);
        startInput.setOnClickListener(clickListener);
        endInput.setOnClickListener(clickListener);

        // The suggestion list reads poiResults directly.
        suggestionAdapter = new SuggestionAdapter(this, this, poiResults);
        ListView suggestionList = (ListView) findViewById(R.id.site_map_list_suggestions);
        suggestionList.setAdapter(suggestionAdapter);
        suggestionList.setOnItemClickListener(new SuggestionItemClickListener(this));
        // The step list reads steps, which showRoute refills for each route.
        stepAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, steps);
        stepList = (ListView) findViewById(R.id.site_map_list_steps);
        stepList.setAdapter(stepAdapter);
        progressDialog = new SiteMapDialog(this);
    }

    private void initMap() {
        siteMapView = (MapView) findViewById(R.id.site_map_view_map);
        mapController = siteMapView.getController();
        // Zoom level 15, centred on the site.
        mapController.setZoom(15);
        mapController.setCenter(siteLocation);
        // Location tracking on this overlay is switched on in onResume and off in onPause.
        myLocationOverlay = new MyLocationOverlay(this, siteMapView);
        siteMapView.getOverlays().add(myLocationOverlay);

        // The site's marker; its popup shows the name, and its routes button opens the form.
        sitePopup = getLayoutInflater().inflate(R.layout.site_map_popup, null);
        ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();
        items.add(new OverlayItem(siteLocation, siteName, siteName));
        // One red marker at the site, titled with the site name.
        SiteOverlay siteOverlay = new SiteOverlay(getResources().getDrawable(R.drawable.nearby_map_img_marker_red), items,
                siteMapView, sitePopup, (TextView) sitePopup.findViewById(R.id.site_map_text_popup),
                (ImageView) sitePopup.findViewById(R.id.site_map_btn_show_routes));
        siteOverlay.setOnRouteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanel(1);
            }
        });
        siteMapView.getOverlays().add(siteOverlay);
        // The popup is a child of the map view, centred on the screen, and hidden until the
        // overlay shows it.
        siteMapView.addView(sitePopup, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER));
        sitePopup.setVisibility(View.GONE);

        routePopup = getLayoutInflater().inflate(R.layout.site_map_route_popup, null);
        // Shared by all route overlays, and anchored at the bottom centre.
        siteMapView.addView(routePopup, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        routePopup.setVisibility(View.GONE);
        siteMapView.setBuiltInZoomControls(false);
    }

    private void editInput(int target) {
        if (navState != 2 || target != searchTarget) {
            // the suggestions shown are those typed into this input
            updateSuggestions(this, null);
        }
        searchTarget = target;
        // When already on panel 2, only the target changes; for example, tapping the end input
        // while editing the start clears the suggestions and sets searchTarget to 1.
        if (navState != 2) {
            showPanel(2);
        }
    }

    boolean hasCurrentLocation() {
        // A stored fix counts only while location is enabled, so turning location off hides it
        // from the form.
        return currentLocation != null && LocationUtil.isLocationEnabled(this);
    }

    /** A fix taken at once: the last known location, or null. */
    GeoPoint locateCurrent() {
        return LocationUtil.getLastKnownLocation(this);
    }

    /** Puts a place into the start (0) or end (1) input. */
    void setSearchResult(int target, String name, GeoPoint point) {
        // This changes searchTarget as a side effect; onCreate resets it after filling both
        // inputs.
        searchTarget = target;
        EditText input = target == 0 ? startInput : endInput;
        // SearchTextWatcher unbinds the point for any text but the location label, so the chosen
        // point is set after the text.
        input.setText(name);
        // Puts the cursor after the new text.
        input.setSelection(input.getText().length());
        if (target == 0) {
            startPoint = point;
        } else {
            endPoint = point;
        }
    }

    void showPanel(int panel) {
        if (panel == 1 && navState == 0 && startQuery.length() == 0 && hasCurrentLocation()) {
            // the form opens from the site: a position found since the start fills an empty start
            setSearchResult(0, locationLabel, currentLocation);
        }
        navState = panel;
        // Form on 1 and 2; suggestions only on 2; mode bar on 0 and 1; map buttons hidden on 2 and
        // 6; route bar, prev/next and step list follow panels 3 to 6.
        formPanel.setVisibility(panel == 1 || panel == 2 ? View.VISIBLE : View.GONE);
        searchPanel.setVisibility(panel == 2 ? View.VISIBLE : View.GONE);
        modeBar.setVisibility(panel <= 1 ? View.VISIBLE : View.GONE);
        mapButtons.setVisibility(panel == 2 || panel == 6 ? View.GONE : View.VISIBLE);
        routeBar.setVisibility(panel >= 3 ? View.VISIBLE : View.GONE);
        prevButton.setVisibility(panel == 6 ? View.GONE : View.VISIBLE);
        nextButton.setVisibility(panel == 6 ? View.GONE : View.VISIBLE);
        switchButton.setText(panel == 6 ? R.string.site_map_map : R.string.site_map_list);
        stepList.setVisibility(panel == 6 ? View.VISIBLE : View.GONE);
        // Every panel change hides the site popup.
        sitePopup.setVisibility(View.GONE);
        if (panel <= 2) {
            // Going back to the site or the form drops the route overlays, so viewing a route
            // again needs a new search.
            removeRoute();
        }
        if (panel != 2) {
            // leaves the inputs, so that the next tap on one opens the suggestions again
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(rootView.getWindowToken(), 0);
            rootView.requestFocus();
        }
        switch (panel) {
        case 0:
            titleText.setText(TextUtils.isEmpty(siteName) ? getString(R.string.site_map_default_title) : siteName);
            break;
        case 1:
        case 2:
            titleText.setText(R.string.site_map_title_search);
            break;
        default:
            // Panels 3 to 6 are titled by travel mode; the step list on 6 keeps its route's title.
            int[] titles = { R.string.site_map_title_bus, R.string.site_map_title_drive, R.string.site_map_title_walk };
            titleText.setText(titles[travelMode]);
            break;
        }
    }

    /** Travel modes: 0 bus, 1 drive, 2 walk. On the site panel a mode opens the form. */
    void setTravelMode(int mode) {
        travelMode = mode;
        for (int i = 0; i < modeButtons.length; i++) {
            modeButtons[i].setSelected(i == mode);
        }
        // On other panels, a mode change only moves the selection; it does not search again.
        if (navState == 0) {
            showPanel(1);
        }
    }

    /**
     * Searches a route between the inputs in the travel mode; an input bound to a point (my
     * location, a chosen suggestion) is searched by point, any other by its text. The route
     * panel shows at once, under the progress dialog.
     */
    void searchRoutes() {
        // Both inputs need text, even when they are bound to points.
        if (TextUtils.isEmpty(startQuery) || TextUtils.isEmpty(endQuery)) {
            showToast(R.string.site_map_input_needed);
            return;
        }
        MKPlanNode start = new MKPlanNode();
        start.name = startQuery;
        start.pt = startPoint;
        MKPlanNode end = new MKPlanNode();
        end.name = endQuery;
        end.pt = endPoint;
        // Re-initialised before each route search with this activity's listener.
        poiSearch.init(mapManager, searchListener);
        switch (travelMode) {
        case 0:
            // A transit search takes one city; driving and walking take a city per end, here the
            // same city for both.
            poiSearch.transitSearch(city, start, end);
            break;
        case 1:
            poiSearch.drivingSearch(city, start, city, end);
            break;
        default:
            poiSearch.walkingSearch(city, start, city, end);
            break;
        }
        // Example: driving (1) opens panel 4. No old route remains, since the form on panel 1 or 2
        // already removed it.
        showPanel(3 + travelMode);
        // takeRouteAnswer accepts an answer only while this dialog shows.
        progressDialog.show();
    }

    /**
     * Takes a route answer only while its progress dialog shows (a cancel drops it). Without a
     * route it returns to the form.
     */
    private boolean takeRouteAnswer(boolean found) {
        // A dismissed dialog means the wait was cancelled or an answer was already taken, so this
        // answer is dropped.
        if (!progressDialog.isShowing()) {
            return false;
        }
        progressDialog.dismiss();
        if (!found) {
            showToast(R.string.site_map_no_route);
            // Going back to the form also removes any route overlay.
            showPanel(1);
        }
        return found;
    }

    private void showRoute(ItemizedOverlay<OverlayItem> overlay) {
        siteMapView.getOverlays().add(overlay);
        // Each overlay item's title becomes one row of the step list; an overlay of 5 items gives
        // 5 rows.
        steps.clear();
        for (int i = 0; i < overlay.size(); i++) {
            steps.add(overlay.getItem(i).getTitle());
        }
        stepAdapter.notifyDataSetChanged();
        siteMapView.invalidate();
    }

    private void removeRoute() {
        siteMapView.getOverlays().remove(routeOverlay);
        siteMapView.getOverlays().remove(transitOverlay);
        // Nulling both makes showPrevious, showNext and reload do nothing until a new route
        // arrives.
        routeOverlay = null;
        transitOverlay = null;
        routePopup.setVisibility(View.GONE);
        siteMapView.invalidate();
    }

    void showPrevious() {
        // routeOverlay is checked before transitOverlay; a route answer sets only one of them.
        if (routeOverlay != null) {
            routeOverlay.moveToPrevious();
        } else if (transitOverlay != null) {
            transitOverlay.moveToPrevious();
        }
    }

    void showNext() {
        if (routeOverlay != null) {
            routeOverlay.moveToNext();
        } else if (transitOverlay != null) {
            transitOverlay.moveToNext();
        }
    }

    /** Switches a route between the map and the list of its steps. */
    void toggleMode() {
        // Panel 6 goes back to the map panel of the current mode; on panels 0 to 2 nothing
        // happens.
        if (navState == 6) {
            showPanel(3 + travelMode);
        } else if (navState >= 3) {
            showPanel(6);
        }
    }

    /** Called when a route step is selected: prev and next follow the route's position. */
    void reload() {
        // Without a route overlay the buttons keep their state.
        if (routeOverlay != null) {
            prevButton.setEnabled(routeOverlay.hasPrevious());
            nextButton.setEnabled(routeOverlay.hasNext());
        } else if (transitOverlay != null) {
            prevButton.setEnabled(transitOverlay.hasPrevious());
            nextButton.setEnabled(transitOverlay.hasNext());
        }
    }

    /** Cancels the previous toast first so messages replace each other. */
    private void showToast(int resId) {
        if (toast != null) {
            toast.cancel();
        }
        toast = DialogHelper.makeToastFromResource(this, resId);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the back button's listener, so the hardware key and the on-screen
        // button behave the same.
        cancelButton.performClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatHelper.startPageStat(this);
        // Location updates, the map manager, the location overlay and the network receiver start
        // here and are stopped in onPause.
        mapManager.getLocationManager().requestLocationUpdates(locationListener);
        mapManager.start();
        myLocationOverlay.enableMyLocation();
        // Registered only while resumed; the matching unregisterReceiver in onPause must stay
        // paired with this call, or it throws.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        StatHelper.endPageStat(this);
        unregisterReceiver(networkReceiver);
        myLocationOverlay.disableMyLocation();
        mapManager.getLocationManager().removeUpdates(locationListener);
        mapManager.stop();
        if (toast != null) {
            // Keeps a pending message from showing over another screen.
            toast.cancel();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // progressDialog is null when onCreate finished early.
        if (progressDialog != null) {
            // Dismissed so the dialog's window does not outlive the activity.
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
