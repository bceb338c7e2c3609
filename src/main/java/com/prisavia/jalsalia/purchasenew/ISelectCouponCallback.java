/*
 * Reports a coupon list load as data, empty or failed, and supplies a Context.
 */
package com.prisavia.jalsalia.purchasenew;

import android.content.Context;

import java.util.List;

public interface ISelectCouponCallback {
	public void onLoadSuccess(List<VaryData> dataList);
	public void onLoadEmpty();
	public void onLoadError();
	Context getContext();
}
