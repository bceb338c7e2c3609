/*
 * Hosts three tabs (coupon, favourables, gifts), numbered 1 to 3, each backed by a fragment
 * created on first visit and then detached and reattached in one container. The static mGiftBean
 * holds the current gift selection: onCreate loads it from preferences before choosing the opening
 * tab from its type, other code edits it through updateGifts and cleanGifts, and submitGifts saves
 * it. When a 0x07 message arrives on the BaseApplication message bus, the selection is submitted,
 * the fragments are cleaned through CleanManager and the activity finishes. Returning from the
 * activation screen switches to the tab that screen reports and broadcasts 0x08 with that index.
 */
package com.prisavia.jalsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.fragment.CleanManager;
import com.prisavia.jalsalia.fragment.ICleanable;
import com.prisavia.jalsalia.fragment.IMessageHandler;
import com.prisavia.jalsalia.model.GiftBean;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.log.Cp;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.viplog.CpPage;

import java.util.List;

/**
 * 优惠券/优惠/赠品
 */
public class NewCartGiftsActivity extends BaseActivity implements View.OnClickListener,ICleanable,IMessageHandler{
	public static final String GOODS_TYPE = "goods_type";
	public static final String VIP_ORDER_MONEY = "vip_order_money";
	/**
	 * Tab indices double as GiftBean.type values; -1 (NODATA_INDEX) is the type cleanGifts writes.
	 */
	public static final int GIFTS_INDEX = 3;
	public static final int FAVOURABLES_INDEX = 2;
	public static final int COUPON_INDEX = 1;
	public static final int NODATA_INDEX = -1;
	
	/**
	 * USED_GIFTS equals COUPON_INDEX, so without a saved type the coupon tab opens.
	 */
	private static final int USED_GIFTS = 1;
	private static final int TAB_GIFTS = 2;
	/**按钮的默认选中状态标识*/
	private int mCurrentIndex = USED_GIFTS;
	
	/** 当前的赠品信息 ，激活成功和作废都要进行修改*/
	public static GiftBean mGiftBean = null;
	/**
	 * The transaction field is rebuilt for each tab switch and shared with hideFragment, which
	 * adds its detach steps to it.
	 */
	FragmentManager mFragmentManager = null;
	FragmentTransaction mFragmentTransaction = null;
	CartCouponFragment mCouponFragment = null;
	CartFavourablesFragment mFavourablesFragment = null;
	CartGiftsFragment mGiftFragment = null;
	Fragment mCurrentFragment = null;
	CleanManager mCleanManager;
	private View switchBtn;
	
	/**
	 * Ordered coupon, favourables, gifts, so tab index n maps to buttons[n - 1].
	 */
	private Button[] buttons = new  Button[3]; 
	public static final int ACTIVATE_CODE_REQUEST = 999;
	
	private CpPage lp_coupon_gifts;
	
	
	/** 是否来自与购物车 或者是唯品会订单 ，是 true，否 false*/
	private boolean mIsVip;
	/** 合计价格*/
	private String mVipMoney;
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.cart_coupon_gifts);
		// The handler is registered first so handleMessage can receive 0x07 for as long as the
		// activity lives.
		BaseApplication.registerMessageHandler(this);
		initView();
		initFragment();
		initCleanManager();
		// Must run before gotoFragment, which picks the opening tab from mGiftBean's type;
		// initFragment must also have set the fragment manager by then.
		initGfits();
		gotoFragment();
		
	}

	private void gotoFragment(){
		if (Utils.notNull(mGiftBean)) {
			// A saved type of 3 opens the gifts tab, and -1 falls back to the coupon tab. A type
			// outside 1 to 3 would detach everything and highlight no button.
			mCurrentIndex = mGiftBean.type == NODATA_INDEX ? USED_GIFTS : mGiftBean.type;
		}
		
		setTabViewStatus(mCurrentIndex);
		gotoFragment(mCurrentIndex);
		addPagEvent(mCurrentIndex,1);
	
	}
	
	private void initView() {
		
		((TextView)findViewById(R.id.orderTitle)).setText("优惠券");
		switchBtn = findViewById(R.id.btn_active_gifts);
		switchBtn.setOnClickListener(this);
		switchBtn.setVisibility(View.VISIBLE);
		buttons[0] = (Button) findViewById(R.id.btn_coupon);
		buttons[1] = (Button) findViewById(R.id.btn_favourables);
		buttons[2] = (Button) findViewById(R.id.btn_gifts);
		
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setOnClickListener(this);
		}
		
		findViewById(R.id.btn_back).setOnClickListener(this);
		if (getIntent() != null) {
			mIsVip = getIntent().getBooleanExtra(GOODS_TYPE, false);// 唯品会商品
			if (getIntent().getStringExtra(VIP_ORDER_MONEY)!=null) {
				// When the extra is absent mVipMoney stays null and the fragments receive a null
				// "money" argument.
				mVipMoney = getIntent().getStringExtra(VIP_ORDER_MONEY);
			}
		}
	}
	private void initFragment() {
		mFragmentManager = getSupportFragmentManager();
		
	}
	
	private void initCleanManager(){
		mCleanManager = new CleanManager();
		
	}
	/**
	 * 读取本地保存的赠品信息
	 */
	private void initGfits() {
		mGiftBean = PreferencesUtils.getGifts();
		
	}
	
	/**
	 * 更新临时记录
	 * @param type
	 * @param list
	 */
	public synchronized static void updateGifts(int type ,List<String> list){
		// updateGifts stores the caller's list itself, not a copy.
		if (mGiftBean == null) {
			mGiftBean = new GiftBean();
		}
		mGiftBean.type = type;
		mGiftBean.ids = list;
	}
	
	/***
	 * 清空临时赠品数据
	 */
	public static void cleanGifts() {
		if (mGiftBean!=null) {
			// Clearing the ids list in place empties it for every holder of the same list
			// reference.
			mGiftBean.type = -1;
			if (mGiftBean.ids != null && mGiftBean.ids.size() > 0) {
				mGiftBean.ids.clear();
			}
		}
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_coupon:
			// The identity check skips the transaction when the tapped tab is already shown.
			if (mCurrentFragment != mCouponFragment) {
				setTabViewStatus(COUPON_INDEX);
				gotoFragment(COUPON_INDEX);
				addPagEvent(COUPON_INDEX,2);
			}
			break;
		case R.id.btn_favourables:
			if (mCurrentFragment != mFavourablesFragment) {
				setTabViewStatus(FAVOURABLES_INDEX);
				gotoFragment(FAVOURABLES_INDEX);
				addPagEvent(FAVOURABLES_INDEX,2);
			}
			break;
		case R.id.btn_gifts:
			if (mCurrentFragment != mGiftFragment) {
				setTabViewStatus(GIFTS_INDEX);
				gotoFragment(GIFTS_INDEX);
				addPagEvent(GIFTS_INDEX,2);
			}
			break;
		case R.id.btn_active_gifts:
			Intent bycode = new Intent(this, ActivateGiftActivity.class);
			// The extra keys include a leading space; onActivityResult reads the same key back.
			bycode.putExtra(" from_where", mCurrentIndex);
			bycode.putExtra(" from_where_by_activate", true);
			startActivityForResult(bycode, ACTIVATE_CODE_REQUEST);
			break;
		default:
			break;
		}
	}
	private void gotoFragment(int index){
		mFragmentTransaction = mFragmentManager.beginTransaction();
		// Every existing fragment is detached first, so exactly one tab's fragment is attached
		// once the transaction commits.
		hideFragment();
		switch (index) {
		case COUPON_INDEX:
			
			if(mCouponFragment == null){
				mCouponFragment = new CartCouponFragment();
				mCleanManager.add(mCouponFragment);
				mFragmentTransaction.add(R.id.content_layout, mCouponFragment);
				// Arguments are set within the same uncommitted transaction, before the fragment
				// is attached.
				mCouponFragment.setArguments(getBundle());
			}else{
				mFragmentTransaction.attach(mCouponFragment);
			}
			
			mCurrentFragment = mCouponFragment;
			break;
		case FAVOURABLES_INDEX:
			if(mFavourablesFragment == null){
				mFavourablesFragment = new CartFavourablesFragment();
				mCleanManager.add(mFavourablesFragment);
				mFragmentTransaction.add(R.id.content_layout, mFavourablesFragment);
				mFavourablesFragment.setArguments(getBundle());
			}else{
				mFragmentTransaction.attach(mFavourablesFragment);
			}
			mCurrentFragment = mFavourablesFragment;
			break;
			
		case GIFTS_INDEX:
			if(mGiftFragment == null){
				mGiftFragment = new CartGiftsFragment();
				mCleanManager.add(mGiftFragment);
				mFragmentTransaction.add(R.id.content_layout, mGiftFragment);
				mGiftFragment.setArguments(getBundle());
			}else{
				mFragmentTransaction.attach(mGiftFragment);
			}
			mCurrentFragment = mGiftFragment;
			break;
		default:
			break;
		}
		
			// commitAllowingStateLoss lets the switch run even after the state is saved, as can
			// happen when it is called from onActivityResult.
			mFragmentTransaction.commitAllowingStateLoss();
		
	}
	 
	private Bundle getBundle(){
		Bundle bundle = new Bundle();
		// Each fragment receives these values once, when it is created; later changes are not
		// passed on.
		bundle.putString("money", mVipMoney);
		bundle.putBoolean("isVip", mIsVip);
		return bundle;
	}
	private void hideFragment(){
		if(mCouponFragment!=null){
			mFragmentTransaction.detach(mCouponFragment);
		}
		if(mFavourablesFragment!=null){
			mFragmentTransaction.detach(mFavourablesFragment);
		}
		if(mGiftFragment!=null){
			mFragmentTransaction.detach(mGiftFragment);
		}
	}
	
	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		return null;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params)
			throws Exception {
	
	}

	@Override
	public void onException(int action, Exception exception, Object... params) {
	}
	/**
	 * 页面统计
	 *@param index
	 *@param state 1 初次进入  2 切换标签
	 */
	private void addPagEvent(int index ,int state){
		if (lp_coupon_gifts == null) {
			lp_coupon_gifts = new CpPage(Cp.page.page_te_cart_usevoucher);
		}
		// The property reads tab_vipFlag_state, e.g. favourables from a vip order on a tab switch
		// gives "2_1_2".
		CpPage.property(lp_coupon_gifts, index+"_"+(mIsVip?1:2)+"_"+state);
		CpPage.enter(lp_coupon_gifts);
	}
	
	
	private void setTabViewStatus(int position) {
		mCurrentIndex = position;
		setTabTitleColor(position);
	}
	
	/**
	 * 设置页头标题颜色
	 */
	private void setTabTitleColor(int position) {
		if (buttons != null && buttons.length > 0) {
			for (int i = 0; i < buttons.length; i++) {
				Button tv_title = buttons[i];
				// Position is 1-based, so position 3 highlights buttons[2] and dims the other two.
				if (i == position-1) {
					setFontColor(tv_title, true);
				}else {
					setFontColor(tv_title, false);
				}
			}
		}
	}
	
	/**激活返回后切换到对应的标签*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ACTIVATE_CODE_REQUEST  && resultCode == RESULT_OK && data != null
				&& data.getExtras()!=null ) {
			// If the extra is missing, the current tab is reused.
			int index = data.getIntExtra(" from_where", mCurrentIndex);
			setTabViewStatus(index);
			gotoFragment(index);
			BaseApplication.broadcastMessage(this, 0x08, index);
			
		}
	}

	/**更换颜色*/
	private void setFontColor(Button tv_title , boolean check) {
		if (tv_title!=null) {
			tv_title.setTextColor(getResources().getColor(check ? R.color.menu_title_bg : R.color.conpon_txt_main));
		}
	}

	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean handleMessage(Object sender, int msgId, Object object) {
		// Only message 0x07 is acted on, and false is returned for every message.
		if (msgId ==  0x07) {
			submitGifts();
			cleanup();
			finish();
		}
		return false;
	}

	@Override
	public long getMessageHandlerId() {
		return BaseApplication.generateMessageHandlerId();
	}
	
	@Override
	protected void onDestroy() {
		BaseApplication.unregisterMessageHandler(this);
		super.onDestroy();
	}

	private void submitGifts() {
		try {
			GiftBean giftpre = PreferencesUtils.getGifts();
			// A change of gift type turns off the SDK cache and automatic gift use.
			if(giftpre.type != mGiftBean.type){//类型不同，不使用缓存和自动使用赠品
				SdkConfig.self().setUsedCache(false);
				SdkConfig.self().setAutoUseGift(false);
			}else {//类型一样 判断数据是否一样
				// With the same type, the id lists are compared unless the type is -1; a different
				// list also turns both settings off.
				if (giftpre.type != NODATA_INDEX) {
					List<String> list_gift_pre = giftpre.ids;
					List<String> list_gift_now = mGiftBean.ids;
					if (!StringHelper.compare(list_gift_pre, list_gift_now)) {
						SdkConfig.self().setUsedCache(false);
						SdkConfig.self().setAutoUseGift(false);
					}
				}
			}
		}catch (Exception e){
			// A failure during the comparison is printed, and the save below still runs.
			e.printStackTrace();
		}
		PreferencesUtils.updateGifts(mGiftBean);
	}
	/**
	 * 清理各页面数据并注销消息处理
	 */
	@Override
	public void cleanup() {
		// CleanManager holds each tab fragment created so far, so only visited tabs are cleaned.
		if (mCleanManager!=null) {
			mCleanManager.cleanup();
		}
		 BaseApplication.unregisterMessageHandler(this);
	}
}
