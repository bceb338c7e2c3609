package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the cart request; each field goes out under its own name.
 */
public class CartParam extends BaseParam {
}
