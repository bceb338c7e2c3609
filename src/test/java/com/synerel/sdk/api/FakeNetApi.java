/*
 * Stands in for INetApi in tests that must not touch the network. Each of the four calls records
 * the URL and any parameters, then builds a real OkHttp Response wrapped in OKResponse. The code
 * under test reads it as it would a live answer. Callbacks run at once on the calling thread,
 * before get or post returns.
 */
package com.synerel.sdk.api;

import com.synerel.sdk.okhttp.OKResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Test network layer in place of the maker's server: keeps the last request and answers it with
 * the JSON of the first answers key its address contains, else with answer (HTTP 200), on the
 * caller's thread.
 */
public class FakeNetApi implements INetApi {

    /**
     * Used when no key in answers occurs in the URL.
     */
    public String answer = "{\"code\":200,\"msg\":\"ok\",\"data\":null}";
    /**
     * HashMap iteration order is unspecified. When several keys occur in one URL, which one
     * answers is not fixed.
     */
    public Map<String, String> answers = new HashMap<String, String>();
    public String lastUrl;
    public Map<String, String> lastParams = new HashMap<String, String>();

    /**
     * Builds a real OkHttp response with status 200 and a JSON body, so the answer goes through
     * the same OKResponse reading path as a live one.
     */
    private IResponse respond(String url) {
        String body = answer;
        for (Map.Entry<String, String> entry : answers.entrySet()) {
            if (url.contains(entry.getKey())) {
                body = entry.getValue();
                break;
            }
        }
        Response response = new Response.Builder()
                .request(new Request.Builder().url(url).build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), body))
                .build();
        return new OKResponse(url, response);
    }

    @SuppressWarnings("unchecked")
    private void keep(String url, Map<String, ?> params) {
        lastUrl = url;
        // A GET has no parameters and gets an empty map. Copying keeps later changes by the caller
        // out of lastParams.
        lastParams = params == null ? new HashMap<String, String>() : new HashMap<String, String>((Map<String, String>) params);
    }

    @Override
    public void get(String url, Map<String, String> headerMap, IHttpCallBack callBack) {
        keep(url, null);
        // The callback runs before get returns, on the caller's thread.
        callBack.onResponse(respond(url));
    }

    @Override
    public void post(String url, Map<String, String> headerMap, Map<String, ?> paramsMap, IHttpCallBack callBack) {
        keep(url, paramsMap);
        callBack.onResponse(respond(url));
    }

    @Override
    public IResponse syncGet(String url, Map<String, String> headerMap) {
        keep(url, null);
        return respond(url);
    }

    @Override
    public IResponse syncPost(String url, Map<String, String> headerMap, Map<String, ?> paramsMap) {
        keep(url, paramsMap);
        return respond(url);
    }
}
