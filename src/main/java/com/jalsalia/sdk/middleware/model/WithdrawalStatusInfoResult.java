package com.jalsalia.sdk.middleware.model;

public class WithdrawalStatusInfoResult extends BaseResult {
}
