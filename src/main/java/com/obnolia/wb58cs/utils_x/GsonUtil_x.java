/*
 * Turns JSON text or parsed trees into objects, and objects back into JSON, through one Gson built
 * once with default settings.
 */
package com.obnolia.wb58cs.utils_x;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GsonUtil_x {
    private static final Gson gson = new Gson();

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> T GsonToBean(JsonElement json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * A list whose elements are really of cls, not Gson's maps.
     */
    public static <T> List<T> GsonToList(JsonElement json, Class<T> cls) {
        // getParameterized builds the List<cls> type at run time, since List<T>.class cannot be
        // written. Without it, erasure would leave the elements as Gson's maps. Null input or a
        // JSON null gives null.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }

    public static String GsonToString(Object object) {
        return gson.toJson(object);
    }
}
