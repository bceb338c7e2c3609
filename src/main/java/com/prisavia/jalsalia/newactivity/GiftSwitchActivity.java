/*
 * Activates a gift code or a coupon code that the user types, using two panels on one screen. The
 * TYPE extra picks the starting panel: FORMCOUPON opens the coupon panel and any other value opens
 * the gift panel. The title buttons switch between the panels. An activate button with non-empty
 * input starts async; onConnection calls the matching service and returns either the action id or
 * an error code, and onProcessData dispatches on that returned code. On success it opens
 * NewGiftsActivity with the originating type and closes this screen; otherwise it shows the server
 * message or a generic error.
 */
package com.prisavia.jalsalia.newactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.NewGiftsActivity;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.log.Cp;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.jalsalia.sdk.middleware.model.CouponActiveResult;
import com.jalsalia.sdk.middleware.model.GiftsResult;
import com.jalsalia.sdk.middleware.model.UserResult;
import com.jalsalia.sdk.middleware.service.CouponService;
import com.jalsalia.sdk.middleware.service.GiftsService;
import com.jalsalia.sdk.util.Utils;
import com.jalsalia.sdk.viplog.CpEvent;

public class GiftSwitchActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key naming the panel. It is read in onCreate and passed on to NewGiftsActivity
	 * after a successful activation.
	 */
	public static final String TYPE = "type";
	public static final String FORMGIFTS = "form_gifts";
	public static final String FORMCOUPON = "form_coupon";

	private TextView giftsTitle;

	private GiftsService mGiftsService;

	private Button switchBtn;
	private Button coupon_button;
	private ImageView backBtn;
	private EditText switchNumEdt;
	private EditText coupon_code;

	/**
	 * Read once in initViews and reused for every activation request.
	 */
	private String mToken;
	private UserResult user;

	private View ll_coupon;
	private View ll_favour;

	private Button btn_coupon;
	private Button btn_gifts;

	private CouponActiveResult couponActiveResult;
	/**
	 * Action ids double as success codes returned from onConnection. The exception codes below
	 * have different values, since onProcessData switches on the returned value.
	 */
	private static final int ACTIVIT_FAVOUR = 111;
	private static final int ACTIVIT_COUPON = 222; // 优惠券
	private static final int GiftsAddTask = 12;
	private GiftsResult mGiftsResult;
	private static final int GiftsAddException = 56;
	private static final int CouponAddException = 68;

	private CouponService couponService;

	/**
	 * The gift code stays in a field for onConnection to read, while the coupon code travels as an
	 * async parameter.
	 */
	private String mFavourableCode;
	private String mCouponCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_switch);

		initViews();
		setGiftSwitchTitle();

		if (getIntent() != null) {
			String type = getIntent().getStringExtra(TYPE);
			if (type != null && FORMCOUPON.equals(type)) {
				ll_coupon.setVisibility(View.VISIBLE);
				ll_favour.setVisibility(View.GONE);
				setTitleBtnColor(true);
			} else {
				ll_coupon.setVisibility(View.GONE);
				ll_favour.setVisibility(View.VISIBLE);
				setTitleBtnColor(false);
			}
		}
	}

	private void setGiftSwitchTitle() {
		giftsTitle.setText("激活");
	}

	private void initViews() {
		backBtn = (ImageView) findViewById(R.id.btn_back);
		backBtn.setOnClickListener(this);

		giftsTitle = (TextView) findViewById(R.id.orderTitle);

		switchBtn = (Button) findViewById(R.id.favourable_button);
		switchBtn.setOnClickListener(this);
		coupon_button = (Button) findViewById(R.id.coupon_button);
		coupon_button.setOnClickListener(this);

		switchNumEdt = (EditText) findViewById(R.id.favourable_code);
		coupon_code = (EditText) findViewById(R.id.coupon_code);

		ll_coupon = findViewById(R.id.ll_coupon);
		ll_favour = findViewById(R.id.ll_favour);

		btn_coupon = (Button) findViewById(R.id.btn_coupon);
		btn_gifts = (Button) findViewById(R.id.btn_gifts);

		btn_coupon.setOnClickListener(this);
		btn_gifts.setOnClickListener(this);

		mToken = PreferencesUtils.getUserToken(this);
		user = PreferencesUtils.getSessionUser(this);
		mGiftsService = new GiftsService(this);
		couponService = new CouponService(this);

	}

	@Override
	protected void onStart() {
		// Fills the coupon field from the "code" extra on every start, so when that extra is
		// present, text typed before a restart is replaced.
		if(getIntent().getStringExtra("code")!=null && !getIntent().getStringExtra("code").equals("")){
			coupon_code.setText(getIntent().getStringExtra("code"));
		}
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard before finishing; the coupon field's window token is used only
			// when the gift field is null.
			if (Utils.notNull(switchNumEdt)) {
				inputmanger.hideSoftInputFromWindow(switchNumEdt.getWindowToken(), 0);
			} else if (Utils.notNull(coupon_code)) {
				inputmanger.hideSoftInputFromWindow(coupon_code.getWindowToken(), 0);
			}
			finish();
			break;
		case R.id.btn_coupon:
			ll_coupon.setVisibility(View.VISIBLE);
			ll_favour.setVisibility(View.GONE);
			setTitleBtnColor(true);
			break;
		case R.id.btn_gifts:
			ll_coupon.setVisibility(View.GONE);
			ll_favour.setVisibility(View.VISIBLE);
			setTitleBtnColor(false);
			break;
		case R.id.favourable_button:
			mFavourableCode = switchNumEdt.getText().toString().trim();
			// The input is trimmed first, so a code made only of spaces counts as empty and is
			// rejected with a toast.
			if (!mFavourableCode.equals("")) {
				async(ACTIVIT_FAVOUR);
			} else {
				ToastUtils.show(this, getResources().getString(R.string.GiftsAddException));
				switchNumEdt.requestFocus();
			}
			break;
		case R.id.coupon_button:
			mCouponCode = coupon_code.getText().toString().trim();
			if (!mCouponCode.equals("")) {
				async(ACTIVIT_COUPON, mCouponCode);
			} else {
				ToastUtils.show(this, getResources().getString(R.string.CouponActiveException));
				coupon_code.requestFocus();
			}
			break;
		}

	}

	/**
	 * true highlights the coupon tab and mutes the gift tab; false does the reverse.
	 */
	private void setTitleBtnColor(boolean IS_COUPON) {
		if (IS_COUPON) {
			btn_coupon.setTextColor(getResources().getColor(R.color.menu_title_bg));
			btn_gifts.setTextColor(getResources().getColor(R.color.conpon_txt_main));
		} else {
			btn_coupon.setTextColor(getResources().getColor(R.color.conpon_txt_main));
			btn_gifts.setTextColor(getResources().getColor(R.color.menu_title_bg));
		}
	}

	@Override
	public Integer onConnection(int action, Object... params) throws Exception {
		switch (action) {
		case ACTIVIT_FAVOUR:
			// Service exceptions are caught and turned into an error code, so onProcessData
			// reports them with a toast and onException is not used.
			try {
				mGiftsResult = mGiftsService.addGiftsResult(mToken, mFavourableCode);
				return ACTIVIT_FAVOUR;
			} catch (Exception e) {
				e.printStackTrace();
				return GiftsAddException;
			}
		case ACTIVIT_COUPON:
			try {
				// params[0] is the trimmed coupon code passed from onClick.
				String coupon_sn = (String) params[0];
				couponActiveResult = couponService.activeNewCoupon(PreferencesUtils.getUserName(), mToken,
						PreferencesUtils.getUserId(), coupon_sn);
				return ACTIVIT_COUPON;

			} catch (Exception e) {
				e.printStackTrace();
				return CouponAddException;
			}
		}
		return null;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) {
		// Switches on the code returned by onConnection, not on action, so both the success and
		// the failure outcome of each request arrive here.
		switch ((Integer) data) {
		case ACTIVIT_FAVOUR:
			if (mGiftsResult != null) {
				// ok == 1 marks success; any other value shows the server's msg.
				if (mGiftsResult.ok == 1) {
					toNewGiftsActivity(FORMGIFTS);
					ToastUtils.show(this, getResources().getString(R.string.GiftsaddTask));
					// The second argument tells the gift path (2) from the coupon path (1) within
					// the same event.
					CpEvent.trig(Cp.event.active_te_coupon_active_click, 2, true);
				} else {
					CpEvent.trig(Cp.event.active_te_coupon_active_click, 2, mGiftsResult.msg, false);
					ToastUtils.show(this, mGiftsResult.msg);
				}
			} else {
				ToastUtils.show(this, getResources().getString(R.string.GiftsAddException));
			}
			break;
		case ACTIVIT_COUPON:
			if (couponActiveResult != null) {
				if (couponActiveResult.getCode() == 1) {
					toNewGiftsActivity(FORMCOUPON);
					ToastUtils.show(this, getString(R.string.CouponActivate));
					CpEvent.trig(Cp.event.active_te_coupon_active_click, 1, true);
				} else {
					CpEvent.trig(Cp.event.active_te_coupon_active_click, 1, couponActiveResult.getMsg(), false);
					ToastUtils.show(this, couponActiveResult.getMsg());
				}
			}
			break;
		case GiftsAddException:
			ToastUtils.show(this, getResources().getString(R.string.GiftsAddException));
			break;
		case CouponAddException:
			ToastUtils.show(this, getResources().getString(R.string.CouponActiveException));
			break;
		}
		// Dismissed after every outcome, including the error codes.
		SimpleProgressDialog.dismiss();
	}

	private void toNewGiftsActivity(String code) {
		Intent intent = new Intent(GiftSwitchActivity.this, NewGiftsActivity.class);
		// CLEAR_TOP returns to an existing NewGiftsActivity in the task and closes the activities
		// above it; this screen is also finished, so back does not return to it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(TYPE, code);
		startActivity(intent);
		finish();
	}

	@Override
	public void onException(int action, Exception e, Object... params) {
	}

}
