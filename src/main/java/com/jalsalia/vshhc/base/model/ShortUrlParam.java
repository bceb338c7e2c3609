/*
 * Request parameters extending BaseRequest with a long link and a return format. The constructor
 * adds nothing beyond the superclass, and both fields start null.
 */
package com.jalsalia.vshhc.base.model;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.base.network.params.BaseRequest;

/**
 * 短链接参数
 */
public class ShortUrlParam extends BaseRequest {

    /**
     * 长链接
     */
    public String longUrl;
    /**
     * 返回格式
     */
    public String jsonp;

    public ShortUrlParam() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

}
