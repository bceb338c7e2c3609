package com.prisavia.jalsalia.config;

import com.synerel.sdk.base.utils.BaseConfig;

/**
 * Addresses of the web pages the app opens, under the same domain as the API.
 */
public class DomainConfig {

    /**
     * 关于页
     */
    public static final String ABOUT_JALSALIA_URL = BaseConfig.DOMAIN + "/h5/about";

    /**
     * 在线客服
     */
    public static final String HELP_800_URL = BaseConfig.DOMAIN + "/h5/help_800";
}
