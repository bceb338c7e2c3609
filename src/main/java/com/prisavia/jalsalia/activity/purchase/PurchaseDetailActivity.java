/*
 * Shows one product passed in the launching intent, loads its detail and per-SKU stock, and lets
 * the user pick a SKU and quantity in a bottom popup before adding it to the cart. Each network
 * step is an action code: onConnection calls the services and returns a result (null meaning
 * nothing was added), and onProcessData applies that result to the views. The detail result starts
 * a countdown and an image download, then asks for stock, which toggles the sold-out badge. The
 * popup's OK button leads to addBag and then ADD_CART. A successful add resets the selection and,
 * after a quick order, opens payment. The static flags isbuy and isCart ask for an action on the
 * next onResume.
 */
package com.prisavia.jalsalia.activity.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.jalsalia.sdk.middleware.model.purchase.CartResult;
import com.ralvevo.jalsalia.manage.model.purchase.ProductSkuResult;
import com.ralvevo.jalsalia.manage.model.purchase.PurchaseDetailResult;
import com.ralvevo.jalsalia.manage.model.purchase.PurchaseResult;
import com.ralvevo.jalsalia.manage.notification.TrackingHelper;
import com.ralvevo.jalsalia.manage.receiver.PurchaseCartReceiver;
import com.ralvevo.jalsalia.manage.receiver.PurchaseCartReceiver.IPurchaseCartTime;
import com.ralvevo.jalsalia.manage.service.BagService;
import com.ralvevo.jalsalia.manage.service.PurchaseService;
import com.ralvevo.jalsalia.util.DateHelper;
import com.jalsalia.sdk.util.MyLog;
import com.ralvevo.jalsalia.util.PreferencesUtils;
import com.ralvevo.jalsalia.util.PurchaseUpdateSaledThread;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.SubHandler;
import com.ralvevo.jalsalia.util.TimeCount;
import com.prisavia.jalsalia.util.Utils;
import com.ralvevo.jalsalia.util.bitmap.ProgressBitmapDown;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.ralvevo.jalsalia.view.ToastManager;
import com.ralvevo.jalsalia.view.wheelview.ArrayWheelAdapter;
import com.ralvevo.jalsalia.view.wheelview.NumericWheelAdapter;
import com.ralvevo.jalsalia.view.wheelview.OnWheelChangedListener;
import com.ralvevo.jalsalia.view.wheelview.WheelView;
import com.mobclick.android.MobclickAgent;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.LoginActivity;
import com.prisavia.jalsalia.activity.ShareManagerActivity;
import com.prisavia.jalsalia.activity.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Implements IPurchaseCartTime so the cart receiver can call timeOver and hide the cart count
 * badge.
 */
public class PurchaseDetailActivity extends BaseActivity implements
		OnClickListener,IPurchaseCartTime {
	/**
	 * Holds this activity, assigned in onCreate before initView; toasts and intents use it.
	 */
	private Context context;

	
	/**
	 * Both wheels live inside the popup layout and stay null until initPopwindow has run.
	 */
	private WheelView wheel_chima;
	private WheelView wheel_num;
	private TextView txt_buy_num;
	private TextView txt_price;    //唯品价
	private ImageView img_product;
	private ImageView img_sell_over; 
	private ImageView img_bag;  //购物车   
	private Button btn_more_photo;
	private TextView txt_info;
	private TextView txt_descript_detail;
	private TextView txt_last_time;
	private TextView txt_market_price;
	private ImageView shareImageView;
	private TextView txt_num;  //购物车上面的数量显示
	private LinearLayout  layout_bottom;
	private View skuSlectView;
	private Button btn_cancel,btn_ok;
	/**
	 * Refreshed in onDisplay and again in addBag just before ADD_CART reads it in onConnection.
	 */
	private String usertoken;
	
	/**
	 * Index into skuResults of the SKU chosen on the size wheel; the quantity listener uses it to
	 * find that SKU's minimum.
	 */
	private int numSelect;
	private Button btn_quick_order,btn_add_bag;
	/**
	 * Built lazily on first use and set back to null after a successful add, so the next open
	 * inflates a fresh popup.
	 */
	private PopupWindow mPopupWindow;
	private PurchaseResult purchase;
	private PurchaseDetailResult detail;
	private PurchaseCartReceiver receiver;
	private ProgressBitmapDown bitmapDown;
	private TimeCount count;
	private TextView txt_percent;
	private ProgressBar pro_loading;
	private String ShareMessage;
	private String SharePicture;
	/**
	 * When true at onResume and a SKU is already selected, the add is retried through addBag and
	 * the flag cleared; without a selection it stays true.
	 */
	public static boolean isbuy = false;
	/**
	 * Action codes passed to sync and switched on in onConnection and onProcessData; they only
	 * need to differ from each other.
	 */
	public static final  int GET_PURCHASE_DETAIL = 555555;
	public static final  int GET_PURCHASE_CHIMA = 9999999;
	public static final int GET_LEAVINGS = 1234123;
	public static final int ADD_CART = 90879087;
	/**
	 * Static, so it outlives this instance; set by the quick-order button and cleared in
	 * addSuceed, where it decides whether payment opens.
	 */
	private static boolean express = false;
	/**
	 * Filled by both stock actions, each replacing the whole content; empty means the popup has
	 * nothing to show yet.
	 */
	private List<ProductSkuResult> skuResults;
	/**
	 * Quantity to add; 0 means none chosen yet, and initSize then uses the first SKU's minimum.
	 */
	private int product_num = 0;
	private ProductSkuResult select_skuResult;
	/**
	 * Set in onConnection when a cart limit blocks the add, then read and cleared in onProcessData
	 * to choose the toast for a null result.
	 */
	private boolean isMoreNum=false;
	private boolean isMoreProduct=false;
	/**
	 * Checked in onResume only when isbuy is false; it opens the cart screen once and clears
	 * itself.
	 */
	public static  boolean isCart = false;
	/**
	 * Sent as the "from" extra to the login screen when addBag needs a login.
	 */
	public static final String PURCHASE_ADD_CART = "purchase_add_cart";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_detail);
		// Expects extras with a serializable "purchase"; initView loads nothing when that value is
		// null.
		purchase = (PurchaseResult) getIntent().getExtras().getSerializable("purchase");
		context = this;
		MobclickAgent.onEvent(this, "event_brandSale_3","唯品团");
		initView();
		
	}

	private void initView() {
		img_bag = (ImageView) findViewById(R.id.img_bag);
		img_bag.setOnClickListener(this);
		txt_price = (TextView) findViewById(R.id.txt_price);
		txt_market_price =(TextView) findViewById(R.id.txt_market_price);
		txt_buy_num = (TextView) findViewById(R.id.txt_buy_num);
		img_product =(ImageView) findViewById(R.id.img_product);
		txt_info = (TextView) findViewById(R.id.txt_info);
		txt_descript_detail = (TextView) findViewById(R.id.txt_descript_detail);
		txt_last_time = (TextView) findViewById(R.id.txt_last_time);
		txt_num = (TextView) findViewById(R.id.txt_num);
		img_sell_over = (ImageView) findViewById(R.id.img_sell_over);
		layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
		btn_quick_order = (Button) findViewById(R.id.btn_quick_order);
		btn_quick_order.setOnClickListener(this);
		btn_add_bag = (Button) findViewById(R.id.btn_add_bag);
		btn_add_bag.setOnClickListener(this);
		shareImageView =(ImageView) findViewById(R.id.shareImageView);
		shareImageView.setOnClickListener(this);
		pro_loading = (ProgressBar) findViewById(R.id.pro_loading);
		txt_percent = (TextView) findViewById(R.id.txt_percent);
		btn_more_photo = (Button) findViewById(R.id.btn_more_photo);
		btn_more_photo.setOnClickListener(this);
		
		if (purchase !=null) {
			// The dialog is dismissed in onProcessData or onException, whichever answers the
			// detail request.
			SimpleProgressDialog.show(this);
			sync(GET_PURCHASE_DETAIL);
			txt_price.setText("￥"+purchase.jalsalia_price);
			txt_market_price.setText("￥"+purchase.market_price);
			// Posts a task that fills txt_buy_num with the product's sold count.
			SubHandler.newInstance().post(
					new PurchaseUpdateSaledThread(purchase.product_id,
							txt_buy_num));
			txt_info.setText(purchase.title_small);
			ShareMessage =purchase.product_name;
			
		}
		
		// Created even when purchase is null, so later size checks on skuResults stay valid.
		skuResults = new ArrayList<ProductSkuResult>();
	}

	/**
	 * Records the add-to-bag analytics events; called only from addSuceed.
	 */
	public void umeng() {
		MobclickAgent.onEvent(this, "event_addBag");
		MobclickAgent.onEvent(this, "event_addBag_3","唯品团");
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		Object result = null;
		switch (action) {
		case GET_PURCHASE_DETAIL:
			result = new PurchaseService().getPurchaseDetail(purchase.product_id);
			break;
            // GET_LEAVINGS and GET_PURCHASE_CHIMA fetch the same SKU list; they differ only in how
            // onProcessData uses it.
            case GET_LEAVINGS:
            	result = new BagService().getSku(purchase.product_id);
        		break;
            case GET_PURCHASE_CHIMA:
            	result = new BagService().getSku(purchase.product_id);
        		break;
            case ADD_CART:
            	// Before adding, the current cart is checked against two limits: at most 10 of one
            	// SKU and at most 10 distinct lines.
            	List<CartResult> cart = new BagService().getCart(usertoken);
            	if (cart !=null&&cart.size()>0) {
					boolean inCart = false;
					for(CartResult cr:cart)
					{
						MyLog.debug(getClass(), cr.getSku_id());
						// Cart SKU ids are strings, so the selected id is turned into a string by
						// appending "" before comparing.
						if (cr.getSku_id().equals(select_skuResult.getSku_id()+"")) {
							inCart = true;
							// Example: 7 of this SKU already in the cart plus product_num 4 gives
							// 11 > 10, so isMoreNum is set and result stays null; 6 + 4 = 10 is
							// still allowed.
							if ((Integer.valueOf(cr.getNum())+product_num)>10) {
								isMoreNum = true;
								break;
							}
						}
					}
					MyLog.debug(getClass(), select_skuResult.getSku_id()+"");
					if (!isMoreNum) {
						// A SKU not yet in the cart is refused once the cart holds 10 entries; a
						// SKU already present does not count as a new line.
						if (!inCart && cart.size()>=10) {
							isMoreProduct = true;
						}
						if (!isMoreProduct) {
							result = new BagService().addCart(usertoken,select_skuResult,product_num);
						}
					}
				} else {
					// With a null or empty cart no limit can apply, so the add goes straight
					// through.
					result = new BagService().addCart(usertoken,select_skuResult,product_num);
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
		case GET_PURCHASE_DETAIL:
			if (data != null && data instanceof PurchaseDetailResult) {
				detail =(PurchaseDetailResult) data;
				this.SharePicture = detail.getLittle_image();
				txt_descript_detail.setText(StringHelper
						.removeHtmlTag(detail.getDescript()));
				// If the end time fails to parse, to stays 0 and the countdown starts from a
				// negative span.
				long to = 0;
				try {
					to = DateHelper.getTimeInMillis(detail.getSell_time_to());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Now is shifted by the stored server offset; remaining = end − adjusted now, e.g.
				// end 60000 ms after adjusted now gives a 60-second countdown ticking every 1000
				// ms into txt_last_time.
				long time = System.currentTimeMillis()
						+ BaseApplication.SERVIER_TIME;
				count = new TimeCount(to - time, 1000, txt_last_time);
				count.start();
				bitmapDown = new ProgressBitmapDown(R.drawable.purchase_sg_loading,
						R.drawable.purchase_load_fail, this.context,
						BaseApplication.screenWidth);
				ProgressBitmapDown.DownViewHolder viewHolder = new ProgressBitmapDown.DownViewHolder();
				viewHolder.imageView = img_product;
				viewHolder.progressBar = pro_loading;
				viewHolder.textView = txt_percent;
				bitmapDown.startDown(detail.getLittle_image(), viewHolder);
				//获取库存
				checkLeaving();
			}
			break;
		case GET_LEAVINGS:
			if (data !=null) {
				if (skuResults.size()>0) {
					skuResults.clear();
				}
				skuResults.addAll((Collection<? extends ProductSkuResult>) data);
				boolean isLeaving = false;
				// Any SKU with stock above 0 shows the buy bar; if all are 0, or the list is
				// empty, the sold-out image shows instead.
				for (ProductSkuResult r:skuResults) {
					if (r.getLeavings()>0) {
						isLeaving = true;
						break;
					}
				}	
				if (isLeaving) {
					img_sell_over.setVisibility(View.GONE);
					layout_bottom.setVisibility(View.VISIBLE);
				} else {
					img_sell_over.setVisibility(View.VISIBLE);
					layout_bottom.setVisibility(View.GONE);
				}
			}
			break;
		case GET_PURCHASE_CHIMA:
			if (data !=null) {
				MyLog.debug(getClass(), "i am in load size " );
				if (skuResults.size()>0) {
					skuResults.clear();
				}
				skuResults.addAll((Collection<? extends ProductSkuResult>) data);
				// An empty SKU list leaves the popup closed and gives no message.
				if (skuResults.isEmpty()) {
					break;
				}
				// The popup is built once, but initSize runs on every open to rebind the wheels to
				// the current list.
				if (mPopupWindow == null) {
					MyLog.debug(getClass(), "i am load popwindow");
					initPopwindow();
				}	
				initSize();
				mPopupWindow.showAtLocation(skuSlectView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
			}
			break;
		case ADD_CART:
			if (data !=null) {
				List<CartResult> results = (List<CartResult>)data;
                // The success path reads the first cart entry, both here and in addSuceed.
                MyLog.debug(getClass(), "i am in add cart =======" + results.get(0).getAdd_time());
                addSuceed(results);
			} else {
				// With null data the per-SKU limit is checked before the distinct-lines limit; any
				// other null result gets the generic failure toast.
				if (isMoreNum) {
					Toast.makeText(context, "同一款商品最多可购10件！", 2000).show();
					isMoreNum = false;
				} else {
					if (isMoreProduct) {
						Toast.makeText(context, "购物袋内最多可放10种不同产品！", 2000).show();
						isMoreProduct = false;
					} else {
						Toast.makeText(context, "添加商品失败", 2000).show();
					}
				}
				
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Clears the selection, quantity and popup so the next add starts again from the first SKU and
	 * its minimum.
	 */
	private void addSuceed(List<CartResult> results) {
		skuResults.clear();
		select_skuResult = null;
		product_num = 0;
		numSelect = 0;
		mPopupWindow = null;
		// The cart service gets the first entry's add time and the total item count from
		// BagService.getCartCount.
		startCartService(0, results.get(0).getAdd_time(),BagService.getCartCount(results));
		int num = BagService.getCartCount(results);
		if (num>0) {
			txt_num.setText(num+"");
			txt_num.setVisibility(View.VISIBLE);
		} else {
			txt_num.setVisibility(View.GONE);
		}
		umeng();
		Toast.makeText(context, "添加商品成功！", 2000).show();
		if (express) {
			express= false;
			double total = 0;
			for (CartResult result:results){
				// Total is the sum of price × count per line, e.g. 99.0 × 2 + 50.0 × 1 = 248.0,
				// and is passed to payment with the full list.
				total += (Double.valueOf(result.getJalsalia_price())*Integer.valueOf(result.getNum()));
			}
			Intent intent = new Intent(PurchaseDetailActivity.this, PurchasePaymentActivity.class);
			intent.putExtra("cartPrice", total);
			intent.putExtra("BagList", (Serializable)results);
			showActivity(intent);
		}
    
	}

	/**
	 * Any failing action lands here; only the dialog and a network toast are handled, and the
	 * limit flags are left as they are.
	 */
	@Override
	public void onException(int action, Exception exception, Object... params) {
		SimpleProgressDialog.dismiss();
		ToastManager.show(this, "网络不稳定，请稍候再试！");
	}

	/**
	 * Runs on each display: requests stock again, registers the cart receiver, shows the cached
	 * bag count, and reloads the token.
	 */
	@Override
	protected void onDisplay(String callerName, Activity caller,
			Object... params) {
		setTitleMenuAll();	
		checkLeaving();
		// The receiver object is reused, but a new filter is registered on each display; it is
		// unregistered only in onDestroy.
		registerBoradcastReceiver();
		if (BaseApplication.VIPPUCHASE_BAG_COUNT >0) {
			txt_num.setText(BaseApplication.VIPPUCHASE_BAG_COUNT+"");
			txt_num.setVisibility(View.VISIBLE);
		} else {
			txt_num.setVisibility(View.GONE);
		}
		usertoken = PreferencesUtils.getUserToken(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isbuy) {
			if (select_skuResult != null) {
				addBag();
				isbuy = false;
			}
		} else {
			if (isCart) {
				isCart = false;
				Intent intent = new Intent(PurchaseDetailActivity.this, PurchaseCartActivity.class);
				showActivity(intent);
			}
		}
		// Tracking errors, including those from a null purchase, are caught and ignored so resume
		// always finishes.
		try {
			String brandName = "唯品团商品";
			String productName = purchase.product_name;
			String productId = purchase.product_id;
			String brandId = purchase.brand_id;
			String price = purchase.jalsalia_price;

			String eVar8 = brandName;
			String eVar26 = price;
			String eVar16 = "特卖会ANDROID客户端:" + brandName + ":" + productName;

			TrackingHelper.startActivity(this);
			TrackingHelper.trackProductDetail(brandId, "唯品团ANDROID客户端", productId,
					"新品", eVar8, eVar26, eVar16);
			TrackingHelper.configureAppMeasurement(this);
		} catch (Exception e) {

		}	
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		try {
			TrackingHelper.stopActivity(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onLeave(String callerName, Activity caller, Object... params) {

	}

	/**
	 * Stops the image download and the countdown and unregisters the receiver so none of them
	 * outlive the activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmapDown != null) {
			bitmapDown.destroy();
		}
		if (count != null) {
			count.cancel();
		}
		uninReceiver();
	}

	@Override
	public void onClick(View v) {
		 Intent intent = new Intent();
		 switch (v.getId()) {
		 case R.id.img_bag:
			 // Opening the cart requires a login; otherwise the login screen opens with "from" set
			 // to "cartA".
			 if (PreferencesUtils.isLogin(this)) {
					Intent intentCart = new Intent();
					intentCart.setClass(context, PurchaseCartActivity.class);
					showActivity(intentCart);
				} else {
					intent.setClass(context, LoginActivity.class);
					intent.putExtra("from", "cartA");
					startActivity(intent);
				}
			 break;
		 case R.id.shareImageView:
				intent.setClass(this, ShareManagerActivity.class);
				intent.putExtra("ShareMessage", ShareMessage);
				intent.putExtra("SharePicture", SharePicture);
				startActivity(intent);
				break;	 
		case R.id.btn_more_photo:
				intent.setClass(context, PurchaseDetailDescriptionActivity.class);
				intent.putExtra("purchase", purchase);
				intent.putExtra("detail", detail);
				// The SKU list is passed as it stands and may still be empty if stock has not
				// loaded.
				intent.putExtra("skulist", (Serializable)skuResults);
				showActivity(intent);
				break;
		 // Quick order and add-to-bag share the same flow and differ only in the express flag.
		 case R.id.btn_quick_order:
			 express = true;
			 if (skuResults !=null&&skuResults.size()>0) {
				 MyLog.debug(getClass(), "i am have data");
				 if (mPopupWindow == null) {
						MyLog.debug(getClass(), "i am load popwindow");
						initPopwindow();
					}	
				initSize();
				mPopupWindow.showAtLocation(skuSlectView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
			 } else {
				 MyLog.debug(getClass(), "i am have no data");
				 SimpleProgressDialog.show(this);
				 sync(GET_PURCHASE_CHIMA);
			}

			 break;
		 case R.id.btn_add_bag:
			 express = false;
			 if (skuResults !=null&&skuResults.size()>0) {
				 MyLog.debug(getClass(), "i am have data");
				 if (mPopupWindow == null) {
						MyLog.debug(getClass(), "i am load popwindow");
						initPopwindow();
					}	
				initSize();
				mPopupWindow.showAtLocation(skuSlectView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
			 } else {
				 MyLog.debug(getClass(), "i am have no data");
				 SimpleProgressDialog.show(this);
				 sync(GET_PURCHASE_CHIMA);
			}
			 break;
		default:
			break;
		}
	}
	private void initPopwindow() {
		skuSlectView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.purchase_sku_select, null);
		mPopupWindow = new PopupWindow(skuSlectView, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// A background drawable combined with focusable and outside-touchable lets a tap outside
		// the popup dismiss it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
		btn_cancel = (Button) skuSlectView.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
			}
		});
		btn_ok = (Button) skuSlectView.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// OK does nothing without a selection; a SKU with no stock shows a message and
				// closes the popup instead of adding.
				if (mPopupWindow.isShowing()&&select_skuResult!=null) {
                    if(select_skuResult.getLeavings()<=0){
                        Toast.makeText(v.getContext(), getResources().getString(R.string.product_add_cart_no_product), Toast.LENGTH_SHORT).show();
                        mPopupWindow.dismiss();
					}else {
						addBag();
						mPopupWindow.dismiss();
					}
				}
			}
		});
		wheel_chima = (WheelView) skuSlectView.findViewById(R.id.wheel_chima);
		wheel_num = (WheelView) skuSlectView.findViewById(R.id.wheel_num);
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
	}
	/**
	 * Fills the size wheel with SKU names, and the quantity wheel with the first SKU's min–max
	 * range until a size is changed.
	 */
	private void initSize() {
		String[] chima = new String[skuResults.size()];	
		for (int i=0;i<skuResults.size();i++) {
			chima[i] = skuResults.get(i).getSku_name();
		}
		wheel_chima.setAdapter(new ArrayWheelAdapter<String>(chima));
		wheel_num.setAdapter(new NumericWheelAdapter(skuResults.get(0).getSku_scope_num_min(), skuResults.get(0).getSku_scope_num_max(),
				"%02d"));
		// A quantity or SKU kept from an earlier open of the popup is not overwritten.
		if (product_num == 0) {
			product_num = skuResults.get(0).getSku_scope_num_min();
		}
		if (select_skuResult == null) {
			select_skuResult = skuResults.get(0);
		}
		
		// Listeners are added on every call, so a reused popup gathers more of them.
		wheel_chima.addChangingListener(new OnWheelChangedListener(){
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				wheel_num.setAdapter(new NumericWheelAdapter(skuResults.get(newValue).getSku_scope_num_min(), skuResults.get(newValue).getSku_scope_num_max(),
						"%02d"));
				numSelect = newValue;
				select_skuResult = skuResults.get(newValue);
			}
		});
		wheel_num.addChangingListener(new OnWheelChangedListener(){
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Quantity is the selected SKU's minimum plus the wheel index, e.g. minimum 1 at
				// index 2 gives product_num 3.
				product_num = skuResults.get(numSelect).getSku_scope_num_min() +newValue;
			}
		});
	}
	
	/**
	 * With a login, the quantity is compared with stock, e.g. 2 left and 3 wanted shows the
	 * no-stock toast; without one, the login screen opens.
	 */
	private void addBag() {
		if (PreferencesUtils.isLogin(this)) {
			usertoken = PreferencesUtils.getUserToken(this);
			if (select_skuResult.getLeavings()>=product_num) {
				SimpleProgressDialog.show(this);
				sync(ADD_CART);
			}else {
                Toast toast=Toast.makeText(this,R.string.product_add_cart_null_product, Toast.LENGTH_SHORT);
                toast.show();
            }
		} else {
			Toast.makeText(context, "您需要登录", 2000).show();
			Intent intent = new Intent();
			intent.setClass(context, LoginActivity.class);
			intent.putExtra("from", PURCHASE_ADD_CART);
			startActivity(intent);
		}
	}
	
	/**
	 * Creates the receiver only once, so later calls reuse the same instance.
	 */
	public void registerBoradcastReceiver() {
		if (receiver == null) {
			receiver = new PurchaseCartReceiver(PurchaseDetailActivity.this);
		}
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(PurchaseCartReceiver.ACTION);
		registerReceiver(receiver, myIntentFilter);

	}
	/**
	 * Nulling the receiver makes a second call do nothing.
	 */
	private void uninReceiver() {
		if(!Utils.isNull(receiver)){
			unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public void timeOver() {
		txt_num.setVisibility(View.GONE);
	}

	@Override
	public void timeTick(String s) {
		
	}

	/**
	 * Requests stock without showing the progress dialog; the GET_LEAVINGS result is handled in
	 * onProcessData.
	 */
	private void checkLeaving() {
		sync(GET_LEAVINGS);
	}

}
