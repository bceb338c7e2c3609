/*
 * Shared Alipay flow: opening AliPayActivity makes enterOtherPay wait, and execute later checks
 * the client, requests signed order data from the pay controller behind a progress indicator,
 * validates the reply and passes it to executeAlipay. Failures at the request or validation step
 * are dispatched with error true.
 */
package com.synerel.sdk.pay.otherpay.alipay;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.PayCreator;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.control.ExecutePayCallback;
import com.synerel.sdk.pay.model.entity.ExecutePayModel;
import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;
import com.synerel.sdk.pay.model.response.AlipayResponse;
import com.synerel.sdk.pay.otherpay.OtherPayExecutor;
import com.synerel.sdk.pay.ui.activity.AliPayActivity;

/**
 * 支付宝支付的抽象类
 *
 */
public abstract class AlipayExecutor extends OtherPayExecutor {

    protected AlipayExecutor(Context context, PayTypeSelectModel selectModel, ExecutePayModel executePayModel, ExecutePayCallback executePayCallback) {
        super(context, selectModel, executePayModel, executePayCallback);
    }

    @Override
    public boolean startWaitingActivity() {

        //启动AliPayActivity 来等待支付宝回调

        AliPayActivity.startMe(mContext);

        // Returning true stops enterOtherPay from calling execute itself.
        return true;
    }

    @Override
    public void execute() {

        //验证支付宝可用性，可用则进行下一步 去申请支付宝签名数据
        if (validateClientState()) {

            //去申请支付宝配置数据
            PaySupport.showProgress(mContext);
            PayCreator.getPayController().aliPay(mContext, mSelectModel, mExecutePayParam, new VipAPICallback() {
                @Override
                public void onSuccess(Object response) {
                    PaySupport.hideProgress(mContext);
                    // The progress indicator is hidden on both branches before the result is
                    // handled.
                    checkAlipayResult(response);
                }

                @Override
                public void onFailed(VipAPIStatus apiStatus) {
                    PaySupport.hideProgress(mContext);
                    dispatchOnFailed(apiStatus, true);
                }
            });
        }
    }

    /**
     * Hook run before any request; returning false ends execute without dispatching a result.
     */
    protected boolean validateClientState() {
        return true;
    }

    protected void checkAlipayResult(Object response) {
        boolean isValid = false;

        // The do-while(false) lets each check break to one failure path; only reaching
        // executeAlipay marks the reply valid, so a non-AlipayResponse object or one failing
        // checkAlipayConfigInfo gets the sign error.
        do {
            if (!(response instanceof AlipayResponse)) {
                break;
            }

            AlipayResponse alipayResponse = (AlipayResponse) response;
            if (!AlipayUtil.checkAlipayConfigInfo((alipayResponse))) {
                break;
            }

            isValid = true;
            executeAlipay((alipayResponse));
        } while (false);

        if (!isValid) {
            dispatchOnFailedSign();
        }
    }

    protected void dispatchOnFailedSign() {
        // Reports code -1 with the sign error text.
        dispatchOnFailed(-1, mContext.getString(R.string.pay_ali_pay_sign_error), true);
    }

    protected abstract void executeAlipay(AlipayResponse alipayResponse);

}
