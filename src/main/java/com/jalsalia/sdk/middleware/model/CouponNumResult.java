package com.jalsalia.sdk.middleware.model;

public class CouponNumResult extends BaseResult {
}
