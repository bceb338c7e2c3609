package com.jalsalia.sdk.middleware.model;

public class ZipcodeResult extends BaseResult {
}
