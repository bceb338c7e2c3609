package com.jalsalia.sdk.middleware.model;

public class OtherLoginResult extends BaseResult {
}
