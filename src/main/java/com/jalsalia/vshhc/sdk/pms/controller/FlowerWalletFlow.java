/*
 * Supplies the app's own screens for two wallet entry points. The about page opens the common web
 * activity on a URL passed through DomainTransformer, with a localized title. Phone binding starts
 * FlowerWalletBindActivity.
 */
package com.jalsalia.vshhc.sdk.pms.controller;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.domain.DomainTransformer;
import com.synerel.sdk.wallet.control.flow.WalletFlow;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.webview.HHCCommonWebActivity;
import com.jalsalia.vshhc.sdk.pay.activity.FlowerWalletBindActivity;

public class FlowerWalletFlow extends WalletFlow {

    @Override
    public void enterAboutWallet(Context mContext) {
        String about_url = DomainTransformer
                .transform(mContext.getString(R.string.wallet_about_url));
        HHCCommonWebActivity.startCommonWebActivity(mContext, about_url,mContext.getString(R.string.wallet_about));
    }

    @Override
    public void enterBindPhone(Context mContext) {
        // No FLAG_ACTIVITY_NEW_TASK is set, so mContext must be able to start activities directly,
        // for example an Activity.
        Intent intent = new Intent(mContext, FlowerWalletBindActivity.class);
        mContext.startActivity(intent);
    }
}
