package com.synerel.sdk.api;

import org.json.JSONObject;

/**
 * The outcome of one API call as callbacks and logs see it: the HTTP or business code, its
 * message, the data the server sent with a failure, the requested URL and the request details.
 */
public class VipAPIStatus {

    private int code;
    private String message;
    private Object resultData;
    private String url;
    private JSONObject requestInfo;
    /** When the status was made, in milliseconds. */
    private long time = System.currentTimeMillis();

    public VipAPIStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public VipAPIStatus message(String message) {
        this.message = message;
        return this;
    }

    public Object getResultData() {
        return resultData;
    }

    public void setResultData(Object resultData) {
        this.resultData = resultData;
    }

    public String getUrl() {
        return url;
    }

    public VipAPIStatus url(String url) {
        this.url = url;
        return this;
    }

    public JSONObject getRequestInfo() {
        return requestInfo;
    }

    public VipAPIStatus requestInfo(JSONObject requestInfo) {
        this.requestInfo = requestInfo;
        return this;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "VipAPIStatus{code=" + code + ", message='" + message + "', url='" + url + "'}";
    }
}
