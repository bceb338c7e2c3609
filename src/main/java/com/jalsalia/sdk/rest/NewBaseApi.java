/*
 * Uses SdkConfig's URL prefix for this service and swaps one fixed host prefix in it for
 * PENGUIN_HOST, the API host followed by /neptune.
 */
package com.jalsalia.sdk.rest;

import com.jalsalia.sdk.util.Constants;

import com.jalsalia.sdk.util.SdkConfig;

public abstract class NewBaseApi extends NewJalsaliaApi{

    public static final String PENGUIN_HOST = Constants.API_HOST + "/neptune";

    @Override
    protected String getHost() {
        return SdkConfig.self().getRestUrlPrefix(getService()).replace("http://xapi.shop.example/xapi/i", PENGUIN_HOST);
    }

}
