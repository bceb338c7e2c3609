/*
 * BaseResult with an Object payload and a no-argument constructor, the same shape as
 * BaseResuktObj.
 */
package com.synerel.sdk.cordova.webview.jsmodel;

import com.synerel.sdk.api.BaseResult;

public class ObjBaseResult extends BaseResult<Object> {
    public ObjBaseResult() {
    }
}
