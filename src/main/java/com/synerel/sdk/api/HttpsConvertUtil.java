/*
 * Rewrites http URLs to configured https domains for a share of devices. convertUrl builds a key
 * from the host, looks up its HttpsConfig in the map given to init, turns the abtest fraction into
 * a percent, and compares it with a bucket derived from the hash of mid. Until init runs, the map
 * is null and URLs come back unchanged. The single instance keeps the map and bucket between
 * calls.
 */
package com.synerel.sdk.api;

import android.text.TextUtils;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.net.URI;
import java.util.Map;

/**
 * https开灰度的util类。具体开灰度的概率由传入的配置决定
 *
 */
public class HttpsConvertUtil {
    private static final String TAG = "https_controller";
    private static HttpsConvertUtil mHttpsController;
    private Map<String, HttpsConfig> httpsConfigMap;
    private String mid;
    /**
     * Cached bucket for mid; 0 means not computed yet, and once set, a later init with another mid
     * keeps it.
     */
    private int midPercent = 0;

    public HttpsConvertUtil() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    public static HttpsConvertUtil getInstance() {
        if (mHttpsController == null) {
            mHttpsController = new HttpsConvertUtil();
        }
        return mHttpsController;
    }

    public void init(Map<String, HttpsConfig> ConfigMap, String mid) {
        this.httpsConfigMap = ConfigMap;
        this.mid = mid;
    }

    public String convertUrl(String url) {
        // 若有配，则转换
        if (!url.startsWith("https") && httpsConfigMap != null) {
            try {
                URI uri = URI.create(url);
                String httpDomain = "http://" + uri.getHost();
                if (isNeedOpenHttps(getUrlPercent(httpDomain))) {
                    String httpsDomain = httpsConfigMap.get(httpDomain).secured;
                    url = url.replaceAll(httpDomain, httpsDomain);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    /***
     * 得到url对应的概率
     * @param url http域名
     * @return 该域名对应的https的比例
     */
    private int getUrlPercent(String url) {
        if (httpsConfigMap.get(url) != null) {
            try {
                if (httpsConfigMap.get(url).abtestint != -1) {
                    return httpsConfigMap.get(url).abtestint;
                } else {
                    // Example: abtest "0.25" gives 25; an unparsable value throws, 0 is returned
                    // and abtestint stays -1, so it is parsed again on the next call.
                    httpsConfigMap.get(url).abtestint = (int) (Float.valueOf(httpsConfigMap.get(url).abtest) * 100);
                    return httpsConfigMap.get(url).abtestint;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /***
     * 根据概率计算出这个mid是否应该用https
     *
     * @return 是否应该使用https请求
     */
    public boolean isNeedOpenHttps(int URLPercent) {
        if (URLPercent == 100) {
            return true;
        }
        if (URLPercent == 0) {
            return false;
        }
        try {
            if (midPercent == 0) {
                midPercent = getHashCode(mid) % 100 + 1;
            }
            // The bucket must be at most URLPercent: with URLPercent 25, buckets 1 to 25 get
            // https.
            if (midPercent < URLPercent + 1) {// 在概率内
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private int getHashCode(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        return Math.abs(str.hashCode());
    }
}
