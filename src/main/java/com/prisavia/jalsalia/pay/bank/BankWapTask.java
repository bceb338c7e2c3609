/*
 * Pays by bank through a web page. pay() shows a progress dialog and starts the get-URL action.
 * onConnection asks PayOrderService for the pay URL and keeps it in mURL, and onProcessData closes
 * the dialog and opens PaymentHTMLActivity on that URL. The URL passes between the two callbacks
 * through the field, not through the returned data.
 */
package com.prisavia.jalsalia.pay.bank;

import android.content.Context;
import android.content.Intent;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.PaymentHTMLActivity;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.pay.base.BasePayTask;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.jalsalia.sdk.middleware.service.PayOrderService;

public class BankWapTask extends BasePayTask {

	private static final int ACTION_GET_PAYURL = 1;

	private Context mContext = null;
	private String mOrders = null;
	private String mPayId = null;
	private String mPayType = null;
	private String mBankId = null;
	private String mURL = null;

	public BankWapTask(Context context, String orders, String payType, String payId, String bankId) {
		mContext = context;
		mOrders = orders;
		mPayType = payType;
		mBankId = bankId;
		mPayId = payId;
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {

		switch (action) {
		case ACTION_GET_PAYURL:
			PayOrderService service = new PayOrderService(mContext);
			// The URL is kept in the field because this method returns null.
			mURL = service.getPayOrderUrl(mOrders, mPayType, mPayId, mBankId);
			break;
		}
		return null;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) throws Exception {
		SimpleProgressDialog.dismiss();
		if (mURL != null) {

			// mContext must be a BaseActivity; the result comes back with request code 102.
			Intent lIntent = new Intent(mContext, PaymentHTMLActivity.class);
			lIntent.putExtra("PaymentHtml_Url", mURL);
			((BaseActivity) mContext).startActivityForResult(lIntent, 102);
		}
	}

	@Override
	public void pay() {
		SimpleProgressDialog.show(mContext, mContext.getString(R.string.dialog_paying));
		async(ACTION_GET_PAYURL);
	}

}
