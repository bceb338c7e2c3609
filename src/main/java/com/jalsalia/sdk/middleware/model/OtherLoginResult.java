package com.jalsalia.sdk.middleware.model;

/**
 * The other login response, its fields named as the server's JSON keys.
 */
public class OtherLoginResult extends BaseResult {
}
