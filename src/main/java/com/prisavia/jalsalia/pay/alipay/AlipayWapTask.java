/*
 * Pays through Alipay's web flow. pay() shows a progress dialog and starts ACTION_GET_PAYURL,
 * whose step asks PayOrderService for a payment URL with pay type "50" and stores it in mURL.
 * onProcessData then opens PaymentHTMLActivity on that URL. onConnection always returns null, so
 * the URL travels only through the field. When mURL is null, the dialog closes and nothing else
 * happens.
 */
package com.prisavia.jalsalia.pay.alipay;

import android.content.Context;
import android.content.Intent;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.PaymentHTMLActivity;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.pay.base.BasePayTask;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.jalsalia.sdk.middleware.service.PayOrderService;

public class AlipayWapTask extends BasePayTask {
	private static final int ACTION_GET_PAYURL = 1;
	private Context mContext;
	private String mOrders;
	private String mURL;
	private String mPayId;

	public AlipayWapTask(Context context, String orders,String payId) {
		this.mContext = context;
		this.mOrders = orders;
		this.mPayId =payId;
	}

	@Override
	public void pay() {
		SimpleProgressDialog.show(mContext, mContext.getString(R.string.dialog_paying));
		async(ACTION_GET_PAYURL);
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		Object result=null;
		switch (action) {
		case ACTION_GET_PAYURL:
			PayOrderService orderService = new PayOrderService(mContext);
			mURL = orderService.getPayOrderUrl(mOrders, "50",mPayId,null);
			break;
		}
		return result;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) throws Exception {
        SimpleProgressDialog.dismiss();
		switch (action) {
		case ACTION_GET_PAYURL:
			// The context must be a BaseActivity; the payment outcome comes back as that
			// activity's result for request code 102.
			if(mURL!=null){
				Intent intent = new Intent(mContext, PaymentHTMLActivity.class);
				intent.putExtra("PaymentHtml_Url", mURL);
				((BaseActivity) mContext).startActivityForResult(intent, 102);
			}
			break;
		}
	}
}
