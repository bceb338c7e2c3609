/*
 * Shows a two-button prompt screen with a message that a caller can pass in. The "know" button
 * just closes the screen. The confirm button opens the SDK cart and then closes the prompt.
 * Touches outside the window do not dismiss it, so the user has to pick one of the two buttons.
 */
package com.jalsalia.vshhc.sdk.cart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.cart.ui.activity.CartMainActivity;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.BaseActivity;
import com.jalsalia.vshhc.base.model.page.CartToTimeWarningExtra;

public class CartToTimeWarningActivity extends BaseActivity implements View.OnClickListener{
	private CartToTimeWarningExtra mExtra;
	TextView DialogMessageTv = null;
	TextView cancelTv = null;
	TextView confirmTv = null;
	/**
	 * This is the default string resource, used when no extra arrives in the intent. A
	 * caller-supplied extra replaces it in onCreate.
	 */
	int message = R.string.notification_clear_cart_content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Blocks dismissal by touching outside the window, so the screen only closes through one
		// of the two buttons.
		setFinishOnTouchOutside(false);
		setContentView(R.layout.prompt_dialog);
		// The extra is read under the key "key_intent_data". If the key is missing or holds
		// another type, this is null and the default message stays.
		mExtra = (CartToTimeWarningExtra) getIntent().getSerializableExtra("key_intent_data");
		if (mExtra != null){
			message = mExtra.message;
		}
		DialogMessageTv = (TextView) findViewById(R.id.tv_dialog_msg);
		cancelTv = (TextView) findViewById(R.id.tv_dialog_cancel);
		confirmTv = (TextView) findViewById(R.id.tv_dialog_confirm);
		DialogMessageTv.setText(message);
		cancelTv.setText(R.string.know);
		confirmTv.setText(R.string.go_to_shopping_cart);
		cancelTv.setOnClickListener(this);
		confirmTv.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dialog_cancel:
			finish();
			break;

		case R.id.tv_dialog_confirm:
			Intent intent = new Intent();
			// Opens the SDK's CartMainActivity class directly, not FlowerCartMainActivity.
			intent.setClass(this, CartMainActivity.class);
			startActivity(intent);
			// Closes the prompt after starting the cart, so pressing back from the cart does not
			// return to this dialog.
			finish();
			break;
		}
	}
}
