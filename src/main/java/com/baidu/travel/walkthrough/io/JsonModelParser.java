package com.baidu.travel.walkthrough.io;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.baidu.travel.walkthrough.util.Logger;
import com.baidu.travel.walkthrough.util.StreamUtils;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsonModelParser {
    private static final String TAG = Logger.makeTag(JsonModelParser.class);

    /**
     * Returns null if the stream is empty or the JSON does not fit the class. Parse errors of type
     * JsonSyntaxException are logged, not thrown.
     */
    public static <T> T parseModel(InputStream is, Class<T> modelClass) {
        T dataModel = null;
        String json = StreamUtils.readString(is);
        if (TextUtils.isEmpty(json)) {
            Logger.error(TAG, "read json error");
        } else {
            try {
                dataModel = fromJson(json, modelClass);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return dataModel;
    }

    /**
     * Fast conversion of Json string to Model.
     *
     * @param json       String of Json.
     * @param modelClass Model Class
     * @param <T>        Generic Model Type
     * @return Model of type T.
     */
    public static <T> T fromJson(String json, Class<T> modelClass) {
        return new Gson().fromJson(json, modelClass);
    }

    /**
     * read json text by RegEx, to retrieve the TypeName directly
     */
    private static final String TypeNameRegEx = "\"TypeName\"\\s*:\\s*\"([^\"]+)\"";

    public static String readTypeName(InputStream is) {
        // Reads only until the TypeName pattern appears, so large files need not be read fully.
        // The match is then found again in the text read so far.
        String json = StreamUtils.readUntilMatch(is, TypeNameRegEx);

        if (!TextUtils.isEmpty(json)) {
            Pattern p = Pattern.compile(TypeNameRegEx);
            Matcher m = p.matcher(json);
            if (m.find()) {
                // Group 1 is the quoted value, for example "Scene" from "TypeName" : "Scene".
                // Escaped quotes inside the value are not supported.
                return m.group(1);
            }
        }
        return null;
    }

}
