package com.synerel.sdk.cordova.webview.jsmodel;

/**
 * A page's request to call an API through the app: the service path, GET or POST, its
 * parameters, and whether the user's token and secret go with it.
 */
public class JsService {

    public String service;
    public String type;
    public Object data;
    public boolean authorize;

    public String getService() {
        return service;
    }

    public String getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public boolean isAuthorize() {
        return authorize;
    }
}
