package com.jalsalia.sdk.middleware.param;

public class AddressParam extends BaseParam {
}
