package com.jalsalia.sdk.middleware.model;

public class AddressRegisterResult extends BaseResult {
}
