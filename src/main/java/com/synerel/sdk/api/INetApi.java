package com.synerel.sdk.api;

import java.util.Map;

/**
 * The network layer that AQueryCallbackUtil sends its requests through (ManagerConfig.setNetApi).
 */
public interface INetApi {

    void get(String url, Map<String, String> headerMap, IHttpCallBack callBack);

    void post(String url, Map<String, String> headerMap, Map<String, ?> paramsMap, IHttpCallBack callBack);

    IResponse syncGet(String url, Map<String, String> headerMap);

    IResponse syncPost(String url, Map<String, String> headerMap, Map<String, ?> paramsMap);
}
