/*
 * Inserts a quality suffix before the extension of an image address, so "a/b.jpg" on Wi-Fi becomes
 * "a/b_90.jpg", while "b_200x300.jpg" or "a.d/b" stay unchanged.
 */
package com.jalsalia.vshhc.base.utils;

import android.content.Context;
import android.text.TextUtils;

public class UrlAnalyzeUtil {

    /**
     * 长图地址按网络加上质量后缀：WIFI下"_90"，移动网络"_80"；已带尺寸或没有扩展名的地址不变.
     */
    public static String buildUrl(String url, Context context) {
        if (TextUtils.isEmpty(url) || url.matches("^.*_\\d+x\\d+.*") || url.lastIndexOf(".") <= url.lastIndexOf("/")) {
            return url;
        }
        String quality = NetworkHelper.getNetWork(context) == NetworkHelper.NETWORK_WIFI ? "_90" : "_80";
        int dot = url.lastIndexOf(".");
        return url.substring(0, dot) + quality + url.substring(dot);
    }
}
