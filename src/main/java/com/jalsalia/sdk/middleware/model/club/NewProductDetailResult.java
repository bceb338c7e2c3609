package com.jalsalia.sdk.middleware.model.club;

import com.jalsalia.sdk.middleware.model.BaseResult;

/**
 * The new product detail response, its fields named as the server's JSON keys.
 */
public class NewProductDetailResult extends BaseResult {
}
