/*
 * Request parameters for recommendations around one brand and goods id, with a user token added;
 * every field starts null.
 */
package com.jalsalia.vshhc.sale.model.request;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.base.network.params.BaseRequest;

public class RecommendListParam extends BaseRequest {
    public String brandId;
    public String gid;
    public String warehouse;
    public String userToken;

    public RecommendListParam() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
