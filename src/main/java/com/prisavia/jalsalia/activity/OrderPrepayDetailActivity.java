/*
 * Shows one prepaid order's details, lets the user cancel it or pay again, and counts down the
 * time left to pay while the order is unpaid. onCreate binds the views and starts a detail load
 * for the order number passed in the intent. onConnection runs the service call for each action
 * code; its detail branch fills the shared orderResult and resttime fields, which onProcessData
 * then reads to fill the views, product rows and price table. When the status is 1, a Timer ticks
 * every second and hands the new remaining time to ReciprocalHandler, which updates the countdown
 * or hides the pay button once time runs out.
 */
package com.prisavia.jalsalia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.event.Events;
import com.prisavia.jalsalia.manage.notification.TrackingHelper;
import com.prisavia.jalsalia.manage.service.OrderTimerService;
import com.prisavia.jalsalia.newactivity.OrderDetailActivity;
import com.prisavia.jalsalia.presenter.AdvertPresenter;
import com.prisavia.jalsalia.purchasenew.GlideUtils;
import com.prisavia.jalsalia.purchasenew.widget.AdvertView;
import com.prisavia.jalsalia.util.DeliveryHelper;
import com.prisavia.jalsalia.util.OrderOnClickListener;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.factory.ImageUrlFactory;
import com.prisavia.jalsalia.util.log.Cp;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.TipsDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.jalsalia.sdk.exception.NetworkErrorException;
import com.jalsalia.sdk.exception.NotConnectionException;
import com.jalsalia.sdk.exception.ServerErrorlException;
import com.jalsalia.sdk.middleware.model.AddressResult;
import com.jalsalia.sdk.middleware.model.OrderCancelResult;
import com.jalsalia.sdk.middleware.model.OrderDetailResult;
import com.jalsalia.sdk.middleware.model.OrderEditResult;
import com.jalsalia.sdk.middleware.model.OrderResult;
import com.jalsalia.sdk.middleware.model.OrderReturnMoneyResult;
import com.jalsalia.sdk.middleware.model.ProductResult;
import com.jalsalia.sdk.middleware.service.OrderService;
import com.jalsalia.sdk.middleware.service.ReturnService;
import com.jalsalia.sdk.rest.RestResult;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.viplog.CpEvent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Relies on async, onClickRefreshMethod, goMyCenter and getActivity, none of which is declared in
 * this class.
 */
public class OrderPrepayDetailActivity extends OrderDetailActivity implements View.OnClickListener {

	/**
	 * Action codes passed to async and switched on in onConnection, onProcessData and onException;
	 * each must stay distinct from the others, including GET_RETURN_MONEY.
	 */
	private final static int ACTION_MODIFY_PAY = 123;
	private final static int ACTION_MODIFY_NO_PAY = 124;
	private final static int ACTION_RESULT_PAY = 125;
	private final static int ACTION_DETAIL = 1234;
	private final static int ACTION_PAY = 1235;
	private final static int ACTION_CANCEL = 1236;

	public static final int myRequestCode = 1234;
	public static final int ModifyResultCode = 22;
	public static final int MergeResultCode = 23;
	public static final int RetrunResultCode = 24;
	private final static int GET_RETURN_MONEY = 7;// 获取退货金额
	// 返回数据
	public static String mSn = null;
	public static final String orderResultKey = "ORDER";

	private String mFromWhere;
	public static final String ORDER_SN = "ORDER_SN";

	private TextView pay_type_name;// 支付方式
	private TextView status_info;// 订单状态信息, 例如全额支付(已付款)等
	/**
	 * Filled by the detail branch of onConnection and null until a load returns an order;
	 * onProcessData, setPriceInfo and the click handlers all read it.
	 */
	private OrderResult orderResult;
	private TextView order_time;
	private TextView buyer; // 姓名
	private TextView id_num_Text; // 身份证号
	private String id_num;
	private TableRow id_card;// 身份证栏
	private TextView mobile; // 联系电话
	private TextView address; // 地址
	private TextView order_sn; // 订单号
	private TextView pay_total2; // 应付金额
	private TextView ex_fav_money2;
	private TextView check;
	private TextView time;
	private View orderButton;
	private View pay;
	private View loadFailView;
	private CpEvent cancelOrderCpEvent;

	private LinearLayout product; // 产品信息

	private OrderService mOrderService = null;

	/**
	 * Sum of quantity times unit price over the product rows, rebuilt on every detail load and
	 * shown in the pay_total row of the price table.
	 */
	private double paytotal; // 订单金额

	/**
	 * Pads minutes and seconds to two digits, so 5 minutes 7 seconds prints as "05:07".
	 */
	private DecimalFormat df = new DecimalFormat("00");

	// 待支付时停留时间
	private TextView reciprocal;// mm:ss（待支付下剩余时间）
	private Timer timer;
	/**
	 * Remaining payment time in milliseconds; set in onConnection and decremented by the TimerTask
	 * on the Timer's own thread.
	 */
	private long resttime;
	private TimerTask task;
	private ReciprocalHandler recipro;

	// 是否从我的vip帐户跳转过来
	private int preorder_sum = -1;
	/**
	 * Order passed in from a list screen; when present, its status and status name take precedence
	 * over the freshly loaded detail.
	 */
	private OrderResult order_fromList;

	private String orderSn = null;

	/**
	 * Set to true when the return-money lookup reports a surplus above zero; nothing here resets
	 * it to false.
	 */
	private boolean isReturnTovipwallet = false;// 是否已退回vip钱包。

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be bound and mOrderService created before any load starts, since the result
		// handlers write straight into those view fields.
		setContentView(R.layout.order_prepay_detail);
		initViewer();
		Serializable param = getIntent().getSerializableExtra("OrderResult_Pre");
		if (getIntent().getStringExtra("from") != null) {
			mFromWhere = getIntent().getStringExtra("from");
		}
		orderSn = getIntent().getStringExtra(ORDER_SN);
		// A list-supplied order and a bare order number each start their own detail load, so with
		// both extras present two loads are requested.
		if (param instanceof OrderResult) {
			order_fromList = (OrderResult) param;
			async(ACTION_DETAIL, order_fromList.getOrder_sn());
		}
		if (!TextUtils.isEmpty(orderSn)) {
			async(ACTION_DETAIL, orderSn);
		}

		preorder_sum = getIntent().getIntExtra("order_sum", -1);
	}

	private void initAdv() {
		AdvertView advertView = (AdvertView) findViewById(R.id.advert_view);
		advertView.setScale(720, 120);
		new AdvertPresenter(this, advertView, Integer.parseInt("226"));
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
		// Stops the countdown first so no queued tick posts to the handler once the activity is
		// gone.
		stopTimerReciprocal();
		super.onDestroy();
		BaseApplication.broadcastMessage(OrderPrepayDetailActivity.class.getName(), 3, null);
	}

	private void initViewer() {

		order_sn = (TextView) findViewById(R.id.order_sn);

		// Long press copies the displayed order number; returning false leaves the long click
		// unconsumed.
		order_sn.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				String orderNumText = null;
				if (((TextView) v).getText() != null) {
					orderNumText = ((TextView) v).getText().toString();
				}
				Utils.copy(orderNumText, OrderPrepayDetailActivity.this);
				return false;
			}
		});

		order_time = (TextView) findViewById(R.id.order_time);
		pay_type_name = (TextView) findViewById(R.id.pay_type_name);
		status_info = (TextView) findViewById(R.id.status_info);
		// Clears any drawables the layout set on the status text.
		status_info.setCompoundDrawables(null, null, null, null);

		id_card = (TableRow) findViewById(R.id.id_card);
		id_num_Text = (TextView) findViewById(R.id.id_num);

		buyer = (TextView) findViewById(R.id.buyer);
		mobile = (TextView) findViewById(R.id.mobile);
		address = (TextView) findViewById(R.id.address);
		time = (TextView) findViewById(R.id.time);
		check = (TextView) findViewById(R.id.check);

		pay_total2 = (TextView) findViewById(R.id.pay_total2);
		ex_fav_money2 = (TextView) findViewById(R.id.ex_fav_money2);

		product = (LinearLayout) findViewById(R.id.product);

		orderButton = findViewById(R.id.orderButton);
		orderButton.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		pay = findViewById(R.id.pay);
		pay.setOnClickListener(this);

		reciprocal = (TextView) findViewById(R.id.reciprocal);

		mOrderService = new OrderService(this);
		loadFailView = findViewById(R.id.loadFailView);
	}

	/**
	 * 支付倒计时
	 */
	private long calculateRestTime(OrderResult or) {
		// Returns how much of the one-hour payment window is left, using the local clock shifted
		// by the server offset and the order's add time in seconds. Example: add_time 1000 s is
		// 1,000,000 ms; with an adjusted now of 1,900,000 ms the order is 900,000 ms old, leaving
		// 3,600,000 − 900,000 = 2,700,000 ms (45 minutes). An order older than an hour or a null
		// order gives 0; a non-numeric add_time throws NumberFormatException.
		long now = System.currentTimeMillis();
		now = now + BaseApplication.getInstance().SERVIER_TIME;
		long rest_time = 0, hour_time = 60 * 60 * 1000L;
		if (or != null) {
			long addtime = Long.parseLong(or.getAdd_time()) * 1000L;
			long rest = hour_time - (now - addtime);
			rest_time = rest > 0 ? rest : 0;
		}
		return rest_time;
	}

	/**
	 * Handles messages on the looper of the thread that creates it, so the Timer thread's ticks
	 * reach the views there; the message codes reuse the view ids of the countdown text and the
	 * pay button.
	 */
	private class ReciprocalHandler extends Handler {
		@Override
		public void dispatchMessage(Message msg) {

			switch (msg.what) {
			case R.id.reciprocal:
				if (msg.obj instanceof String) {
					reciprocal.setText((String) msg.obj);
				}
				break;
			// Sent once time has run out: the pay button is hidden and the timer is stopped, so no
			// further ticks arrive.
			case R.id.pay:
				pay.setVisibility(View.GONE);
				stopTimerReciprocal();
				break;
			}
			super.dispatchMessage(msg);
		}
	}

	/**
	 * Splits milliseconds into whole minutes and leftover seconds: 2,699,000 ms gives 44 minutes
	 * and 59 seconds, shown as "44:59". Zero or negative time gives an empty string.
	 */
	private String getReciprocalTips(long time) {
		String tips = "";
		if (time > 0l) {
			long min = time / (60 * 1000L);
			long sec = time % (60 * 1000L) / 1000L;
			tips = df.format(min) + ":" + df.format(sec);
		}
		return tips;
	}

	/**
	 * 设置取消状态的订单详情
	 */
	private void setCancelStatus() {
		// Used for any status other than 1: both the cancel and the pay button are hidden.
		orderButton.setVisibility(View.GONE);
		pay.setVisibility(View.GONE);
	}

	/**
	 * 停止支付倒计时功能
	 */
	private void stopTimerReciprocal() {
		// Pending handler messages are dropped first so a queued tick can't rewrite the text or
		// hide the button after stopping; timer and task are cancelled only when both exist.
		if (recipro != null) {
			recipro.removeMessages(R.id.reciprocal);
			recipro.removeMessages(R.id.pay);
		}
		if (timer != null && task != null) {
			timer.cancel();
			task.cancel();
		}
	}

	private void showId_Card(String id) {
		// The ID row is shown only through this call; for orders outside the special types checked
		// in onProcessData it keeps its layout state.
		id_card.setVisibility(View.VISIBLE);
		id_num_Text.setText(id);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads the detail only for this request/result pair and only when the order came from a
		// list; other results are ignored and super is not called.
		if (requestCode == 14 && resultCode == 10) {
			if (order_fromList != null) {
				async(ACTION_DETAIL, order_fromList.getOrder_sn());
			}
		}
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		// A progress dialog is shown for every action; onProcessData and onException dismiss it.
		SimpleProgressDialog.show(this);
		Object result = null;
		switch (action) {
		case ACTION_CANCEL:
			try {
				String mToken = PreferencesUtils.getUserToken();
				String userId = PreferencesUtils.getStringByKey(this, "user_id");

				// Uses the static mSn set by the last detail load; any exception is swallowed and
				// null is returned, which the cancel handler treats as a failure.
				result = mOrderService.cancelOrder(mToken, mSn, userId, "4", "User Cancel");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case GET_RETURN_MONEY: {
			// Builds two parallel comma-separated lists, each ending in a comma: pieces 2 and 1
			// with size ids 55 and 77 give "2,1," and "55,77,".
			StringBuffer mamounts_ids = new StringBuffer();
			StringBuffer msize_ids = new StringBuffer();
			for (OrderDetailResult.Goods_listEntity goods : orderResult.orderDetailResult.getGoods_list()) {
				mamounts_ids.append(goods.getPiece() + ",");
				msize_ids.append(goods.getSize_id() + ",");
			}
			String mToken = PreferencesUtils.getUserToken();
			result = new ReturnService(this).getOrderReturnMoney(mToken, orderResult.getOrder_sn(), String.valueOf(msize_ids), String.valueOf(mamounts_ids));
			break;
		}
		case ACTION_DETAIL:
			if (params != null) {
				mSn = params.length > 0 ? (String) params[0] : mSn; // the fail view's retry passes none
				String mToken = PreferencesUtils.getUserToken();
				OrderService mOrderService = new OrderService(this);
				// The order is stored in the field as well as returned, because the detail branch
				// of onProcessData reads the field; the remaining pay time is computed once per
				// load here.
				orderResult = mOrderService.getOrder(mToken, mSn);
				if (orderResult != null) {
					resttime = calculateRestTime(orderResult);
				}
				result = orderResult;
			}
			break;
		case ACTION_MODIFY_PAY:
			try {
				String mToken = PreferencesUtils.getUserToken();
				// The edit result is only logged by onProcessData; failures are swallowed and
				// yield null.
				result = mOrderService.editOrderByCOD(mToken, orderResult.getOrder_sn(), 8, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case ACTION_PAY:// 重新支付
			try {
				String mToken = PreferencesUtils.getUserToken();

				// Repays by the static mSn; on failure null is returned and onProcessData shows a
				// failure tip.
				result = mOrderService.repayOrder(mToken, mSn);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) {
		// Dismisses the dialog that onConnection showed, for every action.
		SimpleProgressDialog.dismiss();
		switch (action) {
		case GET_RETURN_MONEY:
			// The cancel dialog opens whether or not the lookup succeeded; only a positive return
			// surplus changes isReturnTovipwallet.
			if (data != null) {
				RestResult<OrderReturnMoneyResult> returnMoneyResult = (RestResult<OrderReturnMoneyResult>) data;
				if (returnMoneyResult.code == 1) {
					OrderReturnMoneyResult returnMoneyModel = returnMoneyResult.data;
					if (returnMoneyModel != null && returnMoneyModel.getReturn_surplus() > 0) {
						isReturnTovipwallet = true;
					}
				}
			}
			cancelOrder();
			break;
		case ACTION_MODIFY_PAY:
			if (data != null) {
				MyLog.debug(OrderPrepayDetailActivity.class, "code = " + ((OrderEditResult) data).getCode() + "msg = " + ((OrderEditResult) data).getMsg());
			}
			break;
		case ACTION_CANCEL:
			boolean isSuccess = false;
			int isSuccess2 = 0;
			// Code 1 means success, code 0 carries a server message to show, and any other code or
			// a non-result object shows the generic failure tip.
			if (data instanceof OrderCancelResult) {
				OrderCancelResult orderCancelResult = (OrderCancelResult) data;
				if (orderCancelResult.getCode() == 1) {
					ToastUtils.show(this, getResources().getString(R.string.OrderCANCELTASKSuccess));
					isSuccess = true;
					isSuccess2 = 1;
					String orderNumber = order_sn.getText().toString();
					if (!TextUtils.isEmpty(orderNumber)) {
						// Uses the number shown on screen, so it is skipped if no detail has been
						// displayed yet.
						OrderTimerService.startOrderTimeService(orderNumber, this);
					}
				} else if (orderCancelResult.getCode() == 0) {
					TipsDialog.show(this, orderCancelResult.getMsg());
				} else {
					TipsDialog.show(this, getResources().getString(R.string.OrderCANCELTASKException));
				}
			} else {
				TipsDialog.show(this, getResources().getString(R.string.OrderCANCELTASKException));
			}

			// Ends the tracking event started in cancelOrder with the outcome whether or not the
			// cancel succeeded; only success leaves the screen.
			CpEvent.status(cancelOrderCpEvent, isSuccess);
			CpEvent.describe(cancelOrderCpEvent, isSuccess2);
			CpEvent.property(cancelOrderCpEvent, mSn);
			CpEvent.end(cancelOrderCpEvent);
			if (isSuccess) {
				goBackPreActivity(true);
			}
			break;
		case ACTION_DETAIL:
			// A successful reload hides any fail view left by an earlier failed attempt.
			if (loadFailView.isShown()) {
				loadFailView.setVisibility(View.GONE);
			}
			if (orderResult != null) {
				findViewById(R.id.panel_info).setVisibility(View.VISIBLE);
				findViewById(R.id.pay_panel).setVisibility(View.VISIBLE);
				findViewById(R.id.order_list_bottom).setVisibility(View.VISIBLE);
				order_sn.setText(orderResult.getOrder_sn());
				Utils.showOrderType(this, (TextView) findViewById(R.id.order_type), orderResult.getChannel());
				String special_type = orderResult.getSpecial_type();
				if ("12".equals(special_type) || "13".equals(special_type)) {
					id_num = orderResult.getId_number();
					showId_Card(id_num);
				}

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				// add_time is in seconds and is scaled to milliseconds, e.g. 1,000 becomes
				// 1,000,000 ms, then printed in the device time zone.
				Long timestamp = Long.parseLong(orderResult.getAdd_time()) * 1000;

				order_time.setText(sdf.format(new Date(timestamp)));
				pay_type_name.setText(orderResult.getPay_type_name());
				buyer.setText("" + orderResult.getByer());
				mobile.setText("" + orderResult.getMobile());
				address.setText(orderResult.getArea_name() + "," + orderResult.getAddress());
				if (!Utils.isNull(orderResult.getInvoice())) {
					check.setText(orderResult.getInvoice());
				} else {
					findViewById(R.id.invoice_panel).setVisibility(View.GONE);
				}

				time.setText(DeliveryHelper.deliveryTimeToString(Integer.parseInt(orderResult.getTransport_day())));

				List<ProductResult> list = orderResult.getProducts();

				// Product rows are rebuilt from scratch on each load, so a retry does not
				// duplicate them.
				int size = list == null ? 0 : list.size();
				this.product.removeAllViews();
				double pay = 0;
				if (list != null && !list.isEmpty()) {
					LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
					ProductResult product;
					View view;
					int num = 0;
					String size_num_formal = getString(R.string.size_num_formal);
					for (int i = 0; i < size; i++) {
						product = list.get(i);
						view = inflater.inflate(R.layout.order_product_item, null);
						((TextView) view.findViewById(R.id.name)).setText(product.getProduct_name());
						((TextView) view.findViewById(R.id.brand)).setText("[" + product.getBrand_name() + "]");

						((TextView) view.findViewById(R.id.account_pre_price)).setText(getString(R.string.format_money, product.getJalsalia_price()));
						((TextView) view.findViewById(R.id.account_pre_size)).setText(String.format(size_num_formal, product.getSku_name(), product.getNum()));
						ImageView img = (ImageView) view.findViewById(R.id.img);
						if (!TextUtils.isEmpty(product.getImage())) {
							// Keeps only the text before the first "@" in the URL; zero-priced
							// items get the gift placeholder and the others the list placeholder.
							String imageUrl = ImageUrlFactory.notify(product.getImage(), 1);

							if (product.getJalsalia_price() == 0.0d) {
								GlideUtils.loadImage(this, img, imageUrl.split("@")[0], R.drawable.new_order_gift_df);
							} else {
								GlideUtils.loadImage(this, img, imageUrl.split("@")[0], R.drawable.default_image_list);
							}
						} else {
							GlideUtils.loadImage(this, img, "", R.drawable.default_image_list);
						}
						num += product.getNum();
						// The last row hides its divider.
						if (i == size - 1) {
							view.findViewById(R.id.devider).setVisibility(View.GONE);
						}
						// Accumulates quantity times unit price: 2 pieces at 59.0 plus a free gift
						// give 118.0, which becomes paytotal.
						pay += product.getNum() * product.getJalsalia_price();

						view.setOnClickListener(new OrderOnClickListener(OrderPrepayDetailActivity.this, orderResult.getChannel(), product.getBrand_id(), product
								.getProduct_id(), product.getFlash_purchase(), product.getJalsalia_price()));

						this.product.addView(view);
					}
				}
				this.paytotal = pay;
				this.setPriceInfo();
				pay_type_name.setText(orderResult.getPay_type_name());
				String status_name;
				// The list-supplied order, when present, decides both the status name and the
				// status code below, even after a reload.
				if (order_fromList != null) {
					status_name = order_fromList.getOrder_status_name();
				} else {
					status_name = orderResult.getOrder_status_name();
				}
				status_info.setText(status_name);
				String total_money = getString(R.string.format_money, orderResult.getMoney());
				pay_total2.setText(total_money);
				String fav = getString(R.string.format_money, orderResult.getCarriage());
				ex_fav_money2.setText(fav);
				orderButton.setVisibility(View.VISIBLE);
				int status;
				if (order_fromList != null) {
					status = order_fromList.getOrder_status();
				} else {
					status = orderResult.getOrder_status();
				}
				// Status 1 starts the countdown; any running timer is stopped first so repeated
				// loads never run two Timers against the same resttime.
				if (status == 1) {
					stopTimerReciprocal();
					recipro = new ReciprocalHandler();
					timer = new Timer();
					task = new TimerTask() {

						@Override
						public void run() {
							// Runs on the Timer thread once per second, first after one second;
							// each tick subtracts a second and posts either the new "mm:ss" text
							// or the time-up message.
							resttime -= 1000l;
							Message msg = Message.obtain();
							if (resttime > 0l) {
								msg.what = R.id.reciprocal;
								msg.obj = getReciprocalTips(resttime);
							} else {
								msg.what = R.id.pay;
							}
							recipro.sendMessage(msg);
						}
					};
					timer.schedule(task, 1000l, 1000l);
				} else {
					setCancelStatus();
				}
			} else {
				orderButton.setVisibility(View.GONE);
			}

			// Status 10 on the list-supplied order hides the cancel button even after the branch
			// above made it visible.
			if (order_fromList != null && order_fromList.getOrder_status() == 10) {
				orderButton.setVisibility(View.GONE);
			}
			break;
		case ACTION_PAY:
			if (data != null) {
				OrderResult repay = (OrderResult) data;
				MyLog.error(OrderPrepayDetailActivity.class, "" + repay.getOrder_status());
				// Only order type 0 opens the payment response screen, which receives the loaded
				// detail order rather than the repay result.
				if (repay.getOrder_type() == 0) {
					Intent intent = new Intent(this, PaymentResponseActivity.class);
					intent.putExtra("PAYMENT_ORDERRESULT", orderResult);
					intent.putExtra("PAYMENT_FROM", 2);
					startActivity(intent);
				} else {
					ToastUtils.show(getActivity(), getResources().getString(R.string.OrderRepayTASKException));
				}
			} else {
				TipsDialog.show(this, "重新支付失败！");
			}
			break;
		}
	}

	private void setPriceInfo() {
		// Walks every row of the price table and picks its amount by row id; each row's second
		// child is the amount text. Rows with a zero amount are hidden except pay_total and
		// carriage, so free shipping still prints a zero. Rows whose ids are not listed get 0 and
		// are hidden.
		ViewGroup price_table = (ViewGroup) findViewById(R.id.price_table);
		double price;
		ViewGroup price_item;
		for (int i = 0; i < price_table.getChildCount(); ++i) {
			boolean isFavourableMoney = false;
			price_item = (ViewGroup) price_table.getChildAt(i);
			price = 0;
			switch (price_item.getId()) {
			case R.id.pay_total:
				price = paytotal;
				break;
			case R.id.favourable_money:
				price = orderResult.getFavourable_money();
				isFavourableMoney = true;
				break;
			case R.id.carriage:
				price = orderResult.getCarriage();
				break;
			case R.id.ex_fav_money:
				if (orderResult.getEx_fav_money() != null) {
					price = Double.parseDouble(orderResult.getEx_fav_money());
				}
				break;
			case R.id.wallet_money:
				if (orderResult.getSurplus() != null) {
					price = Double.parseDouble(orderResult.getSurplus());
				}
				break;
			case R.id.order_total:
				price = orderResult.getMoney();
				break;
			}
			if (price == 0 && price_item.getId() != R.id.pay_total && price_item.getId() != R.id.carriage) {
				price_item.setVisibility(View.GONE);
			} else {
				// The favourable discount uses the second money format; all other rows use the
				// first.
				if (isFavourableMoney) {
					((TextView) price_item.getChildAt(1)).setText(getString(R.string.format_money2, price));
				} else {
					((TextView) price_item.getChildAt(1)).setText(getString(R.string.format_money, price));
				}
			}
		}
	}

	@Override
	public void onException(int action, Exception mException, Object... params) {
		SimpleProgressDialog.dismiss();
		switch (action) {
		// Only detail-load failures get a fail view, and its kind is chosen by the cause of the
		// wrapped exception; any other cause or action leaves the screen as it is.
		case ACTION_DETAIL:
			final int actionDetail = action;
			Throwable exception = mException.getCause();
			if (exception instanceof NotConnectionException) {
				EventBus.getDefault().post(new Events.SetFailViewEvent(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Retrying reruns the detail action, so onConnection reloads the order
						// held in the static mSn.
						onClickRefreshMethod(v.getId(), actionDetail);
					}
				}, loadFailView, 1));
			} else if (exception instanceof NetworkErrorException) {
				EventBus.getDefault().post(new Events.SetFailViewEvent(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onClickRefreshMethod(v.getId(), actionDetail);
					}
				}, loadFailView, 3));
			} else if (exception instanceof ServerErrorlException) {
				EventBus.getDefault().post(new Events.SetFailViewEvent(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onClickRefreshMethod(v.getId(), actionDetail);
					}
				}, loadFailView, 2));
			}
			break;
		}

	}

	/**
	 * 取消订单
	 */
	private void cancelOrder() {
		// Orders with a status above 1 get a different confirmation text, and that dialog also
		// toasts when offline; in both dialogs the right button declines and is only tracked,
		// while the other button shows progress and starts the cancel.
		TrackingHelper.trackButton("订单取消操作");
		if (orderResult != null) {
			if (orderResult.getOrder_status() > 1) {
				DialogViewer dialogViewer = new DialogViewer(this, getResources().getString(R.string.cancelPrePayOrderDialog2), getString(R.string.yes),
						getString(R.string.no), new DialogListener() {
							public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
								if (!Utils.isNetworkAvailable(getActivity())) {
									ToastUtils.show(getActivity(), getString(R.string.tips_networkerror));
								}
								if (isRightButtonClick) {
									CpEvent.trig(Cp.event.active_user_order_detail_cancel_not, mSn);
								} else {
									SimpleProgressDialog.show(OrderPrepayDetailActivity.this);
									// The tracking event is created once and reused; it is started
									// here and ended when the cancel result is handled.
									if (cancelOrderCpEvent == null) {
										cancelOrderCpEvent = new CpEvent(Cp.event.active_user_order_detail_cancel_ok);
									}
									CpEvent.start(cancelOrderCpEvent);
									async(ACTION_CANCEL);
								}
							}
						});
				dialogViewer.show();
			} else {
				DialogViewer dialogViewer = new DialogViewer(this, getResources().getString(R.string.cancelPrePayOrderDialog), getString(R.string.yes),
						getString(R.string.no), new DialogListener() {
							public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
								if (isRightButtonClick) {
									CpEvent.trig(Cp.event.active_user_order_detail_cancel_not, mSn);
								} else {
									SimpleProgressDialog.show(OrderPrepayDetailActivity.this);
									if (cancelOrderCpEvent == null) {
										cancelOrderCpEvent = new CpEvent(Cp.event.active_user_order_detail_cancel_ok);
									}
									CpEvent.start(cancelOrderCpEvent);
									async(ACTION_CANCEL);
								}
							}
						});
				dialogViewer.show();
			}

		}
	}

	/**
	 * 重新支付
	 */
	private void repay() {
		TrackingHelper.trackButton("订单重新支付");
		// Confirming with the right button sends the pay action through updateOrder.
		DialogViewer dialogViewer = new DialogViewer(this, "请问是否重新支付 " + orderResult.getOrder_sn() + " ？", new DialogListener() {
			public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
				if (isRightButtonClick) {
					updateOrder();
				}
			}
		});
		dialogViewer.show();
	}

	private void updateOrder() {
		async(ACTION_PAY);

	}

	private void updateAddress() {
		AddressResult sessionAddress = PreferencesUtils.getSessionAddress(this);
		Intent intent = new Intent(this, AddressListActivity.class);
		// Preselects the session address when one exists; the address list is opened with request
		// code 11.
		if (!Utils.isNull(sessionAddress)) {
			intent.putExtra("address_id", sessionAddress.getAddress_id());
		}
		startActivityForResult(intent, 11);
	}

	/**
	 * 目前所有支付方式均支持
	 */
	private boolean isSupportedPaytype(int paytype) {
		// Every pay type counts as supported, so the else branch in onClick is reached only when
		// no order has loaded.
		return true;
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		case R.id.btn_back:
			goBackPreActivity(false);
			break;
		case R.id.orderButton:
			cancelOrder();
			// Tracked right after the dialog is shown, before the user confirms or declines.
			CpEvent.trig("active_user_order_detail_cancel", orderResult.getOrder_sn());
			break;
		case R.id.pay:
			// Being offline only shows a toast; the pay request still goes ahead.
			if (!Utils.isNetworkAvailable(this)) {
				ToastUtils.show(getActivity(), getString(R.string.tips_networkerror));
			}
			if (orderResult != null && isSupportedPaytype(orderResult.getPay_type())) {
				updateOrder();
				CpEvent.trig("active_user_order_detail_pay", orderResult.getOrder_sn());
			} else {
				ToastUtils.show(this, "抱歉, 移动端暂不支持该支付方式, 请到网站进行支付");
				CpEvent.trig("active_user_order_detail_pay", orderResult == null ? null : orderResult.getOrder_sn(), false);
			}
		}
	}

	private void goBackPreActivity(boolean isBackAccount) {
		// Coming from the account screen (order_sum given) returns to the user center; otherwise
		// the caller receives RESULT_OK with a refresh flag. The boolean argument doesn't change
		// either path.
		if (preorder_sum >= 0) {
			goMyCenter();
			finish();
		} else {
			Intent intent = new Intent().putExtra("Refresh", "REFRESH");
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key's down event is consumed and routed through goBackPreActivity so the caller
		// gets the refresh result; every other key returns false without reaching super.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				goBackPreActivity(false);
				return true;
			}
		}
		return false;
	}

}
