package com.jalsalia.sdk.middleware.model;

public class NewPreBrandResult extends BaseResult {
}
