/*
 * Static helpers that send GET and POST requests through AQuery. ParametersUtils, with the
 * "apiSign" key, builds the request parameters and headers. Each result and its AjaxStatus go to
 * AQueryCallbackUtil.processDataResult along with the caller's VipAPICallback. GET puts the
 * parameters into the URL through getReqURL, and POST sends them as a request map to the unchanged
 * baseUrl. The overloads take either a value map plus a sign map, or a BaseParam.
 */
package com.synerel.sdk.cordova.webview;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.ManagerConfig;
import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAjaxCallback;

import java.util.Map;

public class AqueryCallbackSupportUtil extends AQueryCallbackUtil {
    /**
     * Starts as a default ManagerConfig and is replaced only by a non-null setConfig argument.
     */
    private static ManagerConfig sConfig = new ManagerConfig();

    public static void setConfig(ManagerConfig config) {
        // The parent receives the argument even when it is null; only the local field ignores
        // null.
        AQueryCallbackUtil.setConfig(config);
        if (config != null) {
            synchronized (AqueryCallbackSupportUtil.class) {
                sConfig = config;
            }
        }
    }

    public static <T, R extends BaseResult<T>> void get(String baseUrl,
                                                        Map<String, String> map, Map<String, String> singMap,
                                                        Class<R> clz, final VipAPICallback callBack) {
        // A new AQuery is created on every call, without a context.
        final AQuery aq = new AQuery();
        final ParametersUtils params = new ParametersUtils(map, singMap, "apiSign");
        // The headers from ParametersUtils go to VipAjaxCallback. AQuery turns the response into
        // an instance of clz before the callback runs.
        aq.ajax(params.getReqURL(baseUrl), clz, new VipAjaxCallback<R>(params.getHeaderMap()) {
            @Override
            public void callback(String url, R j, AjaxStatus status) {
                AQueryCallbackUtil.processDataResult(j, status, callBack);
            }
        });
    }

    public static <T, R extends BaseResult<T>> void get(String baseUrl, BaseParam param,
                                                        Class<R> clz, final VipAPICallback callBack) {
        final AQuery aq = new AQuery();
        // Same as the map-based GET, but the parameters come from one BaseParam object.
        final ParametersUtils params = new ParametersUtils(param, "apiSign");
        aq.ajax(params.getReqURL(baseUrl), clz, new VipAjaxCallback<R>(params.getHeaderMap()) {
            @Override
            public void callback(String url, R j, AjaxStatus status) {
                AQueryCallbackUtil.processDataResult(j, status, callBack);
            }
        });
    }

    public static <T, R extends BaseResult<T>> void post(String baseUrl,
                                                         Map<String, String> map, Map<String, String> singMap,
                                                         Class<R> clz, final VipAPICallback callBack) {
        final AQuery aq = new AQuery();
        final ParametersUtils params = new ParametersUtils(map, singMap, "apiSign");
        // The URL stays as given; the parameters from getReqMap become the POST body.
        aq.ajax(baseUrl, params.getReqMap(), clz, new VipAjaxCallback<R>(params.getHeaderMap()) {
            @Override
            public void callback(String url, R j, AjaxStatus status) {
                AQueryCallbackUtil.processDataResult(j, status, callBack);
            }
        });
    }

    public static <T, R extends BaseResult<T>> void post(String baseUrl, BaseParam param,
                                                         Class<R> clz, final VipAPICallback callBack) {
        final AQuery aq = new AQuery();
        final ParametersUtils params = new ParametersUtils(param, "apiSign");
        // Same as the map-based POST, but the parameters come from one BaseParam object.
        aq.ajax(baseUrl, params.getReqMap(), clz, new VipAjaxCallback<R>(params.getHeaderMap()) {
            @Override
            public void callback(String url, R j, AjaxStatus status) {
                AQueryCallbackUtil.processDataResult(j, status, callBack);
            }
        });
    }
}
