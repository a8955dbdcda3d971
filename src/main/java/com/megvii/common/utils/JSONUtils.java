/*
 * Converts objects to JSON and back through one shared Gson instance.
 */
package com.megvii.common.utils;

import com.google.gson.Gson;

public class JSONUtils {
    private static final Gson gson = new Gson();

    public static String objectToJSON(Object object) {
        return gson.toJson(object);
    }

    public static <T> T jsonToObject(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
