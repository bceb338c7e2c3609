package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the wallet request; each field goes out under its own name.
 */
public class WalletParam extends BaseParam {
}
