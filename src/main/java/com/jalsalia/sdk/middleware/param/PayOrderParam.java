package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the pay order request; each field goes out under its own name.
 */
public class PayOrderParam extends BaseParam {
}
