package com.jalsalia.sdk.util;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * gson helpers that turn response bodies into the model classes. parseBaseMsg* read the "data"
 * member of a {code, msg, data} body.
 */
public class JsonUtils {

	private static final Gson gson = new Gson();

	/**
	 * Returns null for empty text or text that gson cannot read into clazz.
	 */
	public static <T> T parseJson2Obj(String json, Class<T> clazz) {
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		try {
			return gson.fromJson(json, clazz);
		} catch (Exception e) {
			MyLog.error(JsonUtils.class, "parseJson2Obj error: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Reads a JSON array into a list, one element at a time. Text that is not an array throws.
	 */
	public static <T> ArrayList<T> parseJson2List(String json, Class<T> clazz) throws JSONException {
		ArrayList<T> list = new ArrayList<T>();
		if (json == null || json.trim().length() == 0) {
			return list;
		}
		JSONArray array = new JSONArray(json);
		for (int i = 0; i < array.length(); i++) {
			T item = gson.fromJson(array.get(i).toString(), clazz);
			if (item != null) {
				list.add(item);
			}
		}
		return list;
	}

	public static String parseObj2Json(Object obj) {
		return gson.toJson(obj);
	}

	/**
	 * The text of the named member, or null when the body is no object or lacks it.
	 */
	public static String getJson2String(String json, String key) {
		try {
			JSONObject object = new JSONObject(json);
			return object.has(key) ? object.getString(key) : null;
		} catch (Exception e) {
			return null;
		}
	}

	public static <T> T parseBaseMsgJson2Obj(String json, Class<T> clazz) {
		String data = getJson2String(json, "data");
		return data == null ? null : parseJson2Obj(data, clazz);
	}

	public static <T> ArrayList<T> parseBaseMsgJson2List(String json, Class<T> clazz) throws JSONException {
		String data = getJson2String(json, "data");
		return data == null ? null : parseJson2List(data, clazz);
	}
}
