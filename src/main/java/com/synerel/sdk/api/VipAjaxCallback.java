package com.synerel.sdk.api;

import java.util.HashMap;

/**
 * An AQuery callback that sends the given headers with its request (see SimpleVipAjaxCallback).
 */
public class VipAjaxCallback<T> extends SimpleVipAjaxCallback<T> {

    public VipAjaxCallback(HashMap<String, String> headerMap) {
        super(headerMap);
    }
}
