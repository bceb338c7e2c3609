package com.jalsalia.sdk.middleware.model;

/**
 * The cart history response, its fields named as the server's JSON keys.
 */
public class CartHistoryResult extends BaseResult {
}
