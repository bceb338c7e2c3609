package com.jalsalia.sdk.middleware.model;

public class OpResult extends BaseResult {
}
