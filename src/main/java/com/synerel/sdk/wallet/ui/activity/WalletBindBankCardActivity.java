/*
 * Hosts the bank-card binding fragment, reusing it after recreation or creating it once. Back and
 * title-left clicks go to the fragment, which decides what happens. Results for request code 1,
 * the code WalletBindBankCardVerifyActivity.startMe uses, are forwarded to the fragment.
 */
package com.synerel.sdk.wallet.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.PayFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.wallet.ui.fragment.WalletBindBankcardFragment;

/**
 * 绑定银行卡
 */
public class WalletBindBankCardActivity extends BaseActivity {

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only when the context is not an Activity, which Android
     * requires for such starts.
     */
    public static void startMe(Context context) {
        context.startActivity(new Intent(context, WalletBindBankCardActivity.class)
                .addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_wallet_bind_bankcard;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The tag lookup runs only on recreation; on first creation mFragment is still null, so a
        // new fragment is added.
        if (savedInstanceState != null) {
            mFragment = (WalletBindBankcardFragment) getSupportFragmentManager().findFragmentByTag("content");
        }
        if (mFragment == null) {
            mFragment = (WalletBindBankcardFragment) PayFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_WALLET_BIND_BANKCARD);
            getSupportFragmentManager().beginTransaction().add(R.id.sdk_activity_fragment_container, mFragment, "content").commit();
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    protected WalletBindBankcardFragment mFragment;

    @Override
    public void onLeftClicked() {
        // The click is delegated to the fragment; the activity does not finish itself here.
        mFragment.onLeftClicked();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so leaving the screen depends entirely on the fragment's
        // onLeftClicked.
        mFragment.onLeftClicked();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1, from WalletBindBankCardVerifyActivity, reaches the fragment; other
        // results are dropped, and super is not called.
        if (requestCode == 1) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
