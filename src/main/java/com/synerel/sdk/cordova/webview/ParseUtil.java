/*
 * Turns JSON replies of the form {code, msg, data} into a BaseJsResponse, and reads query
 * parameters from router URIs. parse2JsObj accepts code 1 or 200, returns the "data" object as a
 * JSON string with the code set to 1, and throws with "msg" for any other code. The URI helpers
 * parse with URLEncodedUtils and fall back to URLExceptionParser when that throws.
 */
package com.synerel.sdk.cordova.webview;

import android.text.TextUtils;

import com.synerel.sdk.cordova.webview.jsmodel.BaseJsResponse;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseUtil {

	/**
	 * 判断数据是否为JSON格式
	 * 
	 * @param jsonData
	 * @return
	 * @throws Exception
	 */
	private static JSONObject validateJson(String jsonData) throws Exception {
		boolean isJsonData = validate(jsonData);
		try {
			// Empty input and "{}" (after trimming) give null rather than an exception.
			if (isJsonData && !TextUtils.isEmpty(jsonData) && !jsonData.trim().equals("{}")) {
				return new JSONObject(jsonData);
			}
		} catch (JSONException ex) {
			// The JSONException's message is dropped; callers get a plain Exception.
			throw new Exception();
		}
		return null;
	}

	/**
	 * 预留的格式校验，目前总是通过
	 * 
	 * @param jsonData
	 * @return
	 */
	private static boolean validate(String jsonData) throws Exception {
		return true;
	}

	/**
	 * 数据解析
	 * 
	 * @param resultString
	 * 
	 */
	public static BaseJsResponse<String> parse2JsObj(String resultString) throws Exception {
		if (resultString == null) {
			return null;
		} else {
			JSONObject json = validateJson(resultString);
			if (json != null) {
				String message;
				int retCode;
				try {
					// A reply missing "code" or "msg", or with a non-integer code, ends in "json
					// parse error".
					retCode = json.getInt("code");
					message = json.getString("msg");
				} catch (JSONException e) {
					throw new Exception("json parse error");
				}

				// For example, {"code":200,"msg":"ok","data":{"a":1}} gives code 1, msg "ok" and
				// data "{\"a\":1}". {"code":0,"msg":"fail"} throws Exception("fail").
				if (retCode == 1 || retCode == 200) {
					JSONObject data = null;
					try {
						// "data" must be a JSON object; if it is missing or is an array, this
						// throws.
						data = json.getJSONObject("data");
					} catch (JSONException e) {
						throw new Exception("json parse error had no data");
					}
					if (data != null) {
						String dataText = data.toString();
						if (!TextUtils.isEmpty(dataText)) {
							BaseJsResponse<String> response = new BaseJsResponse<String>();
							response.setCode(1);
							response.setMsg(message);
							response.setData(dataText);
							return response;
						}
					}
				} else {
					throw new Exception(message);
				}
			}

		}
		// Reached for empty or "{}" input, which produce null.
		return null;
	}

	/**
	 * 返回的字符串中参数
	 * 
	 * @param routerUri
	 * @param parm
	 * @return
	 */
	public static String getParmByName(URI routerUri, String parm) {
		List<NameValuePair> listParams = null;
		try {
			// URLEncodedUtils reads the URI's query. If that throws, the URLExceptionParser result
			// is returned, or null if the parser fails as well.
			listParams = URLEncodedUtils.parse(routerUri, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			try {
                URLExceptionParser urlExceptionParser = new URLExceptionParser(routerUri.toString());
				String resultParm = urlExceptionParser.getParameter(parm);
				System.out.print(resultParm);
				return resultParm;
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		String parm_last_value = null;
		if (listParams != null) {
			for (NameValuePair nameValuePair : listParams) {
				// Names must match exactly. With duplicates the last one wins, so "?a=1&a=2" gives
				// "2"; an absent name gives null.
				if (nameValuePair.getName().equals(parm)) {
					parm_last_value = nameValuePair.getValue();
				}
			}
		}
		return parm_last_value;
	}

	/**
	 * 获得地址栏参数
	 *
	 * @param routerUri
	 * @return
	 */
	public static Map<String, String> getParmListByName(URI routerUri) {

		Map<String, String> paramMap = null;
		try {
			List<NameValuePair> listParams = URLEncodedUtils.parse(routerUri, "UTF-8");
			if (listParams != null) {
				// A TreeMap keeps keys sorted, and a repeated name keeps its last value. The map
				// stays null if both parsers fail.
				paramMap = new TreeMap<String, String>();
				for (NameValuePair nameValuePair : listParams) {
					paramMap.put(nameValuePair.getName(), nameValuePair.getValue());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
                URLExceptionParser urlExceptionParser = new URLExceptionParser(routerUri.toString());
				paramMap = urlExceptionParser.getParams();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return paramMap;
	}
}
