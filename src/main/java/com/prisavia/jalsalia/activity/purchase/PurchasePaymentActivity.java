/*
 * Checkout screen for a cart passed in through the launching Intent. It shows the cart's products
 * and price, loads the allowed payment types, and lets the user pick an address, invoice and
 * payment type before submitting the order. Work is started with async(id): onConnection switches
 * on the same ids, its return value reaches onProcessData as valueResult, and a failure reaches
 * onException. onDisplay takes values handed back by the address, bank and invoice screens, and
 * otherwise restores the saved address and checks it against the server list. A
 * PurchaseCartReceiver drives the countdown text, the timeout exit and the cart-clearing path,
 * while payType, payChannel, address and addressId carry the user's choices into the submit task.
 */
package com.prisavia.jalsalia.activity.purchase;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevo.jalsalia.util.AlipayUtils;
import com.ralvevo.jalsalia.common.BaseApplication;
import com.jalsalia.sdk.middleware.model.AddressResult;
import com.ralvevo.jalsalia.manage.model.CarriageResult;
import com.jalsalia.sdk.middleware.model.HouseResult;
import com.jalsalia.sdk.middleware.model.OrderResult;
import com.jalsalia.sdk.middleware.model.PayChannelResult;
import com.ralvevo.jalsalia.manage.model.PayTypeResult;
import com.jalsalia.sdk.middleware.model.SubOrderResult;
import com.jalsalia.sdk.middleware.model.purchase.CartResult;
import com.ralvevo.jalsalia.manage.receiver.PurchaseCartReceiver;
import com.ralvevo.jalsalia.manage.service.AddressService;
import com.ralvevo.jalsalia.manage.service.CartLogicService;
import com.ralvevo.jalsalia.manage.service.CartService;
import com.ralvevo.jalsalia.manage.service.BagService;
import com.ralvevo.jalsalia.manage.service.OrderService;
import com.ralvevo.jalsalia.manage.service.PayTypeService;
import com.ralvevo.jalsalia.util.CommonUtils;
import com.prisavia.jalsalia.util.Utils;
import com.ralvevo.jalsalia.util.SessionUtils;
import com.prisavia.jalsalia.util.StringHelper;
import com.ralvevo.jalsalia.util.log.CpEvent;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.synerel.sdk.cart.common.view.NoScrollListView;
import com.ralvevo.jalsalia.view.TimeTickTextView;
import com.prisavia.jalsalia.view.ToastUtils;
import com.ralvevo.jalsalia.view.ToastManager;
import com.ralvevo.jalsalia.view.adapter.PayItemAdapter;
import com.ralvevo.jalsalia.view.adapter.BuyProductListAdapter;
import com.ralvevo.jalsalia.view.dialog.AddressPickerDialog;
import com.ralvevo.jalsalia.view.dialog.InfoDialog;
import com.mobclick.android.MobclickAgent;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.AddressActivity;
import com.prisavia.jalsalia.activity.BankListActivity;
import com.prisavia.jalsalia.activity.InvoiceActivity;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.jalsalia.sdk.push.PushManager;

import java.util.ArrayList;
import java.util.List;

public class PurchasePaymentActivity extends BaseActivity implements View.OnClickListener ,AlipayUtils.PayCallBack ,PurchaseCartReceiver.IPurchaseCartTime{
	private LinearLayout 				invoiceContainer;
	private View  				submitButton,noDataView,helpView ,backView,addressContainer;
	private AddressResult 		address ;
	private AddressService 		addressService;
	private TextView 			timeText, addressView, invoiceView, totalPriceView;
	private PurchaseCartReceiver 		payReceiver;
	/**
	 * Read from the "cartPrice" Intent extra (0.0 when absent); it is shown as the total, sent
	 * with the pay-type request and added to the carriage once that is known.
	 */
	private double 				cartPrice; 
	/**
	 * invoiceName starts empty and is sent exactly as it stands in the submit request.
	 */
	private String 				pendingOrderId, invoiceName = "";
	/**
	 * Empty means no usable address. It is set from address.getAddress_id(), and cleared when the
	 * saved address is missing from the server list or AddressActivity returns an empty address.
	 */
	String 						addressId	=	"";
	/**
	 * -1 means nothing is chosen yet and blocks submitting. -2 means bank transfer, where
	 * payChannel supplies the value sent. Any other value is a PayTypeResult pay id.
	 */
	Integer 					payType;
	/**
	 * Set by BankListActivity or restored from the session, and read by the submit task only when
	 * payType is -2.
	 */
	private PayChannelResult 	payChannel;
	private View 				payProgressView;
	private TextView 			carriageView, totalMoneyView, carriageLabelView;
	private TimeTickTextView 	countdownView;
	/**
	 * deliveryId is passed unchanged to submitNewOrders. userId and loginId are filled lazily by
	 * loadUserSession from onDisplay.
	 */
	private String deliveryId = "",userId,loginId;
	private List<CartResult> 	bagList;
	private int 				bagCount;
	private NoScrollListView 		payListView, productList;
	PayItemAdapter payAdapter;
	private BuyProductListAdapter productAdapter;
	private Context 			context;
	private CpEvent 			submitEvent;
	/**
	 * Loaded by the pay-types task and reloaded in submitOrder if still null, for the warehouse
	 * lookup.
	 */
	private ArrayList<HouseResult> houseList;
	private ArrayList<AddressResult> 	addressList;
	/**
	 * A task id kept apart from the four static ids below so that onConnection and onProcessData
	 * can tell this task apart.
	 */
	private final int 			addressListTaskId	=	12545778;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_payment2);
		context = this;
		// Must run before findViews, which prints cartPrice, and after setContentView, because it
		// looks up the product list view itself.
		readIntentExtras();
		findViews();
		bindClickListeners();
		// Paired with unregisterPayReceiver in onDestroy.
		registerPayReceiver();
		requestPayTypes();
	}

	private void requestPayTypes() { // 获取支付类型
		// Reset to -1 so that nothing counts as chosen until the loaded list or a tap sets a
		// value; submitOrder rejects -1.
		payType =	-1;
		async(RequsetPayTypes);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void bindClickListeners() {
		addressContainer.setOnClickListener(this);
	}

	private void findViews() {
		carriageLabelView	=	(TextView) findViewById(R.id.carriage_text);
		carriageView = (TextView) findViewById(R.id.carriage);
		invoiceView = (TextView) findViewById(R.id.text_invoice);
		totalPriceView = (TextView) findViewById(R.id.total_price);
		totalMoneyView = (TextView) findViewById(R.id.totalMoney);
		timeText = (TextView) findViewById(R.id.text_time);
		submitButton = findViewById(R.id.pay_ment_submit);
		submitButton.setOnClickListener(this);
		helpView = findViewById(R.id.help_img);
		helpView.setOnClickListener(this);
		invoiceContainer = (LinearLayout) findViewById(R.id.layout_invoice);
		invoiceContainer.setOnClickListener(this);
		addressContainer = findViewById(R.id.address_list);
		addressView = (TextView) findViewById(R.id.text_address);
		noDataView = findViewById(R.id.text_no_data);
		noDataView.setOnClickListener(this);
		countdownView = (TimeTickTextView) findViewById(R.id.downtime);
		backView = findViewById(R.id.back);
		backView.setOnClickListener(this);
		// Shows the price without carriage. A carriage result later replaces both texts with
		// cartPrice plus carriage.
		totalPriceView.setText(cartPrice + "元");
		totalMoneyView.setText(cartPrice + "元");
		payListView = (NoScrollListView) findViewById(R.id.pay_list);
		payProgressView = findViewById(R.id.pay_progress);
		payProgressView.setVisibility(View.VISIBLE);
		payListView.setVisibility(View.GONE);
		payListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tapped row's pay id goes both to the adapter and to payType, which is what
				// the submit task sends.
				PayTypeResult payTypeResult = (PayTypeResult) payAdapter.getItem(position);
				payAdapter.setPayType(payTypeResult.getPayId());
				payType = payTypeResult.getPayId();
				payAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public Object onConnection(int TaskId, Object... args) throws Exception {

		switch (TaskId) {
		// Also caches the house list for submitOrder's warehouse check, then asks for pay types
		// for this user and cart price.
		case RequsetPayTypes:
			houseList	=	CommonUtils.getHouseList(context);
			return new PayTypeService().getPayTypes(SessionUtils.getUserId(this), cartPrice, "0", "0");
		case RequestAddress:
			// args[0] carries the address id that carriage is looked up for.
			String deleteAddressId = (String) args[0];
			return new AddressService().getCarriageByProduct(null, null, deleteAddressId);
		case addressListTaskId:
			// Fills the addressList field as a side effect and returns null; onProcessData reads
			// the field, not valueResult.
			addressList	=	addressService.getAddresses(SessionUtils.getUserId(this));
			return null;
		case RequstCache:
			// The args order is channel, province, appId. The cart is cleared, channel and appId
			// are saved both persistently and in BaseApplication, the cart countdown is cancelled,
			// and three broadcasts announce the change.
			String province = (String) args[1];
			String channel	=	(String) args[0];
			String appId	=	(String) args[2];
			BagService service =	new BagService();
			String loginId	=	SessionUtils.getUserId(this);
			try {
				service.clearCart(loginId);
				CommonUtils.saveChannel(channel);
				CommonUtils.saveAppId(appId);
				BaseApplication.appId	=	appId;
				BaseApplication.channel	=	channel;
				BaseApplication.activeRequests	=	0;
				SessionUtils.putString(this, "cartDownTimePurchase", "");
				CartService.cancelTimer();
				Intent broadcast3 = new Intent("com.ralvevo.jalsalia.view.receiver.BagsReceiver");
				sendBroadcast(broadcast3);
				Intent broadcast4 = new Intent("jalsalia.loginout.success");
				sendBroadcast( broadcast4);
				Intent broadcast5 = new Intent("purchase.shop.cart.clear");
				broadcast5.putExtra("type", false);
				sendBroadcast( broadcast5);
			} catch (Exception e) {
				// A failure in any step above is printed and skipped, so the province update below
				// still runs.
				e.printStackTrace();
			}
			// The province is replaced only when a current province exists and differs from the
			// new one.
			if (!TextUtils.isEmpty(BaseApplication.getInstance().province) && 	!BaseApplication.getInstance().province.equals(province)) {
				BaseApplication.getInstance().province = province;
				CommonUtils.saveProvince(province);
			}
			return null;
		case RequestSubmit:
			OrderService service2 = new OrderService();
			String payTypeString =  payType.toString();
			// For bank transfer the channel's own pay_type string replaces "-2". With no channel,
			// "-2" is sent as is.
			if (payType.intValue() == -2&&payChannel!=null) {
				payTypeString = payChannel.getPay_type();
			} 
			// address is non-null here because submitOrder returns early without one; its
			// transport day is sent as a string.
			return service2.submitNewOrders(false, "", userId, deliveryId, addressId,
					invoiceName , String.valueOf(address.getTransport_day()),
					payTypeString, "0", "0", "", 0, "", 0,
					"");

		default:
			break;
		}
		return null;
	}

	@Override
	public void onProcessData(int TaskId, Object valueResult, Object... args) {
		// Runs for every task result, so each progress dialog shown before async is closed here.
		SimpleProgressDialog.dismiss();
		switch (TaskId) {
		case RequsetPayTypes:
			if (valueResult!=null) {
				ArrayList<PayTypeResult> payTypes	=	(ArrayList<PayTypeResult>) valueResult;
				// The last used pay type is restored only if it is non-null, non-zero and in the
				// fresh list. For example, ids [1, -2, 28] with a saved -2 restores -2 together
				// with the saved bank channel, while a saved 5 leaves payType at -1.
				List<Integer> idList	=	new ArrayList<Integer>();
				for (PayTypeResult payTypeResult : payTypes) {
					idList.add(payTypeResult.getPayId());
				}
				Integer lastPayType	=	SessionUtils.getLastPayType(context);
				if (lastPayType!=null&&lastPayType!=0&&idList.size()>0&&idList.contains(lastPayType)) {
					payType	=	lastPayType;
					if (payType == -2) {
						//恢复银行信息
						payChannel = SessionUtils.getLastPayChannel(context);
					}
				}
				payAdapter = new PayItemAdapter(
						PurchasePaymentActivity.this, payTypes, payType);
				payListView.setAdapter(payAdapter);
				if (payChannel != null) {
				    payAdapter.setPayChannelResult(payChannel);
				    payAdapter.notifyDataSetChanged();
                }
				payListView.setHaveScrollbar(false);
				payProgressView.setVisibility(View.GONE);
				payListView.setVisibility(View.VISIBLE);
			}else {
				// With no result, the no-data view appears, and tapping it reruns this task.
				noDataView.setVisibility(View.VISIBLE);
				findViewById(R.id.progress).setVisibility(View.GONE);
			}
			break;
		case RequestAddress:
			// Only the first carriage entry is used. For example, cartPrice 99.5 and carriage 10.0
			// show "109.5元". A null or empty result hides the carriage row and the help icon.
			if (CommonUtils.notEmpty(valueResult)) {
				ArrayList<CarriageResult> carriageList = (ArrayList<CarriageResult>) valueResult;
				if (CommonUtils.notEmpty(carriageList)
						&& carriageList.get(0) instanceof CarriageResult) {
					CarriageResult carriageResult = carriageList.get(0);
					setCarriageVisible(true);
					carriageView.setText(String.valueOf(carriageResult
							.getCarriage())
							+ "元");
					Double carriagePrice = Double.valueOf(carriageResult.getCarriage());
					totalPriceView.setText(cartPrice + carriagePrice + "元");
					totalMoneyView.setText(cartPrice + carriagePrice + "元");
				}
				else {
					setCarriageVisible(false);
				}
			}else {
				setCarriageVisible(false);
			}
			break;
		case RequestSubmit:
			if (valueResult != null && valueResult instanceof SubOrderResult) {
				SubOrderResult	result	 =	(SubOrderResult) valueResult;
				// On status 1, the first order's number is logged and the pay type and channel are
				// saved as the next default, which the pay-types branch reads back. The cart is
				// then refreshed and the response screen opens with the result and channel.
				if (result.getStatus() == 1) {// 提交成功
					List<OrderResult> orderList	=	result.getOrders();
					String orderId = "";
					if (orderList != null && !orderList.isEmpty()){
						orderId = orderList.get(0).getOrder_sn();
						CpEvent.trig("active_tuan_pay_submit_order",orderId);
	                }
					SessionUtils.savePayType(context, payType, payChannel);
					CartLogicService.getInstance(this).startBagTaskService();
					Intent bagsIntent = new Intent(
							PurchaseCartReceiver.ACTION);
					bagsIntent.putExtra("type", false);
					sendBroadcast(bagsIntent);
					showActivity(PurchaseResponeActivity.class,new Object[]{valueResult,payChannel});
				} else if (result.getStatus() == 0) {// 提交出错
					new InfoDialog(this,result.getDescription(), new InfoDialog.OnIKnowListener() {
						@Override
						public void onIKnowClick(Context context) {
						}
					}
					).show();
				}else {
					ToastManager.show(this, false,
							"提交订单失败，请核实!");
				}
			}
			break;
		case RequstCache:
			SimpleProgressDialog.dismiss();
			// Push is reset for the new channel before the screen is rebuilt.
			PushManager.resetPush(getApplicationContext());
			// The screen is built again for the new warehouse.
			recreate();
			break;
		case addressListTaskId:
			// The saved address is kept only if this user's server list still contains it;
			// otherwise addressId is cleared. address is non-null because this task
			// starts only after the check in onReturnFromActivity.
			String addressId	=	new StringBuilder(String.valueOf(address.getAddress_id())).toString();
			List<String> addressIdList	=	new ArrayList<String>();
			for (AddressResult addressResult	:	addressList) {
				addressIdList.add(addressResult.getAddress_id());
			}
			// Both sides are strings, so the id is compared after String.valueOf.
			if (addressIdList.size()>0&&addressIdList.contains(addressId)) {
				this.addressId = new StringBuilder(String.valueOf(address.getAddress_id())).toString();
				// The text is refreshed only when both consignee and address are present;
				// otherwise the view keeps its earlier text while addressId stays set.
				if (!CommonUtils.isEmpty(address.getAddress())&&!CommonUtils.isEmpty(address.getConsignee())) {
					addressView.setText(address.getConsignee() + "\n"
							+ address.getAddress()+"\n"	+ AddressPickerDialog.getTransportDayText(address.getTransport_day()));
				}
			} else {
				this.addressId = "";
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onException(int TaskId, Exception e, Object... args) {
		// Every failed task closes the dialog, but only a failed submit tells the user.
		SimpleProgressDialog.dismiss();
		switch (TaskId) {
		case RequestSubmit:
			ToastManager.show(this, false, "提交订单失败，请核实!");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDisplay(String activtyName, Activity activity,Object... args) {
		super.onDisplay(activtyName, activity, args);
		// Loads the session lazily; when logged out, userId stays empty, so this runs again on
		// each display.
		if (userId == null || userId.equals("")) {
			loadUserSession();	
		}
		if (activtyName.equals(BankListActivity.class.getName())) {
			// 设置默认方式为银行转账
			if (args != null && args.length == 1	) {
				payChannel = (PayChannelResult) args[0];
				payType = -2;
				payAdapter.setPayType(payType);
				payAdapter.setPayChannelResult(payChannel);
				payAdapter.notifyDataSetChanged();
			}else {
				if (payChannel != null) {
	                payType = -2;
	            }
				payAdapter.setPayType(payType);
                payAdapter.notifyDataSetChanged();
			}
		}else if (activtyName.equals(AddressActivity.class.getName())) {// 从地址列表返回。
			// The returned address replaces the current one, and an empty one clears both
			// addressId and the text.
			if (args != null && args.length == 1) {
				address = (AddressResult) args[0];
				// 判断地址有效性
				if (!CommonUtils.isEmpty(address)) {
					addressId = new StringBuilder(String.valueOf(address.getAddress_id())).toString();
					addressView.setText(address.getConsignee() + "\n"
							+ address.getAddress()+"\n"	+ AddressPickerDialog.getTransportDayText(address.getTransport_day()));
				} else {//没选地址的情况
					addressId	=	"";
					addressView.setText("");
				}
			}
		}else if (activtyName.equals(InvoiceActivity.class.getName())) {// 修改发票后返回
			if (args != null && args.length == 1) {
				invoiceName = (String) args[0];
				// An empty name shows the default invoice prompt instead.
				if (!CommonUtils.isEmpty(invoiceName)) {
					invoiceView.setText(invoiceName);
				} else {
					invoiceView.setText(getResources().getString(
							R.string.text_if_need));
				}
			}
		}else { //默认为收货地址
			// Any other source restores the saved address. The address-list task then checks that
			// it still exists, and onProcessData closes the dialog.
			address	=	SessionUtils.getAddress(this);
			if (!CommonUtils.isEmpty(address)&&!CommonUtils.isEmpty(address.getAddress_id())) {
				addressService	=	new AddressService();
				SimpleProgressDialog.show(this);
				async(addressListTaskId);
			}
		}
	}

	@Override
	protected void onDestroy() { 
		super.onDestroy(); 
		unregisterPayReceiver();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_no_data:
			noDataView.setVisibility(View.GONE);
			findViewById(R.id.progress).setVisibility(View.VISIBLE);
			async(RequsetPayTypes);
			break;
		case R.id.back:
			goBack();
			break;
		case R.id.layout_invoice: {// 修改发票
			showActivity(InvoiceActivity.class,	new Object[]{invoiceName});
		}
			break;
		case R.id.address_list: {// 修改地址
			// Passes the current addressId, which may be empty.
			showActivity(AddressActivity.class,new Object[]{addressId});
			CpEvent.trig("active_tuan_receiving_adress_change");
		}
			break;
		case R.id.pay_ment_submit: {
			submitOrder();
		}
			break;
		case R.id.help_img: {
			showHelpDialog();
		}
			break;
		default:
			break;
		}
	}

	private void submitOrder() {
		submitEvent	=	new CpEvent("active_tuan_pay_submit_order");
		
		//无网络标签不执行下面的方法
		if (!Utils.isNetworkAvailable(getHostActivity())) {
			CpEvent.trig("active_tuan_pay_submit_order", "网络不可用");
			return;
		}

		/*-------------------验证地址---------------------------*/
		if (StringHelper.isNull((Object) addressId)||address==null) {
			CpEvent.trig("active_tuan_pay_submit_order", "没选地址");
			ToastUtils.show(this, "请添加收货地址");
			return;
		}
		
		/*------------------验证网络-----------------------*/
		if (!BaseApplication.updateCheckEnabled) {
			ToastUtils.show(this, "网络不给力");
			return;
		}
		
		/*-------------------验证库房-----------------------*/
		HouseResult	houseResult 	= 	null;
		// Any failure while loading houses or matching the area leaves houseResult null, which is
		// treated like a network failure.
		try {
			if (houseList==null) {
				houseList 	=	CommonUtils.getHouseList(BaseApplication.getInstance());
			}
			houseResult	=	findHouse(houseList, address.getArea_id());
		} catch (Exception e) {
		}
		if (houseResult == null) {
			ToastUtils.show(this, "网络不给力");
			return;
		}
		// When pushEnabled is set and the current channel does not contain the address's
		// warehouse, submitting stops and a dialog offers to switch the warehouse or the address.
		if (BaseApplication.pushEnabled&&houseResult!=null&&!BaseApplication.channel.contains(houseResult.getWarehouse())) {// 如果没有库房，则需要填写库房信息
			showWarehouseDialog(houseResult.getWarehouse(),houseResult.getShort_name(),houseResult.getProvince_id());
			return;
		}
		
		/*------------------验证支付方式-----------------------*/
		if (payType == null || payType.equals("")||payType == -1) {
			CpEvent.trig("active_tuan_pay_submit_order", "没选支付方式");
			ToastUtils.show(this, "请选择支付方式");
			return;
		}
		// Closed again in onProcessData or onException for RequestSubmit.
		SimpleProgressDialog.show(this); 
		async(RequestSubmit);
	}

	private void readIntentExtras() {
		Intent cartIntent = getIntent();
		cartPrice = cartIntent.getDoubleExtra("cartPrice", 0.00);
		
		bagList = (List<CartResult>) cartIntent.getExtras().getSerializable("BagList");
		
		productList = (NoScrollListView)findViewById(R.id.buy_product_list);
		// The product list gets an adapter only for a non-empty bag list; otherwise it stays
		// empty.
		if(bagList !=null){
			bagCount = bagList.size();
			if (bagCount > 0) {
				productAdapter = new BuyProductListAdapter(this, bagList);
				productList.setAdapter(productAdapter);
				productAdapter.notifyDataSetChanged();
				productList.setHaveScrollbar(false);
			}
		}
	}

	private void setCarriageVisible(boolean visible) {
		if(visible) {
			helpView.setVisibility(View.VISIBLE);
			carriageLabelView.setVisibility(View.VISIBLE);
			carriageView.setVisibility(View.VISIBLE);
		} else {
			helpView.setVisibility(View.GONE);
			carriageLabelView.setVisibility(View.GONE);
			carriageView.setVisibility(View.GONE);
		}
	}

	public void unregisterPayReceiver() {
		// Guards against a receiver that was never created.
		if (payReceiver != null)
			unregisterReceiver(payReceiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatches on resultCode, not requestCode.
		switch (resultCode) {
		case 0x16:
			// The time text changes only when the returned Intent carries a non-empty action.
			if(!CommonUtils.isEmpty(data.getAction())){
				String retVal = data.getStringExtra("anytime");
				timeText.setText(retVal);
			}
			break;
		case 0x21:
			// This local variable hides the field, hence this.payType below. Type 6 maps to 48,
			// while 28, 29, 33 and 50 are kept; any other value leaves payType unchanged.
			int payType = data.getIntExtra("type", 0);
			data.getStringExtra("info");
			CpEvent.trig("active_tuan_pay_type",payType);
			switch (payType) {
			case 6:
				this.payType = 48;
				break;
			case 28:
				this.payType = 28;
				break;
			case 29:
				this.payType = 29;
				break;
			case 33:
				this.payType = 33;
				break;
			case 50:
				this.payType = 50;
				break;
			}
			break;
		case 0x2C:
			invoiceName = data.getStringExtra("ivoiceName");
			// An empty returned name leaves the invoice text as it was.
			if (!CommonUtils.isEmpty(invoiceName)) {
				invoiceView.setText(invoiceName);
			}
			break;
		case 0x58:
			clearBag();
			break;
		}
	}

	@Override
	public void clearBag() {
		// This runs for result 0x58 and as part of PurchaseCartReceiver.IPurchaseCartTime. It reports a payment failure
		// and empties the cart count.
		ToastManager.show(this, false, "支付失败，请核实!");
		notifyOrderChanged();
		Intent bagsIntent = new Intent(PurchaseCartReceiver.ACTION);
		bagsIntent.putExtra("type", false);
		sendBroadcast(bagsIntent);
	}

	private void registerPayReceiver() {
		// Reuses one receiver, and it listens only for PurchaseCartReceiver.ACTION.
		if (payReceiver == null) {
			payReceiver = new PurchaseCartReceiver(this);
		}
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction(PurchaseCartReceiver.ACTION);
		registerReceiver(payReceiver, filter1);
	}

	@Override
	public void payCallSuceed() {
		pendingOrderId = null;
		// Logs the success under the current channel, then refreshes the cart as clearBag does.
		MobclickAgent.onEvent(this, "event_Warehouse",
				BaseApplication.channel);
		ToastManager.show(this, false, "支付成功!");
		notifyOrderChanged();
	}

	private void notifyOrderChanged() {
		// Restarts the bag task service first, then broadcasts a cart update with type false.
		CartLogicService.getInstance(this).startBagTaskService();
		Intent bagsIntent = new Intent(
				PurchaseCartReceiver.ACTION);
		bagsIntent.putExtra("type", false);
		sendBroadcast(bagsIntent);
	}

	private void loadUserSession() {
		// Logged out gives empty strings rather than null.
		if (SessionUtils.isLoggedIn(this)) {
			userId = SessionUtils.getUserId(this);
			loginId = SessionUtils.getString(this, "session_user_wap_login_id");
		} else {
			userId = "";
			loginId = "";
		}
	}

	private static final int RequsetPayTypes			=	12;
	private static final int RequestAddress 			=	10;
	private static final int RequstCache				=	15;
	private static final int RequestSubmit 				=	13;

	@Override
	public void timeOver() {
		// Logs the timeout and leaves the screen.
		CpEvent.trig("active_tuan_pay_submit_30min");
		goBack();
	}

	@Override
	public void timeTick(String time) {
		// time is in milliseconds. For example, "125999" divided by 1000 truncates to 125 seconds,
		// which is then formatted.
		countdownView.setText(StringHelper
				.getFormatTimeMsg(Integer.parseInt(String.valueOf(Long.parseLong(time) / 1000L))));
	}


	public void showHelpDialog(){
		// Reuses the submit dialog layout with the cancel button hidden; the content is set after
		// show().
		LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.submit_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.show();
		dialog.getWindow().setContentView(linearLayout);
		TextView textView = (TextView) dialog.findViewById(R.id.textView);
		Button button = (Button) dialog.findViewById(R.id.ok);
		button.setText("我明白了");
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		cancel.setVisibility(View.GONE);
		String textMsg	=	getResources().getString(R.string.order_help_msg);
		textView.setText(textMsg);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	/**
	 * 根据地址ID，找到当前的库房
	 * @param houseList		：库房列表
	 * @param addressId		：地址ID
	 * @return				：如果没找到则返回NULL
	 */
	public static HouseResult findHouse(List<HouseResult> houseList, String addressId){
		HouseResult house = null;
		try{
			// Needs a non-empty list and area id; otherwise the result is null.
			if (!CommonUtils.isEmpty(houseList)&&!houseList.isEmpty() && !CommonUtils.isEmpty(addressId)) {
				// The id's first 3 and first 6 characters are read as numbers. For example,
				// "110105001" gives 110 and 110105, and an id shorter than 6 characters throws and
				// ends in null.
				Integer fourth_province_id	=	Integer.valueOf(addressId.substring(0,3));
				Integer province_id	=	Integer.valueOf(addressId.substring(0, 6));
				// Houses are scanned in list order. Each one is tested on its fourth province id
				// against the 3-character prefix, then on its province id against the 6-character
				// prefix, and the first match wins.
				for (HouseResult knownHouse : houseList) {
					if (knownHouse.getFourth_province_id().equals(fourth_province_id+"")) {
						return knownHouse;
					}else{	//四级没找到，找三级
						String knownProvinceId = "";
						// A null province id gives "", which never equals a number string. A
						// province id shorter than 6 characters throws and ends the search with
						// null.
						if(knownHouse.getProvince_id()!=null){
							knownProvinceId = knownHouse.getProvince_id().substring(0, 6);
						}
						if(knownProvinceId.equals(province_id+"")){
							return knownHouse;
						}
					}
				}
			}
		}catch(Exception exception){
			house = null;
		}
		return house;
	}
	public void showWarehouseDialog(final String houseName,final String houseShortName,final String houseProvinceId) {
		// Uses the same layout as the help dialog, but both buttons are shown: OK switches the
		// warehouse and cancel reopens the address list.
		LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.submit_dialog, null);
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.show();
		dialog.getWindow().setContentView(linearLayout);
		TextView textView = (TextView) dialog.findViewById(R.id.textView);
		Button button = (Button) dialog.findViewById(R.id.ok);
		button.setText(context.getString(R.string.warehouse_change_house));
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		cancel.setText(context.getString(R.string.warehouse_change_address));
		String textMsg	=	context.getString(R.string.warehouse_change_info);
		textView.setText(textMsg);
		button.setOnClickListener(new View.OnClickListener() {
			// 改变库房
			@Override
			public void onClick(View v) {
				// Switches to the address's warehouse, short name and province.
				CommonUtils.changeWarehouse(houseName,houseShortName,houseProvinceId);
				dialog.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			// 改变地址
			@Override
			public void onClick(View v) {
				// Opens the address list with the current addressId so that the user can choose an
				// address served by the current warehouse.
				showActivity(AddressActivity.class,	new Object[]{addressId});
				CpEvent.trig("active_tuan_receiving_adress_change");
				dialog.dismiss();
			}
		});
	}
}
