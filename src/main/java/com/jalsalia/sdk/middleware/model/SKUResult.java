package com.jalsalia.sdk.middleware.model;

public class SKUResult extends BaseResult {
}
