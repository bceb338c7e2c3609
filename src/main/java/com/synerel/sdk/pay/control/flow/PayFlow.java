/*
 * Default IPayFlow that routes each payment entry point. Selecting a pay type opens
 * SelectPayTypeActivity. The WeChat, Alipay and bank-card entries all pass the same arguments to
 * OtherPayExecutor.enterOtherPay, so the payment that runs is decided there from the models given,
 * not by which method is called.
 */
package com.synerel.sdk.pay.control.flow;

import android.content.Context;

import com.synerel.sdk.pay.control.ExecutePayCallback;
import com.synerel.sdk.pay.model.entity.ExecutePayModel;
import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;
import com.synerel.sdk.pay.otherpay.OtherPayExecutor;
import com.synerel.sdk.pay.ui.activity.ChangeBankCardActivity;
import com.synerel.sdk.pay.ui.activity.SelectPayTypeActivity;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 支付流程
 * 使用默认支持方式流程
 */
public class PayFlow implements IPayFlow {

    public PayFlow() {
        // When ClassVerifier.PREVENT_VERIFY is true, the constructor prints the HackLoger class
        // object to standard output; otherwise it does nothing.
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    @Override
    public void enterSelectPayType(Context context) {
        SelectPayTypeActivity.startMe(context);
    }

    @Override
    public void enterWeiXinPay(Context context, PayTypeSelectModel payTypeSelectModel, ExecutePayModel executePayModel, ExecutePayCallback executePayCallback) {
        OtherPayExecutor.enterOtherPay(context, payTypeSelectModel, executePayModel, executePayCallback);
    }

    @Override
    public void enterAlipay(Context context, PayTypeSelectModel payTypeSelectModel, ExecutePayModel executePayModel, ExecutePayCallback executePayCallback) {
        OtherPayExecutor.enterOtherPay(context, payTypeSelectModel, executePayModel, executePayCallback);
    }

    @Override
    public void enterBankCardPay(Context context, PayTypeSelectModel payTypeSelectModel, ExecutePayModel executePayModel, ExecutePayCallback executePayCallback) {
        OtherPayExecutor.enterOtherPay(context, payTypeSelectModel, executePayModel, executePayCallback);
    }

    @Override
    public Class getChangeBankActivityClass() {
        // Returns the class instead of starting the screen, so the caller decides how to launch
        // the bank-card change activity.
        return ChangeBankCardActivity.class;
    }
}
