/*
 * Loads model objects from JSON files in the app assets under json_data and keeps them in memory,
 * keyed by the hash of the full asset path. loadModel first gets the page type of a source through
 * loadDataType, which reads only the TypeName text of the file. It then maps that type to a model
 * class with modelClassOf and parses the file with loadModelAs. Page types are held in an
 * in-memory sparse array and mirrored into a shared preferences file named "datatype". preload
 * restores that file and, if it lacks the done flag, starts a background scan that fills both
 * caches through cacheDataType and ends with markPreloadDone, which relies on the typePrefs that
 * only restoreTypeCache sets.
 */
package com.baidu.travel.walkthrough.io;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;

import com.baidu.travel.walkthrough.PageType;
import com.baidu.travel.walkthrough.PageTypeLookup;
import com.baidu.travel.walkthrough.io.model.CommonDetailModel;
import com.baidu.travel.walkthrough.io.model.CommonListModel;
import com.baidu.travel.walkthrough.io.model.CommonListModelWithAttach;
import com.baidu.travel.walkthrough.io.model.CommonListModelWithSuggestion;
import com.baidu.travel.walkthrough.io.model.NoteDetailModel;
import com.baidu.travel.walkthrough.io.model.NoteListModel;
import com.baidu.travel.walkthrough.io.model.QuestionModel;
import com.baidu.travel.walkthrough.io.model.RouteDetailModel;
import com.baidu.travel.walkthrough.io.model.SceneList;
import com.baidu.travel.walkthrough.io.model.StreamInfoModel;
import com.baidu.travel.walkthrough.io.model.WeatherModel;
import com.baidu.travel.walkthrough.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class DataModelCache {

    /**
     * Package-visible so that DataTypePreloadTask logs under the same tag.
     */
    static final String TAG = Logger.makeTag(DataModelCache.class);
    /**
     * Null until restoreTypeCache runs; while it is null, cacheDataType keeps types in memory
     * only.
     */
    private static SharedPreferences typePrefs = null;
    /**
     * Set by markPreloadDone, or by preload when the stored done flag is found; once true, preload
     * no longer reads preferences.
     */
    private static AtomicBoolean preloadDone = new AtomicBoolean(false);
    /**
     * Shared by loadModel and loadModelAs, so a model stored by one is returned by the other for
     * the same path.
     */
    private static volatile SparseArrayCompat<Object> modelCache = new SparseArrayCompat<Object>();
    /**
     * Written by the preload task on a background thread as well as by callers, so loadDataType
     * and cacheDataType lock on this object.
     */
    private static volatile SparseArrayCompat<PageType> typeCache = new SparseArrayCompat<PageType>();

    /**
     * Types not listed fall to default and give null, and loadModel then returns null without
     * parsing; for example HOTEL yields CommonListModelWithSuggestion.
     */
    private static Class<?> modelClassOf(PageType type) {
        Class<?> modelClass = null;
        switch (type) {
            case SCENE:
                modelClass = SceneList.class;
                break;
            case RESTAURANT:
            case SHOPPING:
            case HOTEL:
                modelClass = CommonListModelWithSuggestion.class;
                break;
            case SNACK:
            case SPECIALTY:
                modelClass = CommonListModelWithAttach.class;
                break;
            case NOTE:
                modelClass = NoteListModel.class;
                break;
            case ROUTE:
                modelClass = CommonListModel.class;
                break;
            case REACHANDLEAVE:
            case TRAFFIC:
            case GOODSLIST:
            case BESTTIME:
            case TIPS:
            case PHONE:
            case ACTIVITY:
            case HISTORY:
            case ARTS:
                modelClass = StreamInfoModel.class;
                break;
            case QUESTION:
                modelClass = QuestionModel.class;
                break;

            case WEATHER:
                modelClass = WeatherModel.class;
                break;
            case SCENE_DETAIL:
            case RESTAURANT_DETAIL:
            case SHOPPING_DETAIL:
            case HOTEL_DETAIL:
                modelClass = CommonDetailModel.class;
                break;
            case NOTE_DETAIL:
                modelClass = NoteDetailModel.class;
                break;
            case ROUTE_DETAIL:
                modelClass = RouteDetailModel.class;
                break;
            default:
                break;
        }
        return modelClass;
    }

    /**
     * Loads the model of a json_data source, choosing the model class from its PageType.
     * Loaded models are cached by path.
     */
    public static Object loadModel(String datasource, AssetManager amgr) {
        Object dataModel = null;
        // An empty or null source is only logged, and null is returned.
        if (TextUtils.isEmpty(datasource)) {
            Logger.error(TAG, "datasource is empty : " + datasource);
        } else {
            // For example "beijing.json" becomes "json_data/beijing.json", so both spellings share
            // one cache entry.
            String path = toDataPath(datasource);
            int parameterHash = hashKey(path);
            dataModel = modelCache.get(parameterHash);

            if (dataModel == null) {// cache miss, load data
                Logger.debug(TAG, "miss data model cache : " + path);

                InputStream is = null;
                try {
                    is = amgr.open(path);
                    // The stream is not read here, and loadDataType and loadModelAs open their
                    // own; a missing asset throws IOException, which is caught below and leaves
                    // the result null.
                    if (is != null) {
                        // The path already starts with json_data, so toDataPath inside
                        // loadDataType leaves it unchanged and the same hash key is used.
                        PageType pt = loadDataType(path, amgr);
                        Class<?> modelClass = null;
                        try {
                            if (pt != null) {
                                modelClass = modelClassOf(pt);
                            }
                        }catch (ClassCastException e) {
                            e.printStackTrace();
                        }
                        if (modelClass != null) {
                            dataModel = loadModelAs(path, amgr, modelClass);
                        }

                        // Only non-null models are stored, so a failed load is tried again on the
                        // next call.
                        if (dataModel != null) {
                            modelCache.put(parameterHash, dataModel);
                        }
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                Logger.debug(TAG, "hit data model cache : " + path);
            }
        }
        return dataModel;
    }

    /**
     * A cache hit returns whatever object is stored for the path, cast to T without a check, so a
     * path must always be requested with the same model class.
     */
    @SuppressWarnings("unchecked")
    public static <T> T loadModelAs(String datasource, AssetManager amgr,
                                    Class<T> modelClass) {
        T dataModel = null;
        if (TextUtils.isEmpty(datasource)) {
            Logger.error(TAG, "datasource is empty : " + datasource);
        } else {
            String path = toDataPath(datasource);
            int parameterHash = hashKey(path);
            dataModel = (T) modelCache.get(parameterHash);

            if (dataModel == null) {// cache miss, load data
                Logger.debug(TAG, "miss data model cache : " + path);

                InputStream is = null;
                try {
                    is = amgr.open(path);
                    if (is != null) {
                        // parseModel gives null for empty or malformed JSON, and nothing is then
                        // cached.
                        dataModel = JsonModelParser.parseModel(is, modelClass);
                    }
                    if (dataModel != null) {
                        modelCache.put(parameterHash, dataModel);
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                Logger.debug(TAG, "hit data model cache : " + path);
            }
        }
        return dataModel;
    }

    /**
     * 获取json数据完整路径
     * @param datasource 代表json资源数据的最后一个字段
     * @return 返回toDataPath()算出来的完整路径
     */
    public static String toDataPath(String datasource) {
        // Null or empty input and paths already starting with json_data are returned unchanged.
        return !TextUtils.isEmpty(datasource) && !datasource.startsWith("json_data")
                ? "json_data" + File.separator + datasource : datasource;
    }

    /**
     * On a first launch the preferences are empty, so restoreTypeCache returns false and the scan
     * task starts; on a later launch the stored flag makes it return true and only the done flag
     * is set.
     */
    public static void preload(Context context) {
        if (!preloadDone.get() && !restoreTypeCache(context)) {
            new DataTypePreloadTask(context).execute();
        } else {
            preloadDone.set(true);
        }
    }

    /**
     * Reads the PageType of a json_data source from its TypeName and caches it.
     */
    public static PageType loadDataType(String datasource, AssetManager amgr) {
        // Reads the file only up to its TypeName match instead of parsing the whole JSON; the
        // result is null for empty input, a missing asset, no TypeName, or a name PageTypeLookup
        // does not know.
        PageType type = null;
        if (TextUtils.isEmpty(datasource)) {
            Logger.error(TAG, "datasource is empty : " + datasource);
        } else {
            String path = toDataPath(datasource);
            int parameterHash = hashKey(path);
            // The preload task may be storing types at the same time, under the same lock.
            synchronized (typeCache) {
                // Reading under the lock keeps this from racing with a put made by the preload
                // task.
                type = typeCache.get(parameterHash);
            }

            if (type == null) {
                InputStream is = null;
                try {
                    is = amgr.open(path);
                    String typeName = JsonModelParser.readTypeName(is);
                    if (!TextUtils.isEmpty(typeName)) {
                        type = PageTypeLookup.findType(typeName);
                        Logger.debug(TAG, String.format("get data type from file: key[%s] value[%s]", parameterHash, type));
                        // Stores the type in memory and, once typePrefs is set, in preferences, so
                        // the next call and the next launch skip reading the file.
                        cacheDataType(path, typeName);
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                Logger.debug(TAG, String.format("hit data type cache : key[%s] value[%s]", parameterHash, type));
            }
        }
        return type;
    }

    /**
     * Package-visible for DataTypePreloadTask; names that PageTypeLookup does not know are
     * ignored. An entry that already exists is kept in both memory and preferences, so the first
     * type recorded for a path stays.
     */
    static PageType cacheDataType(String path, String typeName) {
        PageType pageType = PageTypeLookup.findType(typeName);
        int parameterHash = hashKey(path);
        if (pageType != null) {
            synchronized (typeCache) {
                if (typeCache.get(parameterHash) == null) {
                    typeCache.put(parameterHash, pageType);
                }
            }
            if (typePrefs != null && !typePrefs.contains(String.valueOf(parameterHash))) {
                Logger.debug(TAG, String.format("add data type to file cache : key[%s] value[%s]", parameterHash, pageType.name()));
                // The key is the decimal string of the hash and the value is the enum name, the
                // form restoreTypeCache reads back with Integer.parseInt and PageType.valueOf;
                // commit writes before returning.
                typePrefs.edit().putString(String.valueOf(parameterHash), pageType.name()).commit();
            }
        }
        return pageType;
    }

    /**
     * Same rule as toDataPath, with the json_attach prefix.
     */
    public static String toAttachPath(String datasource) {
        return !TextUtils.isEmpty(datasource) && !datasource.startsWith("json_attach")
                ? "json_attach" + File.separator + datasource : datasource;
    }

    /**
     * Loads every stored type into typeCache and returns whether the done flag was stored; preload
     * calls it before it starts any scan task.
     */
    private static boolean restoreTypeCache(Context context) {
        typePrefs =
                context.getSharedPreferences("datatype", Context.MODE_APPEND);
        Map<String, ?> cache = typePrefs.getAll();
        // This local shadows the static flag, which is not changed here.
        boolean preloadDone = false;
        for (String key : cache.keySet()) {
            Object value = cache.get(key);
            Logger.debug(TAG, String.format("preload cache data type : key[%s] value[%s]", key, value.toString()));
            // The flag entry is kept out of type parsing; every other entry is a numeric key with
            // an enum name.
            if ("datatype_cache_done".equals(key)) {
                preloadDone = typePrefs.getBoolean("datatype_cache_done", false);
            } else {
                if (value instanceof String) {
                    typeCache.put(Integer.parseInt(key), PageType.valueOf((String) value));
                }
            }
        }
        Logger.debug(TAG, "data type cache done : " + preloadDone);
        return preloadDone;
    }

    private static int hashKey(String path) {
        // String.hashCode is fixed by the Java specification, so keys stored in preferences still
        // match on later launches.
        return path.hashCode();
    }

    static void markPreloadDone() {
        // Persisting the flag lets later launches skip the asset scan.
        typePrefs.edit().putBoolean("datatype_cache_done", true).commit();
        preloadDone.set(true);
    }

}
