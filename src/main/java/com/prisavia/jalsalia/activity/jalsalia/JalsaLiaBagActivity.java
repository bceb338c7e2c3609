/*
 * Shows the user's bag: it loads the cart for the stored user token, totals it, and shows either
 * the item list with total and countdown or the empty view. A broadcast receiver is registered
 * before the first load and stays registered until onDestroy. Through it, timeTick updates the
 * countdown text and timeOver drops the cart and loads it again. The list adapter reports removed
 * lines through changeCartPrice, which lowers cartPrice. The pay row hands the cart and an integer
 * total to the payment screen, and tapping a row opens that product's detail screen.
 */
package com.prisavia.jalsalia.activity.jalsalia;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.jalsalia.sdk.middleware.model.purchase.CartResult;
import com.ralvevo.jalsalia.manage.notification.TrackingHelper;
import com.ralvevo.jalsalia.manage.receiver.JalsaliaCartReceiver;
import com.ralvevo.jalsalia.manage.service.BagService;
import com.ralvevo.jalsalia.util.DeleteCartTask;
import com.ralvevo.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.Utils;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.ralvevo.jalsalia.view.ToastManager;
import com.ralvevo.jalsalia.view.adapter.purchase.PurchaseCartAdapter;
import com.mobclick.android.MobclickAgent;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.ProductDetailActivity;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.activity.vipclub.VipclubPaymentActivity;

import java.util.ArrayList;

public class JalsaLiaBagActivity extends BaseActivity implements View.OnClickListener, JalsaliaCartReceiver.IJalsaliaCartTime, DeleteCartTask.CartPrice, AdapterView.OnItemClickListener{
	private ImageView img_modify;
	private LinearLayout layout_pay;
	private ListView lst_cart;
	private TextView txt_total;
	private TextView txt_time;
	/**
	 * Edit mode of the list, flipped by each img_modify tap and passed to the adapter with
	 * setFlag.
	 */
	private boolean isEdit;
	private JalsaliaCartReceiver receiver;
   	private PurchaseCartAdapter  cartAdapter;
   	/**
   	 * Set by onConnection, read by onProcessData, and set to null by timeOver until the next load
   	 * replaces it.
   	 */
   	private ArrayList<CartResult> cart;
   	/**
   	 * Running total that is first computed by getTotalPrice and then lowered by changeCartPrice;
   	 * the pay button only acts while it is above 0.
   	 */
   	private double cartPrice;
   	private RelativeLayout zongji_layout;
   	private LinearLayout ok_bag_layout;
   	private LinearLayout not_bag_layout;
   	/**
   	 * Action code passed to sync and matched in onConnection, onProcessData and onException.
   	 */
   	private final int GET_CART = 129;
   	private String usertoken;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jalsalia_bag);
		initView();
		initDate();
	}
	
	/**
	 * The token is read before sync so onConnection has it for the cart request.
	 */
	private void initDate() {
		usertoken = PreferencesUtils.getUserToken(this);
		registerBoradcastReceiver();
		SimpleProgressDialog.show(this);
		sync(GET_CART);
	}
	 
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
        try{
			TrackingHelper.startActivity(this);
			TrackingHelper.configureAppMeasurement(this);
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		try{
			TrackingHelper.stopActivity(this);
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}


	private void initView() {
		RelativeLayout v_title = (RelativeLayout)findViewById(R.id.v_title);
		v_title.setBackgroundResource(R.drawable.header_bg_jalsalia);
		img_modify = (ImageView)findViewById(R.id.img_modify);
		img_modify.setOnClickListener(this);
		lst_cart = (ListView)findViewById(R.id.lst_cart);
		txt_total = (TextView)findViewById(R.id.txt_total);
		txt_time = (TextView)findViewById(R.id.txt_time);
		layout_pay = (LinearLayout)findViewById(R.id.layout_pay);
		layout_pay.setOnClickListener(this);
		
		not_bag_layout = (LinearLayout)findViewById(R.id.not_bag_layout);
		ok_bag_layout = (LinearLayout)findViewById(R.id.ok_bag_layout);
		not_bag_layout.setVisibility(View.GONE);
		ok_bag_layout.setVisibility(View.GONE);
		lst_cart.setOnItemClickListener(this);
		zongji_layout = (RelativeLayout)findViewById(R.id.zongji_layout);
		Button btn = (Button)findViewById(R.id.btn_ok) ;
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showHomeView();
			}
		});
	}

	/**
	 * Results go into the cart and cartPrice fields instead of the return value, and onProcessData
	 * reads them from there. A non-numeric price or quantity makes getTotalPrice throw here.
	 */
	@Override
	public Object onConnection(int action, Object... param) throws Exception {
		switch (action) {
		case GET_CART: 
			BagService bagService = new BagService();
			cart = bagService.getVipCart(usertoken);
			cartPrice = getTotalPrice();
			break;
		}
 		return null;
	}

	@Override
	public void onProcessData(int action, Object data, Object... param) {
		switch (action) {
		case GET_CART: 
			// A cart whose lines total 0 is shown as an empty bag, the same as a null cart.
			if(!Utils.isNull(cart) && cartPrice > 0){
				not_bag_layout.setVisibility(View.GONE);
				zongji_layout.setVisibility(View.VISIBLE);
				ok_bag_layout.setVisibility(View.VISIBLE);
				img_modify.setVisibility(View.VISIBLE);
				int bagCount = BagService.getCartCount(cart);
				// The first line's add time is passed along with the item count from
				// BagService.getCartCount.
				startCartService(1, cart.get(0).getAdd_time(), bagCount);
				// The adapter and total text are set only on the first successful load; later
				// loads leave both as they are.
				if(cartAdapter == null){
					// The total appears as a bare number here, for example "149.0", while
					// changeCartPrice adds the currency sign and unit.
					txt_total.setText(cartPrice+"");
					cartAdapter = new PurchaseCartAdapter(this, R.layout.purchase_bag_item, cart, lst_cart, 1, this);
					lst_cart.setAdapter(cartAdapter);
				}
			}else{
				// Only the bag count of the section named by JALSALIA_POSITION is reset. Values
				// other than 0, 1 and 2 leave every count as it was.
				switch (BaseApplication.JALSALIA_POSITION) {
					case 0:
						BaseApplication.VIPPUCHASE_BAG_COUNT = 0;
						break;
					case 1:
						BaseApplication.JALSALIA_BAG_COUNT = 0;
						break;
					case 2:
						BaseApplication.VIPCLUB_BAG_COUNT = 0;
						break;
				}
				sendHandlerTask(25, null);
				not_bag_layout.setVisibility(View.VISIBLE);
				ok_bag_layout.setVisibility(View.GONE);
				zongji_layout.setVisibility(View.GONE);
				img_modify.setVisibility(View.GONE);
				System.gc();
			}
			break;
		} 
		SimpleProgressDialog.dismiss();
	}
	
	/**
	 * Sums num × jalsalia_price over all lines. For example, 2 × 59.5 + 1 × 30 gives 149.0. A null
	 * or empty cart gives 0. Non-numeric fields throw NumberFormatException.
	 */
	public double getTotalPrice() {
		double cartPrice = 0;
		if (cart != null && cart.size() > 0) {
			int bagsize = cart.size();
			if (cart != null && bagsize > 0) {
				for (CartResult c : cart) {
					cartPrice = cartPrice + Integer.valueOf(c.getNum()) * Double.valueOf(c.getJalsalia_price());
				}
			}
		}
		return cartPrice;
	}

	/**
	 * Any failure shows the empty view, but only a GET_CART failure shows the unstable-network
	 * toast.
	 */
	@Override
	public void onException(int action, Exception ex, Object... param) {
		SimpleProgressDialog.dismiss();
		not_bag_layout.setVisibility(View.VISIBLE);
		ok_bag_layout.setVisibility(View.GONE);
		img_modify.setVisibility(View.GONE);
		System.gc();
		switch (action) {
		case GET_CART: 
			ToastManager.show(this, false, "您当前网络不稳定!请稍后在试。");
			break;
		}
	}
 
	@Override
	protected void onDisplay(String caller, Activity callerActivity,  Object... param) {
   		sendHandlerTask(14, false);
   		setTitleMenuAll();
	}

	@Override
	protected void onLeave(String caller, Activity callerActivity,Object... param) {
 		// Stops the adapter's ongoing work when the screen is left, if a list was ever built.
 		if(cartAdapter != null){
			cartAdapter.stopDown();
		} 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_modify:
				if(!Utils.isNull(cartAdapter)){
					if(isEdit){
						isEdit = false;
						cartAdapter.setFlag(isEdit);
					}else{
						isEdit = true;
						cartAdapter.setFlag(isEdit);
					}
				}
				cartAdapter.notifyDataSetChanged();
				break;
			case R.id.layout_pay:
				if(cartPrice > 0){
					Intent intent = new Intent(this, VipclubPaymentActivity.class);
					// The cast drops the fraction, so a total of 149.9 is passed as 149.
					intent.putExtra("cartPrice", (int)cartPrice);
					intent.putParcelableArrayListExtra("BagList", cart);
					showActivity(intent);
					cartAdapter.isDonw(false);
				}
				break;
		}
	}
	
	/**
	 * The receiver object is created once and reused, but each call registers it again for
	 * JalsaliaCartReceiver.ACTION.
	 */
	public void registerBoradcastReceiver(){
		if(receiver == null){
			receiver = new JalsaliaCartReceiver(this);
		}
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(JalsaliaCartReceiver.ACTION);
		registerReceiver(receiver, myIntentFilter);
	}
	
	public void uninRegister(){
		if(receiver != null){
			unregisterReceiver(receiver);
		}
	} 

	/**
	 * Unregisters the receiver, releases the adapter and empties the cart list.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		uninRegister();
		if(cartAdapter!=null)
			cartAdapter.onDestory();
		if(!Utils.isNull(cart)&&cart.size()>0){
			cart.clear();
		}
	}

	/**
	 * Runs only while a cart is loaded; setting it to null makes further calls do nothing until
	 * the reload assigns a new list.
	 */
	@Override
	public void timeOver() {
		if(cart != null){
			cart.clear();
			cart = null;
			SimpleProgressDialog.show(this);
			sync(GET_CART);
		}
	}

	@Override
	public void timeTick(String time) {
		txt_time.setText(StringHelper.getFormatTimeMsg(Integer.parseInt(Long.parseLong(time) / 1000 + "")));
	}

	@Override
	public void changeCartPrice(double price) {
		this.cartPrice = cartPrice - price;
		txt_total.setText("￥" + cartPrice + "元");
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		try {
			int product_id = Integer.valueOf(cart.get(position).getProduct_id());
			Intent intent = new Intent(this, ProductDetailActivity.class);
			intent.putExtra("id", product_id);
		
			String productName = cart.get(position).getProduct_name();
			float marketPrice = Float.valueOf(cart.get(position).getMarket_price());
			float vipPrice = Float.valueOf(cart.get(position).getJalsalia_price());
			intent.putExtra("productId", product_id);
			intent.putExtra("productName", productName);
			intent.putExtra("marketPrice",marketPrice);
			intent.putExtra("price", vipPrice);
			showActivity(intent);
		} catch (IndexOutOfBoundsException ee) {

		}
	}
		
}
