/*
 * Request parameters with warehouse, userToken and brandSn, added to BaseRequest's timestamp,
 * appName and userSecret.
 */
package com.jalsalia.vshhc.base.network.params;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class DelBrandParam extends BaseRequest {
    public String warehouse;
    public String userToken;

    public String brandSn;

    public DelBrandParam() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
