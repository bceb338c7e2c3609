/*
 * Hosts the mobile registration verification fragment in R.id.root_container. On a first launch it
 * creates the fragment through SessionFragmentCreator. On recreation it adopts the fragment the
 * fragment manager restored and adds a new one only if the container turned out empty.
 */
package com.synerel.sdk.session.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.SessionFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.session.R;
import com.synerel.sdk.session.ui.fragment.MobileRegVerificationFragment;

public class MobileRegVerificationActivity extends BaseActivity {

	protected FragmentManager fragmentManager;
	protected FragmentTransaction transaction;

	protected MobileRegVerificationFragment registerFragment;

	@Override
	protected int provideLayoutResId() {
		return R.layout.mobile_register_verification_layout;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		fragmentManager = getSupportFragmentManager();
		// The transaction is begun up front but committed only in the branch that adds a new
		// fragment.
		transaction = fragmentManager.beginTransaction();
		if (savedInstanceState != null) {
			registerFragment = (MobileRegVerificationFragment) fragmentManager.findFragmentById(R.id.root_container);
		}
		// The field starts null, so with a null bundle this check always creates the fragment.
		// With a bundle it creates one only when nothing was restored into the container.
		if (registerFragment == null) {
			registerFragment = (MobileRegVerificationFragment) SessionFragmentCreator.
					getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_SESSION_MobileRegVerificationFragment);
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
