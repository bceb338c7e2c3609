/*
 * Common request fields, filled at construction from ParametersUtils and BaseConfig, with
 * timestamp as the clock value divided by 1000; userToken stays null for the caller to set. Values
 * are copied once, so later config changes miss objects already built.
 */
package com.synerel.sdk.api;

import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class BaseParam {
    public String apiKey;
    public long timestamp;
    public String userToken;
    public String marsCid;
    public String appName;
    public String appVersion;

    public BaseParam() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        apiKey = ParametersUtils.API_KEY;
        timestamp = ParametersUtils.getExactlyCurrentTime() / 1000;
        marsCid = BaseConfig.MARSCID;
        appName = BaseConfig.APP_NAME;
        appVersion = BaseConfig.APP_VERSION;
    }
}
