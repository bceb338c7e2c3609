/*
 * Implements INetApi and a set of request overloads without doing any network work: every
 * asynchronous method returns at once without touching its callback, and every synchronous method
 * returns null. Callers using it must not wait on a callback and must handle a null response or
 * result.
 */
package com.synerel.sdk.api;

import com.androidquery.callback.AjaxStatus;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.Map;

/**
 * 默认空实现
 */
public class DefaultNetApi implements INetApi {

    public DefaultNetApi() {
        // Prints HackLoger's class object only when ClassVerifier.PREVENT_VERIFY is true;
        // otherwise construction has no side effect.
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * url, headerMap and callBack are all ignored, so callBack's methods are never invoked.
     */
    @Override
    public void get(String url, Map<String, String> headerMap, IHttpCallBack callBack) {

    }

    /**
     * As with get, the parameters are ignored and callBack is never invoked.
     */
    @Override
    public void post(String url, Map<String, String> headerMap, Map<String, ?> paramsMap, IHttpCallBack callBack) {

    }

    /**
     * Always returns null, like the sync methods below.
     */
    @Override
    public IResponse syncGet(String url, Map<String, String> headerMap) {
        return null;
    }

    @Override
    public IResponse syncPost(String url, Map<String, String> headerMap, Map<String, ?> paramsMap) {
        return null;
    }

    public <T, K extends BaseResult<T>> void get(String url, ParametersUtils parametersUtils
            , Class<K> clazz, VipAPICallback vipAPICallback) {

    }

    public <T, K extends BaseResult<T>> void post(String url, Map<String, ?> params, Class<K> clazz,
                                                  VipAPICallback vipAPICallback) {

    }

    public <T, K extends BaseResult<T>> void post(String url, ParametersUtils parametersUtils
            , Class<K> clazz, VipAPICallback vipAPICallback) {

    }

    public <T, K extends BaseResult<T>> void post(String url, BaseParam baseParam, Class<K> clazz,
                                                  VipAPICallback vipAPICallback) {

    }

    public <T> void commonGet(String url, ParametersUtils parametersUtils, Class<T> clazz
            , VipAPICallback vipAPICallback) {

    }

    public <T> void commonGet(String url, BaseParam baseParam, String sign, Class<T> clazz,
                              VipAPICallback vipAPICallback) {

    }

    public <T> void commonGet(String url, BaseParam baseParam, Class<T> clazz,
                              VipAPICallback vipAPICallback) {

    }

    public <T> void commonPost(String url, Map<String, ?> params, Class<T> clazz,
                               VipAPICallback vipAPICallback) {

    }

    public <T> void commonPost(String url, BaseParam baseParam, Class<T> clazz,
                               VipAPICallback vipAPICallback) {

    }

    public <T, K extends BaseResult<T>> void get(String url, BaseParam baseParam, Class<K> clazz,
                                                 VipAPICallback vipAPICallback) {

    }

    public <T, K extends BaseResult<T>> void get(String url, Map<String, String> params,
                                                 Class<K> clazz, VipAPICallback vipAPICallback) {

    }

    /**
     * Returns null instead of a parsed K, so a caller that reads the result without a null check
     * gets a NullPointerException.
     */
    public <T, K extends BaseResult<T>> K syncGet(String url, ParametersUtils parametersUtils,
                                                  Class<K> clazz) {
        return null;
    }

    public <T> T commonSyncPost(String url, ParametersUtils param, Class<T> clazz) {
        return null;
    }

    /**
     * The status argument is left unchanged and null is returned.
     */
    public <T> T commonSyncGet(String url, BaseParam baseParam, Class<T> clazz,
                               AjaxStatus status) {
        return null;
    }

    /**
     * As in the BaseParam overload, status is not updated and the result is null.
     */
    public <T> T commonSyncGet(String url, Map<String, String> params, Class<T> clazz,
                               AjaxStatus status) {
        return null;
    }
}
