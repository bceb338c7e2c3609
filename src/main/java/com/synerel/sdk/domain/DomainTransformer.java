/*
 * Rewrites plain URLs to HTTPS by swapping a known host for its mapped replacement. It reads the
 * host map in Domains and the switches in DomainHttpsConfig. transform does the work, and
 * transformImageUrl puts the image switch in front of it.
 */
package com.synerel.sdk.domain;

import android.text.TextUtils;

import java.util.Map;

/**
 * 域名转换器
 */
public class DomainTransformer {

    static String HTTPS_PREFIX = "https://";

    public static String transform(String url) {

        // A disabled API switch, or a null, empty or already-https URL, is returned unchanged.
        if (!DomainHttpsConfig.sAPITrans//
            || TextUtils.isEmpty(url)//
            || url.startsWith("https")) {
            return url;
        }
        try {
            Map<String, String> domains = Domains.sDomains;
            if (domains != null && domains.size() > 0) {
                for (Map.Entry<String, String> entry : domains.entrySet()) {
                    String replacementStr = entry.getKey();
                    if (url.contains(replacementStr)) {

                        StringBuffer result = new StringBuffer();
                        int index = url.indexOf(replacementStr);
                        result.append(HTTPS_PREFIX)//
                            .append(entry.getValue())//
                            .append(url.substring(index + replacementStr.length()));
                        return result.toString();
                    }
                }
            }
        } catch (Throwable e) {

        }
        // Reached when no key matches, the map is null or empty, or reading it threw.
        return url;
    }

    public static String transformImageUrl(String url) {
        // Image URLs need both switches on, since transform also checks the API switch.
        return DomainHttpsConfig.sImageTrans ? transform(url) : url;
    }
}
