/*
 * Shows the outcome of paying an order and lets the user retry with another pay method, or set a
 * password after a successful payment. onDisplay receives the order from PurchasePaymentActivity
 * or OrderDetailActivity, stores its number, pay type and amount, and runs TASKID_SUBMITACTION.
 * That task first syncs a changed pay type to the server in the background, then onProcessData
 * launches the web, Alipay or WeChat payment. The result returns through the web page's onDisplay
 * parameters, the PayCallBack methods, or onResume for WeChat, and each of these paths ends in
 * updatePayState. updatePayState picks the success or failure layout, and on failure it reloads
 * the pay-type list for a retry.
 */
package com.prisavia.jalsalia.activity.purchase;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevo.jalsalia.util.AlipayUtils;
import com.ralvevo.jalsalia.util.AlipayUtils.PayCallBack;
import com.ralvevo.jalsalia.common.BaseApplication;
import com.jalsalia.sdk.middleware.model.FreeRegisterResult;
import com.jalsalia.sdk.middleware.model.OrderResult;
import com.jalsalia.sdk.middleware.model.PayChannelResult;
import com.ralvevo.jalsalia.manage.model.PayTypeResult;
import com.jalsalia.sdk.middleware.model.SubOrderResult;
import com.ralvevo.jalsalia.manage.service.OrderService;
import com.ralvevo.jalsalia.manage.service.PayTypeService;
import com.ralvevo.jalsalia.manage.service.FreeRegisterService;
import com.ralvevo.jalsalia.util.CommonUtils;
import com.ralvevo.jalsalia.util.SessionUtils;
import com.prisavia.jalsalia.util.StringHelper;
import com.ralvevo.jalsalia.util.log.CpEvent;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.synerel.sdk.cart.common.view.NoScrollListView;
import com.prisavia.jalsalia.view.ToastUtils;
import com.ralvevo.jalsalia.view.ToastManager;
import com.ralvevo.jalsalia.view.adapter.PayItemAdapter;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.BankListActivity;
import com.prisavia.jalsalia.activity.OrderDetailActivity;
import com.prisavia.jalsalia.activity.PaymentHTMLActivity;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.wxapi.WXPayEntryActivity;
import com.prisavia.jalsalia.wxapi.WXTask;

import java.util.ArrayList;

public class PurchaseResponeActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		TextView.OnEditorActionListener, PayCallBack {
	/**
	 * Ids passed to async; onConnection does the background work for an id, and onProcessData or
	 * onException handles the outcome for the same id.
	 */
	private static final int TASKID_SUBMITACTION = 2;
	private static final int TASKID_PAYTYPE = 3;
	private static final int TASKID_FREEREGISTER = 4;
	/**
	 * True from launching a payment until an outcome is applied; onResume reads the WeChat result
	 * only while it is set.
	 */
	private boolean resumePayAPIRequest;
	/**
	 * payType is the current selection; savedPayType is what the server holds for the order, and
	 * the two are compared before each payment.
	 */
	private int payType;
	private String orderSn;
	private String bankId;
	private int savedPayType;
	private double orderMoney;
	private NoScrollListView payList;
	private PayItemAdapter payAdapter;
	private View payProgress;
	private View layoutSuccess;
	private View layoutFail;
	private TextView orderNumberView;
	private View noDataView;
	private View homeView;
	private View setPasswordView;
	private EditText passwordInput;
	private Button submitPasswordButton;
	private TextView accountView;
	private boolean paySucceeded = false;
	private String orderCallBackURL = null;
	/**
	 * Bank channel chosen in BankListActivity or passed from PurchasePaymentActivity; for web bank
	 * payments its pay_type and bank id override payType and bankId.
	 */
	private PayChannelResult payChannel = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.payment_respone);
		initViews();
	}

	private void initViews() {
		layoutSuccess = findViewById(R.id.layout_success);
		layoutFail = findViewById(R.id.layout_fail);
		// Both outcome layouts stay hidden until updatePayState picks one.
		layoutSuccess.setVisibility(View.GONE);
		layoutFail.setVisibility(View.GONE);
		orderNumberView = (TextView) findViewById(R.id.order_number);
		noDataView = findViewById(R.id.text_no_data);
		noDataView.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.pay).setOnClickListener(this);
		homeView = findViewById(R.id.home);
		homeView.setOnClickListener(this);
		setPasswordView = findViewById(R.id.setting_password);
		accountView = (TextView) findViewById(R.id.free_register_account);
		passwordInput = (EditText) findViewById(R.id.free_register_password);
		submitPasswordButton = (Button) findViewById(R.id.payment_submit_password);
		submitPasswordButton.setOnClickListener(this);

		payList = (NoScrollListView) findViewById(R.id.pay_list);
		payProgress = findViewById(R.id.pay_progress);
		// The spinner shows until the pay-type list arrives or fails to load.
		payProgress.setVisibility(View.VISIBLE);
		payList.setVisibility(View.GONE);
		payList.setOnItemClickListener(this);
	}

	@Override
	public Object onConnection(int taskId, Object... params)
			throws Exception {
		switch (taskId) {
		case TASKID_SUBMITACTION:
			// 支付方式变更后先更新订单的支付方式
			if (payType != savedPayType) {
				// With no token, or a server code other than 1, savedPayType stays unchanged so
				// the next submit tries the update again; payment still proceeds with payType,
				// because onProcessData ignores this task's null result.
				String userToken = SessionUtils.getUserToken(this);
				if (!TextUtils.isEmpty(userToken)) {
					OrderService orderService = new OrderService();
					if (orderService.editPayOrderByFail(userToken, orderSn,
							payType, 0).getCode() == 1) {
						savedPayType = payType;
					}
				}
			}
			break;
		case TASKID_PAYTYPE:
			PayTypeService payTypeService = new PayTypeService();
			// A non-null result goes to onProcessData, which casts it to an ArrayList; the
			// tracking event records success only for a non-null, non-empty result.
			Object object = payTypeService.getPayTypes(SessionUtils.getUserToken(this), orderMoney, "0", "0");
			if (object != null && !object.equals("")) {
				CpEvent.trig("active_tuan_pay_submit_order_pay", "成功", true);
			} else {
				CpEvent.trig("active_tuan_pay_submit_order_pay", "失败", false);
			}
			return object;
		case TASKID_FREEREGISTER:
			String uName = SessionUtils
					.getValue(this, "session_user_name");
			String uToken = SessionUtils.getUserToken(this);
			// params[0] is the password passed by submitPassword through
			// async(TASKID_FREEREGISTER, password).
			String uPasswd = (String) params[0];
			FreeRegisterService registerService = new FreeRegisterService();
			return registerService.resetPasswork(uName, uPasswd, null, uToken);

		default:
			break;
		}
		return null;
	}

	@Override
	public void onProcessData(int taskId, Object result, Object... param) {
		switch (taskId) {
		case TASKID_SUBMITACTION:
			// No payment can start until onDisplay has set orderSn.
			if (!TextUtils.isEmpty(orderSn)) {
				paySucceeded = false;
				// Marks a payment as pending, so onResume or a later onDisplay resolves it to a
				// fresh outcome.
				resumePayAPIRequest = true;
				switch (this.payType) {
				// 银行卡类支付走网页支付，可带上所选银行
				case -2:
				case 86:
				case 87:
				case 89:
				case 91:
				case 92:
					// Example: payType -2 with a channel whose pay_type is "89" opens the page
					// with 89 and that channel's bank id; with no channel it uses payType and
					// whatever bankId last held.
					int tmpPayType = payType;
					if (payChannel != null) {
						tmpPayType = Integer
								.parseInt(payChannel.getPay_type());
						bankId = payChannel.getBank_id();
					}
					showActivity(PaymentHTMLActivity.class, orderSn, tmpPayType, bankId);
					break;
				case 33:
					// The Alipay outcome comes back through payCallSuceed or clearBag, which this
					// activity implements as PayCallBack.
					AlipayUtils alipayUtils = new AlipayUtils(this);
					alipayUtils.setPayCallBack(this);
					alipayUtils.startAlipay(orderSn);
					break;
				case 50:
					showActivity(PaymentHTMLActivity.class, orderSn, payType);
					break;
				case 118:
					try {
						// If starting the task throws, the payment is reported as failed through
						// clearBag; otherwise the result is read in onResume.
						new WXTask(this, this).execute(orderSn);
					} catch (Exception | Error error) {
						ToastUtils.show(this, getResources().getString(R.string.OrderRepayTASKException));
	                    clearBag();
	                }
					break;
				default:
					break;
				}
			}
			break;
		case TASKID_PAYTYPE:
			if (result != null) {
				ArrayList payTypeList = (ArrayList) result;
				// The current payType is passed in so the adapter can highlight the selected
				// method.
				payAdapter = new PayItemAdapter(this,
						payTypeList, payType);
				payAdapter.setPayChannelResult(payChannel);
				payList.setAdapter(payAdapter);
				payList.setHaveScrollbar(false);
				payProgress.setVisibility(View.GONE);
				payList.setVisibility(View.VISIBLE);
			} else {
				// Reveals the retry text; tapping it reloads the list.
				findViewById(R.id.text_no_data).setVisibility(View.VISIBLE);
				findViewById(R.id.progress).setVisibility(View.GONE);
			}
			break;
		case TASKID_FREEREGISTER:
			// Closes the dialog that submitPassword opened.
			SimpleProgressDialog.dismiss();
			if (!CommonUtils.isNullOrEmpty(result)) {
				// 提交成功，显示弹窗，等点确认后，返回首页
				FreeRegisterResult freeRegisterResult = (FreeRegisterResult) result;
				if ("1".equals(freeRegisterResult.getCode())) {
					SessionUtils.setNeedSetPassword(this, false);
					showSuccessDialog();

				} else {
					ToastUtils.show(this,
							"\u62b1\u6b49\uff0c\u8bbe\u7f6e\u5bc6\u7801\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
				}
			} else {
				ToastUtils
						.show(this, "\u62b1\u6b49\uff0c\u8bbe\u7f6e\u5bc6\u7801\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");

			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onException(int taskId, Exception e, Object... param) {
		SimpleProgressDialog.dismiss();
		// Only a failed pay-type load is routed to onProcessData with null, which shows the retry
		// view; other failures only close the dialog.
		if (taskId == TASKID_PAYTYPE) {
			onProcessData(taskId, null);
		}
	}

	@Override
	protected void onDisplay(String activityName, Activity activity,
			Object... parameters) {
		super.onDisplay(activityName, activity, parameters);
		// Coming back from any screen ends the pending state, so onResume won't apply a second
		// outcome.
		resumePayAPIRequest = false;
		if (activityName.equals(PaymentHTMLActivity.class.getName())) {
			savedPayType = payType;
			// The web page passes one Boolean; without it, paySucceeded keeps the false set at
			// launch, so the payment counts as failed.
			if (parameters != null && parameters.length == 1) {
				paySucceeded = (Boolean) parameters[0];
			}
			if (paySucceeded) {
				payCallSuceed();
			} else {
				clearBag();
			}
		}
		if (activityName.equals(BankListActivity.class.getName())) {
			// One parameter means a channel was chosen. Otherwise the selection was cancelled, and
			// payType falls back to the earlier channel's type or stays as it was. payAdapter
			// exists here because the bank list opens only from a list click.
			if (parameters != null && parameters.length == 1) {
				payChannel = (PayChannelResult) parameters[0];
				payType = Integer.parseInt(payChannel.getPay_type());
				payAdapter.setPayType(payType);
				payAdapter.setPayChannelResult(payChannel);
				payAdapter.notifyDataSetChanged();
			} else {
				// 取消了选择银行卡就取消高亮;
				if (payChannel != null) {
					payType = Integer.parseInt(payChannel.getPay_type());
				}
				payAdapter.setPayType(payType);
				payAdapter.notifyDataSetChanged();
			}
		}
		// The payment screen must pass a SubOrderResult followed by the channel; the first
		// sub-order is paid immediately.
		if (activityName.equals(PurchasePaymentActivity.class.getName())
				&& parameters != null && parameters.length > 1
				&& parameters[0] instanceof SubOrderResult) {
			SubOrderResult subResult = (SubOrderResult) parameters[0];
			if (subResult != null && subResult.getOrders() != null
					&& subResult.getOrders().get(0) instanceof OrderResult) {
				OrderResult defaultOrder = subResult.getOrders()
						.get(0);
				payChannel = (PayChannelResult) parameters[1];
				payType = defaultOrder.getPay_type();
				savedPayType = payType;
				orderSn = defaultOrder.getOrder_sn();
				orderMoney = defaultOrder.getMoney();
				paySucceeded = false;
				async(TASKID_SUBMITACTION);
			}
		}

		if (activityName.equals(OrderDetailActivity.class.getName())) {
			// The order detail screen passes the OrderResult at index 0; savedPayType equals
			// payType, so the server is updated only if the user later switches methods.
			OrderResult defaultOrder = (OrderResult) parameters[0];
			payType = defaultOrder.getPay_type();

			switch (payType) {
			case 86:
			case 87:
			case 89:
			case 91:
			case 92:
				orderCallBackURL = null;
				break;
			default:
				break;
			}
			
			savedPayType = payType;
			orderSn = defaultOrder.getOrder_sn();
			orderMoney = defaultOrder.getMoney();
			paySucceeded = false;
			async(TASKID_SUBMITACTION);
		}
	}

	@Override
	public void clearBag() {
		updatePayState(false);
	}

	@Override
	public void payCallSuceed() {
		updatePayState(true);
	}

	/**
	 * Common sink for the Alipay callback, the web page result and the WeChat check in onResume.
	 */
	private void updatePayState(boolean paySucceeded) {
		this.paySucceeded = paySucceeded;
		resumePayAPIRequest = false;
		// Page parameter "2" applies when logged in or when a password is still needed, and "1"
		// applies otherwise.
		if (BaseApplication.getInstance().loggedIn || com.ralvevo.jalsalia.util.PreferencesUtils.isNeedUserSetPassword(this)) {
			setPageParam("2");
		} else {
			setPageParam("1");
		}
		// The screen that opened this one learns the outcome.
		setResult(paySucceeded ? RESULT_OK : RESULT_CANCELED);
		if (paySucceeded) {
			layoutSuccess.setVisibility(View.VISIBLE);
			layoutFail.setVisibility(View.GONE);
			// After success, a logged-in user or one who still needs a password sees the password
			// form with the account name; everyone else sees the home button.
			if (BaseApplication.getInstance().loggedIn || com.ralvevo.jalsalia.util.PreferencesUtils.isNeedUserSetPassword(this)) {
				setPasswordView.setVisibility(View.VISIBLE);
				homeView.setVisibility(View.GONE);
				String userName = SessionUtils.getValue(this,
						"session_user_name");
				accountView.setText(getString(R.string.freeregister_account)
						+ userName);

			} else {
				setPasswordView.setVisibility(View.GONE);
				homeView.setVisibility(View.VISIBLE);
			}
		} else {
			layoutFail.setVisibility(View.VISIBLE);
			layoutSuccess.setVisibility(View.GONE);
			orderNumberView.setText(getString(R.string.freeregister_order_no)
					+ orderSn);
			// Reloads the pay methods so the user can choose another one and tap pay again.
			async(TASKID_PAYTYPE);

		}
		// The broadcast goes out for both outcomes.
		Intent intent = new Intent();
		intent.setAction("jalsalia.login.with.no.password");
		this.sendBroadcast(intent);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retry after a failed pay-type load.
		case R.id.text_no_data:
			noDataView.setVisibility(View.GONE);
			findViewById(R.id.progress).setVisibility(View.VISIBLE);
			async(TASKID_PAYTYPE);
			break;
		case R.id.home:
			showHomeView();
			CpEvent.trig("active_tuan_pay_success_return_home");
			break;
		case R.id.pay:
			// 重新支付
			CpEvent.trig("active_tuan_pay_failed_repay", payType);
			// Retries with the current payType; the order's pay type is updated on the server
			// first if it differs from savedPayType.
			async(TASKID_SUBMITACTION);
			break;
		case R.id.back:
			// The back button closes the screen only when interceptBack does not handle it.
			if (!interceptBack()) {
				goBack();
			}
			break;
		case R.id.payment_submit_password:
			submitPassword();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PayTypeResult typeResult = (PayTypeResult) payAdapter.getItem(position);
		int payTypeResult = typeResult.getPayId();
		// Id -2 opens the bank list instead of selecting; the choice returns through onDisplay.
		if (payTypeResult == -2) {
			showActivity(BankListActivity.class, new Object[] {});
		} else {
			payType = typeResult.getPayId();
			payAdapter.setPayType(payType);
			payAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Checks run in order: not empty, length 6 to 20 inclusive (5 fails, 6 passes), then
	 * isValidPasswordNew. Each failure clears the field and refocuses it.
	 */
	private void submitPassword() {
		CpEvent.trig("active_tuan_setpwd", 1);
		String password = passwordInput.getText().toString();
		if (TextUtils.isEmpty(password)) {
			ToastUtils.show(this, getString(R.string.setting_password_empty));
			passwordInput.setText("");
			passwordInput.requestFocus();
		} else if (password.length() < 6 || password.length() > 20) {
			ToastUtils.show(this, getString(R.string.setting_passs_format_error));
			passwordInput.setText("");
			passwordInput.requestFocus();
		} else {
			if (!StringHelper.isValidPasswordNew(password)) {
				ToastUtils.show(this,
						getString(R.string.setting_passs_format_error));
				passwordInput.setText("");
				passwordInput.requestFocus();
				return;
			}
			// 调注册接口
			async(TASKID_FREEREGISTER, password);
			// The progress dialog is closed in onProcessData or onException for this task.
			SimpleProgressDialog.show(this);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (v.getId()) {
		case R.id.password:
			if (actionId == EditorInfo.IME_ACTION_SEND) {
				submitPassword();
				return true;
			}
			break;

		default:
			break;
		}
		return false;
	}

	/**
	 * OK closes the dialog and goes home; the cancel button is hidden.
	 */
	public void showSuccessDialog() {

		LinearLayout dialogContent = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.submit_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.show();
		dialog.getWindow().setContentView(dialogContent);
		TextView tight = (TextView) dialog.findViewById(R.id.textView);
		Button ok_btn = (Button) dialog.findViewById(R.id.ok);
		ok_btn.setText("确定");
		Button cancel_btn = (Button) dialog.findViewById(R.id.cancel);
		cancel_btn.setVisibility(View.GONE);
		tight.setText(getResources().getString(
				R.string.setting_password_password_success));
		ok_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				showHomeView();

			}
		});
	}

	/**
	 * Holds the password prompt so interceptBack can close it on a second back press.
	 */
	Dialog dialog;

	/**
	 * OK leaves the screen without setting a password; the other button only closes the dialog so
	 * the user can stay and set one.
	 */
	public void showPasswordDialog() {

		LinearLayout dialogContent = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.submit_dialog, null);
		dialog = new Dialog(this, R.style.dialog);
		dialog.show();
		dialog.getWindow().setContentView(dialogContent);
		TextView tight = (TextView) dialog.findViewById(R.id.textView);
		tight.setText(getString(R.string.setting_password_password_content_tips));
		final Button ok_btn = (Button) dialog.findViewById(R.id.ok);
		final String ok_btn_text = getString(R.string.setting_password_return_account);
		ok_btn.setText(ok_btn_text);

		Button cancel_btn = (Button) dialog.findViewById(R.id.cancel);
		cancel_btn.setText(getString(R.string.setting_password_btn));

		ok_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CpEvent.trig("active_tuan_setpwd_cancel", ok_btn_text);
				dialog.cancel();
				finish();
			}
		});
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CpEvent.trig("active_tuan_setpwd_cancel",
						getString(R.string.setting_password_btn));
				dialog.cancel();
			}
		});
	}

	/**
	 * Acts only after a successful payment while a password is still needed. The first back press
	 * shows the prompt, and a back press while it shows closes it. Returns true when back was
	 * handled here.
	 */
	private boolean interceptBack() {
		boolean intercept = false;
		if (paySucceeded && com.ralvevo.jalsalia.util.PreferencesUtils.isNeedUserSetPassword(this)) {
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			} else {
				showPasswordDialog();
			}
			intercept = true;
		}
		return intercept;
	}

	@Override
	protected boolean onGoback(Object... parameters) {
		// The system back path follows the same rule as the on-screen back button.
		return interceptBack();
	}

	@Override
	protected void onResume() {
		// For WeChat (118) the result is read from WXPayEntryActivity on return; updatePayState
		// clears the flag so it is applied once.
		if (resumePayAPIRequest) {
			switch (this.payType) {
			case 118:
				 if (WXPayEntryActivity.isPaySuccess()) {
					updatePayState(true);
                 } else {
                	 updatePayState(false);
                 }
				break;
			default:
				break;
			}
		}
		super.onResume();
	}
}
