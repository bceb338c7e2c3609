/*
 * Customer service page reached from a product page. onCreate sets up the header, styles part of
 * the wx_service text as a red, non-underlined clickable span, enters a CpPage for logging and
 * starts a ProductACSManager. The manager reports loading through the ILoading startLoading and
 * stopLoading callbacks. onDestroy leaves the CpPage, and a login result of 10 on REQUEST_LOGIN
 * continues to the manager's leave-message flow.
 */
package com.prisavia.jalsalia.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.acs.ProductACSManager;
import com.prisavia.jalsalia.activity.base.MultiNavUserActivity;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.jalsalia.sdk.viplog.CpPage;

/**
 * 描述：商品详情－》“商品常见问题”详情页面
 */
public class ProductACSActivity extends MultiNavUserActivity implements View.OnClickListener, ProductACSManager.ILoading {
	/**
	 * Login request code, public and equal to the 224 that ProblemDetailActivity uses for its
	 * login request.
	 */
	public static final int REQUEST_LOGIN = 224;

	private ProductACSManager acsManager;
	private CpPage cp_service;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_acs);
		// set up title
		TextView title = (TextView) findViewById(R.id.textview_title);
		title.setText(R.string.account_jalsalia_customer_service);
		View back_btn = findViewById(R.id.btn_back);
		back_btn.setOnClickListener(this);
		back_btn.setVisibility(View.VISIBLE);

		TextView wx_service = (TextView) findViewById(R.id.wx_service);
		wx_service.setMovementMethod(LinkMovementMethod.getInstance());
		// clickable wx service span
		Spannable sp = (Spannable) wx_service.getText();
		ClickableSpan span = new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(getResources().getColor(R.color.app_text_red));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View view) {
			}
		};
		// The span covers characters 15 to 22; if the text is shorter than 22 characters, setSpan
		// throws IndexOutOfBoundsException.
		sp.setSpan(span, 15, 22, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		cp_service = new CpPage("page_weipintuan_app_service");
		// Paired with CpPage.leave in onDestroy.
		CpPage.enter(cp_service);

		initACS();
	}

	private void initACS() {
		acsManager = new ProductACSManager(this);
		acsManager.load();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CpPage.leave(cp_service);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 10 && requestCode == REQUEST_LOGIN) {
			acsManager.launchLeaveMessage();
		}
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		return null;
	}

	@Override
	public void onProcessData(int action, Object ret, Object... params) {

	}

	@Override
	public void onException(int action, Exception e, Object... params) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	/**
	 * Both loading callbacks post through runOnUiThread, so the manager may call them from any
	 * thread while the dialog is still touched only on the main thread.
	 */
	@Override
	public void startLoading() {
		ProductACSActivity.this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SimpleProgressDialog.show(ProductACSActivity.this);
			}
		});
	}

	@Override
	public void stopLoading() {
		ProductACSActivity.this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SimpleProgressDialog.dismiss();
			}
		});
	}

}
