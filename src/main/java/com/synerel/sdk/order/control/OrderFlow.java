/*
 * Opens the order-related screens: each method builds an explicit Intent from the given Context to
 * one activity class and starts it, except enterCart, which hands off to Cart.enterCart. No state
 * is kept, so the methods can be called in any order on any instance. Only the payment-failed and
 * payment-cancel entries add FLAG_ACTIVITY_NEW_TASK, and only the failed page receives the
 * caller's page source as an extra.
 */
package com.synerel.sdk.order.control;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.order.ui.OrderAllActivity;
import com.synerel.sdk.order.ui.OrderDetailActivity;
import com.synerel.sdk.order.ui.OrderPayActivity;
import com.synerel.sdk.order.ui.OrderPayFailedActivity;
import com.synerel.sdk.order.ui.OrderUnPaidActivity;
import com.synerel.sdk.order.ui.OrderUnPaidDetailActivity;
import com.synerel.sdk.order.ui.OrderUnReceiveActivity;
import com.synerel.sdk.order.ui.OrderUnReceiveDetailActivity;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * Delegate activity switch and init.
 *
 *
 * @see com.synerel.sdk.order.control.IOrderFlow
 */
public class OrderFlow implements IOrderFlow {

	/**
	 * Nothing is initialised here; the HackLoger class is printed only when
	 * ClassVerifier.PREVENT_VERIFY is true.
	 */
	public OrderFlow() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	@Override
	public void enterOrderUnPaidList(Context context) {
		context.startActivity(new Intent(context, OrderUnPaidActivity.class));
	}

	@Override
	public void enterOrderAllList(Context context) {
		context.startActivity(new Intent(context, OrderAllActivity.class));
	}

	@Override
	public void enterOrderPay(Context context) {
		context.startActivity(new Intent(context, OrderPayActivity.class));
	}

	/**
	 * This method is not part of IOrderFlow and opens the same OrderUnReceiveActivity as
	 * enterOrderUnReceiveList.
	 */
	public void enterOrderCodResult(Context context) {
		context.startActivity(new Intent(context, OrderUnReceiveActivity.class));
	}

	@Override
	public void enterOrderUnReceiveList(Context context) {
		context.startActivity(new Intent(context, OrderUnReceiveActivity.class));
	}

	@Override
	public void enterOrderCommonDetail(Context context) {
		context.startActivity(new Intent(context, OrderDetailActivity.class));
	}

	@Override
	public void enterOrderUnReceiveDetail(Context context) {
		context.startActivity(new Intent(context, OrderUnReceiveDetailActivity.class));
	}

	@Override
	public void enterOrderUnPaidDetail(Context context) {
		context.startActivity(new Intent(context, OrderUnPaidDetailActivity.class));
	}
	
	@Override
	public void enterPayFailedResult(Context context) {
        // Delegates with a null page source, so key_page_source is present in the Intent but holds
        // null.
        enterPayFailedResult(context, null);
	}

    @Override
    public void enterPayFailedResult(Context context, String pageSource) {
        Intent intent = new Intent(context, OrderPayFailedActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this be started from a Context that is not an Activity, such
        // as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_page_source", pageSource);
        context.startActivity(intent);
    }

	@Override
	public void enterPayCancelResult(Context context) {
		// The cancel result goes back to OrderPayActivity, the same screen as enterOrderPay, but
		// started in a new task.
		Intent intent = new Intent(context, OrderPayActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void enterCart(Context context) {
		Cart.enterCart(context);
	}

}
