/*
 * A single-method listener, registered through WalletPayViewHolder.setOnSelectChangeListener, that
 * receives the new selection state.
 */
package com.synerel.sdk.wallet.control;

/**
 * 是否使用钱包支付的选择变化
 */
public interface WalletPaySelectChangeListener {

    void onSelectChanged(boolean selected);
}
