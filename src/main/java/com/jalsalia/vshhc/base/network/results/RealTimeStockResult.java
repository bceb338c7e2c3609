/*
 * Response type whose BaseResult payload is a list of RealTimeStockModel, one entry per goodsId.
 */
package com.jalsalia.vshhc.base.network.results;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.ArrayList;

public class RealTimeStockResult extends BaseResult<ArrayList<RealTimeStockModel>> {
    public RealTimeStockResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
