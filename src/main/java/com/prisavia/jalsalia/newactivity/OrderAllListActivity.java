/*
 * Shows a paged list of the user's orders, with a live payment countdown on unpaid rows. Each
 * ACTION_GET_LIST load in onConnection fetches up to 100 orders, wraps each in a DataTimeHolder
 * and re-anchors the clock; onProcessData or onException then updates the list and the loading
 * state. A one-second Timer increments global_pass and posts timerUI to the main thread, which
 * recomputes the countdown for the visible rows from orgin_localtime plus global_pass.
 * Pull-to-refresh, or a "Refresh" extra on a new intent or on a detail screen's result, restarts
 * paging at page 1.
 */
package com.prisavia.jalsalia.newactivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.OrderPrepayDetailActivity;
import com.prisavia.jalsalia.activity.OrderPrereceiveDetailActivity;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.event.Events;
import com.prisavia.jalsalia.presenter.AdvertPresenter;
import com.prisavia.jalsalia.purchasenew.widget.AdvertView;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.prisavia.jalsalia.view.XListView;
import com.prisavia.jalsalia.view.adapter.OrderAllAdapter;
import com.jalsalia.sdk.exception.NetworkErrorException;
import com.jalsalia.sdk.exception.NoDataException;
import com.jalsalia.sdk.exception.NotConnectionException;
import com.jalsalia.sdk.exception.ServerErrorlException;
import com.jalsalia.sdk.middleware.model.OrderResult;
import com.jalsalia.sdk.middleware.service.OrderService;
import com.jalsalia.sdk.viplog.CpPage;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class OrderAllListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener, OrderAllAdapter.IMergeClick {

	/**
	 * Action codes that onConnection, onProcessData and onException switch on, telling a merge
	 * request apart from a list load.
	 */
	private static final int ACTION_MERGE = 1888;
	private static final int ACTION_GET_LIST = 112;
	private OrderAllAdapter adapter;
	private XListView mListView;
	private View loadFailView;
	/**
	 * Next page to request, starting at 1; it is incremented only after a non-empty page arrives.
	 */
	private int page;
	private Handler timerHandler;
	private Timer timer;
	private TimerTask timertask;
	/**
	 * Set when the server signals there are no more orders, either through NoDataException or a
	 * page shorter than 100; onProcessData then turns off pull-to-load.
	 */
	private boolean load_toEnd = false;
	/**
	 * Read from the "from_merge" extra; when true, both the title bar's back button and the back
	 * key go to goMyCenter instead of finishing.
	 */
	public boolean fromMerge = false;
	boolean fromPush;
	private CpPage lp_order;
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Pads minutes and seconds to two digits, so 5 becomes "05".
	 */
	private DecimalFormat df = new DecimalFormat("00");
	int source;
	private Runnable timerUI = new Runnable() {
		@Override
		public void run() {
			refreshListReciprocal();
		}
	};
	private boolean isRefreshing = false;
	private boolean loading;
	/**
	 * These are shared by the timer thread, resetReciprocals and the main thread; orgin_localtime
	 * is the anchor time in seconds and global_pass counts the seconds since that anchor.
	 */
	private volatile long orgin_localtime;
	private volatile long global_pass;
	private ArrayList<OrderAllAdapter.DataTimeHolder> mOrderList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.new_loadable_order_list);
		loadFailView = findViewById(R.id.loadFailView);
		TextView titleView = (TextView) this.findViewById(R.id.textview_title);
		titleView.setText("全部订单");
		mListView = (XListView) this.findViewById(R.id.listView);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setOnItemClickListener(this);
		mListView.setXListViewListener(this);
		mListView.setFooterHintText(getString(R.string.pull_to_load_footer_hint_order));
		this.findViewById(R.id.btn_back)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (fromMerge) {
							goMyCenter();
						} else
							finish();
					}
				});
		TextView tips = (TextView) this.findViewById(R.id.nodata_tips);
		tips.setText(getString(R.string.no_order));
		page = 1;
		fromMerge = this.getIntent().getBooleanExtra("from_merge", false);
		fromPush = this.getIntent().getBooleanExtra("FROM_PUSH",
				false);
		SimpleProgressDialog.show(this);
		this.async(ACTION_GET_LIST);
		lp_order = new CpPage("page_weipintuan_all_order");
		initAdv();
		initTimer();
	}

	private void initAdv(){
		AdvertView advertView = (AdvertView) findViewById(R.id.advert_view);
		advertView.setNoneView(R.layout.account_orderheader_layout);
		advertView.setScale(720, 120);
		// The header layout is the fallback shown when there is no advert, and 720 by 120 is the
		// scale given to the view.
		new AdvertPresenter(this, advertView, Integer.parseInt("226"));
	}
	
	/**
	 * Stops the timer and drops any queued timerUI; timerHandler is set to null so a tick already
	 * running on the timer thread finds no handler and posts nothing.
	 */
	private void cancelTimers() {
		if (timertask != null) {
			timertask.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
		if (timerHandler != null) {
			timerHandler.removeCallbacks(timerUI);
			timerHandler = null;
		}
	}

	private void initTimer() {
		// The Handler is created on the thread running onCreate, so timerUI runs there, where the
		// views may be touched.
		timerHandler = new Handler();
		timer = new Timer();
		timertask = new TimerTask() {
			@Override
			public void run() {
				// Locks the activity, the same monitor that resetReciprocals holds, so an
				// increment cannot interleave with the reset to zero.
				synchronized (OrderAllListActivity.this) {
					global_pass++;
				}
				// Copying the field to a local means a concurrent cancelTimers that nulls
				// timerHandler cannot cause a null dereference between the check and the post.
				Handler handler = timerHandler;
				if (handler != null) {
					handler.post(timerUI);
				}
			}
		};
		// The first tick comes after one second and then every second, each adding one to
		// global_pass.
		timer.schedule(timertask, 1000, 1000);
	}

	/**
	 * Re-anchors the countdown clock: the current time plus the application's SERVIER_TIME, both
	 * in milliseconds, is converted to whole seconds, and the tick counter is cleared.
	 */
	private synchronized void resetReciprocals() throws Exception {
		long right_now = System.currentTimeMillis();
		orgin_localtime = (right_now + BaseApplication.getInstance().SERVIER_TIME) / 1000;
		global_pass = 0;
	}
	
	private String reciprocal_formal;

	/**
	 * Updates only the row views currently attached to the list, finding each row's adapter index
	 * from the Integer tag on its rest_time view; rows without that tag are left alone.
	 */
	private void refreshListReciprocal() {
		for (int i = 0; i < mListView.getChildCount(); i++) {
			View item = mListView.getChildAt(i);
			if (item.getTag() instanceof OrderAllAdapter.OrderAllViewholder) {
				OrderAllAdapter.OrderAllViewholder holder = (OrderAllAdapter.OrderAllViewholder) item.getTag();
				Object pos = holder.rest_time.getTag();
				if (pos instanceof Integer) {
					OrderAllAdapter.DataTimeHolder dataTimeHolder = (OrderAllAdapter.DataTimeHolder) adapter
							.getItem((Integer) pos);
					if (dataTimeHolder != null && dataTimeHolder.order != null) {
						long addtime = dataTimeHolder.addtime;
						// seconds left of the one-hour payment window
						long rest = 3600
								- (orgin_localtime + global_pass - addtime);
						// With orgin_localtime 10000, global_pass 30 and addtime 9400, 630 seconds
						// have passed and rest is 2970; the countdown shows only while rest is
						// positive and the order status is 1, otherwise the view is hidden.
						if (rest > 0
								&& dataTimeHolder.order.getOrder_status() == 1) {
							holder.rest_time.setVisibility(View.VISIBLE);
							holder.rest_time.setText(getReciprocalTips(rest));
						} else {
							holder.rest_time.setVisibility(View.GONE);
						}
					}
				}
			}
		}
	}

	/**
	 * Splits seconds into minutes and seconds and fills the reciprocal_format string, which is
	 * loaded once and then cached; 2970 gives "49" and "30", and a negative input gives "00" and
	 * "00".
	 */
	private String getReciprocalTips(long time) {
		if (reciprocal_formal == null) {
			reciprocal_formal = getString(R.string.reciprocal_format);
		}
		long min = 0;
		long sec = 0;
		if (time >= 0) {
			min = time / 60;
			sec = time % 60;
		}
		return String.format(reciprocal_formal, df.format(min),
				df.format(sec));
	}
	
	@Override
	protected void onDestroy() {
		// The timers are stopped before teardown so no further ticks post row updates.
		cancelTimers();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {
		// The row id, cast to int, is used as the adapter index rather than position; a null item
		// ends the click.
		OrderAllAdapter.DataTimeHolder holder = (OrderAllAdapter.DataTimeHolder) adapter.getItem((int) id);
		if(holder == null)
			return;
		OrderResult item = holder.order;
		Intent intent = new Intent();
		// Statuses 0 and 1 open the prepay detail, and 10, 15, 20, 21 and 22 the prereceive
		// detail, both under the "OrderResult_Pre" extra; any other status opens
		// OrderAllDetailActivity under "OrderList_orderResult".
		switch (item.getOrder_status()) {
		case 0:
			intent.setClass(this.getApplicationContext(),
					OrderPrepayDetailActivity.class);
			intent.putExtra("OrderResult_Pre", item);
			break;
		case 1:
			intent.setClass(this.getApplicationContext(),
					OrderPrepayDetailActivity.class);
			intent.putExtra("OrderResult_Pre", item);
			break;
		case 10:
		case 15:
		case 20:
		case 21:
		case 22:
			intent.setClass(this.getApplicationContext(),
					OrderPrereceiveDetailActivity.class);
			intent.putExtra("OrderResult_Pre", item);
			break;
		default:
			intent.setClass(this, OrderAllDetailActivity.class);
			intent.putExtra("OrderList_orderResult", item);
			break;
		}
		// Started for a result so that onActivityResult can reload the list when the detail screen
		// returns a "Refresh" extra.
		this.startActivityForResult(intent, 0);
	}

	@Override
	public void onMergeClick(View v) {
		// The clicked view's tag is passed on as the merge parameter and is cast to OrderResult in
		// onConnection.
		async(ACTION_MERGE, v.getTag());
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		Object result = null;
		switch (action) {
		case ACTION_GET_LIST:
			// Marks a load in progress so onLoadMore starts no other; it is cleared in
			// onProcessData or onException.
			loading = true;
			OrderService mOrderService = new OrderService(this);
			String mToken = PreferencesUtils.getUserToken(this);
			ArrayList<OrderResult> list;
			try {
				// Requests page number page with a page size of 100.
				list = mOrderService.getOrdersByStatus(mToken, page, 100, 1);
			} catch (Exception e) {
				// NoDataException marks the end of paging before it is rethrown, so pull-to-load
				// gets switched off.
				if (e instanceof NoDataException) {
					load_toEnd = true;
				}
				throw e;
			}
			if (list != null && !list.isEmpty()) {
				mOrderList = new ArrayList<OrderAllAdapter.DataTimeHolder>();
				// A short page means nothing follows it; for example, a page of 37 orders sets
				// load_toEnd.
				if (list.size() < 100)
					load_toEnd = true;
				for (OrderResult or : list) {
					// add_time holds seconds since the epoch, shown as yyyy-MM-dd; a non-numeric
					// value throws NumberFormatException and fails the whole load.
					String timeString = sdf.format(new Date(Long.parseLong(or
							.getAdd_time()) * 1000));
					OrderAllAdapter.DataTimeHolder dtc = new OrderAllAdapter.DataTimeHolder();
					dtc.addtime = Long.parseLong(or.getAdd_time());
					dtc.addtime_string = sdf.format(new Date(Long.parseLong(or
							.getAdd_time()) * 1000));
					dtc.paytype_name = or.getPay_type_name();
					dtc.time = timeString;
					dtc.order = or;
					mOrderList.add(dtc);
				}
				page++;
			}
			// Runs on every successful load, so the countdowns are re-anchored to the current
			// clock and the tick counter restarts at zero.
			resetReciprocals();
			result = list;
			break;
		case ACTION_MERGE:
			if (params != null) {
				try {
					OrderResult orderResult = (OrderResult) params[0];
					// Any failure here is printed and swallowed, leaving result null for the merge
					// step.
					result = Utils.requestMergeOrder(this, orderResult);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
		return result;
	}

	private void close(){
		new DialogViewer(this, null, 0, getString(R.string.no_orders_info), getString(R.string.got_it), new DialogListener() {
			
			@Override
			public void onDialogClick(Dialog dialog, boolean isLeftButonClick,
					boolean isRightButtonClick) {
				if(isLeftButonClick)
					finish();
			}
		}).show();
	}
	
	@Override
	public void onProcessData(int action, Object data, Object... params) {
		switch (action) {
		case ACTION_GET_LIST:
			SimpleProgressDialog.dismiss();
			// Hides a fail view left over from an earlier failed load.
			if (loadFailView.isShown()) {
				loadFailView.setVisibility(View.GONE);
			}
			if (isRefreshing) {
				isRefreshing = false;
				mListView.stopRefresh();
			}
			mListView.stopLoadMore();
			if (load_toEnd) {
				mListView.setPullLoadEnable(false);
			}
			loading = false;
			// The list is shown when it has orders, or when it is empty but an empty view is
			// already set; otherwise the finish layout becomes the empty view. The adapter is
			// created on the first load and reused afterwards, each time with the current clock
			// anchor.
			if (mOrderList != null && (!mOrderList.isEmpty() || mListView.getEmptyView() != null)) {
				if (mListView.getAdapter() == null) {
					adapter = new OrderAllAdapter(this);
					adapter.setMergeClick(this);
					adapter.setListAndTimes(mOrderList, orgin_localtime, global_pass);
					mListView.setAdapter(adapter);
				} else {
					adapter.setListAndTimes(mOrderList, orgin_localtime, global_pass);
					adapter.notifyDataSetChanged();
				}
			} else {
				mListView.setEmptyView(this.findViewById(R.id.faush_layout));
			}
			break;
		case ACTION_MERGE:
			// Passes the merge result and the OrderResult from params[0] to Utils.gotoMergeOrder.
			Utils.gotoMergeOrder(this, data, Utils.retrieveParam(params, 0,
					OrderResult.class), 3);
			break;
		}
	}

	@Override
	public void onException(int action, Exception mException, Object... params) {
		SimpleProgressDialog.dismiss();
		if (isRefreshing) {
			isRefreshing = false;
			mListView.stopRefresh();
		}
		loading = false;
		switch (action) {
		case ACTION_GET_LIST:
			SimpleProgressDialog.dismiss();
			mListView.stopLoadMore();
			// The cause, not the exception itself, decides the case: not connected, network error
			// and server error each post a SetFailViewEvent with its own type code and a retry
			// listener that reloads the list.
			Throwable exception = mException.getCause();
			if (exception instanceof NotConnectionException) {
				EventBus.getDefault().post(
						new Events.SetFailViewEvent(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onClickRefreshMethod(v.getId(), ACTION_GET_LIST);
							}
						}, loadFailView, 1));
			} else if (exception instanceof NetworkErrorException) {
				EventBus.getDefault().post(
						new Events.SetFailViewEvent(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onClickRefreshMethod(v.getId(), ACTION_GET_LIST);
							}
						}, loadFailView, 3));
			} else if (exception instanceof ServerErrorlException) {
				EventBus.getDefault().post(
						new Events.SetFailViewEvent(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onClickRefreshMethod(v.getId(), ACTION_GET_LIST);
							}
						}, loadFailView, 2));
			} else if (exception instanceof NoDataException) {
				// With no data, the empty layout is shown instead of the fail view.
				if (loadFailView.isShown()) {
					loadFailView.setVisibility(View.GONE);
				}
				mListView.setEmptyView(this.findViewById(R.id.faush_layout));
			}else{
				// Any other error closes the screen through a dialog, but only when it was opened
				// from a push; the dialog's left button finishes it.
				if (fromPush) {
					close();
				}
			}
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Enters the page record made in onCreate each time the screen starts.
		CpPage.enter(lp_order);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key so that it takes the same route as the title bar's back button.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				if (fromMerge) {
					goMyCenter();
				} else {
					finish();
				}
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public static final String REFRESH = "REFRESH";
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(REFRESH.equals(intent.getStringExtra("Refresh"))){
			SimpleProgressDialog.show(this);
			if (mOrderList != null) {
				mOrderList.clear();
			}
			page = 1;
			load_toEnd = false;
			if (mListView != null) {
				mListView.setPullLoadEnable(true);
				mListView.setFooterHintText(getString(R.string.pull_to_load_footer_hint_order));
			}
			this.async(ACTION_GET_LIST);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Does the same reset as onNewIntent when a detail screen returns a "Refresh" extra; a
		// null data intent is ignored.
		if(data!=null&&REFRESH.equals(data.getStringExtra("Refresh"))){
			SimpleProgressDialog.show(this);
			if (mOrderList != null) {
				mOrderList.clear();
			}
			page = 1;
			load_toEnd = false;
			if (mListView != null) {
				mListView.setPullLoadEnable(true);
				mListView.setFooterHintText(getString(R.string.pull_to_load_footer_hint_order));
			}
			this.async(ACTION_GET_LIST);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onRefresh() {
		// The guard stops a second pull from starting another load while a refresh is pending;
		// isRefreshing is cleared in onProcessData or onException.
		if (!isRefreshing) {
			// 判断网络
			if (!Utils.isNetworkAvailable(getActivity())) {
				ToastUtils.show(getActivity(),
						getString(R.string.tips_networkerror));
				mListView.stopRefresh();
				return;
			}
			page = 1;
			load_toEnd = false;
			mListView.setPullLoadEnable(true);
			this.async(ACTION_GET_LIST);
			isRefreshing = true;
		}
	}

	@Override
	public void onLoadMore() {
		// Skipped while a load is already running, so pages are not requested twice.
		if (!loading) {
			this.async(ACTION_GET_LIST);
		}
	}

}
