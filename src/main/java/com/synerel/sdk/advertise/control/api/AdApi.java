/*
 * Builds the two advert addresses on every call by appending a versioned path to
 * AdConfig.API_ROOT.
 */
package com.synerel.sdk.advertise.control.api;

import com.synerel.sdk.advertise.AdConfig;

/**
 * The advert API addresses, under AdConfig.API_ROOT.
 */
public class AdApi {

    public static String getFirstPageAdUrl() {
        return AdConfig.API_ROOT + "/ad/first_page/v1";
    }

    public static String getAdByBrandIdUrl() {
        return AdConfig.API_ROOT + "/ad/brand/v1";
    }
}
