package com.jalsalia.sdk.middleware.param;

public class TimeParam extends BaseParam {
}
