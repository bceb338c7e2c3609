/*
 * Screen for merging other orders into the order passed in the "ORDER" extra. Each onStart resets
 * the working state and runs a background fetch of orders that can be merged. When orders come
 * back, all of them start out selected, and list taps toggle each one. The button sends the
 * selected order numbers to the service. mergeOrderList and ShareManager keys, both keyed by order
 * number, hold the selection together. Success or the back key finishes with result code 23, with
 * a "tag" extra telling the two apart.
 */
package com.prisavia.jalsalia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalia.sdk.middleware.model.OrderAddMergeResult;
import com.jalsalia.sdk.middleware.model.OrderGetMergeResult;
import com.jalsalia.sdk.middleware.model.OrderResult;
import com.ralvevo.jalsalia.manage.notification.TrackingHelper;
import com.ralvevo.jalsalia.manage.service.OrderService;
import com.ralvevo.jalsalia.util.PreferencesUtils;
import com.ralvevo.jalsalia.util.ShareManager;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.ralvevo.jalsalia.view.ToastManager;
import com.ralvevo.jalsalia.view.adapter.OrderMergeAdapter;
import com.prisavia.jalsalia.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderMergeActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Task codes double as success results from doInBackground, while the exception codes report
	 * failures; all five values are distinct, so onPostExecute can switch on them.
	 */
	private static final int ADDMERGE = 12;
	private static final int OrderAddMergeNullException = 55;
	private static final int OrderAddMergeException = 56;
	private static final int GETMERGE = 34;
	private static final int OrderGetMergeException = 78;
	private OrderMergeAdapter mOrderMergeAdapter;
	private ListView orderMergelistView;
	private Button orderMergeButton;
	private TextView orderMergeTextView;
	private OrderAddMergeResult mOrderAddMergeResult;
	private ArrayList<OrderGetMergeResult> mOrderGetMergeResult;
	private OrderService mOrderService;
	/**
	 * Comma-joined order numbers sent to addMerge, rebuilt from mergeOrderList on each attempt.
	 */
	private StringBuffer merge_orders;
	private String token;
	/**
	 * Fixed value passed as the third getMerge argument.
	 */
	private String aigo;
	/**
	 * Order numbers currently selected for merging; kept in step with ShareManager keys by
	 * onItemClick and the GETMERGE result handling.
	 */
	private List<String> mergeOrderList;
	private String order_sn;
	private TextView ordere_merge_sn;
	private TextView order_merge_money;
	private TextView order_merge_time;
	private TextView order_merge_status;
	private OrderResult orderResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_merge_list);
		initViewer();
		initListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Recreating these here means returning to the screen drops the previous selection list
		// and refetches from scratch.
		mOrderService = new OrderService();
		mOrderMergeAdapter = new OrderMergeAdapter(this);
		merge_orders = new StringBuffer();
		mergeOrderList = new ArrayList<String>();
		myTask(GETMERGE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			TrackingHelper.configureAppMeasurement(this);
			TrackingHelper.startActivity(this);
			TrackingHelper.trackOtherPage(this.getClass().getName(),
					"\u7279\u5356\u4f1aANDROID\u5ba2\u6237\u7aef",
					this.getClass().getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		try {
			TrackingHelper.stopActivity(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Detaching the adapter before clearing the shared result list keeps the ListView from
		// drawing a list that has just been emptied.
		orderMergelistView.setAdapter(null);
		if (mOrderGetMergeResult != null && mOrderGetMergeResult.size() > 0)
			mOrderGetMergeResult.clear();
	}

	private void initViewer() {
		// The "ORDER" extra is required; without it the text setters below fail on a null order.
		orderResult = (OrderResult) getIntent().getExtras().getSerializable(
				"ORDER");
		orderMergelistView = (ListView) findViewById(R.id.orderMergelistView);
		orderMergeButton = (Button) findViewById(R.id.orderMergeButton);
		ordere_merge_sn = (TextView) findViewById(R.id.ordere_merge_sn);
		order_merge_money = (TextView) findViewById(R.id.order_merge_money);
		order_merge_time = (TextView) findViewById(R.id.order_merge_time);
		order_merge_status = (TextView) findViewById(R.id.order_merge_status);
		orderMergeTextView = (TextView) findViewById(R.id.orderMergeTextView);
		ordere_merge_sn.setText("" + orderResult.getOrder_sn());
		order_merge_money.setText("" + orderResult.getMoney());
		order_merge_time.setText("" + getOrderTime(orderResult.getAdd_time()));
		order_merge_status.setText("" + orderResult.getOrder_type_name());
		order_sn = orderResult.getOrder_sn();
		aigo = "1.00";
	}

	private void initListener() {
		orderMergelistView.setOnItemClickListener(this);
		orderMergeButton.setOnClickListener(this);
		token = PreferencesUtils.getUserToken(this);
	}
	
	private String getOrderTime(String add_time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// add_time is in seconds, so it is scaled to milliseconds for Date; for example "60"
		// becomes 60000 ms, one minute after the epoch, formatted in the device time zone.
		// Non-numeric input throws NumberFormatException.
		Long timestamp = Long.parseLong(add_time) * 1000;
		String timeString = sdf.format(new Date(timestamp));
		return timeString;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Toggles selection of the tapped order: if its number is not a ShareManager key it is added
	 * to both stores and the check view shown, otherwise removed from both and hidden. Rows whose
	 * order number is null are ignored.
	 */
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		if (mOrderGetMergeResult.get(position).getOrder_sn() != null) {
			final View v = view.findViewById(R.id.orderMergeSelect);
			if (!ShareManager.contains(this, mOrderGetMergeResult.get(position)
					.getOrder_sn())) {
				mergeOrderList
						.add(mOrderGetMergeResult.get(position).getOrder_sn());
				ShareManager.setString(this, mOrderGetMergeResult
						.get(position).getOrder_sn(), mOrderGetMergeResult
						.get(position).getOrder_sn());
				v.setVisibility(View.VISIBLE);
			} else {
				ShareManager.removeKey(this, mOrderGetMergeResult.get(position)
						.getOrder_sn());
				mergeOrderList
						.remove(mOrderGetMergeResult.get(position).getOrder_sn());
				v.setVisibility(View.GONE);
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.orderMergeButton:
			if (merge_orders.equals("")) {
				ToastManager
						.show(this, getResources().getString(
								R.string.OrderAddNullMerge));
			} else {
				myTask(ADDMERGE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The progress dialog shown here is dismissed at the end of onPostExecute for every result
	 * code.
	 */
	private void myTask(int task) {
		SimpleProgressDialog.show(this);
		new OrderMerge().execute(task);
	}

	class OrderMerge extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			int returnResult = 0;
			switch (params[0]) {
			case ADDMERGE:
				// Preset to the failure code so that an exception thrown by the service leaves
				// this value as the result.
				returnResult = OrderAddMergeException;
				try {
					if (mergeOrderList != null && mergeOrderList.size() > 0) {
						// rebuild the comma-separated list on every attempt
						merge_orders.setLength(0);
						for (String orderSnString : mergeOrderList) {
							merge_orders.append(orderSnString + ",");
						}
						// Drops the trailing comma; for selections A and B the loop builds "A,B,"
						// and this leaves "A,B".
						merge_orders.deleteCharAt(merge_orders.length() - 1);
						mOrderAddMergeResult = mOrderService.addMerge(token,
								order_sn, merge_orders);
						returnResult = ADDMERGE;
					} else {
						// An empty selection never reaches the service and is reported as its own
						// result.
						returnResult = OrderAddMergeNullException;
					}
				} catch (Exception ex) {

				}
				break;
			case GETMERGE:
				returnResult = OrderGetMergeException;
				try {
					mOrderGetMergeResult = mOrderService.getMerge(token,
							order_sn, aigo);
					returnResult = GETMERGE;
				} catch (Exception ex) {

				}
				break;
			}
			return returnResult;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			switch (result) {
			case OrderAddMergeNullException:
				ToastManager.show(OrderMergeActivity.this,
						getResources().getString(R.string.OrderAddNullMerge));
				break;
			case OrderAddMergeException:
				ToastManager.show(OrderMergeActivity.this,
						getResources().getString(R.string.OrderAddMergeException));
				break;
			case ADDMERGE:
				if(mOrderAddMergeResult!=null){
					// A code of 0 is treated as a failed merge; any other code counts as success.
					if (mOrderAddMergeResult.getCode() == 0) {
						ToastManager.show(OrderMergeActivity.this,
								getResources().getString(R.string.OrderAddMergeException));
					} else {
						ToastManager.show(OrderMergeActivity.this, getResources()
								.getString(R.string.OrderAddMerge));
						int tag = 0;
						Intent mIntent = new Intent(OrderMergeActivity.this, OrderDetailActivity.class)
								.putExtra("tag", tag);
						// Tag 0 marks a completed merge to the caller, as opposed to tag 10 from
						// the back key.
						setResult(23, mIntent);
						finish();
					}
				}
				break;
			case OrderGetMergeException:
				ToastManager.show(OrderMergeActivity.this,
						getResources().getString(R.string.OrderGetMergeException));
				orderMergeTextView.setText(getResources().getString(R.string.OrderAddMergeNullTips));
				break;
			case GETMERGE:
				if (mOrderGetMergeResult != null
						&& mOrderGetMergeResult.size() > 0) {
					mOrderMergeAdapter.setList(mOrderGetMergeResult);
					orderMergelistView.setAdapter(mOrderMergeAdapter);
					orderMergelistView.setVisibility(View.VISIBLE);
					orderMergeButton.setVisibility(View.VISIBLE);
					orderMergeTextView.setText(getResources().getString(R.string.OrderAddMergeTips));
					// Every fetched order starts selected, so the first tap on a row deselects it.
					for (OrderGetMergeResult orderResult : mOrderGetMergeResult) {
						mergeOrderList.add(orderResult.getOrder_sn());
						ShareManager.setString(OrderMergeActivity.this, orderResult.getOrder_sn(), orderResult.getOrder_sn());
					}
				} else {
					ToastManager.show(OrderMergeActivity.this,
							getResources().getString(R.string.OrderGetMergeException));
					orderMergeTextView.setText(getResources().getString(R.string.OrderAddMergeNullTips));
				}
				break;
			}
			SimpleProgressDialog.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Tag 10 tells the caller the screen was left without merging.
			final int tag = 10;
			Intent mIntent = new Intent(OrderMergeActivity.this, OrderDetailActivity.class)
					.putExtra("tag", tag);
			setResult(23, mIntent);
			finish();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
