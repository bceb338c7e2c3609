/*
 * Sends GET, POST and DELETE requests through BaseAPI, either for a PlatformApi or for a raw URL,
 * and maps the JSON replies into typed results. The public String methods return the raw body and
 * let BaseAPI's exceptions through, while the private get and post wrap them in JalsaLiaException
 * and pass the body to validateJson. The parse2 helpers then read the envelope keys code, msg and
 * data: parse2Obj and parse2List throw unless code is 1 or 200, while parse2RestResult and
 * parse2RestList copy code and msg without checking them. Every member is static and no state is
 * kept between calls.
 */
package com.jalsalia.sdk.rest;

import android.content.Context;
import android.text.TextUtils;

import com.jalsalia.sdk.exception.ServerErrorlException;
import com.jalsalia.sdk.exception.JalsaLiaException;
import com.jalsalia.sdk.middleware.api.BaseAPI;
import com.jalsalia.sdk.middleware.service.BaseService;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * unchecked covers the (T) cast of a non-object data value in parse2RestResult.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class JalsaliaService {
	
	// Connect timeout that every overload without its own timeout hands to BaseAPI, always paired
	// with REQUEST_RETRY.
	public static final int REQUEST_TIMEOUT = 10000;
	
	public static final int REQUEST_RETRY = 2;
    /**
     * 具有一定的局限性，现在常用的code：1，200
     */
    public static final int STATUS_FINE = 200;

    // Envelope keys read by the parse2 helpers, e.g. {"code":200,"msg":"ok","data":{"id":1}}.
    private static final String CODE = "code", MSG = "msg", DATA = "data";


    // Builds the URL with api.getRequest(), which signs first, and returns BaseAPI's body as is;
    // no envelope parsing happens here.
    public static String get(Context context, PlatformApi api, int connectTimeout, int retryTimes) throws Exception {
        return BaseAPI.doGet(context, api.getRequest(), connectTimeout, retryTimes);
    }

    public static String get(Context context, PlatformApi api) throws Exception {
        return get(context, api, REQUEST_TIMEOUT, REQUEST_RETRY);
    }

    public static String get(Context context, String url, int connectTimeout, int retryTimes) throws Exception {
        return BaseAPI.doGet(context, url, connectTimeout, retryTimes);
    }

    // Any transport failure is wrapped in JalsaLiaException. The body then goes through
    // validateJson, so an empty, "{}" or rejected body yields null.
    private static JSONObject get(Context context, String url) throws JalsaLiaException {    	
    	String result = null;
    	try {
    		result = get(context, url, REQUEST_TIMEOUT, REQUEST_RETRY);
		} catch (Exception e) {
			throw new JalsaLiaException(e);
		}    	
        return validateJson(result);
    }

    // Posts the signed map to api.getRequest(); the two-argument overload below posts the same map
    // to api.getHost() instead.
    public static String post(Context context, PlatformApi api, int connectTimeout, int retryTimes) throws Exception {
        return BaseAPI.doPost(context, api.getRequest(), api.getSignedParams(), connectTimeout, retryTimes);
    }

    public static String post(Context context, PlatformApi api) throws Exception {
        return post(context, api.getHost(), api.getSignedParams(), REQUEST_TIMEOUT, REQUEST_RETRY);
    }

    public static String post(Context context, String url, TreeMap<String, String> params, int connectTimeout, int retryTimes) throws Exception {
        return BaseAPI.doPost(context, url, params, connectTimeout, retryTimes);
    }

    // POST counterpart of the private get: wraps any failure in JalsaLiaException and returns
    // validateJson's result, null for an empty, "{}" or rejected body.
    private static JSONObject post(Context context, String url, TreeMap<String, String> params) throws JalsaLiaException {    	
    	String result = null;
    	try {
    		result = post(context, url, params, REQUEST_TIMEOUT, REQUEST_RETRY);
		} catch (Exception e) {
			throw new JalsaLiaException(e);
		}    	
        return validateJson(result);
    }

    // Passes both the URL from getRequest and the signed map to BaseAPI.doDelete, whereas GET
    // sends only the URL.
    public static String delete(Context context, PlatformApi api, int connectTimeout, int retryTimes) throws Exception {
        return BaseAPI.doDelete(context, api.getRequest(), api.getSignedParams(), connectTimeout, retryTimes);
    }

    public static String delete(Context context, String request, TreeMap<String, String> params, int connectTimeout, int retryTimes) throws Exception {
        return BaseAPI.doDelete(context, request, params, connectTimeout, retryTimes);
    }

    public static String delete(Context context, PlatformApi api) throws Exception {
        return delete(context, api.getRequest(), api.getSignedParams(), REQUEST_TIMEOUT, REQUEST_RETRY);
    }

    // BaseService.validateMessage decides whether a body is parsed at all; parse2Obj also applies
    // it to the data object's text.
    private static boolean validate(String jsonData) throws JalsaLiaException {
        return BaseService.validateMessage(jsonData);
    }

    private static boolean validateJsonArray(String jsonData) throws JalsaLiaException {
        // True unless the text is null, empty or exactly [] after trimming: " [] " gives false,
        // "[1]" true; it does not check that the text is an array.
        return !TextUtils.isEmpty(jsonData) && !jsonData.trim().equals("[]");
    }

    // Returns null when validateMessage rejects the body, or when the body is empty or "{}".
    // Malformed JSON is logged and raised wrapped, like a transport failure: its cause is a ServerErrorlException.
    private static JSONObject validateJson(String jsonData) throws JalsaLiaException {
        // validate sees the raw body first, null or empty included, before the emptiness checks
        // below.
        boolean result = validate(jsonData);
        try {
            // Whitespace around {} still counts as empty, so " {} " gives null rather than an
            // empty JSONObject.
            return (result && !TextUtils.isEmpty(jsonData) && !jsonData.trim().equals("{}")) ? new JSONObject(jsonData) : null;
        } catch (JSONException e) {
            MyLog.error(JalsaliaService.class, "parse json error", e);
            throw new JalsaLiaException(new ServerErrorlException());
        }
    }

    // Maps an envelope to one object: null json gives null, missing code, msg or object data throw
    // the fixed format error, a failing code throws with the server's msg, and data that validate
    // rejects or JsonUtils cannot map gives null.
    private static <T> T parse2Obj(JSONObject json, Class<T> clazz) throws JalsaLiaException {
        if (json != null) {
            int code = 0;
            String msg = "";
            try {
                code = json.getInt(CODE);
                msg = json.getString(MSG);
            } catch (JSONException e) {
                throw new JalsaLiaException("\u4e0d\u662f\u5408\u6cd5\u7684JSON\u683c\u5f0f");
            }
            // E.g. {"code":0,"msg":"x"} throws with message x; only 1 and 200 go on to read data.
            if (code != 1 && code != STATUS_FINE) {
                // 返回码不为成功
                throw new JalsaLiaException(msg);
            }

            JSONObject jsonObject = null;
            try {
                jsonObject = json.getJSONObject(DATA);
            } catch (JSONException e) {
                throw new JalsaLiaException("\u4e0d\u662f\u5408\u6cd5\u7684JSON\u683c\u5f0f");
            }
            if (jsonObject != null) {
                String jsonString = jsonObject.toString();
                // The data object is serialised again and validated on its own before JsonUtils
                // maps it to clazz.
                if (validate(jsonString)) {
                    T obj = JsonUtils.parseJson2Obj(jsonString, clazz);
                    if (obj != null) {
                        return obj;
                    }
                }
            }
        }
        return null;
    }

    // Lenient envelope reader: a missing code or msg leaves that field unset, the code is never
    // checked, and data is filled only when it maps; only a null result gives null.
    private static <T> RestResult<T> parse2RestResult(JSONObject result, Class<T> dataClass) throws JalsaLiaException {
        RestResult<T> r = null;
        if (result != null) {
            r = new RestResult<T>();
            try {
                r.code = result.getInt(CODE);
            } catch (JSONException e) {}
            try {
                r.msg = result.getString(MSG);
            } catch (JSONException e) {}
            if (dataClass != null && r != null) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = result.getJSONObject(DATA);
                } catch (JSONException e) {
                    // 没有data，返回空
                }
                if (jsonObject != null) {
                    String json = jsonObject.toString();
                    if (!TextUtils.isEmpty(json)) {
                        T object = JsonUtils.parseJson2Obj(json, dataClass);
                        if (object != null) {
                            r.data = object;
                        }
                    }
                } else {
                    // data is not an object; keep it only if it already has the requested type
                    try {
                        // Non-object data is kept only when its runtime class is exactly
                        // dataClass: "data":"ok" with String.class is kept, "data":[1] with a
                        // model class is dropped; a missing key is caught and ignored.
                        Object data = result.get("data");
                        if (data.getClass() == dataClass) {
                            r.data = (T)data;
                        }
                    } catch (JSONException e) {

                    }
                }
            }
        }
        return r;
    }

    private static RestResult parse2Result(JSONObject result) throws JalsaLiaException {
        RestResult r = null;
        if (result != null) {
            try {
                result.getInt(CODE);
                result.getString(MSG);
                r = new RestResult();
            } catch (JSONException e) {
                throw new JalsaLiaException("\u4e0d\u662f\u5408\u6cd5\u7684JSON\u683c\u5f0f");
            }
        }
        return r;
    }

    // Returns the data object without looking at code; a null envelope gives null and missing or
    // non-object data throws the format error.
    private static JSONObject parse2Data(JSONObject result) throws JalsaLiaException {
        JSONObject json = null;
        if (result != null) {
            try {
                json = result.getJSONObject(DATA);
            } catch (JSONException e) {
                throw new JalsaLiaException("\u4e0d\u662f\u5408\u6cd5\u7684JSON\u683c\u5f0f");
            }
        }
        return json;
    }

    private static String parse2Msg(JSONObject result) throws JalsaLiaException {
        // A null envelope yields "" rather than null; a present envelope without msg throws.
        String msg = "";
        if (result != null) {
            try {
                msg = result.getString(MSG);
            } catch (JSONException e) {
                throw new JalsaLiaException("\u4e0d\u662f\u5408\u6cd5\u7684JSON\u683c\u5f0f");
            }
        }
        return msg;
    }

    private static int parse2Code(JSONObject result) throws JalsaLiaException {
        // A null envelope yields 0, so 0 covers both an empty or rejected body and a literal
        // server code of 0.
        int code = 0;
        if (result != null) {
            try {
                code = result.getInt(CODE);
            } catch (JSONException e) {
                throw new JalsaLiaException("\u4e0d\u662f\u5408\u6cd5\u7684JSON\u683c\u5f0f");
            }
        }
        return code;
    }

    // List counterpart of parse2RestResult: code is not checked, and data is set only for a JSON
    // array with at least one element that JsonUtils maps; a JSONException from the mapping
    // becomes the format error.
    private static <T> RestList<T> parse2RestList(JSONObject result, Class<T> dataClass) throws JalsaLiaException {
        RestList<T> r = null;
        if (result != null) {
            r = new RestList<T>();
            try {
                r.code = result.getInt(CODE);
            } catch (JSONException e) {}
            try {
                r.msg = result.getString(MSG);
            } catch (JSONException e) {}
            if (dataClass != null && r != null) {
                JSONArray dataArray = null;
                try {
                    dataArray = result.getJSONArray(DATA);
                } catch (JSONException e) {
                    // 没有data，返回空
                }
                if (dataArray != null) {
                    String json = dataArray.toString();
                    if (validateJsonArray(json)) {
                        ArrayList<T> dataList = null;
                        try {
                            dataList = JsonUtils.parseJson2List(json, dataClass);
                        } catch (JSONException e) {
                            throw new JalsaLiaException("\u4e0d\u662f\u5408\u6cd5\u7684JSON\u683c\u5f0f");
                        }
                        if (dataList != null) {
                            r.data = dataList;
                        }
                    }
                }
            }
        }
        return r;
    }

    // Strict list counterpart of parse2Obj: throws on missing code, msg or array data and on codes
    // other than 1 and 200, and returns null for "data":[]; a JSONException from JsonUtils passes
    // through unwrapped.
    private static <T> ArrayList<T> parse2List(JSONObject result, Class<T> dataClass) throws JSONException, JalsaLiaException {
        if (result != null) {
            String msg = "";
            int code = 0;
            try {
                code = result.getInt(CODE);
                msg = result.getString(MSG);
            } catch (JSONException e) {
                throw new JalsaLiaException("\u4e0d\u662f\u5408\u6cd5\u7684JSON\u683c\u5f0f");
            }
            if (code != 1 && code != STATUS_FINE) {
                // 返回码不为成功
                throw new JalsaLiaException(msg);
            }
            JSONArray dataArray = null;
            try {
                dataArray = result.getJSONArray(DATA);
            } catch (JSONException e) {
                throw new JalsaLiaException("\u4e0d\u662f\u5408\u6cd5\u7684JSON\u683c\u5f0f");
            }
            if (dataArray != null) {
                String dataJson = dataArray.toString();
                if (validateJsonArray(dataJson)) {
                    ArrayList<T> list = JsonUtils.parseJson2List(dataJson, dataClass);
                    if (list != null) {
                        return list;
                    }
                }
            }
        }
        return null;
    }

    // Reads data from the GET reply without checking code; null when the body is empty, {} or
    // rejected.
    public static JSONObject getResultData(Context context, PlatformApi api) throws JalsaLiaException {
        return parse2Data(get(context, api.getRequest()));
    }

    // Posts the signed map to api.getHost() and returns the reply's data object, again without a
    // code check.
    public static JSONObject postResultData(Context context, PlatformApi api) throws JalsaLiaException {
        return parse2Data(post(context, api.getHost(), api.getSignedParams()));
    }

    public static int getResultCode(Context context, PlatformApi api) throws JalsaLiaException {
        return getResultCode(context, api.getRequest());
    }

    // Returns 0 for an empty or rejected body; otherwise the server code, whatever it is.
    public static int getResultCode(Context context, String api) throws JalsaLiaException {
        return parse2Code(get(context, api));
    }

    public static String getResultMsg(Context context, PlatformApi api) throws JalsaLiaException {
        return getResultMsg(context, api.getRequest());
    }

    public static String getResultMsg(Context context, String api) throws JalsaLiaException {
        return parse2Msg(get(context, api));
    }

    // Posts to api.getHost() and applies parse2Obj, so a failing code throws with the server's
    // msg.
    public static <T> T postResult2Obj(Context context, PlatformApi api, Class<T> clazz) throws JalsaLiaException {
        return parse2Obj(post(context, api.getHost(), api.getSignedParams()), clazz);
    }

    // Posts to api.getHost() and keeps any code in the returned RestResult for the caller to
    // check.
    public static <T> RestResult<T> postRestResult(Context context, PlatformApi api, Class<T> clazz) throws JalsaLiaException {
        return parse2RestResult(post(context, api.getHost(), api.getSignedParams()), clazz);
    }

    public static <T> T getResult2Obj(Context context, PlatformApi api,
                                      Class<T> clazz) throws JalsaLiaException {
        return parse2Obj(get(context, api.getRequest()), clazz);
    }

    // Strict GET: codes other than 1 and 200 throw, and null means an empty body or unmappable
    // data.
    public static <T> T getResult2Obj(Context context, String api,
                                      Class<T> clazz) throws JalsaLiaException {
        return parse2Obj(get(context, api), clazz);
    }

    public static <T> RestResult<T> getRestResult(Context context, PlatformApi api,
                                                  Class<T> clazz) throws JalsaLiaException {
        return getRestResult(context, api.getRequest(), clazz);
    }

    // Lenient GET: the caller must check code in the returned RestResult itself.
    public static <T> RestResult<T> getRestResult(Context context, String api,
                                                  Class<T> clazz) throws JalsaLiaException {
        return parse2RestResult(get(context, api), clazz);
    }


    public static <T> RestList<T> getRestList(Context context, PlatformApi api,
                                              Class<T> clazz) throws JalsaLiaException {
        return getRestList(context, api.getRequest(), clazz);
    }

    public static <T> RestList<T> getRestList(Context context, String api,
                                              Class<T> clazz) throws JalsaLiaException {
        return parse2RestList(get(context, api), clazz);
    }

    public static <T> ArrayList<T> getResult2List(Context context, PlatformApi api, Class<T> clazz) throws JSONException, JalsaLiaException {
        return parse2List(get(context, api.getRequest()), clazz);
    }

    // Strict list GET; returns null for an empty array rather than an empty list.
    public static <T> ArrayList<T> getResult2List(Context context, String api, Class<T> clazz) throws JSONException, JalsaLiaException {
        return parse2List(get(context, api), clazz);
    }

    // Applies the validate and parse2Obj path to a body fetched elsewhere, with no request made.
    public static <T> T getJson2Obj(String json, Class<T> clazz) throws JalsaLiaException {
        return parse2Obj(validateJson(json), clazz);
    }


    public static <T> RestResult<T> getRestResult(String json, Class<T> clazz) throws JalsaLiaException {
        return parse2RestResult(validateJson(json), clazz);
    }


    public static <T> RestList<T> getRestList(String json, Class<T> clazz) throws JSONException, JalsaLiaException {
        // The whole body passes validateJsonArray first, so null, empty or [] gives null before
        // parsing, while an object body such as {"code":1} passes that check.
        return validateJsonArray(json) ? parse2RestList(validateJson(json), clazz) : null;
    }

    // Returns null both when the reply is empty or rejected and when data is missing or an empty
    // array.
    public static <T> List<T> getRestList2List(Context context, PlatformApi api, Class<T> clazz) throws JSONException, JalsaLiaException {
        RestList<T> restList = getRestList(context, api, clazz);
        return restList != null ? restList.data : null;
    }

    // Skips validateJson and the envelope: the raw body maps straight to clazz, so clazz must
    // model the whole reply, and BaseAPI's exceptions are not wrapped.
    public static <T> T getObj(Context context, String api, Class<T> clazz) throws Exception{
        String data = get(context, api, REQUEST_TIMEOUT, REQUEST_RETRY);

        if (!TextUtils.isEmpty(data)) {
            T obj = JsonUtils.parseJson2Obj(data, clazz);
            if (obj != null) {
                return obj;
            }
        }
        return null;
    }

    public static <T> T getObj(Context context, PlatformApi api, Class<T> clazz) throws Exception{
        return getObj(context, api.getRequest(), clazz);
    }
}
