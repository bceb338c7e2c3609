package com.synerel.sdk.cordova.webview.jsmodel;

/**
 * The answer handed back to a page's JS call (as JSON): code, msg and the data. setData takes
 * any object, since callers fill BaseJsResponse<?> answers.
 */
public class BaseJsResponse<T> {

    public int code;
    public String msg;
    public Object data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
