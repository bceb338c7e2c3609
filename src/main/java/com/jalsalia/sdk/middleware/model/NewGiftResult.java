package com.jalsalia.sdk.middleware.model;

/**
 * The new gift response, its fields named as the server's JSON keys.
 */
public class NewGiftResult extends BaseResult {
}
