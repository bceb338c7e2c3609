package com.jalsalia.sdk.middleware.model;

public class CartHistoryResult extends BaseResult {
}
