/*
 * Carries the address to edit and the identity-verification flag for the modify flow; the flag
 * takes AddressConfig.defaultShowVerifyIdCard unless one is passed in.
 */
package com.synerel.sdk.address.control;

import com.synerel.sdk.address.AddressConfig;
import com.synerel.sdk.address.model.entity.AddressInfo;

public class ModifyAddressParam {

    // 地址信息
    public AddressInfo addressInfo;
    // 是否显示身份验证
    public boolean needVerifyIdCard;

    /**
     * addressInfo stays null with this constructor.
     */
    public ModifyAddressParam() {
        // 使用默认配置
        needVerifyIdCard = AddressConfig.defaultShowVerifyIdCard;
    }

    public ModifyAddressParam(AddressInfo addressInfo) {
        this.needVerifyIdCard = AddressConfig.defaultShowVerifyIdCard;
        this.addressInfo = addressInfo;
    }

    /**
     * The explicit flag replaces the configured default.
     */
    public ModifyAddressParam(AddressInfo addressInfo, boolean needVerifyIdCard) {
        this.needVerifyIdCard = AddressConfig.defaultShowVerifyIdCard;
        this.needVerifyIdCard = needVerifyIdCard;
        this.addressInfo = addressInfo;
    }
}
