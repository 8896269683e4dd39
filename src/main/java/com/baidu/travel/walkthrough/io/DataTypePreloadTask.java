/*
 * Runs in the background and walks each asset directly under json_data, reading only its TypeName
 * and recording the page type through DataModelCache.cacheDataType, then marks the preload done;
 * DataModelCache.preload starts it.
 */
package com.baidu.travel.walkthrough.io;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.baidu.travel.walkthrough.util.Logger;

import java.io.IOException;
import java.io.InputStream;

class DataTypePreloadTask extends AsyncTask<Void, Void, Void> {
    private Context context;

    public DataTypePreloadTask(Context context) {
        // Holds the application context rather than the one passed in, so the task keeps no
        // shorter-lived context alive.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... params) {
        Logger.debug(DataModelCache.TAG, "start fetch data type in background");
        AssetManager assetMgr = context.getAssets();
        try {
            // The names listed are relative to json_data, so toDataPath adds the prefix back.
            String[] datasources = assetMgr.list("json_data");
            for (String datasource : datasources) {
                String path = DataModelCache.toDataPath(datasource);
                // read as text file to retrieve the TypeName
                InputStream is = assetMgr.open(path);
                String typeName = JsonModelParser.readTypeName(is);
                if (!TextUtils.isEmpty(typeName)) {
                    DataModelCache.cacheDataType(path, typeName);
                }
            }
            // Reached only when every file was read without an IOException; otherwise the flag
            // stays unset and the next preload scans again.
            DataModelCache.markPreloadDone();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
