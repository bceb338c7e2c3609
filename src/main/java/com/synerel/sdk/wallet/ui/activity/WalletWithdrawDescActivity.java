/*
 * Shows the withdrawal description screen by placing one fragment, obtained from
 * PayFragmentCreator for the SDK_WALLET_WITHDRAW_DESC type, into the layout's fragment container.
 * BaseActivity takes the layout from provideLayoutResId and calls the init hooks, of which only
 * initView does any work here; the left title button closes the screen.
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

/**
 * 提现说明界面
 */
public class WalletWithdrawDescActivity extends BaseActivity {
    /**
     * 启动方法
     * 
     * @param context
     *            上下文
     */
    public static void startMe(Context context) {
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so that
        // flag is added only in that case and no flag is added otherwise.
        context.startActivity(new Intent(context, WalletWithdrawDescActivity.class).addFlags(context instanceof Activity
                ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.synerel.sdk.customui.activity.BaseActivity#provideLayoutResId()
     */
    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_wallet_withdraw_desc;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.synerel.sdk.customui.activity.BaseActivity#initView(android.os.Bundle)
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // On recreation the fragment manager restores the fragment tagged content by itself, so
        // adding it again would put a second copy in the container.
        if (savedInstanceState != null) {
            return;
        }
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.sdk_activity_fragment_container,
                        PayFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_WALLET_WITHDRAW_DESC),
                        "content").commit();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.synerel.sdk.customui.activity.BaseActivity#initListener()
     */
    @Override
    protected void initListener() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.synerel.sdk.customui.activity.BaseActivity#initData(android.os.Bundle)
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.synerel.sdk.customui.activity.BaseActivity#onLeftClicked()
     */
    @Override
    public void onLeftClicked() {
        super.onLeftClicked();

        // Finishes after the base handling, so the left button always leaves this screen.
        finish();
    }
}
