/*
 * Request parameters for goods details that carry a gids list string and a single gid, together
 * with warehouse, brand, device and user type.
 */
package com.jalsalia.vshhc.sale.model.request;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.base.network.params.BaseRequest;

public class GoodDetailParam extends BaseRequest {

    public String warehouse;
    public String brandId;

    public String gids;

    public String device;
    public String userType;

    public String gid;

    public GoodDetailParam() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
