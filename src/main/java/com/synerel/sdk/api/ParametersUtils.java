package com.synerel.sdk.api;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.VipAPISecret;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 单接口参数帮助类
 * <p/>
 * Builds one request from a parameter object (its public fields) or from a map: the parameters
 * sorted by name, the headers, and the signature. Fields marked VipAPIIgnore are left out; fields
 * marked VipAPISecret (and the sign map) only go into the signature. The signature goes into the
 * header "Authorization", or into the parameters under signKeyName when one is given.
 */
public class ParametersUtils {

    public static final String API_KEY = BaseConfig.API_KEY;

    private TreeMap<String, String> mReqMap = new TreeMap<String, String>();
    private TreeMap<String, String> mSignMap = new TreeMap<String, String>();
    private HashMap<String, String> mHeaderMap = new HashMap<String, String>();
    private String mSignKeyName;

    public ParametersUtils(Object param) {
        this(param, (String) null);
    }

    public ParametersUtils(Object param, String signKeyName) {
        mSignKeyName = signKeyName;
        addFields(param);
    }

    public ParametersUtils(Object param, Map<String, String> signMap) {
        addFields(param);
        addAll(mSignMap, signMap);
    }

    public ParametersUtils(Map<String, ?> params) {
        addAll(mReqMap, params);
    }

    public ParametersUtils(Map<String, ?> params, Map<String, String> signMap) {
        addAll(mReqMap, params);
        addAll(mSignMap, signMap);
    }

    public ParametersUtils(Map<String, ?> params, Map<String, String> signMap, String signKeyName) {
        this(params, signMap);
        mSignKeyName = signKeyName;
    }

    /**
     * The time on the server, in milliseconds (local time shifted by BaseApplication.time_delta).
     */
    public static long getExactlyCurrentTime() {
        return System.currentTimeMillis() - BaseApplication.time_delta;
    }

    /**
     * Every instance field of the parameter object and its super classes, private ones included
     * (some parameters only have setters); a field of a subclass hides one of the same name.
     */
    private void addFields(Object param) {
        if (param == null) {
            return;
        }
        Set<String> seen = new HashSet<String>();
        for (Class<?> cls = param.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                String name = field.getName();
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || !seen.add(name)
                        || field.isAnnotationPresent(VipAPIIgnore.class)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(param);
                    if (value == null) {
                        continue;
                    }
                    if (field.isAnnotationPresent(VipAPISecret.class)) {
                        mSignMap.put(name, String.valueOf(value));
                    } else {
                        mReqMap.put(name, String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void addAll(Map<String, String> to, Map<String, ?> from) {
        if (from == null) {
            return;
        }
        for (Map.Entry<String, ?> entry : from.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                to.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }

    public void addParam(String key, String value) {
        if (key != null && value != null) {
            mReqMap.put(key, value);
        }
    }

    public void addHeader(String key, String value) {
        mHeaderMap.put(key, value);
    }

    /**
     * The request parameters, the signature included when one is made.
     */
    public TreeMap<String, String> getReqMap() {
        sign();
        return mReqMap;
    }

    public HashMap<String, String> getHeaderMap() {
        sign();
        return mHeaderMap;
    }

    /**
     * The query string, beginning with "?".
     */
    public String getReqURL() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : getReqMap().entrySet()) {
            sb.append(sb.length() == 0 ? '?' : '&').append(entry.getKey()).append('=');
            try {
                sb.append(URLEncoder.encode(entry.getValue(), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                sb.append(entry.getValue());
            }
        }
        return sb.toString();
    }

    public String getReqURL(String baseUrl) {
        String query = getReqURL();
        if (baseUrl != null && baseUrl.contains("?") && query.length() > 0) {
            query = "&" + query.substring(1);
        }
        return baseUrl + query;
    }

    /**
     * Signs once, through NativeSign; where its library is missing the request goes unsigned.
     */
    private void sign() {
        String key = mSignKeyName != null ? mSignKeyName : "Authorization";
        if (mReqMap.containsKey(key) || mHeaderMap.containsKey(key)) {
            return;
        }
        try {
            String sign = NativeSign.makeSign(BaseApplication.getAppContext(), mSignKeyName, mSignMap, mReqMap, 1);
            if (sign == null) {
                return;
            }
            if (mSignKeyName != null) {
                mReqMap.put(mSignKeyName, sign);
            } else {
                mHeaderMap.put(key, "OAuth api_sign=" + sign);
            }
        } catch (Throwable e) {
            // No native signer here: the request goes without a signature.
        }
    }
}
