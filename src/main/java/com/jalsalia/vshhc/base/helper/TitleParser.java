/*
 * Parses strings of the form "k1=v1_k2=v2" into a key-value map, and filterTitle looks up one key
 * in it; "a=1_b=2" with key "b" gives "2".
 */
package com.jalsalia.vshhc.base.helper;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class TitleParser {
    public static String filterTitle(String url,String key){
        String keyNameStr=null;
        Map<String, String> map = parse(url);
        if (map != null) {
            keyNameStr=map.get(key);
        }
        return keyNameStr;
    }
    public static Map<String, String> parse(String url) {
        // An empty or null string yields null, so filterTitle then returns null.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Map<String, String> params = null;
        String[] paramList = url.split("_");
        if (paramList != null) {
            params = new HashMap<String, String>();
            for (String tmp : paramList) {
                String[] splitValues = tmp.split("=");
                // Pieces without exactly one '=' are skipped, e.g. "c", "d=e=f" or "a="; for a
                // repeated key the last value wins.
                if (splitValues != null && splitValues.length == 2) {
                    params.put(splitValues[0], splitValues[1]);
                }
            }
        }
        return params;
    }

}
