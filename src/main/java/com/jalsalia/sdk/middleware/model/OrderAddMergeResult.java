package com.jalsalia.sdk.middleware.model;

public class OrderAddMergeResult extends BaseResult {
}
