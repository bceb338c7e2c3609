/*
 * Hosts the wallet withdraw fragment supplied by PayFragmentCreator in a single container and adds
 * no logic of its own. startMe adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, as
 * Android requires when starting an activity from such a context.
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

public class WalletWithdrawActivity extends BaseActivity {
	public static void startMe(Context context) {
		context.startActivity(new Intent(context, WalletWithdrawActivity.class).addFlags((context instanceof Activity) ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_wallet_withdraw;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// On recreation the fragment manager restores the existing fragment, so adding it again
		// would stack a duplicate.
		if (savedInstanceState != null) {
			return;
		}
		getSupportFragmentManager()
		.beginTransaction()
		.add(
				R.id.sdk_activity_fragment_container,
				PayFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_WALLET_WITHDRAW),
				"content").commit();
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}
    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finish();
    }

}
