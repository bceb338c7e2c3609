/*
 * Shows the find-password screen by placing a FindPasswordViewFragment in R.id.root_container, and
 * asks for confirmation before the user leaves. initView either reuses the fragment the fragment
 * manager restored after recreation or creates one through SessionFragmentCreator and adds it. The
 * field it sets is later used to forward activity results to that fragment. The title bar's left
 * button and the back key both open the same exit dialog, and the activity finishes only when the
 * user confirms.
 */
package com.synerel.sdk.session.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.SessionFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.session.R;
import com.synerel.sdk.session.ui.fragment.FindPasswordViewFragment;

/**
 * 找回密码界面
 *
 */
public class FindPasswordViewActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set by initView in both of its branches; onActivityResult checks it for null before
	 * forwarding.
	 */
	protected FindPasswordViewFragment findPasswordViewFragment;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.findpawview;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		fragmentManager = getSupportFragmentManager();
		// The existing fragment is reused only when state is being restored and the container
		// already holds a FindPasswordViewFragment. Returning early keeps a second copy from being
		// added on top of the restored one.
		if (savedInstanceState != null
				&& fragmentManager.findFragmentById(R.id.root_container) instanceof FindPasswordViewFragment) {
			findPasswordViewFragment = (FindPasswordViewFragment) fragmentManager.findFragmentById(R.id.root_container);
			return;
		}
		transaction = fragmentManager.beginTransaction();
		// The cast assumes the creator returns a FindPasswordViewFragment for this type; any other
		// fragment type would throw ClassCastException here.
		findPasswordViewFragment = (FindPasswordViewFragment) SessionFragmentCreator.
				getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_SESSION_FindPWDFragment);
		transaction.add(R.id.root_container, findPasswordViewFragment).commit();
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
		showExitDialog();
	}

	protected void showExitDialog() {
		// The right button finishes the activity. The left button is given no listener, so
		// cancelling leaves the screen open.
		new CustomDialogBuilder(this)
				.text(getString(R.string.session_findpassword_exit_tips_text))
				.rightBtn(R.string.session_findpassword_dialog_sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						FindPasswordViewActivity.this.finish();
					}

				}).leftBtn(R.string.session_findpassword_dialog_cancel, null).build().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed by returning true, so the default finish does not run and the
		// dialog decides instead. All other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	public boolean canFragmentControlSDKTitleBar() {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are passed on explicitly so the hosted fragment can handle requests it started.
		if (findPasswordViewFragment != null) {
			findPasswordViewFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

}
