package com.jalsalia.sdk.middleware.param;

import com.jalsalia.sdk.util.SdkConfig;

/**
 * The web page's parameters (the purchase program's WapParam) with the new-customer flag that
 * ParametersUtils.wrapWapParameters appends.
 */
public class WapParam extends com.prisavia.jalsalia.purchasenew.support.WapParam {

    public String getNewcustomer() {
        return SdkConfig.self().getNewcustomer();
    }
}
