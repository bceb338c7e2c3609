package com.synerel.sdk.api;

import java.util.Map;

public interface IHttpCallBack {

    void onResponse(IResponse response);

    /**
     * Extra headers for the request, or null for none.
     */
    Map<String, String> initHeader();
}
