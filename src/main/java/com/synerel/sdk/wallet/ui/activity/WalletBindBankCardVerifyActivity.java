/*
 * Hosts the bank-card verification fragment and is started for a result with request code 1. The
 * fragment is reused when found under the "content" tag, otherwise created and added. Back and
 * title-left clicks go to the fragment.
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
import com.synerel.sdk.wallet.ui.fragment.WalletBindBankCardVerifyFragment;

/**
 * 绑定銀行卡-验证银行卡
 */
public class WalletBindBankCardVerifyActivity extends BaseActivity {

    /**
     * The context must be an Activity or the cast fails. Code 1 is the only code
     * WalletBindBankCardActivity forwards to its fragment, and WalletBindBankCardV2Activity
     * forwards it as well.
     */
    public static void startMe(Context context) {
        ((Activity) context).startActivityForResult(new Intent(context, WalletBindBankCardVerifyActivity.class), 1);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_wallet_bind_bankcard_verify;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The lookup by tag avoids adding a duplicate fragment when the activity is recreated.
        mWalletBindBankCardVerifyFragment = (WalletBindBankCardVerifyFragment) getSupportFragmentManager().findFragmentByTag("content");
        if (mWalletBindBankCardVerifyFragment == null) {
            mWalletBindBankCardVerifyFragment = (WalletBindBankCardVerifyFragment) PayFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_WALLET_BIND_BANKCARD_VERIFY);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.sdk_activity_fragment_container, mWalletBindBankCardVerifyFragment, "content")
                    .commit();
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    protected WalletBindBankCardVerifyFragment mWalletBindBankCardVerifyFragment;

    @Override
    public void onLeftClicked() {
        // Closing the screen and setting the result are left to the fragment.
        mWalletBindBankCardVerifyFragment.onLeftClicked();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back goes through the fragment's onLeftClicked like the
        // title-bar button.
        mWalletBindBankCardVerifyFragment.onLeftClicked();
    }
}
