package com.jalsalia.sdk.middleware.model;

public class AreaResult extends BaseResult {
}
