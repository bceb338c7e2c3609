/*
 * Sends HTTP GET and POST requests through the network API held in a shared ManagerConfig, and
 * turns each response into the type the caller asks for. Every URL first goes through
 * DomainTransformer; unless skipSmartRoute is set, it is then rewritten by a SmartRouteWrapper,
 * which is later told the response code. Async calls parse the body on the network callback's
 * thread, then post the result to the UI thread through processDataResult (code/msg/data envelope)
 * or processCommonResult (raw type). Sync variants return the parsed value directly. Request
 * details go to API logs, and route timings go to CpAplLog; successful timings are sampled one
 * call in ten by hitApiLog.
 */
package com.synerel.sdk.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.Transformer;
import com.androidquery.util.AQUtility;
import com.androidquery.util.AQueryTransformer;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.file.FileManagerUtils;
import com.synerel.sdk.base.utils.FWLog;
import com.synerel.sdk.base.utils.Md5Util;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.domain.DomainTransformer;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.session.SessionInterface;
import com.synerel.sdk.statistics.CpAplLog;
import com.synerel.sdk.utils_lib.thread.ThreadPoolUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * aQuery 网络请求封装
 * 
 */
public class AQueryCallbackUtil {

    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    /**
     * Computed once at class load from the external storage path and the app package name. The
     * File branch of transformer writes downloads here, each under the MD5 of its response URL.
     */
    public static String CACHEDIR = Environment.getExternalStorageDirectory() + "/Android/data/"
            + BaseApplication.getAppContext().getPackageName() + "/fileCache";


    /**
     * Shared parser for every response type that transformer has no explicit branch for. It is
     * tried first with a reader, then with the raw bytes.
     */
    private static Transformer sTransformer = new AQueryTransformer();

    /**
     * Global switch read on every request. When true, requests go to the DomainTransformer URL
     * unchanged. Several async callbacks read it again when the response arrives to decide whether
     * to call markDown.
     */
    public static boolean skipSmartRoute = false;

    /**
     * Supplies the network API, the success-code rule, the error handler, the API log sink and the
     * route-statistics switch. setConfig and getConfig synchronize on the class; the request
     * methods read the field directly.
     */
    private static ManagerConfig sConfig = new ManagerConfig();

    /**
     * Position 0 to 9 inside the current ten-call sampling cycle. It is changed only inside the
     * synchronized hitApiLog.
     */
    private static volatile int mRequestTimes = 0;

    /**
     * Ten slots holding a single true. hitApiLog reshuffles them at the start of each cycle, so
     * exactly one call in every ten consecutive calls is sampled, at a random position.
     */
    private static boolean[] mSampleData = new boolean[] {true, false, false, false, false, false, false, false, false, false};

    /**
     * Copies code, message, result data, request info and redirect URL into the VipAPIStatus that
     * callbacks, the error handler and the API log receive.
     */
    public static VipAPIStatus newVipApiInstance(AjaxStatus status) {
        VipAPIStatus vipAPIStatus = new VipAPIStatus(status.getCode(), status.getMessage());
        vipAPIStatus.setResultData(status.getResultData());
        vipAPIStatus.requestInfo(status.getRequestInfo());
        vipAPIStatus.url(status.getRedirect());
        return vipAPIStatus;
    }

    /**
     * Protected, so the class is used through its static methods or subclassed.
     */
    protected AQueryCallbackUtil() {
        super();

        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * A null argument is ignored, so this method can never set sConfig to null.
     */
    public static void setConfig(ManagerConfig cfg) {
        if (cfg != null) {
            synchronized (AQueryCallbackUtil.class) {
                sConfig = cfg;
            }
        }
    }

    public static ManagerConfig getConfig() {
        synchronized (AQueryCallbackUtil.class) {
            return sConfig;
        }
    }

    /**
     * Get请求方式
     * 
     * @param baseUrl
     * @param map 自定义Map封装操作
     * @param clz 想要返回的类型
     * @param callBack
     */
    public static <T, R extends BaseResult<T>> void get(String baseUrl, Map<String, String> map, Class<R> clz, VipAPICallback callBack) {
        // Wraps the plain map and delegates to the ParametersUtils overload, which does all the
        // routing and parsing.
        ParametersUtils params = new ParametersUtils(map);
        get(baseUrl, params, clz, callBack);
    }

    /**
     * Get请求方式
     * 
     * @param baseUrl
     * @param param 请求参数
     * @param clz 想要返回的类型
     * @param callBack
     */
    public static <T, R extends BaseResult<T>> void get(String baseUrl, BaseParam param, Class<R> clz, VipAPICallback callBack) {
        // Same delegation as the Map overload, built from a BaseParam.
        ParametersUtils params = new ParametersUtils(param);
        get(baseUrl, params, clz, callBack);
    }

    /**
     * Get请求方式
     * 
     * @param oldbaseUrl
     * @param params 请求参数
     * @param clz 想要返回的类型
     * @param callBack
     */
    public static <T, R extends BaseResult<T>> void get(String oldbaseUrl, final ParametersUtils params, final Class<R> clz, final VipAPICallback callBack) {
        // The domain rewrite comes first so that both the routed URL and the URL recorded for logs
        // start from the same transformed base.
        final String baseUrl = DomainTransformer.transform(oldbaseUrl);
        final SmartRouteWrapper smartRouteUtil = new SmartRouteWrapper(baseUrl);
        // Query URL on the unrouted base. processResponse records this one as the redirect, so
        // logs and route statistics see the logical address, not the routed one.
        final String originUrl = params.getReqURL(baseUrl);
        // The routed base from resolveUrlWithHeader gets the same query string appended, so only
        // the host part differs from originUrl.
        final String url = skipSmartRoute ? originUrl : params.getReqURL(smartRouteUtil.resolveUrlWithHeader(params));
        // Asynchronous; onResponse runs on the network API's thread. The UI-thread hop happens
        // later, inside processResponse.
        sConfig.getNetApi().get(url, params.getHeaderMap(), new IHttpCallBack() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void onResponse(IResponse response) {
                processResponse(originUrl, params, METHOD_GET, response, clz, callBack);
                // Reports the HTTP code to the route wrapper only after the result has been handed
                // off. In this method the call does not depend on skipSmartRoute.
                smartRouteUtil.markDown(response.code());
            }

            @Override
            public Map<String, String> initHeader() {
                // Lets each caller add headers per request; a null callback yields null headers.
                return callBack != null ? callBack.initHeader() : null;
            }

        });

    }

    /**
     * Same as the BaseParam overload, but the parameters are built with the given signKeyName.
     */
    public static <T, R extends BaseResult<T>> void get(String baseUrl, BaseParam param, String signKeyName, Class<R> clz, VipAPICallback callBack) {
        ParametersUtils params = new ParametersUtils(param, signKeyName);
        get(baseUrl, params, clz, callBack);
    }

    public static <T, R extends BaseResult<T>> void post(String baseUrl, Map<String, ?> map, Class<R> clz, VipAPICallback callBack) {
        ParametersUtils params = new ParametersUtils(map);
        post(baseUrl, params, clz, callBack);
    }

    /**
     * For POST the parameters travel in the body (getReqMap), so no query string is appended and
     * the resolved base is the full request URL.
     */
    public static <T, R extends BaseResult<T>> void post(String oldbaseUrl, final ParametersUtils params, final Class<R> clz, final VipAPICallback callBack) {
        final String baseUrl = DomainTransformer.transform(oldbaseUrl);
        final SmartRouteWrapper smartRouteUtil = new SmartRouteWrapper(baseUrl);
        final String url = skipSmartRoute ? baseUrl : smartRouteUtil.resolveUrlWithHeader(params);
        sConfig.getNetApi().post(url, params.getHeaderMap(), params.getReqMap(), new IHttpCallBack() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void onResponse(IResponse response) {
                // baseUrl here is the transformed, unrouted URL, which becomes status.redirect for
                // logs and statistics.
                processResponse(baseUrl, params, METHOD_POST, response, clz, callBack);
                // skipSmartRoute is read again at response time, so changing it while a request is
                // in flight changes whether this request reports back.
                if (!skipSmartRoute) {
                    smartRouteUtil.markDown(response.code());
                }
            }

            @Override
            public Map<String, String> initHeader() {
                return callBack != null ? callBack.initHeader() : null;
            }

        });
    }

    /**
     * Shared body of the async envelope requests. It reads the body while the response is open,
     * builds the status and request info, queues the UI-thread callback and sends route
     * statistics. The finally block closes the response even if parsing or dispatch throws, which
     * is why parsing happens here rather than in the Runnable.
     */
    private static <T, R extends BaseResult<T>> void processResponse(String url, ParametersUtils parametersUtils,
            String method, IResponse response, Class<R> clz, VipAPICallback callBack) {
        try {

            // 解析转换数据
            AjaxStatus status = new AjaxStatus(response.code(), response.message());
            // The redirect is what sendRouteStatistics parses into host and path, and what
            // newVipApiInstance copies into the status url.
            status.redirect(url);

            R baseResult = null;
            // Bodies of non-2xx responses are never parsed. baseResult stays null and
            // processDataResult decides from the HTTP code alone.
            if (response != null && response.isSuccessful()) {
                baseResult = transformer(response, clz, status);
                if (baseResult != null) {
                    // The server's msg replaces the HTTP reason phrase, so later logs and failure
                    // callbacks carry the business message.
                    status.message(baseResult.msg);
                }
            }

            // The message passed in is the server msg when one was parsed, otherwise the HTTP
            // message.
            JSONObject requestInfoJsonObject = packageRequestInfo(method, parametersUtils, status.getMessage(),
                    response.exception(), response.duration());
            status.uploadMsg(requestInfoJsonObject);

            // Copied into a final local so the anonymous Runnable can capture it.
            final R finalResult = baseResult;

            ThreadPoolUtil.runOnUiThread(new Runnable() {
                {
                    if (ClassVerifier.PREVENT_VERIFY) {
                        System.out.println(HackLoger.class);
                    }
                }

                @Override
                public void run() {
                    processDataResult(finalResult, status, callBack);
                }
            });

            // Runs on the network thread right after posting, so statistics may be sent before the
            // UI callback has executed.
            sendRouteStatistics(response, status);
        } finally {
            if (response != null) {
                try {
                    response.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same flow as processResponse, but the body is parsed into any class, with no code/msg/data
     * envelope. The status message therefore stays the HTTP message.
     */
    private static <R> void processCommonResponse(String url, ParametersUtils parametersUtils, String method,
            IResponse response, Class<R> clz, VipAPICallback callBack) {
        try {
            R baseResult = null;
            AjaxStatus status = new AjaxStatus(response.code(), response.message());
            status.redirect(url);

            if (response != null && response.isSuccessful()) {
                baseResult = transformer(response, clz, status);
            }

            JSONObject requestInfoJsonObject = packageRequestInfo(method, parametersUtils, status.getMessage(),
                    response.exception(), response.duration());
            status.uploadMsg(requestInfoJsonObject);

            final R finalResult = baseResult;
            ThreadPoolUtil.runOnUiThread(new Runnable() {
                {
                    if (ClassVerifier.PREVENT_VERIFY) {
                        System.out.println(HackLoger.class);
                    }
                }

                @Override
                public void run() {
                    // processCommonResult judges the result by HTTP code only; an envelope's
                    // business code is not inspected.
                    processCommonResult(finalResult, status, callBack);
                }
            });
            sendRouteStatistics(response, status);
        } finally {
            if (response != null) {
                try {
                    response.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Does nothing unless the config enables route statistics. requestUrl keeps scheme, host and
     * path but drops port and query. Successful responses are reported only on calls that
     * hitApiLog selects, so about one in ten; failed responses are reported every time. An
     * unparsable redirect raises MalformedURLException, which is caught and printed.
     */
    private static void sendRouteStatistics(IResponse response, AjaxStatus status) {
        if (sConfig.isEnableRouteStatistics()) {
            try {
                // 发送智能路由统计日志
                URL url = new URL(status.getRedirect());
                String requestUrl = url.getProtocol() + "://" + url.getHost() + url.getPath();
                if (response.isSuccessful()) {
                    if (hitApiLog()) {
                        // The end time is derived as start plus duration. For example, a start of
                        // 1000 ms and a duration of 250 ms gives an end of 1250 ms.
                        sendRouteStatistics(url.getHost(), requestUrl, url.getPath(), response.startTimeStamp(),
                                response.duration()
                                + response.startTimeStamp(), response.code(), 0, 1);
                    }
                } else {
                    sendRouteStatistics(url.getHost(), requestUrl, url.getPath(), response.startTimeStamp(),
                            response.duration()
                            + response.startTimeStamp(), response.code(), 0, 1);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * POST请求方式
     * 
     * @param baseUrl
     * @param param 请求参数
     * @param clz 想要返回的类型
     * @param callBack
     */
    public static <T, R extends BaseResult<T>> void post(String baseUrl, BaseParam param, Class<R> clz, VipAPICallback callBack) {
        // Delegates to the ParametersUtils post; the response handling is the same as for GET.
        ParametersUtils params = new ParametersUtils(param);
        post(baseUrl, params, clz, callBack);
    }

    /**
     * GET POST 结果返回的回调是一致的。差异在数据解析Transformer的阶段，因此将最核心的回调方法单独封装。
     * 
     * 返回数据结构为 {"code": xxx,"msg":"xxxxxxxx","data": { clz }} 使用该方法
     * 回调
     * 
     * @param callBack
     * @param status
     * @param result
     */
    public static <T, R extends BaseResult<T>> void processDataResult(R result, AjaxStatus status, VipAPICallback callBack) {
        // Decision order when the HTTP code is 200. A null result becomes code -103 and takes the
        // failure path. Otherwise the callback's own isAPISuccessCode is asked first, then the
        // static ManagerConfig rule, and either can accept the code. Accepted results deliver
        // result.data to onSuccess and are logged. Any other HTTP code goes to onNetWorkError and
        // then handleError. Throwables, including those from callback methods, are caught and
        // logged so they never escape the UI-thread Runnable.
        try {
            // 数据解析转换
            boolean flag = false;
            T dataEntity = null;
            if (status.getCode() == 200) {
                if (result == null) {
                    status.code(-103);
                } else if (callBack != null && callBack.isAPISuccessCode(result.code)) {
                    flag = true;
                    dataEntity = result.data;
                } else if (ManagerConfig.isAPISuccessCode(result.code)) {
                    flag = true;
                    dataEntity = result.data;
                } else {
                    // Overwrites the HTTP 200 with the server's business code, msg and data.
                    // Failure callbacks and the invalid-token check in processFailedData therefore
                    // compare against the business code.
                    status.code(result.code).message(result.msg).resultData(result.data);
                }

                if (flag) {
                    callBack.onSuccess(dataEntity);
                    VipAPIStatus vipAPIStatus = AQueryCallbackUtil
                            .newVipApiInstance(status);
                    // Only successful envelopes are logged here; failures reach the config through
                    // handleError instead.
                    sConfig.sendApiLog(vipAPIStatus);
                } else {
                    processFailedData(status, callBack);
                }

            } else {
                VipAPIStatus vipAPIStatus = AQueryCallbackUtil.newVipApiInstance(status);
                callBack.onNetWorkError(vipAPIStatus);
                sConfig.handleError(vipAPIStatus);

            }
        } catch (Throwable e) {
            FWLog.error("", e);
        }
    }

    public static <T> void commonGet(String baseUrl, BaseParam param, Class<T> clz, VipAPICallback callBack) {
        ParametersUtils params = new ParametersUtils(param);
        commonGet(baseUrl, params, clz, callBack);
    }

    /**
     * Same URL resolution as get, but routed to processCommonResponse. The callback receives the
     * whole parsed body of type clz.
     */
    public static <T> void commonGet(String baseUrl, final ParametersUtils params, final Class<T> clz, final VipAPICallback callBack) {
        String transformedUrl = DomainTransformer.transform(baseUrl);
        final SmartRouteWrapper smartRouteUtil = new SmartRouteWrapper(transformedUrl);
        final String originUrl = params.getReqURL(transformedUrl);
        final String url = skipSmartRoute ? originUrl : params.getReqURL(smartRouteUtil.resolveUrlWithHeader(params));
        sConfig.getNetApi().get(url, params.getHeaderMap(), new IHttpCallBack() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void onResponse(IResponse response) {
                // originUrl, not the routed url, becomes the status redirect used for statistics.
                processCommonResponse(originUrl, params, METHOD_GET, response, clz, callBack);
                if (!skipSmartRoute) {
                    smartRouteUtil.markDown(response.code());
                }
            }

            @Override
            public Map<String, String> initHeader() {
                return callBack != null ? callBack.initHeader() : null;
            }

        });
    }

    public static <T> T commonSyncGet(String baseUrl, BaseParam param, Class<T> clz, AjaxStatus status) {
        ParametersUtils params = new ParametersUtils(param);
        return commonSyncGet(baseUrl, params, clz, status);
    }

    public static <T> T commonSyncGet(String baseUrl, Map<String, String> param, Class<T> clz, AjaxStatus status) {
        ParametersUtils params = new ParametersUtils(param);
        return commonSyncGet(baseUrl, params, clz, status);
    }

    /**
     * Blocking GET that returns the parsed body or null. The caller's AjaxStatus is filled with
     * the redirect and HTTP code so it can be inspected after return. No API log or route
     * statistics are sent from this variant.
     */
    public static <T> T commonSyncGet(String baseUrl, ParametersUtils params, Class<T> clz, AjaxStatus status) {
        String transformedUrl = DomainTransformer.transform(baseUrl);
        T result = null;
        SmartRouteWrapper smartRouteUtil = new SmartRouteWrapper(transformedUrl);
        String originUrl = params.getReqURL(transformedUrl);
        String resolvedUrl;
        if (skipSmartRoute) {
            resolvedUrl = originUrl;
        } else {
            resolvedUrl = params.getReqURL(smartRouteUtil.resolveUrlWithHeader(params));
        }
        // Set before the request so the caller's status holds the URL even when no response
        // arrives.
        status.redirect(originUrl);
        IResponse response = sConfig.getNetApi().syncGet(resolvedUrl, params.getHeaderMap());
        if (response != null) {
            // Only the code is copied; the status message stays whatever the caller's instance
            // already held.
            status.code(response.code());
            if (response.isSuccessful()) {
                try {
                    // Parse failures are printed and leave result null. The HTTP code in status
                    // tells the caller why null was returned.
                    result = transformer(response, clz, status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                response.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not smart routing was skipped. When no response arrived, the code
        // reported is whatever the caller's status already held.
        smartRouteUtil.markDown(status.getCode());
        return result;
    }

    public static <T> void commonGet(String baseUrl, BaseParam param, String signKeyName, Class<T> clz, VipAPICallback callBack) {
        ParametersUtils params = new ParametersUtils(param, signKeyName);
        commonGet(baseUrl, params, clz, callBack);
    }

    /**
     * Async POST with no envelope. Parameters go in the body, and the unrouted transformed URL
     * becomes the status redirect.
     */
    public static <T> void commonPost(String oldUrl, final ParametersUtils params, final Class<T> clz, final VipAPICallback callBack) {
        final String baseUrl = DomainTransformer.transform(oldUrl);
        final SmartRouteWrapper smartRouteUtil = new SmartRouteWrapper(baseUrl);
        final String url = skipSmartRoute ? baseUrl : smartRouteUtil.resolveUrlWithHeader(params);
        sConfig.getNetApi().post(url, params.getHeaderMap(), params.getReqMap(), new IHttpCallBack() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void onResponse(IResponse response) {
                processCommonResponse(baseUrl, params, METHOD_POST, response, clz, callBack);
                if (!skipSmartRoute) {
                    smartRouteUtil.markDown(response.code());
                }
            }

            @Override
            public Map<String, String> initHeader() {
                return callBack != null ? callBack.initHeader() : null;
            }

        });
    }

    public static <T> void commonPost(String baseUrl, BaseParam param, Class<T> clz, VipAPICallback callBack) {
        ParametersUtils params = new ParametersUtils(param);
        commonPost(baseUrl, params, clz, callBack);
    }

    /**
     * Convenience entry that builds the parameters from a single map.
     */
    public static <R> R commonSyncPost(String baseUrl, Map<String, String> map, Class<R> clz) {
        ParametersUtils params = new ParametersUtils(map, map);
        return commonSyncPost(baseUrl, params, clz);
    }

    /**
     * Blocking POST that returns the parsed body, or null when there is no response or parsing
     * fails. Unlike commonSyncGet it builds its own status and sends both the API log and route
     * statistics.
     */
    public static <R> R commonSyncPost(String baseUrl, ParametersUtils params, Class<R> clz) {
        String transformedUrl = DomainTransformer.transform(baseUrl);
        SmartRouteWrapper smartRouteUtil = new SmartRouteWrapper(transformedUrl);
        String resolvedUrl;
        if (skipSmartRoute) {
            resolvedUrl = transformedUrl;
        } else {
            resolvedUrl = smartRouteUtil.resolveUrlWithHeader(params);
        }
        R result = null;
        IResponse response = sConfig.getNetApi().syncPost(resolvedUrl, params.getHeaderMap(), params.getReqMap());
        // A missing response returns at once, so no route report, API log or statistics are
        // produced for it.
        if (response == null) {
            return result;
        }
        AjaxStatus status = new AjaxStatus(response.code(), response.message());
        status.redirect(transformedUrl);
        if (response != null) {
            status.code(response.code());
            if (response.isSuccessful()) {
                try {
                    result = transformer(response, clz, status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                response.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (!skipSmartRoute) {
            smartRouteUtil.markDown(status.getCode());
        }
        JSONObject requestInfoJsonObject = packageRequestInfo(METHOD_POST, params, status.getMessage(),
                response.exception(), response.duration());
        if (requestInfoJsonObject != null) {
            status.uploadMsg(requestInfoJsonObject);
        }
        // The sync path logs every outcome, not just successes as the async callbacks do.
        sendApiLog(newVipApiInstance(status));
        sendRouteStatistics(response, status);
        return result;
    }

    /**
     * The signature map is handed over with the fixed sign key name "apiSign".
     */
    public static <T, R extends BaseResult<T>> void get(String baseUrl, Map<String, String> map, Map<String, String> singMap, Class<R> clz, VipAPICallback callBack) {
        ParametersUtils params = new ParametersUtils(map, singMap, "apiSign");
        get(baseUrl, params, clz, callBack);
    }

    public static <T, R extends BaseResult<T>> R syncGet(String baseUrl, BaseParam param, Class<R> clz) {
        ParametersUtils params = new ParametersUtils(param);
        return syncGet(baseUrl, params, clz);
    }

    /**
     * Blocking envelope GET. The BaseResult is returned without checking its business code, so
     * callers must inspect result.code themselves. The route wrapper is told the code before
     * parsing; the body is read and closed inside try/finally, then the request info, API log and
     * route statistics follow.
     */
    public static <T, R extends BaseResult<T>> R syncGet(String baseUrl, ParametersUtils params, Class<R> clz) {
        String transformedUrl = DomainTransformer.transform(baseUrl);
        String originUrl = params.getReqURL(transformedUrl);
        SmartRouteWrapper smartRouteUtil = new SmartRouteWrapper(transformedUrl);
        String resolvedUrl;
        if (skipSmartRoute) {
            resolvedUrl = originUrl;
        } else {
            resolvedUrl = params.getReqURL(smartRouteUtil.resolveUrlWithHeader(params));
        }
        IResponse response = sConfig.getNetApi().syncGet(resolvedUrl, params.getHeaderMap());
        if (response == null) {
            return null;
        }
        AjaxStatus status = new AjaxStatus(response.code(), response.message());
        status.redirect(originUrl);
        if (!skipSmartRoute) {
            smartRouteUtil.markDown(response.code());
        }
        R baseResult = null;
        if (response != null) {
            try {
                if (response.isSuccessful()) {
                    baseResult = transformer(response, clz, status);
                    if (baseResult != null) {
                        // As in processResponse, the server msg replaces the HTTP message before
                        // the request info is built.
                        status.message(baseResult.msg);
                    }
                }
            } finally {
                try {
                    response.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        JSONObject requestInfoJsonObject = packageRequestInfo(METHOD_GET, params, status.getMessage(),
                response.exception(), response.duration());
        status.uploadMsg(requestInfoJsonObject);
        // Logged for every outcome, including non-2xx and unparsable responses.
        sendApiLog(newVipApiInstance(status));
        sendRouteStatistics(response, status);
        return baseResult;
    }

    public static <T, R extends BaseResult<T>> void post(String baseUrl, Map<String, String> map, Map<String, String> singMap, Class<R> clz, VipAPICallback callBack) {
        // Same "apiSign" signing as the map-based get.
        ParametersUtils params = new ParametersUtils(map, singMap, "apiSign");
        post(baseUrl, params, clz, callBack);
    }

    /**
     * Builds the parameters from a loose map and delegates to the ParametersUtils commonPost.
     */
    public static <T> void commonPost(String baseUrl, Map<String, ?> paramMap, Class<T> clz, VipAPICallback callBack) {
        ParametersUtils params = new ParametersUtils(paramMap);
        commonPost(baseUrl, params, clz, callBack);
    }

    /**
     * GET POST 结果返回的回调是一致的。差异在数据解析Transformer的阶段，因此将最核心的回调方法单独封装。
     * 
     * 返回数据为空或者格式不统一时,使用该方法回调
     * 
     * @param callBack
     * @param status
     * @param result
     */
    public static <T> void processCommonResult(T result, AjaxStatus status, VipAPICallback callBack) {
        try {
            // 数据解析转换
            if (status.getCode() == 200) {
                callBack.onSuccess(result);
                VipAPIStatus vipAPIStatus = AQueryCallbackUtil.newVipApiInstance(status);
                sConfig.sendApiLog(vipAPIStatus);
            } else {
                processFailedData(status, callBack);
            }
        } catch (Throwable e) {
            FWLog.error("", e);
        }
    }

    /**
     * Order is config error handler, then customErrorMessage, then onFailed, all on the same
     * VipAPIStatus instance. The token broadcast fires last, once the callbacks have run. When
     * called from processDataResult, the compared code is the server's business code, not the HTTP
     * code.
     */
    public static void processFailedData(AjaxStatus status, VipAPICallback callback) {
        VipAPIStatus vipAPIStatus = AQueryCallbackUtil.newVipApiInstance(status);
        sConfig.handleError(vipAPIStatus);
        callback.customErrorMessage(vipAPIStatus);
        callback.onFailed(vipAPIStatus);
        if (status.getCode() == ServerError.SERVER_ERROR_INVALID_TOKEN) {
            LocalBroadcasts.sendLocalBroadcast("api_token_error");
        }
    }

    /**
     * Picks a decoding by exact class equality, so subclasses of the listed types fall through to
     * the generic Transformer. Each explicit branch returns null when reading or casting throws.
     * For example, asking for JSONObject when the body is an array makes the cast fail, and null
     * is returned.
     */
    private static <T> T transformer(IResponse response, Class<T> type, AjaxStatus status) {

        T result = null;

        if (type.equals(Bitmap.class)) {
            try {
                // decodeStream reads straight from the open response stream. It runs before the
                // caller's finally closes the response.
                Bitmap bmp = BitmapFactory.decodeStream(response.inputStream());
                return (T) bmp;
            } catch (Exception e) {
                e.printStackTrace();
                return result;
            }
        } else if (type.equals(JSONObject.class)) {
            try {
                // nextValue parses only the first JSON value of the body; a body that is not an
                // object fails the cast.
                JSONObject jo = (JSONObject) new JSONTokener(response.string()).nextValue();
                return (T) jo;
            } catch (Exception e) {
                return result;
            }
        } else if (type.equals(JSONArray.class)) {
            try {
                JSONArray ja = (JSONArray) new JSONTokener(response.string()).nextValue();
                return (T) ja;
            } catch (Exception e) {
                return result;
            }
        } else if (type.equals(String.class)) {
            try {
                String str = response.string();
                return (T) str;
            } catch (Exception e) {
                return result;
            }
        } else if (type.equals(byte[].class)) {
            try {
                byte[] bytes = response.bytes();
                return (T) bytes;
            } catch (Exception e) {
                e.printStackTrace();
                return result;
            }
        } else if (type.equals(File.class)) {
            // The cache file name is the MD5 of the response URL, so repeated downloads of one URL
            // replace the same file.
            File file = new File(CACHEDIR, Md5Util.makeMD5(response.url()));
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            // An existing file is deleted first so the copy starts from an empty target.
            if (file.exists()) {
                file.delete();
            }
            try {
                FileManagerUtils.copyToFile(response.inputStream(), file);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The File is returned whether or not the copy succeeded. Callers should check its
            // existence and length.
            return (T) file;
        } else if (type.equals(InputStream.class)) {
            try {
                // The whole body is buffered into memory, so the returned stream stays readable
                // after the response is closed.
                InputStream is = new ByteArrayInputStream(response.bytes());
                return (T) is;
            } catch (Exception e) {
                return result;
            }
        } else {

            // 首先 Transformer 尝试用输入流将其解析
            try {
                // First attempt hands the streaming reader to the shared Transformer.
                result = sTransformer.transform(response.url().toString(), type, response.reader(), status);
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            // 用输入流解析无数据, 那么将响应内容读成字节数组后再交给 Transformer 尝试
            if (result == null) {
                try {
                    // Second attempt runs when the reader yields nothing or throws. The body bytes
                    // are decoded as UTF-8 by the Transformer.
                    result = sTransformer.transform(response.url().toString(), type, "utf-8", response.bytes(), status);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     *
     * 获取请求信息并封装成JSONObject对象
     *
     * @param method
     * @param params
     * @param msg
     * @param ioE
     * @param duration
     * @return
     */
    private static JSONObject packageRequestInfo(String method, ParametersUtils params, String msg, Exception ioE, long duration) {
        JSONObject jo = new JSONObject();

        try {
            SessionInterface sessionInterface = InternalModuleRegister.getSession();
            if (sessionInterface != null) {
                String userName = sessionInterface.getUserEntity().getUserName();
                if (!TextUtils.isEmpty(userName)) {
                    jo.put("userName", userName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (!TextUtils.isEmpty(msg)) {
                jo.put("msg", msg);
            }

            jo.put("netWorkType", Utils.getNetWorkType(BaseApplication.getAppContext()));
            jo.put("duration", duration);

            if (ioE != null) {
                try {
                    // A stack trace of, say, 1,200 characters is stored as its first 300
                    // characters; shorter traces are stored whole.
                    String exception = Log.getStackTraceString(ioE);
                    // errorMesage太长 截取前300个字符
                    if (exception.length() > 300) {
                        jo.put("exception", exception.substring(0, 300));
                    } else {
                        jo.put("exception", exception);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            HashMap<String, String> header = params.getHeaderMap();
            if (header != null) {
                try {
                    JSONObject headerJs = new JSONObject();
                    Iterator<Map.Entry<String, String>> it = header.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();

                        // Entries with an empty key or value are skipped, and the Authorization
                        // header is never copied into the log.
                        if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                            continue;
                        }

                        if (!"Authorization".equals(entry.getKey())) {
                            headerJs.put(entry.getKey(), entry.getValue());
                        }
                    }
                    jo.put("header", headerJs);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Only POST bodies are recorded; GET parameters are already part of the redirect URL.
            if (method.equals(METHOD_POST)) {
                Map<String, ?> postParams = params.getReqMap();
                if (postParams != null) {
                    JSONObject requestParamJo = new JSONObject();
                    Iterator<? extends Map.Entry<String, ?>> it = postParams.entrySet().iterator();
                    try {
                        while (it.hasNext()) {
                            Map.Entry<String, ?> entry = it.next();
                            // String.valueOf turns a null value into the text "null", so null
                            // values pass this check. putOpt then adds nothing for a null value.
                            if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(String.valueOf(entry.getValue()))) {
                                continue;
                            }

                            // The "password" field is left out of the logged parameters.
                            if (!"password".equals(entry.getKey())) {
                                requestParamJo.putOpt(entry.getKey(), entry.getValue());
                            }
                        }

                        jo.put("params", requestParamJo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Writes a debug line whose cost is end_time minus start_time, then submits the same values to
     * CpAplLog. rpc_status and needSendFlag are passed through unchanged.
     */
    private static void sendRouteStatistics(String host, String request_url, String service, long start_time, long end_time, int status, int rpc_status, int needSendFlag) {
        String networkTypeString = Utils.getNetWorkType(BaseApplication.getAppContext());
        FWLog.debug(String.format("service: %s, status: %s, cost: %s ms., network: %s, rpc_status： %s", service,
                status, end_time - start_time, networkTypeString, rpc_status));
        CpAplLog.summit(BaseApplication.getAppContext(), host, request_url, service, networkTypeString, start_time,
                end_time, status, rpc_status, needSendFlag);
    }



    /**
     * Public pass-through so the sync methods and callers share the config's log sink.
     */
    public static void sendApiLog(VipAPIStatus status) {
        sConfig.sendApiLog(status);
    }

    /**
     * Swaps each position with a random index anywhere in the array, which keeps the same values,
     * only reordered. An empty array does nothing. A new Random is created per call.
     */
    public static void shuffle(boolean[] array) {
        int len = array.length;
        Random random = new Random();

        for (int i = 0; i < len; i++) {
            int index = random.nextInt(len);
            boolean temp = array[i];
            array[i] = array[index];
            array[index] = temp;
        }
    }

    /**
     * Synchronized so the counter and the array change together across network threads. The modulo
     * keeps the index in 0 to 9, matching the ten slots. Example: calls one to ten read slots 0 to
     * 9 of one shuffle; on the eleventh call the counter is 10, becomes 0 and triggers a
     * reshuffle.
     */
    private static synchronized boolean hitApiLog() {
        mRequestTimes = mRequestTimes % 10;
        if (mRequestTimes == 0) {
            shuffle(mSampleData);
        }

        return mSampleData[mRequestTimes++];
    }


    /**
     * 下载图片
     * 
     * @param url 图片path
     * @param callBack 回调函数
     */
    public static void loadImage(String url, final VipAPICallback callBack) {
        // Image URLs use their own domain rewrite and bypass smart routing and the configured
        // network API entirely.
        url = DomainTransformer.transformImageUrl(url);
        AQuery aq = new AQuery();
        // Fetched through AQuery with file caching on, which is what getImagePath later looks up.
        aq.ajax(url, Bitmap.class, new AjaxCallback<Bitmap>() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void callback(String url, Bitmap object, AjaxStatus status) {
                try {
                    // 数据解析转换
                    boolean flag = false;
                    if (status.getCode() == 200) {
                        // A 200 with no decodable bitmap becomes code -103 and goes through the
                        // normal failure path.
                        if (object == null)
                            status.code(-103);
                        else {
                            flag = true;
                        }

                        if (flag) {
                            callBack.onSuccess(object);
                        } else {
                            processFailedData(status, callBack);
                        }

                    } else {
                        callBack.onNetWorkError(AQueryCallbackUtil.newVipApiInstance(status));
                    }
                } catch (Throwable e) {
                    // Unlike processDataResult, exceptions thrown by callback methods are rethrown
                    // wrapped, not logged and swallowed.
                    throw new RuntimeException("VipAPICallback 's methods invoke error", e); // 将错误抛给应用层处理
                }
            }

        }.fileCache(true));
    }

    /**
     * 获取图片缓存路径
     * 
     * @param url
     * @return 若图片未缓存,返回null
     */
    public static String getImagePath(String url) {
        // Looks the url up in AQuery's cache directory exactly as given. loadImage caches under
        // the URL produced by transformImageUrl, so the same form must be passed here to find the
        // file.
        File file = AQUtility.getCacheFile(AQUtility.getCacheDir(BaseApplication.getAppContext()), url);
        return (file != null) ? file.getAbsolutePath() : null;
    }

}
