/*
 * Result wrapper whose inherited data field holds a list of HouseResult entries; toString prints
 * only that list.
 */
package com.synerel.sdk.warehouse.modle;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.List;

public class GetAreaWareHouseResult extends BaseResult<List<HouseResult>>{

    public GetAreaWareHouseResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    @Override
    public String toString() {
        return "GetAreaWareHouseResult{" +
                "data=" + data +
                '}';
    }
}
