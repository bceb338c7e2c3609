/*
 * Alipay SDK payment that first checks for the Alipay client on the device and stops before any
 * order request when it is missing.
 */
package com.synerel.sdk.pay.otherpay.alipay;

import android.content.Context;

import com.synerel.sdk.custom.PayCreator;
import com.synerel.sdk.pay.control.ExecutePayCallback;
import com.synerel.sdk.pay.model.entity.ExecutePayModel;
import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;

/**
 * 支付宝客户端支付
 *
 */
public class AlipayAppExecutor extends AlipaySDKExecutor {
    public AlipayAppExecutor(Context context, PayTypeSelectModel selectModel, ExecutePayModel executePayModel, ExecutePayCallback executePayCallback) {
        super(context, selectModel, executePayModel, executePayCallback);
    }

    /**
     * Only ALIPAY_KEY_NONE fails; the missing client is handed to the pay flow, and execute then
     * dispatches no result.
     */
    @Override
    protected boolean validateClientState() {
        boolean isValid = true;
        int state = AlipayUtil.checkAliPayClientState(mContext);
        if (state == AlipayUtil.ALIPAY_KEY_NONE) {
            PayCreator.getAliPayFlow().processNoAliClientInstalled(mContext);
            isValid = false;
        }
        return isValid;
    }
}
