/*
 * Request parameters extending BaseRequest with the device and version strings, both null until
 * the caller sets them.
 */
package com.jalsalia.vshhc.base.model;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.base.network.params.BaseRequest;

/**
 * 版本更新接口参数
 */
public class VersionParam extends BaseRequest {

    /**
     * 设备
     */
    public String device;
    /**
     * 版本号
     */
    public String version;

    public VersionParam() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

}
