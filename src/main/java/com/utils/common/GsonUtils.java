/*
 * fromJson and fromJsonList both go through one private method taking a Type, so they share its
 * handling of null, blank and unparsable input.
 */
package com.utils.common;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Json helpers over one shared Gson. Empty or malformed json gives null.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Class<?> cls) {
        // The result is cast unchecked to whatever T the caller expects, so a wrong target type
        // surfaces as a ClassCastException where the value is used.
        return (T) fromJson(json, (Type) cls);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        return fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }

    private static <T> T fromJson(String json, Type type) {
        // Whitespace-only json counts as empty.
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
