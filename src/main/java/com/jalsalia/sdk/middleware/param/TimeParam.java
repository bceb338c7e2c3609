package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the time request; each field goes out under its own name.
 */
public class TimeParam extends BaseParam {
}
