/*
 * Shows the signed-in user's orders awaiting receipt as a pull-to-refresh list, with per-row
 * buttons for logistics and merging orders. Each load is keyed by an action code: onConnection
 * fetches and filters the orders into mOrderList. The matching onProcessData or onException then
 * updates the list or the failure view. mOrderList is the buffer shared between fetch and display,
 * and isRefreshing ties a pull gesture to the moment its load ends. A load starts on every
 * onResume and on each accepted pull; row clicks open detail screens with the chosen order passed
 * in the Intent.
 */
package com.prisavia.jalsalia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 待收货列表页面
 */

public class OrderPreReceiveListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener, RefreshableView.RefreshListener {

	/**
	 * Action codes passed to async and matched again in onConnection, onProcessData and
	 * onException; their values only need to differ.
	 */
	private static final int ACTION_GET_LIST = 12;
	private static final int ACTION_MERGE = 1888;

	private View loadFailView;
	private ListView mListView;
	private RefreshableView mRefresh;
	private OrderPrereceiveAdapter mOrderResultAdapter;
	/**
	 * Rebuilt on every list load. The adapter keeps its own copy, so clearing this buffer at the
	 * start of a fetch leaves the visible rows unchanged until setList runs again.
	 */
	private ArrayList<DataTimeHolder> mOrderList;

	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * Read only by goBackPreActivity to choose between goMyCenter and finish.
	 */
	private boolean isForceToAccount = false;
	/**
	 * True only between an accepted pull in onRefresh and the end of that load, so finishRefresh
	 * runs once per pull.
	 */
	private boolean isRefreshing = false;
	private CpPage lp_prerec;

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		Object result = null;
		// The dialog is dismissed in both onProcessData and onException, so every action shown
		// here ends with one of them.
		SimpleProgressDialog.show(this);
		switch (action) {
		case ACTION_GET_LIST:
			if (mOrderList == null) {
				mOrderList = new ArrayList<DataTimeHolder>();
			} else {
				mOrderList.clear();
			}
			OrderService mOrderService = new OrderService(OrderPreReceiveListActivity.this);
			String mToken = PreferencesUtils.getUserToken();
			// The service may return statuses beyond the ones wanted; the switch below keeps only
			// 1, 10, 15, 20, 21 and 22 and drops the rest.
			ArrayList<OrderResult> list = mOrderService.getOrdersByStatus(mToken, 1, 100, 1, 10, 15, 20, 21, 22);
			if (list != null && !list.isEmpty()) {
				for (OrderResult o : list) {
					switch (o.getOrder_status()) {

					case 1:
					case 10:
					case 15:
					case 20:
					case 21:
					case 22:
						// add_time is in seconds and Date wants milliseconds, e.g. "90" becomes
						// 90000 ms. A value that is not a number makes parseLong throw and fails
						// the whole load.
						String timeString = sdf.format(new Date(Long.parseLong(o.getAdd_time()) * 1000));
						mOrderList.add(new DataTimeHolder(o, timeString));
						break;
					}
				}
			}
			// For ACTION_GET_LIST the raw service list is returned, but onProcessData ignores it
			// and reads the filtered mOrderList instead.
			result = list;
			break;
		case ACTION_MERGE:
			if (params != null) {
				// The merge request expects the order as the first param, as passed from onClick.
				OrderResult orderResult = (OrderResult) params[0];
				result = Utils.requestMergeOrder(this, orderResult);
			}
			break;
		}
		return result;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) {
		SimpleProgressDialog.dismiss();
		if (isRefreshing) {
			isRefreshing = false;
			mRefresh.finishRefresh();
		}
		switch (action) {
		case ACTION_GET_LIST:
			if (loadFailView.isShown()) {
				loadFailView.setVisibility(View.GONE);
			}
			// The adapter is created on the first successful load; later loads reuse it and only
			// swap in the new rows.
			if (mListView.getAdapter() == null) {
				mOrderResultAdapter = new OrderPrereceiveAdapter(this);
				mOrderResultAdapter.setList(mOrderList);
				mListView.setAdapter(mOrderResultAdapter);
			} else {
				mOrderResultAdapter.setList(mOrderList);
				mOrderResultAdapter.notifyDataSetChanged();
			}
			// The empty view is attached once, on the first load that yields no kept orders. The
			// ListView then shows or hides it by itself on later loads.
			if (mOrderList.isEmpty() && mListView.getEmptyView() == null) {
				mListView.setEmptyView(findViewById(R.id.faush_layout));
			}
			break;
		case ACTION_MERGE:
			Utils.gotoMergeOrder(this, data, Utils.retrieveParam(params, 0, OrderResult.class), 2);
			break;
		}
	}

	@Override
	public void onException(int action, Exception mException, Object... params) {
		SimpleProgressDialog.dismiss();
		if (isRefreshing) {
			isRefreshing = false;
			mRefresh.finishRefresh();
		}
		switch (action) {
		case ACTION_GET_LIST:
			// The cause is checked, not the exception itself, so the SDK errors are expected to
			// arrive wrapped. Causes other than the four below only close the dialog and the
			// refresh.
			Throwable exception = mException.getCause();
			if (exception instanceof NotConnectionException) {
				EventBus.getDefault().post(new Events.SetFailViewEvent(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Each retry button re-runs the list load through onClickRefreshMethod.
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
			} else if (exception instanceof NoDataException) {
				if (loadFailView.isShown()) {
					loadFailView.setVisibility(View.GONE);
				}
				// Having no data counts as an empty list: the fail view is hidden and the empty
				// layout is used.
				mListView.setEmptyView(findViewById(R.id.faush_layout));
			}
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume makes the list reflect changes made in the detail, logistics
		// or merge screens.
		async(ACTION_GET_LIST);
	}

	@Override
	protected void onStart() {
		super.onStart();
		CpPage.enter(lp_prerec);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_order_list);
		((TextView) findViewById(R.id.textview_title)).setText("待收货订单");
		mListView = (ListView) findViewById(R.id.listView);
		mListView.setOnItemClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBackPreActivity();
			}
		});

		TextView tips = (TextView) findViewById(R.id.nodata_tips);
		tips.setText(getString(R.string.no_order_tips_formal, getString(R.string.account_order_pre_receive)));

		mRefresh = (RefreshableView) findViewById(R.id.orderlist_refresh);
		mRefresh.setAbsListChild(mListView);
		mRefresh.setRefreshListener(this);
		loadFailView = findViewById(R.id.loadFailView);
		// Created here because onStart, which runs after onCreate, passes it to CpPage.enter.
		lp_prerec = new CpPage("page_weipintuan_wait_receipt_order");
	}

	private void initAdv() {
		AdvertView advertView = (AdvertView) findViewById(R.id.advert_view);
		advertView.setScale(720, 120);
		new AdvertPresenter(this, advertView, Integer.parseInt("226"));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the adapter's copy, which matches what is on screen.
		startActivity(OrderPrereceiveDetailActivity.class, ((DataTimeHolder) mOrderResultAdapter
				.getItem(position)).order);
	}

	// item button的监听
	@Override
	public void onClick(View v) {
		// Only the row buttons carry an Integer tag (their row position, set in getView), so other
		// clicks are ignored.
		if (v.getTag() instanceof Integer) {
			int position = (Integer) v.getTag();
			DataTimeHolder holder = (DataTimeHolder) mOrderResultAdapter.getItem(position);
			switch (v.getId()) {
			case R.id.account_order_merge:
				async(ACTION_MERGE, holder.order);
				break;
			case R.id.account_logistics:
				startActivity(OrderOverViewActivity.class, holder.order);
				break;
			}
		}
	}

	private void goBackPreActivity() {
		if (isForceToAccount)
		{
			goMyCenter();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled on key-down and consumed, so it goes through the same path as the header
		// back button.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				goBackPreActivity();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void startActivity(Class<? extends BaseActivity> activity, OrderResult orderResult) {
		Intent intent = new Intent(this, activity);
		Bundle bundle = new Bundle();
		// Both target screens receive the order under the key "OrderResult_Pre".
		bundle.putSerializable("OrderResult_Pre", orderResult);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Cached on each row view through setTag, so findViewById runs only when a row is first
	 * inflated.
	 */
	private static class ViewHolder {
		TextView order_sn;
		ImageView img;
		TextView order_money;
		TextView order_time;
		TextView order_status;

		View account_logistics;
		View price_title;
		View account_merge;
	}

	/**
	 * Pairs an order with its preformatted add time, so getView does not format dates while
	 * scrolling.
	 */
	private static class DataTimeHolder {
		OrderResult order;
		String time;

		public DataTimeHolder(OrderResult o, String t) {
			order = o;
			time = t;
		}
	}

	private class OrderPrereceiveAdapter extends BaseAdapter {

		private List<DataTimeHolder> data = new ArrayList<DataTimeHolder>();

		private LayoutInflater inflater;
		private String format;
		private Context mContext;
		private AQuery aq;

		public OrderPrereceiveAdapter(Context context) {
			this.mContext = context;
			this.inflater = LayoutInflater.from(context);
			this.format = context.getString(R.string.format_money);
			aq = new AQuery(context);
		}

		/**
		 * Copies the rows rather than keeping the caller's list; onConnection clears that list
		 * before each fetch.
		 */
		public void setList(List<DataTimeHolder> orders) {
			data.clear();
			data.addAll(orders);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.order_prereceive_item, null);
			}
			// A recycled view already carries its holder; a fresh one gets its holder and click
			// listeners wired once here.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				holder.order_sn = ((TextView) convertView.findViewById(R.id.order_sn));
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.order_money = (TextView) convertView.findViewById(R.id.order_money);
				holder.order_time = (TextView) convertView.findViewById(R.id.order_time);
				holder.order_status = ((TextView) convertView.findViewById(R.id.order_status));
				holder.account_logistics = convertView.findViewById(R.id.account_logistics);
				holder.account_logistics.setOnClickListener(OrderPreReceiveListActivity.this);
				holder.price_title = convertView.findViewById(R.id.price_title);
				holder.account_merge = convertView.findViewById(R.id.account_order_merge);
				holder.account_merge.setOnClickListener(OrderPreReceiveListActivity.this);

				convertView.setTag(holder);
			}
			DataTimeHolder dt = (DataTimeHolder) getItem(position);
			OrderResult item = dt.order;
			holder.order_sn.setText(item.getOrder_sn());
			holder.order_status.setText(item.getOrder_status_name());
			// A zero amount hides both the label and the amount, using INVISIBLE so the row layout
			// keeps its shape.
			if (item.getMoney() == 0) {
				holder.price_title.setVisibility(View.INVISIBLE);
				holder.order_money.setVisibility(View.INVISIBLE);
			} else {
				holder.price_title.setVisibility(View.VISIBLE);
				holder.order_money.setVisibility(View.VISIBLE);
				holder.order_money.setText(String.format(format, item.getMoney()));
			}
			holder.order_time.setText(dt.time);
			// Tags are reset on every bind because recycled views still carry the position of
			// their previous row.
			holder.account_logistics.setTag(position);
			holder.account_merge.setTag(Integer.valueOf(position));
			// Statuses 10, 20, 21, 22, 25 and 60 show the logistics button; any other status hides
			// it.
			if (dt.order != null)
				switch (dt.order.getOrder_status()) {
				case 10:
				case 20:
				case 21:
				case 22:
				case 25:
				case 60:
					holder.account_logistics.setVisibility(View.VISIBLE);
					break;
				default:
					holder.account_logistics.setVisibility(View.GONE);
					break;
				}
			if (!TextUtils.isEmpty(item.getImage())) {
				String imageUrl = ImageUrlFactory.notify(item.getImage(), 1);
				// Everything from the first '@' on is cut off, e.g. "a.jpg@100w" loads "a.jpg".
				GlideUtils.loadImage(mContext, holder.img, imageUrl.split("@")[0], R.drawable.default_image_list);
			} else {
				// Loading even with an empty address lets the placeholder replace an image left
				// over from a recycled row.
				GlideUtils.loadImage(mContext, holder.img, "", R.drawable.default_image_list);
			}
			if (item.getCan_merge() == 1) {
				holder.account_merge.setVisibility(View.VISIBLE);
			} else {
				holder.account_merge.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	@Override
	public void onRefresh(RefreshableView view) {
		// Pulls made while a load is running are ignored. With no network, the spinner is closed
		// at once and nothing is fetched.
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
