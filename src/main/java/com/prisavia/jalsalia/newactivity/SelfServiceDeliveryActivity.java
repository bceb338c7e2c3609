/*
 * Sends a delivery reminder with a written reason for the order passed as "order_result". Tapping
 * OK checks the text, shows a progress dialog and runs ACTION_DELIVERY through async. onConnection
 * calls urgeDelivery with a flag derived from the order status. onProcessData dismisses the
 * progress dialog and shows either a success dialog or a toast with the server's message. The
 * success dialog's callback returns RESULT_OK to the caller and finishes.
 */
package com.prisavia.jalsalia.newactivity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.jalsalia.sdk.middleware.model.OrderResult;
import com.jalsalia.sdk.middleware.model.SelfServiceResult;
import com.jalsalia.sdk.middleware.service.SelfServiceService;

public class SelfServiceDeliveryActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText mEditText;
	/**
	 * Read once in onCreate; init and onConnection dereference it, so the extra is required.
	 */
	private OrderResult mOrderResult;

	private static final int ACTION_DELIVERY = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.self_service_delivery);

		if (getIntent().getExtras() != null
				&& getIntent().getExtras().getSerializable("order_result") != null) {

			mOrderResult = (OrderResult) getIntent().getExtras().getSerializable(
					"order_result");
		}
		init();
	}

	/**
	 * Concatenating with "" shows a null order number as the text "null" instead of failing.
	 */
	private void init() {
		mEditText = (EditText) findViewById(R.id.tv_msg_content);

		((TextView) findViewById(R.id.order_sn)).setText("" + mOrderResult.getOrder_sn());

		((TextView) findViewById(R.id.orderTitle)).setText(R.string.service_delivery);
		View backView = findViewById(R.id.btn_back);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(this);
		View button = findViewById(R.id.okButton);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		Object result = null;

		switch (action) {

		case ACTION_DELIVERY:

			SelfServiceService selfServiceService = new SelfServiceService(this);
			// Flag is 4 for statuses 10, 20 and 21, and 1 for 22 and every other status; status 21
			// sends 4.
			int flag = 1;

			switch (mOrderResult.getOrder_status()) {
			case 10:
			case 20:
			case 21:
				flag = 4;
				break;
			case 22:
				flag = 1;
				break;
			default:
				break;
			}

			result = selfServiceService.urgeDelivery(mOrderResult.getOrder_sn(),
					mEditText.getText().toString(), flag);
			break;
		}
		return result;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) {

		switch (action) {

		case ACTION_DELIVERY:
			SimpleProgressDialog.dismiss();

			// Only a SelfServiceResult with code 1 counts as success; any other code shows the
			// server message as a toast, and a null or other-typed result only closes the progress
			// dialog.
			if (Utils.notNull(data) && data instanceof SelfServiceResult) {
				SelfServiceResult selfServiceResult = (SelfServiceResult) data;
				if (selfServiceResult.getCode() == 1) {

					showDialog();

				} else {
					ToastUtils.show(this, selfServiceResult.getMsg());
				}

			}

			break;
		}
	}

	@Override
	public void onException(int action, Exception exception, Object... params) {
		switch (action) {

		case ACTION_DELIVERY:
			// A failure only removes the progress dialog; the screen stays open with the typed
			// reason kept for another try.
			SimpleProgressDialog.dismiss();

			break;
		}
	}

	private void showDialog() {

		showDialog(getString(R.string.service_delivery_success_tips), null,
				new BaseActivity.DialogInteface() {

					@Override
					public void dialogRooback(boolean flgs) {
						SelfServiceDeliveryActivity.this.setResult(RESULT_OK);
						SelfServiceDeliveryActivity.this.finish();
					}
				}, true);
	}

	private void submitDelivery() {

		// Whitespace-only text counts as empty: focus moves to the field and a toast asks for a
		// reason, with no request sent.
		if (mEditText.getText().toString().trim().length() == 0) {
			mEditText.requestFocus();
			ToastUtils.show(this, "请填写催促理由");
			return;
		}

		// The progress dialog is shown before async; onProcessData and onException both dismiss
		// it.
		SimpleProgressDialog.show(this);
		async(ACTION_DELIVERY);
	}

	private void goBackPreActivity() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				goBackPreActivity();
				return true;

			default:
				break;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_back:
			goBackPreActivity();
			break;
		case R.id.okButton:
			submitDelivery();
			break;
		default:
			break;
		}
	}

}
