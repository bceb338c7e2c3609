/*
 * Shows an order's logistics: order number, order time, a reversed shipment timeline, carrier
 * details and the expected delivery time. initData takes the order from the intent, or builds one
 * from a bare order number. If the order has no transport id, it requests the full order with
 * ACTION_QUERY. setOrderOverViewData fills the header and either shows the order's embedded
 * overview or requests it with ACTION_ORDERVIEW. onConnection runs the OrderService call for each
 * action code, and onProcessData or onException handles the outcome. The orderResult field is
 * shared by all of these steps and can be replaced by the query.
 */
package com.prisavia.jalsalia.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.adapter.OrderOverviewAdapter;
import com.jalsalia.sdk.middleware.model.OrderOverTimeLine;
import com.jalsalia.sdk.middleware.model.OrderOverViewResult;
import com.jalsalia.sdk.middleware.model.OrderResult;
import com.jalsalia.sdk.middleware.service.OrderService;
import com.jalsalia.sdk.rest.RestResult;
import com.jalsalia.sdk.viplog.CpPage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class OrderOverViewActivity extends BaseActivity {

	/**
	 * These action codes are the values async receives and that onConnection, onProcessData and
	 * onException switch on, so they must stay distinct.
	 */
	private static final int ACTION_QUERY = 4;// 获取订单
	private static final int ACTION_ORDERVIEW = 5;// 获取订单物流详情

	private OrderResult orderResult;
	private TextView orderNum;
	private TextView orderTime;
	private View mHaitaoTipsView;
	private View mTimeTableView;
	private ListView orderOverViewlistView;
	private OrderOverviewAdapter orderOverviewAdapter;
	private TextView mTimeDelivery;
	/**
	 * Read from the "FROM_PUSH" extra; it decides whether close shows a dialog or finishes at
	 * once.
	 */
	boolean fromPush;
	/**
	 * Set once the order time has been shown, so that onProcessData does not format it a second
	 * time.
	 */
	boolean addTimeSet = false;

    private CpPage lp_overview;//CP对象
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_over_view_list2);

		initViewer();
		initListener();
		initData();





        // Created at the end of onCreate and entered in onStart, which runs after onCreate, so it
        // is not null there.
        lp_overview  = new CpPage("page_weipintuan_order_detail_freight");
    }

	private void initViewer() {
		orderOverViewlistView = (ListView) findViewById(R.id.orderOverViewlistView);
		orderNum = (TextView) findViewById(R.id.orderNum);
		orderTime = (TextView) findViewById(R.id.orderTime);
		mHaitaoTipsView = findViewById(R.id.haitao_tips);
		mTimeTableView = findViewById(R.id.time_delivery_table);

		TextView mTitle = (TextView) findViewById(R.id.orderTitle);
		mTitle.setText("物流详情");

		mTimeDelivery = (TextView) findViewById(R.id.time_of_delivery);

		View mBack = findViewById(R.id.btn_back);
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initListener() {
		orderNum.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				String strOrdersn = null;
				if (((TextView) v).getText() != null) {
					strOrdersn = ((TextView) v).getText().toString();
				}
				// Long-pressing the order number copies its displayed text. Returning false leaves
				// the long click unconsumed.
				Utils.copy(strOrdersn, OrderOverViewActivity.this);
				return false;
			}
		});
	}

	@SuppressLint("SimpleDateFormat")
	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			fromPush = getIntent().getBooleanExtra("FROM_PUSH",
					false);
			orderResult = (OrderResult) intent
					.getSerializableExtra("OrderResult_Pre");
			// The order detail and the logistics list pass only the order number, under "ORDER".
			if (orderResult == null && intent.getStringExtra("ORDER") != null) {
				orderResult = new OrderResult();
				orderResult.setOrder_sn(intent.getStringExtra("ORDER"));
			}
			// Without a transport id the logistics cannot be requested, so the full order is
			// fetched first; onConnection then reads the order number from this object.
			if (orderResult == null
					|| TextUtils.isEmpty(orderResult.getTransport_id())) {
				async(ACTION_QUERY);
			} else {
				setOrderOverViewData();
			}
		}
	}

	private void setOrderOverViewData() {
		OrderResult order = orderResult;
		if (!Utils.isNull(order)) {
			// 订单详情标记为海淘商品
			if ("12".equals(order.getSpecial_type())
					|| "13".equals(order.getSpecial_type())) {
				mHaitaoTipsView.setVisibility(View.VISIBLE);
			}

			orderNum.setText(order.getOrder_sn());

			if (!Utils.isNull(order.getAdd_time())) {
				// add_time holds seconds since the epoch and is multiplied by 1000 for Date, so
				// "1500000000" becomes 1500000000000 ms. A non-numeric value makes parseLong
				// throw.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				orderTime.setText(sdf.format(new Date(Long.parseLong(order
						.getAdd_time()) * 1000)));
				addTimeSet = true;
			}

			// An overview already in the order is shown directly. Its timeline is copied before
			// reversing so that the order's own list keeps its order.
			OrderOverViewResult orderOverViewResult = order.overview;
			if (!Utils.isNull(orderOverViewResult)) {
				if (!Utils.isNull(orderOverViewResult.info)) {
					if (orderOverViewResult.info.timeline != null) {
						ArrayList<OrderOverTimeLine> orderOverTimeLine = new ArrayList<OrderOverTimeLine>(
								orderOverViewResult.info.timeline);
						if (orderOverTimeLine != null) {
							Collections.reverse(orderOverTimeLine);
							orderOverviewAdapter = new OrderOverviewAdapter(
									this, orderOverTimeLine);
							orderOverViewlistView.setVisibility(View.VISIBLE);
							orderOverViewlistView
									.setAdapter(orderOverviewAdapter);
							showTransInfo(orderOverViewResult);
						}
					}

				}
			} else {
				// No embedded overview, so the logistics are fetched with ACTION_ORDERVIEW using
				// the order's transport id and number.
				async(ACTION_ORDERVIEW, new Object[] {});
			}
		}
	}

	private void close() {
		// Arriving from a push shows a "no order info" dialog, and only a left-button click in it
		// finishes the activity.
		if (fromPush) {
			new DialogViewer(this, null, 0,
					this.getString(R.string.no_order_info),
					this.getString(R.string.got_it), new DialogListener() {
						@Override
						public void onDialogClick(Dialog dialog,
								boolean isLeftButonClick,
								boolean isRightButtonClick) {
							if (isLeftButonClick) {
								OrderOverViewActivity.this.finish();
							}
						}
					}).show();
		} else {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		Object result = null;
		String token = PreferencesUtils.getUserToken();
		// The token and order number are read on every call. ACTION_QUERY replaces orderResult
		// with the fetched order, which ACTION_ORDERVIEW then uses. Unknown actions return null.
		String orderNumber = orderResult.getOrder_sn();
		switch (action) {
		case ACTION_QUERY:
			orderResult = new OrderService(this).getOrder(token, orderNumber);
			result = orderResult;
			break;
		case ACTION_ORDERVIEW:
			result = new OrderService(this).getOrderOverViewResult(token,
					orderNumber, orderResult.getTransport_id(),
					orderResult.getTransport_number());
			break;
		default:
			break;
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onProcessData(int action, Object data, Object... params) {
		SimpleProgressDialog.dismiss();
		switch (action) {
		case ACTION_QUERY:
			// Continues only when the fetched order now has a transport id; otherwise the page
			// stays empty.
			if (orderResult != null
					&& !TextUtils.isEmpty(orderResult.getTransport_id())) {
				setOrderOverViewData();
			}
			break;
		case ACTION_ORDERVIEW:
			// Without an order, this returns early, and from a push the user is told there is no
			// order info.
			if (orderResult == null) {
				if (fromPush) {
					close();
				}
				return;
			}
			RestResult<OrderOverViewResult> result = (RestResult<OrderOverViewResult>) data;
			if (result != null) {
				OrderOverViewResult orderOverViewResult = result.data;
				if (orderOverViewResult != null) {
					orderOverViewResult.copyNewOrderViewData();
				}
				if (!Utils.isNull(orderOverViewResult)) {
					if (!Utils.isNull(orderOverViewResult.info)) {
						if (orderOverViewResult.info.timeline != null) {
							// Unlike setOrderOverViewData, this reverses the fetched timeline in
							// place, without a copy.
							ArrayList<OrderOverTimeLine> orderOverTimeLine = orderOverViewResult.info.timeline;

							Collections.reverse(orderOverTimeLine);
							orderOverviewAdapter = new OrderOverviewAdapter(
									this, orderOverTimeLine);
							orderOverViewlistView.setVisibility(View.VISIBLE);
							orderOverViewlistView
									.setAdapter(orderOverviewAdapter);
							showTransInfo(orderOverViewResult);
						}
					}
				}
				// Fills in the order time when setOrderOverViewData did not, for example because
				// the fetched order arrived without it earlier.
				if(!addTimeSet && !Utils.isNull(orderResult.getAdd_time())){
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					orderTime.setText(sdf.format(new Date(Long.parseLong(orderResult.getAdd_time()) * 1000)));
					addTimeSet = true;
				}
			}
			break;
		default:
			break;
		}
	}

	// 展示第三方物流
	private void showTransInfo(OrderOverViewResult orderOverViewResult) {
		// Only order status 22 fills the carrier panel; every other status hides it.
		if (orderResult != null && orderResult.getOrder_status() == 22) {
			if (orderOverViewResult != null
				    && orderOverViewResult.getTransInfo != null) {
			    
        	 // Each entry overwrites the same views, so the last entry visited that has a model,
        	 // while the order has a transport id, is the one shown.
        	 for (Object key : orderOverViewResult.getTransInfo.keySet()) { 
        		 findViewById(R.id.transport_panel).setVisibility(View.VISIBLE);
        		    OrderOverViewResult.GetTransModel transModel  = orderOverViewResult.getTransInfo.get(key.toString());
        		 if(! TextUtils.isEmpty(orderResult.getTransport_id()) && transModel != null){
	 				    TextView com = (TextView) findViewById(R.id.trans_com);
	 				    com.setText(transModel.shortname);
	 				    
	 				    final TextView num = (TextView) findViewById(R.id.trans_num);
	 				    final String numText =  transModel.code;
	 				    num.setText(numText);
	 				    num.setOnLongClickListener(new View.OnLongClickListener() {
	 						@Override
	 						public boolean onLongClick(View v) {
	 							Utils.copy(numText,
	 									OrderOverViewActivity.this);
	 							return false;
	 						}
	 					});
	 				    TextView phone = (TextView) findViewById(R.id.trans_phone);
	 				    // Slashes in the phone text are padded with spaces, so "123/456" becomes
	 				    // "123 / 456".
	 				    phone.setText(Utils.isNull(transModel.tel)?null
	 				    		:transModel.tel.replaceAll("\\/", " \\/ "));
			        	 TextView web = (TextView) findViewById(R.id.trans_web);
			        	 web.setText(transModel.url);
		        	  }
        	 }
			}
		} else {
			findViewById(R.id.transport_panel).setVisibility(View.GONE);
		}
		if (orderResult != null){
			// Statuses 10, 20, 21 and 22 show the expected delivery when one exists, for example
			// status 20 with value X shows "商品预计在X送达". Any other status hides the row.
			switch (orderResult.getOrder_status()) {
			case 10:
			case 20:
			case 21:
			case 22:
				 if (Utils.notNull(orderResult.getExpected_delivery())) {
					mTimeDelivery.setText("商品预计在"
							+ orderResult.getExpected_delivery() + "送达");
					mTimeTableView.setVisibility(View.VISIBLE);
				} else {
					mTimeTableView.setVisibility(View.GONE);
				}
				break;
			default :
				mTimeTableView.setVisibility(View.GONE);
				break;
			}
		 
		}
	}

	@Override
	public void onException(int action, Exception exception,Object... params) {
		SimpleProgressDialog.dismiss();
		// Only a failed order query closes the page; a failed logistics request leaves what is
		// already shown.
		switch (action) {
		case ACTION_QUERY:
			close();
			break;
		default:
			break;
		}
	}

	@Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to this page records another page entry.
        CpPage.enter(lp_overview);
    }

}
