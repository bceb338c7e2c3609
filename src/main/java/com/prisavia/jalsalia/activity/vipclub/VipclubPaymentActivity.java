/*
 * Runs the checkout screen for the cart items passed in the intent. It loads freight rules in the
 * background, works out the displayed total, and collects an address, delivery time, payment type,
 * invoice and a voucher or gift card from child activities. Those activities report back through
 * onActivityResult by result code. Submitting validates those choices and asks for confirmation.
 * For cash on delivery it first checks the area, then submits through the
 * Connection/onConnection/onProcessData action codes and branches on pay_type to Alipay, UPOMP,
 * IVR, card payment or immediate success. A cart countdown receiver, registered according to flgs,
 * ticks the timer and sends the user home on expiry.
 */
package com.prisavia.jalsalia.activity.vipclub;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.common.Config;
import com.jalsalia.sdk.middleware.model.AddressResult;
import com.jalsalia.sdk.middleware.model.FavourablesListResult;
import com.ralvevo.jalsalia.manage.model.FreightResult;
import com.jalsalia.sdk.middleware.model.GiftsListResult;
import com.jalsalia.sdk.middleware.model.OrderSubmitResult;
import com.jalsalia.sdk.middleware.model.purchase.CartResult;
import com.ralvevo.jalsalia.manage.notification.TrackingHelper;
import com.ralvevo.jalsalia.manage.receiver.VipclubCartReceiver;
import com.ralvevo.jalsalia.manage.receiver.JalsaliaCartReceiver;
import com.ralvevo.jalsalia.manage.service.AreadeliveryService;
import com.ralvevo.jalsalia.manage.service.FreightService;
import com.ralvevo.jalsalia.manage.service.OrderService;
import com.ralvevo.jalsalia.util.AlipayUtils;
import com.jalsalia.sdk.util.MyLog;
import com.ralvevo.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.StringHelper;
import com.ralvevo.jalsalia.util.UpompAsyncTask;
import com.prisavia.jalsalia.util.Utils;
import com.synerel.sdk.cart.common.view.NoScrollListView;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.ralvevo.jalsalia.view.ToastManager;
import com.ralvevo.jalsalia.view.adapter.BuyProductListAdapter;
import com.mobclick.android.MobclickAgent;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.AddressActivity;
import com.prisavia.jalsalia.activity.DeliveryTimeActivity;
import com.prisavia.jalsalia.activity.FavourablesActivity;
import com.prisavia.jalsalia.activity.GiftsActivity;
import com.prisavia.jalsalia.activity.IVRofActivity;
import com.prisavia.jalsalia.activity.InvoiceActivity;
import com.prisavia.jalsalia.activity.OrderListActivity;
import com.prisavia.jalsalia.activity.PaymentPaywayActivity;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.brilavia.third.InitInfo;
import com.brilavia.ui.MyMainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Receives cart countdown callbacks (timeTick, timeOver) from whichever receiver showDownTime
 * registers, and the Alipay success callback (payCallSuceed).
 */
public class VipclubPaymentActivity extends BaseActivity implements
		View.OnClickListener, JalsaliaCartReceiver.IJalsaliaCartTime,
		VipclubCartReceiver.IVipclubCartTime, AlipayUtils.PayCallBack {
	/**
	 * These are compared against resultCode, not requestCode, in onActivityResult, so each child
	 * activity must finish with one of these exact values for its result to be read.
	 */
	public static final int RESULT_PAY = 33;
	public static final int RESULT_TIME = 22;
	public static final int RESULT_ADDRESS = 11;

	public static final int RESULT_INVOICE = 44;
	public static final int RESULT_FAVOURABLE = 55;
	public static final int RESULT_GIFTS = 57;
	public static final int RESULT_ORDERLIST_ROOBACK = 66;
	public static final int IVR = 88;
	public static final int CNP = 77;

	private RelativeLayout address_list, layout_delivery, layout_pay,
			pay_ment_submit;
	private LinearLayout layout_favourable, layout_invoice, layout_gifts;
	/**
	 * True for market position 1 and false otherwise; it selects the cart receiver, the analytics
	 * segment and whether the voucher and gift rows are shown.
	 */
	private boolean flgs;
	private Button invoice_btn, mUserFavBtn, mGiftstn, mPaySettleBtn;
	private TextView text_time, text_invoice, tv_pay_type, downtime, price_all,
			price_more, total_price, fav_price, pay_item_title,
			pay_item_gifts, pay_yunfei;
	private ArrayList<CartResult> mBagList;
	private AddressResult sessionAddress;
	private String addressId = "";
	/**
	 * Cart total in whole units from the intent, default 0; the free-shipping branch of
	 * getVSCarriage writes a deduction back into it, so later voucher and gift math starts from
	 * the reduced value.
	 */
	private int mCartPrice;
	/**
	 * Shared by the voucher and the gift card, so only one discount id is sent with the order;
	 * cancelling either one clears it.
	 */
	private String favourable_id = "";
	private String invoice = "";
	/**
	 * Set when a voucher or gift card is applied; getVSCarriage reads it to skip the bulk
	 * deduction and then clears it.
	 */
	private String giftmoney;
	/**
	 * Order number kept after an Alipay submit, so a second tap on submit re-launches Alipay for
	 * the same order instead of creating a new one; payCallSuceed clears it.
	 */
	private String orderId;

	private final int SHTIME_1 = 1;
	private final int SHTIME_2 = 2;
	private final int SHTIME_3 = 3;
	/**
	 * 0 means no delivery time chosen, which checkSubmitOrder rejects; onActivityResult sets it to
	 * 1, 2 or 3.
	 */
	private Integer transport_day = 0;

	private NoScrollListView buy_product_list;
	private BuyProductListAdapter buyProductListAdapter;
	private int productCount;
	/**
	 * Payment codes sent to the server as pay_type and used to branch in submitOrderStatus and
	 * insertUmeng.
	 */
	private final int KEY_COD = 8;
	private final int KEY_IVR = 28;
	private final int KEY_CNP = 29;
	private final int KEY_ALIPAY = 33;
	private final int KEY_UPOMP = 48;// 银联
	/**
	 * 0 means no payment type chosen yet; checkSubmitOrder blocks submission until
	 * onActivityResult maps a page type to a KEY_ value.
	 */
	private Integer pay_type = 0;
	private final int SUBMITORDER = 5;
	private String user_token = "";
	private final int SUBMIT_SUCEED = 12;
	/**
	 * Freight shown in totals; it starts at 10 until getVSCarriage sets it to 0 or to the server's
	 * carriage.
	 */
	private int yunfei = 10;
	/**
	 * Created during construction on the main thread, so SUBMIT_SUCEED runs analytics, cart
	 * clearing, the toast and home navigation on the UI thread for both the COD branch and the
	 * Alipay callback.
	 */
	private Handler mHadnHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case SUBMIT_SUCEED:
				insertUmeng();
				clearBag();
				ToastManager.show(VipclubPaymentActivity.this,
						getString(R.string.pay_success));
				showHomeView();
				break;
			}
		}
	};
	/**
	 * Action code for the cash-on-delivery area check, handled in onConnection and onProcessData
	 * next to SUBMITORDER.
	 */
	private final int CHECK_PAYTYPE = 22;
	/**
	 * Voucher and gift card exclude each other: onClick refuses to open one picker while the other
	 * flag is set.
	 */
	private boolean isSelectfavourable = false;
	private boolean isSelectgifts = false;
	private ProgressBar MyProgressBar;
	private TextView mShowAddress;
	private String price_sum;
	private JalsaliaCartReceiver jalsaliaReceiver;
	private VipclubCartReceiver vipclubReceiver;

	/**
	 * Views must exist before listeners are attached; showDownTime runs last because it depends on
	 * flgs, which initView sets.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_payment);
		initView();
		initListener();
		initUser();
		showDownTime();// 监听这是否过期，过期让其退出页面。
	}

	private void initView() {
		// Any position other than 1 or 2 leaves flgs at its default false.
		switch (BaseApplication.JALSALIA_POSITION) {
		case 1:// 特卖会
			flgs = true;
			break;
		case 2:// 爱丽奢
			flgs = false;
			break;
		}

		// The total shows this raw price until the freight task finishes and may replace it.
		mCartPrice = getIntent().getIntExtra("cartPrice", 0);

		price_all = (TextView) findViewById(R.id.price_all);
		price_all.setVisibility(View.GONE);// 总计一开始为零，
		price_more = (TextView) findViewById(R.id.price_more);
		pay_yunfei = (TextView) findViewById(R.id.yunfei_price);
		total_price = (TextView) findViewById(R.id.total_price);
		fav_price = (TextView) findViewById(R.id.fav_price);
		pay_item_title = (TextView) findViewById(R.id.text_favorables);
		mShowAddress = (TextView) findViewById(R.id.text_address);
		address_list = (RelativeLayout) findViewById(R.id.address_list);
		layout_delivery = (RelativeLayout) findViewById(R.id.layout_deliverys);
		layout_pay = (RelativeLayout) findViewById(R.id.layout_pay);
		layout_invoice = (LinearLayout) findViewById(R.id.layout_invoice);
		pay_ment_submit = (RelativeLayout) findViewById(R.id.pay_ment_submit);
		layout_favourable = (LinearLayout) findViewById(R.id.layout_favourable);
		layout_gifts = (LinearLayout) findViewById(R.id.layout_gifts);
		pay_item_gifts = (TextView) findViewById(R.id.text_gifts);
		downtime = (TextView) findViewById(R.id.dwon_time);
		tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
		text_time = (TextView) findViewById(R.id.text_time);
		text_invoice = (TextView) findViewById(R.id.text_invoice);
		buy_product_list = (NoScrollListView) findViewById(R.id.buy_product_list);
		invoice_btn = (Button) findViewById(R.id.invoice_btn);
		invoice_btn.setVisibility(View.GONE);
		mUserFavBtn = (Button) findViewById(R.id.favourable_btn);
		mGiftstn = (Button) findViewById(R.id.gifts_btn);
		mUserFavBtn.setVisibility(View.GONE);
		mGiftstn.setVisibility(View.GONE);
		
		MyProgressBar = (ProgressBar) findViewById(R.id.MyProgressBar);

		total_price.setText(mCartPrice + "");
		// Voucher and gift card rows exist only for the flgs segment.
		if (!flgs) {
			layout_favourable.setVisibility(View.GONE);
			layout_gifts.setVisibility(View.GONE);
		}
		// The freight task is started here, before initListener; its onPostExecute runs after
		// onCreate returns, so the setClickable(false) below always comes first and the later true
		// wins.
		getBagList();
		getToatalPrice(false);
	}

	/**
	 * An empty token is sent for users who are not logged in.
	 */
	private void initUser() {
		if (PreferencesUtils.isLogin(this)) {
			user_token = PreferencesUtils.getUserToken(this);
		} else {
			user_token = "";
		}
	}

	/**
	 * Sends one payment-type event for a known pay_type, then the success, segment and warehouse
	 * events; an unknown pay_type skips only the first event.
	 */
	public void insertUmeng() {
		switch (pay_type.intValue()) {
		case KEY_COD:
			MobclickAgent.onEvent(this, "event_PaymentType", "HDFK");// 货到付款
			break;
		case KEY_IVR:
			MobclickAgent.onEvent(this, "event_PaymentType", "IVR");
			break;
		case KEY_CNP:
			MobclickAgent.onEvent(this, "event_PaymentType", "XYK");
			break;
		case KEY_ALIPAY:
			MobclickAgent.onEvent(this, "event_PaymentType", "ALIPAY");// 支付宝
			break;
		case KEY_UPOMP:
			MobclickAgent.onEvent(this, "event_PaymentType", "UPOMP");// 银联
			break;
		}
		MobclickAgent.onEvent(this, "event_success");
		if (flgs) {
			MobclickAgent.onEvent(this, "event_success_3", "特卖会");
		} else
			MobclickAgent.onEvent(this, "event_success_3", "爱丽奢");

		MobclickAgent.onEvent(this, "event_Warehouse",
				BaseApplication.WAREHOUSE_KEY);// 仓库

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Tracking failures are logged and swallowed so they cannot stop the activity from
		// resuming.
		try {
			MobclickAgent.onResume(this);
			TrackingHelper.startActivity(this);
			TrackingHelper.trackOtherPage(getClass().getName(), "特卖会ANDROID客户端", getClass().getName());
			TrackingHelper.configureAppMeasurement(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Mirrors onResume's analytics start with a stop, with the same exception guard.
	 */
	protected void onPause() {
		super.onPause();
		try {
			MobclickAgent.onPause(this);
			TrackingHelper.stopActivity(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * MyMainActivity exposes a static result flag; when it is true on return here, the flag is
	 * reset first so the submitted-order dialog shows only once.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (MyMainActivity.getResultState() == true) {
			MyMainActivity.setResultState(false);
			submitSuceedDialog();
		}
	}

	/**
	 * "Continue shopping" goes home; "view orders" opens the order list, which must finish with
	 * RESULT_ORDERLIST_ROOBACK so onActivityResult sends the user home.
	 */
	private void submitSuceedDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout logoutLayout = (LinearLayout) inflater.inflate(
				R.layout.submit_dialog, null);
		final Dialog logoutDialog = new Dialog(this,
				R.style.dialog);
		logoutDialog.show();
		Window signout_window = logoutDialog.getWindow();
		signout_window.setContentView(logoutLayout);

		TextView textView = (TextView) logoutDialog
				.findViewById(R.id.textView);
		Button finish = (Button) logoutDialog
				.findViewById(R.id.ok);
		Button cancel = (Button) logoutDialog
				.findViewById(R.id.cancel);

		textView.setText("订单已提交！");
		finish.setText("继续购物");
		cancel.setText("查看订单");
		finish.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				logoutDialog.dismiss();
				showHomeView();
			}
		});
		cancel.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				logoutDialog.cancel();
				Intent intent = new Intent(VipclubPaymentActivity.this,
						OrderListActivity.class);
				intent.putExtra("paymentsuccend", "paymentsuccend");
				startActivityForResult(intent, RESULT_ORDERLIST_ROOBACK);
			}
		});
	}

	/** 初始化 */
	private void initListener() {
		// The submit row is disabled until getVSCarriage has loaded freight successfully.
		address_list.setOnClickListener(this);
		layout_delivery.setOnClickListener(this);
		layout_pay.setOnClickListener(this);
		layout_invoice.setOnClickListener(this);
		invoice_btn.setOnClickListener(this);
		mUserFavBtn.setOnClickListener(this);
		mGiftstn.setOnClickListener(this);
		pay_ment_submit.setOnClickListener(this);
		pay_ment_submit.setClickable(false);// 运费加载完之前不可点击。
		layout_favourable.setOnClickListener(this);
		layout_gifts.setOnClickListener(this);
	}

	/**
	 * The parameter shadows the field flgs and is passed to getVSCarriage, whose constructor
	 * ignores it; hides the total and shows the spinner until the freight result arrives, and
	 * resets the shown discount to 0.0.
	 */
	private void getToatalPrice(boolean flgs) {
		price_all.setVisibility(View.GONE);// 把隐藏.
		MyProgressBar.setVisibility(View.VISIBLE);// 显示自定义的view

		fav_price.setText("0.0");// 如果选择了优惠券以后在回来订单里。
		new getVSCarriage(flgs).execute("");// 获取运费.
	}

	/**
	 * Registers exactly one receiver for the segment's cart action, creating it lazily;
	 * uninRegister must see the same flgs to unregister the matching one.
	 */
	public void showDownTime() {
		if (flgs) {// 特卖会
			if (jalsaliaReceiver == null) {
				jalsaliaReceiver = new JalsaliaCartReceiver(this);
			}
			IntentFilter myIntentFilter = new IntentFilter();
			myIntentFilter.addAction(JalsaliaCartReceiver.ACTION);
			registerReceiver(jalsaliaReceiver, myIntentFilter);

		} else {// 爱丽奢
			if (vipclubReceiver == null) {
				vipclubReceiver = new VipclubCartReceiver(this);
			}
			IntentFilter myIntentFilter = new IntentFilter();
			myIntentFilter.addAction(VipclubCartReceiver.ACTION);
			registerReceiver(vipclubReceiver, myIntentFilter);
		}
	}

	/**
	 * Called from onDestroy; it unregisters only the receiver for the current flgs, which matches
	 * the one showDownTime registered.
	 */
	public void uninRegister() {
		if (flgs) {// 特卖会
			if (jalsaliaReceiver != null) {
				unregisterReceiver(jalsaliaReceiver);
			}
		} else {// 爱丽奢
			if (vipclubReceiver != null)
				unregisterReceiver(vipclubReceiver);
		}
	}

	/**
	 * The adapter is only created for a non-empty list; an absent or empty extra leaves the
	 * product list without an adapter and productCount at 0 or its default.
	 */
	private void getBagList() {
		Intent intent = getIntent();
		if (intent
				.getParcelableArrayListExtra("BagList") != null) {
			mBagList = intent.getParcelableArrayListExtra("BagList");// 购物车
		}
		if (mBagList != null) {
			productCount = mBagList.size();
			if (productCount > 0) {
				buyProductListAdapter = new BuyProductListAdapter(this,
						mBagList);
				buy_product_list.setAdapter(buyProductListAdapter);
				buyProductListAdapter.notifyDataSetChanged();
				buy_product_list.setHaveScrollbar(false);
			}
		}
	}

	/**
	 * Shows a progress dialog and hands the action code to async; onProcessData and onException
	 * both dismiss that dialog and switch on the same codes.
	 */
	public void Connection(int type) {
		// 处理连接
		SimpleProgressDialog.show(VipclubPaymentActivity.this);
		async(type, new Object[0]);
	}

	/**
	 * Both actions read sessionAddress, which checkSubmitOrder has already required to be non-null
	 * before the confirm dialog can start them.
	 */
	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		Object result = null;
		switch (action) {
		// The order is sent with the token, the shared discount id, the address, the invoice title
		// and the delivery and payment codes as strings, for example transport_day 2 and pay_type
		// 8 become "2" and "8".
		case SUBMITORDER:
			OrderService orderSer = new OrderService();
			OrderSubmitResult or = orderSer.submitOrders(user_token,
					favourable_id, sessionAddress.getAddress_id(), invoice, ""
							+ transport_day, "" + pay_type);
			result = or;
			break;
		case CHECK_PAYTYPE:
			AreadeliveryService server = new AreadeliveryService();
			result = server.checkAreadelivery(sessionAddress.getArea_id());
			break;
		}
		return result;
	}

	/**
	 * CHECK_PAYTYPE chains into SUBMITORDER, so a cash-on-delivery order makes two round trips; a
	 * null check result just closes the dialog with no message.
	 */
	@Override
	public void onProcessData(int action, Object data, Object... params) {
		SimpleProgressDialog.dismiss();
		switch (action) {
		case SUBMITORDER:
			// Errors as well as exceptions from the payment branches are caught so a failed
			// payment launch shows a toast instead of crashing.
			try {
				submitOrderStatus((OrderSubmitResult) data);
			} catch (Error e) {
				e.printStackTrace();
				ToastManager
						.show(VipclubPaymentActivity.this,
								getString(R.string.pay_error) + e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				ToastManager
						.show(VipclubPaymentActivity.this,
								getString(R.string.pay_error) + e.getMessage());
			}
			break;
		case CHECK_PAYTYPE:
			if (!Utils.isNull(data)) {
				boolean flgs = (Boolean) data;
				if (!flgs) {// 如果不可以配送。
					ToastManager.show(this, false, "该地区不支持货到付款");
				} else {
					Connection(SUBMITORDER);
				}
			}
			break;
		}
	}

	/**
	 * Only a failed submit is reported; a failed area check only closes the progress dialog.
	 */
	@Override
	public void onException(int action, Exception exception, Object... params) {
		SimpleProgressDialog.dismiss();
		switch (action) {
		case SUBMITORDER:
			ToastManager.show(VipclubPaymentActivity.this,
					getString(R.string.pay_error) + exception.getMessage());
			break;
		}
	}

	/**
	 * On confirm, cash on delivery runs the area check first, which then submits; all other types
	 * submit directly.
	 */
	private void showSubimtOrderDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout logoutLayout = (LinearLayout) inflater.inflate(
				R.layout.submit_dialog, null);
		final Dialog logoutDialog = new Dialog(this,
				R.style.dialog);
		logoutDialog.show();
		Window signout_window = logoutDialog.getWindow();
		signout_window.setContentView(logoutLayout);

		TextView textView = (TextView) logoutDialog
				.findViewById(R.id.textView);
		Button finish = (Button) logoutDialog
				.findViewById(R.id.ok);
		Button cancel = (Button) logoutDialog
				.findViewById(R.id.cancel);

		textView.setText("请提交订单？");
		finish.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pay_type == KEY_COD) {// 如果选择的是货到付款，那么我要去监测一下货到付款是否可以用。
					Connection(CHECK_PAYTYPE);
					MobclickAgent.onEvent(VipclubPaymentActivity.this,
							"event_subOrder");
				} else {
					Connection(SUBMITORDER);
				}

				if (flgs) {
					MobclickAgent.onEvent(VipclubPaymentActivity.this,
							"event_subOrder_3", "特卖会");
				} else
					MobclickAgent.onEvent(VipclubPaymentActivity.this,
							"event_subOrder_3", "爱丽奢");
				logoutDialog.cancel();
			}
		});
		cancel.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				logoutDialog.cancel();
			}
		});
	}

	/**
	 * A null result does nothing, and an unknown pay_type falls through to default with no
	 * feedback.
	 */
	private void submitOrderStatus(OrderSubmitResult or) {
		if (or != null) {
			switch (pay_type) {
			case KEY_ALIPAY:// 支付宝
				try {
					// The order number is kept so the submit button can retry Alipay for this
					// order; a launch failure shows a toast and calls startBagTaskService.
					orderId = or.getOrder_sn();
					AlipayUtils alipay = new AlipayUtils(this);
					alipay.setPayCallBack(this);
					alipay.startAlipay(orderId);
				} catch (Exception e) {
					ToastManager.show(this, getString(R.string.pay_error)
							+ e.getMessage());
					startBagTaskService();
				} catch (Error er) {
					ToastManager.show(this, getString(R.string.pay_error)
							+ er.getMessage());
					startBagTaskService();
				}
				break;
			case KEY_COD:// 货到付款
				// Cash on delivery needs no further payment step, so success is posted to the
				// handler at once.
				orderId = or.getOrder_sn();// 获取订单
				startBagTaskService();
				Message msg = mHadnHandler.obtainMessage();
				msg.obj = getString(R.string.pay_success);
				msg.what = SUBMIT_SUCEED;
				mHadnHandler.sendMessage(msg);
				break;
			case KEY_UPOMP:// 银联支付
				// UPOMP is started with the order number and the money as strings.
				String orderID = or.getOrder_sn();
				String orderMoney = String.valueOf(or.getMoney());
				new UpompAsyncTask(this).execute(new String[] { orderID,
						orderMoney });
				break;
			case KEY_IVR:// IVR
				ivr(or);// 语音电话

				break;
			case KEY_CNP:// 信用卡
				cnp(or);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The bag is cleared as soon as IVR starts; when IVRofActivity returns result code IVR,
	 * onActivityResult clears it again and goes home.
	 */
	private void ivr(OrderSubmitResult orderSubmitResult) {
		Intent intent = new Intent();
		intent.setClass(VipclubPaymentActivity.this, IVRofActivity.class);
		intent.putExtra("OrderSnofIvr", orderSubmitResult.getOrder_sn());
		intent.putExtra("OrderMoneyofIvr", orderSubmitResult.getMoney());
		startActivityForResult(intent, IVR);

		clearBag();
	}

	/**
	 * Returns without starting payment when the bag is null or empty.
	 */
	private void cnp(OrderSubmitResult orderSubmitResult) {
		if (mBagList == null || mBagList.isEmpty()) {
			return;
		}
		StringBuffer names = new StringBuffer();
		int num = 0;
		for (CartResult cr : mBagList) {
			names.append(cr.getProduct_name()).append(" ");
			// Quantities are strings parsed per item, so a non-numeric quantity throws here.
			num += Integer.valueOf(cr.getNum());
		}

		String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// The unit price is (money minus carriage) divided by the total quantity; for example
		// money 300, carriage 10 and two items of quantity 1 give 290 / 2, i.e. 145. A total
		// quantity of 0 would divide by zero.
		InitInfo info = new InitInfo("示例商城", names + "",
				(orderSubmitResult.getMoney() - Integer.valueOf(orderSubmitResult
						.getCarriage())) / num + "", num + "",
				orderSubmitResult.getMoney() + "", date,
				orderSubmitResult.getOrder_sn());

		// showHomeView is called both before and after the payment object is created.
		showHomeView();
		new MyMainActivity(this,
				OrderListActivity.class, mPaySettleBtn, info, "YOUR_MERCHANT_ID",
				"https://mobile.99bill.com/payment", 443,
				MyMainActivity.PRODUCT);

		MyMainActivity.getResultState();
		clearBag();
		showHomeView();

	}

	@Override
	protected void onDisplay(String tabName, Activity callActivity,
			Object... params) {
		setTitleMenuAll();
	}

	/**
	 * The receiver is unregistered and the adapter released so the destroyed activity is not kept
	 * by either.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		uninRegister();
		if (!Utils.isNull(buyProductListAdapter)) {
			buyProductListAdapter.desotry();// 防止内存泄露
		}

		if (mBagList != null && mBagList.size() > 0) {
			mBagList.clear();
		}

	}

	@Override
	protected void onLeave(String tabName, Activity callActivity,
			Object... params) {

	}

	/**
	 * Address, delivery time, invoice, payment type, voucher and gift card each open a child
	 * activity; the cancel buttons reset their part locally.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_pay:// 支付方式
			// The payment page receives the address id, so choosing a payment type requires an
			// address first.
			if (!Utils.isNull(sessionAddress)) {
				Intent intent = new Intent(this, PaymentPaywayActivity.class);
				intent.putExtra("mCartPrice", mCartPrice);
				intent.putExtra("address_id", sessionAddress.getAddress_id());
				startActivityForResult(intent, RESULT_PAY);
			} else {
				ToastManager.show(this, false, "请先选择收货地址");
			}
			break;

		case R.id.address_list:// 配送地址
			Intent intent = new Intent(this, AddressActivity.class);
			intent.putExtra("action", "action");
			startActivityForResult(intent, RESULT_ADDRESS);
			break;

		case R.id.layout_invoice:// 发票
			Intent invoiceIntent = new Intent(this, InvoiceActivity.class);
			startActivityForResult(invoiceIntent, RESULT_INVOICE);
			break;
		case R.id.invoice_btn:
			invoice = "";
			invoice_btn.setVisibility(View.GONE);
			text_invoice.setText(getResources().getString(
					R.string.text_if_need));
			break;
		case R.id.pay_ment_submit:
			// A stored order number means an Alipay order already exists, so Alipay is re-launched
			// for it and no new order is submitted.
			if (orderId != null && !orderId.equals("")) {
				AlipayUtils alipay = new AlipayUtils(this);
				alipay.setPayCallBack(this);
				alipay.startAlipay(orderId);
				MobclickAgent.onEvent(this, "event_subOrder");
				if (flgs) {
					MobclickAgent.onEvent(this, "event_subOrder_3", "特卖会");
				} else
					MobclickAgent.onEvent(this, "event_subOrder_3", "爱丽奢");
			} else {
				checkSubmitOrder();
			}

			break;
		case R.id.layout_deliverys:// 送货时间
			Intent timeIntent = new Intent(this, DeliveryTimeActivity.class);
			startActivityForResult(timeIntent, RESULT_TIME);
			break;
		case R.id.layout_favourable:// 用户优惠
			if (!isSelectgifts) {
				Intent favIntent = new Intent(this, FavourablesActivity.class);
				favIntent.putExtra("status", "status");
				startActivityForResult(favIntent, RESULT_FAVOURABLE);
			} else {
				ToastManager.show(this, false, "代金卷和礼品卡不能同时使用!");
			}
			break;
		case R.id.favourable_btn:
			// Clears the voucher's id, flag and displayed amount, then reloads freight so the
			// total is recomputed without it.
			isSelectfavourable = false;// 代金卷不能用了。
			mUserFavBtn.setText(getString(R.string.pay_ok_fav));
			mUserFavBtn.setVisibility(View.GONE);
			pay_item_title.setText("点击选择代金券");
			favourable_id = "";
			fav_price.setText("0.0");// 也将其金额置0.
			getToatalPrice(true);// 从新让其算值。
			break;
		case R.id.layout_gifts:// 礼品卡
			if (!isSelectfavourable) {
				Intent gitInent = new Intent(this, GiftsActivity.class);
				gitInent.putExtra("status", "status");
				startActivityForResult(gitInent, RESULT_GIFTS);
			} else {
				ToastManager.show(this, false, "代金卷和礼品卡不能同时使用!");
			}
			break;
		case R.id.gifts_btn:
			isSelectgifts = false;
			mGiftstn.setText("使用礼品卡");
			mGiftstn.setVisibility(View.GONE);
			pay_item_gifts.setText("点击选择礼品卡");
			// Clears the same shared discount id the voucher uses, then recomputes the total the
			// same way.
			favourable_id = "";
			fav_price.setText("0.0");// 也将其金额置0.
			getToatalPrice(true);// 从新让其算值。
			break;
		}
	}

	/**
	 * The switch is on resultCode, so child activities signal which field they filled by returning
	 * that constant.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MyLog.debug(getClass(), "onActivityResult:" + resultCode);
		switch (resultCode) {
		case RESULT_ADDRESS:
			sessionAddress = (AddressResult) data
					.getSerializableExtra("addressBean");
			if (!Utils.isNull(sessionAddress)) {
				// The address id is also kept as a string for logging.
				addressId = new StringBuilder(String.valueOf(sessionAddress
						.getAddress_id())).toString();
				mShowAddress.setText(new StringBuilder(String
						.valueOf(sessionAddress.getConsignee())).append("\n")
						.append(sessionAddress.getAddress()).toString());
				MyLog.debug(getClass(), "addressId:" + addressId);
			}
			break;

		case RESULT_TIME:
			String action = data.getAction();
			if (!Utils.isNull(action)) {
				String str = data.getStringExtra("anytime");
				text_time.setText(str);
				// An unknown action still shows the text but leaves transport_day unchanged, so a
				// first unknown choice keeps it at 0 and blocks submit.
				if (action.equals("anytime_day")) {
					transport_day = SHTIME_1;
				} else if (action.equals("week_day")) {
					transport_day = SHTIME_2;
				} else if (action.equals("work_day")) {
					transport_day = SHTIME_3;
				}
				MyLog.debug(getClass(), "transport_day:" + transport_day);
			}

			break;

		case RESULT_PAY:
			// Page types map to payment codes: 2 to 8 (cash on delivery), 5 to 33 (Alipay), 6 to
			// 48, 28 to 28 and 29 to 29. A missing type defaults to 5, i.e. Alipay, and an
			// unmapped type keeps the previous pay_type.
			int type = data.getIntExtra("type", 5);
			String info = data.getStringExtra("info");
			tv_pay_type.setText(info);
			// 支付方式页面的类型转换为提交订单用的支付类型
			switch (type) {
			case 2:
				pay_type = KEY_COD;
				break;
			case 5:
				pay_type = KEY_ALIPAY;
				break;
			case 6:
				pay_type = KEY_UPOMP;
				break;
			case 28:
				pay_type = KEY_IVR;
				break;
			case 29:
				pay_type = KEY_CNP;
				break;
			}
			break;

		case RESULT_INVOICE:
			// The cancel button appears only when Utils.isNull reports the returned title as
			// present; otherwise the text is left unchanged.
			invoice = data.getStringExtra("ivoiceName");
			if (!Utils.isNull(invoice)) {
				text_invoice.setText(invoice);
				invoice_btn.setVisibility(View.VISIBLE);
				invoice_btn.setText("取消");
			}
			break;

		case RESULT_FAVOURABLE:
			FavourablesListResult fa = (FavourablesListResult) data
					.getSerializableExtra("favourable");
			invioFavourable(fa);
			break;
		case RESULT_GIFTS:
			GiftsListResult gr = (GiftsListResult) data
					.getSerializableExtra("GiftsListResult");
			invioGifts(gr);
			break;
		case RESULT_ORDERLIST_ROOBACK:// 支付成功，返回主页
			showHomeView();
			break;
		case IVR:
			// 清空购物车再返回主页
			clearBag();
			showHomeView();
			break;
		default:
			break;
		}

	}

	/**
	 * Applies a voucher only if its status matches the unused-status text and the cart meets its
	 * minimum spend; a voucher returned while a gift card is active is not guarded here.
	 */
	private void invioFavourable(FavourablesListResult fa) {
		if (!Utils.isNull(fa) && fa.status.equals("未使用")) {

			// The minimum spend holds when small_money is at most the cart price: for example
			// small_money 100 and cart 200 give -100, which passes.
			if ((Integer.parseInt(fa.small_money) - mCartPrice) <= 0) {

				price_sum = String.valueOf(mCartPrice
						- Integer.parseInt(fa.money));
				// Total is cart minus voucher plus freight: cart 200, voucher 50, freight 10 shows
				// 160. The amounts are parsed as integers, so non-numeric text throws.
				price_all.setText((Integer.parseInt(price_sum) + yunfei) + "");

				favourable_id = String.valueOf(fa.favourable_id);
				mUserFavBtn.setText(getString(R.string.pay_cancel_fav));
				mUserFavBtn.setVisibility(View.VISIBLE);
				// This covers a cart at or above the free-shipping threshold that drops below it
				// after the voucher: threshold 288, cart 300 and voucher 50 give 250 < 288, so the
				// free-shipping note is kept.
				if ((mCartPrice - Config.BAG_288 >= 0)
						&& (mCartPrice - Integer.parseInt(fa.money)
								- Config.BAG_288 < 0)) {// 满足这个条件才会出现这种情况。
					price_sum = String.valueOf(mCartPrice
							- Integer.parseInt(fa.money) + yunfei);
					price_all.setText(price_sum);
					price_more.setText("免运费");
				}

				giftmoney = String.valueOf(fa.money);
				fav_price.setText(fa.money);
				pay_item_title.setText("您使用了" + fa.money + "金额的代金券");
				isSelectfavourable = true;
			} else {
				ToastManager.show(this, false, R.string.pay_fav_smallmoney_msg);
			}
		} else {
			ToastManager.show(this, false, R.string.pay_fav_not_nouse_msg);
		}
	}

	/**
	 * A gift card is applied only when its parsed money is positive: cart 200, card 30 and freight
	 * 10 show 180.
	 */
	private void invioGifts(GiftsListResult fa) {
		if (!Utils.isNull(fa) && Integer.parseInt(fa.money) > 0) {
			giftmoney = new StringBuilder(String.valueOf(fa.money)).toString();
			favourable_id = String.valueOf(fa.favourable_id);
			mGiftstn.setVisibility(View.VISIBLE);
			mGiftstn.setText("取消礼品卡");
			price_all.setText(String.valueOf(mCartPrice
					- Integer.parseInt(fa.money) + yunfei));
			fav_price.setText(fa.money);
			pay_item_gifts.setText("您使用了" + fa.money + "金额的礼品卡");
			isSelectgifts = true;
		} else {
			ToastManager.show(this, false, "暂无可用的礼品卡");
		}
	}

	/**
	 * Checks address, delivery time and payment type in that order and shows the toast for the
	 * first missing one before opening the confirm dialog.
	 */
	private void checkSubmitOrder() {
		if (Utils.isNull(sessionAddress)) {
			ToastManager.show(this, getString(R.string.pay_address));
			return;
		}
		if (transport_day == 0) {
			ToastManager.show(this, getString(R.string.pay_date));
			return;
		}

		if (pay_type == 0) {
			ToastManager.show(this, getString(R.string.pay_type));
			return;
		}

		showSubimtOrderDialog();

	}

	/**
	 * Calls startBagTaskService, then broadcasts on the same segment action the countdown receiver
	 * listens to, with "type" set to false.
	 */
	@Override
	public void clearBag() {
		startBagTaskService();
		if (flgs) {
			Intent intent = new Intent(JalsaliaCartReceiver.ACTION);
			intent.putExtra("type", false);
			sendBroadcast(intent);
		} else {
			Intent intent = new Intent(VipclubCartReceiver.ACTION);
			intent.putExtra("type", false);
			sendBroadcast(intent);
		}
	}

	@Override
	public void payCallSuceed() {
		orderId = null;
		Message msg = mHadnHandler.obtainMessage();
		msg.obj = getString(R.string.pay_success);
		msg.what = SUBMIT_SUCEED;
		mHadnHandler.sendMessage(msg);
	}

	/**
	 * An expired cart countdown ends checkout by going home.
	 */
	@Override
	public void timeOver() {
		showHomeView();
	}

	/**
	 * The remaining time arrives as milliseconds in a string; for example "90500" / 1000 gives 90
	 * seconds to format.
	 */
	@Override
	public void timeTick(String millisUntilFinished) {
		// 剩余毫秒转换为秒后显示
		downtime.setText(StringHelper.getFormatTimeMsg(Integer
				.parseInt(String.valueOf(Long.parseLong(millisUntilFinished) / 1000L))));
	}

	/**
	 * Loads the freight rules once per call to getToatalPrice and applies them to the displayed
	 * totals on the UI thread.
	 */
	private class getVSCarriage extends AsyncTask<Object, Object, Object> {

		private getVSCarriage(boolean flgs) {
		}

		/**
		 * Any exception yields null, which leaves the total hidden, the spinner showing and submit
		 * disabled.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			Object object = null;
			try {
				object = new FreightService().getFreight();
			} catch (Exception e) {
			}
			return object;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (result != null) {
				price_all.setVisibility(View.VISIBLE);
				MyProgressBar.setVisibility(View.GONE);
				pay_ment_submit.setClickable(true);// 数据加载完，让其可以点击.
				FreightResult r = (FreightResult) result;
				// The server's free-shipping threshold replaces the shared Config value that
				// invioFavourable also compares against.
				Config.BAG_288 = r.scope_money;// 用它来设置一下。
				MyLog.debug(getClass(), "总价:" + mCartPrice);
				// At or above the threshold, freight is 0. For example threshold 288, cart 300 and
				// derate 20 give totals of 280 with free shipping.
				if (mCartPrice >= Config.BAG_288) {
					yunfei = 0;
	
					// The bulk deduction is skipped while a voucher or gift amount is recorded.
					if (Utils.isNull(giftmoney)) // 没有使用优惠券
						mCartPrice -= r.derate_money;// 满额减免
					total_price.setText(String.valueOf(mCartPrice + yunfei));
					price_all.setText(String.valueOf(mCartPrice + yunfei));
					pay_yunfei.setText("0.0");
					price_more.setText("免运费");
					MyLog.error(getClass(),
							"================================================Config.BAG_288:"
									+ Config.BAG_288 + " yunfei:" + yunfei);
				} else {
					// Below the threshold the server carriage applies: cart 250, carriage 10 and
					// threshold 288 show 260 and ask for 38 more.
					yunfei = r.carriage;
	
					MyLog.debug(getClass(), "mCartPrice:" + mCartPrice);
					price_all.setText(String.valueOf(mCartPrice + yunfei));
					price_more.setText("您再购买"
							+ String.valueOf(Config.BAG_288 - mCartPrice)
							+ "元可免运费");
					price_sum = String.valueOf(mCartPrice);
					pay_yunfei.setText(String.valueOf(yunfei));
				}
			} 
			// A recorded discount amount is dropped here, the total is reset to cart plus freight,
			// and giftmoney is cleared so the next load can apply the deduction.
			if (!Utils.isNull(giftmoney)) {// 使用优惠券
				price_all.setText(String.valueOf(mCartPrice + yunfei));
				giftmoney = "";
			}
		}
	}
}
