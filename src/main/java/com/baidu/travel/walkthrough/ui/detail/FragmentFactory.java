/*
 * Maps a data source path to the fragment that displays it. createFragment asks DataModelCache to
 * resolve the source's PageType from the given assets, and createFragmentForType picks a fragment
 * class for that type. The source string is handed to the new fragment so it can load its own
 * content. The result is null for an empty source, an unresolved type, or a type with no case.
 */
package com.baidu.travel.walkthrough.ui.detail;

import android.content.res.AssetManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.baidu.travel.walkthrough.PageType;
import com.baidu.travel.walkthrough.io.DataModelCache;
import com.baidu.travel.walkthrough.ui.NoteDetailFragment;
import com.baidu.travel.walkthrough.ui.RouteDetailFragment;
import com.baidu.travel.walkthrough.ui.ShoppingGuideFragment;
import com.baidu.travel.walkthrough.ui.WeatherFragment;
import com.baidu.travel.walkthrough.util.Logger;

public class FragmentFactory {
    private static final String TAG = Logger.makeTag(FragmentFactory.class);

    /**
     * The nine list types share CommonListFragment; detail and stream types also pass the type on,
     * so one fragment class can vary by type. Any type not named here reaches default and returns
     * null.
     */
    private static Fragment createFragmentForType(PageType datatype,String datasource) {
        Fragment fragment=null;
        switch (datatype) {
        case SCENE:
        case RESTAURANT:
        case SNACK:
        case SHOPPING:
        case SPECIALTY:
        case HOTEL:
        case NOTE:
        case ROUTE:
        case QUESTION:
            fragment=CommonListFragment.newInstance(datasource);
            break;

        case SCENE_DETAIL:
        case RESTAURANT_DETAIL:
        case SHOPPING_DETAIL:
        case HOTEL_DETAIL:
            fragment=CommonDetailFragment.newInstance(datasource, datatype);
            break;
        case NOTE_DETAIL:
            fragment=NoteDetailFragment.newInstance(datasource);
            break;
        case ROUTE_DETAIL:
            fragment=RouteDetailFragment.newInstance(datasource);
            break;
        case WEATHER:
            fragment=WeatherFragment.newInstance(datasource);
            break;
        case ACTIVITY:
        case ARTS:
        case BESTTIME:
        case HISTORY:
        case PHONE:
        case TRAFFIC:
        case VISA:
        case TIPS:
        case GOODSLIST:
        case REACHANDLEAVE:
        case SHOPPING_GUIDE_DETAIL:
            // StreamFragment needs the type because it picks its title layout and its list
            // flattening from it.
            fragment=StreamFragment.newInstance(datasource, datatype);
            break;

        case SHOPPING_GUIDE:
            fragment=ShoppingGuideFragment.newInstance(datasource);
            break;
        default:
            break;
        }
        return fragment;
    }

    /**
     * Callers must handle null. An empty or null datasource is only logged, without touching
     * assets, and a null type from loadDataType skips creation entirely.
     */
    public static Fragment createFragment(String datasource,AssetManager assets) {
        Fragment fragment=null;
        if (TextUtils.isEmpty(datasource)) {
            Logger.warn(TAG, "datasource is empty : "+datasource);
        } else {
            PageType datatype=DataModelCache.loadDataType(datasource, assets);
            Logger.debug(TAG, "datatype : "+datatype);
            if (datatype!=null) {
                fragment=createFragmentForType(datatype, datasource);
            }
        }
        return fragment;
    }
}
