/*
 * Shows the signed-in user's coupons and gift cards as two switchable panels on one screen.
 * Startup loads coupons first, and every coupon result then starts the gift card load, so one
 * progress dialog covers both requests. Each request goes through async with an action code:
 * onConnection fetches into a field, and onProcessData fills the matching list from that field.
 * When a request fails, onException posts a fail-view event whose retry listener repeats the same
 * request. The header flags make sure each list gets its title header only once, even when the
 * data is loaded again.
 */
package com.prisavia.jalsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.event.Events;
import com.prisavia.jalsalia.newactivity.GiftSwitchActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.log.Cp;
import com.prisavia.jalsalia.view.GiftsAdapter;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.newadapter.CouponAdapter;
import com.jalsalia.sdk.exception.NetworkErrorException;
import com.jalsalia.sdk.exception.NoDataException;
import com.jalsalia.sdk.exception.NotConnectionException;
import com.jalsalia.sdk.exception.ServerErrorlException;
import com.jalsalia.sdk.middleware.model.CouponFavourAResult;
import com.jalsalia.sdk.middleware.model.CouponResult;
import com.jalsalia.sdk.middleware.model.GiftsListResult;
import com.jalsalia.sdk.middleware.service.CouponService;
import com.jalsalia.sdk.middleware.service.GiftsService;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.CpPage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券以及礼品卡情况列表
 * 
 * @Package com.prisavia.jalsalia.activity
 * 
 */
@Deprecated
public class NewGiftsActivity extends BaseActivity implements View.OnClickListener{
	private View inc_gifts, inc_coupons;
	private ImageView backBtn;
	private View nogiftDataView, nonecouponDataView;
	private View switchBtn;
	/**
	 * 用户登录信息，用户在线礼品卡查询
	 */
	private String mToken,userName,userId;
	private GiftsService mGiftsService;
	/**
	 * Set by the gift fetch in onConnection. While it is null, pressing the gifts tab starts a new
	 * fetch.
	 */
	private GiftsListResult mGiftsResultList;
	private GiftsAdapter mGiftsAdapter;
	private ListView list_gifts;
	private Button btn_gifts,btn_coupon;
	/**
	 * 优惠券实体
	 */
	private ListView list_coupons;
	private CouponAdapter couponAdapter;
	/**
	 * Combined rows for the coupon list, with available coupons first and history after them. Each
	 * coupon result clears and refills it, and while it is empty the coupon tab fetches again.
	 */
	private ArrayList<CouponResult> couponsData = new ArrayList<CouponResult>();
 
	/**
	 * 优惠券实体
	 */
    private List<CouponResult> couponAvailableList;

    private List<CouponResult> couponHistoryList;
	private CouponFavourAResult couponFavourAResult;
	private CouponService service;
	private View load_coupon_fail,load_gift_fail;
	/**
	 * Action codes are passed to async. onConnection returns the same code, and both result
	 * handlers switch on it.
	 */
	private static final int USER_GIFTCARD_GET = 111;
	private static final int GET_COUPON = 333;
	private	 TextView giftsTitle;
	private	 CpPage lp_coupon_gifts;
	private boolean flgs;
	/**
	 * When true, the back key restores the coupon panel through hideActivePage instead of running
	 * the default back handling.
	 */
	private boolean inActiveCouponPage;
	private boolean IsShowGiftHeader = false;//是否显示过礼品卡header
	private boolean IsShowCouponHeader = false;//是否显示过优惠券header

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_gifts);
		if(null == lp_coupon_gifts){
			lp_coupon_gifts = new CpPage(Cp.page.page_te_user_coupon);
		}	
		// initView runs first because setGiftsTitle and the later result callbacks use the views
		// it looks up.
		initView();
		initListener();
		setGiftsTitle();
		// A type extra of "form_gifts" opens on the gifts panel. Any other value, or no extra at
		// all, opens on the coupons panel.
		if (null != getIntent()) {
			String type = getIntent().getStringExtra("type");
			if (null != type && "form_gifts".equals(type)) {
				setListVisibility(false);
				setTitleBtnColor(false);
			} else {
				setListVisibility(true);
				setTitleBtnColor(true);
			}
		}

	}

	/**
	 * 设置标题
	 */
	private void setGiftsTitle() {
		giftsTitle.setText("我的优惠券");
	}

	private void initView() {
		backBtn = (ImageView) findViewById(R.id.btn_back);
		switchBtn = findViewById(R.id.txt_active_gifts);
		list_gifts = (ListView) findViewById(R.id.mListView);
		giftsTitle = (TextView)findViewById(R.id.orderTitle);
		// The gift list is disabled and not focusable, so its rows only display data.
		list_gifts.setEnabled(false);
		list_gifts.setFocusable(false);

		inc_coupons = findViewById(R.id.inc_coupon);
		inc_gifts = findViewById(R.id.inc_gifts);
		switchBtn.setVisibility(View.VISIBLE);
		nogiftDataView = findViewById(R.id.layout_gift_nodata);
		nonecouponDataView = findViewById(R.id.layout_coupons_nodata);
		btn_gifts = (Button) findViewById(R.id.btn_gifts);
		btn_coupon = (Button) findViewById(R.id.btn_coupon);
		list_coupons = (ListView) findViewById(R.id.list_available);
		load_coupon_fail = findViewById(R.id.load_coupon_fail);
		load_gift_fail = findViewById(R.id.load_gift_fail);
		
		backBtn.setOnClickListener(this);
		switchBtn.setOnClickListener(this);
		btn_gifts.setOnClickListener(this);
		btn_coupon.setOnClickListener(this);
		nogiftDataView.setOnClickListener(this);
		

	}

	/**
	 * 初始化
	 */
	private void initListener() {
		mGiftsAdapter = new GiftsAdapter(this);
		mGiftsService = new GiftsService(this);
		service = new CouponService(this);
		// Token, name and id are read before the first async call because onConnection passes them
		// to the services.
		mToken = PreferencesUtils.getUserToken();
		userName = PreferencesUtils.getUserName();
		userId = PreferencesUtils.getUserId();
		async(GET_COUPON);//启动
		SimpleProgressDialog.show(this);
	} 
	 

	@Override
	protected void onStart() {
		// The page-tracking enter is recorded on every start, not only on the first creation.
		CpPage.enter(lp_coupon_gifts);
		super.onStart();
	}



	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.load_fail:
			onResume();
			break; 
		case R.id.btn_back:
			// While the gift panel is visible, back returns to the coupon panel. It finishes the
			// activity only from the coupon panel.
			if (inc_gifts.isShown()) {
				inc_gifts.setVisibility(View.GONE);
				inc_coupons.setVisibility(View.VISIBLE);
			} else {
				this.finish(); 
			}
			break;
		case R.id.btn_coupon:
			this.setListVisibility(true);
			this.setTitleBtnColor(true);
			// A fetch happens only when no coupon rows are held yet, so switching tabs repeatedly
			// does not reload the data.
			if (null == couponsData || couponsData.size() < 1) {
				SimpleProgressDialog.show(this);
				async(GET_COUPON);
			}
			CpEvent.trig(Cp.event.active_te_coupon_card_click,1);
			break;
		case R.id.btn_gifts:
			this.setTitleBtnColor(false);
			this.setListVisibility(false);
			// The gift cards are fetched only if no gift result has been stored yet.
			if (mGiftsResultList == null) {
				SimpleProgressDialog.show(this);
				async(USER_GIFTCARD_GET);
			}
			CpEvent.trig(Cp.event.active_te_coupon_card_click,2);
			break;
		case R.id.txt_active_gifts:
			Intent intent = new Intent(this, GiftSwitchActivity.class);
			// Tells GiftSwitchActivity which panel was visible, using the same extra key that
			// onCreate reads.
			if (inc_coupons.isShown()) {
				intent.putExtra("type", "form_coupon");
			} else {
				intent.putExtra("type", "form_gifts");
			}
			this.startActivity(intent);
			break;	
		}
	}

	/**
	 * 设置礼品卡和优惠券信息布局
	 * 
	 * @param IS_COUPON
	 */
	private void setListVisibility(boolean IS_COUPON) {
		// Either way, exactly one content panel is shown and all four empty and failure views are
		// hidden. The result handlers show them again as needed.
		if (IS_COUPON) {
			inc_gifts.setVisibility(View.GONE);
			inc_coupons.setVisibility(View.VISIBLE);
			nogiftDataView.setVisibility(View.GONE);
			nonecouponDataView.setVisibility(View.GONE);
			load_gift_fail.setVisibility(View.GONE);
			load_coupon_fail.setVisibility(View.GONE);
		} else {
			inc_gifts.setVisibility(View.VISIBLE);
			inc_coupons.setVisibility(View.GONE);
			nogiftDataView.setVisibility(View.GONE);
			nonecouponDataView.setVisibility(View.GONE);
			load_gift_fail.setVisibility(View.GONE);
			load_coupon_fail.setVisibility(View.GONE);
		}

	}

	/**
	 * The selected tab gets the menu_title_bg colour and the other tab gets conpon_txt_main.
	 */
	private void setTitleBtnColor(boolean IS_COUPON) {
		if (IS_COUPON) {
			btn_coupon.setTextColor(getResources().getColor(
					R.color.menu_title_bg));
			btn_gifts.setTextColor(getResources().getColor(
					R.color.conpon_txt_main));
		} else {
			btn_coupon.setTextColor(getResources().getColor(
					R.color.conpon_txt_main));
			btn_gifts.setTextColor(getResources().getColor(
					R.color.menu_title_bg));
		}
	}

	/**
	 * 后台数据查询
	 */
	@Override
	public Integer onConnection(int action, Object... params) throws Exception {
		// Runs the service call for the action and stores the result in a field. The returned code
		// lets onProcessData read that field. An unknown action returns null.
		switch (action) {
		case USER_GIFTCARD_GET:
			mGiftsResultList = mGiftsService.getGiftsResult(mToken);
			return USER_GIFTCARD_GET;
		case GET_COUPON:
			couponFavourAResult = service.getCouponsList(mToken, userName,userId);
			return GET_COUPON;
		} 
		return null;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) throws Exception {
		// Routes on data, the code returned by onConnection, not on action.
		switch ((Integer) data) {
		case USER_GIFTCARD_GET:
			SimpleProgressDialog.dismiss(); 
			if (null != mGiftsResultList && mGiftsResultList instanceof GiftsListResult) {
				// The header is added only on the first non-null gift result, so reloading the
				// data does not stack a second header.
				if (!IsShowGiftHeader) {
					list_gifts.addHeaderView(AvailableTicketHeader("可用礼品卡"));
					IsShowGiftHeader = true;
					btn_gifts.setText("礼品卡(1张)");
				}
				mGiftsAdapter.setList(mGiftsResultList);
				list_gifts.setAdapter(mGiftsAdapter);
				list_gifts.setVisibility(View.VISIBLE);
				list_gifts.invalidate();
				nogiftDataView.setVisibility(View.GONE);
				load_gift_fail.setVisibility(View.GONE);	
			} else {
				list_gifts.setVisibility(View.GONE);
				nogiftDataView.setVisibility(View.VISIBLE);
			}
			break;
		case GET_COUPON:  
			// A null result or null data shows the empty view. Data whose two lists are both null
			// leaves the visibility unchanged.
			if (null != couponFavourAResult && null != couponFavourAResult.getData()) {
				CouponFavourAResult.Data datas = couponFavourAResult.getData(); 
				if (null != datas && !(null == datas.getAvailable_list() && null == datas
                        .getHistory_list())) {
					load_coupon_fail.setVisibility(View.GONE);
					couponAvailableList = datas.getAvailable_list();
					couponHistoryList = datas.getHistory_list(); 
					if (null != couponAvailableList && couponAvailableList.size() > 0) {
						// The header and the count on the tab button are set only the first time a
						// non-empty available list arrives.
						if (!IsShowCouponHeader) {
							list_coupons.addHeaderView(AvailableTicketHeader("可用代金券"));
							IsShowCouponHeader = true;
							btn_coupon.setText("优惠券"+"("+couponAvailableList.size()+"张)");
						}
					}  
					// 可用列表或历史列表之一可能为空
					int availableCount = null != couponAvailableList ? couponAvailableList.size() : 0;
					if (null != couponsData) {
						couponsData.clear();
					}
					if (null != couponsData) {
						if (null != couponAvailableList) {
							couponsData.addAll(couponAvailableList);
						}
						if (null != couponHistoryList) {
							couponsData.addAll(availableCount,couponHistoryList);
						}
					} 
					if (null != couponsData && couponsData.size() > 0) {
						// availableCount is given to the adapter as the index where available rows
						// end and history rows begin.
						couponAdapter = new CouponAdapter(this,R.layout.new_coupon_item_available,couponsData,availableCount);
						list_coupons.setAdapter(couponAdapter);
						list_coupons.setVisibility(View.VISIBLE);
						list_coupons.invalidate();
					} else {
						list_coupons.setVisibility(View.GONE);
						nonecouponDataView.setVisibility(View.VISIBLE);
					}
				}
			} else {
				list_coupons.setVisibility(View.GONE);
				nonecouponDataView.setVisibility(View.VISIBLE);
			}
			// The gift fetch always follows the coupon result, whether the coupon list was empty
			// or not. The dialog shown at startup is dismissed only in the gift branch or in
			// onException.
			async(USER_GIFTCARD_GET);
			break;
		}		
	}

	// 生成带标题的列表头部
	private View AvailableTicketHeader(String ptitle) {
		// The header is inflated without a parent and attached by the caller through
		// addHeaderView.
		View ticketHeader = LayoutInflater.from(this).inflate(
				R.layout.available_coupon_header, null); 
		TextView txt_coupon_title = (TextView) ticketHeader
				.findViewById(R.id.txt_coupon_title);
		txt_coupon_title.setText(ptitle);
        return ticketHeader;
    }

	@Override
	public void onException(int action, Exception exception, Object... params) {
		// Each known action gets a retry listener bound to its own failure view, and that listener
		// repeats the same async request.
		SimpleProgressDialog.dismiss();
		Events.SetFailViewEvent event = null;
		switch (action) {
		case USER_GIFTCARD_GET:
			event = new Events.SetFailViewEvent(
					new View.OnClickListener() {
						public void onClick(View v) {
							async(USER_GIFTCARD_GET);
						}
					}, load_gift_fail,
					1);
			break;
		case GET_COUPON:
			event = new Events.SetFailViewEvent(
					new View.OnClickListener() {
						public void onClick(View v) {
							async(GET_COUPON);
						}
					}, load_coupon_fail,
					1);
			break;
		}
		// An event is posted only for these four exception types. For any other exception, only
		// the dialog is dismissed.
		if (exception instanceof NotConnectionException) {
			 EventBus.getDefault().post(event);
		} else if (exception instanceof NetworkErrorException) { 
			EventBus.getDefault().post(event);
		} else if (exception instanceof ServerErrorlException) { 
			EventBus.getDefault().post(event);
		} else if (exception instanceof NoDataException) { 
			EventBus.getDefault().post(event);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a back key-down is intercepted, and only while the activity-coupon page flag is
		// set. Every other key goes to the default handling.
		if (inActiveCouponPage) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				this.hideActivePage();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Shows the coupon panel again and clears the flag, so the next back press uses the default
	 * behaviour.
	 */
	private void hideActivePage() { 
		//对代金券和优惠券的处理
		inc_coupons.setVisibility(View.VISIBLE);
		inActiveCouponPage = false;
		return;
	}
	@Override
	protected void onDestroy() { 
		// Both coupon lists are cleared before the superclass teardown runs.
		if (null != couponAvailableList) {
			couponAvailableList.clear();
		}
		if (null != couponsData) {
			couponsData.clear();
		}
		super.onDestroy();
	}
}
