/*
 * Holds the option for the address-selection screen; whether identity verification is shown
 * defaults to AddressConfig.defaultShowVerifyIdCard.
 */
package com.synerel.sdk.address.control;

import com.synerel.sdk.address.AddressConfig;

public class SelectAddressParam {
    // 是否显示身份验证
    public boolean needVerifyIdCard;

    public SelectAddressParam() {
        // 使用默认配置
        needVerifyIdCard = AddressConfig.defaultShowVerifyIdCard;
    }

    /**
     * The given value overrides the configured default.
     */
    public SelectAddressParam(boolean needVerifyIdCard) {
        this.needVerifyIdCard = AddressConfig.defaultShowVerifyIdCard;
        this.needVerifyIdCard = needVerifyIdCard;
    }
}
