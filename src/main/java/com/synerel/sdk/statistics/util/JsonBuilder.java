/*
 * Turns string key-value pairs into a JSON object string, with varargs and list overloads that use
 * the same logic. Null or empty input returns null. A JSONException is printed and also leads to a
 * null result.
 */
package com.synerel.sdk.statistics.util;

import android.util.Pair;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {
    @SafeVarargs
    public static String buildJson(Pair<String, String>... array) {
        if (array == null || array.length == 0) {
            return null;
        } else {
            String json = null;
            try {
                JSONObject jsonObject = new JSONObject();
                for (Pair<String, String> pair : array) {
                    // A later pair with the same key overwrites the earlier one: ("a","1") then
                    // ("a","2") gives {"a":"2"}. A null value leaves the key out.
                    jsonObject.put(pair.first, pair.second);
                }
                json = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
    }

    public static String buildJson(List<Pair<String, String>> list) {
        if (list == null || list.size() == 0) {
            return null;
        } else {
            String json = null;
            try {
                JSONObject jsonObject = new JSONObject();
                for (Pair<String, String> pair : list) {
                    // Duplicate keys behave the same as in the varargs overload: the last pair in
                    // list order wins.
                    jsonObject.put(pair.first, pair.second);
                }
                json = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
    }
}
