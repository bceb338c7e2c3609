/*
 * Gson helpers for converting between JSON text and objects.
 */
package com.jalsalia.vshhc.base.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class JsonUtils {

    /**
     * json数组解析为对象列表.
     */
    public static <T> ArrayList<T> parseJson2List(String json, Class<T> clazz) {
        Gson gson = new Gson();
        ArrayList<T> list = new ArrayList<T>();
        // The input must be a JSON array, because an object or another value makes getAsJsonArray
        // throw; each element is then bound separately to clazz.
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (JsonElement element : array) {
            list.add(gson.fromJson(element, clazz));
        }
        return list;
    }

    public static String parseObj2Json(Object obj) {
        return new Gson().toJson(obj);
    }
}
