package com.jalsalia.sdk.middleware.model;

/**
 * The login and register response, its fields named as the server's JSON keys.
 */
public class LoginAndRegisterResult extends BaseResult {
}
