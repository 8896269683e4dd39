/*
 * Gathers nearby places in four categories: scenes, restaurants, hotels and shopping. The static
 * factory loads four bundled JSON assets through DataModelCache and is the only place the lists
 * are set. The getters hand out those lists as loaded, without copies.
 */
package com.baidu.travel.walkthrough.io.model;

import android.content.Context;

import com.baidu.travel.walkthrough.WalkThroughConfig;
import com.baidu.travel.walkthrough.io.DataModelCache;

import java.util.ArrayList;
import java.util.List;

/**
 * hold all nearby information
 */
public class NearbyPlaceSet {

    /**
     * Any of these four lists can be null when the matching asset has no Infolist.
     */
    private List<CommonListEntryWithSuggestion> mScenePlaces;
    private List<CommonListEntryWithSuggestion> mRestaurantPlaces;
    private List<CommonListEntryWithSuggestion> mHotelPlaces;
    private List<CommonListEntryWithSuggestion> mShoppingPlaces;
    
    /**
     * @return never return null
     */
    public static NearbyPlaceSet getPlaceSet(Context context) {
        NearbyPlaceSet set = new NearbyPlaceSet();
        SceneList sceneModel = DataModelCache.loadModelAs(
                WalkThroughConfig.SCENE_POT_JSON_PATH,
                context.getAssets(), SceneList.class);
        CommonListModelWithSuggestion hotelList = DataModelCache.loadModelAs(
                WalkThroughConfig.HOTEL_JSON_PATH,
                context.getAssets(), CommonListModelWithSuggestion.class);
        CommonListModelWithSuggestion restaurantList = DataModelCache.loadModelAs(
                WalkThroughConfig.RESTAURANT_JSON_PATH,
                context.getAssets(), CommonListModelWithSuggestion.class);
        CommonListModelWithSuggestion shoppingList = DataModelCache.loadModelAs(
                WalkThroughConfig.SHOPPING_JSON_PATH,
                context.getAssets(), CommonListModelWithSuggestion.class);
        // Scene entries are copied into a new list because a SceneList's list of SceneEntry cannot
        // be assigned to a list of the wider entry type. When its Infolist is null, mScenePlaces
        // stays null.
        if (sceneModel.Infolist != null) {
            set.mScenePlaces = new ArrayList<CommonListEntryWithSuggestion>(sceneModel.Infolist.size());
            for (SceneEntry sceneEntry: sceneModel.Infolist) {
                set.mScenePlaces.add(sceneEntry);
            }
        }
        // These three lists are the models' own lists, so changes made through the getters reach
        // the loaded models.
        set.mRestaurantPlaces = restaurantList.Infolist;
        set.mHotelPlaces = hotelList.Infolist;
        set.mShoppingPlaces = shoppingList.Infolist;
        return set;
    }
    
    public List<CommonListEntryWithSuggestion> getHotelPlaces() {
        return mHotelPlaces;
    }

    public List<CommonListEntryWithSuggestion> getRestaurantPlaces() {
        return mRestaurantPlaces;
    }

    public List<CommonListEntryWithSuggestion> getScenePlaces() {
        return mScenePlaces;
    }

    public List<CommonListEntryWithSuggestion> getShoppingPlaces() {
        return mShoppingPlaces;
    }
}
