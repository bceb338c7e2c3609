/*
 * Runs a wallet payment on Android. generateWalletPayView places the wallet-pay fragment into a
 * container, and executeWalletPay stores the caller's callback and then branches on the wallet
 * controller's payment info. If a pay password is set, a dialog collects it and passes the
 * encrypted value to onPaySuccess. Otherwise the user is led through a login-password check, phone
 * binding and password setup. The stored callback is the only shared state: dispatchSuccess or
 * dispatchCancel fires it and then clears it, so later dispatches do nothing until
 * executeWalletPay sets a new one.
 */
package com.synerel.sdk.wallet;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.dalrelia.DalreLiaEdit;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.utils.Md5Util;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.PayFragmentCreator;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.dialog.CustomDialogOnClickListener;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.wallet.control.ExecuteWalletPayCallback;
import com.synerel.sdk.wallet.control.WalletPayViewHolder;
import com.synerel.sdk.wallet.model.entity.ExecuteWalletPayModel;
import com.synerel.sdk.wallet.model.entity.WalletPaymentInfo;
import com.synerel.sdk.wallet.model.entity.WalletPaymentParam;
import com.synerel.sdk.wallet.ui.fragment.WalletPayFragment;

/**
 * 钱包支付接口帮助实现类
 * 
 */
public class WalletInterfaceImpl implements WalletInterface {

	/**
	 * Set by executeWalletPay and cleared after the first success or cancel dispatch; null means
	 * no caller is waiting for a result.
	 */
	protected ExecuteWalletPayCallback mExecuteWalletPayCallback;
	/**
	 * Result of the latest validateInputPwd call; it is reset to null at the start of each
	 * validation and filled only when the input is non-empty.
	 */
	private String mResultPassword;

	public WalletInterfaceImpl() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	@Override
	public WalletPayViewHolder generateWalletPayView(FragmentManager fm,
			int containerViewId, WalletPaymentParam param) {

		// commitAllowingStateLoss lets the replace go through even after the host has saved its
		// state, but the change can then be lost on restore; the fragment is returned at once,
		// before the transaction has necessarily run, and serves as the view holder.
		FragmentTransaction transaction = fm.beginTransaction();
		// The cast assumes the creator returns a WalletPayFragment for SDK_WALLET_PAY; any other
		// type throws ClassCastException.
		WalletPayFragment fragment = (WalletPayFragment) PayFragmentCreator
				.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_WALLET_PAY);

		Bundle arg = new Bundle();
		// param must be Serializable to be stored this way, and any reader of these arguments has
		// to use the key wallet_param.
		arg.putSerializable("wallet_param", param);
		fragment.setArguments(arg);

		// replace removes whatever fragment is already in the container, so a second call swaps in
		// a fresh fragment tagged walletpay.
		transaction.replace(containerViewId, fragment, "walletpay");
		transaction.commitAllowingStateLoss();

		return fragment;
	}

	@Override
	public void executeWalletPay(final Context context,
			ExecuteWalletPayModel param, ExecuteWalletPayCallback callback) {
		// Overwrites any earlier callback without notifying it, so a previous caller still waiting
		// receives neither success nor cancel.
		mExecuteWalletPayCallback = callback;
		// The payment info comes from the shared wallet controller, not from param;
		// verifyPayPassword reads its fields directly, so it must not be null.
		WalletPaymentInfo walletInfo = WalletCreator.getWalletController()
				.getWalletPaymentInfo();
		verifyPayPassword(context, walletInfo, param);
	}


	/**
	 * 校验是否已设置支付密码
	 * 
	 * @param context
	 */
	public void verifyPayPassword(final Context context,
			final WalletPaymentInfo walletInfo, ExecuteWalletPayModel param) {
		// Only this branch can end in dispatchSuccess; the no-password branch either cancels or
		// hands off to setup screens without reporting a result.
		if (walletInfo.isSetPayPass) {// 已经设置密码了，弹提示输入框
			showWalletPayPasswdTip(context, param.walletPayTotal, walletInfo);
		} else {// 未设置密码
			CustomDialogOnClickListener customDialogOnClickListener = new CustomDialogOnClickListener() {
				{
					if (ClassVerifier.PREVENT_VERIFY) {
						System.out.println(HackLoger.class);
					}
				}

				@Override
				public boolean triggerDismiss(DialogInterface dialog) {
					// Returning true lets the dialog close while the login-password check starts.
					verifyLoginPassword(context, walletInfo);
					return true;
				}

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dispatchCancel(); // 取消，回调
				}
			};
			CustomDialogBuilder builder = new CustomDialogBuilder(context)
					.title(R.string.wallet_pay_tip_no_pwd_title)
					.text(R.string.wallet_pay_tip_no_pwd_content)
					.rightBtn(R.string.wallet_pay_tip_no_pwd_ok,
							customDialogOnClickListener)
					.leftBtn(R.string.cancel, new DialogInterface.OnClickListener() {
						{
							if (ClassVerifier.PREVENT_VERIFY) {
								System.out.println(HackLoger.class);
							}
						}

						@Override
						public void onClick(DialogInterface dialogInterface,
								int which) {
							dispatchCancel();
						}
					});

			builder.build().show();
		}
	}

	/**
	 * 展示钱包支付密码校验弹框
	 * 
	 * @param context
	 * @param money
	 *            金额
	 */
	protected void showWalletPayPasswdTip(final Context context, String money,
			final WalletPaymentInfo walletInfo) {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.wallet_pay_verify_pwd, null);
		TextView labelTV = (TextView) contentView
				.findViewById(R.id.wallet_withdraw_inputpwd_label_tv);
		EditText inputET = (EditText) contentView
				.findViewById(R.id.wallet_withdraw_inputpwd_et);
		DalreLiaEdit inputPGE = (DalreLiaEdit) contentView
				.findViewById(R.id.wallet_withdraw_inputpwd_pge);
		// The factory pairs the plain EditText with the DalreLiaEdit widget, and config and init
		// run in this order before the dialog is shown; the password is later read through this
		// wrapper rather than from either view.
		final WalletConfig.IWalletDalreLia walletDalreLia = WalletConfig.walletDalreLiaFactory
				.factory(inputET, inputPGE);
		walletDalreLia.config();
		walletDalreLia.init();
		View forgetPwd = contentView.findViewById(R.id.forgetPW_TV);

		// The money string is inserted as is into the wallet_money format, e.g. a walletPayTotal
		// of "12.50" fills its placeholder with 12.50.
		labelTV.setText(context.getString(R.string.wallet_money, money));

		new CustomDialogBuilder(context)
				.title(R.string.wallet_pay_tip_verify_pwd)
				.content(contentView)
				.rightBtn(R.string.wallet_pay_tip_verify_pwd_ok,
						new CustomDialogOnClickListener() {
							{
								if (ClassVerifier.PREVENT_VERIFY) {
									System.out.println(HackLoger.class);
								}
							}

							@Override
							public boolean triggerDismiss(DialogInterface dialog) {
								// Returning false keeps the dialog open, so empty input shows the
								// tip and the user can retry; on success, mResultPassword holds
								// the encrypted value that the validation has just set.
								if (!validateInputPwd(context, walletDalreLia)) {
									return false;
								}
								dispatchSuccess(mResultPassword);
								return true;
							}

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// eat
							}
						})
				.leftBtn(R.string.cancel, new DialogInterface.OnClickListener() {
					{
						if (ClassVerifier.PREVENT_VERIFY) {
							System.out.println(HackLoger.class);
						}
					}

					@Override
					public void onClick(DialogInterface dialogInterface,
							int which) {
						dispatchCancel();
					}
				}).build().show();

		// The forget-password link switches to password reset without dismissing this dialog or
		// dispatching anything, so the pending callback stays set.
		forgetPwd.setOnClickListener(new View.OnClickListener() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(HackLoger.class);
				}
			}

			@Override
			public void onClick(View v) {
				verifyLoginPasswordForForgetPayPwd(context, walletInfo);
			}
		});
	}

	/**
	 * 校验输入密码，是否符合规则
	 * 
	 * @param context
	 * @param inputET
	 */
	protected boolean validateInputPwd(Context context, EditText inputET) {
		// This overload hashes the raw text with MD5 over password.getBytes(), which uses the
		// platform default charset.
		mResultPassword = null;

		String password = inputET.getText().toString();
		// TextUtils.isEmpty rejects only zero-length text, so input such as a single space passes
		// and is hashed.
		if (TextUtils.isEmpty(password)) {
			PaySupport.showTip(context,
					context.getString(R.string.wallet_withdraw_submit_inputpwd_tip_empty));
			return false;
		}

		mResultPassword = Md5Util.makeMd5Sum(password.getBytes());
		return true;
	}

	/**
	 * 校验输入密码，是否符合规则。可统一抽离密码控件。
	 * 
	 * @param context
	 * @param walletDalreLia
	 */
	protected boolean validateInputPwd(Context context,
			WalletConfig.IWalletDalreLia walletDalreLia) {
		mResultPassword = null;
		// Only the length is checked; any non-empty input passes, and the wrapper supplies the
		// encrypted form instead of the raw text.
		if (walletDalreLia.length() <= 0) {
			PaySupport.showTip(context,
					context.getString(R.string.wallet_withdraw_submit_inputpwd_tip_empty));
			return false;
		}
		mResultPassword = walletDalreLia.getEncryptedPassword();
		return true;
	}

	/**
	 * 验证登录密码
	 * 
	 * @param context
	 * @param walletInfo
	 */
	public void verifyLoginPassword(final Context context,
			final WalletPaymentInfo walletInfo) {
		// Third-party logins skip the login-password prompt and go straight to the phone check.
		if (walletInfo.isTrdLogin) {// 第三方登录，去传密码验证是否需要要绑定手机
			verifyBindMobileTip(context, walletInfo);
		} else {// 需要验证登录密码，弹出登录密码输入框
			// The flag is "0" here and "1" in the forget-password path; onNoResult cancels the
			// payment, while onSuccess continues to the phone check.
			WalletCreator
					.getWalletController()
					.enterCheckLoginPwd(context, "0",
							new VipAPICallback() {
								{
									if (ClassVerifier.PREVENT_VERIFY) {
										System.out.println(HackLoger.class);
									}
								}

								@Override
								public void onNoResult() {
									dispatchCancel();
								}

								@Override
								public void onSuccess(Object result) {
									verifyBindMobileTip(context, walletInfo);
								}
							});
		}
	}

	/**
	 * 验证用户登录密码TIP,设置密码处使用
	 * 
	 * @param context
	 */
	public void verifyLoginPasswordForForgetPayPwd(final Context context,
			final WalletPaymentInfo walletInfo) {
		// Follows the same branching as verifyLoginPassword, but both outcomes end at the
		// set-password screen, and only onNoResult reports a cancel.
		if (walletInfo.isTrdLogin) {// 第三方登录，直接进入设置密码页
			WalletCreator.getWalletController().enterSetPassword(context);
		} else { // 需要验证登录密码，弹出登录密码输入框
			WalletCreator
					.getWalletController()
					.enterCheckLoginPwd(context, "1",
							new VipAPICallback() {
								{
									if (ClassVerifier.PREVENT_VERIFY) {
										System.out.println(HackLoger.class);
									}
								}

								@Override
								public void onNoResult() {
									dispatchCancel();
								}

								@Override
								public void onSuccess(Object result) {
									WalletCreator.getWalletController()
											.enterSetPassword(context);
								}
							});
		}
	}

	/**
	 * 验证绑定手机TIP
	 * 
	 * @param context
	 */
	protected void verifyBindMobileTip(final Context context,
			final WalletPaymentInfo walletInfo) {
		// A bound phone is required before a password can be set; neither branch reports a result
		// to the pay callback.
		if (walletInfo.binMobile) {// 已经绑定手机
			verifySetPwd(context);
		} else {// 未绑定手机
			WalletCreator.getWalletController().enterBindPhone(context);
		}
	}

	/**
	 * 验证设置密码
	 * 
	 * @param context
	 */
	protected void verifySetPwd(final Context context) {
		WalletCreator.getWalletController().enterSetPassword(context);
	}

	/**
	 * 支付成功
	 */
	public void dispatchSuccess(String payPwd) {
		// Because the field is cleared after each dispatch, repeated success or cancel calls are
		// ignored.
		if (mExecuteWalletPayCallback != null) {
			mExecuteWalletPayCallback.onPaySuccess(payPwd);
		}
		mExecuteWalletPayCallback = null;
	}

	/**
	 * 支付类型是钱包，当用户取消支付流程后，会回调
	 */
	public void dispatchCancel() {
		if (mExecuteWalletPayCallback != null) {
			mExecuteWalletPayCallback.onUserCanceled();
		}
		// Clearing here makes cancel and success mutually exclusive for one executeWalletPay call.
		mExecuteWalletPayCallback = null;
	}
}
