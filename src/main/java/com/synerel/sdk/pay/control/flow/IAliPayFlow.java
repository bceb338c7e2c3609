package com.synerel.sdk.pay.control.flow;

import android.content.Context;

/**
 * 支付宝支付流程
 */
public interface IAliPayFlow {

    /**
     * 未安装支付宝客户端时的处理
     */
    void processNoAliClientInstalled(Context context);
}
