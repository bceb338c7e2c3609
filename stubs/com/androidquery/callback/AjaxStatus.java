// Stand-in for the android-query library as this app calls it (com.androidquery): the registry serves
// android-query only without the members the app uses (a no-argument AQuery, request data and
// upload info on AjaxStatus, AjaxCallback.headers, a Reader Transformer, a cache-clean callback).
// The outcome of a request: code, message, final address, error body, and the data and request
// details that the app's callbacks attach to it.
package com.androidquery.callback;

import org.json.JSONObject;

public class AjaxStatus {
    /** The code of a request that got no HTTP answer. */
    public static final int NETWORK_ERROR = -101;

    private int code = 200;
    private String message = "OK";
    private String redirect;
    private String error;
    private boolean done;
    private Object resultData;
    private JSONObject requestInfo;

    public AjaxStatus() {
    }

    public AjaxStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public AjaxStatus code(int code) {
        this.code = code;
        return this;
    }

    public AjaxStatus message(String message) {
        this.message = message;
        return this;
    }

    public AjaxStatus redirect(String redirect) {
        this.redirect = redirect;
        return this;
    }

    AjaxStatus error(String error) {
        this.error = error;
        return this;
    }

    public AjaxStatus done() {
        done = true;
        return this;
    }

    /** Data that came with the answer (for example a failed result's body), kept for the callback. */
    public AjaxStatus resultData(Object data) {
        resultData = data;
        return this;
    }

    public Object getResultData() {
        return resultData;
    }

    /** Details of the request, kept for the app's request log. */
    public AjaxStatus uploadMsg(JSONObject info) {
        requestInfo = info;
        return this;
    }

    public JSONObject getRequestInfo() {
        return requestInfo;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getRedirect() {
        return redirect;
    }

    public String getError() {
        return error;
    }
}
