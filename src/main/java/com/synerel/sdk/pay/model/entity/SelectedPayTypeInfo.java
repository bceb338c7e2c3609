package com.synerel.sdk.pay.model.entity;

import android.content.Context;

/**
 * 已选择的支付方式
 */
public interface SelectedPayTypeInfo {

    int getPayType();

    /**
     * 是否货到付款
     */
    boolean isCod();

    String getPayTypeName(Context context);

    String getPayIdForNetwork();

    String getPaymentWayForNetwork();

    String getPayTypeForNetwork();
}
