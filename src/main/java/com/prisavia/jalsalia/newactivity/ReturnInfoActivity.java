/*
 * Shows the return progress for the order passed in the intent: a return address panel, refund
 * totals, and a row of step indicators lit up to the order's current stage. onCreate reads the
 * order and may start an order refresh through async. init then binds the views, fills the totals
 * and address through getReturnInfo, and paints the steps through showReturnFlow. When the refresh
 * arrives, onProcessData swaps in the new order and repaints only the steps. Without a return
 * address, close ends the screen, first showing a notice when it was opened from a push.
 */
package com.prisavia.jalsalia.newactivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.jalsalia.sdk.middleware.model.OrderDetailResult;
import com.jalsalia.sdk.middleware.model.OrderResult;
import com.jalsalia.sdk.middleware.model.OrderReturnAdd;
import com.jalsalia.sdk.middleware.service.OrderService;
import com.jalsalia.sdk.viplog.CpPage;

@SuppressLint("ResourceAsColor")
public class ReturnInfoActivity extends BaseActivity implements View.OnClickListener {

	private View mReturnFlowView;
	private View mReturnExceptionView;
	private TextView mAddressView;
	private TextView mConsigneeView;
	private TextView mPostCodeView;
	private TextView mPhoneView;
	private View mTopView;
	/**
	 * Order from the "OrderResult" extra; it stays null when the extra is absent, which sends init
	 * down the instruction-only branch.
	 */
	private OrderResult mOrderResult;

	/**
	 * Ordered stages of the step row; updateOrderState highlights one stage per call, so callers
	 * pass every earlier stage as well.
	 */
	private enum Flow {
		UnAudited,
		Audited,

		Return, Processed, Refund

	}

	Flow mFlow;
	String order_sn;

	private final static int ACTION_RETURN_INFO = 1;
	private final static int ACTION_GET_ORDER = 2;

	/**
	 * Tracking page that onStart enters when an order is present; onCreate tags it with the order
	 * number first.
	 */
	private CpPage lp_info;
	private CpPage lp_instruction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.return_info);
		if (lp_instruction == null) {
			lp_instruction = new CpPage("page_te_reject_instruction");
		}
		if (lp_info == null) {
			lp_info = new CpPage("page_weipintuan_withdrawal_order_info");
		}
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().getSerializable("OrderResult") != null) {
			mOrderResult = (OrderResult) getIntent().getExtras().getSerializable(
					"OrderResult");
			// Orders with a status below 2 are fetched again in the background, and the fetched
			// order reaches onProcessData, which repaints the step row.
			if (mOrderResult.getOrder_status() < 2) {
				async(ACTION_GET_ORDER);
			}
			if (Utils.notNull(mOrderResult)) {
				CpPage.property(lp_info, mOrderResult.getOrder_sn());
			}
		}

		// Must be read before init, because init can reach close(), which uses this flag to choose
		// between a dialog and an immediate finish.
		fromPush = getIntent().getBooleanExtra("FROM_PUSH", false);
		init();

	}
	
	@Override
	protected void onStart() {
		// Without an order, the page visit is not recorded.
		if (!Utils.isNull(mOrderResult)) {
			CpPage.enter(lp_info);
		}
		super.onStart();
	}

	private void init() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		mTopView = findViewById(R.id.return_info_top);
		TextView titleView = (TextView) findViewById(R.id.orderTitle);
		findViewById(R.id.setp3_help).setOnClickListener(this);
		findViewById(R.id.setp5_help).setOnClickListener(this);

		// The address and flow views are bound only in this branch, so getReturnInfo and doFailure
		// rely on an order being present.
		if (Utils.notNull(mOrderResult)) {
			mReturnFlowView = findViewById(R.id.return_info_flow);
			mReturnExceptionView = findViewById(R.id.return_info_exception);
			titleView.setText(getString(R.string.return_info));
			mTopView.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.return_info_false_txt)).setText(Html
					.fromHtml(getString(R.string.return_info_flow_srevice)));
			mAddressView = (TextView) findViewById(R.id.return_info_address);
			mConsigneeView = (TextView) findViewById(R.id.return_info_consignee);
			mPostCodeView = (TextView) findViewById(R.id.return_info_postcode);
			mPhoneView = (TextView) findViewById(R.id.return_info_phone);
			getReturnInfo();
		} else {
			mTopView.setVisibility(View.GONE);
			titleView.setText(getString(R.string.return_info_flow_des));
			mFlow = Flow.Refund;
		}
		// With no order, showReturnFlow does nothing, so every step stays unhighlighted.
		showReturnFlow();
	}

	/**
	 * Fills the refund totals and the address panel from orderDetailResult, then closes the screen
	 * when there is no return address. The two parts are independent: missing return applications
	 * leave the totals as laid out but do not close the screen.
	 */
	private void getReturnInfo() {

		boolean hasData = false;
		if (Utils.notNull(mOrderResult)) {

			// 累计退款金额
			if (mOrderResult.orderDetailResult != null
					&& mOrderResult.orderDetailResult.getReturn_apply() != null
					&& mOrderResult.orderDetailResult.getReturn_apply().size() > 0) {
				// Sums over every return application; for example, two applications with money 30
				// and 0 and surplus 0 and 20 give returnAllMoney 50, return_Money 30 and
				// return_Surplus 20.
				double return_Money = 0;
				double return_Surplus = 0;
				double returnAllMoney = 0;
				double goods_Amount = 0;
				double tempTotalPrice = 0;
				double return_carriage = 0;

				for (OrderDetailResult.ReturnApply returnApplyItem : mOrderResult.orderDetailResult
						.getReturn_apply()) {
					returnAllMoney += returnApplyItem.getReturn_money()
							+ returnApplyItem.getReturn_surplus();
					goods_Amount += returnApplyItem.getGoods_money();

					return_Money += returnApplyItem.getReturn_money();
					return_Surplus += returnApplyItem.getReturn_surplus();
					return_carriage += returnApplyItem.getReturn_carriage();
					for (OrderDetailResult.ReturnGoods returnGoods : returnApplyItem
							.getReturn_goods()) {
						// Line prices are strings, so a non-numeric price makes parseDouble throw
						// NumberFormatException; the sum is shown only when goods money totals
						// zero.
						tempTotalPrice += Double.parseDouble(returnGoods.getPrice());
					}
				}

				String returnMoney = getString(R.string.format_money, returnAllMoney);
				((TextView) findViewById(R.id.return_total_gold_tv))
						.setText(returnMoney);

				String goodsAmount = getString(R.string.format_money, goods_Amount);
				// Falls back to the summed line prices when the applications report zero goods
				// money in total; goods money 0 with prices "12.5" and "7.5" shows 20.
				if (goods_Amount == 0 && tempTotalPrice > 0) {
					goodsAmount = getString(R.string.format_money, tempTotalPrice);
				}
				((TextView) findViewById(R.id.return_goods_total_gold_tv))
						.setText("+" + goodsAmount);

				String carriage = getString(R.string.format_money, return_carriage);
				((TextView) findViewById(R.id.freight_tv))
						.setText("-" + carriage);

				// The label is chosen by which refund channels are positive: both, only return
				// money, or only surplus; when both sums are zero the label keeps its layout text.
				if (return_Money > 0 && return_Surplus > 0) {
					((TextView) findViewById(R.id.txt_return_method))
							.setText(getString(R.string.order_return_ownway_vipwallet));
				} else if (return_Money > 0 && return_Surplus == 0) {
					((TextView) findViewById(R.id.txt_return_method))
							.setText(getString(R.string.order_return_toownway));
				} else if (return_Surplus > 0 && return_Money == 0) {
					((TextView) findViewById(R.id.txt_return_method))
							.setText(getString(R.string.order_return_tovipwallet));
				}
			}

			// 退货地址
			OrderDetailResult.ReturnAddress returnAddress = mOrderResult.orderDetailResult != null
					? mOrderResult.orderDetailResult.return_address : null;

			if (returnAddress != null) {
				OrderReturnAdd address = returnAddress.getAddress();

				// When no structured address exists, one is rebuilt from the vendor_address text,
				// one field per CRLF-separated line, in the order address, consignee, phone,
				// postcode.
				String vendorAddressText = returnAddress.getVendor_address();
				String[] vendorAddress = vendorAddressText != null ? vendorAddressText
						.split("\r\n") : null;

				if ((address == null) && vendorAddress != null) {
					address = new OrderReturnAdd();

					// Takes the text after the first full-width colon, up to a second one if
					// present, so "A：Road 1" gives "Road 1"; a missing line or a line without that
					// colon gives an empty string.
					address.setAddress(vendorAddress.length > 0
							&& vendorAddress[0].contains("：") ?

							vendorAddress[0].split("：", -1)[1].trim() :

							"");
					address.setConsignee(vendorAddress.length > 1
							&& vendorAddress[1].contains("：") ?

							vendorAddress[1].split("：", -1)[1].trim() :

							"");
					address.setTel(vendorAddress.length > 2
							&& vendorAddress[2].contains("：") ?

							vendorAddress[2].split("：", -1)[1].trim() :

							"");
					address.setCode(vendorAddress.length > 3
							&& vendorAddress[3].contains("：") ?

							vendorAddress[3].split("：", -1)[1].trim() :

							"");
				}

				// address is still null here when vendor_address was null too; the panel then
				// keeps its layout text, yet hasData is still set.
				if (address != null) {
					mTopView.setVisibility(View.VISIBLE);
					mConsigneeView.setText(address.getConsignee());
					mAddressView.setText(address.getAddress());
					mPostCodeView.setText(address.getCode());
					mPhoneView.setText(address.getTel());
				}

				// Any non-null return_address counts as data, so the screen stays open even if no
				// field was filled.
				hasData = true;

			} else {
				mTopView.setVisibility(View.GONE);
			}
		} else {
			mTopView.setVisibility(View.GONE);
		}

		// Without data the screen closes, through a dialog when it came from a push.
		if (!hasData) {
			close();
		}
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		Object result = null;
		switch (action) {

		case ACTION_GET_ORDER:
			String token = PreferencesUtils.getUserToken();
			String order = mOrderResult.getOrder_sn();
			result = new OrderService(this).getOrder(token, order);
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) {
		switch (action) {
		case ACTION_GET_ORDER:

			if (data != null) {
				mOrderResult = (OrderResult) data;
				showReturnFlow();
			}

			break;
		}
	}

	boolean fromPush;

	/**
	 * From a push, the screen stays until the dialog's left button is pressed; otherwise it
	 * finishes at once.
	 */
	private void close() {

		if (fromPush) {
			new DialogViewer(this, null, 0, getString(R.string.no_order_info),
					getString(R.string.got_it), new DialogListener() {
						@Override
						public void onDialogClick(Dialog dialog,
								boolean isLeftButonClick, boolean isRightButtonClick) {
							if (isLeftButonClick) {
								finish();
							}
						}
					}).show();
		} else {
			finish();
		}
	}

	@Override
	public void onException(int action, Exception exception, Object... params) {
		switch (action) {

		case ACTION_GET_ORDER:
			SimpleProgressDialog.dismiss();

			close();

			break;
		default:
			break;
		}
	}

	private void goBackPreActivity() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				goBackPreActivity();
				return true;

			default:
				break;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_back:
			goBackPreActivity();
			break;
		case R.id.setp3_help:
			showDialog(getString(R.string.return_info_goods_title),
					getString(R.string.return_info_goods_content), null, true);
			break;
		case R.id.setp5_help:
			showDialog(getString(R.string.return_info_account_title),
					getString(R.string.return_info_account_content), null, true);
			break;

		default:
			break;
		}

	}

	/**
	 * Maps the order status to how many steps are lit, calling updateOrderState for each stage up
	 * to the last one; status 58 lights UnAudited, Audited and Return. Statuses 56 and 100 swap
	 * the step row for the exception view, and unlisted statuses leave the row unchanged.
	 */
	private void showReturnFlow() {
		if (mOrderResult != null) {
			// 判断订单的退货状态来确定具体的退货流程
			switch (mOrderResult.getOrder_status()) {
			case 23:
			case 24:
			case 41:
			case 46:
			case 53:
				updateOrderState(Flow.UnAudited);
				break;
			case 45:
			case 47:
			case 52:
			case 59:
				updateOrderState(Flow.UnAudited);
				updateOrderState(Flow.Audited);
				updateOrderState(Flow.Return);
				updateOrderState(Flow.Processed);
				break;
			case 49:
				updateOrderState(Flow.UnAudited);
				updateOrderState(Flow.Audited);
				updateOrderState(Flow.Return);
				updateOrderState(Flow.Processed);
				updateOrderState(Flow.Refund);

				break;

			case 54:
			case 57:
				updateOrderState(Flow.UnAudited);
				updateOrderState(Flow.Audited);

				break;

			case 58:
				updateOrderState(Flow.UnAudited);
				updateOrderState(Flow.Audited);
				updateOrderState(Flow.Return);
				break;

			case 56:
			case 100:
				doFailure();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Uses views that init binds only when an order is present; it is reached only with a non-null
	 * mOrderResult, which implies that binding ran.
	 */
	private void doFailure() {
		mReturnExceptionView.setVisibility(View.VISIBLE);
		mReturnFlowView.setVisibility(View.GONE);
	}

	/**
	 * Each stage sets fixed focus drawables and colours on its own step node, its tip labels and
	 * the connector line after it, so repeating a call, as after a refresh, gives the same result.
	 */
	private void updateOrderState(final Flow flow) {

		switch (flow) {
		case UnAudited: {
			findViewById(R.id.setp1).setBackgroundResource(
					R.drawable.new_return_info_flow_fcous1);

			TextView setp1 = (TextView) findViewById(R.id.setp1_left_tips);
			setp1.setBackgroundResource(R.drawable.new_return_info_flow_left_fcous);
			setp1.setTextColor(getResources().getColor(
					R.color.return_info_content_fcous));
			findViewById(R.id.return_lines2).setBackgroundColor(
					getResources().getColor(R.color.return_info_content_fcous));

		}
			break;
		case Audited:

			findViewById(R.id.setp2).setBackgroundResource(
					R.drawable.new_return_info_flow_fcous1);
			findViewById(R.id.setp2_right_tips_layout).setBackgroundResource(
					R.drawable.new_return_info_flow_right_fcous);
			findViewById(R.id.return_lines3).setBackgroundColor(
					getResources().getColor(R.color.return_info_content_fcous));
			TextView left2 = (TextView) findViewById(R.id.setp2_right_tips);
			left2.setTextColor(getResources().getColor(R.color.return_info_content_fcous));

			break;
		case Return:

			findViewById(R.id.setp3).setBackgroundResource(
					R.drawable.new_return_info_flow_fcous1);
			findViewById(R.id.setp3_left_tips).setBackgroundResource(
					R.drawable.new_return_info_flow_left_fcous);
			findViewById(R.id.setp3_right_tips_layout).setBackgroundResource(
					R.drawable.new_return_info_flow_right_fcous);

			((TextView) findViewById(R.id.setp3_right_tips)).setTextColor(getResources()
					.getColor(R.color.return_info_content_fcous));
			findViewById(R.id.return_lines4).setBackgroundColor(
					getResources().getColor(R.color.return_info_content_fcous));

			break;
		case Processed:

			findViewById(R.id.setp4).setBackgroundResource(
					R.drawable.new_return_info_flow_fcous1);
			findViewById(R.id.setp4_right_tips_layout).setBackgroundResource(
					R.drawable.new_return_info_flow_right_fcous);
			((TextView) findViewById(R.id.setp4_right_tips)).setTextColor(getResources()
					.getColor(R.color.return_info_content_fcous));
			findViewById(R.id.return_lines5).setBackgroundColor(
					getResources().getColor(R.color.return_info_content_fcous));

			break;
		// The last stage has no connector; it gets a check-mark icon and a highlighted bottom
		// panel instead.
		case Refund:
			TextView setp5 = (TextView) findViewById(R.id.setp5);
			setp5.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.lineitem_ok_pic), null, null,
					null);

			findViewById(R.id.return_false_layout).setBackgroundResource(
					R.drawable.new_return_info_flow_bottom_bg_fcous);
			break;
		}

	}
}
