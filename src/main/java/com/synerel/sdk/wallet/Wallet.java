package com.synerel.sdk.wallet;

import android.content.Context;

import com.synerel.sdk.custom.WalletCreator;

/**
 * Static facade of the wallet module; the flow is looked up on every call.
 */
public class Wallet {

    private Wallet() {
    }

    /**
     * 进入钱包首页
     */
    public static void enterWallet(Context context) {
        WalletCreator.getWalletFlow().enterWallet(context);
    }
}
