/*
 * Settles a payment with no network call: pay() reports success to the callback when the status
 * given at construction is 1, and error otherwise.
 */
package com.prisavia.jalsalia.pay.base;

import android.content.Context;

public class CodPayTask extends BasePayTask {

	private int mOrderStatus = 0;
	private IPayCallback mPayCallBack = null;

	public CodPayTask(Context context, IPayCallback callback, int postStatus) {
		mOrderStatus = postStatus;
		mPayCallBack = callback;
	}

	@Override
	public void pay() {
		if (mPayCallBack != null) {
			if (mOrderStatus == 1)
				mPayCallBack.payCallSuceed();
			else {
				mPayCallBack.payCallError();
			}
		}
	}

}
