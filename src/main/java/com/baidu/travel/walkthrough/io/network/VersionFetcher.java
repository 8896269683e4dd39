/*
 * Fetches version info with d=android and app set to the area code, then parses it into a
 * VersionResponse. Successful fields are copied into the shared VersionResponse.sVersion, and
 * successful results are posted.
 */
package com.baidu.travel.walkthrough.io.network;

import com.google.gson.Gson;
import com.baidu.travel.walkthrough.ServerUrls;
import com.baidu.travel.walkthrough.WalkThroughConfig;
import com.baidu.travel.walkthrough.io.model.VersionResponse;
import com.baidu.travel.walkthrough.util.http.HttpClient;

public class VersionFetcher extends FetchTask {

    public VersionFetcher() {
        super("VersionFetcher");
    }

    @Override
    protected Object parseInBackground(Object httpResult) {
        return parseVersionResponse(httpResult);
    }

    /**
     * Only a successful response is posted. Failed checks stay silent.
     */
    protected void handleResult(VersionResponse version) {
        if (version != null && version.isSuccessful()) {
            version.postResult();
        }
    }

    @Override
    protected void onResult(Object result) {
        handleResult((VersionResponse) result);
    }

    /**
     * Copying errno, msg and data field by field keeps the same sVersion instance, so existing
     * references see the update. sVersion must be non-null. It comes back even when the fetch
     * failed, which may repost old data.
     */
    protected VersionResponse parseVersionResponse(Object httpResult) {
        VersionResponse responseModel = new Gson().fromJson((String) httpResult,
                VersionResponse.class);
        if (responseModel != null && responseModel.isSuccessful()) {
            VersionResponse.sVersion.errno = responseModel.errno;
            VersionResponse.sVersion.msg = responseModel.msg;
            VersionResponse.sVersion.data = responseModel.data;
        }
        return VersionResponse.sVersion;
    }

    @Override
    protected Object performRequest() {
        return HttpClient.getWithParams(ServerUrls.VERSION_CHECK_URL, new String[] {
                "d", "app"
        }, new String[] {
                "android", WalkThroughConfig.CITY_AREA_CODE
        });
    }

    /**
     * Request failures are ignored.
     */
    @Override
    protected void onFailure() {
    }
}
