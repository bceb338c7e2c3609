/*
 * Displays one order passed in the launching intent under "order", then fetches the full order to
 * fill in buyer, address, payment, invoice and product rows. Network work is keyed by integer
 * codes passed to async: onConnection runs the request for a code and stores its result in a
 * field, and onProcessData reads that field for the same code. The order status is mapped to a
 * status group, which chooses the action buttons, and to a step in the progress view. Results from
 * the repay, return and address screens arrive through onDisplay and trigger further codes.
 */
package com.prisavia.jalsalia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ralvevo.jalsalia.util.AlipayUtils;
import com.jalsalia.sdk.middleware.model.AddressResult;
import com.jalsalia.sdk.middleware.model.OrderCancelResult;
import com.jalsalia.sdk.middleware.model.OrderEditResult;
import com.ralvevo.jalsalia.manage.model.OrderRepayResult;
import com.jalsalia.sdk.middleware.model.OrderResult;
import com.jalsalia.sdk.middleware.model.ProductResult;
import com.ralvevo.jalsalia.manage.model.ReturnGoodResult;
import com.ralvevo.jalsalia.manage.notification.TrackingHelper;
import com.ralvevo.jalsalia.manage.service.OrderService;
import com.ralvevo.jalsalia.manage.service.ReturnService;
import com.ralvevo.jalsalia.util.CommonUtils;
import com.ralvevo.jalsalia.util.SessionUtils;
import com.ralvevo.jalsalia.util.log.CpEvent;
import com.ralvevo.jalsalia.view.ConfirmDialog;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.ralvevo.jalsalia.view.ToastManager;
import com.ralvevo.jalsalia.view.status.StatusProgressView;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.activity.purchase.PurchaseResponeActivity;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 订单详情界面
 * 
 */
public class OrderDetailActivity extends BaseActivity implements
		android.view.View.OnClickListener, AlipayUtils.PayCallBack
{

	private Button cancelButton, returnButton,changeAddressButton;

	private View rePayView, backView, invoiceView, logisticsView,logisticsButtonView;

	private TextView invoiceText;
	private TextView totalMoneyText, orderSnText, moneyText, addTimeText,
			orderStatusNameText, buyerText, mobileText, areaNameText,
			addressText, payTypeNameText, transportDayNameText, carriageText,
			favourableMoneyText;

	// 订单商品
	private List<ProductResult> products;
	/**
	 * Summary passed in by the caller; its order number, amount and status drive the first render,
	 * before the fuller orderDetailResult arrives.
	 */
	private OrderResult orderResult;
	/**
	 * Filled by code 123 and set to null after a failed query, which makes onProcessData show the
	 * query error.
	 */
	private OrderResult orderDetailResult;
	private OrderCancelResult orderCancelResult;
	private OrderEditResult orderEditResult;
	private OrderRepayResult orderRepayResult;
	private ReturnGoodResult returnGoodResult;
	/**
	 * Stays 0 until product rows have been inflated, then becomes 1000, so a repeated query does
	 * not add the same rows twice.
	 */
	private int productsRendered = 0;

	// 订单状态分组
	private int statusGroup;

	private String userToken;
	private String orderSn;
	private String addressId;

	/**
	 * Status groups read by updateButtons. STATE_CANCELLED and STATE_REFUNDING share the value 5,
	 * so a group of 5 is handled by the STATE_REFUNDING case.
	 */
	private final int STATE_UNPAID = 0;
	private final int STATE_TO_SHIP = 1;
	private final int STATE_SHIPPING = 2;
	private final int STATE_RECEIVING = 3;
	private final int STATE_DONE = 4;
	private final int STATE_CANCELLED = 5;
	private final int STATE_REFUNDING = 5;
	private final int STATE_OTHER = 6;

	/**
	 * Starts at 10 and is set to 0 when a payment succeeds or when a cancel returns code 1.
	 */
	private int paymentState = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);

		// initViews reads the order from the intent and must run before initListeners, which
		// copies its order number into orderSn. async(123) comes last because the query uses
		// userToken and orderSn.
		initViews();
		initListeners();

		SimpleProgressDialog.show(this);
		async(123);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		MobclickAgent.onResume(this);
        try
        {
            TrackingHelper.configureAppMeasurement(this);
            TrackingHelper.startActivity(this);
            TrackingHelper.trackOtherPage(getClass().getName(), "特卖会ANDROID客户端", getClass().getName());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		MobclickAgent.onPause(this);
		try
        {
            TrackingHelper.stopActivity(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
		// Empties the product list on pause. Rows already inflated stay on screen, and
		// productsRendered keeps them from being added again.
		if (products != null && products.size() > 0)
		{
			products.clear();
		}
	}
	
	@Override
    protected void onDestroy()
    {
        super.onDestroy();
        System.gc();
    }

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	private void initViews()
	{
		// Throws if the intent carries no extras; the "order" extra must be a serialized
		// OrderResult.
		this.orderResult = (OrderResult) getIntent().getExtras().getSerializable("order");

		this.orderSnText = (TextView) this.findViewById(R.id.order_sn);
		this.moneyText = (TextView) this.findViewById(R.id.money);
		this.totalMoneyText = (TextView) this
				.findViewById(R.id.totalMoney);
		this.addTimeText = (TextView) this.findViewById(R.id.add_time);
		this.orderStatusNameText = (TextView) this
				.findViewById(R.id.order_status_name);
		this.buyerText = (TextView) this.findViewById(R.id.buyer);
		this.mobileText = (TextView) this.findViewById(R.id.mobile);
		this.areaNameText = (TextView) this.findViewById(R.id.area_name);
		this.addressText = (TextView) this.findViewById(R.id.address);
		this.payTypeNameText = (TextView) this
				.findViewById(R.id.pay_type_name);
		this.transportDayNameText = (TextView) this
				.findViewById(R.id.transport_day_name);
		this.carriageText = (TextView) this.findViewById(R.id.carriage);
		this.favourableMoneyText = (TextView) this
				.findViewById(R.id.favourable_money);
		logisticsView=this.findViewById(R.id.viewLogistics);
		logisticsButtonView=this.findViewById(R.id.viewLogisticsBtn);
		this.cancelButton = (Button) this.findViewById(R.id.cancelOrder);
		this.returnButton = (Button) this.findViewById(R.id.returnOrder);
		this.changeAddressButton = (Button) this.findViewById(R.id.changeAdress);

		invoiceView = this.findViewById(R.id.invoiceView);
		invoiceText = (TextView) findViewById(R.id.invoice);

		// 重新支付按钮
		this.rePayView = this.findViewById(R.id.rePay);
		// 返回按钮
		backView = this.findViewById(R.id.iv_back);
		// order_detail is shared with the SDK's and hhc's order details: this screen shows its own views.
		for (int id : new int[]{R.id.order_sn, R.id.money, R.id.totalMoney, R.id.add_time,
				R.id.order_status_name, R.id.buyer, R.id.mobile, R.id.area_name, R.id.address,
				R.id.pay_type_name, R.id.transport_day_name, R.id.carriage, R.id.favourable_money,
				R.id.viewLogisticsBtn, R.id.invoice, R.id.iv_back})
		{
			findViewById(id).setVisibility(View.VISIBLE);
		}

		// Concatenating with "" turns any value into text, so a null field shows as "null".
		this.orderSnText.setText("" + orderResult.getOrder_sn());
		this.moneyText.setText("" + orderResult.getMoney());
		this.totalMoneyText.setText("" + orderResult.getMoney());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// add_time is a string of seconds; multiplying by 1000 gives the milliseconds Date
		// expects, e.g. "90" becomes 90000. A non-numeric value makes parseLong throw.
		Long lasttime = Long.parseLong(orderResult.getAdd_time()) * 1000L;
		this.addTimeText.setText("" + sdf.format(new Date(lasttime)));
		int orderStatus = orderResult.getOrder_status();
		// updateStatus also sets button visibility, so it needs the buttons and views found above.
		updateStatus(orderStatus);
		updateProgress();
		this.orderStatusNameText.setText("" + orderResult.getOrder_status_name());

		Log.e("", "orderStatus->" + orderStatus + ",orderStatusName->"
				+ orderResult.getOrder_status_name());
	}

	/**
	 * 更新订单状态视图、分组
	 */
	private void updateStatus(int orderStatus)
	{
		// Example: status 20 falls in the receiving group and 23 or 24 in the done group. Status 1
		// goes to the shipping group, and anything unlisted, such as 5, goes to STATE_OTHER.
		switch (orderStatus)
		{
		case 0:
			statusGroup = STATE_UNPAID;
			break;
		case 1:
			statusGroup = STATE_SHIPPING;
			break;
		case 10:
		case 15:
		case 20:
		case 21:
			statusGroup = STATE_RECEIVING;
			break;
		case 22:
		case 25:
			statusGroup = STATE_REFUNDING;
			break;
		case 23:
		case 24:
			statusGroup = STATE_DONE;
			break;

		default:
			statusGroup = STATE_OTHER;
			break;
		}
		updateButtons();
	}

	private void updateButtons()
	{
		// Each group sets the same five views; the change-address button is hidden in every group.
		switch (statusGroup)
		{
		case STATE_UNPAID:// 未支付状态
			this.logisticsView.setVisibility(View.GONE);
			this.cancelButton.setVisibility(View.VISIBLE);
			this.returnButton.setVisibility(View.GONE);
			this.changeAddressButton.setVisibility(View.GONE);
			this.rePayView.setVisibility(View.VISIBLE);
			break;
		case STATE_SHIPPING:
			this.logisticsView.setVisibility(View.VISIBLE);
			this.cancelButton.setVisibility(View.VISIBLE);
			this.returnButton.setVisibility(View.GONE);
			this.changeAddressButton.setVisibility(View.GONE);
			this.rePayView.setVisibility(View.GONE);
			break;
		case STATE_RECEIVING:
			this.logisticsView.setVisibility(View.VISIBLE);
			this.cancelButton.setVisibility(View.VISIBLE);
			this.returnButton.setVisibility(View.GONE);
			this.changeAddressButton.setVisibility(View.GONE);
			this.rePayView.setVisibility(View.GONE);
			break;
		case STATE_DONE:
			this.logisticsView.setVisibility(View.VISIBLE);
			this.cancelButton.setVisibility(View.GONE);
			this.returnButton.setVisibility(View.GONE);
			this.changeAddressButton.setVisibility(View.GONE);
			this.rePayView.setVisibility(View.GONE);
			break;
		case STATE_REFUNDING:
			this.logisticsView.setVisibility(View.VISIBLE);
			this.cancelButton.setVisibility(View.GONE);
			this.returnButton.setVisibility(View.VISIBLE);
			this.changeAddressButton.setVisibility(View.GONE);
			this.rePayView.setVisibility(View.GONE);
			break;
		default:// 其他，未知状态
			this.logisticsView.setVisibility(View.GONE);
			this.cancelButton.setVisibility(View.GONE);
			this.returnButton.setVisibility(View.GONE);
			this.changeAddressButton.setVisibility(View.GONE);
			this.rePayView.setVisibility(View.GONE);
			break;
		}
	}

	private void initListeners()
	{
		backView.setOnClickListener(this);
		logisticsButtonView.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		changeAddressButton.setOnClickListener(this);
		rePayView.setOnClickListener(this);

		// Captured once here and reused by the requests in onConnection.
		userToken = SessionUtils.getUserToken(this);
		orderSn = orderResult.getOrder_sn();
	}

	// 清空购物车回调，此处无操作
	@Override
	public void clearBag()
	{
	}

	// 支付成功回调
	@Override
	public void payCallSuceed()
	{
		// Only records the success in paymentState; nothing on screen changes here.
		paymentState = 0;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_back:
			goBack();
			break;
		case R.id.cancelOrder:
			confirmCancelOrder();
			// The event name depends on the status group at click time: unpaid orders log one
			// event, and any other group that shows the cancel button logs the other.
			if(statusGroup==STATE_UNPAID){
				CpEvent.trig("active_tuan_user_unpayorder_detail_cancel", orderResult.getOrder_sn());
			}else{
				CpEvent.trig("active_tuan_user_unreceiveorder_detail_cancel", orderResult.getOrder_sn());
			}
			break;
		case R.id.rePay:
			rePay();
			CpEvent.trig("active_tuan_user_order_detail_pay", orderResult.getOrder_sn());
			break;
		case R.id.viewLogisticsBtn:
			viewLogistics();
			CpEvent.trig("active_tuan_user_unreceiveorder_detail_logistics", orderResult.getOrder_sn());
			break;
		case R.id.returnOrder:
			returnGoods();
			break;
		case R.id.changeAdress:
			changeAddress();
			break;
		default:
			break;
		}

	}

	// 物流查询
	private void viewLogistics()
	{
		CpEvent.trig("active_tuan_user_order_logistics", orderResult.getOrder_sn());
		TrackingHelper.trackButton("物流查询");
        Intent intent = new Intent(OrderDetailActivity.this,
        		OrderOverViewActivity.class);
        // The logistics screen receives only the order number, under "ORDER".
        intent.putExtra("ORDER", orderSn);
        showActivity(intent);
    }
	
	// 订单取消
	private void confirmCancelOrder()
	{
		TrackingHelper.trackButton("订单取消操作");
		//对话框
		ConfirmDialog dialog = new ConfirmDialog(this,
				"订单取消后不能恢复，你确定要取消此订单吗？",
				new CancelOrderConfirmListener(this));
		// This method only shows the prompt; what happens on confirm is decided by the
		// CancelOrderConfirmListener built with this activity.
		dialog.show();
	}

	// 订单重新支付
	private void rePay()
	{
		TrackingHelper.trackButton("订单重新支付");
		// The progress dialog shown here is closed at the end of onProcessData or in onException.
		SimpleProgressDialog.show(this);
		async(890);
	}

	// 订单修改
	private void changeAddress()
	{
		TrackingHelper.trackButton("订单修改");
		// The chosen address comes back through onDisplay, which stores its id and sends code 789.
		showActivity(AddressActivity.class);
	}

	// 退货
	private void returnGoods()
	{
		CpEvent.trig("active_tuan_user_order_detail_withdraw", orderResult.getOrder_sn());
		SimpleProgressDialog.show(this);
		async(1234);
		
	}

	void updateProgress()
	{
		// Maps the order status to a progress step: 10 or 15 give step 1, 20 step 2, 21 step 3, 22
		// step 4, 25 step 5, and anything else, including unpaid status 0, step 0.
		int grade = 0;
		switch (orderResult.getOrder_status())
		{
		case 10:
		case 15:
			grade = 1;
			break;
		case 20:
			grade = 2;
			break;
		case 21:
			grade = 3;
			break;
		case 22:
			grade = 4;
			break;
		case 25:
			grade = 5;
			break;
		default:
			grade = 0;
			break;
		}
		// Each call wraps the status_progress layout in a new StatusProgressView.
		StatusProgressView statusProgressView = new StatusProgressView(
				(LinearLayout) findViewById(R.id.status_progress));
		statusProgressView.setStep(grade);
	}

	// =============================网络异步请求===================================

	@Override
	public Object onConnection(int what, Object... params) throws Exception
	{
		// Each case stores its result in a field and returns null; onProcessData reads that field
		// for the same code.
		switch (what)
		{
		case 123:// 查询订单详情
			// On failure the exception is printed and orderDetailResult is cleared, so
			// onTaskDone shows the query error toast.
			try
			{
				orderDetailResult = new OrderService().getOrder(
						userToken, orderSn);
			}
			catch (Exception e)
			{
				orderDetailResult = null;
				e.printStackTrace();
			}
			break;
		case 456:// 取消订单
			try
			{
				// A failed cancel is only printed and leaves orderCancelResult as it was. On a
				// first attempt it is still null, and onProcessData shows the cancel error.
				orderCancelResult = new OrderService().cancelOrder(
						userToken, orderSn);
				// Tracking reads the order number and amount from the on-screen text, not from
				// orderResult.
				TrackingHelper.trackDelOrder(orderSnText.getText().toString().trim(), moneyText.getText().toString().trim());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;
		case 789:// 修改收货地址
			try
			{
				// addressId is set by onDisplay just before this code is requested.
				orderEditResult = new OrderService().editOrder(
						userToken, addressId, orderSn);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;
		case 890:// 重新支付
			try
			{
				orderRepayResult = new OrderService().repayOrder(
						userToken, orderSn);

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;
		case 999:// 延迟后返回
			try
			{
				// A half-second pause, after which onProcessData closes the screen with goBack(0).
				Thread.sleep(500);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			break;
		case 1234:// 查询可退货商品
			// Unlike the other requests this one is not wrapped in a try, so a failure leaves
			// onConnection and onException shows a retry toast.
			returnGoodResult=new ReturnService().returnGoods(userToken, orderSn);
			SimpleProgressDialog.dismiss();
			break;
		}
		return null;
	}

	@Override
	public void onProcessData(int what, Object data, Object... params)
	{
		switch (what)
		{
		case 123:
			if (orderDetailResult != null)
			{
				((TableLayout) findViewById(R.id.orderProductLayout)).setVisibility(View.VISIBLE);
				this.buyerText.setText("" + orderDetailResult.getByer());
				this.mobileText.setText("" + orderDetailResult.getMobile());
				this.areaNameText.setText("" + orderDetailResult.getArea_name());
				addressText.setText("" + orderDetailResult.getAddress());
				// Maps the numeric pay type to a label; any code not listed falls back to the
				// generic non-cash-on-delivery label.
				switch (orderDetailResult.getPay_type())
				{
				case 8:
					payTypeNameText.setText("货到付款");
					break;
				case 33:
					payTypeNameText.setText("支付宝");
					break;
				case 29:
					payTypeNameText.setText("移动快钱CNP信用支付");
					break;
				case 28:
					payTypeNameText.setText("移动快钱ivr语音支付");
					break;
				case 38:
					payTypeNameText.setText("快钱支付");
					break;
				case 118:
					payTypeNameText.setText("微信支付");
					break;
				case 26:
				case 48:
				case 49:
					payTypeNameText.setText("银联支付");
					break;
				case 50:
					payTypeNameText.setText("支付宝网页版");
					break;
				default:
					payTypeNameText.setText("非货到付款");
					break;
				}
				this.transportDayNameText.setText(""
						+ orderDetailResult.getTransport_day_name());
				this.favourableMoneyText.setText(""
						+ orderDetailResult.getFavourable_money());
				this.carriageText.setText("" + orderDetailResult.getCarriage());
				// 有发票信息时显示，否则显示“无”
				if (CommonUtils.notEmpty(orderDetailResult.getInvoice()))
				{
					invoiceText.setText(orderDetailResult.getInvoice());
				}
				else
				{
					invoiceText.setText("无");
				}

				// 订单商品
				products = orderDetailResult.getProducts();
				// productsRendered is set inside the loop, so an empty product list leaves it at 0
				// and a later query tries again.
				if (productsRendered == 0)
				{
					int i = 0;
					for (ProductResult product : products)
					{
						View productView = LayoutInflater.from(this).inflate(
								R.layout.order_detail_product, null);
						CommonUtils.loadImage(
								(ImageView) productView.findViewById(R.id.product_img),
								product.getImage(), 0);
						((TextView) productView.findViewById(R.id.txt_name))
								.setText(product.getProduct_name());
						((TextView) productView.findViewById(R.id.txt_size))
								.setText(product.getSku_name());
						((TextView) productView.findViewById(R.id.txt_price))
								.setText("¥" + product.getJalsalia_price());
						((TextView) productView.findViewById(R.id.txt_count))
								.setText("数量:   " + product.getNum());
						((LinearLayout) findViewById(R.id.productLayout))
								.addView(productView);
						i++;
						productsRendered = 1000;// 只渲染一次
					}

				}

			}
			else
			{
				ToastUtils.show(OrderDetailActivity.this, getResources().getString(
						R.string.OrderQUERYTASKException));
			}
			break;
		case 456:
			if (orderCancelResult != null)
			{
				// Code 1 is treated as success: the server message is shown and the screen closes
				// with goBack(0). Code 2 shows the server message and stays. Any other code gets
				// the generic cancel error.
				if (orderCancelResult.getCode() == 1)
				{
					paymentState = 0;
					
					MobclickAgent.onEvent(this, "event_celOrder");
					ToastUtils.show(OrderDetailActivity.this, orderCancelResult
							.getMsg());
					goBack(0);
				}
				else if (orderCancelResult.getCode() == 2)
				{
					ToastUtils.show(OrderDetailActivity.this, orderCancelResult
							.getMsg());
				}
				else
				{
					ToastUtils.show(OrderDetailActivity.this, getResources().getString(
							R.string.OrderCANCELTASKException));
				}
			}
			else
			{
				ToastUtils.show(OrderDetailActivity.this, getResources().getString(
						R.string.OrderCANCELTASKException));
			}
			break;
		case 789:
			if (orderEditResult != null)
			{
				// Both outcomes show the server message and reload the order with code 123, so the
				// screen shows the address the server now holds.
				if (orderEditResult.getCode() == 1)
				{
					ToastUtils.show(OrderDetailActivity.this, orderEditResult
							.getMsg());
					SimpleProgressDialog.show(this);
					async(123);
				}
				else
				{
					ToastUtils.show(OrderDetailActivity.this, orderEditResult
							.getMsg());
					SimpleProgressDialog.show(this);
					async(123);
				}
			}
			else
			{
				ToastUtils.show(OrderDetailActivity.this, getResources().getString(
						R.string.OrderMODIFYTASKException));
			}
			break;
		case 890:
			if (orderRepayResult != null)
			{
				// A repay code of 0 shows the repay error; any other code opens the payment screen
				// with the original order summary.
				if (orderRepayResult.getCode() == 0)
				{
					ToastUtils.show(OrderDetailActivity.this, getResources().getString(
							R.string.OrderRepayTASKException));
				}
				else
				{
					showActivity(PurchaseResponeActivity.class,orderResult);
				}
			}
			else
			{
				ToastUtils.show(OrderDetailActivity.this, getResources().getString(
						R.string.OrderRepayTASKException));
			}
			break;
		case 999:
			// Reached after the 999 delay; closes this screen with goBack(0).
			goBack(0);
			break;
		case 1234:
			// The return screen opens only when at least one returnable item comes back; otherwise
			// a toast says there is nothing to return.
			if(returnGoodResult!=null&&returnGoodResult.goods!=null&&returnGoodResult.goods.size()>0){
				showActivity(NewReturnActivity.class,this.orderResult.getOrder_sn(),returnGoodResult);
			}else 
				ToastUtils.show(this, "该订单中没有可以退货的商品哦.");
			break;
		}
		// Runs after every code's branch, so the progress dialog is closed whichever path ran.
		SimpleProgressDialog.dismiss();

	}

	@Override
	public void onException(int what, Exception e, Object... params)
	{
		// The dialog is closed for any failing code, but only code 1234 shows a message, because
		// the other codes catch their own errors in onConnection.
		SimpleProgressDialog.dismiss();
		if (what == 1234)
		{
			ToastUtils.show(this, "查询可退货商品失败，请稍后重试.");
		}
	}

	@Override
	protected void onDisplay(String actName, Activity from, Object... params)
	{
		// 重新支付回调
		if (actName.equals(PurchaseResponeActivity.class.getName())
				&& CommonUtils.notEmpty(params) && params.length == 1)
		{
			// params[0] must be a Boolean or the cast throws. True from the payment screen waits
			// 500 ms through code 999 and then closes this screen.
			boolean status = (Boolean) params[0];
			if (status)
			{
				async(999);
			}
		}
		// 退货回调
		if (actName.equals(NewReturnActivity.class.getName())
				&& CommonUtils.notEmpty(params) && params.length == 1)
		{
			// The return screen follows the same rule: true closes this screen after the same
			// delay.
			boolean status = (Boolean) params[0];
			if (status)
			{
				async(999);
			}
		}
		// 获取返回的地址信息 用于更换地址网络请求
		if (actName.equals(AddressActivity.class.getName()) && params != null
				&& params.length == 1)
		{
			// Only the address id is used. Appending it to a StringBuffer turns it into the string
			// that code 789 sends.
			AddressResult addressResult = (AddressResult) params[0];
			if (!CommonUtils.isEmpty(addressResult))
			{
				StringBuffer bf = new StringBuffer();
				bf.append(addressResult.getAddress_id());
				addressId = bf.toString();
				SimpleProgressDialog.show(this);
				async(789);
			}
		}

	}

	@Override
	protected void onLeave(String actName, Activity from, Object... params)
	{
		
	}
}
