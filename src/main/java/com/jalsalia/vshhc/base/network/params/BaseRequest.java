/*
 * Common base for the request parameter classes: it extends BaseParam and gives every subclass
 * instance userSecret, a timestamp in seconds and a fixed appName.
 */
package com.jalsalia.vshhc.base.network.params;

import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.base.utils.VipAPISecret;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.base.utils.DateUtil;

public class BaseRequest extends BaseParam {
    @VipAPISecret
    public String userSecret;

    /**
     * Taken once per object when it is built, after BaseParam's constructor returns; the integer
     * division truncates, e.g. 12,345 / 1000 gives 12.
     */
    public long timestamp=DateUtil.getExactlyCurrentTime()/1000;//单位秒
    public String appName="huahaicang_android";

    public BaseRequest() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
