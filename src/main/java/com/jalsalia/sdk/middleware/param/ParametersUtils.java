/*
 * Collects the request parameters for one API call into a key-sorted map and turns them into a
 * query URL. A constructor first seeds the map from a BaseParam and SdkConfig, and callers then
 * add their own parameters. A URL builder finally adds api_key, and usually warehouse, calls
 * makeSign, URL-encodes each value and turns the first '&' into '?'. The map and reqURL are
 * instance state, so every builder call adds to the same map and overwrites the previous URL.
 * wrapWapParameters is a separate static helper that appends device fields to a page URL.
 */
package com.jalsalia.sdk.middleware.param;

import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 单接口参数帮助类
 */
public class ParametersUtils {
    /**
     * Holds the last URL built; each builder overwrites it and returns it.
     */
    private String reqURL;

    private BaseParam baseParam;

    /**
     * Keys are compared by their string form, so entries come out in alphabetical order, for
     * example api_key before service before ver. Null compares equal to anything, but addParam
     * never stores a null key.
     */
    private TreeMap<String, String> params = new TreeMap<String, String>(new Comparator<Object>() {

        @Override
        public int compare(Object o1, Object o2) {
            if (o1 == null || o2 == null)
                return 0;
            return String.valueOf(o1).compareTo(String.valueOf(o2));
        }
    });

    /**
     * Getters that return null are skipped by addParam, so their key is left out rather than sent
     * empty. client and client_type are fixed to android, and mars_cid takes the param's mobile
     * id.
     */
    public ParametersUtils(BaseParam baseParam) {
        this.baseParam = baseParam;
        addStringParam("user_token", baseParam.getUser_token());
        addStringParam("service", baseParam.getService());
        addStringParam("ver", baseParam.getVer());
        addStringParam("timestamp", baseParam.getTimestamp());
        addStringParam("fields", baseParam.getFields());
        addStringParam("format", baseParam.getFormat());
        addStringParam("client", "android");
        addStringParam("client_type", "android");
        addStringParam("app_version", SdkConfig.self().getApp_version());
        addStringParam("mars_cid", baseParam.getMobile_id());
        addStringParam("newcustomer", SdkConfig.self().getNewcustomer());
        addStringParam("app_name", baseParam.getApp_name());
    }

    /**
     * Seeds the same fields as the one-argument constructor, except that client_type is not added
     * and newcustomer is added only when addNewCustomer is true.
     */
    public ParametersUtils(BaseParam baseParam, boolean addNewCustomer) {
        this.baseParam = baseParam;
        addStringParam("user_token", baseParam.getUser_token());
        addStringParam("service", baseParam.getService());
        addStringParam("ver", baseParam.getVer());
        addStringParam("timestamp", baseParam.getTimestamp());
        addStringParam("fields", baseParam.getFields());
        addStringParam("format", baseParam.getFormat());
        addStringParam("client", "android");
        addStringParam("app_version", SdkConfig.self().getApp_version());
        addStringParam("mars_cid", baseParam.getMobile_id());
        if (addNewCustomer)
            addStringParam("newcustomer", SdkConfig.self().getNewcustomer());
        addStringParam("app_name", baseParam.getApp_name());
    }

    /**
     * 设备信息
     *
     * @param url
     * @return
     */
    public static String wrapWapParameters(String url, WapParam param) {

        // When Utils.isNull reports the url, it is returned as given and nothing is appended.
        if (!Utils.isNull(url)) {
            StringBuilder sb = new StringBuilder();
            sb.append(url);
            if (url.indexOf("?") < 0) {
                sb.append("?");
            }
            sb.append("&width=").append(param.getWidth());
            sb.append("&height=").append(param.getHeight());
            sb.append("&area_id=").append(param.getArea_id());
            sb.append("&net=").append(param.getNet());
            sb.append("&vipruid=").append(param.getUser_id());
            sb.append("&app_name=").append(param.getApp_name());
            sb.append("&source=").append(param.getSource());
            sb.append("&warehouse=").append(param.getWarehouse());
            sb.append("&app_version=").append(param.getApp_version());
            sb.append("&client=").append(param.getClient());
            sb.append("&mars_cid=").append(param.getMars_cid());
            sb.append("&newcustomer=").append(param.getNewcustomer());
            url = sb.toString();
        }

        return url;
    }

    /**
     * Returns the live map itself after api_key and warehouse are added and makeSign runs. Any
     * change the caller makes to the returned map also changes this object's state.
     */
    public TreeMap<String, String> getReqURLMap(Object... obj) {
        BaseParam param = new BaseParam();
        addStringParam("api_key", SdkConfig.self().getApi_key());
        addStringParam("warehouse", SdkConfig.self().getWarehouse());
        makeSign(params);
        return params;
    }

    /**
     * Null or empty keys and null values are dropped, while an empty value is kept. Both key and
     * value are trimmed, so ' a ' and 'a' are the same key, and a later put replaces the earlier
     * value.
     */
    public void addParam(String key, String value) {
        if (key != null && !"".equals(key) && value != null) {
            params.put(key.trim(), value.trim());
        }
    }

    public void addStringParam(String key, String value) {
        addParam(key, value);
    }

    /**
     * Int arguments autobox into this overload. A null Number throws NullPointerException from
     * toString, whereas the String overload skips null.
     */
    public void addStringParam(String key, Number value) {
        addParam(key, value.toString());
    }

    /**
     * Every URL builder calls this after api_key is added and before the map is read, so any key
     * it put into params would become part of the URL.
     */
    public void makeSign(TreeMap<String, String> params) {

    }

    /**
     * With host 'h' and params {api_key=k, service=s}, the builder first gives
     * 'h&api_key=k&service=s', and replaceFirst then yields 'h?api_key=k&service=s'. The host must
     * contain no '&' of its own, because replaceFirst changes the first one it finds.
     */
    public String getReqURL(String host) {
        BaseParam param = new BaseParam();
        addStringParam("api_key", SdkConfig.self().getApi_key());
        // warehouse from SdkConfig is put after anything the caller added, so it replaces a
        // warehouse value set earlier by the caller.
        addStringParam("warehouse", SdkConfig.self().getWarehouse());
        makeSign(params);
        StringBuilder urlBuilder = new StringBuilder();
        Iterator<?> iter = params.entrySet().iterator();
        urlBuilder.append(host);
        while (iter.hasNext()) {
            @SuppressWarnings("unchecked")
            Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
            Object key = entry.getKey();
            Object val = entry.getValue();
            try {
                // URLEncoder uses form encoding, so a space in a value becomes '+'. Keys are
                // appended without encoding.
                urlBuilder.append("&" + key + "=" + URLEncoder.encode(String.valueOf(val), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                // If utf-8 is reported unsupported, the raw value is appended instead.
                urlBuilder.append("&" + key + "=" + val);
            }

        }
        if (!urlBuilder.toString().equals(""))
            reqURL = urlBuilder.toString().replaceFirst("&", "?");
        // Both checks are substring searches over the whole URL, so 'service' anywhere, even
        // inside the host or another value, passes. service is checked before api_key.
        if (reqURL.indexOf("service") < 0) {
            throw new IllegalArgumentException("参数异常 ,请设置service参数");
        } else if (reqURL.indexOf("api_key") < 0) {
            throw new IllegalArgumentException("参数异常 ,请设置api_key参数");
        }
        return reqURL;
    }

    /**
     * Builds the URL exactly as getReqURL(String) does, with url as the prefix.
     */
    public String getIntermediateReqURL(String url) {
        BaseParam param = new BaseParam();
        addStringParam("api_key", SdkConfig.self().getApi_key());
        addStringParam("warehouse", SdkConfig.self().getWarehouse());
        makeSign(params);
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(url);

        Iterator<?> iter = params.entrySet().iterator();
        while (iter.hasNext()) {
            @SuppressWarnings("unchecked")
            Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
            Object key = entry.getKey();
            Object val = entry.getValue();
            try {
                urlBuilder.append("&" + key + "=" + URLEncoder.encode(String.valueOf(val), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                urlBuilder.append("&" + key + "=" + val);
            }

        }
        if (!urlBuilder.toString().equals(""))
            reqURL = urlBuilder.toString().replaceFirst("&", "?");
        if (reqURL.indexOf("service") < 0) {
            throw new IllegalArgumentException("参数异常 ,请设置service参数");
        } else if (reqURL.indexOf("api_key") < 0) {
            throw new IllegalArgumentException("参数异常 ,请设置api_key参数");
        }
        return reqURL;
    }

    /**
     * Unlike the other builders, only api_key is added here; warehouse appears only if the caller
     * added it. The prefix comes from SdkConfig for baseParam.
     */
    public String getOrderURL(String url) {
        BaseParam param = new BaseParam();
        addStringParam("api_key", SdkConfig.self().getApi_key());
        makeSign(params);
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(SdkConfig.self().getApiUrlPrefix(baseParam));

        Iterator<?> iter = params.entrySet().iterator();
        while (iter.hasNext()) {
            @SuppressWarnings("unchecked")
            Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
            Object key = entry.getKey();
            Object val = entry.getValue();
            try {
                urlBuilder.append("&" + key + "=" + URLEncoder.encode(String.valueOf(val), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                urlBuilder.append("&" + key + "=" + val);
            }

        }
        if (!urlBuilder.toString().equals(""))
            reqURL = urlBuilder.toString().replaceFirst("&", "?");
        if (reqURL.indexOf("service") < 0) {
            throw new IllegalArgumentException("参数异常 ,请设置service参数");
        } else if (reqURL.indexOf("api_key") < 0) {
            throw new IllegalArgumentException("参数异常 ,请设置api_key参数");
        }
        return reqURL;
    }

    /**
     * The request URL with its values URL-encoded (getReqURL encodes them already).
     */
    public String getEncodeReqURL() {
        return getReqURL();
    }

    public String getReqURL() {
        // The prefix is the one SdkConfig gives for the baseParam passed to the constructor; the
        // services below build their URLs through this method.
        return getReqURL(SdkConfig.self().getApiUrlPrefix(baseParam));
    }

    /**
     * Follows the same steps as the no-argument getReqURL, including the SdkConfig prefix for
     * baseParam.
     */
    public String getReqURL(int JALSALIA_POSITION) {
        BaseParam param = new BaseParam();
        addStringParam("api_key", SdkConfig.self().getApi_key());
        addStringParam("warehouse", SdkConfig.self().getWarehouse());
        makeSign(params);
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(SdkConfig.self().getApiUrlPrefix(baseParam));

        Iterator<?> iter = params.entrySet().iterator();
        while (iter.hasNext()) {
            @SuppressWarnings("unchecked")
            Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
            Object key = entry.getKey();
            Object val = entry.getValue();
            try {
                urlBuilder.append("&" + key + "=" + URLEncoder.encode(String.valueOf(val), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                urlBuilder.append("&" + key + "=" + val);
            }

        }
        if (!urlBuilder.toString().equals(""))
            reqURL = urlBuilder.toString().replaceFirst("&", "?");
        if (reqURL.indexOf("service") < 0) {
            throw new IllegalArgumentException("参数异常 ,请设置service参数");
        } else if (reqURL.indexOf("api_key") < 0) {
            throw new IllegalArgumentException("参数异常 ,请设置api_key参数");
        }
        return reqURL;
    }

}
