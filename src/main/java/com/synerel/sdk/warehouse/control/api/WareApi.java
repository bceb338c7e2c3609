/*
 * Holds the URL of the area warehouse endpoint, formed by appending a fixed path to
 * WareHouseConfig.API_ROOT; the constructor does nothing unless ClassVerifier.PREVENT_VERIFY is
 * true.
 */
package com.synerel.sdk.warehouse.control.api;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.warehouse.WareHouseConfig;

public class WareApi {
    public static final String GET_AREA_WARE_HOUSE = WareHouseConfig.API_ROOT + "/common/area_warehouse/v1";

    public WareApi() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
