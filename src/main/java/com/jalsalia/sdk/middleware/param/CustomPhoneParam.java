package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the custom phone request; each field goes out under its own name.
 */
public class CustomPhoneParam extends BaseParam {
}
