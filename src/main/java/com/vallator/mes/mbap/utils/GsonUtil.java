package com.vallator.mes.mbap.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class GsonUtil {
    private static final Gson gson = new Gson();

    /**
     * A JSON object as a map (numbers as Double), or null when the text is not one.
     */
    public static Map<String, Object> gsonToMaps(String json) {
        try {
            return gson.fromJson(json, new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    public static <T> T gsonToBean(String json, Class<T> cls) {
        return json == null ? null : gson.fromJson(json, cls);
    }
}
