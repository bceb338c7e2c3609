package com.synerel.sdk.custom;

/**
 * 客服设置: the customer service number the service screens show and dial.
 */
public class AcsServiceConfig {

    public static String servicePhone = "400-0000-000";
}
