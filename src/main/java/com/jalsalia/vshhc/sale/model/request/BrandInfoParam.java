/*
 * Request parameters for brand info, extending BaseRequest; unlike the other params here, it fills
 * warehouse by itself.
 */
package com.jalsalia.vshhc.sale.model.request;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.warehouse.WareHouse;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.network.params.BaseRequest;

public class BrandInfoParam extends BaseRequest {

    public String brandId;
    public String brandIdList;
    public String showHidden;
    /**
     * Read from WareHouse with the application context when each instance is built, before the
     * constructor body runs, so that context must already exist.
     */
    public String warehouse =  WareHouse.getWareHouseKey(FlowerApplication.getAppContext());

    public BrandInfoParam() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
