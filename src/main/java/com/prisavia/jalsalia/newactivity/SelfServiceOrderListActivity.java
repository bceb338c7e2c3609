/*
 * Lists the signed-in user's orders filtered by a self-service category and sends the tapped order
 * to the screen for that category. The category arrives as ORDER_QUERY_KEY, an integer-array
 * resource id that is used twice: findOrderState turns it into the status filter for the request,
 * and startActivitys switches on it to choose the next screen. onCreate reads the extras, builds
 * the views and starts ACTION_GET_LIST through async. onConnection fills mOrderList, and
 * onProcessData or onException then updates the list, the empty view or the failure view. The
 * delivery, invoice and refund screens are opened for a result, and a RESULT_OK from them reloads
 * the list.
 */
package com.prisavia.jalsalia.newactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.OrderOverViewActivity;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.event.Events;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.prisavia.jalsalia.view.adapter.OrderAllAdapter;
import com.jalsalia.sdk.exception.NetworkErrorException;
import com.jalsalia.sdk.exception.NoDataException;
import com.jalsalia.sdk.exception.NotConnectionException;
import com.jalsalia.sdk.exception.ServerErrorlException;
import com.jalsalia.sdk.middleware.model.OrderResult;
import com.jalsalia.sdk.middleware.model.ReturnGoodResult;
import com.jalsalia.sdk.middleware.service.OrderService;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 主体是订单列表，订单状态对应的是， 是否已经发货，是否退货
 *
 */
public class SelfServiceOrderListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	public static final String ORDER_RESULT = "order_result"; // 传递给下个界面的order_result
	public static final String ORDER_QUERY_KEY = "order_query_key";
	/**
	 * The four service constants below share this role: each is an R.array id whose integers are
	 * the order states to query.
	 */
	public static final int DEFAULT_TYPE = R.array.order_default; // 查询订单状态：全部
	public static final int SERVICE_DELIVERY = R.array.order_delivery; // 查询订单状态：待发货
	public static final int SERVICE_INVOICE = R.array.order_invoice; // 查询订单状态：未开票
	public static final int SERVICE_REFUND = R.array.order_refund; // 查询订单状态：待退款
	public static final int SERVICE_RETURN = R.array.order_return; // 查询订单状态：待退货
	public static final String ORDER_TITLE = "order_title"; // 订单title: 不同的state对应的TopTitle不同

	private static final int ACTION_GET_LIST = 1; // 获得订单列表

	// 上个界面传过来的参数，QUERY_TYPE
	private int QUERY_TYPE = DEFAULT_TYPE;
	private int mTopTitle; // 标题
	// 列表
	private ListView mListView;

	private ArrayList<OrderAllAdapter.DataTimeHolder> mOrderList; // order列表存储
	private OrderAllAdapter mOrderResultAdapter;
	private TextView mNotDataTips;
	private TextView mTitleView; // 标题

	private ReturnGoodResult mReturnGoodResult; // 退货类
	private String mOrder_sn;

	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private View loadFailView;
	private boolean isForceToAccount = false;

	private View faushView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_order_list);
		// Both extras are optional. Without ORDER_QUERY_KEY the list uses DEFAULT_TYPE, and
		// without ORDER_TITLE mTopTitle stays 0, so setTitle and showFailText keep the layout's
		// text.
		if (getIntent().getExtras() != null) {
			// get value
			if (null != getIntent().getExtras().get(ORDER_QUERY_KEY)) {
				QUERY_TYPE = getIntent().getExtras().getInt(ORDER_QUERY_KEY);
			}
			if (null != getIntent().getExtras().get(ORDER_TITLE)) {
				mTopTitle = getIntent().getExtras().getInt(ORDER_TITLE);
			}

		}
		// init must run before getOrderList because onProcessData and onException use mListView,
		// loadFailView and faushView.
		init();
		getOrderList();
	}

	private void init() {
		mTitleView = (TextView) findViewById(R.id.orderTitle);
		mListView = (ListView) this.findViewById(R.id.listView);
		faushView = this.findViewById(R.id.faush_layout);
		ImageView orderPic = (ImageView)findViewById(R.id.no_order_pic);
		orderPic.setImageResource(R.drawable.new_self_service_no_data_icon);
		mListView.setOnItemClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBackPreActivity();
			}
		});
		setTitle();

		mNotDataTips = (TextView) findViewById(R.id.nodata_tips);
		// This is the first empty-list tip. showFailText replaces it with a title-specific one
		// when the load fails.
		mNotDataTips.setText(getString(R.string.no_order_tips_formal, getString(R.string.account_order_pre_receive)));
		loadFailView = findViewById(R.id.loadFailView);
	}

	private void getOrderList() {
		SimpleProgressDialog.show(SelfServiceOrderListActivity.this);
		async(ACTION_GET_LIST);
	}

	private void setTitle() {
		if (mTopTitle != 0) {
			mTitleView.setText(getString(mTopTitle));
		}
	}

	/**
	 * Boxes the resource's ints into Integer[] for getOrdersByStatus and returns null when the
	 * array is empty. For example, an array {2, 5} becomes Integer[]{2, 5}.
	 */
	private Integer[] findOrderState() {
		int[] temps = getResources().getIntArray(QUERY_TYPE);
		Integer[] integers = null;
		if (temps != null && temps.length > 0) {
			integers = new Integer[temps.length];
			for (int i = 0; i < temps.length; i++) {
				integers[i] = temps[i];
			}
		}
		return integers;
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		Object result = null;
		switch (action) {
		case ACTION_GET_LIST: {
			// The list is cleared, not replaced, so the adapter that already holds this reference
			// sees the new rows after a reload.
			if (mOrderList == null) {
				mOrderList = new ArrayList<OrderAllAdapter.DataTimeHolder>();
			} else {
				mOrderList.clear();
			}

			// 条目总数
			final int mOrderNum = 100;
			// 页码
			final int mPageIndex = 1;

			OrderService mOrderService = new OrderService(this);
			String mToken = PreferencesUtils.getUserToken(this);
			// 获取订单列表
			ArrayList<OrderResult> list = mOrderService.getOrdersByStatus(mToken, 1, mOrderNum, mPageIndex,
					findOrderState());
			for (OrderResult o : list) {
				// add_time is parsed as seconds since the epoch and multiplied by 1000 to get
				// milliseconds for Date. A non-numeric value makes parseLong throw, and the load
				// goes to onException.
				String timeString = sdf.format(new Date(Long.parseLong(o.getAdd_time()) * 1000));
				mOrderList.add(new OrderAllAdapter.DataTimeHolder(o, timeString));
			}
			result = list;
		}
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK reloads. The refund screen sets it after a successful urge, and
		// cancelling or going back leaves the list as it is.
		if (resultCode == RESULT_OK) {
			SimpleProgressDialog.show(this);
			async(ACTION_GET_LIST);
		}
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) {
		SimpleProgressDialog.dismiss();
		switch (action) {
		case ACTION_GET_LIST:
			if (loadFailView.isShown()) { // 加载失败view已显示
				loadFailView.setVisibility(View.GONE); // 进行隐藏
			}
			// On the first successful load the adapter is created and attached. Later loads reuse
			// it and only notify it of the change.
			if (mListView.getAdapter() == null) {
				mOrderResultAdapter = new OrderAllAdapter(this);
				mOrderResultAdapter.setList(mOrderList);
				mListView.setAdapter(mOrderResultAdapter);
			} else {
				mOrderResultAdapter.setList(mOrderList);
				mOrderResultAdapter.notifyDataSetChanged();
			}
			// The empty view is attached only once, and only after a load returns no orders.
			if (mOrderList.isEmpty()) {
				if (mListView.getEmptyView() == null) {
					mListView.setEmptyView(findViewById(R.id.faush_layout));
				}
			}
			break;
		}

	}

	@Override
	public void onException(int action, Exception mException, Object... params) {
		switch (action) {
		case ACTION_GET_LIST:
			SimpleProgressDialog.dismiss();
			// The kind of failure is read from the exception's cause, not from the exception
			// itself. Because of this, a wrapped NotConnectionException, NetworkErrorException or
			// ServerErrorlException gets the failure view with a retry listener, and every other
			// cause gets the empty view.
			Throwable exception = mException.getCause();
			if (exception instanceof NotConnectionException) {
				// The listener re-runs ACTION_GET_LIST through onClickRefreshMethod. The last
				// argument (1, 3 or 2) differs for each failure kind.
				EventBus.getDefault().post(new Events.SetFailViewEvent(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onClickRefreshMethod(v.getId(), ACTION_GET_LIST);
					}
				}, loadFailView, 1));
			} else if (exception instanceof NetworkErrorException) {
				EventBus.getDefault().post(new Events.SetFailViewEvent(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onClickRefreshMethod(v.getId(), ACTION_GET_LIST);
					}
				}, loadFailView, 3));
			} else if (exception instanceof ServerErrorlException) {
				EventBus.getDefault().post(new Events.SetFailViewEvent(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onClickRefreshMethod(v.getId(), ACTION_GET_LIST);
					}
				}, loadFailView, 2));
			} else if (exception instanceof NoDataException) { // 服务器返回空数据
				// No data and the catch-all case below are handled the same way: the retry view is
				// hidden, and the empty layout is shown with the title-specific tip.
				if (loadFailView.isShown()) {
					loadFailView.setVisibility(View.GONE);
				}
				showFailText();
				faushView.setVisibility(View.VISIBLE);
				mListView.setEmptyView(faushView);
			} else if (exception instanceof Exception) {
				// 其他异常
				if (loadFailView.isShown()) {
					loadFailView.setVisibility(View.GONE);
				}
				showFailText();
				faushView.setVisibility(View.VISIBLE);
				mListView.setEmptyView(faushView);

			}
			break;

		}
	}

	private void showFailText() {
		if (mTopTitle != 0) {
			mNotDataTips.setText(getString(R.string.order_result_tips, getString(mTopTitle)));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 如果获取的数据为空，点击不作反应
		if (mOrderResultAdapter.getItem(position) != null
				&& mOrderResultAdapter.getItem(position) instanceof OrderAllAdapter.DataTimeHolder) {
			OrderResult orderResult = ((OrderAllAdapter.DataTimeHolder) mOrderResultAdapter.getItem(position)).order;
			startActivitys(orderResult); // 按查询类型启动对应界面
		}

	}


	private void startActivitys(OrderResult orderResult) {
		Intent intent = new Intent();
		// Delivery, invoice and refund each receive the order under ORDER_RESULT and are opened
		// for a result with request codes 0, 1 and 2. The code is not checked in onActivityResult,
		// so any RESULT_OK from them reloads the list.
		switch (QUERY_TYPE) {
		case DEFAULT_TYPE: // 查看详情order_default
			startActivity(OrderOverViewActivity.class, orderResult);
			break;
		case SERVICE_DELIVERY: // 催促发货order_delivery
			intent.setClass(SelfServiceOrderListActivity.this, SelfServiceDeliveryActivity.class); // 催促待发货界面
			intent.putExtra(ORDER_RESULT, orderResult); // 将包含orderResult传递

			startActivityForResult(intent, 0);
			break;
		case SERVICE_INVOICE: // 索要发票 order_invoice
			intent.setClass(SelfServiceOrderListActivity.this, SelfServiceInvoiceActivity.class); // 索要发票界面
			intent.putExtra(ORDER_RESULT, orderResult); // 将包含orderResult传递
			startActivityForResult(intent, 1);
			break;

		case SERVICE_REFUND: // 催促退款 order_refund
			intent.setClass(SelfServiceOrderListActivity.this, SelfServiceRefundActivity.class); // 催促退款类
			intent.putExtra(ORDER_RESULT, orderResult); // 将包含orderResult传递
			startActivityForResult(intent, 2);

			break;
		case SERVICE_RETURN: // 申请退货order_return
			// For returns, the order's detail is converted to a ReturnGoodResult. The return
			// screen opens only if that result has at least one good, and otherwise a toast is
			// shown. A null order or detail does nothing. This screen is started without a result,
			// so coming back does not reload the list.
			if (orderResult != null && orderResult.orderDetailResult != null) {
				mReturnGoodResult = orderResult.orderDetailResult.cloneToReturnGoodResult(); // 将信息转换为相应类的归类
				if (mReturnGoodResult != null && mReturnGoodResult.goods != null && mReturnGoodResult.goods.size() > 0) {
					intent.setClass(this, NewReturnActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("ReturnGoodResult", mReturnGoodResult);
					bundle.putString("Ordersn", mOrder_sn);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
				    ToastUtils.show(this,getString(R.string.no_data_order_list));
				}
			}
			break;
		default:
			break;
		}

	}

	private void goBackPreActivity() {
		// When isForceToAccount is true, back goes to the account center instead of just closing
		// this screen.
		if (isForceToAccount) {
			goMyCenter(); // 返回到我主页
		} else {
			finish(); // 直接销毁当前activity，并返回到之前的界面
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed (returns true) and routed through goBackPreActivity. All other keys
		// return false.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK: {
				goBackPreActivity();
			}
				return true;
			}
		}
		return false;
	}

	/**
	 * Used for the default category. The order travels under "OrderResult_Pre", not ORDER_RESULT.
	 */
	private void startActivity(Class<? extends BaseActivity> activity, OrderResult orderResult) {
		Intent intent = new Intent(this, activity);
		Bundle bundle = new Bundle();
		bundle.putSerializable("OrderResult_Pre", orderResult); // 将包含得到的订单类传递过去
		intent.putExtras(bundle);
		startActivity(intent);
	}

}
