/*
 * Size-selection screen for a bundled set: it shows the bundle price and saving from the intent,
 * while a CouponGouFragment in sku_list handles the sizes and the add-to-cart call. The fragment
 * is built from the intent's items, productId and pms, rebuilt on every onResume with the stored
 * values and price0, and removed in onPause. It reports back through the ICouponGouAddCartResult
 * callbacks, which drive the progress dialog, toasts, the login screen and the state of the add
 * button. A JalsaliaCartReceiver registered for "PurchaseCartReceiver" updates the cart countdown
 * through timeTick and timeOver. The cart badge and timer appear only while
 * BaseApplication.JALSALIA_BAG_COUNT is above zero.
 */
package com.prisavia.jalsalia.newactivity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.CartHTMLActivity;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.fragment.CouponGouFragment;
import com.prisavia.jalsalia.manage.receiver.JalsaliaCartReceiver;
import com.prisavia.jalsalia.manage.service.RegisterTempUserTask;
import com.prisavia.jalsalia.util.NetworkHelper;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.prisavia.jalsalia.view.interfaces.ICouponGouAddCartResult;

/**
 * 套装商品选择尺码页面
 */
public class CouponGouActivity extends BaseActivity implements View.OnClickListener, JalsaliaCartReceiver.IJalsaliaCartTime, ICouponGouAddCartResult {

	public static final int COUPON_GOU_SKU = 0; 
	/**
	 * Result code returned on a successful add, with the total item count under
	 * COUPON_GOU_SKU_TOTAL_COUNT_LABLE.
	 */
	public static final int COUPON_GOU_SKU_SUCCESS = 100;
	public static final String COUPON_GOU_SKU_COUNT_LABLE = "count";
	public static final String COUPON_GOU_SKU_ISALLSUCCESS_LABLE = "isAllSuccess";
	public static final String COUPON_GOU_SKU_TOTAL_COUNT_LABLE = "total_count";
	/**
	 * Request code for the login started by toLogin; a result of 10 retries addCart.
	 */
	public static final int COUPON_GOU_TO_LOGIN = 101;
	private TextView price_tv;
	private TextView save_price_tv;
	private TextView dwon_time;
	private TextView mBagNum;
	private Button add_bag;
	private LinearLayout bag_layout;
	private LinearLayout product_foot_layout;
	private ScrollView sku_sv;
	private CouponGouFragment couponGouFragment;
	
	/**
	 * Formats a price such as "99" as "￥99".
	 */
	private final String MONEY_FORMAT = "￥%s";
	
	private JalsaliaCartReceiver jalsaliaReceiver;
	private String items;
	private String productId;
	private String pms;
	/**
	 * Spans for getPriceSpannable: black for the label, red for the amount.
	 */
	ForegroundColorSpan red = new ForegroundColorSpan(
			Color.parseColor("#f02387"));
	ForegroundColorSpan black = new ForegroundColorSpan(
			Color.parseColor("#333333"));
	/**
	 * The unformatted price extra, kept to pass to the fragment.
	 */
	private String price0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_gou);
		// Runs before initData, so price0 is still null here; onResume rebuilds the fragment once
		// price0 is set.
		loadFragment(false, false);
		initViews();
		initData();
		updateTimer();
		regisReceivers();
	}

	private void initViews(){
		initHeader();
		sku_sv = (ScrollView)findViewById(R.id.sku_sv);
		product_foot_layout = (LinearLayout)findViewById(R.id.product_foot_layout);
		bag_layout=(LinearLayout)findViewById(R.id.bag_layout);
		bag_layout.setOnClickListener(this);
		// Waits until the footer has been laid out so its height is known, pads the scroll view's
		// bottom by that height, and removes the listener so this runs once.
		ViewTreeObserver vto2 = product_foot_layout.getViewTreeObserver(); 
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
			public void onGlobalLayout() { 
				product_foot_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this); 
				setSukSvPaddingBottom(product_foot_layout.getHeight());  
			} 
		});

		save_price_tv=(TextView)findViewById(R.id.save_price_tv);
		price_tv=(TextView)findViewById(R.id.price_tv);
		dwon_time=(TextView)findViewById(R.id.dwon_time);
		mBagNum=(TextView)findViewById(R.id.bag_Num);
		dwon_time.setOnClickListener(this);
		mBagNum.setOnClickListener(this);
		add_bag = (Button) findViewById(R.id.add_bag);
		add_bag.setOnClickListener(this);
		add_bag.setText("抢购搭配套餐");
	}
	private void initData() {
		Intent intent = getIntent();
		String price = intent.getStringExtra("price");
		price0 = intent.getStringExtra("price");
		// For example, "99" becomes "搭配价：￥99", with the label coloured black and the amount red.
		if (price != null && !price.equals("")) {
			price = String.format(MONEY_FORMAT, price);
			price = "搭配价：" + price;
			price_tv.setText(getPriceSpannable(price, black, red));
		}

		String savePrice = intent.getStringExtra("savePrice");
		if (savePrice != null && !savePrice.equals("")) {
			savePrice = String.format(MONEY_FORMAT, savePrice);
			savePrice = "比购买价再省：" + savePrice;
			save_price_tv.setText(savePrice);
		}
	}

	private void initHeader(){
		TextView title_tv = (TextView)findViewById(R.id.productName);
		title_tv.setText("选择尺码");
		ImageView product_detail_btn_titletop = (ImageView) findViewById(R.id.product_detail_btn_titletop);
		product_detail_btn_titletop.setOnClickListener(this);
		findViewById(R.id.share).setVisibility(View.INVISIBLE);
	}


	private void updateTimer()
	{
		// With an empty cart, both the countdown and the count badge are hidden.
		boolean isBagCounting = isBagCounting();
		if (!isBagCounting)
		{
			dwon_time.setVisibility(View.GONE);
			mBagNum.setVisibility(View.GONE);
		}
		else
		{
			String num = String.valueOf(getBagCount());
			dwon_time.setVisibility(View.VISIBLE);
			mBagNum.setVisibility(View.VISIBLE);
			mBagNum.setText(num);
		}
	}
	
	public void uninRegister()
	{
		if (jalsaliaReceiver != null)
		{
			// Unregisters only when the receiver was created.
			unregisterReceiver(jalsaliaReceiver);
		}
	}

	private void regisReceivers()
	{

		// 购物车局部更新
		if (jalsaliaReceiver == null)
		{
			jalsaliaReceiver = new JalsaliaCartReceiver(this);
		}
		// The receiver is registered in onCreate and unregistered in onDestroy.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("PurchaseCartReceiver");
		registerReceiver(jalsaliaReceiver, myIntentFilter);
	}

	public int getBagCount()
	{
		return BaseApplication.JALSALIA_BAG_COUNT;
	}

	public boolean isBagCounting()
	{
		return BaseApplication.JALSALIA_BAG_COUNT > 0;
	}
	
	/**
	 * Splits the text after the full-width colon. For "搭配价：￥99" the colon is at index 3, so index
	 * is 4: characters 0 to 3 get color1 and the rest get color2. With no colon, index is 0 and
	 * the whole string gets color2.
	 */
	private static Spannable getPriceSpannable(String price, Object color1, Object color2) {
		Spannable sp = new SpannableString(price);
		int index = price.indexOf("：") + 1;

		sp.setSpan(   
				color1,   
				0,   
				index,   
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		sp.setSpan(   
				color2,   
				index,   
				price.length(),   
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);   
		return sp;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		FragmentManager fm = getSupportFragmentManager();
		// Uses the same tag "1" that loadFragment gives the fragment.
		couponGouFragment = (CouponGouFragment) fm.findFragmentByTag(String.valueOf(1));
		if (couponGouFragment != null) {
			fm.beginTransaction().remove(couponGouFragment).commit();
			// Runs the removal now instead of leaving it queued.
			fm.executePendingTransactions();
		}
	}
	
	// 加载CouponGouFragment
	private void loadFragment(boolean isRestart, boolean isReCreate) {
		FragmentManager fm = getSupportFragmentManager();

		// Builds a new fragment on each call. When isRestart is true, the stored items, productId
		// and pms are reused instead of being read from the intent again.
		couponGouFragment = CouponGouFragment.newInstance(false, false, isReCreate);
		if (!isRestart) {
			Intent intent = getIntent();

			items = intent.getStringExtra("items");
			productId = intent.getStringExtra("productId");
			pms = intent.getStringExtra("pms");
		}
		couponGouFragment.setItems(items);
		couponGouFragment.setProductId(productId);
		couponGouFragment.setPrice(price0);
		couponGouFragment.setPms(pms);
		
		// Also commits if the activity state has already been saved.
		fm.beginTransaction().replace(R.id.sku_list,  couponGouFragment, String.valueOf(1)).commitAllowingStateLoss();
	}	
	@Override
	protected void onResume(){
		super.onResume();
		// Rebuilds the fragment removed in onPause, now with isReCreate set.
		loadFragment(true, true);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		if(couponGouFragment != null)
		{
			couponGouFragment.clearPopView();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.uninRegister();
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

	public void setSukSvPaddingBottom(int height) {
		sku_sv.setPadding(0, 0, 0, height);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bag_layout:
		case R.id.bag_Num:
		case R.id.dwon_time:
			link2Cart();
			break;
		case R.id.add_bag:
			// The fragment reports the outcome through addCartIng, addCartSuccess, addCartFail,
			// toLogin or notSelectSku.
			couponGouFragment.addCart();

			break;
		case R.id.product_detail_btn_titletop:
			this.finish();
			break;
		default :
			break;
		}

	}
	
	private void link2Cart() {
		// Without a user token, this registers a temporary user and then calls itself again, now
		// with a token. If registration fails and getNetWork is not 0, it opens login with request
		// code 20 instead.
		if (PreferencesUtils.hasUserToken(this)) {
			Intent intent = new Intent(this, CartHTMLActivity.class);
			startActivity(intent);
		} else {
			SimpleProgressDialog.show(this);
			new RegisterTempUserTask(this, new RegisterTempUserTask.RegisterCallback() {
				@Override
				public void onRegisterDone() {
					SimpleProgressDialog.dismiss();
					link2Cart();
				}

				@Override
				public void onRegisterFailed() {
					SimpleProgressDialog.dismiss();
					if(NetworkHelper.getNetWork(CouponGouActivity.this)!=0)
					{
					    Intent intent = new Intent();
						intent.setClass(CouponGouActivity.this, LoginAndRegisterActivity.class);
						startActivityForResult(intent, 20);
					}
				}
			}).execute();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 10 from the login screen is treated as a successful login.
		if(requestCode ==  COUPON_GOU_TO_LOGIN ){
			if(resultCode == 10)
				couponGouFragment.addCart();
		}else if(requestCode == 20){
			// After login from the cart path, this releases the fragment and retries opening the
			// cart.
			if (resultCode == 10) {
				if(couponGouFragment != null){
					couponGouFragment.destory();
				}
				link2Cart();
			}
		}
	}
	
	@Override
	public void timeOver() {
		updateTimer();
	}

	@Override
	public void timeTick(String millisUntilFinished) {
		// Turns milliseconds into whole seconds before formatting; for example "90500" becomes 90.
		dwon_time.setText(StringHelper.getFormatTimeMsg(Integer.parseInt("" + Long.parseLong(millisUntilFinished) / 1000)));
	}

	@Override
	public void addCartIng() {
		// Posts to the UI thread so the dialog is shown there, whatever thread the fragment calls
		// from.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SimpleProgressDialog.show( CouponGouActivity.this);
			}
		});
	}

	@Override
	public void addCartSuccess(int totalItemCount) {
		dismissDialog();
		Intent intent = new Intent();
		intent.putExtra(COUPON_GOU_SKU_TOTAL_COUNT_LABLE, totalItemCount);
		setResult(COUPON_GOU_SKU_SUCCESS, intent);
		finish();
	}

	private void dismissDialog(){
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SimpleProgressDialog.dismiss();
			}
		});
	}

	@Override
	public void addCartFail(final String msg) {
		dismissDialog();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtils.show(CouponGouActivity.this, msg);
			}
		});
	}

	@Override
	public void toLogin() {
	    Intent intent = new Intent();
		intent.setClass(this, LoginAndRegisterActivity.class);
		this.startActivityForResult(intent, COUPON_GOU_TO_LOGIN);
	}

	@Override
	public void notSelectSku() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtils.show(CouponGouActivity.this, "请先选择尺码");
			}
		});
	}

	@Override
	public void refreshSku(boolean hasSku) {
		// The add button is enabled only when the fragment has sizes to offer; otherwise it is
		// disabled and greyed.
		if(hasSku){
			add_bag.setOnClickListener(this);
			add_bag.setEnabled(true);
			add_bag.setTextColor(getResources().getColor(R.color.white));
		}else{
			add_bag.setEnabled(false);
			add_bag.setTextColor(getResources().getColor(R.color.detail_gray_dark));
		}
	}

	@Override
	public void clickFirstItem() {
	}

	@Override
	public String getPageParamValue() {
		// Hands the intent's items string back as this page's parameter value.
		return this.items;
	}

}
