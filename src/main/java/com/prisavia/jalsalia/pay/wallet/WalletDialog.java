/*
 * Asks for a wallet password in a dialog and hands it to a WalletListener. show() inflates
 * layout_id and shows either a plain EditText or an SAEditText, depending on the application's
 * isUseControl flag. It wires the buttons and a shared TextWatcher, then lets initExternalView
 * fill the layout-specific part from params. On submit, an empty field shows a tip; the plain
 * field's text is passed straight on, while the secured field first needs getKeyTask to fetch a
 * public key and salt for the stored user_id. Dismissing the dialog runs cancle(), which frees the
 * secured field and drops the dialog.
 */
package com.prisavia.jalsalia.pay.wallet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.WalletEditBindingActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.sa.isecurity.plugin.SAEditText;
import com.sa.isecurity.plugin.SAEditTextAttrSet;
import com.jalsalia.sdk.middleware.model.WalletGetPublicKeyResult;
import com.jalsalia.sdk.middleware.service.WalletService;

public class WalletDialog implements View.OnClickListener {

	Context mContent;
	Dialog dialog;
	EditText walletPasswordEditText;
	SAEditText walletPasswordEditText_safe;
	Button walletCancelButton, walletSubmitButton;
	WalletListener walletListener;
	TextView walletTipsText;
	String walletPhone;
	TextView walletEditPasswordTextView;
	View walletPasswordClose;
	/**
	 * Read again on every show(); picks which password field is visible and how submit reads it.
	 */
	boolean isUseControl = false;
	/**
	 * Subclasses swap this in their constructor; the layout must hold every id looked up in
	 * show().
	 */
	int layout_id = R.layout.walletpassword;
	/**
	 * When true, dismissing the dialog reports a user cancel through submitWallet.
	 */
	boolean isPaymentWalletDialog = true;

	public WalletDialog(Context context, WalletListener mWalletListener) {
		mContent = context;
		walletListener = mWalletListener;
	}

	/**
	 * params go unchanged to initExternalView; the base version needs params[0] to be a Double.
	 */
	public void show(String walletPhone, Object... params) {
		isUseControl = BaseApplication.getInstance().isUseControl;
		dialog = new Dialog(mContent, R.style.dialog);
		dialog.setCanceledOnTouchOutside(false);
		View view = View.inflate(mContent, layout_id, null);
		walletTipsText = (TextView) view.findViewById(R.id.wallet_tips);
		walletPasswordEditText = (EditText) view.findViewById(R.id.walletPasswordEditText);
		walletPasswordEditText_safe = (SAEditText) view.findViewById(R.id.walletPasswordEditText_safe);
		SAEditTextAttrSet attrSet = new SAEditTextAttrSet();
		attrSet.maxLength = 20;
		// Both fields live in the layout; the secured one is initialized even when hidden, capped
		// at 20 characters.
		walletPasswordEditText_safe.initialize(attrSet);
		if (isUseControl) {
			walletPasswordEditText.setVisibility(View.GONE);
			walletPasswordEditText_safe.setVisibility(View.VISIBLE);
		} else {
			walletPasswordEditText.setVisibility(View.VISIBLE);
			walletPasswordEditText_safe.setVisibility(View.GONE);
		}
		walletEditPasswordTextView = (TextView) view.findViewById(R.id.wallet_edit_password);
		walletEditPasswordTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
		walletSubmitButton = (Button) view.findViewById(R.id.walletSubmitButton);
		walletCancelButton = (Button) view.findViewById(R.id.walletCancelButton);
		walletPasswordClose = view.findViewById(R.id.walletPasswordClose);
		walletPasswordClose.setOnClickListener(this);
		// The clear button starts hidden; the text watcher shows it once either field has text.
		walletPasswordClose.setVisibility(View.GONE);
		walletPasswordEditText.addTextChangedListener(textWatcher);
		walletPasswordEditText_safe.addTextChangedListener(textWatcher);
		this.walletPhone = walletPhone;
		walletEditPasswordTextView.setOnClickListener(this);
		walletSubmitButton.setOnClickListener(this);
		walletCancelButton.setOnClickListener(this);
		dialog.setContentView(view);
		dialog.show();
		// Set after show(), so it covers every later dismissal, including the cancel button
		// through cancle().
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (isPaymentWalletDialog) {
					submitWallet(true, false, "放弃输入输钱包密码");
				}
				cancle();
			}
		});
		initExternalView(view, params);
	}

	protected void initExternalView(View parentView, Object... params) {
		double walletMoney = (Double) params[0];
		TextView tv = (TextView) parentView.findViewById(R.id.walletPhoneTextView);
		// For example, 12.5 is shown as 12.5 followed by the currency unit; zero or less leaves
		// the text empty.
		if (walletMoney > 0) {
			tv.setText(String.valueOf(walletMoney) + " 元");
		} else {
			tv.setText("");
		}
	}

	private void submitWallet(boolean isUserCancle, boolean showInfo, String info) {
	}

	/**
	 * Frees the secured field, closes the dialog and nulls it, so a repeated call does nothing.
	 */
	public void cancle() {
		if (null != dialog) {
			if (null != walletPasswordEditText_safe) {
				walletPasswordEditText_safe.onDestroy();
			}
			this.dialog.cancel();
			this.dialog.dismiss();
			this.dialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.walletPasswordClose:
			cleanView();
			break;
		case R.id.wallet_edit_password:
			// Opens WalletEditBindingActivity with type 1 and the phone only when show() was given
			// a non-null phone.
			if (walletPhone != null) {
				Intent intent = new Intent();
				intent.setClass(mContent, WalletEditBindingActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("mobile_num", walletPhone);
				intent.putExtra("title", mContent.getResources().getString(R.string.walletPassword));
				mContent.startActivity(intent);
			}

			break;

		case R.id.walletCancelButton:
			cancle();
			break;

		case R.id.walletSubmitButton:
			String walletPassWord = walletPasswordEditText.getText().toString();
			boolean isNull = Utils.isNull(walletPassWord);
			if (isUseControl) {
				// In secured mode the SAEditText length decides emptiness, overriding the plain
				// field check.
				isNull = walletPasswordEditText_safe.length() == 0 ? true : false;
			}
			if (isNull) {
				showDialogTips(mContent.getString(R.string.walletPassWordWarning));

			} else {
				if (isUseControl) {
					// The secured path continues in getKeyTask.onPostExecute once the key arrives.
					new getKeyTask().execute();
				} else {
					// Plain path: the raw text goes straight to the listener with isCode false.
					walletListener.walletSubmit(this.walletPhone, walletPassWord, false);
				}
			}
			break;
		default:
			break;
		}
	}

	// 输入框添加监听.
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Typing hides any warning tip and shows the clear button; an empty field hides the
			// button again.
			if (s != null && s.length() > 0) {
				walletTipsText.setVisibility(View.GONE);
				walletPasswordClose.setVisibility(View.VISIBLE);
			} else {
				walletPasswordClose.setVisibility(View.GONE);
			}
		}
	};

	public void showDialogTips(String tips) {
		walletTipsText.setVisibility(View.VISIBLE);
		walletTipsText.setText(tips);
	}

	public void cleanView() {

		// Clears only the field that is in use for this mode.
		if (isUseControl) {
			if (!Utils.isNull(walletPasswordEditText_safe)) {
				walletPasswordEditText_safe.clear();
			}
		} else {
			if (!Utils.isNull(walletPasswordEditText)) {
				walletPasswordEditText.setText("");
			}
		}
	}

	/**
	 * Fetches the public key for the stored user_id while a progress dialog shows; a thrown
	 * exception becomes a null result.
	 */
	class getKeyTask extends AsyncTask<Object, Void, Object> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			SimpleProgressDialog.show(mContent);
		}

		@Override
		protected Object doInBackground(Object... params) {
			Object obj = null;
			try {
				WalletService walletService = new WalletService(mContent);
				obj = walletService.getPublicKey(PreferencesUtils.getStringByKey(mContent, "user_id"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return obj;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			SimpleProgressDialog.dismiss();
			if (null != result && result instanceof WalletGetPublicKeyResult) {
				WalletGetPublicKeyResult wpkk = (WalletGetPublicKeyResult) result;
				// Code 1 means success: the secured field gets the DER public key and a hash salt
				// of 1: plus the user salt before its text is read and submitted with isCode true.
				if ("1".equals(wpkk.getCode())) {
					walletPasswordEditText_safe.publicKeyDER(wpkk.getData().getPublicKey());
					walletPasswordEditText_safe.setHashRandom("1:" + wpkk.getData().getUserSalt());
					walletListener.walletSubmit(walletPhone, Utils.getText(walletPasswordEditText_safe), true);
				} else {
					// A non-1 code and a null or unexpected result both end in the same failure
					// toast.
					ToastUtils.show(mContent, " 验证失败，请检查网络连接或重新提交 ");
				}
			} else {
				ToastUtils.show(mContent, " 验证失败，请检查网络连接或重新提交 ");
			}
		}
	}
}
