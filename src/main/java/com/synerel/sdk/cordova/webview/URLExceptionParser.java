/*
 * Splits URL strings that java.net.URI may reject into a protocol, a domain and a sorted map of
 * decoded query parameters. It uses a regex split on "://", "?" and "&" rather than strict
 * parsing. All parsing happens once in the constructor, and the getters only return the stored
 * results. getParams returns the live map, so removeParameter and any changes a caller makes to
 * that map act on the same data.
 */
package com.synerel.sdk.cordova.webview;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * 对异常的URL进行切分
 *
 */
public class URLExceptionParser {
    
    private String rawUrl;
    private String protocol;
    private String domain;
    /**
     * TreeMap keeps keys in sorted order. A repeated key keeps its last value.
     */
    private Map<String, String> params = new TreeMap<String, String>();
    
    /**
     * @param rawUrl 含有参数的URL
     * @throws NullPointerException <code>rawUrl</code>不能为null
     * @throws IllegalArgumentException 该URL无法切分时
     */
    public URLExceptionParser(String rawUrl) {
        if (rawUrl == null) {
            throw new NullPointerException("rawUrl is null");
        }
        try {
            this.rawUrl = rawUrl;
            String[] arr = rawUrl.split("(:\\/\\/)|\\?|&", -1);
            protocol = arr[0];
            domain = arr[1];
            if (arr.length > 2) {
                String keyValuePair;
                for (int i = 2; i < arr.length; i++) {
                    keyValuePair = arr[i];
                    // Pieces with no "=" are ignored. Only the first "=" splits, so "k=a=b" gives
                    // value "a=b".
                    if (TextUtils.isEmpty(keyValuePair)||keyValuePair.indexOf("=")==-1) {
                        continue;
                    }
                    String key,value;
                    //防止单个参数解析异常影响整体解析
                    int index=keyValuePair.indexOf("=");
                    try {
                        key = keyValuePair.substring(0, index);
                        value = keyValuePair.substring(index + 1);

                        // Pairs with an empty key or an empty value, such as "k=", are not stored.
                        if(TextUtils.isEmpty(key)||TextUtils.isEmpty(value)){
                            continue;
                        }
                        params.put(key,URLDecoder.decode(value, "utf-8"));
                    } catch (Exception e) {
                        // A bad percent escape drops only that one parameter, and the others still
                        // parse.
                        continue;
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("url format error:'" + this.rawUrl + "'", e);
        }
    }
    
    public String getProtocol() {
        return protocol;
    }
    
    public String getDomain() {
        return domain;
    }
    
    public Map<String, String> getParams() {
        return params;
    }
    
    public String removeParameter(String key) {
        return params.remove(key);
    }
    
    public String getParameter(String key) {
        return params.get(key);
    }
    
    public String getRawUrl() {
        return rawUrl;
    }
}
