/*
 * Lets the user type a code to activate on one of three tabs: 1 and 2 use the coupon service, and
 * 3 uses the gift service. Intent extras pick the starting tab and the origin used for page
 * logging. Submit calls async with an action code. onConnection makes the service call, stores the
 * result in a field and returns a status code. onProcessData turns that status code into toasts
 * and events. On success, it returns RESULT_OK carrying the tab index to the caller and finishes.
 */
package com.prisavia.jalsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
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
import com.jalsalia.sdk.viplog.CpPage;

public class ActivateGiftActivity extends BaseActivity implements View.OnClickListener {
	private static final int GiftsAddTask = 12;
	/**
	 * Status codes that onConnection returns when a service call throws. They differ from the
	 * action codes, so onProcessData can tell the two apart.
	 */
	private static final int GiftsAddException = 56;
	private static final int CouponAddException = 68;

	/**
	 * Action codes passed to async. onConnection also returns them when a call succeeds.
	 */
	private static final int ACTIVIT_FAVOUR = 111;
	private static final int ACTIVIT_COUPON = 222;
	/**
	 * The key that carries the tab index in from the launching intent and back out in
	 * toGiftsActivity.
	 */
	public static final String FROM_WHERE = " from_where";
	public static final String FROM_WHERE_BY_ACTIVATE = " from_where_by_activate";

	/**
	 * The selected tab, from 1 to 3. It stays 0 when the intent has no tab extra, and then nothing
	 * is highlighted and submit sends no request.
	 */
	public int mCurrentIndex;
	private String mToken;
	private UserResult user;
	private String mTempCode;

	private ImageView backBtn;
	private Button submit_button;
	private TextView giftsTitle;
	private TextView avtivate_tip;
	private EditText activate_code;
	private Button btn_gifts;
	private Button btn_favourables;
	private Button btn_coupon;
	// Gifts Logic
	private GiftsService mGiftsService;
	private GiftsResult mGiftsResult;

	// Coupon logic
	private CouponActiveResult couponActiveResult;
	private CpPage lp_coupon_gifts;
	private CouponService couponService;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cart_gift_avtivate);
		initViews();
		setGiftSwitchTitle();
		if(getIntent()!=null){
			int currentIndex = getIntent().getIntExtra(FROM_WHERE, 0);
			boolean isNewGifts = getIntent().getBooleanExtra(FROM_WHERE_BY_ACTIVATE, true);
			setTabViewStatus(currentIndex);
			addPageEventByIndex(currentIndex,isNewGifts);
		}
	}
	
	/**
	 * Origin is 1 whenever isNewGifts is true, which is the default. Otherwise tabs 1, 2 and 3 map
	 * to 2, 3 and 4, and any other tab maps to 1. Example: tab 2 with isNewGifts false logs "2_3".
	 * Tab clicks log origin 5.
	 */
	private void addPageEventByIndex(int currentIndex,boolean isNewGifts){
		int orgin = 1;
		if (isNewGifts)
			orgin = 1;
		else
			switch (currentIndex) {
			case 1:
				orgin = 2;
				break;
			case 2:
				orgin = 3;
				break;
			case 3:
				orgin = 4;
				break;
			default:
				break;
			}
		addPagevent(currentIndex, orgin);
	}

	private void setGiftSwitchTitle() {
		giftsTitle.setText("激活");
	}
	private void initViews() {
		backBtn = (ImageView) findViewById(R.id.btn_back);
		backBtn.setOnClickListener(this);
		avtivate_tip = (TextView) findViewById(R.id.avtivate_tip);
		giftsTitle = (TextView) findViewById(R.id.orderTitle);
		submit_button = (Button) findViewById(R.id.submit_button);
		submit_button.setOnClickListener(this);
		activate_code = (EditText) findViewById(R.id.activate_code);
		btn_coupon = (Button) findViewById(R.id.btn_coupon);
		btn_gifts = (Button) findViewById(R.id.btn_gifts);
		btn_favourables = (Button) findViewById(R.id.btn_favourables);
		btn_coupon.setOnClickListener(this);
		btn_gifts.setOnClickListener(this);
		btn_favourables.setOnClickListener(this);
		mToken = PreferencesUtils.getUserToken();
		user = PreferencesUtils.getSessionUser(this);
		mGiftsService = new GiftsService(this);
		couponService = new CouponService(this);
	}
	
	/**
	 * Creates the page object once and reuses it on each tab change, with "tab_origin" as its
	 * property.
	 */
	private void addPagevent(int tabIndex,int origin) {
		if(lp_coupon_gifts == null)
			lp_coupon_gifts = new CpPage(Cp.page.page_te_cart_activevoucher);
		CpPage.property(lp_coupon_gifts, tabIndex+"_"+origin);
		CpPage.enter(lp_coupon_gifts);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Hides the soft keyboard before finishing.
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (Utils.notNull(activate_code)) {
				inputmanger.hideSoftInputFromWindow(activate_code.getWindowToken(), 0);
			}
			finish();
			break;

		case R.id.submit_button:
			mTempCode = activate_code.getText().toString().trim();
			// An empty or all-space code shows a toast and sends no request.
			if (!mTempCode.equals("")) {
				// Any other index, such as 0, sends nothing, but the click event below still
				// fires.
				switch (mCurrentIndex) {
				case 1:
				case 2:
					async(ACTIVIT_COUPON, mTempCode);
					break;
				case 3:
					// Activit Gifts
					async(ACTIVIT_FAVOUR, mTempCode);
					break;
				}
				CpEvent.trig(Cp.event.active_te_activate_voucher_click,
						mCurrentIndex+"_"+mTempCode);
			} else {
				ToastUtils.show(this,
						getResources().getString(R.string.activate_code_not_null));
				submit_button.requestFocus();
			}
			break;

		case R.id.btn_coupon:
			setTabViewStatus(1);
			addPagevent(1, 5);
			break;
		case R.id.btn_favourables:
			setTabViewStatus(2);
			addPagevent(2, 5);
			break;
		case R.id.btn_gifts:
			setTabViewStatus(3);
			addPagevent(3, 5);
			break;
		}

	}

	@Override
	public Integer onConnection(int action, Object... params) throws Exception {
		switch (action) {
		case ACTIVIT_FAVOUR:
			try {
				String code = (String) params[0];
				mGiftsResult = mGiftsService.addGiftsResult(mToken, code);
			} catch (Exception e) {
				e.printStackTrace();
				return GiftsAddException;
			}
			return ACTIVIT_FAVOUR;
		case ACTIVIT_COUPON:
			try {
				String code = (String) params[0];
				couponActiveResult = couponService.activeNewCoupon(PreferencesUtils.getUserName(),
						mToken, PreferencesUtils.getUserId(), code);
			} catch (Exception e) {
				e.printStackTrace();
				return CouponAddException;
			}
			return ACTIVIT_COUPON;
		default:
			return null;
		}
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) {
		// data is the status code returned by onConnection.
		switch ((Integer) data) {
		case ACTIVIT_FAVOUR:
			// Success is ok == 1. A non-null failure shows the server message, and a null result
			// shows the generic gift error.
			if (mGiftsResult != null) {
				if (mGiftsResult.ok == 1) {
					toGiftsActivity();
					ToastUtils.show(this,
							getResources().getString(R.string.GiftsaddTask));
					CpEvent.trig(Cp.event.active_te_coupon_active_click, 2, true);
				} else {
					CpEvent.trig(Cp.event.active_te_coupon_active_click, 2,
							mGiftsResult.msg,false);
					ToastUtils.show(this, mGiftsResult.msg);
				}
			}else{
				ToastUtils.show(this,
						getResources().getString(R.string.GiftsAddException));
			}
			break;
		case ACTIVIT_COUPON:
			// Success is code == 1. A null coupon result shows no toast and only dismisses the
			// dialog below.
			if (couponActiveResult != null) {
				if (couponActiveResult.getCode() == 1) {
					toGiftsActivity();
					ToastUtils.show(this, getString(R.string.CouponActivate));
					CpEvent.trig(Cp.event.active_te_coupon_active_click, 1, true);
				} else {
					CpEvent.trig(Cp.event.active_te_coupon_active_click, 1,
							couponActiveResult.getMsg(),false);
					ToastUtils.show(this, couponActiveResult.getMsg());
				}
			}
			break;
		case GiftsAddException:
			ToastUtils.show(this,
					getResources().getString(R.string.GiftsAddException));
			break;
		case CouponAddException:
			ToastUtils.show(this,
					getResources().getString(R.string.CouponActiveException));
			break;
		}
		// Dismissed in every case, including failures.
		SimpleProgressDialog.dismiss();
	}

	/**
	 * The index decides which service submit uses, which button is highlighted and which tip is
	 * shown.
	 */
	private void setTabViewStatus(int index) {
		mCurrentIndex = index;
		setTabTitleColor(index);
		setTextContent(index);
	}
	private void setTabTitleColor(int index) {
		switch (index) {
		case 1:
			setFontColor(btn_coupon, true);
			setFontColor(btn_favourables, false);
			setFontColor(btn_gifts, false);
			break;
		case 2:
			setFontColor(btn_coupon, false);
			setFontColor(btn_favourables, true);
			setFontColor(btn_gifts, false);
			break;
		case 3:
			setFontColor(btn_coupon, false);
			setFontColor(btn_favourables, false);
			setFontColor(btn_gifts, true);
			break;
		}
	}

	private void setTextContent(int index) {
		switch (index) {
		case 1:
			avtivate_tip.setText(getResources().getString(R.string.coupon_activate_tip));
			break;
		case 2:
			avtivate_tip.setText(getResources().getString(R.string.favourables_activate_tip));
			break;
		case 3:
			avtivate_tip.setText(getResources().getString(R.string.gift_activate_tip));
			break;
		}
	}
	@SuppressWarnings("deprecation")
	private void setFontColor(Button button, boolean isSelected) {
		if( button!= null)
		button.setTextColor(getResources().getColor(
				isSelected ? R.color.menu_title_bg : R.color.conpon_txt_main));
	}
	
	/**
	 * Returns the launching intent with the tab the code was activated on, and hides the keyboard
	 * before closing.
	 */
	private void toGiftsActivity() {
		Intent intent = getIntent();
		intent.putExtra(FROM_WHERE, mCurrentIndex);
		setResult(RESULT_OK, intent);
		InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (Utils.notNull(activate_code)) {
			inputmanger.hideSoftInputFromWindow(activate_code.getWindowToken(), 0);
		}
		finish();
	}
	@Override
	public void onException(int action, Exception e, Object... params) {
		SimpleProgressDialog.dismiss();
	}
}
