package com.jalsalia.sdk.middleware.model;

public class LoginAndRegisterResult extends BaseResult {
}
