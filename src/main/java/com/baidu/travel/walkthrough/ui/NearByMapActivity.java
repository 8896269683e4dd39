/*
 * Shows the city's nearby places on a map as four marker overlays (scenes, hotels, restaurants,
 * shopping), with a category dropdown in the title bar, five zoom presets and a locate button.
 * onCreate must run loadPlaces, initViews and initMap in that order, because the overlays are
 * built from the loaded lists and from the inflated views, and restoreSelections then reapplies
 * the stored selections. onResume starts location updates, registers two receivers and re-centres
 * the map; onPause undoes each of these and records the centre and zoom. refreshViewState turns
 * the code from checkViewState into a display mode plus a dialog or toast; when the city is
 * unknown it starts a reverse geocode guarded by a timeout message. The selection fields are
 * written to the saved-state bundle and read back in onCreate, so together they carry the screen
 * across recreation.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.common.net.NetworkChecker;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.OverlayItem;
import com.baidu.travel.walkthrough.WalkThroughConfig;
import com.baidu.travel.walkthrough.io.model.CommonListEntryWithSuggestion;
import com.baidu.travel.walkthrough.io.model.NearbyPlaceSet;
import com.baidu.travel.walkthrough.util.AddressSearchListener;
import com.baidu.travel.walkthrough.util.DialogHelper;
import com.baidu.travel.walkthrough.util.LocationUtil;
import com.baidu.travel.walkthrough.util.SiteOverlay;
import com.baidu.travel.walkthrough.util.StartupTimer;
import com.baidu.travel.walkthrough.util.StatHelper;
import com.baidu.travel.walkthrough.xiamen.R;

import java.util.ArrayList;
import java.util.List;

public class NearByMapActivity extends BaseMapActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Static, so this flag is shared by every instance for the life of the process: the first
     * network failure shows a dialog, and each later one shows only a toast. gpsErrorShown works
     * the same way for location being off.
     */
    private static boolean networkErrorShown = false;
    private static boolean gpsErrorShown = false;
    
    /**
     * Obtained and started in initMap; onResume starts it and onPause stops it.
     */
    BMapManager mapManager;
    private MKSearch search;
    private MyLocationOverlay myLocationOverlay;
    /**
     * Last known position in E6 units, or null when none is known. restoreSelections,
     * checkViewState and the locate button refresh it, and setDistanceMode and openSiteMap only
     * use it when it is non-null.
     */
    GeoPoint myLocation;
    private MapController mapController;
    /**
     * Filled by loadPlaces; initOverlays turns each of the four lists into one overlay with its
     * own marker colour.
     */
    List<CommonListEntryWithSuggestion> sceneList;
    List<CommonListEntryWithSuggestion> shoppingList;
    List<CommonListEntryWithSuggestion> restaurantList;
    List<CommonListEntryWithSuggestion> hotelList;
    private SiteOverlay sceneOverlay;
    private SiteOverlay hotelOverlay;
    private SiteOverlay restaurantOverlay;
    private SiteOverlay shoppingOverlay;
    /**
     * Centre that onResume moves to. It starts as the city location, is replaced by the saved
     * centre when one is restored, and is overwritten by the live centre in each onPause.
     */
    private GeoPoint mCenterPosition;
    private Drawable redMarker;
    private Drawable blueMarker;
    private Drawable orangeMarker;
    private Drawable greenMarker;
    /**
     * Holds one of the DISPLAY_MODE_* values. setDisplayMode writes it and the saved-state bundle
     * round-trips it.
     */
    int mDisplayMode = DISPLAY_MODE_NORMAL;
    
    /**
     * navCount buttons, with navIndex pointing at the selected one; initViews selects index 1.
     */
    private Button[] navigatorButtons;
    private int navIndex = 0;
    private int navCount = 4;
    
    private View titleBar;
    private TextView titleText;
    private View dropdownLayout;
    private TextView allItem;
    private TextView scenesItem;
    private TextView hotelsItem;
    private TextView restaurantsItem;
    private TextView marketsItem;
    private View distanceLayout;
    private TextView firstDistanceText;
    private TextView secondDistanceText;
    private TextView thirdDistanceText;
    private TextView fourthDistanceText;
    private TextView fifthDistanceText;
    private MapView mapView;
    private View emptyView;
    private View loadingView;
    private ImageButton locateButton;
    private TextView popupText;
    /**
     * One popup view shared by all four site overlays. It starts GONE and is attached to mapView
     * in initMap.
     */
    View popupView;
    private ImageView popupRouteButton;
    /**
     * The defaults are the widest zoom preset and all categories; both are saved and restored
     * across recreation.
     */
    private int distanceMode = DISTANCE_FACTOR_FARTHEST;
    private int siteType = SITE_TYPE_ALL;
    
    private static final int DISPLAY_MODE_EMPTY = 0;
    static final int DISPLAY_MODE_NORMAL = 1;
    static final int DISPLAY_MODE_LOADING = 2;
    private static final int DISPLAY_MODE_SHOW_LOCATION = 3;
    
    /**
     * setDistanceMode maps these to zoom levels: NEARBY to 16, MIDDLE to 15, NEAR to 14, FAR to 13
     * and FARTHEST to 12. Each also selects the first to fifth distance text, in that order.
     */
    private static final int DISTANCE_FACTOR_NEARBY = 0;
    private static final int DISTANCE_FACTOR_MIDDLE = 1;
    private static final int DISTANCE_FACTOR_NEAR = 2;
    private static final int DISTANCE_FACTOR_FAR = 3;
    private static final int DISTANCE_FACTOR_FARTHEST = 4;
    /**
     * The message timeoutHandler receives once the 15000 ms reverse-geocode wait in
     * refreshViewState runs out.
     */
    final int TIME_OUT_MESSAGE = 1000;
    
    private static final int SITE_TYPE_ALL = 0;
    private static final int SITE_TYPE_SCENES = 1;
    private static final int SITE_TYPE_HOTELS = 2;
    private static final int SITE_TYPE_RESTAURANTS = 3;    
    private static final int SITE_TYPE_MARKETS = 4;
    
    /**
     * Zoom levels passed to MapController.setZoom. A larger number shows a smaller area, so 16 is
     * the closest preset and 12 the widest.
     */
    private static final int ZOOM_LEVEL_VERY_NEAR = 16;
    private static final int ZOOM_LEVEL_1KM = 15;
    private static final int ZOOM_LEVEL_2KM = 14;
    private static final int ZOOM_LEVEL_3KM = 13;
    private static final int ZOOM_LEVEL_ALL = 12;
    /**
     * Pixel sizes read from dimension resources in initViews. They stay 0 until then, so
     * setDistanceMode must not run before initViews.
     */
    private float textSizeNormal = 0;
    private float textSizeSelected = 0;
    /**
     * At most one toast is kept here, so that showToast can replace it and onPause can cancel it.
     */
    private Toast toast = null;
    /**
     * Set by checkViewState; an empty value leads to error code 4 and a reverse-geocode request.
     */
    String currentCity = "";
    private int mCurrentZoomLevel = ZOOM_LEVEL_ALL;
    
    /**
     * Reapplies the stored selections through their setters so the widgets, overlays and zoom
     * match the fields. setDistanceMode resets mCurrentZoomLevel from the mode, so the stored zoom
     * level is put back after it, for onResume to apply.
     */
    private void restoreSelections() {
        // Location is refreshed first so that setDistanceMode can centre on it. setSiteType runs
        // before setDisplayMode because setSiteType rebuilds the overlay list, and setDisplayMode
        // then adds or removes the my-location overlay to match the mode.
        this.myLocation = getMyLocation();
        setSiteType(siteType);
        int zoomLevel = mCurrentZoomLevel;
        setDistanceMode(distanceMode);
        mCurrentZoomLevel = zoomLevel;
        setDisplayMode(mDisplayMode);
    }

    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }

    /**
     * Any value outside the four modes changes nothing. LOADING only shows the spinner and leaves
     * the other views as they are. NORMAL and SHOW_LOCATION switch the distance bar, the locate
     * button and the my-location overlay together; setSiteType reads the locate button's
     * visibility to decide whether to re-add that overlay, so these must stay in step.
     */
    void setDisplayMode(int mode) {
        switch (mode) {
        case DISPLAY_MODE_EMPTY:
            mDisplayMode = mode;
            emptyView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            break;
        case DISPLAY_MODE_NORMAL:
            mDisplayMode = mode;
            emptyView.setVisibility(View.GONE);
            distanceLayout.setVisibility(View.INVISIBLE);
            locateButton.setVisibility(View.INVISIBLE);
            // The contains checks here and in SHOW_LOCATION keep the my-location overlay from
            // being removed when absent or added twice.
            if(mapView.getOverlays().contains(myLocationOverlay)) {
                mapView.getOverlays().remove(myLocationOverlay);
            }
            loadingView.setVisibility(View.GONE);
            break;
        case DISPLAY_MODE_LOADING:
            mDisplayMode = mode;
            loadingView.setVisibility(View.VISIBLE);
            break;
        case DISPLAY_MODE_SHOW_LOCATION:
            mDisplayMode = mode;
            emptyView.setVisibility(View.GONE);
            distanceLayout.setVisibility(View.VISIBLE);
            locateButton.setVisibility(View.VISIBLE);
            if(!mapView.getOverlays().contains(myLocationOverlay)) {
                mapView.getOverlays().add(myLocationOverlay);
            }
            loadingView.setVisibility(View.GONE);
            break;
        }
    }

    /**
     * Opens the detail page for the given entry. A null entry does nothing.
     */
    void openDetail(CommonListEntryWithSuggestion item) {
        if(item == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(NearByMapActivity.this, DetailActivity.class);
        // The entry's DataPath is the only thing passed on, under the extra "data_source".
        intent.putExtra("data_source", item.DataPath);
        startActivity(intent);
    }
    
    /**
     * The title's selected state mirrors whether the dropdown is open, and the title click handler
     * toggles by reading it back. INVISIBLE keeps the dropdown's layout space while it is hidden.
     */
    private void setDropdownVisible(boolean visible) {
        titleText.setSelected(visible);
        dropdownLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
    
    /**
     * Receives the result of the reverse geocode that requestAddress starts.
     */
    AddressSearchListener searchListener = new NearByMapAddressListener(this);

    /**
     * Must run before initMap, because initOverlays iterates these four lists. The map centre
     * defaults to the configured city location until a saved centre or onPause replaces it.
     */
    private void loadPlaces() {
        NearbyPlaceSet placeSet = NearbyPlaceSet.getPlaceSet(this);
        sceneList = placeSet.getScenePlaces();
        restaurantList = placeSet.getRestaurantPlaces();
        shoppingList = placeSet.getShoppingPlaces();
        hotelList = placeSet.getHotelPlaces();
        mCenterPosition = WalkThroughConfig.CITY_LOCATION;
    }

    /**
     * Clears every overlay, closes the dropdown and hides the popup, then adds back only the
     * chosen category. The my-location overlay goes first, and only while the locate button is
     * visible, which is true only in SHOW_LOCATION. For example, SITE_TYPE_HOTELS with the button
     * visible leaves the list as [myLocationOverlay, hotelOverlay]. An unknown type leaves the
     * list empty and keeps the old siteType and title.
     */
    private void setSiteType(int type) {
        List<Overlay> list = mapView.getOverlays();
        list.clear();
        setDropdownVisible(false);
        popupView.setVisibility(View.GONE);
        switch (type) {
        case SITE_TYPE_ALL:
            siteType = type;
            if(this.locateButton.getVisibility() == View.VISIBLE) {
                list.add(myLocationOverlay);
            }
            list.add(hotelOverlay);
            list.add(restaurantOverlay);
            list.add(shoppingOverlay);
            list.add(sceneOverlay);
            mapView.invalidate();
            titleText.setText(allItem.getText());
            break;
        case SITE_TYPE_SCENES:
            siteType = type;
            if(this.locateButton.getVisibility() == View.VISIBLE) {
                list.add(myLocationOverlay);
            }
            list.add(sceneOverlay);
            mapView.invalidate();
            titleText.setText(scenesItem.getText());
            break;
        case SITE_TYPE_HOTELS:
            siteType = type;
            if(this.locateButton.getVisibility() == View.VISIBLE) {
                list.add(myLocationOverlay);
            }
            list.add(hotelOverlay);
            mapView.invalidate();
            titleText.setText(hotelsItem.getText());
            break;
        case SITE_TYPE_RESTAURANTS:
            siteType = type;
            if(this.locateButton.getVisibility() == View.VISIBLE) {
                list.add(myLocationOverlay);
            }
            list.add(restaurantOverlay);
            mapView.invalidate();
            titleText.setText(restaurantsItem.getText());
            break;
        case SITE_TYPE_MARKETS:
            siteType = type;
            if(this.locateButton.getVisibility() == View.VISIBLE) {
                list.add(myLocationOverlay);
            }
            list.add(shoppingOverlay);
            mapView.invalidate();
            titleText.setText(marketsItem.getText());
            break;
        default:
            break;
        }
    }

    /**
     * Without a network it only shows the network-error toast, even for a valid item; a null item
     * then does nothing. The site position is passed as the raw lat and lng values. The user's
     * position is passed as E6 integers, and only when it is known.
     */
    void openSiteMap(CommonListEntryWithSuggestion item) {
        if(!NetworkChecker.isNetworkAvailable(this)){
            DialogHelper.makeNetworkErrorToast(this);
        }else if(item == null) {
            return;
        } else {
            Intent intent = new Intent();
            intent.setClass(NearByMapActivity.this, SiteMapActivity.class);
            intent.putExtra("site_name", item.Title);
            intent.putExtra("latitude", item.Location.lat);
            intent.putExtra("longitude", item.Location.lng);
            intent.putExtra("city_name", WalkThroughConfig.CITY_NAME);
            if(myLocation != null) {
                intent.putExtra("latitude_my_location", myLocation.getLatitudeE6());
                intent.putExtra("longitude_my_location", myLocation.getLongitudeE6());
            }
            intent.putExtra("search_mode", true);
            startActivity(intent);
        }
    }

    /**
     * Delegates to LocationUtil and may return null; every caller in this class checks for that.
     */
    private GeoPoint getMyLocation() {                           
        return LocationUtil.getLastKnownLocation(this);
    }
    
    /**
     * Each case sets the zoom, centres on myLocation when it is known, records the mode, and marks
     * exactly one of the five distance texts as selected in the larger text size. For example,
     * DISTANCE_FACTOR_NEAR (2) sets zoom 14 and highlights the third text. An unknown value
     * changes nothing.
     */
    private void setDistanceMode(int type) {
        switch(type) {
        case DISTANCE_FACTOR_NEARBY:
            mCurrentZoomLevel = ZOOM_LEVEL_VERY_NEAR;
            mapController.setZoom(mCurrentZoomLevel);
            if(myLocation != null) {
                mapController.animateTo(myLocation);
            }
            distanceMode = type;
            firstDistanceText.setSelected(true);
            secondDistanceText.setSelected(false);
            thirdDistanceText.setSelected(false);
            fourthDistanceText.setSelected(false);
            fifthDistanceText.setSelected(false);
            firstDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSelected);
            secondDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
            thirdDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
            fourthDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
            fifthDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
            break;
        case DISTANCE_FACTOR_MIDDLE:
            mCurrentZoomLevel = ZOOM_LEVEL_1KM;
            mapController.setZoom(mCurrentZoomLevel);
            if(myLocation != null) {
                mapController.animateTo(myLocation);
            }
            distanceMode = type;
            firstDistanceText.setSelected(false);
            secondDistanceText.setSelected(true);
            thirdDistanceText.setSelected(false);
            fourthDistanceText.setSelected(false);
            fifthDistanceText.setSelected(false);
            firstDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
            secondDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSelected);
            thirdDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
            fourthDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
            fifthDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
            break;
        case DISTANCE_FACTOR_NEAR:
            mCurrentZoomLevel = ZOOM_LEVEL_2KM;
            mapController.setZoom(mCurrentZoomLevel);
            if(myLocation != null) {
                mapController.animateTo(myLocation);
            }
            distanceMode = type;
            firstDistanceText.setSelected(false);
            secondDistanceText.setSelected(false);
            thirdDistanceText.setSelected(true);
            fourthDistanceText.setSelected(false);
            fifthDistanceText.setSelected(false);
            firstDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
            secondDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
            thirdDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSelected);
            fourthDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
            fifthDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
            break;
        case DISTANCE_FACTOR_FAR:
            mCurrentZoomLevel = ZOOM_LEVEL_3KM;
            mapController.setZoom(mCurrentZoomLevel);
            if(myLocation != null) {
                mapController.animateTo(myLocation);
            }
            distanceMode = type;
            firstDistanceText.setSelected(false);
            secondDistanceText.setSelected(false);
            thirdDistanceText.setSelected(false);
            fourthDistanceText.setSelected(true);
            fifthDistanceText.setSelected(false);
            firstDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
            secondDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
            thirdDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
            fourthDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSelected);
            fifthDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
            break;
        case DISTANCE_FACTOR_FARTHEST:
            mCurrentZoomLevel = ZOOM_LEVEL_ALL;
            mapController.setZoom(mCurrentZoomLevel);
            if(myLocation != null) {
                mapController.animateTo(myLocation);
            }
            distanceMode = type;
            firstDistanceText.setSelected(false);
            secondDistanceText.setSelected(false);
            thirdDistanceText.setSelected(false);
            fourthDistanceText.setSelected(false);
            fifthDistanceText.setSelected(true);
            firstDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
            secondDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
            thirdDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
            fourthDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
            fifthDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSelected);
            
            break;
        }
    }
    
    /**
     * Looks up and wires every widget. It must run before initMap, since initOverlays hands
     * mapView and the popup views to each SiteOverlay. Many views also get this activity as their
     * touch listener, so touching any of them closes the dropdown through onTouch.
     */
    private void initViews() {
        textSizeNormal = this.getResources().getDimension(R.dimen.nearby_map_text_distance_size_normal);
        textSizeSelected = this.getResources().getDimension(R.dimen.nearby_map_text_distance_size_selected);
        titleText = (TextView) findViewById(R.id.nearby_map_text_title);
        titleText.setOnClickListener(this);
        titleBar = findViewById(R.id.nearby_map_layout_titlebar);
        titleBar.setOnTouchListener(this);
        dropdownLayout = findViewById(R.id.nearby_map_layout_dropdown);
        allItem = (TextView) findViewById(R.id.nearby_map_text_dropdown_all);
        allItem.setOnClickListener(this);
        scenesItem = (TextView) findViewById(R.id.nearby_map_text_dropdown_scenes);
        scenesItem.setOnClickListener(this);
        hotelsItem = (TextView) findViewById(R.id.nearby_map_text_dropdown_hotels);
        hotelsItem.setOnClickListener(this);
        restaurantsItem = (TextView) findViewById(R.id.nearby_map_text_dropdown_restaurants);
        restaurantsItem.setOnClickListener(this);
        marketsItem = (TextView) findViewById(R.id.nearby_map_text_dropdown_markets);
        marketsItem.setOnClickListener(this);
        distanceLayout = findViewById(R.id.nearby_map_layout_distance);
        distanceLayout.setOnTouchListener(this);
        firstDistanceText = (TextView) findViewById(R.id.nearby_map_text_first);
        firstDistanceText.setOnTouchListener(this);
        firstDistanceText.setOnClickListener(this);
        secondDistanceText = (TextView) findViewById(R.id.nearby_map_text_second);
        secondDistanceText.setOnTouchListener(this);
        secondDistanceText.setOnClickListener(this);
        thirdDistanceText = (TextView) findViewById(R.id.nearby_map_text_third);
        thirdDistanceText.setOnTouchListener(this);
        thirdDistanceText.setOnClickListener(this);
        fourthDistanceText = (TextView) findViewById(R.id.nearby_map_text_fourth);
        fourthDistanceText.setOnTouchListener(this);
        fourthDistanceText.setOnClickListener(this);
        fifthDistanceText = (TextView) findViewById(R.id.nearby_map_text_fifth);
        fifthDistanceText.setOnTouchListener(this);
        fifthDistanceText.setOnClickListener(this);
        locateButton = (ImageButton) findViewById(R.id.nearby_map_btn_locate);
        locateButton.setOnTouchListener(this);
        locateButton.setOnClickListener(this);
        emptyView = findViewById(R.id.nearby_map_img_empty);
        emptyView.setOnTouchListener(this);
        loadingView = findViewById(R.id.nearby_map_layout_loading);
        
        View navigatorBar = findViewById(R.id.navigator_bar);
        navigatorButtons = new Button[navCount];
        navigatorButtons[0] = (Button)navigatorBar.findViewById(R.id.guide);
        navigatorButtons[1] = (Button)navigatorBar.findViewById(R.id.nearby);
        navigatorButtons[2] = (Button)navigatorBar.findViewById(R.id.favorite);
        navigatorButtons[3] = (Button)navigatorBar.findViewById(R.id.more);
        for(int i = 0; i < navCount; i++)
        {
            navigatorButtons[i].setOnClickListener(this);
        }
        // navIndex starts at 0, so this clears tab 0 and marks tab 1 as the current one.
        selectNavTab(1);
        mapView = (MapView) findViewById(R.id.nearby_map_view_map);
        mapView.setOnTouchListener(this);
        
        redMarker = this.getResources().getDrawable(R.drawable.nearby_map_img_marker_red);
        greenMarker = this.getResources().getDrawable(R.drawable.nearby_map_img_marker_green);
        orangeMarker = this.getResources().getDrawable(R.drawable.nearby_map_img_marker_orange);
        blueMarker = this.getResources().getDrawable(R.drawable.nearby_map_img_marker_blue);
        // Inflated without a parent; initMap later adds it to mapView as a child centred in the
        // map.
        popupView = this.getLayoutInflater().inflate(R.layout.site_map_popup, null);
        popupText = (TextView)popupView.findViewById(R.id.site_map_text_popup);
        popupRouteButton = (ImageView)popupView.findViewById(R.id.site_map_btn_show_routes);
        popupView.setVisibility(View.GONE);
    }

    /**
     * Dispatches on the view id. Distance texts and dropdown items log a statistics event and then
     * apply their mode or category. The guide, favorite and more tabs bring MainActivity to the
     * front with navigator_value 0, 2 or 3, without animation. No case handles the nearby tab, so
     * clicking it does nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch(v.getId()){
        case R.id.nearby_map_text_title:
            setDropdownVisible(!titleText.isSelected());
            break;
        case R.id.nearby_map_btn_locate:
            // With no cached position it tries the last known location once more; if that is still
            // null, the map does not move.
            if(this.myLocation != null) {
                mapController.animateTo(myLocation);
            } else {
                myLocation = getMyLocation();
                if(myLocation != null) {
                    mapController.animateTo(myLocation);
                }
            }
            break;
        case R.id.nearby_map_text_first:
            // The five distance texts all log the same event label, and the five dropdown items
            // below share another one, so the statistics count filter use rather than individual
            // choices.
            StatHelper.onEvent(this, "nearby_map", "距离筛选次数");
            setDistanceMode(DISTANCE_FACTOR_NEARBY);
            break;
        case R.id.nearby_map_text_second:
            StatHelper.onEvent(this, "nearby_map", "距离筛选次数");
            setDistanceMode(DISTANCE_FACTOR_MIDDLE);
            break;
        case R.id.nearby_map_text_third:
            StatHelper.onEvent(this, "nearby_map", "距离筛选次数");
            setDistanceMode(DISTANCE_FACTOR_NEAR);
            break;
        case R.id.nearby_map_text_fourth:
            StatHelper.onEvent(this, "nearby_map", "距离筛选次数");
            setDistanceMode(DISTANCE_FACTOR_FAR);
            break;
        case R.id.nearby_map_text_fifth:
            StatHelper.onEvent(this, "nearby_map", "距离筛选次数");
            setDistanceMode(DISTANCE_FACTOR_FARTHEST);
            break;
        case R.id.nearby_map_text_dropdown_all:
            StatHelper.onEvent(this, "nearby_map", "类别筛选次数");
            setSiteType(SITE_TYPE_ALL);
            break;
        case R.id.nearby_map_text_dropdown_scenes:
            StatHelper.onEvent(this, "nearby_map", "类别筛选次数");
            setSiteType(SITE_TYPE_SCENES);
            break;
        case R.id.nearby_map_text_dropdown_hotels:
            StatHelper.onEvent(this, "nearby_map", "类别筛选次数");
            setSiteType(SITE_TYPE_HOTELS);
            break;
        case R.id.nearby_map_text_dropdown_restaurants:
            StatHelper.onEvent(this, "nearby_map", "类别筛选次数");
            setSiteType(SITE_TYPE_RESTAURANTS);
            break;
        case R.id.nearby_map_text_dropdown_markets:
            StatHelper.onEvent(this, "nearby_map", "类别筛选次数");
            setSiteType(SITE_TYPE_MARKETS);
            break;
        case R.id.guide:    
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("navigator_value", 0)
            .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            overridePendingTransition(0, 0);
            break;
        case R.id.favorite:
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("navigator_value", 2)
            .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            overridePendingTransition(0, 0);
            break;
        case R.id.more:
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("navigator_value", 3)
            .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            overridePendingTransition(0, 0);
            break;
        }
    }

    /**
     * loadPlaces, initViews and initMap must run in this order. If initMap finished the activity,
     * the method returns before touching controller-dependent code. Saved values use -1 to mean
     * absent: for example, a bundle with "distance" = 2 restores DISTANCE_FACTOR_NEAR, while a
     * missing key keeps the field default.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.out.println("NearByMapActivity.onCreate()");
        StartupTimer.markStart("nearby");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_map);
        loadPlaces();
        initViews();
        initMap();
        if (isFinishing()) {
            return;
        }
        if(savedInstanceState != null) {
            int mode = savedInstanceState.getInt("display_mode", -1);
            mDisplayMode = mode == -1 ? mDisplayMode : mode;
            int distanceMode = savedInstanceState.getInt("distance", -1);
            this.distanceMode = distanceMode == -1 ? this.distanceMode : distanceMode;
            int siteType = savedInstanceState.getInt("site_type", -1);
            this.siteType = siteType == -1 ? this.siteType : siteType;
            int latitude = savedInstanceState.getInt("map_center_latitude",-1);
            int longitude = savedInstanceState.getInt("map_center_longitude",-1);
            // The saved centre replaces the city default only when both coordinates were stored.
            if(latitude != -1 && longitude != -1) {
                mCenterPosition = new GeoPoint(latitude,longitude);
            }
            int zoomInt = savedInstanceState.getInt("map_zoom_level",-1);
            // restoreSelections puts this zoom back after setDistanceMode overwrites it, so
            // onResume applies the saved zoom rather than the preset's zoom.
            if(zoomInt != -1) {
                mCurrentZoomLevel = zoomInt;
                System.out.println("NearByMapActivity.onCreate() mCurrentZoomLevel:" + mCurrentZoomLevel);
            }
        }
        restoreSelections();
    }

    @Override
    protected void onDestroy() {      
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only the transition animation is affected; the new intent itself is not read.
        overridePendingTransition(0, 0);
        System.out.println("NearByMapActivity.onNewIntent()");
    }

    /**
     * Undoes onResume in reverse: it stops location updates and the map manager, cancels any
     * pending toast and unregisters both receivers, which must be registered at this point or
     * unregisterReceiver throws. Centre and zoom are read from the live map before super.onPause
     * so that onResume and onSaveInstanceState can restore them.
     */
    @Override
    protected void onPause() {
        StatHelper.endPageStat(this);
        if(myLocationOverlay != null) {
            myLocationOverlay.disableMyLocation();
        }
        if(mapManager != null) {
            mapManager.getLocationManager().removeUpdates(locationListener);
            mapManager.stop();
        }
        if(toast != null) {
            toast.cancel();
        }
        unregisterReceiver(connectivityReceiver);
        unregisterReceiver(providersReceiver);
        GeoPoint center = mapView.getMapCenter();
        // Centres beyond 74 degrees of latitude or 179 degrees of longitude fall back to the city
        // location. For example, a latitude of 80000000 E6 (80 degrees) exceeds 74000000 and is
        // replaced.
        if(Math.abs(center.getLatitudeE6()) > 74 * 1000000
                || Math.abs(center.getLongitudeE6()) > 179 * 1000000) {
            center = WalkThroughConfig.CITY_LOCATION;
        }
        mCenterPosition = center;
        mCurrentZoomLevel = mapView.getZoomLevel();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Mirrors onPause: it re-enables my-location drawing, requests updates through the map
        // manager's location manager, and registers one receiver for connectivity changes and one
        // for location-provider changes.
        StatHelper.startPageStat(this);
        StatHelper.onEvent(this, "page_view", "附近页PV");
        if(myLocationOverlay != null) {
            myLocationOverlay.enableMyLocation();
        }
        if(mapManager != null) {           
            mapManager.getLocationManager().requestLocationUpdates(locationListener);
            mapManager.start();
        }
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));       
        registerReceiver(providersReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));

        // Re-centres and re-zooms from the values recorded by onPause or restored in onCreate.
        mapController.animateTo(mCenterPosition);
        mapController.setZoom(mCurrentZoomLevel);

        super.onResume();
        StartupTimer.logElapsed("nearby");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        System.out.println("NearByMapActivity.onSaveInstanceState()");
        super.onSaveInstanceState(outState);
        // These keys match the ones onCreate reads, where -1 stands for an absent value.
        outState.putInt("display_mode", mDisplayMode);
        outState.putInt("distance", distanceMode);
        outState.putInt("site_type", siteType);
        // mCenterPosition holds the centre captured in onPause, or the city location from
        // loadPlaces, so it is not null here.
        outState.putInt("map_center_latitude", mCenterPosition.getLatitudeE6());
        outState.putInt("map_center_longitude", mCenterPosition.getLongitudeE6());
        outState.putInt("map_zoom_level", mCurrentZoomLevel);
        System.out.println("NearByMapActivity.onSaveInstanceState() mCurrentZoomLevel" + mCurrentZoomLevel);
    }

    @Override
    protected void onStop() {
        // Closes the dropdown so it is not still open when the activity comes back.
        setDropdownVisible(false);
        super.onStop();
    }
    
    final void showToast(int resId) {
        // Cancelling the previous toast first keeps repeated errors from queueing one toast after
        // another.
        if (toast != null) { 
            toast.cancel();
        }
        toast = DialogHelper.makeToastFromResource(this, resId);
    }
    
    // 检查状态
    private int checkViewState() {
        // Returns the first failed check in this order: 1 no network, 2 location disabled, 3 no
        // last known position, 4 city not yet known, 5 city does not start with the configured
        // name, and 0 when all pass. Along the way it overwrites myLocation and currentCity. For
        // example, a known position whose current city begins with CITY_NAME gives 0.
        int errorCode = 0;
        if (!NetworkChecker.isNetworkAvailable(this)) {
            errorCode = 1;
        } else {
            // with a working network the empty image is not shown again
            if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                    "nearby_map_show_empty_image", true)) {
                // The preference is written only while it is still true, so later checks do not
                // commit the same value again.
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                        .putBoolean("nearby_map_show_empty_image", false).commit();
            }
            if (!LocationUtil.isLocationEnabled(this)) {
                errorCode = 2;
            } else if ((myLocation = getMyLocation()) == null) {
                errorCode = 3;
            } else {
                currentCity = LocationUtil.getCurrentCity();
                if(TextUtils.isEmpty(currentCity)) {
                    errorCode = 4;
                } else if(!currentCity.startsWith(WalkThroughConfig.CITY_NAME)) {
                    errorCode = 5;
                }
            }
        }
        return errorCode;
    }
    
    /**
     * An index at or beyond navCount is ignored; otherwise the old tab is cleared before the new
     * one is marked and remembered.
     */
    private void selectNavTab(int tabIndex)
    {
        if(tabIndex < navCount)
        {
            navigatorButtons[navIndex].setSelected(false);
            navigatorButtons[tabIndex].setSelected(true);
            navIndex = tabIndex;
        }
    }
    
    /**
     * Maps the error code to a display mode. Code 0 shows the location UI. Codes 1 and 2 show a
     * dialog the first time in the process and a toast after that. For code 1, the empty image
     * appears only until a working network has been seen once, because checkViewState clears the
     * preference. Code 4 shows the loading view while the address lookup runs.
     */
    final void refreshViewState() {
        int errorCode = checkViewState();
        System.out.println("NearByMapActivity.refreshViewState():"+errorCode);
        switch (errorCode) {
        case 0:
            setDisplayMode(NearByMapActivity.DISPLAY_MODE_SHOW_LOCATION);
            break;
        case 1:
            if (!networkErrorShown) {
                DialogHelper.showNetworkDialog(NearByMapActivity.this, 0);
                networkErrorShown = true;
            } else {
                showToast(R.string.nearby_map_network_error);
            }
            if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                    "nearby_map_show_empty_image", true)) {
                setDisplayMode(NearByMapActivity.DISPLAY_MODE_EMPTY);
            } else {
                setDisplayMode(NearByMapActivity.DISPLAY_MODE_NORMAL);
            }
            break;
        case 2:
            if(!gpsErrorShown) {
                DialogHelper.showLocationDialog(NearByMapActivity.this, 0);
                gpsErrorShown = true;
            } else {
                showToast(R.string.nearby_map_gps_error);
            }
            setDisplayMode(NearByMapActivity.DISPLAY_MODE_NORMAL);
            break;
        case 3:
            setDisplayMode(NearByMapActivity.DISPLAY_MODE_NORMAL);
            showToast(R.string.nearby_map_location_error);
            break;
        case 4:
            // city unknown yet: resolve it by reverse geocoding, with a timeout
            timeoutHandler.removeMessages(TIME_OUT_MESSAGE);
            // Removing any pending message first means a repeated call restarts the 15000 ms wait
            // instead of queueing a second timeout.
            timeoutHandler.sendEmptyMessageDelayed(TIME_OUT_MESSAGE, 15000);
            setDisplayMode(NearByMapActivity.DISPLAY_MODE_LOADING);
            requestAddress();
            break;
        case 5:
            setDisplayMode(NearByMapActivity.DISPLAY_MODE_NORMAL);
            showToast(R.string.nearby_map_different_city);
            break;
        }
    }

    /**
     * Code 4 is reached only after getMyLocation returned a non-null position, so myLocation is
     * set here. The search is re-initialised with the map manager and searchListener before each
     * request.
     */
    private void requestAddress() {
        search.init(mapManager, searchListener);
        search.reverseGeocode(this.myLocation);
    }

    /**
     * Builds one SiteOverlay per category: hotels green, scenes red, restaurants orange and
     * shopping blue. Each entry's coordinates are multiplied by 1E6 and truncated to int, so a
     * latitude of 24.4798 becomes 24479800. The entry title is used as both the item title and the
     * snippet. All four overlays share popupView, and each gets its own detail and route click
     * listeners; an empty list yields an overlay with no items.
     */
    private void initOverlays() {
        int i =0;
        // 酒店
        ArrayList<OverlayItem> overlayItems = new ArrayList<OverlayItem>();
        for (i = 0; i < hotelList.size(); i++) {
            CommonListEntryWithSuggestion entry = hotelList.get(i);
            OverlayItem overlayItem = new OverlayItem(new GeoPoint((int)(entry.Location.lat*1E6), (int)(entry.Location.lng*1E6)), entry.Title, entry.Title);
            overlayItems.add(overlayItem);
        }
        hotelOverlay = new SiteOverlay(greenMarker, overlayItems, mapView,popupView,popupText,popupRouteButton);
        hotelOverlay.setOnDetailClickListener(new HotelDetailClickListener(this));
        hotelOverlay.setOnRouteClickListener(new HotelRouteClickListener(this));
        
        // 景点
        overlayItems = new ArrayList<OverlayItem>();
        for (i = 0; i < sceneList.size(); i++) {
            CommonListEntryWithSuggestion sceneEntry = sceneList.get(i);
            OverlayItem overlayItem = new OverlayItem(new GeoPoint((int)(sceneEntry.Location.lat*1E6), (int)(sceneEntry.Location.lng*1E6)), sceneEntry.Title, sceneEntry.Title);
            overlayItems.add(overlayItem);
        }
        sceneOverlay = new SiteOverlay(redMarker, overlayItems, mapView,popupView,popupText,popupRouteButton);
        sceneOverlay.setOnDetailClickListener(new SceneDetailClickListener(this));
        sceneOverlay.setOnRouteClickListener(new SceneRouteClickListener(this));
        
        // 美食
        overlayItems = new ArrayList<OverlayItem>();
        for (i = 0; i < restaurantList.size(); i++) {
            CommonListEntryWithSuggestion entry = restaurantList.get(i);
            OverlayItem overlayItem = new OverlayItem(new GeoPoint((int)(entry.Location.lat*1E6), (int)(entry.Location.lng*1E6)), entry.Title, entry.Title);
            overlayItems.add(overlayItem);
        }
        restaurantOverlay = new SiteOverlay(orangeMarker, overlayItems, mapView,popupView,popupText,popupRouteButton);
        restaurantOverlay.setOnDetailClickListener(new RestaurantDetailClickListener(this));
        restaurantOverlay.setOnRouteClickListener(new RestaurantRouteClickListener(this));
        
        // 购物
        overlayItems = new ArrayList<OverlayItem>();
        for (i = 0; i < shoppingList.size(); i++) {
            CommonListEntryWithSuggestion entry = shoppingList.get(i);
            OverlayItem overlayItem = new OverlayItem(new GeoPoint((int)(entry.Location.lat*1E6), (int)(entry.Location.lng*1E6)), entry.Title, entry.Title);
            overlayItems.add(overlayItem);
        }
        shoppingOverlay = new SiteOverlay(blueMarker, overlayItems, mapView,popupView,popupText,popupRouteButton);
        shoppingOverlay.setOnDetailClickListener(new ShoppingDetailClickListener(this));
        shoppingOverlay.setOnRouteClickListener(new ShoppingRouteClickListener(this));
    }

    /**
     * If the map manager is missing or fails to start, the activity finishes, and onCreate stops
     * there.
     */
    private void initMap() {
        mapManager = LocationUtil.getMapManager(this);
        if (mapManager == null || !mapManager.start()) {
            finish();
            return;
        }
        // The map manager is handed to the base map activity before the controller, the
        // my-location overlay and the site overlays are created from mapView.
        super.initMapActivity(mapManager);
        search = new MKSearch();
        mapController = mapView.getController();
        myLocationOverlay = new MyLocationOverlay(this, mapView);
        initOverlays();
        // The shared popup becomes a child of the map with no geographic anchor, centred by
        // gravity; the site overlays show it and fill in its text.
        mapView.addView(popupView, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER));
        mapView.setBuiltInZoomControls(false);
        mapView.setDrawOverlayWhenZooming(true);
    }

    // 处理定位结果
    LocationListener locationListener = new NearByMapLocationListener(this);
    
    /**
     * Receives TIME_OUT_MESSAGE, which refreshViewState schedules 15000 ms after starting a
     * reverse geocode.
     */
    Handler timeoutHandler = new NearByHandler(this);
    
    /**
     * Two separate instances of the same receiver class, one registered for connectivity changes
     * and one for provider changes, each paired with its own unregisterReceiver call in onPause.
     */
    private BroadcastReceiver connectivityReceiver = new NearByMapRefreshReceiver(this);
    
    private BroadcastReceiver providersReceiver = new NearByMapRefreshReceiver(this);

    @Override
    public void onBackPressed() {
        // Starting the home screen without calling super leaves this activity running in its task
        // instead of finishing it.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Any touch on a view wired in initViews closes the dropdown. Returning false lets the
        // view still handle the event, so clicks and map panning keep working.
        setDropdownVisible(false);
        return false;
    }
}
