/*
 * Request parameters for the patch query. The constructor stores the given channel in the public
 * mChannel field, which carries the VipAPIIgnore annotation.
 */
package com.synerel.sdk.patcher.model.request;

import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.api.VipAPIIgnore;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class PatcherParam2 extends BaseParam {

    @VipAPIIgnore
    public String mChannel;

    public PatcherParam2(String channel) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        mChannel = channel;
    }
}
