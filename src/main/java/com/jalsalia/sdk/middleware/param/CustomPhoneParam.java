package com.jalsalia.sdk.middleware.param;

public class CustomPhoneParam extends BaseParam {
}
