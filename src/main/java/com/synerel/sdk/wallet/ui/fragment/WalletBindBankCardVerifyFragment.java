/*
 * Runs the verification step of binding a withdrawal bank card. initData reads a shared
 * verify-param object from the wallet controller, shows the masked bound phone, starts a 60-second
 * resend countdown and requests a code at once. A successful code request stores its result in
 * that param; checkInput requires it before doSubmit sends the bind request with the typed code.
 * Success reports RESULT_OK and closes the host activity, while every other close reports
 * RESULT_CANCELED. onDestroy stops the timer and clears the controller's cached verify data.
 */
package com.synerel.sdk.wallet.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.wallet.control.callback.BindWithdrawCardVerifyParam;
import com.synerel.sdk.wallet.withdrawals.entity.BindCardVerifyCodeResultInfo;

public class WalletBindBankCardVerifyFragment extends BaseFragment implements View.OnClickListener {
	/* view */
	protected TextView mBoundPhone_TV;
	/**
	 * Code input field; any text in it enables the submit view and empty text disables it.
	 */
	protected EditText mVerifyCode_TV;
	protected Button mGetVerifyCode_V;
	protected View mSubmit_V;
	/**
	 * Created in initData only when the verify param exists, so it can stay null, which is why
	 * onDestroy null-checks it.
	 */
	protected MyCountDownTimer mTimer;

	/**
	 * Set true only in onSubmitSuccess and reset at each submit; finish reads it so a successful
	 * bind is not overwritten with RESULT_CANCELED.
	 */
	protected boolean mVerifySuccessFlag;
	/**
	 * Owned by the wallet controller; this fragment writes the code-request result into verify and
	 * the typed code into inputVerifyCode.
	 */
	protected BindWithdrawCardVerifyParam mBindWithdrawCardVerifyParam;

	@Override
	protected int provideLayoutResId() {
		return R.layout.wallet_bind_bankcard_verify;
	}

	/**
	 * 获取当前CpPage的名字
	 */
	protected String getCpPageName() {
		// trigCpPage skips logging when this returns null or an empty string.
		return "setbank_checkphone";
	}

	@Override
	public void onResume() {
		super.onResume();
		// Logs a page entry on every resume, so returning to this screen counts again.
		trigCpPage();
	}

	/**
	 * 发送CP消息
	 */
	@Override
	protected void trigCpPage() {
		String tab = getCpPageName();
		if (tab == null || tab.length() == 0) {
			return;
		}
		CpPage page = new CpPage(CpConfig.page_prefix + tab);
		CpPage.enter(page);
	}

	@Override
	protected void initView(View rootView) {
		mBoundPhone_TV = (TextView) rootView.findViewById(R.id.wallet_bind_bankcard_verify_phone_num_tv);
		mVerifyCode_TV = (EditText) rootView.findViewById(R.id.wallet_bind_bankcard_verify_code_et);
		mGetVerifyCode_V = (Button) rootView.findViewById(R.id.wallet_bind_bankcard_verify_getcode_v);
		mSubmit_V = rootView.findViewById(R.id.wallet_bind_bankcard_verify_sumbit_v);
	}

	@Override
	protected void initListener() {
		mGetVerifyCode_V.setOnClickListener(this);
		mSubmit_V.setOnClickListener(this);
		mVerifyCode_TV.addTextChangedListener(new TextWatcher() {

			@Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	        }

	        @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	        }

	        @Override
            public void afterTextChanged(Editable s) {
		        // Even whitespace-only text enables submit; checkInput trims the text and rejects
		        // that case.
		        if(s.toString().length()>0){
		        	mSubmit_V.setEnabled(true);
		        }else{
		        	mSubmit_V.setEnabled(false);
		        }
	        }
		});
	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
        mBindWithdrawCardVerifyParam = WalletCreator.getWalletController().getBindWithdrawCardVerifyParam();
		// Without a param there is nothing to verify, and the activity closes with RESULT_CANCELED
		// because the success flag is still false.
		if (mBindWithdrawCardVerifyParam == null) {
			finish();
		} else {
			mBoundPhone_TV.setText(StringHelper.replacePhoneStr(WalletCreator.getWalletController().getBindPhone()));
			// 60 s in total with a 1 s tick; onTick shows whole seconds, for example 59400 ms /
			// 1000 = 59.
			mTimer= new MyCountDownTimer(60 * 1000, 1000);
			// A code is requested as soon as the screen opens, without a tap.
			onGetVerifyCodeClicked();
		}
	}

	@Override
	public void onClick(View v) {
		if(v == mSubmit_V){
			onSubmitClicked();
		}else if(v==mGetVerifyCode_V){
			onGetVerifyCodeClicked();
		}
    }

	protected void onGetVerifyCodeClicked() {
		// The countdown starts and the button is disabled before the request, so repeated taps are
		// blocked until onFinish runs.
		mTimer.start();
		mGetVerifyCode_V.setEnabled(false);
		final Context context = getActivity();
		PaySupport.showProgress(context);
		WalletCreator.getWalletController().getSendBindCardVerifyCode(context, new VipAPICallback() {

			@Override
			public void onSuccess(Object result) {
				PaySupport.hideProgress(context);
				onGetVerifyCodeClickedSuccess(context, result);
			}

			@Override
			public void onFailed(VipAPIStatus result) {
				PaySupport.hideProgress(context);
				onGetVerifyCodeClickedFailed(context, result);
				
			}
		});
	}

	protected void onGetVerifyCodeClickedSuccess(Context context, Object result) {
		PaySupport.showTip(context, context.getString(R.string.wallet_bind_bankcard_verify_code_send_success_tip));
		// The cast requires the result to be a BindCardVerifyCodeResultInfo; its checkMobileToken
		// is sent by doSubmit, and a resend replaces it.
		mBindWithdrawCardVerifyParam.verify = (BindCardVerifyCodeResultInfo) result;
	}

	protected void onGetVerifyCodeClickedFailed(Context context, VipAPIStatus result) {
		PaySupport.showError(context, result.getMessage());
		// cancel alone would leave the button disabled; calling onFinish directly re-enables it
		// and restores its label so the user can retry at once.
		mTimer.cancel();
		mTimer.onFinish();
	}

	protected void onSubmitClicked() {
		mVerifySuccessFlag = false;
		if (checkInput()) {
			doSubmit();
		}
	}

	protected boolean checkInput() {
		boolean ok = false;
		// Cleared first so a failed check never leaves an earlier code in the param.
		mBindWithdrawCardVerifyParam.inputVerifyCode = null;
		Context context = getActivity();
		// verify is null until a code request has succeeded.
		if (mBindWithdrawCardVerifyParam.verify == null) {
			PaySupport.showTip(context, context.getString(R.string.wallet_bind_bankcard_verify_unsendcode_error));
		} else {
			String inputCode = mVerifyCode_TV.getText().toString().trim();
			if (TextUtils.isEmpty(inputCode)) {
				PaySupport.showTip(context, context.getString(R.string.wallet_bind_bankcard_verify_nocode_error));
			} else {
				mBindWithdrawCardVerifyParam.inputVerifyCode = inputCode;
				ok = true;
			}
		}
		return ok;
	}

	protected void doSubmit() {
		// Disabled to block duplicate submits; only the failure callback enables it again, because
		// success closes the activity.
		mSubmit_V.setEnabled(false);
		final Context context = getActivity();
		PaySupport.showProgress(context);
		// province, city, bankType and branchBank must be non-null here; checkInput has already
		// ensured verify is set.
		WalletCreator.getWalletController().requestBindBankCard(context, mBindWithdrawCardVerifyParam.userName,
				mBindWithdrawCardVerifyParam.province.areaCode,
				mBindWithdrawCardVerifyParam.city.cityCode,
				mBindWithdrawCardVerifyParam.bankType.bankCode,
				mBindWithdrawCardVerifyParam.inputVerifyCode,
				mBindWithdrawCardVerifyParam.verify.checkMobileToken,
				mBindWithdrawCardVerifyParam.branchBank.branchCode,
				mBindWithdrawCardVerifyParam.cardNum, mBindWithdrawCardVerifyParam.branchBank.branchName,
				new VipAPICallback() {

					@Override
					public void onSuccess(Object result) {
						PaySupport.hideProgress(context);
						onSubmitSuccess(context, result);
					}

					@Override
					public void onFailed(VipAPIStatus result) {
						PaySupport.hideProgress(context);
						mSubmit_V.setEnabled(true);
						onSubmitFailed(context, result);
					}
				});
	}

	protected void onSubmitSuccess(Context context, Object result) {
		CpEvent.trig(CpConfig.event_prefix + "setbank", true);
		PaySupport.showTip(context, context.getString(R.string.wallet_bind_bankcard_verify_submit_success));
		mVerifySuccessFlag = true;
		// The result is set before finish, and finish leaves it alone because the flag is already
		// true.
		setResult(Activity.RESULT_OK);
		finish();
	}

	protected void onSubmitFailed(Context context, VipAPIStatus result) {
		CpEvent.trig(CpConfig.event_prefix + "setbank", false);
		PaySupport.showError(context, result.getMessage());
	}

	@Override
	public void onLeftClicked() {
		super.onLeftClicked();
		finish();
	}

	@Override
	public void finish() {
		if (!mVerifySuccessFlag) {
			setResult(Activity.RESULT_CANCELED);
		}
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mTimer != null) {
			mTimer.cancel();
		}
		WalletCreator.getWalletController().clearBindWithdrawCardVerifyCache();
	}

	/**
	 * Does nothing when the fragment is detached.
	 */
	public void setResult(int resultCode) {
		if (getActivity() != null) {
			getActivity().setResult(resultCode);
		}
	}

	/**
	 * Inner class so it can update the fragment's button; getString needs the fragment to be
	 * attached.
	 */
	protected class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mGetVerifyCode_V.setText(getString(R.string.wallet_bind_bankcard_verify_code_btn_wait_label, millisUntilFinished / 1000));
		}

		@Override
		public void onFinish() {
			mGetVerifyCode_V.setEnabled(true);
			mGetVerifyCode_V.setText(R.string.wallet_bind_bankcard_verify_code_btn_label);
		}

	}
}
