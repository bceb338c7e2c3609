/*
 * Shows one unreceived order and lets the user cancel it, return goods, merge it, open its
 * logistics view or change its delivery address. onResume reads the order reference from the
 * launching intent and queues an ACTION_DETAIL request. onConnection runs the request for each
 * action code, onProcessData applies the returned object to the views, and onException shows a
 * retry view when a detail load fails. A detail load made while logged in sets mSn, orderResult
 * and order_fromList, and the cancel, modify, return and merge actions read these fields
 * afterwards. An address change runs as a chain: the picker result, a warehouse lookup, an
 * optional cross-warehouse switch check, the edit request, and then a detail reload.
 */
package com.prisavia.jalsalia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.prisavia.jalsalia.manage.db.VSDataManager;
import com.prisavia.jalsalia.manage.notification.TrackingHelper;
import com.prisavia.jalsalia.manage.service.LoadCityTask;
import com.prisavia.jalsalia.manage.service.OrderTimerService;
import com.prisavia.jalsalia.newactivity.NewReturnActivity;
import com.prisavia.jalsalia.newactivity.OrderAllListActivity;
import com.prisavia.jalsalia.newactivity.OrderDetailActivity;
import com.prisavia.jalsalia.pay.base.IPayCallback;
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
import com.prisavia.jalsalia.view.adapter.CustomProgressAdapter;
import com.jalsalia.sdk.exception.NetworkErrorException;
import com.jalsalia.sdk.exception.NotConnectionException;
import com.jalsalia.sdk.exception.ServerErrorlException;
import com.jalsalia.sdk.middleware.model.AcrossWarehouseResult;
import com.jalsalia.sdk.middleware.model.AddressResult;
import com.jalsalia.sdk.middleware.model.Data;
import com.jalsalia.sdk.middleware.model.HouseResult;
import com.jalsalia.sdk.middleware.model.OrderCancelResult;
import com.jalsalia.sdk.middleware.model.OrderEditResult;
import com.jalsalia.sdk.middleware.model.OrderResult;
import com.jalsalia.sdk.middleware.model.ProductResult;
import com.jalsalia.sdk.middleware.model.ReturnGoodResult;
import com.jalsalia.sdk.middleware.model.cart.CartNativeResult;
import com.jalsalia.sdk.middleware.service.OrderService;
import com.jalsalia.sdk.middleware.service.WarehouseService;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.viplog.CpEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Every action button is routed to onClick. The IPayCallback methods are implemented with empty
 * bodies.
 */
public class OrderPrereceiveDetailActivity extends OrderDetailActivity implements IPayCallback, View.OnClickListener {

	private static final int ACTION_CANCEL = 0;
	private static final int JIT_ORDER = 4;
	public static final String orderResultKey = "ORDER";

	public static final int myRequestCode = 1234;
	public static final int ModifyResultCode = 22;
	public static final int MergeResultCode = 23;
	public static final int RetrunResultCode = 24;

	/**
	 * The action codes share one switch in onConnection and one in onProcessData, so they must
	 * stay distinct. ACTION_DETAIL reuses myRequestCode (1234), which makes ACTION_MODIFYTASK
	 * 1235; the others are 0, 111, 125 and 1888.
	 */
	private static final int ACTION_DETAIL = myRequestCode;
	private static final int ACTION_MODIFYTASK = ACTION_DETAIL + 1;
	private final static int ACTION_RESULT_RETURN = 125;
	private static final int CONNECTION_GETWARE_SWITCH = 111; // 跨仓库订单切换判断

	private TextView order_sn, id_num_Text, buyer, mobile, address, time,
			check;
	private TableRow id_card;
	private LinearLayout product;
	private View order_return, order_cancel, order_modify, order_merge;
	/**
	 * Holds the order number of the detail last requested. Cancel, the edit request, the title
	 * text and the Haitao dialog all read it.
	 */
	private String mSn;
	/**
	 * order_fromList first comes from the intent, then each detail load replaces it with the same
	 * object as orderResult. Status checks prefer it when it is non-null.
	 */
	private OrderResult orderResult, order_fromList;
	/**
	 * Sum of quantity times unit price over the loaded products, shown in the pay_total row.
	 */
	private double paytotal;

	private CpEvent cancelOrderCpEvent;

	private AddressResult new_address;

	private String id_num;

	/**
	 * Set to true when special_type is "12" or "13". While true, the cancel button opens the
	 * customer-service dialog instead of sending a cancel request.
	 */
	private Boolean isHaitaoOrder = false;
	/**
	 * Stays -1 when the intent has no payment extra. Any value of 0 or more sends the back action
	 * to the user centre.
	 */
	private int order_sum = -1;
	private View loadFailView;
	/**
	 * Category codes returned by computeAVD and tested in the warehouse-switch branch of
	 * onProcessData.
	 */
	private static final int JALSALIA = 0;
	private static final int SUPPLIER_ONE = 1;
	private static final int SUPPLIER_TWO = 2;
	private static final int JALSALIA_SUPPLIER = 3;
	private ReturnGoodResult mReturnGoodResult;
	/**
	 * When true, the merge button stays hidden and back leads to the order list.
	 */
	private boolean fromMerge = false;
	private static final int ACTION_MERGE = 1888;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_prereceive_detail);
		initViewer();

	}

	private void initAdv() {
		AdvertView advView = (AdvertView) findViewById(R.id.advert_view);
		// Builds an AdvertPresenter for the advert view at an advert position parsed from a
		// string.
		int pos = Integer.parseInt("226");
		AdvertPresenter presenter = new AdvertPresenter(this, advView, pos);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the screen after returning from the address picker
		// or the return screen.
		initData();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApplication.broadcastMessage(
				OrderPrereceiveDetailActivity.class.getName(),
				3, null);
	}

	private void initViewer() {
		order_sn = (TextView) findViewById(R.id.order_sn);
		// The long-press copies everything after the first colon of the title. Given "Order No.:
		// 123", it copies " 123", including the leading space. If there is no colon, indexOf
		// returns -1 and substring(0) copies the whole text.
		order_sn.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				String orderNumText = null;
				if (((TextView) v).getText() != null) {
					String tempNum = ((TextView) v).getText().toString();
					orderNumText = tempNum.substring(tempNum.indexOf(":") + 1);
				}
				Utils.copy(orderNumText, OrderPrereceiveDetailActivity.this);
				// Returning false leaves the long-press unconsumed.
				return false;
			}
		});
		id_card = (TableRow) findViewById(R.id.id_card);
		id_num_Text = (TextView) findViewById(R.id.id_num);

		buyer = (TextView) findViewById(R.id.buyer);
		mobile = (TextView) findViewById(R.id.mobile);
		address = (TextView) findViewById(R.id.address);
		time = (TextView) findViewById(R.id.time);
		check = (TextView) findViewById(R.id.check);
		product = (LinearLayout) findViewById(R.id.product);

		findViewById(R.id.btn_back).setOnClickListener(this);
		order_return = findViewById(R.id.order_return);
		order_return.setOnClickListener(this);
		order_cancel = findViewById(R.id.orderButton);
		order_cancel.setOnClickListener(this);
		order_modify = findViewById(R.id.order_modify);
		order_modify.setOnClickListener(this);
		findViewById(R.id.account_logistics).setOnClickListener(this);
		order_merge = findViewById(R.id.account_order_merge);
		order_merge.setOnClickListener(this);
		loadFailView = findViewById(R.id.loadFailView);
	}

	/**
	 * An order passed in from the list takes priority over a merged order number. Only the first
	 * case shows the progress dialog, and when neither extra is present nothing is loaded.
	 */
	private void initData() {

		Intent intent = getIntent();

		String order_sn = null;
		if (intent != null) {
			order_fromList = (OrderResult) intent
					.getSerializableExtra("OrderResult_Pre");
			order_sum = intent.getIntExtra("PaymentResponse_OrderSize", -1);
			order_sn = intent.getStringExtra("new_merged_sn");
			fromMerge = intent.getBooleanExtra("from_merge", false);
		}

		if (order_fromList != null) {
			SimpleProgressDialog.show(this);
			async(ACTION_DETAIL, order_fromList.getOrder_sn());
		} else if (!Utils.isNull(order_sn)) {
			async(ACTION_DETAIL, order_sn);
		}
	}

	private void showId_Card(String id) {
		id_card.setVisibility(View.VISIBLE);
		id_num_Text.setText(id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			goBackPreActivity(false);
			break;

		case R.id.orderButton: /* 取消订单 */
			if (!Utils.isNetworkAvailable(getActivity())) {
				ToastUtils.show(getActivity(),
						getString(R.string.tips_networkerror));
			}

			// Haitao orders are not cancelled from the app; they get a dialog that can dial
			// customer service.
			if (isHaitaoOrder) {
				cancelHaitaoOrder();
			} else {
				cancelOrder();
			}
			break;

		case R.id.order_return: /* 退货订单 */
			if (!Utils.isNetworkAvailable(getActivity())) {
				ToastUtils.show(getActivity(),
						getString(R.string.tips_networkerror));
			}
			returnOrder();
			// The tracking event fires only after a detail has loaded.
			if (orderResult != null)
				CpEvent.trig(
						"active_user_order_detail_withdraw",
						orderResult.getOrder_sn());
			break;

		case R.id.account_order_merge: /* 合并订单 */
			// onConnection sends order_fromList as the merge request, and onProcessData passes the
			// result to Utils.gotoMergeOrder.
			async(ACTION_MERGE);
			break;

		case R.id.account_logistics: /* 物流订单 */
			Intent intent = new Intent(this, OrderOverViewActivity.class);
			Bundle bundle = new Bundle();
			// orderResult is passed as it stands and is null until the first detail load
			// completes.
			bundle.putSerializable("OrderResult_Pre", orderResult);
			intent.putExtras(bundle);
			startActivity(intent);
			break;

		case R.id.order_modify:
			modifyOrder();

			break;

		default:
			break;
		}
	}

	/**
	 * Picks the exit by priority. Coming from payment (order_sum >= 0) leads to the user centre,
	 * coming from a merge leads to the order list, and otherwise the result is returned to the
	 * caller with the refresh flag.
	 */
	private void goBackPreActivity(boolean isRefreshActivity) {
		if (order_sum >= 0) {
			goMyCenter();
			finish();
		} else if (fromMerge) {
			// 订单合并进入订单待支付详情返回订单列表
			Intent intent = new Intent(this, OrderAllListActivity.class);
			intent.putExtra("from_merge", true);
			this.goHomeViewAndRedirect(intent);
			finish();
		} else {
			goBack(isRefreshActivity ? "REFRESH" : null);
		}
	}

	private void goBack(String refreash) {

		// A null "Refresh" extra tells the caller not to reload. goBackPreActivity(true) passes
		// "REFRESH".
		Intent data = new Intent();
		data.putExtra("Refresh", refreash);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isExit = false;
		// Only the back key on ACTION_DOWN is handled, and returning true stops the default
		// finish. Every other key returns false.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {

			case KeyEvent.KEYCODE_BACK:
				goBackPreActivity(false);
				isExit = true;
				break;
			}
		}

		return isExit;
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		Object result = null;
		OrderService mOrderService = null;
		switch (action) {
		case ACTION_CANCEL: /* 取消订单 */
			try {
				String mToken = PreferencesUtils.getUserToken();
				String user_id = PreferencesUtils.getStringByKey(this,
						"user_id");
				String reason = "User Cancel";
				mOrderService = new OrderService(this);
				result = mOrderService.cancelOrder(mToken, mSn, user_id, "4",
						reason);

			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
			break;

		case ACTION_MERGE:
			try {
				result = Utils.requestMergeOrder(this, order_fromList);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case ACTION_DETAIL:
			// When not logged in, or when params is null, no request is made and the previous
			// orderResult, possibly null, is returned.
			if (PreferencesUtils.isLogin(this) && params != null) {
				mSn = params.length > 0 ? (String) params[0] : mSn; // the fail view's retry passes none
				String mToken = PreferencesUtils.getUserToken();
				mOrderService = new OrderService(this);
				orderResult = mOrderService.getOrder(mToken, mSn);
				// Replacing order_fromList makes later status checks and merge requests use the
				// fresh detail rather than the list copy.
				order_fromList = orderResult;
			}
			result = orderResult;
			break;

		case ACTION_MODIFYTASK: /* 修改订单 */
			try {
				mOrderService = new OrderService(this);
				// params[0] is the address id queued by modifyNewAddress.
				String addressId = (String) params[0];
				MyLog.debug(OrderPrereceiveDetailActivity.class, "addressId:" + addressId);
				result = mOrderService.editOrder(
						PreferencesUtils.getUserToken(), addressId, mSn);
			} catch (Exception e) {

			}
			break;
		case CONNECTION_GETWARE_SWITCH:
			try {
				WarehouseService warehouseService = new WarehouseService(this);
				result = warehouseService.getAcrossWarehouse();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case ACTION_RESULT_RETURN:
			// Only waits 500 ms and returns null. onProcessData has no case for this action.
			Thread.sleep(500);
			break;
		}
		return result;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) {
		// The progress dialog is dismissed for every action before dispatching.
		SimpleProgressDialog.dismiss();
		switch (action) {
		case ACTION_CANCEL: /* 取消订单 */
			SimpleProgressDialog.dismiss();
			boolean cp_result = false;
			int cp_des = 0;
			if (data != null) {
				OrderCancelResult orderCancelResult = (OrderCancelResult) data;
				// Code 1 means cancelled. Code 0 shows the server's own message, and any other
				// code or a null result shows the generic failure tip.
				if (orderCancelResult.getCode() == 1) {
					ToastUtils.show(
							OrderPrereceiveDetailActivity.this,
							getResources().getString(
									R.string.OrderCANCELTASKSuccess));
					cp_result = true;
					cp_des = 1;
					// Uses the bare order number, not the displayed label text.
					String orderNumber = mSn;
					if (!TextUtils.isEmpty(orderNumber)) {
						OrderTimerService.startOrderTimeService(orderNumber,
								OrderPrereceiveDetailActivity.this);
					}
				} else if (orderCancelResult.getCode() == 0) {
					TipsDialog.show(OrderPrereceiveDetailActivity.this,
							orderCancelResult.getMsg());
				} else {
					TipsDialog
							.show(OrderPrereceiveDetailActivity.this,
									getResources().getString(
											R.string.OrderCANCELTASKException));
				}
			} else {
				TipsDialog.show(OrderPrereceiveDetailActivity.this,
						getResources().getString(
								R.string.OrderCANCELTASKException));
			}

			// The tracking event started in the confirm dialog is ended on every path, with
			// success flag and description 1 or 0.
			CpEvent.status(cancelOrderCpEvent, cp_result);
			CpEvent.describe(cancelOrderCpEvent, cp_des);
			CpEvent.property(cancelOrderCpEvent, mSn);
			CpEvent.end(cancelOrderCpEvent);

			if (cp_result) {
				// Only a successful cancel leaves the screen, asking the caller to refresh.
				goBackPreActivity(true);
			}
			break;

		case ACTION_DETAIL:
			// Clears the fail view left by an earlier failed load once a load comes back.
			if (loadFailView.isShown()) {
				loadFailView.setVisibility(View.GONE);
			}
			if (orderResult != null) {
				findViewById(R.id.panel_info).setVisibility(View.VISIBLE);
				// Label plus a space plus the number is the form the long-press handler splits at
				// the colon.
				order_sn.setText(getString(R.string.order_sn) + " " + mSn);
				Utils.showOrderType(this, (TextView) findViewById(R.id.order_type),orderResult.getChannel());
				String special_type = orderResult.getSpecial_type();
				if ("12".equals(special_type) || "13".equals(special_type)) {
					id_num = orderResult.getId_number();
					showId_Card(id_num);
					isHaitaoOrder = true;
				}
				int status=0;
				// order_fromList is preferred. After any detail load it is the same object as
				// orderResult, so the two differ only when no load has completed.
				if(order_fromList==null)status = orderResult.getOrder_status();
				else status=order_fromList.getOrder_status();
				// 设置可执行状态
				switch (status) {
				case 1:
					order_cancel.setVisibility(View.VISIBLE);
					order_return.setVisibility(View.GONE);
					order_modify.setVisibility(View.GONE);
					break;
				case 10:
					order_cancel.setVisibility(View.VISIBLE);
					order_return.setVisibility(View.GONE);
					order_modify.setVisibility(View.GONE);
					findViewById(R.id.account_logistics).setVisibility(
							View.VISIBLE);
					break;
				case 20:
				case 21:
				case 60:
					findViewById(R.id.account_logistics).setVisibility(
							View.VISIBLE);
					break;
				case 22:
				case 25:
					order_cancel.setVisibility(View.GONE);
					order_return.setVisibility(View.VISIBLE);
					order_modify.setVisibility(View.GONE);
					findViewById(R.id.account_logistics).setVisibility(
							View.VISIBLE);
					break;
				default:
					order_cancel.setVisibility(View.GONE);
					order_return.setVisibility(View.GONE);
					order_modify.setVisibility(View.GONE);
					break;
				}
				// 支持组合订单时，显示该表示
				if (order_fromList != null
						&& order_fromList.getCan_merge() == 1 && !fromMerge) {
					order_merge.setVisibility(View.VISIBLE);
				} else {
					order_merge.setVisibility(View.GONE);
				}

				// 设置进度条
				int progress_status = 0;
				// Maps status to a progress step: 25→5, 22→4, 21→3, 20→2, 15 or 10→1. Any other
				// status, including 1, gives 0.
				switch (status) {
				case 25:
					progress_status = 5;
					break;
				case 22:
					progress_status = 4;
					break;
				case 21:
					progress_status = 3;
					break;
				case 20:
					progress_status = 2;
					break;
				case 15:
				case 10:
					progress_status = 1;
					break;
				}
				CustomProgressAdapter adapter = new CustomProgressAdapter(
						(LinearLayout) findViewById(R.id.status_progress));
				adapter.setProgress(progress_status);

				buyer.setText("" + orderResult.getByer());
				mobile.setText("" + orderResult.getMobile());
				address.setText(orderResult.getArea_name() + ","
						+ orderResult.getAddress());
				if (!Utils.isNull(orderResult.getInvoice())) {
					check.setText(orderResult.getInvoice());
				} else {
					findViewById(R.id.invoice_panel).setVisibility(View.GONE);
				}

				// transport_day must be a decimal integer string, or parseInt throws here.
				time.setText(DeliveryHelper.deliveryTimeToString(Integer
						.parseInt(orderResult.getTransport_day())));
				List<ProductResult> list = orderResult.getProducts();
				View view;

				ImageView img;
				int size = list == null ? 0 : list.size();
				int order_pre_num = 0;
				ProductResult product;
				LayoutInflater inflater;
				String size_num_formal = "";
				double price = 0;
				if (list != null && !list.isEmpty()) {
					// For example, 2 items at 59.0 plus a gift at 0 give 118.0. Zero-priced gifts
					// add nothing.
					for (ProductResult p : list) {
						price += p.getNum() * p.getJalsalia_price();
					}
					// Product rows are built only while the container is empty, so a reload after
					// an address edit does not duplicate them.
					if (this.product.getChildCount() == 0) {
						inflater = LayoutInflater.from(this
								.getApplicationContext());
						size_num_formal = getString(R.string.size_num_formal);
						for (int i = 0; i < size; i++) {
							product = list.get(i);
							view = inflater.inflate(R.layout.order_product_item,
									null);
							((TextView) view.findViewById(R.id.name))
									.setText(product.getProduct_name());
							((TextView) view.findViewById(R.id.brand))
									.setText("["
											+ product.getBrand_name() + "]");
							((TextView) view
									.findViewById(R.id.account_pre_price))
									.setText(getString(R.string.format_money,
											product.getJalsalia_price()));
							((TextView) view
									.findViewById(R.id.account_pre_size))
									.setText(String.format(size_num_formal,
											product.getSku_name(),
											product.getNum()));

							img = (ImageView) view.findViewById(R.id.img);

							if (!TextUtils
									.isEmpty(product.getImage())) {
								// Only the part before the first "@" of the notified URL is
								// loaded.
								String image_url = ImageUrlFactory
										.notify(product.getImage(),
												1);
								// Zero-priced products are treated as gifts and get the gift
								// placeholder image.
								if (product.getJalsalia_price() == 0) {
									GlideUtils.loadImage(this, img,
											image_url.split("@")[0],
											R.drawable.new_order_gift_df);
								} else {
									GlideUtils
											.loadImage(
													this,
													img,
													image_url.split("@")[0],
													R.drawable.default_image_list);
								}

							} else {
								GlideUtils.loadImage(this, img, "",
										R.drawable.default_image_list);
							}

							order_pre_num += product.getNum();

							// The last row hides its divider.
							if (i == size - 1) {
								view.findViewById(R.id.devider).setVisibility(
										View.GONE);
							}

							view.setOnClickListener(new OrderOnClickListener(
									this, orderResult.getChannel(), product.getBrand_id(), product.getProduct_id(),
									product.getFlash_purchase(), product.getJalsalia_price()));
							this.product.addView(view);
						}

					}
				}
				// Takes the sum computed above.
				paytotal = price;
				// setPriceInfo reads orderResult directly, so it is called only inside the
				// non-null branch.
				setPriceInfo();
				if (orderResult.getSurplus() == null
						|| orderResult.getSurplus().equals("0.00")
						|| orderResult.getSurplus().equals("0")) {
				} else {
				}
			}
			break;

		case ACTION_MODIFYTASK: /* 修改订单 */
			// Any non-null edit result shows the server message and reloads the detail, whether or
			// not the edit succeeded.
			if (data != null) {
				OrderEditResult editResult = (OrderEditResult) data;
				ToastUtils.show(this,editResult.getMsg());
				async(ACTION_DETAIL, mSn);
			} else {
				ToastUtils
						.show(this,
								getResources()
										.getString(
												R.string.OrderMODIFYTASKException));
			}
			break;
		
		case ACTION_MERGE:
			Utils.gotoMergeOrder(this, data, orderResult, 1);
			break;
		case CONNECTION_GETWARE_SWITCH:
			// Defaults to 1, so a null, failed or unmatched response allows the address change. If
			// the current warehouse's entry has status "0", the change is checked against the cart
			// mix instead.
			int ware_switch = 1;
			if (!Utils.isNull(data)) {
				try {
					AcrossWarehouseResult acrossWarehouse = (AcrossWarehouseResult) data;
					if (acrossWarehouse.getCode() == 1 && acrossWarehouse.getData() != null) {
						ArrayList<Data> datas = acrossWarehouse.getData();
						String currentWareHouse = VSDataManager
								.getWareHouse(getApplicationContext());
						if (datas != null) {
							for (Data d : datas) {
								if (d.getWarehouse().equals(currentWareHouse)) {
									ware_switch = Integer.parseInt(d.getStatus());
									break;
								}
							}
							// Empties the list inside the result object once the current warehouse
							// has been looked up.
							datas.clear();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// ware_switch 为0时跨仓订单不能切换仓位
			if (ware_switch == 0) {
				int avd = getOrderAVD();
				// Blocks the change for category 0 (own-warehouse goods only, or an empty cart
				// map) and category 3 (mixed). Categories 1 and 2 go ahead with the edit.
				if (avd == 0 || avd == 3) {
					// 当前订单只有微仓的或者微仓和第三方仓位商品混合的订单
					ToastUtils
					.show(OrderPrereceiveDetailActivity.this,
							"当前订单不接受新地址所属的仓位.");
				} else if(avd == 4){
					modifyNewAddress();
				} else {
					modifyNewAddress();
				}
			}else{
				modifyNewAddress();
			}
			
			break;
		default:
			break;
		}

	}

	/**
	 * Each child of price_table must be a ViewGroup whose second child is the value TextView. A
	 * zero amount hides its row, except pay_total and carriage, so a 0 carriage still shows while
	 * a 0 discount is hidden. Rows hidden here are not shown again by this method.
	 */
	private void setPriceInfo(){
		ViewGroup price_table = (ViewGroup)findViewById(R.id.price_table);
		ViewGroup price_item;
		for(int i = 0; i < price_table.getChildCount(); i++){
			price_item = (ViewGroup)price_table.getChildAt(i);
			double price = 0;
			boolean isFavourableMoney = false;
			switch(price_item.getId()){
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
				if(!TextUtils.isEmpty(orderResult.getEx_fav_money())){
					// ex_fav_money and surplus are numeric strings; parseDouble throws on any
					// other text.
					price = Double.parseDouble(orderResult.getEx_fav_money());
				}
				break;
			case R.id.wallet_money:
				if(!TextUtils.isEmpty(orderResult.getSurplus())){
					price = Double.parseDouble(orderResult.getSurplus());
				}
				break;
			case R.id.order_total:
				price = orderResult.getMoney();
				break;				
			}
			
			if(price == 0 && price_item.getId() != R.id.pay_total && price_item.getId() != R.id.carriage){
				price_item.setVisibility(View.GONE);
			}else{
				// The discount row uses its own money format, format_money2.
				if(isFavourableMoney){
					((TextView)price_item.getChildAt(1)).setText(getString(R.string.format_money2, price));
				}else{
					((TextView)price_item.getChildAt(1)).setText(getString(R.string.format_money, price));
				}
			}
		}
	}
	@Override
	public void onException(int action, Exception mException, Object... params) {
		switch (action) {

		case ACTION_DETAIL:
			Throwable exception = mException.getCause();
			if (exception instanceof NotConnectionException) {
				EventBus.getDefault().post(new Events.SetFailViewEvent(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onClickRefreshMethod(v.getId(), ACTION_DETAIL);
					}
				}, loadFailView, 1));
			
			} else if (exception instanceof NetworkErrorException) {
	            EventBus.getDefault().post(new Events.SetFailViewEvent(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onClickRefreshMethod(v.getId(), ACTION_DETAIL);
					}
				}, loadFailView, 3));
	            
			} else if (exception instanceof ServerErrorlException) {

			    EventBus.getDefault().post(new Events.SetFailViewEvent(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onClickRefreshMethod(v.getId(), ACTION_DETAIL);
					}
				}, loadFailView, 2));
			}
			break;
		}
		// The progress dialog is dismissed for every action, including unhandled ones.
		SimpleProgressDialog.dismiss();
	}

	@Override
	public void payCallSuceed() {
	}

	@Override
	public void payCallError() {

	}

	/**
	 * Returns are allowed only at status 22 or 25, and only when the return data built from the
	 * detail marks goods as returnable. onActivityResult matches RetrunResultCode against the
	 * result code, so the return screen must finish with 24.
	 */
	private void returnOrder() {
		if (orderResult != null) {
			int status=0;
			if(order_fromList==null)status = orderResult.getOrder_status();
			else status=order_fromList.getOrder_status();
			// 判断订单状态
			switch (status) {
			case 22:
			case 25:
				Intent intent;
				Bundle bundle;
				mReturnGoodResult = orderResult.orderDetailResult
						.cloneToReturnGoodResult();
				if (mReturnGoodResult != null && mReturnGoodResult.isCanReturn) {
					intent = new Intent(this, NewReturnActivity.class);
					bundle = new Bundle();
					bundle.putSerializable("ReturnGoodResult", mReturnGoodResult);
					bundle.putString("Ordersn", orderResult.getOrder_sn());
					intent.putExtras(bundle);
					startActivityForResult(intent, RetrunResultCode);
				} else {
					ToastUtils.show(OrderPrereceiveDetailActivity.this,
							"该订单中没有可以退货的商品哦.");
				}
				break;
			default:
				ToastUtils.show(OrderPrereceiveDetailActivity.this, "'已发货'之后才能退货哦^_^");
				break;
			}
		}

	}

	/**
	 * 取消海淘订单
	 */
	private void cancelHaitaoOrder() {

		// Runs a two-step confirmation. The first right-button click swaps the title to a tip that
		// includes the order number and relabels the left button. The second right-button click
		// dials. A left-button click only makes the dialog dismissable. click_num lives in the
		// listener, so each dialog counts its own clicks.
		final DialogViewer dialogViewer = new DialogViewer(this,
				getString(R.string.cancel_haitao_order_tip1),
				getString(R.string.do_not_cancel),
				getString(R.string.call_service_phone));
		dialogViewer.setDismissable(false);
		dialogViewer.setDialogListener(new DialogListener() {
			int click_num = 0;

			@Override
			public void onDialogClick(Dialog dialog, boolean isLeftButonClick,
					boolean isRightButtonClick) {
				if (isRightButtonClick) {
					if (click_num == 0) {
						click_num++;
						String tips = String.format(
								getString(R.string.cancel_haitao_order_tip2),
								mSn);
						dialogViewer.setTitleTextView(tips);
						dialogViewer.setLeftButtonText(getString(R.string.button_cancel));
					} else {
						dialogViewer.setDismissable(true);

						callCustomerPhone();
					}
				} else {
					dialogViewer.setDismissable(true);
				}
			}
		});
		dialogViewer.show();

	}

	public void callCustomerPhone() {
		// ACTION_DIAL only fills in the dialer and places no call, so it needs no call permission.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
		startActivity(intent);
	}

	/**
	 * 取消订单
	 */
	private void cancelOrder() {
		TrackingHelper.trackButton("订单取消操作");
		// Status above 1 and status 1 or below show different warning texts. Both confirm the same
		// way: start the tracking event, show the progress dialog and queue ACTION_CANCEL.
		if(orderResult.getOrder_status() >1){
			DialogViewer dialogViewer = new DialogViewer(
					OrderPrereceiveDetailActivity.this,
					getString(R.string.cancelPrePayOrderDialog2),
					new DialogListener() {
						public void onDialogClick(Dialog dialog,
								boolean isLeftButonClick,
								boolean isRightButtonClick) {
							if (isRightButtonClick) {
								// The tracking event is created once and reused for later cancel
								// attempts.
								if (cancelOrderCpEvent == null) {
									cancelOrderCpEvent = new CpEvent(
											Cp.event.active_user_order_detail_cancel_ok);
								}
								CpEvent.start(cancelOrderCpEvent);
								SimpleProgressDialog
										.show(OrderPrereceiveDetailActivity.this);
								async(ACTION_CANCEL);
							}
						}
					});
			dialogViewer.show();
		}else{
			DialogViewer dialogViewer = new DialogViewer(OrderPrereceiveDetailActivity.this, getString(R.string.cancel_order_tip), new DialogListener() {
				public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
					if (isRightButtonClick) {
						if (cancelOrderCpEvent == null) {
							cancelOrderCpEvent = new CpEvent(Cp.event.active_user_order_detail_cancel_ok);
						}
						CpEvent.start(cancelOrderCpEvent);
						SimpleProgressDialog.show(OrderPrereceiveDetailActivity.this);
						async(ACTION_CANCEL);
					}
				}
			});
			dialogViewer.show();
		}

	}
	/**
	 * 修改订单
	 */
	private void modifyOrder() {
		Intent intent = new Intent(this, AddressListActivity.class);
		// Sends the order's address text under the "address_id" key. onActivityResult keys on the
		// result code 11, not on this request code.
		intent.putExtra("address_id", orderResult.getAddress());
		startActivityForResult(intent, 11);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 14 with result 10 reloads the detail, provided the list order is known.
		if (requestCode == 14 && resultCode == 10) {
			if (order_fromList != null) {
				async(ACTION_DETAIL, order_fromList.getOrder_sn());
			}
		}
		MyLog.error(OrderPrereceiveDetailActivity.class, "area_id:" + resultCode);
		// Dispatches on resultCode. Both handled cases read data, so those results must carry an
		// intent.
		switch (resultCode) {
		case 11:
			new_address = (AddressResult) data
					.getSerializableExtra("addressBean");
			if (new_address != null) {
				// Starts the warehouse lookup, which continues in filterHouse.
				getLocationWareHouse();
		}
			break;
		case RetrunResultCode:
			if (data.getBooleanExtra("Return_Result", false)) {
				goBack("REFRESH");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 区分自营与供货商：A 为自营商品数，B 为供货商商品数
	 */
	private int getOrderAVD() {
		// A counts cart entries whose info id is "0", and B counts all other entries with info.
		// Entries with null info are counted in neither. The counts come from the application-wide
		// cartSupplierOrderList, not from this order's products. An empty map returns 0, the same
		// value as JALSALIA.
		int A = 0, B = 0;
		int avd = 0;
		if (!BaseApplication.getInstance().cartSupplierOrderList
				.isEmpty()) {
			Iterator mIterator = BaseApplication
					.getInstance().cartSupplierOrderList.keySet()
					.iterator();
			while (mIterator.hasNext()) {
				while (mIterator.hasNext()) {
					CartNativeResult.CartListValue mSupValue = BaseApplication.getInstance().cartSupplierOrderList
							.get(mIterator.next());
					if (!Utils.isNull(mSupValue.getInfo())) {
						String id = mSupValue.getInfo().getId();
						if (id != null && id.equals("0")) {
							A++;
						} else {
							B++;
						}
					}
				}
			}
			// With both counts zero this is never reached, and 0 is returned instead.
			avd = computeAVD(A, B);
		}
		return avd;
	}

	/**
	 * Maps counts to a category: (2,0)→JALSALIA, (2,3)→JALSALIA_SUPPLIER, (0,1)→SUPPLIER_ONE,
	 * (0,5)→SUPPLIER_TWO. (0,0) and negative counts also fall through to SUPPLIER_TWO.
	 */
	private int computeAVD(int jalsalia, int supplier) {
		if(jalsalia>0){
			if(supplier==0){
				return JALSALIA;
			}else if(supplier>0){
				return JALSALIA_SUPPLIER;
			}
		}
		// Counts that match no branch fall through to SUPPLIER_TWO.
		if(jalsalia==0){
			if(supplier==1){
				return SUPPLIER_ONE;
			}else if(supplier>1){
				return SUPPLIER_TWO;
			}
		}
		return SUPPLIER_TWO;
	}

	public void getLocationWareHouse() {
		// The lookup returns its warehouse list through the callback to filterHouse.
		LoadCityTask loadCity = new LoadCityTask(
				new LoadCityTask.LoadCityRooback() {
					@Override
					public void get(ArrayList<HouseResult> mHouseList) {
						filterHouse(mHouseList);  
					}
				}, true);
		loadCity.start();
	}

	private void modifyNewAddress() {
		// Does nothing until an address has been picked.
		if (new_address != null) {
			String addressId = new_address.getAddress_id();
			async(ACTION_MODIFYTASK, addressId);
		}
	}

	/**
	 * 根据找到的新地址，跟原来的地址做切换仓位提示
	 */
	public void filterHouse(ArrayList<HouseResult> mHouseList) {
		// An empty list ends the chain without editing. When both the new and the old area map to
		// the same warehouse, the edit goes ahead directly. Otherwise, including when either
		// lookup fails, the cross-warehouse switch check runs first.
		SimpleProgressDialog.dismiss();
		if (!mHouseList.isEmpty()) {
			HouseResult newHouseResult = getHouseResult(mHouseList,
					new_address.getArea_id());
			HouseResult dfHouseResult = getHouseResult(mHouseList,
					orderResult.getArea_id());

			if (newHouseResult != null && dfHouseResult != null
					&& newHouseResult.getWarehouse().equals(
							dfHouseResult.getWarehouse())) {
				modifyNewAddress();
			} else {
				sync(CONNECTION_GETWARE_SWITCH);
			}
		}
	}

	/**
	 * 根据地址area_id,获取所属仓位
	 */
	public HouseResult getHouseResult(ArrayList<HouseResult> mHouseList,
			String area_id) {
		HouseResult houseResult = null;
		try {
			if (!mHouseList.isEmpty() && !Utils.isNull(area_id)) {
				HouseResult _houseResult = null;
				// area_id needs at least six numeric characters. For "110105001", newCityId is 110
				// and cityId is 110105. A house matches when fourth_province_id equals "110", or
				// when the first six characters of province_id equal "110105".
				Integer newCityId = Integer.valueOf(area_id.substring(0, 3));
				Integer cityId = Integer.valueOf(area_id.substring(0, 6));
				String _id;

				Iterator<HouseResult> mIterator = mHouseList.iterator();
				while (mIterator.hasNext()) {
					_houseResult = mIterator.next();
					_id = _houseResult.getFourth_province_id();
					if (_id.equals(newCityId + "")) {
						houseResult = _houseResult;
						// The first match in list order wins.
						return houseResult;
					} else {
						String cId = "";
						if (_houseResult.getProvince_id() != null) {
							cId = _houseResult.getProvince_id().substring(0, 6);
						}

						if (cId.equals(cityId + "")) {
							houseResult = _houseResult;
							return houseResult;
						}
					}
				}
			}
		} catch (Exception e) {

		}
		// Any exception inside the loop, such as a short or non-numeric id, ends the search and
		// returns null, because a match returns immediately.
		return houseResult;
	}

}
