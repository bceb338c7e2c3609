package com.jalsalia.sdk.middleware.model;

public class OrderSubmitResult extends BaseResult {
}
