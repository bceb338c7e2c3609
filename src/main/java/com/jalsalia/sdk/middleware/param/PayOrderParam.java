package com.jalsalia.sdk.middleware.param;

public class PayOrderParam extends BaseParam {
}
