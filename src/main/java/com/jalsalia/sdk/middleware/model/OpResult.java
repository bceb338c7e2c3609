package com.jalsalia.sdk.middleware.model;

/**
 * The op response, its fields named as the server's JSON keys.
 */
public class OpResult extends BaseResult {
}
