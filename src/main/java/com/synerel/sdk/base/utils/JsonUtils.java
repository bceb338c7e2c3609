package com.synerel.sdk.base.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * Gson helpers; an object text that does not parse gives null, a list text throws JSONException.
 */
public class JsonUtils {

	private static final Gson sGson = new Gson();

	public static <T> T parseJson2Obj(String json, Class<T> clazz) {
		try {
			return sGson.fromJson(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Text that is not a JSON array of clazz objects throws JSONException.
	 */
	public static <T> ArrayList<T> parseJson2List(String json, Class<T> clazz) throws JSONException {
		try {
			JsonArray array = new JsonParser().parse(json).getAsJsonArray();
			ArrayList<T> list = new ArrayList<T>();
			for (JsonElement element : array) {
				list.add(sGson.fromJson(element, clazz));
			}
			return list;
		} catch (Exception e) {
			throw new JSONException(String.valueOf(e.getMessage()));
		}
	}

	public static String parseObj2Json(Object obj) {
		return sGson.toJson(obj);
	}
}
