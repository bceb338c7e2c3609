package com.jalsalia.sdk.middleware.model;

public class NewGiftResult extends BaseResult {
}
