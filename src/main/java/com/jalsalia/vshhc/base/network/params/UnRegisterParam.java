/*
 * Request parameters with userId, goodsId and sizeId, matching the ids in RegisterSubParam without
 * its device and deviceToken.
 */
package com.jalsalia.vshhc.base.network.params;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class UnRegisterParam extends BaseRequest {
    public String userId;
    public String goodsId;
    public String sizeId;

    public UnRegisterParam() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
