/*
 * Global switches that turn HTTPS rewriting of API URLs and of image URLs on or off.
 */
package com.synerel.sdk.domain;

/**
 * 域名转换配置
 */
public class DomainHttpsConfig {

    public static boolean sAPITrans = true;

    public static boolean sImageTrans = true;
}
