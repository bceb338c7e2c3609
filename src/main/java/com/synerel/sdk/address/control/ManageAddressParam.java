/*
 * Holds the option for the address-management screen; whether identity verification is shown
 * defaults to AddressConfig.defaultShowVerifyIdCard.
 */
package com.synerel.sdk.address.control;

import com.synerel.sdk.address.AddressConfig;

public class ManageAddressParam {
    // 是否显示身份验证
    public boolean needVerifyIdCard;

    public ManageAddressParam() {
        // 使用默认配置
        needVerifyIdCard = AddressConfig.defaultShowVerifyIdCard;
    }

    /**
     * The given value overrides the configured default.
     */
    public ManageAddressParam(boolean needVerifyIdCard) {
        this.needVerifyIdCard = AddressConfig.defaultShowVerifyIdCard;
        this.needVerifyIdCard = needVerifyIdCard;
    }
}
