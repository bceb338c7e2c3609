package com.jalsalia.sdk.middleware.model;

/**
 * The s k u response, its fields named as the server's JSON keys.
 */
public class SKUResult extends BaseResult {
}
