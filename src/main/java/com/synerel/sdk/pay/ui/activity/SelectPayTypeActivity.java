/*
 * Hosts SelectPayTypeFragment and reports the user's choice to the pay controller. Each way of
 * closing calls dispatchSelectPayType once: finish sends the fragment's selected model, while back
 * and the title's left button send null as a cancel. Only superFinish really closes the activity,
 * so internal code must call it to avoid a second report.
 */
package com.synerel.sdk.pay.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.PayCreator;
import com.synerel.sdk.custom.PayFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.ui.fragment.SelectPayTypeFragment;

public class SelectPayTypeActivity extends BaseActivity {

	public static void startMe(Context mContext) {
		Intent it = new Intent(mContext, SelectPayTypeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(it);
	}

	protected SelectPayTypeFragment mFragment;

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_select_paytype;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// After recreation the fragment manager restores the fragment under the "content" tag,
			// so it is reused rather than added a second time.
			mFragment = (SelectPayTypeFragment) getSupportFragmentManager().findFragmentByTag("content");
		}
		if (mFragment == null) {
			mFragment = (SelectPayTypeFragment) PayFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_SelectPayTypeFragment);
			Bundle bun = new Bundle();
			// The order model comes from the pay controller and reaches the fragment as the
			// "order_info" argument.
			bun.putSerializable("order_info", PayCreator.getPayController().getSelectPayTypeOrderModelForPay());
			mFragment.setArguments(bun);
			getSupportFragmentManager().beginTransaction().add(R.id.sdk_activity_fragment_container, mFragment, "content")
					.commit();
		}

	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	public boolean canFragmentControlSDKTitleBar() {
		return false;
	}

	@Override
	public void onLeftClicked() {
		dispatchUserCancel();
	}

	@Override
	public void onBackPressed() {
		onLeftClicked();
	}

	@Override
	public void finish() {
		// Overridden so that any call to finish, including from the fragment, reports the current
		// selection before the activity closes.
		checkAndDispatchSelectPayType();
	}

	protected void superFinish() {
		super.finish();
	}

	protected void dispatchUserCancel() {
		PayCreator.getPayController().dispatchSelectPayType(null);
		superFinish();
	}

	protected void checkAndDispatchSelectPayType() {
		PayCreator.getPayController().dispatchSelectPayType(mFragment.getPayTypeSelectModel());
		superFinish();
	}
}
