package com.jalsalia.sdk.middleware.model;

/**
 * The withdrawal status info response, its fields named as the server's JSON keys.
 */
public class WithdrawalStatusInfoResult extends BaseResult {
}
