package com.synerel.sdk.order.control;

import android.content.Context;

/**
 * Delegate activity switch and init.
 *
 */
public interface IOrderFlow {

	/**
	 * Enter the cart page
	 */
	void enterCart(Context context);

	/**
	 * Enter unpaid list page
	 */
	void enterOrderUnPaidList(Context context);

	/**
	 * Into the pending orders list page
	 */
	void enterOrderUnReceiveList(Context context);

	/**
	 * Into the order list page
	 */
	void enterOrderAllList(Context context);

	/**
	 * Into the order details page
	 */
	void enterOrderCommonDetail(Context context);
	
	/**
	 * Into the pending details page
	 */
	void enterOrderUnReceiveDetail(Context context);

	/**
	 * Into the page payment
	 */
	void enterOrderPay(Context context);
	
	/**
	 * Into the unpaid order details page
	 */
	void enterOrderUnPaidDetail(Context context);

	/**
	 * Into the page payment failed
	 */
	void enterPayFailedResult(Context context);

    /**
     * Same as the one-argument form, but hands pageSource on to the failed-result page.
     * OrderFlow's one-argument form calls this with a null source.
     */
    void enterPayFailedResult(Context context, String pageSource);

    /**
	 * Into the page payment cancel
	 */
	void enterPayCancelResult(Context context);

}
