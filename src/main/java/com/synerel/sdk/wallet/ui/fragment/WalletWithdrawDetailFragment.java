/*
 * Shows the result of a successful withdrawal request: the bank name, card code and amount held in
 * a WalletWithdrawDetailParam that the shared wallet controller caches. initData reads that param
 * once and fills the two labels from it, or closes the screen if it is absent. The done button,
 * the left title action and destruction all lead out of the screen, and onDestroy also clears the
 * controller's cached param.
 */
package com.synerel.sdk.wallet.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.wallet.control.callback.WalletWithdrawDetailParam;

/**
 * 余额提现申请成功详情页
 *
 * @params
 * bankName 银行名称
 * bankCardCode	银行卡号
 * money	金额
 */
public class WalletWithdrawDetailFragment extends BaseFragment implements View.OnClickListener
{
	protected WalletWithdrawDetailParam mWalletWithdrawDetailParam;

	protected TextView mBankcard_TV;
	protected TextView mAmount_TV;
	protected View mDoneBtn;

	
	@Override
	protected int provideLayoutResId()
	{
		return R.layout.fragment_wallet_withdraw_detail;
	}

	@Override
	protected void initView(View rootView)
	{
		mBankcard_TV = (TextView)rootView.findViewById(R.id.txt_withdraw_detail_bankcard);
		mAmount_TV = (TextView)rootView.findViewById(R.id.txt_withdraw_detail_amount);
		mDoneBtn = rootView.findViewById(R.id.withdraw_detail_done_v);
	}
	
	@Override
	protected void initListener()
	{
		mDoneBtn.setOnClickListener(this);
	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState)
	{
		// The param comes from the controller, not from fragment arguments. With nothing cached,
		// the host activity is closed before either label is touched.
		mWalletWithdrawDetailParam = WalletCreator.getWalletController().getWithdrawSuccessDetailParam();
		if (mWalletWithdrawDetailParam == null)
		{
			finish();
			return;
		}

		Context context = rootView.getContext();
		// The format string receives two arguments in order: bank name first, then card code.
		mBankcard_TV.setText(context.getString(R.string.wallet_withdraw_detail_card_value, mWalletWithdrawDetailParam.bankName, mWalletWithdrawDetailParam.bankCardCode));
		mAmount_TV.setText(context.getString(R.string.wallet_money, mWalletWithdrawDetailParam.money));
	}

	@Override
	public void onClick(View v)
	{
		if (v == mDoneBtn)
		{
			finish();
			return;
		}
	}
	
	@Override
	public void onLeftClicked()
	{
		super.onLeftClicked();
		finish();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Clearing the cache here means a later visit to this screen finds no param and closes
		// itself.
		WalletCreator.getWalletController().clearWithdrawSuccessDetailCache();
	}
	
	@Override
	protected void finish()
	{
		// Closes the whole host activity; with no attached activity it does nothing.
		if (this.getActivity() != null)
			this.getActivity().finish();
	}
}
