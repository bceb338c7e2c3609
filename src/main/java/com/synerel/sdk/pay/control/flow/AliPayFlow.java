package com.synerel.sdk.pay.control.flow;

import android.content.Context;

import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.pay.R;

/**
 * 默认支付宝支付流程：未安装客户端时提示用户
 */
public class AliPayFlow implements IAliPayFlow {

    @Override
    public void processNoAliClientInstalled(Context context) {
        PaySupport.showTip(context, context.getString(R.string.pay_alipay_client_unexist_label));
    }
}
