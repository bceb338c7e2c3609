/*
 * Drives the order section of the account screen inside a parent view it does not own. It fetches
 * order status counts to fill the to-pay and to-receive badges, opens the matching order screens
 * on click, and sends logged-out users to the host's login action. Each request goes through
 * asyncTask: onConnection makes the service call and onProcessData acts on its result, keyed by
 * the action codes. Pending-payment orders also feed OrderTimerService: when more than one is
 * found and the service is not running, their order numbers and creation times are handed to it.
 * The Context must be an Activity, because screens are opened for result with request code 3.
 */
package com.prisavia.jalsalia.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.OrderPrePayListActivity;
import com.prisavia.jalsalia.activity.OrderPreReceiveListActivity;
import com.prisavia.jalsalia.activity.OrderPrepayDetailActivity;
import com.prisavia.jalsalia.manage.service.OrderTimerService;
import com.prisavia.jalsalia.newactivity.OrderAllListActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.jalsalia.sdk.middleware.model.OrderCountResult;
import com.jalsalia.sdk.middleware.model.OrderResult;
import com.jalsalia.sdk.middleware.service.BagService;
import com.jalsalia.sdk.middleware.service.OrderService;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 有关订单的逻辑处理过程<br/>
 * 但是，这个不是一个单独的View
 * 
 */
public class AccountOrderView extends AccountAbstract implements View.OnClickListener,
		AccountAbstract.IAccountOrder {
	/**
	 * The click targets are the order layout ids themselves, so onClick can switch directly on the
	 * view id.
	 */
	public static final int ORDER_PRE_PAY = R.id.linear_account_order_pre_pay;
	public static final int ORDER_PRE_RECEIVE = R.id.linear_account_order_pre_receive;
	public static final int ORDER_ALL = R.id.linear_account_order_all;

	private static final int GET_ORDER_SIZE = 122;
	private static final int GET_PREPAY_LIST = 124;

	private static final int TEST_BagService = 999;
	
	// 启动订单Timer
	private static final int GET_PREPAYLIST_FORTIMER=129;
	
	/**
	 * These status strings are sent in the count request, and onProcessData matches the returned
	 * status text against the same literal values to pick out each count.
	 */
	private static final String PREORDERSTATUSSTR="1";
	private static final String ORDERSTATUSSTR="10,15,20,21,22";

	private TextView mPrePaySize;
	private TextView mPreReceiveSize;
	// 可以传入mContext，也可以传入上级Context,！！禁止传入LocalContext
	private Context mContext;
	private View mParentView;
	private OrderService mOrderService;
	/**
	 * Each count holds a fetched value only until updatePayIconNum shows it, which resets the
	 * count to zero.
	 */
	private int mPrePayNum = 0;
	private int mPreReceiveNum = 0;
	private IAccountAction mIAccountAction;

	public AccountOrderView(Context context, View parentView) {
		this.mContext = context;
		this.mParentView = parentView;
		init();
	}

	private void init() {
		mOrderService = new OrderService(mContext);
		mParentView.findViewById(ORDER_PRE_PAY).setOnClickListener(this);
		mParentView.findViewById(ORDER_PRE_RECEIVE).setOnClickListener(this);
		mParentView.findViewById(ORDER_ALL).setOnClickListener(this);

		mPrePaySize = (TextView) mParentView.findViewById(R.id.tv_pre_tip);
		mPreReceiveSize = (TextView) mParentView
				.findViewById(R.id.tv_pre_rec_tip);
	}

	@Override
	public void setIAccountAction(IAccountAction iAccountAction) {
		this.mIAccountAction = iAccountAction;
	}

	@Override
	public void getOrderCount() {
		asyncTask(GET_ORDER_SIZE);
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		Object result = null;
		// The token is read once for all actions; the bag test branch reads its own token without
		// the context.
		String mToken = PreferencesUtils.getUserToken(mContext);
		switch (action) {
		case GET_PREPAY_LIST:
			ArrayList<OrderResult> list = null;
			try {
				// Any failure leaves list null, which ends up as an empty pre-pay list and opens
				// the plain list screen.
				list = mOrderService.getOrdersByStatus(mToken, 1, 100, 1, 1);
			} catch (Exception e) {
			}
			ArrayList<OrderResult> prepay_list = new ArrayList<OrderResult>();
			if (list != null) {
				for (OrderResult o : list) {
					// Only orders with status 1 are kept, even if the query returns others.
					switch (o.getOrder_status()) {
					default:
						break;
					case 1:
						prepay_list.add(o);
						break;
					}
				}
			}
			// One order yields the OrderResult itself, so its detail screen opens directly. Two or
			// more yield the list and start the timer. None leaves the result null.
			if (prepay_list.size() == 1) {
				result = prepay_list.get(0);
			} else if (prepay_list.size() > 1) {
				result = prepay_list;
				// 启动订单Timer
				startOrderTimer(prepay_list);
			}
			break;
		case GET_ORDER_SIZE:
			result =mOrderService.getOrderStatusCount(mToken,"s",PREORDERSTATUSSTR,ORDERSTATUSSTR);
			break;

		// Timer-only refresh: errors are ignored and nothing is returned, so onProcessData does no
		// UI work for this action.
		case GET_PREPAYLIST_FORTIMER:
			   try {
				   ArrayList<OrderResult> prepayList=mOrderService.getOrdersByStatus(mToken, 1, 100, 1, 1);
				   if(prepayList!=null&&prepayList.size()>0){
					   //启动订单Timer
					   startOrderTimer(prepayList);
			    	}
			 } catch (Exception e) {
		  
			 }
			break;
		case TEST_BagService:

			String token = PreferencesUtils.getUserToken();
			BagService mBagService = new BagService(mContext);
			String warehouse = "";
			String promotion_source = "";
			boolean isTempUser =PreferencesUtils.isTempUser(mContext);
			mBagService.newAddCart(warehouse, token, 2764446, 1, 0, 0,
			promotion_source, isTempUser);
			break;

		default:
			break;
		}
		return result;
	}

	private void startOrderTimer(ArrayList<OrderResult> prepay_list) {
		// 启动订单计时器
		if (!OrderTimerService.isServiceRunning(mContext,OrderTimerService.class.getName())) {
			HashMap<String, Long> orderTimerMap = new HashMap<String, Long>();
			for (OrderResult orderResult : prepay_list) {
				String add_time = orderResult.getAdd_time();
				// A time shorter than 13 characters gets three zeros appended, which scales it by
				// 1000: "1500000000" becomes 1500000000000. Long.parseLong throws
				// NumberFormatException on non-numeric text.
				if (add_time.length() < 13) {
					add_time = add_time + "000";
				}
				orderTimerMap.put(orderResult.getOrder_sn(),Long.parseLong(add_time));
			}
			OrderTimerService.startOrderTimeService(orderTimerMap, mContext);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onProcessData(int action, Object data, Object... params)
			throws Exception {
		switch (action) {
		case GET_PREPAY_LIST:
			SimpleProgressDialog.dismiss();
			// Dispatches on the type built in onConnection. A single OrderResult opens its detail
			// screen, an ArrayList opens the list screen with the orders and the 2paylist flag,
			// and anything else opens the plain list screen.
			if (data != null && data instanceof OrderResult) {
				Intent intent = new Intent();
				intent.setClass(mContext, OrderPrepayDetailActivity.class);
				intent.putExtra("OrderResult_Pre", (OrderResult) data);
				startActivitys(intent, 3);
			} else if (data != null && data instanceof ArrayList) {
				
				startActivitys(new Intent(mContext,OrderPrePayListActivity.class).putExtra("param",(ArrayList<OrderResult>) data).putExtra("2paylist", true), 3);
			} else {
				startActivitys(new Intent(mContext,OrderPrePayListActivity.class), 3);
			}

			break;
		case GET_ORDER_SIZE:
			// A status missing from the reply leaves its count at zero, since updatePayIconNum
			// resets both counts after each display.
			ArrayList<OrderCountResult> countResults = (ArrayList<OrderCountResult>) data;
			for (OrderCountResult result : countResults) {
				if (result.getStatusText().equals("1")) {
					mPrePayNum = result.getCount();
				}
				if (result.getStatusText().equals("10,15,20,21,22")) {
					mPreReceiveNum = result.getCount();
				}
			}
			// A single pending order does not start the timer here. With two or more, a timer-only
			// fetch runs if the service is not already running.
			if (mPrePayNum>1) {
				 if(!OrderTimerService.isServiceRunning(mContext, OrderTimerService.class.getName())){
					 asyncTask(GET_PREPAYLIST_FORTIMER);  
				 }
			  }
			
			updatePayIconNum();
			break;
		default:
			break;

		}
		super.onProcessData(action, data, params);
	}

	@Override
	public void onException(int action, Exception exception, Object... params) {
		super.onException(action, exception, params);
		// Closes the progress dialog shown by a pre-pay click even when the request fails.
		SimpleProgressDialog.dismiss();
	}

	@Override
	public void clearOrderCount() {
		mPrePayNum = 0;
		mPreReceiveNum = 0;
		updatePayIconNum();
	}

	private void updatePayIconNum() {
		// Shows each count above zero and then resets it; for example, 2 to-pay orders set the
		// text "2". A zero count makes the badge INVISIBLE, so it keeps its space.
		if (mPrePayNum > 0) {
			mPrePaySize.setText(mPrePayNum + "");
			mPrePayNum = 0;
			mPrePaySize.setVisibility(View.VISIBLE);

		} else {
			mPrePaySize.setVisibility(View.INVISIBLE);
		}
		if (mPreReceiveNum > 0) {
			mPreReceiveSize.setText(mPreReceiveNum + "");
			mPreReceiveNum = 0;
			mPreReceiveSize.setVisibility(View.VISIBLE);
		} else {
			mPreReceiveSize.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case ORDER_PRE_PAY:
			if (!PreferencesUtils.isLogin(mContext)) {
				if (mIAccountAction != null) {
					mIAccountAction.toLogin(OrderPrePayListActivity.class);
				}
			} else {
				// The progress dialog stays up until onProcessData or onException dismisses it.
				SimpleProgressDialog.show(mContext);
				asyncTask(GET_PREPAY_LIST);
			}
			break;

		default:
			if (!PreferencesUtils.isLogin(mContext)) {
				switch (id) {
				case ORDER_PRE_RECEIVE:
					if (mIAccountAction != null) {
						mIAccountAction.toLogin(OrderPreReceiveListActivity.class);
					}
					break;
				case ORDER_ALL:
					if (mIAccountAction != null) {
						mIAccountAction.toLogin(OrderAllListActivity.class);
					}
					break;
				}
			} else {
				Intent intent = new Intent();
				switch (id) {
				case ORDER_PRE_RECEIVE:
					startActivitys(new Intent(mContext,OrderPreReceiveListActivity.class), 3);
					break;
				case ORDER_ALL:
					intent.setClass(mContext, OrderAllListActivity.class);
					intent.putExtra("order_list_source", "AccountActivity2");
					startActivitys(intent, 3);
					break;
				}
			}
			break;
		}
	}

	/**
	 * The cast to Activity is needed for startActivityForResult. With any other Context the
	 * exception is caught and printed, and no screen opens.
	 */
	private void startActivitys(Intent intent, int requestCode) {
		try {
			((Activity)mContext).startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void cleanup() {
		mIAccountAction = null;
		mOrderService = null;
	}

}
