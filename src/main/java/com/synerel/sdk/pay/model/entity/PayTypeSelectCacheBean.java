/*
 * Keeps the current payment choice and the server-provided payment options together in the shared
 * instance returned by getInstance. Both models are created in the constructor, so neither starts
 * null.
 */
package com.synerel.sdk.pay.model.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 支付方式选择缓存bean
 */
public class PayTypeSelectCacheBean {
    //当前的支付方式
    public PayTypeSelectModel payTypeSelectModel;
    //当前的支付方式信息（银行列表、服务器下发的支付方式）
    public PayTypeSupportModel payTypeSupportModel;

    private static final PayTypeSelectCacheBean sInstance = new PayTypeSelectCacheBean();

    public PayTypeSelectCacheBean() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        payTypeSelectModel = new PayTypeSelectModel();
        payTypeSupportModel = new PayTypeSupportModel();
    }

    public static PayTypeSelectCacheBean getInstance() {
        return sInstance;
    }

    /**
     * Resets only the supported-options model; the selected pay type and bank stay as they were.
     */
    public void clearPayTypeSelectInfo() {
        payTypeSupportModel = new PayTypeSupportModel();
    }
}
