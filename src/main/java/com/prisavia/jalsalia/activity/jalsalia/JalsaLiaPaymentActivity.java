/*
 * Checkout screen where the user picks an address, delivery time, payment way and invoice through
 * child screens, submits the order, and then pays by the chosen method. Each picker is opened with
 * startActivityForResult, and onActivityResult stores the choice in fields that the submit call
 * later reads. Submitting checks those fields, asks for confirmation, and runs a delivery-area
 * check before the order call when cash on delivery is chosen. onProcessData then routes the
 * returned order to Alipay, the UPOMP task, or the IVR screen by pay type. A cart broadcast
 * receiver, registered in onCreate and unregistered in onDestroy, drives a countdown label and
 * returns home when time runs out.
 */
package com.prisavia.jalsalia.activity.jalsalia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalia.sdk.middleware.model.AddressResult;
import com.jalsalia.sdk.middleware.model.OrderSubmitResult;
import com.ralvevo.jalsalia.manage.receiver.JalsaliaCartReceiver;
import com.ralvevo.jalsalia.manage.service.AreadeliveryService;
import com.ralvevo.jalsalia.manage.service.OrderService;
import com.ralvevo.jalsalia.util.AlipayUtils;
import com.jalsalia.sdk.util.MyLog;
import com.ralvevo.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.StringHelper;
import com.ralvevo.jalsalia.util.UpompAsyncTask;
import com.prisavia.jalsalia.util.Utils;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.ralvevo.jalsalia.view.ToastManager;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.AddressActivity;
import com.prisavia.jalsalia.activity.DeliveryTimeActivity;
import com.prisavia.jalsalia.activity.IVRofActivity;
import com.prisavia.jalsalia.activity.InvoiceActivity;
import com.prisavia.jalsalia.activity.PaymentPaywayActivity;
import com.prisavia.jalsalia.activity.base.BaseActivity;

/**
 * The activity is its own click listener for every tappable row, its own Alipay result callback,
 * and its own listener for the cart receiver's timer.
 */
public class JalsaLiaPaymentActivity extends BaseActivity implements
		View.OnClickListener, AlipayUtils.PayCallBack, JalsaliaCartReceiver.IJalsaliaCartTime{
	private LinearLayout layout_products, layout_invoice;
	private RelativeLayout layout_pay, layout_deliverys, pay_ment_submit;
	private ProgressBar MyProgressBar;
	private RelativeLayout address_list;
	private TextView tv_pay_type, dwon_time;
	private Button invoice_btn;
	private TextView text_address, txt_total, txt_sale, txt_save_money,
			txt_express_moeny, txt_final_money, price_all, price_more,
			text_time, text_invoice;
	/**
	 * onActivityResult matches result codes, not request codes, against 11, 22, 33 and 44. Those
	 * literals equal the first four constants, so each picker screen must return that same number
	 * as its result code.
	 */
	public static final int RESULT_ADDRESS = 11, RESULT_TIME = 22, RESULT_PAY = 33,
			RESULT_INVOICE = 44, RESULT_ORDERLIST_ROOBACK = 66, IVR = 88,
			CNP = 77;
	private AddressResult sessionAddress;
	/**
	 * invoice stays empty while no invoice is wanted. addressId is only logged, because submission
	 * reads the id from sessionAddress.
	 */
	private String addressId = "", favourable_id = "", invoice = "";
	/**
	 * transport_day takes one of these values. Its default of 0 means no delivery time is chosen
	 * yet, and checkSubmitOrder refuses to go on while it stays 0.
	 */
	private final int SHTIME_1 = 1, SHTIME_2 = 2, SHTIME_3 = 3;
	private Integer transport_day = 0;
	private final int CHECK_PAYTYPE = 90;
	private final int SUBMIT_SUCEED = 98;
	
	/**
	 * These pay type codes are sent to the server as strings. pay_type stays 0 until a payment way
	 * comes back from the picker, and 0 blocks submission.
	 */
	private final int KEY_COD=8;
	private final int KEY_IVR=28;
	private final int KEY_CNP=29;
	private final int KEY_ALIPAY=33;
	private final int KEY_UPOMP=48;
	private Integer pay_type=0;

	private final int SUBMITORDER = 5;
	private String user_token = "";
	/**
	 * orderId is null until COD or Alipay submission stores the returned order number. While it is
	 * set, the submit button reopens Alipay for that order instead of submitting a new one.
	 */
	private String orderId;
	private JalsaliaCartReceiver jalsaliaReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jalsalia_payment_layout);
		init();
		// A user who is not logged in keeps an empty token, and that empty value is what
		// submitOrders receives.
		if (PreferencesUtils.isLogin(this)) {
			user_token = PreferencesUtils.getUserToken(this);
		}
		showDownTime();
	}
	
	private void showDownTime(){
		// The null check reuses one receiver object. Registration happens on every call, and the
		// only caller is onCreate.
		if(jalsaliaReceiver==null)
		jalsaliaReceiver=new JalsaliaCartReceiver(this);
		IntentFilter myIntentFilter = new IntentFilter(); 
	    myIntentFilter.addAction(JalsaliaCartReceiver.ACTION);  
	    registerReceiver(jalsaliaReceiver, myIntentFilter);
	}
	
	private void init() {
		address_list = (RelativeLayout) findViewById(R.id.address_list);
		address_list.setOnClickListener(this);
		text_address = (TextView) findViewById(R.id.text_address);

		layout_deliverys = (RelativeLayout) findViewById(R.id.layout_deliverys);
		layout_deliverys.setOnClickListener(this);
		text_time = (TextView) findViewById(R.id.text_time);

		layout_pay = (RelativeLayout) findViewById(R.id.layout_pay);
		layout_pay.setOnClickListener(this);
		tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
		
		layout_invoice = (LinearLayout) findViewById(R.id.layout_invoice);
		layout_invoice.setOnClickListener(this);
		
		invoice_btn=(Button) findViewById(R.id.invoice_btn);
		invoice_btn.setOnClickListener(this);

		txt_total = (TextView) findViewById(R.id.txt_total);
		txt_sale = (TextView) findViewById(R.id.txt_sale);
		txt_save_money = (TextView) findViewById(R.id.txt_save_money);
		txt_express_moeny = (TextView) findViewById(R.id.txt_express_moeny);
		txt_final_money = (TextView) findViewById(R.id.txt_final_money);

		layout_products = (LinearLayout) findViewById(R.id.layout_products);
		MyProgressBar = (ProgressBar) findViewById(R.id.MyProgressBar);
		// tip
		price_all = (TextView) findViewById(R.id.price_all);
		price_more = (TextView) findViewById(R.id.price_more);

		// submit
		pay_ment_submit = (RelativeLayout) findViewById(R.id.pay_ment_submit);
		pay_ment_submit.setOnClickListener(this);

		dwon_time = (TextView) findViewById(R.id.dwon_time);

		text_invoice = (TextView) findViewById(R.id.text_invoice);

	}

	@Override
	public Object onConnection(int id, Object... objects) throws Exception {
		Object result = null;
		// Both tasks read sessionAddress without a null check. They start only from the confirm
		// dialog, which checkSubmitOrder opens only after an address is set, or from a successful
		// area check. Unknown ids return null.
		switch (id) {
		case SUBMITORDER:

			OrderService orderSer = new OrderService();

			// Numbers go out as decimal text, so Alipay with a weekday delivery sends pay type
			// "33" and day "2".
			OrderSubmitResult or = orderSer.submitOrders(
					user_token,
					favourable_id,
					sessionAddress.getAddress_id(),
					invoice,
					transport_day+"",
					pay_type+"");
			result = or;
			break;
		case CHECK_PAYTYPE:
			AreadeliveryService server=new AreadeliveryService();
			result= server.checkAreadelivery(sessionAddress.getArea_id());
			break;
		}
		return result;
	}

	@Override
	public void onProcessData(int id, Object object, Object... objects) {
		// This closes the progress dialog that Connection opened, before any result is handled.
		SimpleProgressDialog.dismiss();
		switch (id) {
		case SUBMITORDER:
			// Error is caught as well as Exception, so a failure while starting a payment shows a
			// toast instead of ending the screen.
			try {
				submitOrderStatus((OrderSubmitResult) object);
				return;
			} catch (Error e) {
				e.printStackTrace();
				ToastManager.show(
						this,
						getString(R.string.pay_error)
								+ e.getMessage());
				return;

			} catch (Exception e) {
				e.printStackTrace();
				ToastManager.show(
						this,
						getString(R.string.pay_error)
								+ e.getMessage());
				return;
			}
			
		case CHECK_PAYTYPE:
			// A null result only closes the progress dialog. True starts the order call, which
			// shows progress again, and false reports that the area does not support cash on
			// delivery.
			if (!Utils.isNull(object)) {
				boolean flgs =(Boolean) object;
				if (!flgs) {
					ToastManager.show(this, false,"该地区不支持货到付款");
				}else{
					Connection(SUBMITORDER);
				}
			}
			break;
		}
	}

	@Override
	public void onException(int id, Exception exp, Object... objects) {
		SimpleProgressDialog.dismiss();
		switch (id) {
		case CHECK_PAYTYPE:
		case SUBMITORDER:
			ToastManager.show(this, getString(R.string.pay_error) + exp.getMessage());
			return;
		}
	}

	@Override
	protected void onDisplay(String callerName, Activity caller,
			Object... params) {
		setTitleMenuAll();
	}

	@Override
	protected void onLeave(String callerName, Activity caller, Object... params) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_pay:
			// The pay-way picker needs the address id, so an address must be chosen first.
			// mCartPrice is always sent as 0.
			if (!Utils.isNull(sessionAddress)) {
				Intent intent = new Intent(this, PaymentPaywayActivity.class);
				intent.putExtra("mCartPrice", 0);
				intent.putExtra("address_id", sessionAddress.getAddress_id());
				startActivityForResult(intent, RESULT_PAY);
			} else {
				ToastManager.show(this, false,"请先选择收货地址");
			}
			break;
		case R.id.address_list:
			Intent intent = new Intent(this, AddressActivity.class);
			intent.putExtra("action", "action");
			startActivityForResult(intent, RESULT_ADDRESS);
			break;

		case R.id.layout_invoice:
			intent = new Intent(this, InvoiceActivity.class);
			startActivityForResult(intent, RESULT_INVOICE);
			break;
		case R.id.invoice_btn:
			// Clearing the invoice resets it to empty, so the next submission sends no invoice,
			// and it hides this cancel button again.
			invoice="";
			invoice_btn.setVisibility(View.GONE);
			text_invoice.setText(getResources().getString(R.string.text_if_need));
			break;
		case R.id.pay_ment_submit:// 支付宝
			// A missing order number means the order is validated and submitted first. An existing
			// one reopens Alipay for the same order.
			if(orderId==null || orderId.equals("")){
				checkSubmitOrder();
			}else{
				AlipayUtils alipay = new AlipayUtils(this);
				alipay.setPayCallBack(this);
				alipay.startAlipay(orderId);	
			}
			break;

		case R.id.layout_deliverys:
			intent = new Intent(this, DeliveryTimeActivity.class);
			startActivityForResult(intent, RESULT_TIME);
			break;
		}
	}
	
	private void checkSubmitOrder(){
		// The checks run in order: address, then delivery time, then pay type. Only the first
		// missing choice is reported.
		if(Utils.isNull(sessionAddress))
			ToastManager.show(this,getString(R.string.pay_address));
		else if (transport_day == 0) {
			ToastManager.show(this,getString(R.string.pay_date));
		}else if(pay_type==0){
			ToastManager.show(this,getString(R.string.pay_type));
		}else{
			showSubimtOrderDialog();
		}
	}

	private void showSubimtOrderDialog() {
		LinearLayout logoutLayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.submit_dialog, null);
		final Dialog logoutDialog = new Dialog(this,R.style.dialog);

		// The dialog is shown before its content view is set, and the buttons are looked up
		// afterwards, so they are found inside that layout.
		logoutDialog.show();
		logoutDialog.getWindow().setContentView(logoutLayout);
		TextView textView = (TextView) logoutDialog
				.findViewById(R.id.textView);
		Button finish = (Button) logoutDialog.findViewById(R.id.ok);
		Button cancel = (Button) logoutDialog.findViewById(R.id.cancel);
		textView.setText("请提交订单？");

		finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 货到付款需先检查地区是否支持
				if(pay_type==KEY_COD){
					Connection(CHECK_PAYTYPE);
				}else{
					Connection(SUBMITORDER);
				}
				// The dialog is closed right after the task starts, while the progress dialog
				// takes over.
				logoutDialog.cancel();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				logoutDialog.cancel();

			}
		});
	}

	public void Connection(int type) {
		// The progress dialog opened here is closed by onProcessData or onException.
		SimpleProgressDialog.show(this);
		async(type);
	}
	
	@Override
	public void clearBag() {
		// The broadcast uses the same action this screen's receiver listens for, with type false.
		startBagTaskService();
		Intent intent=new Intent(JalsaliaCartReceiver.ACTION);
		intent.putExtra("type", false);
		sendBroadcast(intent);
	}
	
	/**
	 * The Handler is built while the activity is constructed, so it binds to the main looper. It
	 * overrides dispatchMessage and reacts only to SUBMIT_SUCEED, never reading msg.obj.
	 */
	private Handler mHadnHandler = new Handler() {
		@Override
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case SUBMIT_SUCEED:
				clearBag();
				ToastManager.show(JalsaLiaPaymentActivity.this, getString(R.string.pay_success));
				showHomeView();
				break;
			}
		}
	};
	
	@Override
	public void payCallSuceed() {
		// 清空订单号，防止下次支付重复支付
		orderId=null;
		// Success is posted through the handler instead of updating views here, so the toast and
		// navigation run on the handler's thread.
		Message msg=mHadnHandler.obtainMessage();
		msg.obj=getString(R.string.pay_success);
		msg.what=SUBMIT_SUCEED;
		mHadnHandler.sendMessage(msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MyLog.debug(getClass(), "onActivityResult:"+resultCode);
		switch (resultCode) {
		case 11:
			sessionAddress = (AddressResult) data.getSerializableExtra("addressBean");
			if (!Utils.isNull(sessionAddress)) {
				addressId = sessionAddress.getAddress_id()+"";
				text_address.setText(sessionAddress.getConsignee() + "\n"
						+ sessionAddress.getAddress());
				MyLog.debug(getClass(), "addressId:"+addressId);
			}
			break;
		case 22:
			// The delivery screen reports its choice through the Intent action. An action that
			// matches none of the three updates the label but leaves transport_day unchanged.
			String action =data.getAction();
			if(!Utils.isNull(action)){
				String str =data.getStringExtra("anytime");
				text_time.setText(str);
				if(action.equals("anytime_day")){
					transport_day = SHTIME_1;
				}else if(action.equals("week_day")){
					transport_day = SHTIME_2;
				}else if(action.equals("work_day")){
					transport_day = SHTIME_3;
				}
				MyLog.debug(getClass(), "transport_day:"+transport_day);
			}
			break;
			
		case 44:
			invoice=data.getStringExtra("ivoiceName");
			// The label and the cancel button change only when a non-empty invoice name comes
			// back.
			if(!Utils.isNull(invoice)){
				text_invoice.setText(invoice);
				invoice_btn.setVisibility(View.VISIBLE);
				invoice_btn.setText("取消");
			}
			break;
		case 33:
			// 将支付方式页面返回的类型转换为提交订单用的支付类型
			int type = data.getIntExtra("type", 5);
			String info = data.getStringExtra("info");
			tv_pay_type.setText(info);
			switch (type) {
			case 2:
				pay_type=KEY_COD;
				break;
			case 5:
				pay_type=KEY_ALIPAY;
				break;
			case 6:
				pay_type=KEY_UPOMP;
				break;
			case 28:
				pay_type=KEY_IVR;
				break;
			case 29:
				pay_type=KEY_CNP;
				break;
			}
			break;
		// 66 and 88 come back from order-list and IVR screens. The IVR result clears the bag
		// before going home.
		case RESULT_ORDERLIST_ROOBACK :
			showHomeView();
			break;
		case IVR :
			clearBag();
			showHomeView();
			break;
		}
	}

	@Override
	public void timeOver() {
		showHomeView();
	}

	@Override
	public void timeTick(String millisUntilFinished) {
		// The tick arrives as milliseconds in text. For example "90500" becomes 90 seconds through
		// long division before it is formatted.
		dwon_time.setText(StringHelper.getFormatTimeMsg(Integer
				.parseInt(Long.parseLong(millisUntilFinished) / 1000+"")));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		uninRegister();
	}

	public void uninRegister() {
		// The null guard covers a destroy that happens before showDownTime ran.
		if (jalsaliaReceiver != null)
			unregisterReceiver(jalsaliaReceiver);
	}
	
	private void cnp(OrderSubmitResult orderSubmitResult) {
	}

	private void ivr(OrderSubmitResult orderSubmitResult) {
		// The IVR screen gets the order number and amount. The bag is cleared as soon as that
		// screen starts, and its IVR result later sends the user home.
		Intent intent = new Intent();
		intent.setClass(this, IVRofActivity.class);
		intent.putExtra("OrderSnofIvr", orderSubmitResult.getOrder_sn());
		intent.putExtra("OrderMoneyofIvr", orderSubmitResult.getMoney());
		startActivityForResult(intent, IVR);
		clearBag();
	}
	
	private void submitOrderStatus(OrderSubmitResult or) {
		if (or != null) {
			// Dispatch follows the pay type chosen before submission, and an unlisted type does
			// nothing. COD stores the order number and posts the same success message that a
			// finished Alipay payment posts.
			switch (pay_type) {
			case KEY_COD:
				orderId=or.getOrder_sn();
				startBagTaskService();
				Message msg=mHadnHandler.obtainMessage();
				msg.obj=getString(R.string.pay_success);
				msg.what=SUBMIT_SUCEED;
				mHadnHandler.sendMessage(msg);
				break;
			case KEY_ALIPAY:
				try{
					orderId=or.getOrder_sn();
					AlipayUtils alipay = new AlipayUtils(this);
					alipay.setPayCallBack(this);
					alipay.startAlipay(orderId);	
				}catch(Exception e){
					 ToastManager.show(
							this,
							 getString(R.string.pay_error)
									+ e.getMessage());
					 startBagTaskService();
				}catch(Error er){
					 ToastManager.show(
								this,
								 getString(R.string.pay_error)
										+ er.getMessage());
					 startBagTaskService();
				}
				
				break;
			case KEY_UPOMP:
				String orderID=or.getOrder_sn();
				// The UPOMP task receives the order number and the amount, both as strings.
				String	orderMoney= String.valueOf(or.getMoney());
				new UpompAsyncTask(this).execute(new String[] { orderID,orderMoney});
				break;
			case KEY_IVR:	
				ivr(or);
				break;
			case KEY_CNP:
				cnp(or);
				break;
			}
		}else{
			ToastManager.show(this,getString(R.string.pay_error));
		}
	}
	
}
