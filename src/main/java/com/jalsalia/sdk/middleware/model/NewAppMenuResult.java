package com.jalsalia.sdk.middleware.model;

public class NewAppMenuResult extends BaseResult {
}
