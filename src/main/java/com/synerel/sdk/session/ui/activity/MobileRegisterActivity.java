/*
 * Shows the mobile-number registration screen by hosting a MobileRegisterFragment in
 * R.id.root_container. On recreation it reuses the restored fragment. Otherwise, or if none was
 * restored, it creates one through SessionFragmentCreator and commits it.
 */
package com.synerel.sdk.session.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.SessionFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.session.R;
import com.synerel.sdk.session.ui.fragment.MobileRegisterFragment;

/**
 * 手机号注册
 *
 */
public class MobileRegisterActivity extends BaseActivity {

	protected FragmentManager fragmentManager;
	protected FragmentTransaction transaction;
	protected MobileRegisterFragment registerFragment;

	@Override
	protected int provideLayoutResId() {
		return R.layout.mobile_register_layout;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		fragmentManager = getSupportFragmentManager();
		// The transaction is opened before it is known whether it is needed; it is committed only
		// when a new fragment is added.
		transaction = fragmentManager.beginTransaction();
		if (savedInstanceState != null) {
			registerFragment = (MobileRegisterFragment) fragmentManager.findFragmentById(R.id.root_container);
		}
		// The field is null on first launch, so this branch runs then. After recreation it runs
		// only when findFragmentById found nothing.
		if (registerFragment == null) {
			registerFragment = (MobileRegisterFragment) SessionFragmentCreator.
					getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_SESSION_MobileRegisterFragment);
			transaction.add(R.id.root_container, registerFragment).commit();
		}
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

}
