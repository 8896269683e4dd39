/*
 * Checks that DataModelCache.preload finds the page type of each bundled json_data file in the
 * background. It stores each type in the "datatype" preferences under the hash of the file's data
 * path, and leaves out travel_guide.json. A later process takes the stored type from the
 * preferences.
 */
package com.baidu.travel.walkthrough.io;

import android.app.Application;
import android.content.SharedPreferences;
import android.support.v4.util.SparseArrayCompat;

import com.baidu.travel.walkthrough.PageType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DataModelCacheTest {

    /** A new process: the caches are static, the preferences stay. */
    @After
    public void newProcess() throws Exception {
        // Each field name pairs with the value at the same index in fresh; typePrefs goes back to
        // null.
        String[] fields = {"preloadDone", "typeCache", "modelCache", "typePrefs"};
        Object[] fresh = {new AtomicBoolean(false), new SparseArrayCompat<PageType>(), new SparseArrayCompat<Object>(), null};
        for (int i = 0; i < fields.length; i++) {
            Field f = DataModelCache.class.getDeclaredField(fields[i]);
            f.setAccessible(true);
            f.set(null, fresh[i]);
        }
    }

    private static String key(String source) {
        // The same key the cache writes, the decimal hashCode of the data path, so the test can
        // read or plant the entry for one file.
        return String.valueOf(DataModelCache.toDataPath(source).hashCode());
    }

    @Test
    public void pageTypesAreReadOnceAndRememberedAcrossStarts() throws Exception {
        newProcess();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("datatype", 0);
        DataModelCache.preload(app);
        // Preload runs off the test thread, so this polls for the done flag up to 500 times at 20
        // ms, ten seconds in all.
        for (int i = 0; i < 500 && !prefs.getBoolean("datatype_cache_done", false); i++) {
            Thread.sleep(20);
        }
        assertTrue(prefs.getBoolean("datatype_cache_done", false));
        for (String file : app.getAssets().list("json_data")) {
            // The file name is the assertion message, so a failure names the asset.
            assertEquals(file, !file.equals("travel_guide.json"), prefs.contains(key(file)));
        }
        assertEquals("SCENE", prefs.getString(key("scene_list.json"), null));

        // Planting HISTORY and getting HISTORY back after a restart shows that the stored type is
        // used.
        prefs.edit().putString(key("tips.json"), "HISTORY").commit();
        newProcess();
        DataModelCache.preload(app);
        assertEquals(PageType.HISTORY, DataModelCache.loadDataType("json_data/tips.json", app.getAssets()));
    }
}
