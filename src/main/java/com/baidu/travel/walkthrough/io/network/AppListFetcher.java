/*
 * Fetches the app list for the configured city area code and parses the JSON. It merges the result
 * into the shared AppListResponse singleton, then posts it when successful. AppListResponse.init
 * must run first.
 */
package com.baidu.travel.walkthrough.io.network;

import android.content.Context;

import com.google.gson.Gson;
import com.baidu.travel.walkthrough.WalkThroughConfig;
import com.baidu.travel.walkthrough.ServerUrls;
import com.baidu.travel.walkthrough.io.model.AppListResponse;
import com.baidu.travel.walkthrough.util.http.HttpClient;

public class AppListFetcher extends FetchTask {

    private Context context;

    public AppListFetcher(Context context) {
        super("AppListFetcher");
        this.context = context;
    }

    @Override
    protected Object parseInBackground(Object httpResult) {
        return parseAppList(httpResult);
    }

    /**
     * Only a successful list is posted, so subscribers never get an event from this path after a
     * failure.
     */
    protected void handleResult(AppListResponse appList) {
        if (appList != null && appList.isSuccessful()) {
            appList.postResult();
        }
    }

    @Override
    protected void onResult(Object result) {
        handleResult((AppListResponse) result);
    }

    @Override
    protected Object performRequest() {
        return HttpClient.getWithParams(ServerUrls.APP_LIST_URL, new String[] {
            "app"
        }, new String[] {
            WalkThroughConfig.CITY_AREA_CODE
        });
    }

    /**
     * Only a successful response that checkUpdateState marks as updated is saved and merged.
     * Because the check sets isNew first, the flags are saved too. The singleton comes back even
     * when this fetch failed, so onResult may repost the previous list.
     */
    protected AppListResponse parseAppList(Object httpResult) {
        AppListResponse responseModel = new Gson().fromJson((String) httpResult,
                AppListResponse.class);
        if (responseModel != null && responseModel.isSuccessful()) {
            if (responseModel.checkUpdateState(AppListResponse.sAppListResponse)) {
                AppListResponse.saveListResponseToSp(context, responseModel);
                AppListResponse.sAppListResponse.copyList(responseModel);
            }
        }
        return AppListResponse.sAppListResponse;
    }

    /**
     * Failures are ignored and nothing is posted.
     */
    @Override
    protected void onFailure() {
    }
}
