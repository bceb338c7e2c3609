/*
 * Hosts the branch-choosing fragment for bank-card binding, started for a result with request code
 * 2. The fragment is reused when restored under the "content" tag, otherwise created and added.
 * Back and title-left clicks are handed to the fragment.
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
import com.synerel.sdk.wallet.ui.fragment.WalletBindBankCardChooseBranchFragment;

/**
 * 绑定银行卡-选择支行
 */
public class WalletBindBankCardChooseBranchActivity extends BaseActivity {
    
    /**
     * The context must be an Activity, or the cast throws ClassCastException. Request code 2 marks
     * the result for the caller's onActivityResult.
     */
    public static void startMe(Context context) {
        ((Activity) context).startActivityForResult(new Intent(context, WalletBindBankCardChooseBranchActivity.class), 2);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_wallet_bind_bankcard_choose_branch;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Reusing a fragment found under the "content" tag stops a second copy being added after
        // recreation.
        mFragment = (WalletBindBankCardChooseBranchFragment) getSupportFragmentManager().findFragmentByTag("content");
        if (mFragment == null) {
            mFragment = (WalletBindBankCardChooseBranchFragment) PayFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_WALLET_BIND_BANKCARD_CHOOSE_BRANCH);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.sdk_activity_fragment_container, mFragment, "content")
                    .commit();
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }
    
    protected WalletBindBankCardChooseBranchFragment mFragment;
    
    @Override
    public void onLeftClicked() {
        // The fragment handles the click and whether the screen closes.
        mFragment.onLeftClicked();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back only closes the screen if the fragment's onLeftClicked does
        // so.
        mFragment.onLeftClicked();
    }
}
