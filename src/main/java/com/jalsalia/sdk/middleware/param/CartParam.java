package com.jalsalia.sdk.middleware.param;

public class CartParam extends BaseParam {
}
