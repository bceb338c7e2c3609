/*
 * Opens the wallet about page in a common web activity, reading both the URL and the title from
 * the given context's string resources.
 */
package com.prisavia.jalsalia.ui.flow;

import android.content.Context;

import com.prisavia.jalsalia.R;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.wallet.control.flow.WalletFlow;

public class ZdWalletFlow extends WalletFlow {

    @Override
    public void enterAboutWallet(Context context) {
        Cordova.startCommonWebActivity(context, context.getString(R.string.wallet_about_url), context.getString(R.string.wallet_about));
    }
}
