/*
 * Shows a no-title dialog whose message comes from the launching intent's "title" extra, with a
 * cancel button and a go-to-cart button. The right button opens CartHTMLActivity and closes this
 * screen; any other click only closes it. When the intent carries no extras, the activity finishes
 * at once.
 */
package com.prisavia.jalsalia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.MultiNavActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.jalsalia.sdk.viplog.CpEvent;

public class CartNotificationActivity extends MultiNavActivity {
	public final static String TITLE = "title";
	public final static String TYPE = "type";
	public final static String IN_CART = "in_cart";
	private View cancel;
	private View ok;
	private View look;
	/**
	 * Stays -1 until onCreate reads the "type" extra; Bundle.getInt returns 0 when that key is
	 * absent.
	 */
	private int type = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before any content is added to the
		// window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = this.getIntent();
		Bundle b = null;
		if (intent != null) {
			b = intent.getExtras();
		}
		if (b != null) {
			String title = b.getString(TITLE);
			type = b.getInt(TYPE);
			DialogViewer viewer = new DialogViewer(this, title, getString(R.string.button_cancel), getString(R.string.cart_notifi_gotocart), new DialogListener() {

				@Override
				public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
					if (isRightButtonClick) {
						// The event fires only for type 5, before navigating: value 2 for a
						// temporary user, 1 otherwise.
						if(type == 5){
							CpEvent.trig("active_cart_alert", PreferencesUtils.isTempUser(CartNotificationActivity.this)?2:1);
					     }
						Intent intent = new Intent(CartNotificationActivity.this,
							
				        	CartHTMLActivity.class);
					startActivity(intent);
					finish();
					} else {
						finish();
					}
				}

			});
			viewer.show();
		} else {
			finish();
		}
	}

}
