/*
 * Shows a static page of withdrawal rules. initData fills the second and third text views from
 * HTML string resources, inserting the daily and weekly limits from WalletConfig as whole numbers.
 * Pressing back closes the host activity.
 */
package com.synerel.sdk.wallet.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.wallet.WalletConfig;

public class WalletWithdrawDescFragment extends BaseFragment implements View.OnClickListener {
	/* view */
	protected TextView mWithdrawDesc1_TV;
	protected TextView mWithdrawDesc2_TV;
	protected TextView mWithdrawDesc3_TV;
	protected TextView mWithdrawDesc4_TV;


	public WalletWithdrawDescFragment() {
		super();
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.fragment_wallet_withdraw_desc;
	}

	@Override
	protected void initView(View rootView) {
		mWithdrawDesc1_TV = (TextView) rootView
		        .findViewById(R.id.txt_withdraw_desc1);
		mWithdrawDesc2_TV = (TextView) rootView
		        .findViewById(R.id.txt_withdraw_desc2);
		mWithdrawDesc3_TV = (TextView) rootView
		        .findViewById(R.id.txt_withdraw_desc3);
		mWithdrawDesc4_TV = (TextView) rootView
		        .findViewById(R.id.txt_withdraw_desc4);
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
		Context context = rootView.getContext();

		mWithdrawDesc2_TV.setText(Html.fromHtml(context.getString(R.string.wallet_withdraw_desc2)));
		// The (int) cast drops any fraction, so a limit of 5000.9 is shown as "5000".
		mWithdrawDesc3_TV.setText(Html.fromHtml(context.getString(R.string.wallet_withdraw_desc3,
		        String.valueOf((int) WalletConfig.maxWithdrawMoneyOneDay),
		        String.valueOf((int) WalletConfig.maxWithdrawMoneyOneWeek))));
	}

	@Override
	public void onClick(View v) {
    }


	@Override
	public void onLeftClicked() {
		super.onLeftClicked();
		// Closes the host activity instead of only leaving this fragment.
		finish();
	}
	
	@Override
	protected void finish() {
		// Does nothing when the fragment is already detached.
		if (getActivity() != null) {
			getActivity().finish();
		}
    }
	
}
