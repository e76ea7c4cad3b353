/*
 * Wraps one shared Gson instance, built without HTML escaping, that turns JSON into objects, maps
 * and typed lists and back.
 */
package com.galretix.business.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 摘要：Gson封装，JSON与对象、Map、List之间的转换
 */
public class GsonUtils {

    // Without HTML escaping, so '=', '&', '<', '>' and quotes stay as they are in the JSON text.
    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /**
     * Does the same as fromJson with a class, through the same shared instance.
     */
    public static <T> T json2Bean(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static String mapToJson(Map<String, ?> map) {
        return gson.toJson(map);
    }

    /**
     * JSON数组转为List，如 ["a","b"] → List&lt;String&gt;
     */
    public static <T> List<T> toList(String json, Class<T> clazz) {
        // A Class alone loses the element type, so TypeToken builds List<clazz> at run time; with
        // plain List.class, Gson would return LinkedTreeMap items for object elements.
        Type type = TypeToken.getParameterized(List.class, clazz).getType();
        return gson.fromJson(json, type);
    }
}
