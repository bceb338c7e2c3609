/*
 * Shows the signed-in user's orders that are waiting for payment, each with a live countdown of
 * the time left to pay. onStart and pull-to-refresh run ACTION_GET_LIST through async, where
 * onConnection builds mOrderList from orders passed in the intent or fetched from OrderService. It
 * then resets the countdown baseline, and onProcessData copies the list into the adapter. A Timer
 * started in onCreate ticks once a second and posts to a Handler, which redraws the remaining time
 * on the visible rows. Tapping a row opens the detail screen for result 103, and a result back
 * from it reloads the list.
 */
package com.prisavia.jalsalia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.event.Events;
import com.prisavia.jalsalia.presenter.AdvertPresenter;
import com.prisavia.jalsalia.purchasenew.GlideUtils;
import com.prisavia.jalsalia.purchasenew.widget.AdvertView;
import com.prisavia.jalsalia.purchasenew.widget.RefreshableView;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.factory.ImageUrlFactory;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.jalsalia.sdk.exception.NetworkErrorException;
import com.jalsalia.sdk.exception.NoDataException;
import com.jalsalia.sdk.exception.NotConnectionException;
import com.jalsalia.sdk.exception.ServerErrorlException;
import com.jalsalia.sdk.middleware.model.OrderResult;
import com.jalsalia.sdk.middleware.service.OrderService;
import com.jalsalia.sdk.viplog.CpPage;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class OrderPrePayListActivity extends BaseActivity implements AdapterView.OnItemClickListener, RefreshableView.RefreshListener {

	/**
	 * Action codes passed to async and sent back to onConnection, onProcessData and onException to
	 * choose the branch.
	 */
	private static final int ACTION_GET_LIST = 1;
	private static final int ACTION_RESULT_PAY = 125;

	/**
	 * Turns an order's add time into a date such as 2020-01-31 for the row's time text.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Pads minutes and seconds to two digits, so 5 becomes "05".
	 */
	private DecimalFormat df = new DecimalFormat("00");

	/**
	 * Holds only orders whose status is 1, each with its add time already parsed.
	 */
	private ArrayList<DataTimeComplex> mOrderList;// 订单列表详细

	private OrderPrepayAdapter mOrderResultAdapter;

	private ListView mListView;

	private ArrayList<Integer> mPayList;

	private CpPage lp_prepay;

	private View loadFailView;

	/**
	 * Set when the detail screen returns OK. An empty reload then closes this screen, and Back
	 * goes to the user center instead of just finishing.
	 */
	private boolean isDetailBack = false;// 是否从详细返回

	/**
	 * 计算倒计时数据
	 */

	/** 起始时间 */
	private long orgin_localtime;
	/** 经过的时间 **/
	private long global_pass;
	/** 计时器 */
	private Timer timer;
	/** 数据刷新器 */
	private Handler timerHandler;
	/** 定时器线程 */
	private TimerTask timertask;

	/**
	 * Posted through timerHandler on every timer tick, so the row updates run on the Handler's
	 * thread and not on the Timer thread.
	 */
	private Runnable timerUI = new Runnable() {

		@Override
		public void run() {
			refreshListReciprocal();
		}
	};

	/**
	 * 加载待支付订单列表
	 */
	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		// Only ACTION_GET_LIST sets a result, which is the list before filtering.
		// ACTION_RESULT_PAY returns null.
		Object result = null;
		SimpleProgressDialog.show(OrderPrePayListActivity.this);
		switch (action) {

			case ACTION_GET_LIST :
				ArrayList<OrderResult> list = null;
				// An order list given as the first parameter, as onStart passes from the "param"
				// extra, is used in place of a fetch.
				if (params != null && params.length > 0 && params[0] instanceof ArrayList) {
					list = (ArrayList<OrderResult>) params[0];
				}

				if (list == null || list.isEmpty()) {
					// 拉取订单列表
					OrderService mOrderService = new OrderService(this);
					String mToken = PreferencesUtils.getUserToken(this);
					// Fetches from the service only when no list was passed in or the passed list
					// is empty.
					list = mOrderService.getOrdersByStatus(mToken, 1, 100, 1, 1);

				}

				if (mOrderList == null) {
					mOrderList = new ArrayList<OrderPrePayListActivity.DataTimeComplex>();
				} else {
					// Clearing is safe for what is shown, because the adapter keeps its own copy
					// until setList is called again.
					mOrderList.clear();
				}

				if (list != null && !list.isEmpty()) {
					for (OrderResult o : list) {// 只保留待支付订单
						switch (o.getOrder_status()) {
							case 1 :
								DataTimeComplex dtc = new DataTimeComplex();
								dtc.order = o;
								// The add time is in seconds, so it is multiplied by 1000 for
								// Date. A non-numeric value throws NumberFormatException and ends
								// in onException.
								dtc.addtime = Long.parseLong(o.getAdd_time());
								dtc.addtime_string = sdf.format(new Date(Long.parseLong(o.getAdd_time()) * 1000));
								dtc.paytype_name = o.getPay_type_name();
								mOrderList.add(dtc);
								break;
							default :
								break;
						}
					}
				}

				// Every load restarts the countdown from the current corrected clock, so
				// global_pass counts seconds since this list was built.
				resetReciprocals();

				result = list;
				break;

			case ACTION_RESULT_PAY :
				// 暂等一会
				Thread.sleep(500);
				break;
		}
		return result;
	}

	private void initTimer() {
		timerHandler = new Handler();
		timer = new Timer();
		timertask = new TimerTask() {

			@Override
			public void run() {
				// Runs on the Timer's own thread once a second after a one-second delay. It only
				// counts seconds and hands drawing to the Handler.
				global_pass += 1;
				if (timerHandler != null)
					timerHandler.post(timerUI);
			}
		};
		timer.schedule(timertask, 1000, 1000); // 每秒更新一次数据
	}

	/**
	 * 复位倒计时数据
	 */
	private void resetReciprocals() throws Exception {
		long right_now = System.currentTimeMillis();
		// SERVIER_TIME is added while the time is still in milliseconds, and the sum is then
		// turned into seconds to match the orders' add times.
		orgin_localtime = (right_now + BaseApplication.getInstance().SERVIER_TIME) / 1000;
		global_pass = 0;
	}

	/**
	 * 更新倒计时数据
	 */
	private void refreshListReciprocal() {
		// Only rows on screen are updated. Off-screen rows get their text when getView binds them
		// again and the next tick reaches them.
		for (int i = 0; i < mListView.getChildCount(); i++) {

			View item = mListView.getChildAt(i);
			if (!(item.getTag() instanceof ViewHolder)) {
				continue;
			}

			ViewHolder holder = (ViewHolder) item.getTag();
			// getView stores the row's adapter position on rest_time, and that position is used
			// here to find the row's order.
			Object pos = holder.rest_time.getTag();

			// The position check skips a recycled row whose stored position is past the end of a
			// list that has shrunk.
			if (pos instanceof Integer && (Integer) pos < mListView.getAdapter().getCount()) {
				long addtime = ((DataTimeComplex) mListView.getAdapter().getItem((Integer) pos)).addtime;
				// Each order has 3600 seconds to be paid. For example, addtime 1000, baseline 2000
				// and 100 ticks give 3600 - 1100 = 2500 seconds left.
				long rest = 3600 - (orgin_localtime + global_pass - addtime);

				if (rest > 0) {
					holder.rest_time.setVisibility(View.VISIBLE);
					holder.rest_time.setText(getReciprocalTips(rest));
				} else {
					// Once the hour has passed, the countdown is hidden rather than showing zero
					// or a negative time.
					holder.rest_time.setVisibility(View.GONE);
				}
			}
		}
	}

	private String reciprocal_formal;

	private String getReciprocalTips(long time) {

		// Reads the format string on first use and keeps it for every later tick.
		if (reciprocal_formal == null)
			reciprocal_formal = getString(R.string.reciprocal_format);

		// 分|秒
		long min = 0;
		long sec = 0;

		// A negative time leaves both parts at 0 and prints 00:00. 2500 gives min 41 and sec 40,
		// which print as "41" and "40".
		if (time >= 0) {
			min = time / 60;
			sec = time % 60;
		}

		return String.format(reciprocal_formal, df.format(min), df.format(sec));
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) {

		SimpleProgressDialog.dismiss();

		switch (action) {
			case ACTION_GET_LIST :
				if (loadFailView.isShown()) {
					loadFailView.setVisibility(View.GONE);
				}

				if (isRefreshing) {
					isRefreshing = false;
					mRefresh.finishRefresh();
				}

				// Returning from the detail screen to an empty list closes this screen, because no
				// order is left to pay.
				if (isDetailBack && mOrderList != null && mOrderList.size() == 0) {
					finish();
					return;
				}

				// The adapter is created and attached on the first load only. Later loads copy the
				// new list into it and notify it.
				if (mListView.getAdapter() == null) {
					mOrderResultAdapter = new OrderPrepayAdapter(this);
					mOrderResultAdapter.setList(mOrderList);

					mListView.setAdapter(mOrderResultAdapter);
				} else {
					mOrderResultAdapter.setList(mOrderList);
					mOrderResultAdapter.notifyDataSetChanged();
				}

				// The empty view is attached once and then stays in place. ListView shows it
				// whenever the adapter has no rows.
				if (mOrderList.isEmpty() && mListView.getEmptyView() == null) {
					mListView.setEmptyView(findViewById(R.id.faush_layout));
				}
				break;
			case ACTION_RESULT_PAY :

				if (params != null) {
					// params[0] must be a Boolean. A successful payment closes the list, and a
					// failure clears the pending records and redraws.
					Boolean isSuccess = (Boolean) params[0];
					if (isSuccess) {
						finish();// 返回订单list

					} else {
						mPayList.clear();// 清空当前待付款记录

						mOrderResultAdapter.notifyDataSetChanged();
					}
				}
				break;
		}
	}

	@Override
	public void onException(int action, Exception mException, Object... params) {

		SimpleProgressDialog.dismiss();

		// Any failure also stops a pull-to-refresh in progress, so the spinner does not stay open.
		if (isRefreshing) {
			isRefreshing = false;
			mRefresh.finishRefresh();
		}

		switch (action) {
			case ACTION_GET_LIST :
				// The load failure is read from the exception's cause. Its type picks the
				// fail-view variant (1, 3 or 2), and each variant's retry runs ACTION_GET_LIST
				// again.
				Throwable exception = mException.getCause();

				if (exception instanceof NotConnectionException) {
					EventBus.getDefault()
							.post(new Events.SetFailViewEvent(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									onClickRefreshMethod(v.getId(), ACTION_GET_LIST);
								}
							}, loadFailView, 1));
				} else if (exception instanceof NetworkErrorException) {
					EventBus.getDefault()
							.post(new Events.SetFailViewEvent(new View.OnClickListener() {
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
				} else if (exception instanceof NoDataException) {

					// Having no data is not shown as an error. The fail view is hidden and the
					// empty layout is shown in its place.
					if (loadFailView.isShown()) {
						loadFailView.setVisibility(View.GONE);
					}

					mListView.setEmptyView(findViewById(R.id.faush_layout));
				}

				else if (exception instanceof Exception) {

					EventBus.getDefault().post(new Events.SetFailViewEvent(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							onStart();
						}
					}, loadFailView, 2));
				}

				break;
			default :
				break;
		}
	}

	private boolean firstDisplay;

	@Override
	protected void onStart() {
		super.onStart();
		CpPage.enter(lp_prepay);

		// The "param" extra may carry a ready list of orders, which onConnection uses in place of
		// a fetch.
		Serializable orderlist = getIntent().getSerializableExtra("param");

		// On the first start only, a screen opened with the "2paylist" flag and no list shows the
		// empty view without loading. Every other start reloads the list.
		if (firstDisplay && getIntent().getBooleanExtra("2paylist", false) && orderlist == null)
			mListView.setEmptyView(findViewById(R.id.faush_layout));
		else
			async(ACTION_GET_LIST, orderlist);

		firstDisplay = false;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				// 103 is the request code used by onItemClick to open the detail screen.
				case 103 :
					isDetailBack = true;
					async(ACTION_GET_LIST);
					break;

			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_order_list);
		((TextView) findViewById(R.id.textview_title)).setText("待支付订单");

		mListView = (ListView) findViewById(R.id.listView);
		mListView.setOnItemClickListener(this);

		TextView tips = (TextView) findViewById(R.id.nodata_tips);
		tips.setText(getString(R.string.no_order_tips_formal, getString(R.string.account_order_pre_pay)));

		loadFailView = findViewById(R.id.loadFailView);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBackPreActivity();
			}
		});

		mRefresh = (RefreshableView) findViewById(R.id.orderlist_refresh);
		mRefresh.setAbsListChild(mListView);
		mRefresh.setRefreshListener(this);

		// The timer starts here and runs until onDestroy cancels it, so it keeps ticking while the
		// screen is stopped.
		initTimer();
		lp_prepay = new CpPage("page_weipintuan_wait_pay_order");
		firstDisplay = true;
	}

	private void initAdv() {
		final AdvertView advertView = (AdvertView) findViewById(R.id.advert_view);
		advertView.setScale(720, 120);
		new AdvertPresenter(this, advertView, Integer.parseInt("226"));
	}

	private void cancelTimers() {
		if (null != timertask) {
			timertask.cancel();
		}
		if (null != timer) {
			timer.cancel();
		}

		// Setting timerHandler to null stops the timer task from posting any further updates,
		// because the task checks it first.
		if (null != timerHandler) {
			timerHandler.removeCallbacks(timerUI);
			timerHandler = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Timers are cancelled before the superclass teardown so no tick runs against a destroyed
		// screen.
		cancelTimers();
		super.onDestroy();
	}

	private static class OrderPrepayAdapter extends BaseAdapter {

		/**
		 * The adapter's own list, filled by setList. Clearing the activity's list does not change
		 * what is shown.
		 */
		private List<DataTimeComplex> datatime = new ArrayList<DataTimeComplex>();

		private LayoutInflater inflater;
		private String money_format;
		private AQuery aq;
		private Context mContext;
		public OrderPrepayAdapter(Context context) {
			this.mContext = context;
			inflater = LayoutInflater.from(context);
			money_format = context.getString(R.string.format_money);
			aq = new AQuery(context);
		}

		public void setList(List<DataTimeComplex> dataSrc) {
			datatime.clear();
			// Replaces the whole contents. The caller must still call notifyDataSetChanged, as
			// onProcessData does on reloads.
			datatime.addAll(dataSrc);
		}

		@Override
		public int getCount() {
			return datatime.size();
		}

		@Override
		public Object getItem(int position) {
			return datatime.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null)
				convertView = inflater.inflate(R.layout.order_prepay_item, null);

			// ViewHolder构造
			ViewHolder holder = (ViewHolder) convertView.getTag();
			// A recycled row already carries its holder, so its child views are looked up only
			// once per inflated row.
			if (holder == null) {

				holder = new ViewHolder();

				holder.order_money = (TextView) convertView.findViewById(R.id.order_money);
				holder.order_time = (TextView) convertView.findViewById(R.id.order_time);
				holder.order_paytype = (TextView) convertView.findViewById(R.id.order_paytype);
				holder.rest_time = (TextView) convertView.findViewById(R.id.rest_time);

				holder.img = (ImageView) convertView.findViewById(R.id.img);

				convertView.setTag(holder);
			}

			// 数据更新
			DataTimeComplex item = (DataTimeComplex) getItem(position);
			// The money string is parsed as a double. A non-numeric value throws
			// NumberFormatException here.
			holder.order_money.setText(String.format(money_format, Double.valueOf(item.order.getMoney())));

			holder.order_time.setText(item.addtime_string);
			holder.order_paytype.setText(item.paytype_name);

			// Records the position that refreshListReciprocal reads each second to find this row's
			// order.
			holder.rest_time.setTag(position);

			if (!TextUtils.isEmpty(item.order.getImage())) {
				String imageUrl = ImageUrlFactory.notify(item.order.getImage(), 1);
				// Only the part of the URL before the first "@" is loaded. An empty image falls
				// back to the default drawable.
				GlideUtils.loadImage(mContext, holder.img, imageUrl.split("@")[0], R.drawable.default_image_list);
			} else {
				GlideUtils.loadImage(mContext, holder.img, "", R.drawable.default_image_list);
			}

			return convertView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Reads from the adapter, because the rows show the adapter's copy and not mOrderList.
		Object item = mOrderResultAdapter.getItem(position);

		if (item instanceof DataTimeComplex) {
			DataTimeComplex dtc = (DataTimeComplex) item;

			Intent intent = new Intent(this, OrderPrepayDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("OrderResult_Pre", dtc.order);
			intent.putExtras(bundle);

			startActivityForResult(intent, 103);

		}

	}

	private static class ViewHolder {

		ImageView img;

		TextView order_money;
		TextView order_time;
		TextView order_paytype;
		TextView rest_time;

	}

	/**
	 * One pending order with its add time in seconds, its display date and its payment type name,
	 * built by onConnection.
	 */
	private static class DataTimeComplex {
		// 原订单数据
		OrderResult order;

		long addtime;
		String addtime_string;

		String paytype_name;
	}

	private void goBackPreActivity() {
		// After a detail round trip, Back goes to the user center rather than finishing this
		// screen.
		if (isDetailBack) {
			goMyCenter();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (event.getAction()) {
			// Only the Back key press is consumed. Other keys return false and are left unhandled.
			case KeyEvent.ACTION_DOWN :
				switch (event.getKeyCode()) {
					case KeyEvent.KEYCODE_BACK :
						goBackPreActivity();
						return true;
				}
				break;
		}
		return false;
	}

	/**
	 * 下拉刷新
	 */
	private RefreshableView mRefresh;

	private boolean isRefreshing = false;

	@Override
	public void onRefresh(RefreshableView view) {
		// Ignores pulls while a load is running. With no network it shows a toast and closes the
		// pull at once without loading.
		if (!isRefreshing) {
			if (!Utils.isNetworkAvailable(getActivity())) {
				ToastUtils.show(getActivity(), getString(R.string.tips_networkerror));
				mRefresh.finishRefresh();
			} else {
				isRefreshing = true;
				async(ACTION_GET_LIST);
			}
		}
	}

}
