/*
 * Request parameters with userId, device, deviceToken, goodsId and sizeId; UnRegisterParam carries
 * the same user, goods and size ids but no device fields.
 */
package com.jalsalia.vshhc.base.network.params;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class RegisterSubParam extends BaseRequest {
    public String userId;
    public String device;
    public String deviceToken;
    public String goodsId;
    public String sizeId;

    public RegisterSubParam() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
