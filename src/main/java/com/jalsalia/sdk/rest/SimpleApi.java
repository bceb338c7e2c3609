/*
 * Lets a caller set the service path at run time and fetch it through JalsaliaService, either as a
 * lenient RestResult whose code the caller checks or as the raw body.
 */
package com.jalsalia.sdk.rest;

import com.jalsalia.sdk.util.Constants;

import android.content.Context;

import com.jalsalia.sdk.exception.JalsaLiaException;

import org.json.JSONException;

public class SimpleApi extends BaseApi {

    private String mService;

    @Override
    public String getService() {
        return mService;
    }

    public void setService(String mService) {
        this.mService = mService;
    }

    public <T> RestResult<T> getData(Context context, Class<T> dataClass) throws JalsaLiaException, JSONException {
        RestResult<T> result = JalsaliaService.getRestResult(context, this, dataClass);
        return result;
    }

    public <T> RestResult<T> postData(Context context, Class<T> dataClass) throws JalsaLiaException, JSONException {
        RestResult<T> result = JalsaliaService.postRestResult(context, this, dataClass);
        return result;
    }

    public String getJson(Context context) throws Exception {
        return JalsaliaService.get(context, this);
    }

    public String postJson(Context context) throws Exception {
        // Posts the signed map to getHost(), not to the URL from getRequest().
        return JalsaliaService.post(context, this);
    }

    @Override
    protected String getHost() {
        // The service is appended as given: "/a/b" gives API_HOST + "/mobile/rest/a/b", and an
        // unset service appends the text null.
        return Constants.API_HOST + "/mobile/rest" + getService();
    }
}
