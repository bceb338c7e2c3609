/*
 * Describes which payment options the server allows for the current order, as flags plus optional
 * pay ids and a pay type map. Every flag defaults to false and the balance defaults to zero, so an
 * instance that has not been filled in offers no option.
 */
package com.synerel.sdk.pay.model.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;
import java.util.HashMap;

public class PayTypeSupportModel implements Serializable {

    public boolean isVipWalletEnable = false;
    public boolean isVipWalletBind = false;
    public int vipWalletBalance = 0;
    public boolean isWeiXinEnable = false;
    public boolean isCODEnable = false;
    public boolean isCODCashEnable = false;
    public boolean isCODPosEnable = false;
    public boolean isAliPayEnable = false;
    public boolean isAliPaySDKEnable = false;
    public boolean isAliPayWebEnable = false;
    public boolean isCardEnable = false;
    public String[] payIds;
    public String lastCardName = "";
    public HashMap<String, String> payTypes;

    public PayTypeSupportModel() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * 是否包含指定的支付方式
     */
    public boolean hasPayType(String payType) {
        // payTypes starts null; it must be assigned before this call, or containsKey throws
        // NullPointerException.
        return payTypes.containsKey(payType);
    }

}
