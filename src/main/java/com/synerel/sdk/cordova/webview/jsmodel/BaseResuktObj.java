/*
 * Fixes BaseResult's payload type to Object behind a no-argument constructor.
 */
package com.synerel.sdk.cordova.webview.jsmodel;

import com.synerel.sdk.api.BaseResult;

public class BaseResuktObj extends BaseResult<Object> {
    public BaseResuktObj() {
    }
}
