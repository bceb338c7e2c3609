/*
 * Lets the user request a withdrawal from the wallet balance to a bound bank card. initData takes
 * the wallet base info and the bound card from the shared WalletController, starts a card request
 * and draws the limits. A TextWatcher trims the amount as it is typed and toggles the clear and
 * submit buttons. Submitting runs validateInputMoney, then opens a password dialog whose confirm
 * handler stores the password value and calls doSubmit, which sends mResultMoney and
 * mResultPassword to the controller. Broadcasts for base-info or card changes reload that data and
 * redraw the screen, which also clears the typed amount.
 */
package com.synerel.sdk.wallet.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.dalrelia.DalreLiaEdit;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.Md5Util;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.dialog.CustomDialogOnClickListener;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.wallet.WalletConfig;
import com.synerel.sdk.wallet.control.WalletActionConstants;
import com.synerel.sdk.wallet.control.WalletController;
import com.synerel.sdk.wallet.control.callback.WalletWithdrawDetailParam;
import com.synerel.sdk.wallet.model.entity.WalletBaseInfo;
import com.synerel.sdk.wallet.withdrawals.entity.CheckBankCardResultInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 余额提现申请页
 */
public class WalletWithdrawFragment extends BaseFragment implements View.OnClickListener
{
	/**
	 * Set in initData; every request and navigation in this class goes through it.
	 */
	protected WalletController mWalletController;
	protected WalletBaseInfo mWalletBaseInfo;
	
	/**
	 * May be null; in that case the card label shows blanks and the limits fall back to the wallet
	 * balance and the daily limit.
	 */
	protected CheckBankCardResultInfo mBankCardInfo;
	/**
	 * Set only when validateInputMoney passes, and reset to null at the start of each validation;
	 * the password dialog label and doSubmit read it.
	 */
	protected String mResultMoney;
	/**
	 * Value sent with the apply request; cleared when the dialog opens and at the start of each
	 * validateInputPwd call.
	 */
	protected String mResultPassword;
	
	
	/**
	 * These format strings are read once in initView, then filled later by updateCardInfo and
	 * updateDataToUI.
	 */
	protected String mWithdrawCardLabelFormat;
	protected String mWithdrawAmountMaxHintFormat;
	protected String mWithdrawAmountMaxPertimeHintFormat;
	
	
	protected View wallet_withdraw_card_layout;
	protected TextView wallet_withdraw_card_tv;
	protected View wallet_withdraw_change_card_v;
	protected TextView wallet_withdraw_maxmoney_tip_tv;
	protected EditText txt_withdraw_amount;
	protected View del_withdraw_amount;
	protected View tips_withdraw_amount;
	protected View withdraw_desc;
	protected View btn_submit_amount;
	
	@Override
	protected int provideLayoutResId()
	{
		return R.layout.fragment_wallet_withdraw;
	}

	@Override
	protected void initView(View rootView)
	{
		wallet_withdraw_card_layout = rootView.findViewById(R.id.wallet_withdraw_card_layout);
		wallet_withdraw_card_tv = (TextView)wallet_withdraw_card_layout.findViewById(R.id.wallet_withdraw_card_tv);
		wallet_withdraw_change_card_v = wallet_withdraw_card_layout.findViewById(R.id.wallet_withdraw_change_card_v);
		wallet_withdraw_maxmoney_tip_tv = (TextView)rootView.findViewById(R.id.wallet_withdraw_maxmoney_tip_tv);
		txt_withdraw_amount = (EditText)rootView.findViewById(R.id.txt_withdraw_amount);
		del_withdraw_amount = rootView.findViewById(R.id.del_withdraw_amount);
		tips_withdraw_amount = rootView.findViewById(R.id.tips_withdraw_amount);
		withdraw_desc = rootView.findViewById(R.id.txt_withdraw_desc);
		btn_submit_amount = rootView.findViewById(R.id.btn_submit_amount);

		// Start with an empty card label and amount and a hidden clear button until initData
		// supplies data.
		wallet_withdraw_card_tv.setText(null);
		txt_withdraw_amount.setText(null);
		del_withdraw_amount.setVisibility(View.GONE);
		mWithdrawCardLabelFormat = getActivity().getString(R.string.wallet_withdraw_card_label);
		mWithdrawAmountMaxHintFormat = getActivity().getString(R.string.wallet_withdraw_hint_max_money);
		mWithdrawAmountMaxPertimeHintFormat = getActivity().getString(R.string.wallet_withdraw_hint_max_money_pertime);
	}
	
	
	@Override
	protected void initListener()
	{
		wallet_withdraw_change_card_v.setOnClickListener(this);
		del_withdraw_amount.setOnClickListener(this);
		tips_withdraw_amount.setOnClickListener(this);
		withdraw_desc.setOnClickListener(this);
		btn_submit_amount.setOnClickListener(this);
		
		txt_withdraw_amount.addTextChangedListener(new TextWatcher()
		{
			// Digits with at most two decimals; group 2 captures any surplus input
			protected Pattern mInputTextPattern = Pattern.compile("^[0-9]+(\\.{0,1}[0-9]{0,2}(.*))?$");
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Trace: "12.345" matches as "12", ".", "34", and group 2 holds "5", so the text
				// becomes "12.34". "1.2.3" leaves ".3" in group 2 and becomes "1.2". "12345"
				// leaves group 2 empty. Text starting with "." does not match, so it is left as
				// typed.
				Matcher m = mInputTextPattern.matcher(s);
				if (m.find())
				{
					try
					{
						String groupOver = m.group(2);
						if (!TextUtils.isEmpty(groupOver))
						{
							// On the nested pass, group 2 is empty, so the recursion stops after
							// one level. The cursor is moved to the end because replacing the text
							// resets it.
							txt_withdraw_amount.setText(s.subSequence(0, s.length() - groupOver.length())); //this is recursive
							txt_withdraw_amount.setSelection(txt_withdraw_amount.getText().length());
						}
					}
					catch (Exception e)
					{
						
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				// This runs after every edit, including the trimmed text set above, so the button
				// states follow the final text.
				updateUIByInput();
			}
		});
	}
	
	@Override
	protected String[] provideBroadcastActions()
	{
		// Both actions are routed by onReceiveBroadcast to a reload followed by a full redraw.
		return new String[] {
				WalletActionConstants.WALLET_BASE_REFRESH,
				WalletActionConstants.WALLET_WITHDRAW_BANKCARD_REFRESH
				};
	}
	
	@Override
	protected void onReceiveBroadcast(String action, Intent intent)
	{
		if (WalletActionConstants.WALLET_BASE_REFRESH.equals(action))
		{
			onWalletBaseInfoRefresh();
			return;
		}

		if (WalletActionConstants.WALLET_WITHDRAW_BANKCARD_REFRESH.equals(action))
		{
			onBindBankCardRefresh();
			return;
		}
	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState)
	{
		mWalletController = WalletCreator.getWalletController();
		mWalletBaseInfo = mWalletController.getWalletBaseInfo();
		mBankCardInfo = mWalletController.getWithdrawBindBankCard();
		// Base info is required because getMaxMoney and validateInputMoney read normalMoney from
		// it without a null check. A null card, by contrast, is allowed.
		if (mWalletBaseInfo == null)
		{
			finish();
			return;
		}

		// The card request shows a progress indicator while the UI is drawn at once from the
		// cached card. The success handler is empty, so a new card appears only when
		// onBindBankCardRefresh reloads it from the controller.
		requestWithdrawBankCardDetail();
		updateDataToUI();
	}
	
	
	
	
/* ---------------------- UI ------------------ */
	protected void updateDataToUI()
	{
		updateCardInfo();
		// The label shows getMaxMoney. The hint truncates the daily limit with an int cast, so
		// 5000.0 reads "5000" and 5000.5 also reads "5000".
		ViewUtils.setText(wallet_withdraw_maxmoney_tip_tv, String.format(mWithdrawAmountMaxHintFormat, formatMoney(getMaxMoney())));
		txt_withdraw_amount.setHint(String.format(mWithdrawAmountMaxPertimeHintFormat, String.valueOf((int)WalletConfig.maxWithdrawMoneyOneDay)));
		
		// Because the amount is cleared here, every refresh broadcast wipes typed input.
		// updateUIByInput is then called explicitly so the buttons match the empty field.
		txt_withdraw_amount.setText(null);
		updateUIByInput();
	}
	
	protected void updateUIByInput()
	{
		// Whitespace counts as text here; validateInputMoney trims and rejects it later.
		if (TextUtils.isEmpty(txt_withdraw_amount.getText()))
		{
			del_withdraw_amount.setVisibility(View.GONE);
			btn_submit_amount.setEnabled(false);
		}
		else
		{
			del_withdraw_amount.setVisibility(View.VISIBLE);
			btn_submit_amount.setEnabled(true);
		}
	}
	
	protected void updateCardInfo()
	{
		String name = "";
		String bankName = "";
		String bankNo = "";
		if (mBankCardInfo != null)
		{
			// Only the last character is kept: a name ending in "X" shows as "* X".
			if (!TextUtils.isEmpty(mBankCardInfo.userName))
				name = "* " + String.valueOf(mBankCardInfo.userName.charAt(mBankCardInfo.userName.length() - 1));
			
			if (!TextUtils.isEmpty(mBankCardInfo.bankName))
				bankName = mBankCardInfo.bankName;
			
			// Only the last four characters are kept, so "6222000012345678" shows "*5678". A code
			// of four characters or fewer shows nothing.
			if (!TextUtils.isEmpty(mBankCardInfo.bankCardCode) && mBankCardInfo.bankCardCode.length() > 4)
				bankNo = "*" + mBankCardInfo.bankCardCode.substring(mBankCardInfo.bankCardCode.length() - 4);
		
		}
		
		// The format receives name, bank and number in that order; any missing piece is passed as
		// an empty string.
		wallet_withdraw_card_tv.setText(String.format(mWithdrawCardLabelFormat, name, bankName, bankNo));
	}
	
	
	
	
	
	
/* ---------------------- DATA ------------------ */	
	protected double getMaxMoney()
	{
		// A positive card maximum wins outright; zero or less counts as unset. With no card limit,
		// a balance of 800 and a daily limit of 500, the result is 500.
		if (mBankCardInfo != null && mBankCardInfo.maxMoney > 0)
			return mBankCardInfo.maxMoney;
	
		return Math.min(NumberUtils.getDouble(String.valueOf(mWalletBaseInfo.normalMoney)), WalletConfig.maxWithdrawMoneyOneDay);
	}
	
	
	

/* ---------------------- API ------------------ */
	protected void requestWithdrawBankCardDetail()
	{
		final Context context = getActivity();
		PaySupport.showProgress(context);
		mWalletController.getBankCardInfo(context, new VipAPICallback()
		{
			@Override
			public void onSuccess(Object data)
			{
				// The progress indicator is hidden before either handler runs, so it comes down on
				// both outcomes.
				PaySupport.hideProgress(context);
				onRequestWithdrawBankCardDetailSuccess(context, data);
			}
			
			@Override
			public void onFailed(VipAPIStatus error)
			{
				PaySupport.hideProgress(context);
				onRequestWithdrawBankCardDetailFailed(context, error);
			}
		});
	}
	
	protected void onRequestWithdrawBankCardDetailSuccess(Context context, Object data)
	{
		//EMPTY
	}
	
	protected void onRequestWithdrawBankCardDetailFailed(Context context, VipAPIStatus error)
	{
		// On failure only the error is shown; the screen stays open with the cached card.
		PaySupport.showError(context, error.getMessage());
	}


	
	
/* ---------------------- CLICK ------------------ */
	@Override
	public void onClick(View v)
	{
		// Dispatch compares identity against the view fields that initListener registered.
		if (v == wallet_withdraw_change_card_v)
		{
			onChangeCardClicked();
			return;
		}
		
		if (v == del_withdraw_amount)
		{
			onDelWithdrawAmountClicked();
			return;
		}
		
		if (v == tips_withdraw_amount)
		{
			onAmountTipClicked();
			return;
		}
		
		if (v == withdraw_desc)
		{
			onWithdrawDescClicked();
			return;
		}
		
		if (v == btn_submit_amount)
		{
			onSubmitClicked();
			return;
		}
	}
	
	
	protected void onChangeCardClicked()
	{
		mWalletController.enterBindWithdrawCard(getActivity());
	}

	protected void onDelWithdrawAmountClicked()
	{
		txt_withdraw_amount.setText(null);
	}
	
	protected void onAmountTipClicked()
	{
		Context context = getActivity();
		// The daily and weekly limits are each truncated with an int cast. The left button has no
		// listener.
		new CustomDialogBuilder(context)
				.title(R.string.wallet_withdraw_amount_tip_title)
				.text(context.getString(R.string.wallet_withdraw_amount_tip_content,
						String.valueOf((int)WalletConfig.maxWithdrawMoneyOneDay), String.valueOf((int)WalletConfig.maxWithdrawMoneyOneWeek)))
				.leftBtn(R.string.know, null)
				.build().show();
	}
	
	protected void onWithdrawDescClicked()
	{
		mWalletController.enterWithdrawDesc(getActivity());
	}
	
	protected boolean validateInputMoney()
	{
		// Clearing this first means any failed check leaves mResultMoney null.
		mResultMoney = null;
		
		String money = txt_withdraw_amount.getText().toString().trim();
		if (TextUtils.isEmpty(money))
		{
			PaySupport.showTip(getActivity(), getActivity().getString(R.string.wallet_withdraw_input_tip_empty));
			return false;
		}
		
		// Unparsable text falls back to -1 and gets the not-a-number tip. "0.5" passes this check
		// and fails the next one, which requires at least 1.
		double moneyAsDouble = NumberUtils.getDouble(money, -1.00d);
		if (moneyAsDouble < 0d)
		{
			PaySupport.showTip(getActivity(), getActivity().getString(R.string.wallet_withdraw_input_tip_notanumber));
			return false;
		}
		
		if (moneyAsDouble < 1d)
		{
			PaySupport.showTip(getActivity(), getActivity().getString(R.string.wallet_withdraw_input_tip_zero));
			return false;
		}
		
		// The check is against normalMoney and against a per-card maximum, which getMaxMoney
		// shows. The daily limit has its own message below.
		if (moneyAsDouble > NumberUtils.getDouble(String.valueOf(mWalletBaseInfo.normalMoney))
				|| (mBankCardInfo != null && mBankCardInfo.maxMoney > 0 && moneyAsDouble > mBankCardInfo.maxMoney))
		{
			PaySupport.showTip(getActivity(), getActivity().getString(R.string.wallet_withdraw_input_tip_over_maxmoney));
			return false;
		}
		
		// The daily limit is checked last. With a balance of 900 and a daily limit of 500, an
		// input of 600 gets the daily-limit message, while 1000 gets the balance message above.
		if (moneyAsDouble > WalletConfig.maxWithdrawMoneyOneDay)
		{
			PaySupport.showTip(getActivity(), getActivity().getString(R.string.wallet_withdraw_input_tip_over_maxmoney_oneday));
			return false;
		}
		
		// The stored value is formatMoney's string, which both the dialog label and the request
		// use.
		mResultMoney = formatMoney(moneyAsDouble);
		return true;
	}

	protected void onSubmitClicked()
	{
		if (!validateInputMoney())
			return;
		
		mResultPassword = null;
		
		final Context context = getActivity();
		final View contentView =  LayoutInflater.from(context).inflate(R.layout.wallet_withdraw_submit_inputpwd, null);

		TextView labelTV = (TextView)contentView.findViewById(R.id.wallet_withdraw_inputpwd_label_tv);
		final EditText inputET = (EditText)contentView.findViewById(R.id.wallet_withdraw_inputpwd_et);

		final DalreLiaEdit inputPGE = (DalreLiaEdit)contentView.findViewById(R.id.wallet_withdraw_inputpwd_pge);
		// The guard wraps both the plain EditText and the DalreLiaEdit. config() is called before
		// init().
		final WalletConfig.IWalletDalreLia walletDalreLia = WalletConfig.walletDalreLiaFactory.factory(inputET, inputPGE);
		walletDalreLia.config();
		walletDalreLia.init();
		
		// The label shows the validated amount, so the value the user confirms is the value that
		// is sent.
		labelTV.setText(context.getString(R.string.wallet_withdraw_submit_inputpwd_content_label, mResultMoney));
		inputET.setText(null);
		Dialog dialog = new CustomDialogBuilder(context)
				.title(R.string.wallet_withdraw_submit_inputpwd_title)
				.content(contentView)
				.leftBtn(R.string.wallet_withdraw_submit_inputpwd_cancel, null)
				.rightBtn(R.string.wallet_withdraw_submit_inputpwd_ok, new CustomDialogOnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
					}
					
					@Override
					public boolean triggerDismiss(DialogInterface dialog)
					{
						// The button's onClick is empty, so all work happens here. With nothing
						// entered, a tip is shown and false is returned without submitting;
						// otherwise doSubmit starts and true is returned.
						if (!validateInputPwd(context, walletDalreLia))
							return false;
						
						doSubmit();
						return true;
					}
				})
				.build();
		dialog.show();
	}

	/**
	 * This overload reads plain text from an EditText and stores the Md5Util sum of its bytes in
	 * the platform default charset.
	 */
	protected boolean validateInputPwd(Context context, EditText inputET)
	{
		mResultPassword = null;
		
		String password = inputET.getText().toString();
		if (TextUtils.isEmpty(password))
		{
			PaySupport.showTip(context, context.getString(R.string.wallet_withdraw_submit_inputpwd_tip_empty));
			return false;
		}
		
		mResultPassword = Md5Util.makeMd5Sum(password.getBytes());
		return true;
	}
	
	protected boolean validateInputPwd(Context context, WalletConfig.IWalletDalreLia walletDalreLia)
	{
		mResultPassword = null;
		
		// Only the guard's length is checked; the stored value is whatever getEncryptedPassword
		// returns.
		if (walletDalreLia.length() <= 0)
		{
			PaySupport.showTip(context, context.getString(R.string.wallet_withdraw_submit_inputpwd_tip_empty));
			return false;
		}
		
		mResultPassword = walletDalreLia.getEncryptedPassword(); // It will be encryptedPassWord
		return true;
	}

	protected void doSubmit()
	{
		final Context context = getActivity();
		PaySupport.showProgress(context);
		// This sends the amount and the password value produced by the two validations; both must
		// be non-null by this point in the flow.
		mWalletController.requestWithDrawApply(context, mResultMoney, mResultPassword, false, new VipAPICallback()
		{
			
			@Override
			public void onSuccess(Object data)
			{
				PaySupport.hideProgress(context);
				onApplyWithDrawSuccess(context, data);
			}
			
			@Override
			public void onFailed(VipAPIStatus error)
			{
				PaySupport.hideProgress(context);
				onApplyWithDrawFailed(context, error);
			}
		});
	}
	
	protected void onApplyWithDrawSuccess(Context context, Object data)
	{
		// The detail param takes the bank name and masked card code from the wallet base info, not
		// from mBankCardInfo, together with the submitted amount. This screen then closes.
		mWalletController.enterWithdrawSuccess(context, new WalletWithdrawDetailParam(mWalletBaseInfo.bankName, mWalletBaseInfo.getMarkedBankCardCode(), mResultMoney));
		finish();
	}
	
	protected void onApplyWithDrawFailed(Context context, VipAPIStatus error)
	{
		// On failure the dialog has already closed, but the typed amount stays, so the user can
		// submit again.
		PaySupport.showError(context, error.getMessage());
	}
	
	
	
	
	
	
	
	
/* ---------------------- 广播接收 ------------------ */
	protected void onWalletBaseInfoRefresh()
	{
		// The new base info can change normalMoney, and with it the limits shown by
		// updateDataToUI.
		mWalletBaseInfo = mWalletController.getWalletBaseInfo();
		updateDataToUI();
	}
	
	protected void onBindBankCardRefresh()
	{
		// A null result from the controller is allowed here and makes the card label blank.
		mBankCardInfo = mWalletController.getWithdrawBindBankCard();
		updateDataToUI();
	}
	
	

/* -------------------- UTILS ------------- */
	protected String formatMoney(double value)
	{
		// Shared by the max-money label and the submitted amount so both use the same format.
		return NumberUtils.format(value, 2);
	}
	
	
/* -------------------- OTHER ------------- */
	@Override
	public void onLeftClicked()
	{
		super.onLeftClicked();
		finish();
	}
	
	
	@Override
	protected void finish()
	{
		// Closes the whole host activity; with no attached activity it does nothing.
		if (this.getActivity() != null)
			this.getActivity().finish();
	}
}
