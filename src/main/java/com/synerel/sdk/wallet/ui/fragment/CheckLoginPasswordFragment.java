/*
 * Asks the user to re-enter the login password and checks it with the wallet controller. The next
 * button is enabled only while the field has text. A tap hashes the text with MD5 and sends only
 * that hash. On success the hash is stored, the checked flag is set, the result is dispatched and
 * the host activity closes; on failure an error is shown and the screen stays open.
 */
package com.synerel.sdk.wallet.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.session.common.utils.Md5Util;

public class CheckLoginPasswordFragment extends BaseFragment implements View.OnClickListener {
	protected EditText mPassWord_ET;
	protected View mNext_BTN;
	/**
	 * Set to true only by the success callback; isChecked reports it to the controller's dispatch.
	 */
	protected boolean mChecked;
	
	@Override
	protected int provideLayoutResId() {
		return R.layout.fragment_wallet_check_login;
	}

	@Override
	protected void initView(View rootView) {
		mPassWord_ET = (EditText) rootView.findViewById(R.id.passWord_ET);
		mNext_BTN = rootView.findViewById(R.id.next_btn);
	}

	@Override
	protected void initListener() {
		mPassWord_ET.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Re-evaluated after every edit, so clearing the field disables the button again
				// and onNextBtnClicked is not reached with an empty password.
				mNext_BTN.setEnabled(!TextUtils.isEmpty(mPassWord_ET.getText()));
            }
		});
		ViewUtils.setOnClickListener(mNext_BTN, this);
	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {

	}

	@Override
	public void onClick(View v) {
		if(v == mNext_BTN) onNextBtnClicked();
	}

	protected void onNextBtnClicked() {
		String password = mPassWord_ET.getText().toString();
		// The text is encoded with the platform default charset before hashing; the same hash is
		// checked now and stored later.
		final String passwordMd5 = Md5Util.makeMd5Sum(new String(password).getBytes());
		// Captured once so both callbacks use the same activity for dispatch and error display.
		final Context context = getActivity();
		WalletCreator.getWalletController().checkLoginPassword(context, passwordMd5, new VipAPICallback() {
			@Override
			public void onSuccess(Object result) {
				// The hash is saved and the flag set before dispatching, so anything reacting to
				// the dispatch sees the checked state; finishing comes last.
				WalletCreator.getWalletController().setLoginPassword(passwordMd5);
				mChecked = true;
				WalletCreator.getWalletController().dispatchCheckLoginPwd(context, isChecked());
				finish();
			}

			@Override
			public void onFailed(VipAPIStatus exception) {
				// Nothing is cleared on failure, so the typed password stays in the field for
				// another try.
				PaySupport.showError(context, exception.getMessage());
			}
		});
	}

	@Override
	public void finish() {
		// A detached fragment has no activity, so closing is skipped rather than failing.
		if(getActivity() != null) getActivity().finish();
	}

	public boolean isChecked() {
		return mChecked;
	}
}
