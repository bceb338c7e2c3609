/*
 * Holds the shared host-to-replacement-host map that the URL transformer reads.
 */
package com.synerel.sdk.domain;

import java.util.Map;

/**
 * 域名映射
 */
public class Domains {

    public static Map<String, String> sDomains;
}
