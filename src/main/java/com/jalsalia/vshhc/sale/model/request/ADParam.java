/*
 * Request parameters for an ad fetch, extending BaseRequest with device, user and location values
 * that are all strings.
 */
package com.jalsalia.vshhc.sale.model.request;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.base.network.params.BaseRequest;

public class ADParam extends BaseRequest {
    public String client;
    public String version;
    public String warehouse;
    public String net;
    public String mid;
    public String userId;
    public String tag;
    public String areaid;
    public String sex;
    public String resolution;
    public String channel;
    /**
     * Preset to HHC-A, so each new instance carries this user type unless a caller overwrites it.
     */
    public String userTag = "HHC-A";//用户类型:隔离使用  HHC-A

    public String historyUserIds;
    public String service_provider;
    public String is_preload;
    public String zoneId;

    public ADParam() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
