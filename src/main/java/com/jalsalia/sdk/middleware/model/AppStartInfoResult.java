package com.jalsalia.sdk.middleware.model;

public class AppStartInfoResult extends BaseResult {
}
