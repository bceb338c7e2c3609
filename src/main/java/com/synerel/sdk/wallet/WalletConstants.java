package com.synerel.sdk.wallet;

import com.synerel.sdk.base.utils.BaseConfig;

/**
 * Built once when the class loads, so later changes to BaseConfig.DOMAIN do not reach it.
 */
public class WalletConstants {

    public static final String API_ROOT = BaseConfig.DOMAIN + "/neptune";
}
