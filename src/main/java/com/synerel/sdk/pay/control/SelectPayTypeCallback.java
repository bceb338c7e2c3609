package com.synerel.sdk.pay.control;

import com.synerel.sdk.pay.model.entity.SelectedPayTypeInfo;

/**
 * 选择支付方式页面的回调
 */
public interface SelectPayTypeCallback {

    void onPayTypeSelected(SelectedPayTypeInfo selectedPayTypeInfo);

    void onUserCanceled();
}
