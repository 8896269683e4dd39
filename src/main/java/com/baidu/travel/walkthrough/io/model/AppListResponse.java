/*
 * Keeps one process-wide app list in sAppListResponse, stored as JSON under KEY_APP_LIST in the
 * default shared preferences. init loads that copy and registers it on the EventBus. Each fetched
 * response is checked against it with checkUpdateState, written back with saveListResponseToSp and
 * merged with copyList. The produce method and postResult then publish its data to subscribers.
 * init must run before anything touches sAppListResponse.
 */
package com.baidu.travel.walkthrough.io.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.baidu.travel.walkthrough.ui.event.AppListEvent;
import com.baidu.travel.walkthrough.util.EventBus;
import com.squareup.otto.Produce;

import java.util.ArrayList;

public class AppListResponse extends Response {

    public static final String KEY_APP_LIST = "app_list";

    public static AppListResponse sAppListResponse;

    public AppListData data = new AppListData();

    /**
     * Returns null when nothing is stored, since Gson maps a null string to null. It also returns
     * null when the stored JSON is malformed, because the syntax error is swallowed.
     */
    public static AppListResponse getListResponseFromSp(Context context) {
        String response = PreferenceManager.getDefaultSharedPreferences(context).getString(
                KEY_APP_LIST, null);
        AppListResponse spResponse = null;
        try {
            spResponse = new Gson().fromJson(response, AppListResponse.class);
        } catch (JsonSyntaxException e) {
            /* do nothing. */
        }
        return spResponse;
    }

    /**
     * After this call the singleton is never null, because a missing or unreadable copy falls back
     * to an empty instance. Registering it lets the produce method answer each new subscriber.
     */
    public static void init(Context context) {
        sAppListResponse = getListResponseFromSp(context);
        if (sAppListResponse == null) {
            sAppListResponse = new AppListResponse();
        }
        EventBus.getInstance().register(sAppListResponse);
    }

    public static void saveListResponseToSp(Context context, Response responseToSave) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = sp.edit();
        // Serializes as AppListResponse even though the parameter is typed as Response.
        String jsonStr = new Gson().toJson(responseToSave, AppListResponse.class);
        edit.putString(KEY_APP_LIST, jsonStr).commit();
    }

    /**
     * 
     * @param lastPositiveResult
     *            last Success Result
     * @return true if has update.
     */
    public boolean checkUpdateState(AppListResponse lastPositiveResult) {
        // Example: the last list holds A and B and this one holds A and C. Only C gets isNew, and
        // the method returns true. Removed items alone never raise hasUpdate. With no earlier
        // successful result, every item is flagged and true is returned, even for an empty list.
        if (lastPositiveResult != null && lastPositiveResult.isSuccessful()) {
            // compare diff and mark new items
            for (AppItem appItem : data.items) {
                if (!lastPositiveResult.data.items.contains(appItem)) {
                    appItem.isNew = true;
                    data.hasUpdate = true;
                }
            }
            return data.hasUpdate;
        } else {
            for (AppItem appItem : data.items) {
                appItem.isNew = true;
                data.hasUpdate = true;
            }
            return true;
        }
    }

    /**
     * Failed or null input is ignored. The data reference is shared with updatedModel, not copied.
     * The two null checks guarantee that data and data.items are non-null afterwards.
     */
    public void copyList(AppListResponse updatedModel) {
        if (updatedModel != null && updatedModel.isSuccessful()) {
            this.errno = updatedModel.errno;
            this.msg = updatedModel.msg;
            this.data = updatedModel.data;
            if (data == null) {
                data = new AppListData();
            }
            if (data.items == null) {
                data.items = new ArrayList<AppItem>();
            }
        }
    }

    /**
     * A failed response yields an event holding null data, so subscribers must accept null.
     */
    @Produce
    public AppListEvent getAppList() {
        if (isSuccessful()) {
            return new AppListEvent(data);
        } else {
            return new AppListEvent(null);
        }
    }

    /**
     * Posts data whatever the errno, unlike getAppList.
     */
    public void postResult() {
        EventBus.getInstance().post(new AppListEvent(data));
    }

}
