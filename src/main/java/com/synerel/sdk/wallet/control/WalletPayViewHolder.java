/*
 * Amounts come back as float values; updateParam takes a new WalletPaymentParam, and selection
 * changes go to the listener registered here.
 */
package com.synerel.sdk.wallet.control;

import com.synerel.sdk.wallet.model.entity.WalletPaymentParam;

/**
 * 嵌入结算页的钱包支付视图
 */
public interface WalletPayViewHolder {

    boolean isWalletSelected();

    boolean checkWhetherDataLoaded();

    void requestWalletPayData();

    /**
     * 钱包支付的金额
     */
    float getWalletPay();

    /**
     * 钱包之外仍需支付的金额
     */
    float getRemainPay();

    void updateParam(WalletPaymentParam paymentParam);

    void setOnSelectChangeListener(WalletPaySelectChangeListener listener);
}
