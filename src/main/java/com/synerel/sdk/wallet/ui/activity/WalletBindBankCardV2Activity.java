/*
 * Hosts the second bank-card binding fragment, built like WalletBindBankCardActivity and using the
 * same layout. Back and title-left clicks go to the fragment. Every activity result is forwarded
 * whatever its request code, so results from the verify screen (code 1) and the branch screen
 * (code 2) both reach the fragment.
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
import com.synerel.sdk.wallet.ui.fragment.WalletBindBankcardV2Fragment;

/**
 * 绑定银行卡
 * 参考@class WalletBindBankCardActivity
 */
public class WalletBindBankCardV2Activity extends BaseActivity {

    /**
     * A non-Activity context gets FLAG_ACTIVITY_NEW_TASK; an Activity context adds no flag.
     */
    public static void startMe(Context context) {
        context.startActivity(new Intent(context, WalletBindBankCardV2Activity.class)
                .addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected int provideLayoutResId() {
        // This layout is shared with WalletBindBankCardActivity and must contain
        // sdk_activity_fragment_container for the transaction in initView.
        return R.layout.activity_wallet_bind_bankcard;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Only a recreated activity can already hold the fragment; on first creation the lookup is
        // skipped and a new one is added.
        if (savedInstanceState != null) {
            mFragment = (WalletBindBankcardV2Fragment) getSupportFragmentManager().findFragmentByTag("content");
        }
        if (mFragment == null) {
            mFragment = (WalletBindBankcardV2Fragment) PayFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_WALLET_BIND_BANKCARD_V2);
            getSupportFragmentManager().beginTransaction().add(R.id.sdk_activity_fragment_container, mFragment, "content").commit();
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    protected WalletBindBankcardV2Fragment mFragment;

    @Override
    public void onLeftClicked() {
        // The click goes to the fragment, which decides whether to close.
        mFragment.onLeftClicked();
    }

    @Override
    public void onBackPressed() {
        mFragment.onLeftClicked();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request code is passed on without filtering, and super is not called.
        mFragment.onActivityResult(requestCode, resultCode, data);
    }
}
