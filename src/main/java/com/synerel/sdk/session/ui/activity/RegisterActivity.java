/*
 * Hosts the registration fragment in R.id.root_container. Whether to reuse or create the fragment
 * depends only on what the container currently holds, not on the saved-state bundle. The title
 * bar's left button finishes the activity without a prompt.
 */
package com.synerel.sdk.session.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.SessionFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.session.R;
import com.synerel.sdk.session.ui.fragment.RegisterFragment;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	protected RegisterFragment registerFragment;

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.register_layout;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		fragmentManager = getSupportFragmentManager();
		// instanceof is false for null, so an empty container leads to creating a fragment. A
		// container holding some other fragment type also leads to a new RegisterFragment being
		// added next to it. Reuse happens whenever a RegisterFragment is already present, with or
		// without saved state.
		if (fragmentManager.findFragmentById(R.id.root_container) instanceof RegisterFragment) {
			registerFragment = (RegisterFragment) fragmentManager.findFragmentById(R.id.root_container);
			return;
		}
		transaction = fragmentManager.beginTransaction();
		// The cast assumes the creator returns a RegisterFragment for
		// SDK_SESSION_RegisterFragment.
		registerFragment = (RegisterFragment) SessionFragmentCreator.
				getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_SESSION_RegisterFragment);
		transaction.add(R.id.root_container, registerFragment).commit();
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onLeftClicked() {
		// The title bar's left button closes the screen immediately, unlike the confirm-first exit
		// used on the find-password screen.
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
