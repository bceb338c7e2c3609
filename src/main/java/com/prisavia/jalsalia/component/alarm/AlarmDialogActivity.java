/*
 * A host activity that shows one reminder dialog when the request comes from a context that cannot
 * show dialogs itself. startMe stores the dialog type in an extra, and onCreate reads it and shows
 * the matching AlarmDialogUtils dialog. Every button and cancel path calls backFinish, so the
 * activity closes together with its dialog.
 */
package com.prisavia.jalsalia.component.alarm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prisavia.jalsalia.OrderUitls;
import com.prisavia.jalsalia.ui.base.BaseWrapperActivity;
import com.synerel.sdk.cart.Cart;

public class AlarmDialogActivity extends BaseWrapperActivity {

	/**
	 * These values go in the TYPE extra. Any unknown value makes onCreate finish without showing
	 * anything.
	 */
	public static final int TYPE_GO_CART_DIALOG = 1;
	public static final int TYPE_CART_KNOW_DIALOG = 2;
	public static final int TYPE_GO_ORDER_DIALOG = 3;

	private Context mContext;

	private static final String TYPE = "type";

	public static void startMe(Context context, int type) {
		Intent intent = new Intent(context, AlarmDialogActivity.class);
		intent.putExtra(TYPE, type);
		// A non-Activity context, such as a broadcast receiver's, needs FLAG_ACTIVITY_NEW_TASK to
		// start an activity. From an Activity, no flag is added.
		intent.addFlags(context instanceof Activity ? 0
				: Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void backFinish() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialogs attach to this activity's window, so they need the activity itself as their
		// context.
		mContext = this;
		// A missing extra falls back to the cart acknowledge dialog.
		int type = getIntent().getIntExtra(TYPE, TYPE_CART_KNOW_DIALOG);
		switch (type) {
		case TYPE_GO_CART_DIALOG:
			show5minGoCartDialog();
			break;
		case TYPE_CART_KNOW_DIALOG:
			show5minCartKnowDialog();
			break;
		case TYPE_GO_ORDER_DIALOG:
			show5minGoOrderDialog();
			break;
		default:
			backFinish();
			break;
		}
	}

	public void show5minGoCartDialog() {
		AlarmDialogUtils.show5minGoCartDialog(mContext,
				new ICartNotificationListener() {
					@Override
					public void onClickOK() {
						// 跳转购物车
						Cart.enterCart(mContext);
						// The cart is entered before finishing, while the activity is still the
						// active context.
						AlarmDialogActivity.this.backFinish();
					}

					@Override
					public void onClickCancel() {
						AlarmDialogActivity.this.backFinish();
					}
				});
	}

	public void show5minCartKnowDialog() {
		AlarmDialogUtils.show5minCartKnowDialog(mContext,
				new ICartNotificationListener() {
					@Override
					public void onClickOK() {
						AlarmDialogActivity.this.backFinish();
					}

					@Override
					public void onClickCancel() {
						AlarmDialogActivity.this.backFinish();
					}
				});
	}

	public void show5minGoOrderDialog() {
		AlarmDialogUtils.show5minGoOrderDialog(mContext,
				new ICartNotificationListener() {
					@Override
					public void onClickOK() {
						// 跳转订单
						AlarmDialogActivity.this.backFinish();
						// In this path the finish is requested before the unpaid order list is
						// refreshed and opened, the reverse of the cart path. mContext is this
						// activity.
						OrderUitls.refreshAndEnterOrderUnPaidList(mContext);
					}

					@Override
					public void onClickCancel() {
						AlarmDialogActivity.this.backFinish();
					}
				});
	}
}
