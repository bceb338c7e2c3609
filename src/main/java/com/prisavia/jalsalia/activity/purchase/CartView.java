/*
 * Shows the purchase cart as a list with a total and a countdown on the pay button, or an
 * empty-cart layout instead. getCartList runs on layout changes and on login, logout or update
 * broadcasts, and queues a cart request and a bag-timer request. onConnection performs each
 * request by action code, and onProcessData turns the replies into the list, the total and a
 * bag-count broadcast. mCartResults and mTotalMoney are shared by loading, the adapter's price
 * callback, the timer callbacks and checkout. A guest's temporary token is kept so that cart can
 * be merged after login, and cleanup must run to unregister both receivers.
 */
package com.prisavia.jalsalia.activity.purchase;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.jalsalia.sdk.middleware.model.FreeRegisterResult;
import com.ralvevo.jalsalia.manage.model.MultiSupplierCart;
import com.jalsalia.sdk.middleware.model.purchase.CartResult;
import com.ralvevo.jalsalia.manage.model.purchase.PurchaseResult;
import com.ralvevo.jalsalia.manage.receiver.PurchaseCartReceiver;
import com.ralvevo.jalsalia.manage.service.BagService;
import com.ralvevo.jalsalia.manage.service.CartLogicService;
import com.ralvevo.jalsalia.manage.service.FreeRegisterService;
import com.ralvevo.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.Utils;
import com.ralvevo.jalsalia.util.log.CpEvent;
import com.ralvevo.jalsalia.view.ContentView;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.ralvevo.jalsalia.view.adapter.purchase.PurchaseNewCartAdapter;
import com.ralvevo.jalsalia.view.widget.AccountButton;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.LoginActivity;
import com.prisavia.jalsalia.activity.base.BaseActivity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class CartView extends BaseView implements View.OnClickListener, AdapterView.OnItemClickListener,
		PurchaseCartReceiver.IPurchaseCartTime,PurchaseNewCartAdapter.CartPrice {

	/**
	 * 获取购物车列表
	 */
	public static final int GET_CART = 1;
	/**
	 * 获取当前购物车是否已免费注册
	 */
	public static final int FREE_REGISTER = 2;
	
	/**
	 * 获取购物车计时的商品数量
	 */
	public static final int GET_USER_CART_FOR_BAG_TIME = 3;
	
	/**
	 * 合并临时Bag
	 */
	public static final int MERGE_TEMP_CART = 111;
	public static final int REGTIMECOUNT = 100;
	public static final int UNREGTIMECOUNT = 200;

	/**
	 * Separate from the copy in BaseView; it is assigned before init so initView can inflate with
	 * it.
	 */
	private Context mContext;

	/*购物车无商品时显示*/
	private View mNotBagLayout;
	/*购物车有商品时显示*/
	private View mBagLayout;
	private ListView mListView;
	private View mOkBtn;
	private PurchaseNewCartAdapter mCartAdapter;
	private TextView mTotalTV;
	private TextView mListTotalTV;
	private AccountButton mPayButton;
	
	/**
	 * Null until the first cart reply and again after timeOver or cleanup, so every reader checks
	 * for null or empty.
	 */
	private List<CartResult> mCartResults = null;
	private PurchaseCartReceiver mReceiver;

	private double mTotalMoney = 0;

	private String mRemainTime = "";

	/**
	 * True when the last load used a guest token; with tempToken it tells updateCartView to merge
	 * after login.
	 */
	private boolean isUseingTempToken = false;

	private String tempToken;

	private String mUsertoken;

	private BroadcastReceiver mUpdateCartViewReceiver;

	public CartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}
	public CartView(Context context){
		this(context,null);
	}
	/**
	 * 初始化
	 */
	private void init() {
		initView();
		registerBoradcastReceiver();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * 初始化界面元素
	 */
	private void initView() {
		setScreenView(R.layout.vp_cart_layout);
		mNotBagLayout = findViewById(R.id.not_bag_layout);
		mBagLayout = findViewById(R.id.ok_bag_layout);

		mListView = (ListView) findViewById(R.id.lst_cart);
		mListView.setOnItemClickListener(this);
		View foot = LayoutInflater.from(mContext).inflate(R.layout.vp_cart_foot_layout, null);

		// The footer takes the list position just after the last cart item, which onItemClick has
		// to cope with.
		mListView.addFooterView(foot);
		mTotalTV = (TextView) findViewById(R.id.txt_total);
		mListTotalTV = (TextView) findViewById(R.id.list_txt_total);
		mPayButton = (AccountButton) findViewById(R.id.pay_btn);
		mPayButton.setOnClickListener(this);
		mOkBtn = findViewById(R.id.btn_ok);
		mOkBtn.setOnClickListener(this);

		mNotBagLayout.setVisibility(View.GONE);
		mBagLayout.setVisibility(View.GONE);

	}

	/**
	 * 动态显示界面
	 */
	private void showView(){
		// Picks the layout from the list alone, and sends the count broadcast in both cases.
		if (mCartResults != null && mCartResults.size() > 0){
			mNotBagLayout.setVisibility(View.GONE);
			mBagLayout.setVisibility(View.VISIBLE);
			
		}else{
			mNotBagLayout.setVisibility(View.VISIBLE);
			mBagLayout.setVisibility(View.GONE);
		}
		invalidate();
		sendBagNumChangedBroadcast();
	}
	
	/**
	 * 获取购物车列表
	 */
	public void getCartList() {

		// With no token nothing is requested and showView shows the empty layout.
		mUsertoken = PreferencesUtils.getUserToken(mContext);

		if (!Utils.isNull(mUsertoken)) {// 未登录时使用临时购物车token
			if (PreferencesUtils.isLogin(mContext)) {
				isUseingTempToken = false;
			} else {
				isUseingTempToken = true;
				// Kept so MERGE_TEMP_CART can pass the guest cart to the account once the user has
				// logged in.
				tempToken = mUsertoken;
			}
			// Both go through sync in this order: the cart list first, then the count and expiry
			// used by the countdown.
			sync(GET_CART);
			sync(GET_USER_CART_FOR_BAG_TIME);
		}else{
			showView();
		}

	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		Object result = null;
		// Stays null for GET_USER_CART_FOR_BAG_TIME and unknown actions, whose work is only side
		// effects.
		switch (action) {
		case GET_CART://获取购物车
			BagService bagService = new BagService();
			result = bagService.getCart(mUsertoken);
			break;
		case FREE_REGISTER://获取当前购物车是否已免费注册
			FreeRegisterService freeregisterService = new FreeRegisterService();
			result = freeregisterService.isFreeRegister("");
			break;
		case GET_USER_CART_FOR_BAG_TIME:
			BagService newbagService = new BagService();
			MultiSupplierCart multiCart= newbagService.getNewCart(PreferencesUtils.getUserToken(mContext), null, null, null, PreferencesUtils.getStringByKey(mContext, "user_id"));
			long expirse=-1 ;
			// A null cart sets the count to 0 and leaves the expiry at -1; otherwise an expiry of
			// 1800 becomes 1800000.
			if(!Utils.isNull(multiCart)){
				BaseApplication.VIPPUCHASE_BAG_COUNT=multiCart.getSku_count();
				expirse = multiCart.getExpire()*1000L;// seconds to milliseconds
			}else{
				BaseApplication.VIPPUCHASE_BAG_COUNT=0;
			}
			
			CartLogicService.getInstance(mContext).resetCartTime(1,expirse,BaseApplication.VIPPUCHASE_BAG_COUNT);
			break;
		case MERGE_TEMP_CART:// 合并临时购物车
			BagService bagServiceM = new BagService();
			// Uses the current login token and the guest token saved by getCartList; onProcessData
			// ignores the reply and just reloads.
			result = bagServiceM.mergeCart(PreferencesUtils.getUserToken(mContext), tempToken);

			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) {
		// Dismissed for every action, because timeOver shows the progress dialog before its cart
		// request.
		SimpleProgressDialog.dismiss();
		switch (action) {
		case GET_CART:
			// A null reply leaves mCartResults null, which showCartList treats as an empty cart.
			mCartResults = (ArrayList<CartResult>)data;
			// 显示列表
			showCartList();
			setApiComplete();
			break;
		case FREE_REGISTER:
			// A missing or unexpected reply takes the login path; only can_free_register equal to
			// 1 offers guest checkout.
			if (Utils.isNull(data) || !(data instanceof FreeRegisterResult)) {
				gotoFreeRegister(false);
				return;
			}
			FreeRegisterResult freeRegisterResult = (FreeRegisterResult) data;
			if (freeRegisterResult.getData().getCan_free_register() == 1) {
				gotoFreeRegister(true);
			} else {
				gotoFreeRegister(false);
			}

			break;
		case GET_USER_CART_FOR_BAG_TIME:
			Intent intent = new Intent();
			intent.setAction("com.prisavia.jalsalia.activity.purchase.cart.num");
			mContext.sendBroadcast(intent);
			break;
		// After a merge the reload sees a logged-in user, so isUseingTempToken turns false and no
		// second merge follows.
		case MERGE_TEMP_CART:// 合并临时购物车
			// 显示列表
			getCartList();

			break;
		default:
			break;
		}
	}

	/**
	 * Stores the answer in the application, then opens the guest-checkout dialog or the login
	 * page.
	 */
	private void gotoFreeRegister(boolean bool) {
		BaseApplication.getInstance().mFreeRegister = bool;
		if (bool) {
			showDialog();
		} else {
			// 未注册，跳转登陆页面
			gotoLogin();
		}
	}

	/**
	 * 跳转用户地址增加页面（预注册页面）
	 */
	private void gotoAddressAdd(){
		Intent intent = new Intent(mContext, AddressAuRegActivity.class);
		getBaseActivity().showActivity(intent);
	}
	
	/**
	 * 显示免注册购买对话框
	 */
	public void showDialog() {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.submit_dialog, null);
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		dialog.show();

		// The buttons are looked up only after the content is set, when they exist in the dialog's
		// window.
		dialog.getWindow().setContentView(layout);

		TextView tv = (TextView) dialog.findViewById(R.id.textView);
		Button ok = (Button) dialog.findViewById(R.id.ok);
		ok.setText(mContext.getString(R.string.freeregister_noacctount_login));

		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		cancel.setText(mContext.getString(R.string.freeregister_noacctount_buy));

		tv.setText(mContext.getString(R.string.freeregister_noacctount_tips));
		// Ok leads to login and cancel to guest checkout; each logs its event and closes the
		// dialog first.
		ok.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				CpEvent.trig("active_tuan_accout_flickwindow_loginorreg");
				dialog.cancel();
				gotoLogin();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CpEvent.trig("active_tuan_accout_flickwindow_buy");
				dialog.cancel();
				gotoAddressAdd();
			}
		});
	}

	private void showCartList() {
		try {
			if (mCartResults != null && mCartResults.size() > 0) {
				mTotalMoney = 0;
				for (CartResult cartResult : mCartResults) {
					// Each row adds price times quantity through BigDecimal, then the sum returns
					// to double; prices 19.9 and 5.5 with quantities 2 and 1 give 39.8 plus 5.5,
					// so 45.3. A price or quantity that does not parse throws, the catch below
					// logs it, and the view keeps its previous state.
					mTotalMoney = BigDecimal.valueOf(mTotalMoney).add(BigDecimal.valueOf(Double.valueOf(cartResult.getJalsalia_price())).multiply(BigDecimal.valueOf(Integer.valueOf(cartResult.getNum())))).doubleValue();
				}
				// The adapter is made once with this view as its price callback, and later loads
				// reuse it through reset.
				if (mCartAdapter == null) {
					mCartAdapter = new PurchaseNewCartAdapter(mContext, mCartResults, mListView,this);
					mListView.setAdapter(mCartAdapter);
				} else {
					mCartAdapter.reset(mCartResults);
					mCartAdapter.notifyDataSetChanged();
				}
				// Plain double concatenation, so 45.3 shows as ￥45.3 with no fixed decimals.
				String total = "￥" + mTotalMoney;
				mTotalTV.setText(total);
				mListTotalTV.setText(total);
				// Overwrites the count that the timer request also writes.
				int num = BagService.getCartCount(mCartResults);
				BaseApplication.VIPPUCHASE_BAG_COUNT = num;
				sendBagNumChangedBroadcast();
			}else{
				// A null or empty list zeroes the count; showView below still sends the broadcast.
				BaseApplication.VIPPUCHASE_BAG_COUNT = 0;
			}
			showView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void sendBagNumChangedBroadcast(){
		Intent intent = new Intent();
		intent.setAction("com.prisavia.jalsalia.activity.purchase.cart.num");
		mContext.sendBroadcast(intent);
	}

	private void updateCartView() {
		// A merge is needed only for a cart loaded with a guest token when the user is now logged
		// in; every other case reloads.
		if (isUseingTempToken && PreferencesUtils.isLogin(mContext)) {
			async(MERGE_TEMP_CART);
		} else {
			getCartList();
		}
	}
	
	public void registerBoradcastReceiver() {
	    	// The timer receiver is built once but registered on every call.
	    	if (mReceiver==null){
	    		mReceiver = new PurchaseCartReceiver(this);
	    	}
			//注册广播 
			IntentFilter mFilter=new IntentFilter();  
			mFilter.addAction(PurchaseCartReceiver.ACTION);             
			mContext.registerReceiver(mReceiver, mFilter);
			
			mUpdateCartViewReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					// Logout empties the list first, so if the reload finds no token showView
					// shows the empty layout.
					if(intent.getAction().equals("jalsalia.loginout.success")){// 退出清空
						if (mCartResults != null) {
							mCartResults.clear();
						}
					}
					updateCartView();
				}
			};
			IntentFilter filter = new IntentFilter();
			filter.addAction("jalsalia.login.success");
			filter.addAction("jalsalia.loginout.success");	
			filter.addAction("update_cart_view");
			mContext.registerReceiver(mUpdateCartViewReceiver, filter);
	    }
	
    private void uninReceiver(){
    	if (!Utils.isNull(mReceiver)){
    		mContext.unregisterReceiver(mReceiver);
    	}
    	
    	if (!Utils.isNull(mUpdateCartViewReceiver)){
    		mContext.unregisterReceiver(mUpdateCartViewReceiver);
    	}
    } 
	@Override
	public void onException(int action, Exception e, Object... params) {
		SimpleProgressDialog.dismiss();
	}

	@Override
	public void cleanup() {
		// Receivers go first so no broadcast can start a reload while the executor stops and the
		// list is released.
		uninReceiver();
		onDestroy();
		 if (mCartResults != null) {
		 mCartResults.clear();
		 mCartResults =null;
		 }
		 if (mCartAdapter!=null){
			 mCartAdapter.destory();
			 mCartAdapter=null;
		 }
		 mListView.removeAllViewsInLayout();
		
	}

	@Override
	public void changeCartPrice(double price) {
		/*改变总价格*/
		mTotalMoney = BigDecimal.valueOf(mTotalMoney).subtract(BigDecimal.valueOf(price)).setScale(2, RoundingMode.HALF_UP).doubleValue();
		String money = "￥" + mTotalMoney;
		mTotalTV.setText(money);
		mListTotalTV.setText(money);
		// Only an exact zero total switches to the empty layout.
		if (mTotalMoney == 0){
			mNotBagLayout.setVisibility(View.VISIBLE);
			mBagLayout.setVisibility(View.GONE);
		}else{
			mNotBagLayout.setVisibility(View.GONE);
			mBagLayout.setVisibility(View.VISIBLE);
		}
	}

	/*下单时间倒计时结束*/
	@Override
	public void timeOver() {
		// Clears the expired cart and reloads it under the progress dialog; showView then shows
		// the empty layout at once, since the list is null, until the reply arrives.
		if (mCartResults != null && mCartResults.size() > 0) {
			mCartResults.clear();
			mCartResults = null;
			SimpleProgressDialog.show(mContext);
			sync(GET_CART);
			CpEvent.trig("active_tuan_cart_30min", null);
		}
		showView();
	}

	@Override
	public void timeTick(String time) {
		// The time string is milliseconds and is formatted as whole seconds, so "90500" gives 90
		// seconds.
		mRemainTime = new StringBuilder().append(StringHelper.getFormatTime(Integer.parseInt(time) / 1000)).toString();
		mPayButton.setText(mRemainTime);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// Goes back to the first page when this view sits inside a ContentView.
			ContentView contentView = getContentView();
			if (contentView !=null){
				contentView.scrollToPage(0);
			}
			
			break;
		case R.id.pay_btn:
				// 跳转支付界面
			if (PreferencesUtils.isLogin(mContext)) {
				settleAccounts();
			} else {
				CpEvent.trig("active_tuan_temporarycart_accounts");
				sync(FREE_REGISTER);
			}
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * 跳转支付界面
	 */
	private void settleAccounts(){
		// Does nothing without items; otherwise the total and the list go to the payment screen.
		if (mCartResults != null && mCartResults.size() > 0) {
			Intent intent = new Intent(mContext, PurchasePaymentActivity.class);
			intent.putExtra("cartPrice", mTotalMoney);
			intent.putExtra("BagList", (Serializable)mCartResults);
			getBaseActivity().showActivity(intent);
			CpEvent.trig("active_tuan_cart_topay", null);
		}
	}
	/**
	 * 跳转登陆界面
	 */
	private void gotoLogin() {
		Intent intent = new Intent();
		intent.setClass(mContext, LoginActivity.class);
        ((BaseActivity)mContext).showActivity(intent);
	}

	/* (non-Javadoc)
	 * @see android.view.View#onLayout(boolean, int, int, int, int)
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Each layout change that alters size or position reloads the cart; this is how the first
		// load happens.
		if (changed){
			getCartList();
		}
	}
	@Override
	public void display(String caller, Object... params) {
		super.display(caller, params);
		 if (caller.equals(LoginActivity.class.getName()) && params!=null){ 
			 
			 try{
				 // Merges only when coming back from login with params[1] equal to 2, a logged-in
				 // user and a non-zero bag count; a missing or non-Integer value throws and is
				 // ignored by the catch.
				 if (params.length >= 2 && ((Integer)params[1]).intValue() == 2 && PreferencesUtils.isLogin(mContext) && BaseApplication.VIPPUCHASE_BAG_COUNT > 0){
			 		// 合并临时购物车
					async(MERGE_TEMP_CART);
			 	}
			 }catch (Exception e) {
			}
		 	
		 }
		
	}
	

	
	@Override
	public void leave(String caller, Object... params) {
		super.leave(caller, params);
	}
	@Override
	public void onItemClick(AdapterView<?> adpterview, View arg1, int position, long arg3) {
		try{
			// Opens the detail page by product id; a tap on the footer gives a position past the
			// last item, and the catch swallows the resulting exception.
			if (mCartResults != null && mCartResults.size() > 0){
				Intent intent = new Intent();
				intent.setClass(mContext, NewPurchaseDetailActivity.class);
				PurchaseResult product = new PurchaseResult();
					product.product_id = mCartResults.get(position).getProduct_id();
				intent.putExtra("purchase", product);
				getBaseActivity().showActivity(intent); 
			}
		}catch (Exception e) {
		}
	
	}
	
	
	

}
