/*
 * Shows the hot-sale ranking list loaded by TopPresenter, which reports back through the ITopView
 * methods. onCreate shows a progress dialog, reads the ranking id and type from the Intent and
 * asks the presenter for action 0 with them. The presenter then hands products and brands to
 * refreshListView and chooses between the data, default and fail views. Each of those three
 * view-state callbacks closes the progress dialog through runOnUiThread. A cart float view appears
 * whenever the window gains focus while the bag count is above zero.
 */
package com.prisavia.jalsalia.newactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseExceptionActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.presenter.TopPresenter;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.XListView;
import com.prisavia.jalsalia.view.newadapter.TopAdapter;
import com.jalsalia.sdk.middleware.model.BrandResult;
import com.jalsalia.sdk.middleware.model.NewTopProductResult;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 热卖排行
 */
public class TopActivity extends BaseExceptionActivity implements
		TopPresenter.ITopView, View.OnClickListener {

	public static final String TYPE = "TYPE";
	public static final String ID = "ID";
	/**
	 * Set only in onWindowFocusChanged, right before it calls showCartFloatView, which checks it.
	 */
	private boolean isInitFloatViewLocation = false;
	private XListView topListView;
	private TopAdapter topAdapter;
	/**
	 * 商品列表失败页面
	 */
	private View failView;
	/**
	 * 默认视图
	 */
	private View defaultView;
	private TopPresenter topPresenter;
	/**
	 * Read from the Intent extras ID and TYPE; top_id is also handed to each new TopAdapter.
	 */
	private String top_id;
	private String top_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.top);

		SimpleProgressDialog.show(this);

		initData();
		initViews();

		top_id = getIntent().getStringExtra(ID);
		top_type = getIntent().getStringExtra(TYPE);
		topPresenter = new TopPresenter(this);
		topPresenter.asyncTask(0, top_id, top_type);

	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			top_id = intent.getStringExtra(ID);
			top_type = intent.getStringExtra(TYPE);
		}
	}

	private void initViews() {
		topListView = (XListView) findViewById(R.id.top_list);
		// Pull-to-refresh and load-more are both off, so the list shows a single result set.
		topListView.setPullLoadEnable(false);
		topListView.setPullRefreshEnable(false);
		failView = findViewById(R.id.load_fail);
		defaultView = findViewById(R.id.default_top);
		initHeader();
	}

	private void initHeader() {
		TextView productName_tv = (TextView) findViewById(R.id.productName);
		productName_tv.setText("热卖排行");

		ImageView product_detail_btn_titletop = (ImageView) findViewById(R.id.product_detail_btn_titletop);
		product_detail_btn_titletop.setOnClickListener(this);

		findViewById(R.id.share).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus gain, so coming back to the screen shows the float view again while
		// the bag is not empty.
		if (hasFocus && BaseApplication.JALSALIA_BAG_COUNT > 0) {
			isInitFloatViewLocation = true;
			showCartFloatView();
		}
	}

	private void showCartFloatView() {
		if (isInitFloatViewLocation) {
			// Passes INVISIBLE and VISIBLE to the base class's showCartLayout.
			showCartLayout(View.INVISIBLE, View.VISIBLE);
		}
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		// The base class's connection hooks do nothing here; all loading goes through
		// TopPresenter.
		return null;
	}

	@Override
	public void onProcessData(int action, Object resultObj, Object... params)
			throws Exception {

	}

	@Override
	public void onException(int action, Exception e, Object... params) {

	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void refreshListView(
			ArrayList<NewTopProductResult.ProductListResult> products,
			HashMap<String, BrandResult> brands) {
		// A fresh adapter is built for each result and given the presenter for coupon status
		// queries.
		topAdapter = new TopAdapter(this, products, brands, top_id);
		topAdapter.setCouponStatusInquiry(topPresenter);
		topListView.setAdapter(topAdapter);
	}

	@Override
	protected View initExceptionView() {
		// Returns the same load_fail view held in failView, for use by the base class's exception
		// handling.
		return findViewById(R.id.load_fail);
	}

	@Override
	protected void defaultFreshData() {
		// A reload from the exception view asks the presenter for action 0 again.
		topPresenter.asyncTask(0);
	}

	@Override
	public void showLoadFail() {
		// The base class handles the fail view; here the progress dialog closes and the default
		// view is hidden as well.
		super.showLoadFail();
		dismissDialog();
		defaultView.setVisibility(View.GONE);
	}

	@Override
	public void showDefaultView() {
		dismissDialog();
		defaultView.setVisibility(View.VISIBLE);
		failView.setVisibility(View.GONE);
	}

	@Override
	public void showDataView() {
		dismissDialog();
		defaultView.setVisibility(View.GONE);
		failView.setVisibility(View.GONE);
	}

	private void dismissDialog() {
		// Posted to the UI thread, so the presenter may call the view-state methods from any
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SimpleProgressDialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.product_detail_btn_titletop:
			finish();
			break;
		}
	}

}
