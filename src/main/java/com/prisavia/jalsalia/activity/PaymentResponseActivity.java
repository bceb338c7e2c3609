/*
 * Shows the outcome of an order payment and lets the user retry with another method or set a login
 * password afterwards. On the first onResume, initData reads the launch intent. The intent carries
 * either a payment model with submitted sub-orders and a status, or a single existing order to pay
 * a second time, and initData routes it to payCallSuceed, payCallError or a new payment. Network
 * work is requested by action constant through async, served in onConnection and answered in
 * onProcessData. Pay tasks come from genPayTask, bank and HTML payment screens return through
 * onActivityResult, and fields such as mStatus, mCurrentPayModel, mOrders and mIsPaying carry the
 * state between all these steps.
 */
package com.prisavia.jalsalia.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.event.Events;
import com.prisavia.jalsalia.manage.service.OrderTimerService;
import com.prisavia.jalsalia.model.NewPaymentModel;
import com.prisavia.jalsalia.model.PaymentPresenterModel;
import com.prisavia.jalsalia.newactivity.NewBankListActivity;
import com.prisavia.jalsalia.newactivity.OrderCountManager;
import com.prisavia.jalsalia.pay.alipay.AlipayAppTask;
import com.prisavia.jalsalia.pay.alipay.AlipaySdkTask;
import com.prisavia.jalsalia.pay.alipay.AlipayWapTask;
import com.prisavia.jalsalia.pay.bank.BankWapTask;
import com.prisavia.jalsalia.pay.base.BasePayTask;
import com.prisavia.jalsalia.pay.base.CodPayTask;
import com.prisavia.jalsalia.pay.base.IPayCallback;
import com.prisavia.jalsalia.pay.wxpay.WXPayTask;
import com.prisavia.jalsalia.presenter.AdvertPresenter;
import com.prisavia.jalsalia.presenter.ScorePresenter;
import com.prisavia.jalsalia.purchasenew.widget.AdvertView;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.log.Cp;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.prisavia.jalsalia.view.ScoreDialog;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.TipsDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.prisavia.jalsalia.view.newadapter.NewPayAdapter;
import com.prisavia.jalsalia.view.newadapter.NewPayAdapter.PayListener;
import com.prisavia.jalsalia.wxapi.WXPayEntryActivity;
import com.jalsalia.sdk.middleware.model.AdvertiResult;
import com.jalsalia.sdk.middleware.model.FreeRegisterResult;
import com.jalsalia.sdk.middleware.model.OrderEditResult;
import com.jalsalia.sdk.middleware.model.OrderResult;
import com.jalsalia.sdk.middleware.model.PayChannelListResult;
import com.jalsalia.sdk.middleware.model.PayChannelResult;
import com.jalsalia.sdk.middleware.model.PayListTipsResult.PayListTipsContent;
import com.jalsalia.sdk.middleware.model.SubOrderResult;
import com.jalsalia.sdk.middleware.model.SubmitOrderResult;
import com.jalsalia.sdk.middleware.model.SubmitOrderResult.SubmitDetail;
import com.jalsalia.sdk.middleware.service.FreeRegisterService;
import com.jalsalia.sdk.middleware.service.OrderService;
import com.jalsalia.sdk.middleware.service.PayChannelService;
import com.jalsalia.sdk.middleware.service.PayListTipsService;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.CpPage;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map.Entry;

/**
 * Implements IPayCallback so pay tasks built with this activity as callback can reach
 * payCallSuceed or payCallError, and PayListener so the payment list adapter delivers choices to
 * selectPay.
 */
public class PaymentResponseActivity extends BaseActivity implements IPayCallback, OnClickListener, PayListener {

	/**
	 * Values for pageSrc, which is sent with the success and failure analytics events: a normal
	 * first attempt, continuing after a failure, or a second payment of an existing order.
	 */
	public static final int PAGE_PAY_NORMAL = 1;

	public static final int PAGE_PAY_GOON = 2;

	public static final int PAGE_PAY_TWICE = 3;
	
	/**
	 * Values for mStatus; payCallError branches on them, and onStop and goBackPreActivity test for
	 * success.
	 */
	public static final int PAY_STATUS_SUCCESS = 0;
	
	public static final int PAY_STATUS_TWICE = 1;

	public static final int PAY_STATUS_NOY_YET = 2;
	
	public static final int PAY_STATUS_FAIL = 3;

	/**
	 * Values of the "PAYMENT_FROM" intent extra, copied into paySource; paySource then chooses the
	 * order-edit endpoint, the pay-list parameters and the pay button text.
	 */
	public static final int PAY_FROM_NORMAL_FAIL = 1;

	public static final int PAY_FROM_TWICE = 2;

	/**
	 * Action codes passed to async and matched in onConnection, onProcessData and onException.
	 */
	private static final int ACTION_UPDATE_ORDER = 1;

	private static final int ACTION_GET_PAYTYPE = 2;

	private static final int ACTION_ENTER_PREPAY = 4;

	private static final int ACTION_ENTER_ORDER = 5;

	private static final int ACTION_SUBMIT_CODE = 6;

	private static final int ACTION_GET_BANKLIST = 7;

	private static final int ACTION_PAY_TASK = 9;

	private TextView header_title;

	private ScrollView scrollView;

	private ListView mListView;

	private View success_button_layout, success_layout, fail_layout,
			paylistview_layout, success_setting_password_layout,
			fail_setting_password_layout, fail_by_pay_layout,
			pay_fail_tips_title, payment_avder_layout;

	private TextView delivery_time, fail_tip, success_tip, fail_username,
			success_username, paytype_text, payment_avder,
			payment_fail_ordersn_text;

	private Button success_submit, fail_submit;

	private ImageView success_password_vis, success_password_del,
			fail_password_vis, fail_password_del;

	private Button mReLoadButton, mPaymentOtherType;

	private View reloadLayout;

	private EditText success_password, fail_password;
	
	private TextView payTipsText;

	/**
	 * Set only on the second-payment path; its order sn becomes mOrders.
	 */
	private OrderResult intentOrderResult;

 	/**
 	 * Submitted sub-orders keyed by order id; genOrderIds joins the keys into mOrders. Stays null
 	 * on the second-payment path.
 	 */
 	private SubmitOrderResult mSubOrderResult;

	/**
	 * Current PAY_STATUS_* value; holds the int default 0 until initData assigns it.
	 */
	private int mStatus;

	/**
	 * True while a payment is underway; onResume uses it together with isEntryWx to read the
	 * WeChat result.
	 */
	private boolean mIsPaying;

	private int paySource;

	/**
	 * Payment models currently shown in the list; searched by pay type when a bank comes back from
	 * the bank list.
	 */
	private ArrayList<NewPaymentModel> mPayTypeResults;

	private NewPayAdapter payAdapter;

	private String username = null;

	/**
	 * mCurrentPayModel is the user's current choice; mSrcPayModel is the choice the list opened
	 * with, and is replaced by the current one after a successful order edit.
	 */
	private NewPaymentModel mCurrentPayModel, mSrcPayModel;

	/**
	 * Bank channels stored by the ACTION_GET_BANKLIST result.
	 */
	private PayChannelListResult payChannelListResult = null;

	/**
	 * Pay type taken from the intent, used to preselect the matching entry when the list loads.
	 */
	private int mPayType;

	private String mAreaId = null;

	private String mAddressId = null;
	
	private String mMobile = null;
	
	/**
	 * Comma-joined order ids, or a single order sn, passed to pay tasks and to the order-edit
	 * calls.
	 */
	private String mOrders = null;
	
	private String mDeliveryTime = null;

	/**
	 * Sum of orderTotal over all sub-orders, or the order's money on a second payment; sent when
	 * fetching the available payment types.
	 */
	private double totalMoney = 0;

	private ArrayList<AdvertiResult> advList = null;

	private ArrayList<AdvertiResult> advSecList = null;

	private int pageSrc = PAGE_PAY_NORMAL;

	/**
	 * True when preferences say the user still has to set a password; the password form then
	 * replaces the success buttons.
	 */
	private boolean isDefaultPassword = false;

	private ScorePresenter scorer = null;

	/**
	 * Makes initData run once, on the first onResume after onCreate.
	 */
	private boolean isFirstCreate = false;

	/**
	 * Request code checked in onActivityResult: result code 0 counts as success, anything else as
	 * failure.
	 */
	public static final int YI_REQUESTCODE = 0x000000bc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.payment_response);
		isFirstCreate = true;
		initView();
	}

	/**
	 * Reads the launch intent and decides the first screen. The normal-fail source needs a
	 * PaymentPresenterModel in "PAYMENT_MODEL", and the twice source needs an OrderResult in
	 * "PAYMENT_ORDERRESULT" or else calls payCallError. Any other or missing "PAYMENT_FROM" leaves
	 * both result layouts hidden and does nothing more.
	 */
	private void initData() {
		isDefaultPassword = PreferencesUtils
				.isNeedUserSetPassword(PaymentResponseActivity.this);
		scorer = new ScorePresenter();
		success_layout.setVisibility(View.GONE);
		fail_layout.setVisibility(View.GONE);
		mIsPaying = false;
		// -1 stands for an absent extra and matches no case.
		int from = -1;
		Intent intent = getIntent();
		if (intent != null) {
			from = intent.getIntExtra("PAYMENT_FROM", -1);
		}
		switch (from) {
		case PAY_FROM_NORMAL_FAIL:
			Serializable modelParam = intent
					.getSerializableExtra("PAYMENT_MODEL");
			mStatus = intent.getIntExtra("PAYMENT_STATUS", -1);
			// Posted so cart views can refresh after the orders were submitted.
			EventBus.getDefault().post(new Events.GetUserCart());
			if (modelParam != null && modelParam instanceof PaymentPresenterModel) {
				PaymentPresenterModel paymentModel = (PaymentPresenterModel) modelParam;
				if (paymentModel.sessionAddress != null) {
					mAreaId = paymentModel.sessionAddress.getArea_id();
					mAddressId = paymentModel.sessionAddress.getAddress_id();
					mMobile = paymentModel.sessionAddress.getMobile();
				}
				mSubOrderResult = paymentModel.mSubOrderResult;
				mCurrentPayModel = paymentModel.paySelectResult;
				// paySelectResult must be non-null here; its pay type later preselects the list
				// entry.
				mPayType = paymentModel.paySelectResult.getPayItem().getPay_type();
				pageSrc = PAGE_PAY_NORMAL;
				paySource = PAY_FROM_NORMAL_FAIL;
				// Example: two sub-orders with totals 30.5 and 19.5 give totalMoney 50.0.
				// mDeliveryTime keeps the value of the last entry iterated.
				if (mSubOrderResult != null && mSubOrderResult.data != null) {
					Iterator<Entry<String, SubmitDetail>> iterator = mSubOrderResult.data
							.entrySet().iterator();
					while (iterator.hasNext()) {
						Entry<String, SubmitDetail> entry = iterator.next();
						SubmitDetail orderResult = entry.getValue();
						if (orderResult != null) {
							mDeliveryTime = orderResult.delivery_time;
							totalMoney += orderResult.info.amounts.orderTotal;
						}
					}
				}

				// The intent's status picks the path: success view, failure list, or start paying
				// now with the chosen model. Any other value shows nothing yet.
				if (mStatus == PAY_STATUS_SUCCESS) {
					payCallSuceed();
				} else if (mStatus == PAY_STATUS_FAIL) {
					payCallError();
				}  else if (mStatus == PAY_STATUS_NOY_YET) {
					payOrder(mSubOrderResult);
				}
				// Runs after the branch, so mIsPaying ends true even when payCallSuceed or
				// payCallError has just cleared it.
				mIsPaying = true;
			}
			break;
		case PAY_FROM_TWICE:
			paySource = PAY_FROM_TWICE;
			pageSrc = PAGE_PAY_TWICE;
			Serializable orderObject = intent
					.getSerializableExtra("PAYMENT_ORDERRESULT");
			if (orderObject != null && orderObject instanceof OrderResult) {
				intentOrderResult = (OrderResult) orderObject;
				mAreaId = intentOrderResult.getArea_id();
				// Marks a second payment so that payCallError later shows the payment list.
				mStatus = PAY_STATUS_TWICE;
				mPayType = intentOrderResult.getPay_type();
				totalMoney = intentOrderResult.getMoney();
				mMobile = intentOrderResult.getMobile();
				mDeliveryTime = intentOrderResult.getDelivery_time();
				// Goes straight to the payment list, using the order's sn as the order id.
				payCallSec();
				mIsPaying = true;
			} else {
				payCallError();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化view
	 */
	private void initView() {
        // The back, next and shop buttons all route to onClick.
        findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.payment_next).setOnClickListener(this);
		findViewById(R.id.payment_shop).setOnClickListener(this);
		header_title = (TextView)findViewById(R.id.vipheader_title);
		header_title.setText("");
		scrollView = (ScrollView) findViewById(R.id.layout_error_scrollview);
		payment_avder_layout = findViewById(R.id.payment_avder_layout);
		payment_avder = (TextView) findViewById(R.id.payment_avder_content);
		success_layout = findViewById(R.id.layout_suceed);
		delivery_time = (TextView) findViewById(R.id.pay_delivery_time);
		fail_layout = findViewById(R.id.layout_error);
		fail_by_pay_layout = findViewById(R.id.layout_error_by_pay);
		fail_by_pay_layout.setVisibility(View.GONE);
		paytype_text = (TextView) findViewById(R.id.paytype_text);
		paylistview_layout = findViewById(R.id.paylistview_layout);
		mListView = (ListView) findViewById(R.id.paylistView);
		pay_fail_tips_title = findViewById(R.id.pay_fail_tips_title);
		payTipsText = (TextView) findViewById(R.id.paytype_tips);

		mReLoadButton = (Button) findViewById(R.id.reload_btn);
		reloadLayout = findViewById(R.id.reload_layout);
		mReLoadButton.setOnClickListener(this);
		mPaymentOtherType = (Button) findViewById(R.id.action_pay);
		mPaymentOtherType.setOnClickListener(this);

		TextView failText = (TextView) findViewById(R.id.payment_fail_tips);
		// The tip string contains HTML markup, rendered with Html.fromHtml.
		failText.setText(Html.fromHtml(getString(R.string.payment_fail_detail_tips2)));
		payment_fail_ordersn_text = (TextView) findViewById(R.id.payment_fail_ordersn_tx);

		// 添加广告
		AdvertView advertView = (AdvertView)findViewById(R.id.advert_view);
		advertView.setNoneView(R.layout.advert_default_01_layout);
		// The presenter is not kept in a field; it is given the advert view and an int parsed from
		// a constant string.
		new AdvertPresenter(this, advertView, Integer.parseInt("220"));
		
		// 初始化设置密码相关的view
		initPasswordView();
	}

	/**
	 * Both password layouts contain children with the same ids, so each child is looked up inside
	 * its own layout to keep the success and failure forms apart.
	 */
	private void initPasswordView() {
		success_button_layout = findViewById(R.id.payment_button_layout);
		success_setting_password_layout = findViewById(R.id.payment_setting_password_layout);
		fail_setting_password_layout = findViewById(R.id.payment_fail_setting_password_layout);
		success_username = (TextView) success_setting_password_layout
				.findViewById(R.id.username);
		success_tip = (TextView) success_setting_password_layout
				.findViewById(R.id.payment_passwrod_tip_tx);
		success_password = (EditText) success_setting_password_layout
				.findViewById(R.id.password);
		success_submit = (Button) success_setting_password_layout
				.findViewById(R.id.payment_submit_password);
		success_password_vis = (ImageView) success_setting_password_layout
				.findViewById(R.id.password_vis);
		success_password_del = (ImageView) success_setting_password_layout
				.findViewById(R.id.password_del);

		fail_username = (TextView) fail_setting_password_layout
				.findViewById(R.id.username);
		fail_tip = (TextView) fail_setting_password_layout
				.findViewById(R.id.payment_passwrod_tip_tx);
		fail_password = (EditText) fail_setting_password_layout
				.findViewById(R.id.password);
		fail_submit = (Button) fail_setting_password_layout
				.findViewById(R.id.payment_submit_password);
		fail_password_vis = (ImageView) fail_setting_password_layout
				.findViewById(R.id.password_vis);
		fail_password_del = (ImageView) fail_setting_password_layout
				.findViewById(R.id.password_del);

		// A username is shown only when logged in. It is the Alipay display name if the
		// "isAlipayLogin" preference is non-empty, otherwise the stored session user name. submit
		// logs it, and ACTION_SUBMIT_CODE sends the shown text as the user id.
		if (PreferencesUtils.isLogin(PaymentResponseActivity.this)) {
			if (!Utils.isNull(PreferencesUtils.getStringByKey(
					BaseApplication.getInstance(), "isAlipayLogin"))) {
				username = this.getResources().getString(R.string.alipay_name);
				success_username.setText(username);
				fail_username.setText(username);
			} else {
				username = PreferencesUtils.getStringByKey(PaymentResponseActivity.this,
						"session_user_name");
				success_username.setText(username);
				fail_username.setText(username);
			}
		}

		success_tip.setText(Html.fromHtml(this.getResources().getString(
				R.string.setting_password_tip_text)));
		fail_tip.setText(Html.fromHtml(this.getResources().getString(
				R.string.setting_password_tip_text)));

		// Level 0 means the password is masked; a password_vis click toggles between levels 0 and
		// 1.
		success_password_vis.setImageLevel(0);
		fail_password_vis.setImageLevel(0);

		success_submit.setOnClickListener(this);
		success_password_vis.setOnClickListener(this);
		success_password_del.setOnClickListener(this);
		fail_submit.setOnClickListener(this);
		fail_password_vis.setOnClickListener(this);
		fail_password_del.setOnClickListener(this);

		// Both fields share one listener and one watcher, which act on whichever password layout
		// is visible rather than on the field that fired.
		success_password.setOnEditorActionListener(actionListener);
		success_password.addTextChangedListener(textWatcher);
		fail_password.setOnEditorActionListener(actionListener);
		fail_password.addTextChangedListener(textWatcher);
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		Object result = null;
		switch (action) {
		case ACTION_UPDATE_ORDER: {
			// Without a selected model there is nothing to edit; the result stays null and
			// onProcessData shows the retry toast.
			if (mCurrentPayModel == null) {
				break;
			}
			OrderService mOrderService = new OrderService(PaymentResponseActivity.this);
			String mToken = PreferencesUtils.getUserToken();
			int payId = mCurrentPayModel.getPayItem().getPay_type();
			String pmsPayId = mCurrentPayModel.getPayItem().getPay_id();
			int usePos = mCurrentPayModel.getPayItem().getIs_pos();
			// For a bank entry with a chosen channel, the channel's pay type and pms pay id
			// replace the item's values; for example, a channel with pay type "12" makes payId 12
			// whatever the item's own type is.
			if (mCurrentPayModel.isBankType()
					&& mCurrentPayModel.getPayChannelResult() != null) {
				payId = Integer.parseInt(mCurrentPayModel.getPayChannelResult()
						.getPay_type());
				pmsPayId = mCurrentPayModel.getPayChannelResult().getPmsPayId();
			}
			try {
				// Second payments and retries after a failed payment use different edit endpoints.
				if (paySource == PAY_FROM_TWICE) {
					result = mOrderService.editPayOrderBySec(mToken, mOrders, payId, usePos, pmsPayId);
				} else {
					result = mOrderService.editPayOrderByFail(mToken, mOrders, payId, usePos, pmsPayId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case ACTION_GET_PAYTYPE:
			// supplierOrder falls back to "1" when the cart has none, and a second payment always
			// sends "0". Cash-on-delivery filtering is passed as false in both cases.
			String supplierOrder = BaseApplication.getInstance().cartSupplierOrder;
			if (supplierOrder == null) {
				supplierOrder = "1";
			}
			boolean filter_cash_on_delivery=false;
			if (paySource == PAY_FROM_TWICE) {
				supplierOrder = "0";
				filter_cash_on_delivery=false;
			}
			try {
				PayListTipsService payListTipsService = new PayListTipsService(this);
				result = payListTipsService.getPayListTipsList(totalMoney, supplierOrder,
						PreferencesUtils.getUserToken(), mAddressId, mAreaId,mMobile, filter_cash_on_delivery);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case ACTION_ENTER_PREPAY: {
			String mToken = PreferencesUtils.getUserToken();
			ArrayList<OrderResult> list = null;
			try {
				OrderService mOrderService = new OrderService(this);
				// Fetches up to 100 orders with status argument 1, then keeps only those whose
				// order status is 1. Errors are swallowed and leave the list null.
				list = mOrderService.getOrdersByStatus(mToken, 1, 100, 1, 1);
			} catch (Exception e) {
			}

			ArrayList<OrderResult> prepay_list = new ArrayList<OrderResult>();
			if (list != null) {
				for (OrderResult order : list) {
					switch (order.getOrder_status()) {
					case 1:
						prepay_list.add(order);
						break;

					default:
						break;
					}
				}
			}
			// An empty list leaves the result null, which sends the user to the personal center in
			// onProcessData.
			if (prepay_list.size() > 0) {
				result = prepay_list;
			}
			break;
		}
		case ACTION_ENTER_ORDER:
			OrderService orderService = new OrderService(this);
			ArrayList<OrderResult> orderList = null;
			try {
				// Errors are swallowed here. onProcessData does not read this result; it builds
				// its target from mSubOrderResult or intentOrderResult.
				orderList = orderService
						.getOrdersByStatus(PreferencesUtils.getUserToken(), 1,
								100, 1, 10, 15, 20, 21, 22);
			} catch (Exception e) {
			}
			result = orderList;
			break;
		case ACTION_SUBMIT_CODE:
			String userId = null;
			String newPassword = null;
			String user_token = PreferencesUtils.getUserToken();
			// If both password layouts were visible, the failure form's values win because they
			// are read last.
			if (success_setting_password_layout.getVisibility() == View.VISIBLE) {
				userId = success_username.getText().toString();
				newPassword = success_password.getText().toString();
			}
			if (fail_setting_password_layout.getVisibility() == View.VISIBLE) {
				userId = fail_username.getText().toString();
				newPassword = fail_password.getText().toString();
			}
			result = new FreeRegisterService(this).resetPasswork(userId,
					newPassword, null, user_token);
			break;
		case ACTION_GET_BANKLIST:
			result = new PayChannelService(this).getPayChannel();
			break;
		case ACTION_PAY_TASK:
			// Uses mSubOrderResult.code as the post status, so mSubOrderResult must be set for
			// this action.
			BasePayTask payTask = genPayTask(mCurrentPayModel.getPayItem().getPay_type(), mOrders, mSubOrderResult.code);
			if (payTask != null) {
				payTask.pay();
			}
			break;
		default:
            break;
		}
		return result;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) {
		SimpleProgressDialog.dismiss();
		switch (action) {
		case ACTION_UPDATE_ORDER:
			if (!Utils.isNull(data)) {
				OrderEditResult result = (OrderEditResult) data;
				MyLog.debug(getClass(), "code = " + result.getCode()
						+ "msg = " + result.getMsg());
				// Codes 200 and 1 mean the order now carries the new pay type. The choice becomes
				// mSrcPayModel and payment restarts on intentOrderResult. Known error codes map to
				// fixed messages; any other code shows the server message, or a generic retry text
				// when that is empty.
				switch (result.getCode()) {
				case 200:
				case 1:
					mSrcPayModel = mCurrentPayModel;
					intentPayOrder();
					break;
				case 1012:
					Toast.makeText(this, getString(R.string.pay_sec_paraerror),
							Toast.LENGTH_LONG).show();
					break;
				case 2004:
					Toast.makeText(this, getString(R.string.pay_sec_usererror),
							Toast.LENGTH_LONG).show();
					break;
				case 8021:
					Toast.makeText(this, getString(R.string.pay_sec_typeerror),
							Toast.LENGTH_LONG).show();
					break;
				default:
					if (!Utils.isNull(result.getMsg()))
						Toast.makeText(this, result.getMsg(), Toast.LENGTH_LONG)
								.show();
					else
						Toast.makeText(this, "修改订单失败，请重试!",
								Toast.LENGTH_LONG).show();
					break;
				}
			} else {
				Toast.makeText(this, "修改订单失败，请重试!",
						Toast.LENGTH_LONG).show();
			}
			break;
		case ACTION_GET_PAYTYPE:
			// A missing or empty payment list hides the list and disables the pay button, showing
			// reload instead.
			if (Utils.isNull(data)
					|| Utils.isNull(((PayListTipsContent) data).getPayments())
					|| ((PayListTipsContent) data).getPayments().size() <= 0) {
				paylistview_layout.setVisibility(View.GONE);
				setPayButtonStatus(false);
			} else {
				mListView.setVisibility(View.VISIBLE);
				// Server payments are converted to NewPaymentModel; initPayTypeResults then adds
				// the tips and restores the selection.
				ArrayList<NewPaymentModel> newPaymentModelList = Utils.convertNewPayModel(((PayListTipsContent) data)
						.getPayments());
				String codMsg = null;
				if (((PayListTipsContent) data).getTips() != null) {
					codMsg = ((PayListTipsContent) data).getTips().getContent();
				}
				initPayTypeResults(newPaymentModelList, codMsg,((PayListTipsContent) data).getUseWalletTip());
				if (!Utils.isNull(((PayListTipsContent) data).getPayAdvertise())) {
					displayPayTypeTips(((PayListTipsContent) data).getPayAdvertise());
				}
				setPayButtonStatus(true);
				
			}
			break;

		case ACTION_ENTER_PREPAY:
			SimpleProgressDialog.dismiss();
			boolean isDealEnterPrePay = false;
			if (!Utils.isNull(data) && data instanceof ArrayList) {
				OrderResult destResult = null;
				ArrayList<OrderResult> orderList = (ArrayList<OrderResult>) data;
				// Jumps to the prepay detail only when exactly one pending order exists; for
				// example, two pending orders fall through to the personal center.
				if (orderList.size() == 1) {
					destResult = orderList.get(0);
				}
				if (destResult != null) {
					Intent intent = new Intent(this,
							OrderPrepayDetailActivity.class);
					intent.putExtra("OrderResult_Pre", destResult);
					intent.putExtra("order_sum",
							orderList.size());
					goHomeViewAndRedirect(intent);
					finish();
					break;
				}
			}
			if (!isDealEnterPrePay) {
				goMyCenterAndFinish();
			}
			break;
		case ACTION_ENTER_ORDER:
			SimpleProgressDialog.dismiss();
			boolean isDealEnterOrder = false;
			int orderSize = 1;
			OrderResult destResult = null;
			// With one sub-order, a minimal OrderResult carrying its sn and status is built for
			// the detail page. With several sub-orders, the count is recorded and the user goes to
			// the personal center. A second-payment order is passed on as it is.
			if (mSubOrderResult != null) {
				if (mSubOrderResult.data != null
						&& mSubOrderResult.data.size() == 1) {
					isDealEnterOrder = true;
					destResult = new OrderResult();

					Entry<String, SubmitOrderResult.SubmitDetail> entry = mSubOrderResult.data
							.entrySet().iterator().next();
					if (entry != null) {
						SubmitDetail detail = entry.getValue();
						destResult.setOrder_sn(detail.order_sn);
						destResult.setOrder_status(detail.info.status);
					}

				} else {
					isDealEnterOrder = false;
					orderSize = mSubOrderResult.data.size();
				}
			} else if (intentOrderResult != null) {
				isDealEnterOrder = true;
				destResult = intentOrderResult;
			}

			if (isDealEnterOrder) {
				Intent intent = new Intent(this,
						OrderPrereceiveDetailActivity.class);
				intent.putExtra("OrderResult_Pre", destResult);
				intent.putExtra("PaymentResponse_OrderSize",
						orderSize);
				goHomeViewAndRedirect(intent);
				CpEvent.trig("active_paysuccess_look_order", PreferencesUtils.getUserName());
				finish();
			} else {
				goMyCenterAndFinish();
			}
			break;
		case ACTION_SUBMIT_CODE:
			if (!Utils.isNull(data)) {
				// Code "1" is success. The need-password flag is cleared in preferences and in
				// isDefaultPassword, so goBackPreActivity, reached by the dialog's OK, skips the
				// reminder and leaves the page.
				if ("1".equals(((FreeRegisterResult) data).getCode())) {
					PreferencesUtils.setNeedUserPassword(
							PaymentResponseActivity.this, false);
					isDefaultPassword = false;
					String title = getResources().getString(
							R.string.setting_password_password_success);
					String okString = getResources().getString(
							R.string.setting_password_button_success);
					newShowDialog("", title, okString, "",
							new DialogInteface() {
								@Override
								public void dialogRooback(boolean flgs) {
									if (flgs)
										goBackPreActivity();
								}
							}, false, 2);
				} else {
					ToastUtils
							.show(PaymentResponseActivity.this,
									getResources()
											.getString(
													R.string.setting_password_password_fail));
				}
			} else {
				ToastUtils
						.show(PaymentResponseActivity.this,
								getResources()
										.getString(
												R.string.setting_password_password_fail));
			}
			break;
		case ACTION_GET_BANKLIST:

			// A null result keeps the previous channel list; the pay types are loaded either way.
			if (!Utils.isNull(data)) {
				PayChannelListResult channelData = (PayChannelListResult) data;
				payChannelListResult = channelData;
			}
			SimpleProgressDialog.show(this);
			this.async(ACTION_GET_PAYTYPE);
			break;
		default:
            break;
		}
	}

	private void goMyCenterAndFinish(){
		goMyCenter();
		finish();
	}

	@Override
	public void onException(int action, Exception exception, Object... params) {
		SimpleProgressDialog.dismiss();
		switch (action) {
		case ACTION_SUBMIT_CODE:
			ToastUtils.show(PaymentResponseActivity.this, getResources()
					.getString(R.string.setting_password_password_fail));
			break;
		default:
            break;
		}
	}

	/**
	 * Switches to the retry screen and reloads the available payment types. The failure tips title
	 * is hidden only on a second payment that has not failed yet.
	 */
	private void showPayList() {
		success_layout.setVisibility(View.GONE);
		fail_layout.setVisibility(View.GONE);
		fail_by_pay_layout.setVisibility(View.VISIBLE);
		if (paySource == PAY_FROM_TWICE && mStatus != PAY_STATUS_FAIL){
			pay_fail_tips_title.setVisibility(View.GONE);
		}else {
			pay_fail_tips_title.setVisibility(View.VISIBLE);
		}
		SimpleProgressDialog.show(this);
		this.async(ACTION_GET_PAYTYPE);
	}

	/**
	 * Starts ACTION_UPDATE_ORDER, which changes the order's pay method on the server before paying
	 * again.
	 */
	private void updateOrder() {
		SimpleProgressDialog.show(this);
		this.async(ACTION_UPDATE_ORDER);
	}

	/**
	 * true enables the pay button and hides reload; false keeps the button visible but disabled
	 * and shows reload. The label reads confirm on a second payment and continue otherwise.
	 */
	private void setPayButtonStatus(boolean isShowPay) {
		if (isShowPay) {
			reloadLayout.setVisibility(View.GONE);
			mPaymentOtherType.setEnabled(true);
			mPaymentOtherType.setVisibility(View.VISIBLE);
			mPaymentOtherType.setBackgroundResource(R.drawable.logout_btn_selector);
			mPaymentOtherType.setTextColor(getResources().getColor(R.color.white));
			mPaymentOtherType.setPadding(20,0,20,0);
		} else {
			reloadLayout.setVisibility(View.VISIBLE);
			mPaymentOtherType.setEnabled(false);
			mPaymentOtherType.setVisibility(View.VISIBLE);
			mPaymentOtherType.setBackgroundResource(R.drawable.regist_btn_bg_disable);
			mPaymentOtherType.setPadding(20,0,20,0);
			mPaymentOtherType.setTextColor(getResources().getColor(R.color.app_text_button_disable));
		}
		if (paySource == PAY_FROM_TWICE) {
			mPaymentOtherType.setText(getString(R.string.pay_confrim_text));
		} else {
			mPaymentOtherType.setText(getString(R.string.pay_goon_text));
		}
	}	
	
	/**
	 * 初始化支付列表
	 *
	 * @param list
	 */
	private void initPayTypeResults(ArrayList<NewPaymentModel> list, String codMsg, String walletTips) {
		// fillerOtherPayType builds the display list from the server entries, the total and the
		// tip texts; the last flag marks a second payment.
		mPayTypeResults = Utils.fillerOtherPayType(getApplicationContext(), list, 1,
				this.totalMoney, codMsg, walletTips, paySource == PAY_FROM_TWICE);
		for (NewPaymentModel pay : mPayTypeResults) {
			// Only when nothing is selected yet does the first entry matching the intent's pay
			// type become current.
			if (mCurrentPayModel == null && pay != null && pay.getPayItem().getPay_type() == mPayType) {
					mCurrentPayModel = pay;
			}
			// A reloaded bank entry with the same payment id as the current choice gets its chosen
			// channel back, so a bank picked before a reload is kept.
			if (pay != null && pay.isBankType()) {
				if (mCurrentPayModel != null
						&& mCurrentPayModel.getPayItem() != null
						&& mCurrentPayModel.getPayChannelResult() != null
						&& mCurrentPayModel.getPayItem().getPaymentId().equals(pay
								.getPayItem().getPaymentId())) {
					pay.setPayChannelResult(mCurrentPayModel.getPayChannelResult());
				}
			}
		}
		paylistview_layout.setVisibility(View.VISIBLE);
		paytype_text.setText(getString(R.string.pay_select));
		// Set once, remembering the choice the list first opened with.
		if (mSrcPayModel == null){
			mSrcPayModel = mCurrentPayModel;
		}
		// The adapter is created once; later loads swap its data and reset the selection before
		// the current one is restored.
		if (null == payAdapter) {
			payAdapter = new NewPayAdapter(this, mListView, this, mPayTypeResults, 0);
			mListView.setAdapter(payAdapter);
		} else {
			mListView.setAdapter(payAdapter);
			payAdapter.setDataList(mPayTypeResults);
			payAdapter.setCurrentType(0, 0);
		}
		if (mCurrentPayModel != null && mCurrentPayModel.getPayItem() != null){
			payAdapter.setCurrentType(mCurrentPayModel.getPayItem().getPay_type(), mCurrentPayModel.getPayItem().getIs_pos());
		}
		mListView.setOnItemClickListener(payAdapter);
	}

	/**
	 * Finds the channel whose string pay type equals payType, searching debit channels first and
	 * credit channels only if none matched; for example, payType 7 matches a channel with pay type
	 * "7". A channel whose comparison throws is logged and skipped. Returns null when the list is
	 * null or nothing matches.
	 */
	private PayChannelResult getBankChannel(
			PayChannelListResult payChannelListResult, int payType) {
		PayChannelResult result = null;

		if (payChannelListResult != null) {
			String paytypeStr = Integer.toString(payType);
			ArrayList<PayChannelResult> debit = payChannelListResult.getDebit();
			for (PayChannelResult payChannelResult : debit) {
				if (payChannelResult == null) {
					continue;
				}
				try {
					if (payChannelResult.getPay_type().equals(paytypeStr)) {
						result = payChannelResult;
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			if (result == null) {
				ArrayList<PayChannelResult> credit = payChannelListResult
						.getCredit();
				for (PayChannelResult payChannelResult : credit) {
					if (payChannelResult == null) {
						continue;
					}
					try {
						if (payChannelResult.getPay_type().equals(paytypeStr)) {
							result = payChannelResult;
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}
		return result;
	}

	@Override
	public void selectPay(NewPaymentModel item, boolean isDefault,
			boolean isJumpBankList) {
		if (item == null || item.getPayItem() == null) {
			return;
		}
		payAdapter.setCurrentType(item.getPayItem().getPay_type(), item.getPayItem().getIs_pos());
		mCurrentPayModel = item;
		if (item.isBankType() && isJumpBankList) {
			PayChannelResult payChannel = item.getPayChannelResult();
			if (payChannel == null) {
				Intent intent = new Intent(PaymentResponseActivity.this,
						NewBankListActivity.class);
				intent.putExtra("BankList_PayId", mCurrentPayModel
						.getPayItem().getPay_type());
				startActivityForResult(intent, 101);
				return;
			}
		}
		CpEvent.trig("active_pay_failed_choose_other_way", mCurrentPayModel.getPayItem().getPay_type());
	}

	/**
	 * @param orderSn     订单单号
	 * @param bankId      银行标识
	 * @param type        本地或服务端的标识
	 * @param realType    真实的支付类型
	 */
	private void goPaymentHtml(String orderSn, String bankId, int type, int realType) {
		Intent intent = new Intent(this, PaymentHTMLActivity.class);
		intent.putExtra("PaymentHtml_Orders", orderSn);
		intent.putExtra("PaymentHtml_BankId", bankId);
		intent.putExtra("PaymentHtml_Type", type);
		intent.putExtra("PaymentHtml_RealType", realType);
		startActivityForResult(intent, 102);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case YI_REQUESTCODE:
			if (resultCode == 0) {
				payCallSuceed();
            } else {
            	payCallError();
            }
			break;
		case 101:
			if (data != null) {
				Serializable channelResultObject = data
						.getSerializableExtra("BankList_PayChannelResult");
				// -2 is the default when the extra is missing.
				int payId = data.getIntExtra("BankList_PayId", -2);
				if (channelResultObject != null
						&& channelResultObject instanceof PayChannelResult) {
					PayChannelResult channelResult = (PayChannelResult) channelResultObject;
					int tempPayType = payId;
					// The returned pay id picks the model, which becomes current and receives the
					// channel; the adapter is then told to select that type with is_pos 0.
					if (mPayTypeResults != null) {
						for (int i = 0; i < mPayTypeResults.size(); i++) {
							NewPaymentModel result = mPayTypeResults.get(i);
							if (result != null
									&& result.getPayItem().getPay_type() == tempPayType) {
								mCurrentPayModel = result;
								mCurrentPayModel	.setPayChannelResult(channelResult);
								break;
							}
						}
						 payAdapter.setCurrentType(tempPayType, 0);
						CpEvent.trig("active_pay_failed_choose_other_way",channelResult.getPay_type() + "_" + channelResult.getBank_id());
					}
				}
			}
			break;
		case 102:
			boolean isSuccess = false;
			if (data != null) {
				isSuccess = data.getBooleanExtra("PaymentHtml_Success", false);
			}
			// Missing data counts as a failure.
			if (isSuccess) {
				payCallSuceed();
			} else {
				payCallError();
			}
			break;
		default:
			payCallError();
			break;
		}
	}

	@Override
	protected void onStop() {
		if (pageSrc != PAGE_PAY_NORMAL) {
			CpEvent.trig("active_back", paySource, mStatus == PAY_STATUS_SUCCESS);
		}
		super.onStop();
	}

	@Override
	public void payCallSuceed() {
		findViewById(R.id.btn_back).setVisibility(View.GONE);
		mIsPaying = false;
		isEntryWx = false;
		if (!isDefaultPassword) {
			success_button_layout.setVisibility(View.VISIBLE);
			success_setting_password_layout.setVisibility(View.GONE);
		} else {
			success_button_layout.setVisibility(View.GONE);
			success_setting_password_layout.setVisibility(View.VISIBLE);
		}
		this.findViewById(R.id.adv_layout).setVisibility(View.VISIBLE);
		header_title.setText("支付成功");
		mStatus = PAY_STATUS_SUCCESS;
		this.success_layout.setVisibility(View.VISIBLE);
		// The delivery text is set only when a delivery time is known.
		if (mDeliveryTime != null) {
			delivery_time.setText("预计" + mDeliveryTime + "送到你手中！");
		}
		this.fail_layout.setVisibility(View.GONE);
		this.fail_by_pay_layout.setVisibility(View.GONE);
		if (scorer != null)
			scorer.markScoreStatus(getApplication());
		stopOrderPayRemind(mOrders, getApplication());
		OrderCountManager.getInstance().loadCount(this);
		BaseApplication.broadcastMessage(this, 3, null);
		CpPage.enter("page_weipintuan_pay_success");
		CpEvent.trig(Cp.event.active_paysuccess_origin, pageSrc);
	}

	@Override
	public void payCallError() {
		MyLog.info(getClass(), "payCallError");
		header_title.setText("支付失败");
		mIsPaying = false;
		isEntryWx = false;
		switch (mStatus) {
		case PAY_STATUS_SUCCESS:
			break;
		case PAY_STATUS_TWICE:
		case PAY_STATUS_NOY_YET:
		case PAY_STATUS_FAIL:
			mOrders = genOrderIds(mSubOrderResult);
			mStatus = PAY_STATUS_FAIL;
			showPayList();
			break;
		default:
            break;
		}
		CpPage.enter("page_weipintuan_pay_failure");
		CpEvent.trig(Cp.event.active_payfail_origin, pageSrc);
		// After a first-attempt failure the page counts as continuing, which onStop and later
		// events report.
		if (paySource != PAY_FROM_TWICE) {
			pageSrc = PAGE_PAY_GOON;
		}
		OrderCountManager.getInstance().loadCount(this);
	}

	/**
	 * Second-payment entry: the order's sn is the only order id, then the list is loaded.
	 */
	private void payCallSec() {
		header_title.setText(getString(R.string.pay_text));
		mOrders = intentOrderResult.getOrder_sn();
		showPayList();
	}

	/**
	 * Validates the chosen method, with bank entries needing a channel, then pays. A second
	 * payment uses the sub-orders if present and otherwise the intent order; other sources pay the
	 * submitted sub-orders. A missing choice or bank shows a tips dialog and stops.
	 */
	private void submitOrder() {
		if (!Utils.isNull(mCurrentPayModel)
				&& !Utils.isNull(mCurrentPayModel.getPayItem())) {
			if (mCurrentPayModel.isBankType()
					&& Utils.isNull(mCurrentPayModel.getPayChannelResult())) {
				TipsDialog.show(this, R.string.walletPayBank);
				return;
			}
		} else {
			TipsDialog.show(this, R.string.walletPayType);
			return;
		}
		if (mCurrentPayModel != null) {
			if (mSrcPayModel != null
					&& mSrcPayModel.isBankType()
					&& mCurrentPayModel.isBankType()
					&& mCurrentPayModel.getPayChannelResult() != null
					&& mSrcPayModel.getPayChannelResult() != null
					&& !mCurrentPayModel.getPayChannelResult().getPay_type()
							.equals(mSrcPayModel.getPayChannelResult().getPay_type())) {
			}
			if (mSrcPayModel != null
					&& mSrcPayModel.getPayItem() != null
					&& mCurrentPayModel.getPayItem() != null
					&& mSrcPayModel.getPayItem().getPaymentId() != mCurrentPayModel.getPayItem().getPaymentId()) {
			}
			if (mSrcPayModel == null
					&& (!mCurrentPayModel.isBankType()
							|| Utils.isNull(mCurrentPayModel.getPayChannelResult())
							|| Utils.isNull(mCurrentPayModel.getPayChannelResult()
							.getPay_type()))) {
			}
			
			if (paySource == PAY_FROM_TWICE
					
					) {
				String orderSn = "";
				// Only the first sub-order's sn is taken, for the analytics event.
				if (mSubOrderResult != null && mSubOrderResult.data != null
						&& !mSubOrderResult.data.isEmpty()) {
					Iterator<Entry<String, SubmitOrderResult.SubmitDetail>> iterator = mSubOrderResult.data
							.entrySet().iterator();
					Entry<String, SubmitOrderResult.SubmitDetail> entry = iterator
							.next();
					if (entry != null) {
						orderSn = entry.getValue().order_sn;
					}
					payOrder(mSubOrderResult);
				} else if (intentOrderResult != null) {
					intentPayOrder();
				}
				if (!Utils.isNull(orderSn)
						&& mCurrentPayModel.getPayItem() != null) {
					CpEvent.trig(Cp.event.active_te_secondary_pay_commit, orderSn + "_"
							+ mCurrentPayModel.getPayItem().getPay_type());
				}
			} else {
				payOrder(mSubOrderResult);
			}
		}
	}

	private void enterOrderDetail() {
		SimpleProgressDialog.show(this);
		this.async(ACTION_ENTER_ORDER);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// When needScore shows the rating prompt, the click ends there; navigation happens only
		// when no rating is needed.
		case R.id.btn_back:
			if (needScore()) {

			}else{
				goBackPreActivity();
			}
			break;
		// One id serves both forms; only a visible form reacts.
		case R.id.password_del:
			if (success_setting_password_layout.getVisibility() == View.VISIBLE) {
				success_password.setText("");
			}
			if (fail_setting_password_layout.getVisibility() == View.VISIBLE) {
				fail_password.setText("");
			}
			break;
		case R.id.password_vis:
			if (success_setting_password_layout.getVisibility() == View.VISIBLE) {
				// Level 0 reveals the text and sets level 1; level 1 masks it again and sets level
				// 0.
				switch (success_password_vis.getDrawable().getLevel()) {
				case 0:
					success_password
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					success_password_vis.setImageLevel(1);
					break;

				case 1:
					success_password
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					success_password_vis.setImageLevel(0);
					break;
				default:
                    break;
				}
			}
			if (fail_setting_password_layout.getVisibility() == View.VISIBLE) {
				switch (fail_password_vis.getDrawable().getLevel()) {
				case 0:
					fail_password
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					fail_password_vis.setImageLevel(1);
					break;

				case 1:
					fail_password
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					fail_password_vis.setImageLevel(0);
					break;
				default:
                    break;
				}
			}
			break;
		case R.id.payment_submit_password:
			if (success_setting_password_layout.getVisibility() == View.VISIBLE) {
				submit(success_password);
			}
			if (fail_setting_password_layout.getVisibility() == View.VISIBLE) {
				submit(fail_password);
			}
			break;
		case R.id.reload_btn:
			showPayList();
			break;
		case R.id.action_pay:
			submitOrder();
			break;
		case R.id.payment_next:
			enterOrderDetail();
			break;
		case R.id.payment_shop:
			if (needScore()) {

			}else{
                CpEvent.trig(Cp.event.active_pay_success_go, null);
                goHomeView();
			}
			break;
		default:
            break;
		}
	}

	/**
	 * Returns true and shows the rating prompt when the presenter asks for a score; the right
	 * button opens ScoreDialog. Returns false otherwise, letting callers go on.
	 */
	private boolean needScore(){
        boolean result = true;
		if (scorer.isNeedScore()) {
			DialogViewer dialogViewer = new DialogViewer(
					PaymentResponseActivity.this, getString(R.string.score_dialog_title), 0,
					getString(R.string.score_dialog_cancel), false,
					getString(R.string.score_dialog_ok), true, new DialogListener() {
				@Override
				public void onDialogClick(Dialog dialog, boolean isLeftButonClick,
										  boolean isRightButtonClick) {
					if (isRightButtonClick) {
						new ScoreDialog(PaymentResponseActivity.this).show();
                        CpEvent.trig(Cp.event.active_pay_success_comment, null);
					}
				}
			}, null);
			dialogViewer.show();
			CpPage cpPage = new CpPage("page_te_paysuccess_markflickwindow");
			CpPage.enter(cpPage);
		} else {
            result = false;
		}
        return result;
	}

	/**
	 * Set when a WeChat task is created; on return, onResume reads WXPayEntryActivity's stored
	 * result.
	 */
	private boolean isEntryWx = false;

	@Override
	protected void onResume() {
		// Checked before initData, so on the first resume mIsPaying is still false and nothing is
		// read.
		if (mIsPaying && mCurrentPayModel != null && isEntryWx) {
			switch (mCurrentPayModel.getPayItem().getPay_type()) {
			case 137://微信
				if (WXPayEntryActivity.getResultState()) {
					payCallSuceed();
				} else {
					payCallError();
				}
				break;
			default:
                break;
			}
		}
        // initData needs the views from onCreate and runs once, here.
        if (isFirstCreate){
            initData();
            isFirstCreate = false;
        }
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Clears the sub-order map and the shared WeChat result state.
		super.onDestroy();
    	if (mSubOrderResult !=null && mSubOrderResult.data !=null) {
			mSubOrderResult.data.clear();
			mSubOrderResult=null;
		}
		mCurrentPayModel = null;
		WXPayEntryActivity.resetState();
		isEntryWx = false;
	}

	/**
	 * 原支付订单 历史订单
	 * 
	 * @param submitResult
	 */
	private void payOrder(SubmitOrderResult submitResult) {
		if (submitResult != null) {
			mIsPaying = true;
			mOrders = genOrderIds(submitResult);
			final BasePayTask payTask = genPayTask(
					mCurrentPayModel.getPayItem().getPay_type(), mOrders,
					submitResult.code);
			if (payTask != null) {
				payTask.pay();
			}
		} else {
			payCallError();
		}
	}

	/**
	 * 待支付订单
	 */
	private void intentPayOrder() {
		if (intentOrderResult != null) {
			mIsPaying = true;
			mOrders = intentOrderResult.getOrder_sn();
			final BasePayTask payTask = genPayTask(mCurrentPayModel.getPayItem().getPay_type(), mOrders, 1);
			if (payTask != null) {
				payTask.pay();
			}
		} else {
			payCallError();
		}
	}

	/**
	 * Maps a pay type to a task; unknown types give null. -2 reads the bank channel, so
	 * mCurrentPayModel must have one. 137 also sets isEntryWx, and 8 uses only postStatus, not the
	 * order id.
	 */
	private BasePayTask genPayTask(int payType, String orderId, int postStatus) {
		BasePayTask payTask = null;
		switch (payType) {
		
		case -2: {
			payTask = new BankWapTask(this, orderId, 
					mCurrentPayModel.getPayChannelResult().getPay_type(),
					mCurrentPayModel.getPayChannelResult().getPay_id(),
					mCurrentPayModel.getPayChannelResult().getBank_id());
			break;
		}
		case 137: {
			isEntryWx = true;
			payTask = new WXPayTask(this, this,orderId,
					mCurrentPayModel.getPayItem().getPay_id());
			break;
		}
		case 8: {
			payTask = new CodPayTask(this, this,postStatus);
			break;
		}
		case 108: {
			payTask = new AlipaySdkTask(this, this, orderId,
					mCurrentPayModel.getPayItem().getPay_id());
			break;
		}
		case 33: {
			payTask = new AlipayAppTask(this, this, orderId,
					mCurrentPayModel.getPayItem().getPay_id());
			break;
		}
		case 50: {
			payTask = new AlipayWapTask(this,orderId,
					mCurrentPayModel.getPayItem().getPay_id());
			break;
		}			
		default:
			break;
		}
		return payTask;
	}

	/**
	 * Logs analytics for a payment: the repay event with the first order's sn when isFirst is
	 * false, and bank events with pay type and bank id. The property suffix is "1" for a first
	 * payment, "2" for a second payment and "3" for a retry.
	 */
	private void payOrderCp(SubOrderResult subOrderResult, boolean isFirst) {
		if (!isFirst && subOrderResult.getOrders() != null
				&& !subOrderResult.getOrders().isEmpty()) {
			OrderResult orderResult = subOrderResult.getOrders().get(0);
			if (orderResult != null) {
				CpEvent.trig("active_pay_failed_repay", orderResult.getOrder_sn());
			}
		}
		if (mCurrentPayModel.getPayChannelResult() != null) {
			CpEvent.trig("active_bank_pay", mCurrentPayModel
					.getPayChannelResult().getPay_type()
					+ "_"
					+ mCurrentPayModel.getPayChannelResult().getBank_id());
		}
		if (mCurrentPayModel.getPayChannelResult() != null) {
			String porperty;
			if (isFirst) {
				porperty = "1";
			} else {
				porperty = "3";
				if (paySource == PAY_FROM_TWICE) {
					porperty = "2";
				}
			}
			CpEvent.trig(Cp.event.active_te_choose_banktype, mCurrentPayModel.getPayChannelResult().getPay_type()
					+ "_" + mCurrentPayModel.getPayChannelResult().getBank_id() + "_" + porperty);
		}
	}

	/**
	 * If a password form is visible and a password is still needed, asks about it: cancel leaves
	 * for the personal center, and OK logs which form (1 success, 2 failure) and stays. Otherwise
	 * success goes to the personal center and any other status looks up pending orders.
	 */
	private void goBackPreActivity() {
		if (isDefaultPassword
				&& (success_setting_password_layout.getVisibility() == View.VISIBLE || fail_setting_password_layout
				.getVisibility() == View.VISIBLE)) {
			String title = PaymentResponseActivity.this.getResources().getString(
					R.string.setting_password_dialog_text);
			String okString = PaymentResponseActivity.this.getResources().getString(
					R.string.setting_password_account_button);
			String cancelString = PaymentResponseActivity.this.getResources()
					.getString(R.string.setting_password_account_button_cancel);
			newShowDialog("", title, okString, cancelString, new DialogInteface() {
				@Override
				public void dialogRooback(boolean flgs) {
					if (!flgs) {
						goMyCenterAndFinish();
					} else {
						if (success_setting_password_layout.getVisibility() == View.VISIBLE) {
							CpEvent.trig("active_setpwd", 1);
						} else if (fail_setting_password_layout.getVisibility() == View.VISIBLE) {
							CpEvent.trig("active_setpwd", 2);
						}
					}
				}
			}, true, 1);
		} else {
			if (mStatus == PAY_STATUS_SUCCESS) {
				goMyCenterAndFinish();
			} else {
				SimpleProgressDialog.show(this);
				this.async(ACTION_ENTER_PREPAY);
			}
		}
	}
	/**
	 * An empty or null message hides the tips line.
	 */
	public void displayPayTypeTips(String tipsMessage){
		if(!Utils.isNull(tipsMessage)){
			payTipsText.setVisibility(View.VISIBLE);
			payTipsText.setText(tipsMessage);
		}else{
			payTipsText.setVisibility(View.GONE);
		}	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed; other keys return false.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				if (needScore()){}else{
					goBackPreActivity();
				}
				return true;
			default:
				break;
			}
		}
		return false;
	}

	/**
	 * Checks the password before sending: non-empty, 8 to 20 characters, and accepted by
	 * StringHelper.isNumOrLetter. For example, "abc123" has 6 characters, so it shows the format
	 * dialog, while "abcd1234" passes. Each failure clears and refocuses the field.
	 */
	private void submit(EditText view) {
		CpEvent.trig("active_setpwd_savepwd", username);
		String password = view.getText().toString();
		if (TextUtils.isEmpty(password)) {
			ToastUtils.show(PaymentResponseActivity.this,
					getString(R.string.regist_password_empty));
			view.setText("");
			view.requestFocus();
		} else if (password.length() < 8 || password.length() > 20) {
			TipsDialog.show(this, R.string.regist_passs_format_error);
			view.setText("");
			view.requestFocus();
		} else if (!StringHelper.isNumOrLetter(password)) {
			TipsDialog.show(this, R.string.regist_passs_format_error);
			view.setText("");
			view.requestFocus();
		} else {
			// The request reads the password from the visible form itself, not from this
			// parameter.
			this.async(ACTION_SUBMIT_CODE);
			SimpleProgressDialog.show(PaymentResponseActivity.this);
		}
	}

	/**
	 * Joins the sub-order keys: keys "A1" and "B2" build "A1,B2,", which is passed to
	 * Utils.subString. Returns "" for a null result or null data.
	 */
	private String genOrderIds(SubmitOrderResult submitOrderResult) {
		String orderIds = "";
		StringBuffer sb = new StringBuffer();
		if (submitOrderResult != null && submitOrderResult.data != null) {
			Iterator<Entry<String, SubmitOrderResult.SubmitDetail>> iterator = submitOrderResult.data
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry entry = (Entry) iterator.next();
				sb.append((String) entry.getKey() + ",");
			}

			orderIds = Utils.subString(sb);
		}
		return orderIds;

	}

	/**
	 * Splits the comma list and calls OrderTimerService.startOrderTimeService once per id; empty
	 * or null input does nothing.
	 */
	private void stopOrderPayRemind(String orderIds, Context context) {
		if (!Utils.isNull(orderIds)) {
			String[] idArray = orderIds.split(",");
			for (String oid : idArray) {
				OrderTimerService.startOrderTimeService(oid, context);
			}
		}
	}

	/**
	 * Shows the delete icon only while the visible form's field has text.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s == null || s.length() <= 0) {
				if (success_setting_password_layout.getVisibility() == View.VISIBLE) {
					success_password_del.setVisibility(View.GONE);
				}
				if (fail_setting_password_layout.getVisibility() == View.VISIBLE) {
					fail_password_del.setVisibility(View.GONE);
				}
			} else {
				if (success_setting_password_layout.getVisibility() == View.VISIBLE) {
					success_password_del.setVisibility(View.VISIBLE);
				}
				if (fail_setting_password_layout.getVisibility() == View.VISIBLE) {
					fail_password_del.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	/**
	 * The keyboard's send action submits the visible form, as the submit button does.
	 */
	private OnEditorActionListener actionListener = new OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean handled = false;
			switch (v.getId()) {
			case R.id.password:
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					if (success_setting_password_layout.getVisibility() == View.VISIBLE) {
						submit(success_password);
					}
					if (fail_setting_password_layout.getVisibility() == View.VISIBLE) {
						submit(fail_password);
					}
					handled = true;
				}
				break;
			default:
                break;
			}
			return handled;
		}
	};
}
