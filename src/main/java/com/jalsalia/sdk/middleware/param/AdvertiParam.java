package com.jalsalia.sdk.middleware.param;

public class AdvertiParam extends BaseParam {
}
