package com.synerel.sdk.wallet;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.synerel.sdk.wallet.control.ExecuteWalletPayCallback;
import com.synerel.sdk.wallet.control.WalletPayViewHolder;
import com.synerel.sdk.wallet.model.entity.ExecuteWalletPayModel;
import com.synerel.sdk.wallet.model.entity.WalletPaymentParam;

/**
 * 钱包模块对其他模块提供的接口
 */
public interface WalletInterface {

    /**
     * 在containerViewId中生成钱包支付视图
     */
    WalletPayViewHolder generateWalletPayView(FragmentManager fm, int containerViewId, WalletPaymentParam param);

    /**
     * 钱包支付：校验支付密码后经callback回传
     */
    void executeWalletPay(Context context, ExecuteWalletPayModel param, ExecuteWalletPayCallback callback);
}
