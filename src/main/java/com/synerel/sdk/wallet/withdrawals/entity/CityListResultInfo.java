/*
 * Holds one city entry, a cityCode and cityName, and is the element type of the list inside
 * GetCityListResult.
 */
package com.synerel.sdk.wallet.withdrawals.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class CityListResultInfo {
    public String cityCode;
    public String cityName;

    public CityListResultInfo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
