/*
 * Hosts the login fragment in R.id.root_container. It creates the fragment through
 * SessionFragmentCreator unless a restored instance already occupies the container. The title
 * bar's left button finishes the activity at once, with no confirmation dialog.
 */
package com.synerel.sdk.session.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.SessionFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.session.R;
import com.synerel.sdk.session.ui.fragment.LoginFragment;

public class LoginActivity extends BaseActivity {

	private LoginFragment loginFragment;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.login_activity;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		fragmentManager = getSupportFragmentManager();
		// After recreation, the fragment manager has already re-attached the previous fragment. It
		// is reused and the method returns so no duplicate is added. If the container is empty,
		// execution falls through to create one.
		if (savedInstanceState != null) {
			loginFragment = (LoginFragment) fragmentManager.findFragmentById(R.id.root_container);
			if (loginFragment != null) {
				return;
			}
		}
		transaction = fragmentManager.beginTransaction();
		// The cast assumes the creator maps SDK_SESSION_LoginFragment to a LoginFragment instance.
		loginFragment = (LoginFragment) SessionFragmentCreator.
				getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_SESSION_LoginFragment);
		transaction.add(R.id.root_container, loginFragment).commit();
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	public void onLeftClicked() {
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean canFragmentControlSDKTitleBar() {
		return false;
	}
}
