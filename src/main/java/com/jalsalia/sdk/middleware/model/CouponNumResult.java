package com.jalsalia.sdk.middleware.model;

/**
 * The coupon num response, its fields named as the server's JSON keys.
 */
public class CouponNumResult extends BaseResult {
}
