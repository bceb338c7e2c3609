/*
 * Uses the integral password layout and skips the cancel report on dismiss. params[0] must be an
 * Integer, which fills both slots of an HTML-formatted string resource.
 */
package com.prisavia.jalsalia.pay.wallet;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.prisavia.jalsalia.R;

public class WalletDialogIntegral extends WalletDialog {

	public WalletDialogIntegral(Context context, WalletListener walletListener) {
		super(context, walletListener);
		layout_id =R.layout.walletpassword_integral;
		isPaymentWalletDialog =false;
	}
	
	@Override
	protected void initExternalView(View parentView, Object... params) {
		int integral = (Integer) params[0];
		TextView tv = (TextView) parentView.findViewById(R.id.walletIntegralTextView);
		tv.setText(Html.fromHtml(mContent.getString(R.string.new_vipmoney_change_tips,integral,integral)));
	}
}
