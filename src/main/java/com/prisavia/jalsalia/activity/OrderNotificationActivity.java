/*
 * Shows a two-button dialog, titled from the intent's "title" extra, for an order notification.
 * Tapping the right button opens OrderPrepayDetailActivity for the order number carried in the
 * extras. Any other button, or missing extras, just finishes the activity.
 */
package com.prisavia.jalsalia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.MultiNavActivity;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;

public class OrderNotificationActivity extends MultiNavActivity {

	public static final String TYPE = "type";
	public static final String ORDER_SN = "ORDER_SN";
	public static final String TITLE = "title";
	private int type = -1;
	private String orderSn = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = this.getIntent();
		Bundle extras = null;
		if (intent != null) {
			extras = intent.getExtras();
		}
		if (extras != null) {
			String title = extras.getString(TITLE);
			// Bundle.getInt returns 0 when the key is absent, so the -1 default is replaced even
			// if no type was sent.
			type = extras.getInt(TYPE);
			orderSn = extras.getString(ORDER_SN);

			DialogViewer view = new DialogViewer(this, title,
					getString(R.string.order_notifi_ok),
					getString(R.string.order_notifi_goto), new DialogListener() {

						@Override
						public void onDialogClick(Dialog dialog,
								boolean isLeftButonClick,
								boolean isRightButtonClick) {
							// Only the right button navigates, and this activity finishes after
							// starting the detail page. The left button simply closes it.
							if (isRightButtonClick) {
								try {
									Intent intent = new Intent(
											OrderNotificationActivity.this,
											OrderPrepayDetailActivity.class);
									intent.putExtra(ORDER_SN, orderSn);
									startActivity(intent);
									finish();
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								finish();
							}
						}
					});

			view.show();
		} else {
			finish();
		}
	}
}
