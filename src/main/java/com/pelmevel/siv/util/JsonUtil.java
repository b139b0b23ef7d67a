/*
 * Wraps Gson conversion between JSON text and objects. A null Gson argument selects a shared
 * default that reads YTimestamp values. After reading, each result that implements IJsonObject
 * gets its afterDeserialization hook called.
 */
package com.pelmevel.siv.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelmevel.yfc.date.YTimestamp;

public class JsonUtil {

    /**
     * Only a deserializer is registered, so writing a YTimestamp falls back to Gson's default
     * reflective output.
     */
    private static Gson defaultGson = new GsonBuilder().registerTypeAdapter(YTimestamp.class,
            new YTimestampJsonSupport()).create();

    public static <T> T getObjectFromJson(Gson gson, String json, Class<T> classOfT) {

        // A caller-supplied Gson skips the YTimestamp adapter unless that Gson registers its own.
        if (gson == null) {
            gson = defaultGson;
        }
        T ret = gson.fromJson(json, classOfT);
        // A null result, as from empty JSON, fails instanceof, so null is returned without calling
        // the hook.
        if (ret instanceof IJsonObject) {
            ((IJsonObject) ret).afterDeserialization();
        }

        return ret;
    }

    public static <T> T[] getArrayFromJson(Gson gson, String json, Class<T[]> classOfTArray) {

        if (gson == null) {
            gson = defaultGson;
        }

        T[] ret = gson.fromJson(json, classOfTArray);

        // Each element gets the same hook as a single object does; empty JSON gives null.
        if (ret != null) for (T obj : ret) {
            if (obj instanceof IJsonObject) {
                ((IJsonObject) obj).afterDeserialization();
            }
        }

        return ret;
    }

    public static <T> T[] getArrayFromJson(String json, Class<T[]> classOfTArray) {
        return getArrayFromJson(null, json, classOfTArray);
    }

    public static <T> T getObjectFromJson(String json, Class<T> classOfT) {
        return getObjectFromJson(null, json, classOfT);
    }

    public static String getJsonFromObject(Gson gson, Object obj) {
        if (gson == null) {
            gson = defaultGson;
        }
        return gson.toJson(obj);
    }

    public static String getJsonFromObject(Object obj) {
        return getJsonFromObject(null, obj);
    }

}
