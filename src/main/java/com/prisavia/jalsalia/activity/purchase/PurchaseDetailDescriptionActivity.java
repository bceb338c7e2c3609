/*
 * Shows one purchasable product with its prices, sold count, a sale countdown and description
 * images, and lets the user pick a size and quantity on two wheels in a popup before adding it to
 * the bag or going straight to payment. A button click shows the popup if SKUs are loaded, or else
 * sends action 9999999 to fetch them, and onProcessData then fills the list and shows the popup.
 * Confirming calls addBag, which sends 90879087. onConnection checks the bag limits and adds, and
 * addSuceed updates the bag badge and, for a quick order, opens payment with the total. The
 * wheels, the static express flag and the isMoreNum/isMoreProduct flags are state shared between
 * these steps.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.jalsalia.sdk.middleware.model.purchase.CartResult;
import com.ralvevo.jalsalia.manage.model.purchase.ProductSkuResult;
import com.ralvevo.jalsalia.manage.model.purchase.PurchaseDetailResult;
import com.ralvevo.jalsalia.manage.model.purchase.PurchaseResult;
import com.ralvevo.jalsalia.manage.receiver.PurchaseCartReceiver;
import com.ralvevo.jalsalia.manage.service.BagService;
import com.ralvevo.jalsalia.util.DateHelper;
import com.jalsalia.sdk.util.MyLog;
import com.ralvevo.jalsalia.util.PreferencesUtils;
import com.ralvevo.jalsalia.util.PurchaseUpdateSaledThread;
import com.prisavia.jalsalia.util.SubHandler;
import com.ralvevo.jalsalia.util.TimeCount;
import com.prisavia.jalsalia.util.Utils;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.ralvevo.jalsalia.view.ToastManager;
import com.ralvevo.jalsalia.view.adapter.purchase.PurchaseBigImgAdapter;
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
import java.util.List;

public class PurchaseDetailDescriptionActivity extends BaseActivity implements
		View.OnClickListener, PurchaseCartReceiver.IPurchaseCartTime {
	private PurchaseResult purchase;
	private PurchaseDetailResult detail;
	/**
	 * SKU options for the product, taken from the intent first. initView makes it non-null, the
	 * fetch appends to it, and addSuceed clears it so the next click fetches again.
	 */
	private List<ProductSkuResult> skuResults;
	private TextView txt_price;
	private TextView txt_market_price;
	private TextView txt_buy_num;
	private TextView txt_last_time;
	private TextView txt_num;
	private ImageView img_bag;
	private Button btn_quick_order;
	private Button btn_add_bag;
	private LinearLayout layout_bottom;
	private String usertoken;

	// 图文
	private ListView lst_descreption_img;
	private PurchaseBigImgAdapter imgAdapter;
	private PopupWindow mPopupWindow;
	// 弹出框内控件
	private WheelView wheel_chima;
	private WheelView wheel_num;
	private Button btn_cancel;
	private Button btn_ok;
	/**
	 * Index chosen on the size wheel. The quantity listener uses it to find which SKU's minimum to
	 * add the wheel index to.
	 */
	private int numSelect;
	/**
	 * Quantity sent to addCart and checked against stock and the per-SKU cap.
	 */
	private int product_num;

	/**
	 * SKU sent to addCart. It is null until initSize runs and again after a successful add.
	 */
	private ProductSkuResult select_skuResult;

	/**
	 * True when the flow started from quick order. addSuceed reads and resets it to decide whether
	 * to open payment. Being static, it is shared by every instance.
	 */
	private static boolean express = false;

	private View skuSlectView;
	/**
	 * Set in onConnection when a limit blocks the add, and read and reset in onProcessData to pick
	 * the message.
	 */
	private boolean isMoreNum = false;
	private boolean isMoreProduct = false;
	private PurchaseCartReceiver receiver;
	/**
	 * Public static flags read in onResume: isbuy retries a pending add, and isCart opens the
	 * cart.
	 */
	public static boolean isbuy = false;
	public static boolean isCart = false;

	/**
	 * Value passed as "from" to LoginActivity when addBag finds no login.
	 */
	public final static String PURCHASE_DESCRIPT_ADD_CART = "purchase_descript_add_cart";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.purchase_detail_decription);
		context = this;
		MobclickAgent.onEvent(this, "event_brandSale");
		getData();
		initView();
	}

	private void getData() {
		// getExtras() must be non-null. A missing key yields null, which initView handles.
		purchase = (PurchaseResult) getIntent().getExtras().getSerializable(
				"purchase");
		detail = (PurchaseDetailResult) getIntent().getExtras().getSerializable(
				"detail");
		skuResults = (List<ProductSkuResult>) getIntent().getExtras()
				.getSerializable("skulist");
	}

	private String ShareMessage;
	private String SharePicture;
	private ImageView shareImageView;

	/**
	 * 初始化组件
	 */
	private void initView() {
		txt_price = (TextView) findViewById(R.id.txt_price);
		txt_market_price = (TextView) findViewById(R.id.txt_market_price);
		txt_buy_num = (TextView) findViewById(R.id.txt_buy_num);
		txt_last_time = (TextView) findViewById(R.id.txt_last_time);
		txt_num = (TextView) findViewById(R.id.txt_num);

		img_bag = (ImageView) findViewById(R.id.img_bag);
		img_bag.setOnClickListener(this);

		shareImageView = (ImageView) findViewById(R.id.shareImageView);
		shareImageView.setOnClickListener(this);

		btn_quick_order = (Button) findViewById(R.id.btn_quick_order);
		btn_quick_order.setOnClickListener(this);
		btn_add_bag = (Button) findViewById(R.id.btn_add_bag);
		btn_add_bag.setOnClickListener(this);

		layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
		lst_descreption_img = (ListView) findViewById(R.id.lst_descreption_img);

		// skuresult为空
		if (skuResults == null || skuResults.size() < 1) {
			// An empty non-null list lets the size checks and the later addAll work without null
			// checks.
			skuResults = new ArrayList<ProductSkuResult>();
		}
		if (purchase == null || detail == null) {
			// Without both objects, the prices, countdown and images are left unfilled.
			return;
		}
		
		ShareMessage = purchase.product_name;
		SharePicture = detail.getLittle_image();

		txt_price.setText("￥" + purchase.jalsalia_price);
		txt_market_price.setText("￥" + purchase.market_price);
		// Sold count is loaded by a posted task that writes into txt_buy_num.
		SubHandler.newInstance().post(
				new PurchaseUpdateSaledThread(purchase.product_id,
						txt_buy_num));
		long log_end_time = 0;
		try {
			log_end_time = DateHelper.getTimeInMillis(detail.getSell_time_to());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Remaining time is the sale end minus the current time shifted by SERVIER_TIME. For
		// example, an end of 100000 ms, now at 40000 and an offset of 10000 give 50000 ms, counted
		// down in 1000 ms ticks.
		long time = System.currentTimeMillis() + BaseApplication.SERVIER_TIME;
		new TimeCount(log_end_time - time, 1000L, txt_last_time).start();

		String[] descript_img = detail.getDescript_image();
		MyLog.error(getClass(), "UrlSIZE:"
				+ (descript_img == null ? 0 : descript_img.length));
		// When there are no images, the list gets no adapter.
		if (descript_img != null && descript_img.length > 0) {
			int len = descript_img.length;
			ArrayList<String> urls = new ArrayList<String>();
			for (int i = 0; i < len; i++) {
				urls.add(descript_img[i]);
			}

			imgAdapter = new PurchaseBigImgAdapter(this, urls);
			lst_descreption_img.setAdapter(imgAdapter);
		}
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		// Stays null when a limit blocks the add, so onProcessData falls through to the flag
		// messages.
		Object object = null;
		switch (action) {
		// 得到详细商品类表
		case 9999999:
			object = new BagService().getSku(purchase.product_id);
			break;
		// 添加到购物车
		case 90879087:
			// Reads the current bag first so both limits can be checked before adding.
			List<CartResult> list_add = new BagService()
					.getCart(usertoken);
			if (list_add != null && list_add.size() > 0) {
				boolean inCart = false;
				for (CartResult sku : list_add) {
					MyLog.debug(getClass(), sku.getSku_id());
					// The numeric SKU id is turned into a string with + "" to compare it with the
					// bag's ids.
					if (sku.getSku_id().equals(
							select_skuResult.getSku_id() + "")) {
						inCart = true;
						// For example, 7 already in the bag plus product_num 4 gives 11, which is
						// over 10, so isMoreNum is set and the scan stops.
						if (Integer.valueOf(sku.getNum()).intValue()
								+ product_num > 10) {
							isMoreNum = true;
							break;
						}
					}
				}

				MyLog.debug(getClass(), select_skuResult.getSku_id() + "");
				if (!isMoreNum) {
					// Ten distinct bag entries is the limit, and it is only checked when the
					// per-SKU cap passed. A bag already holding this SKU does not grow by an entry.
					if (!inCart && list_add.size() >= 10) {
						isMoreProduct = true;
					}

					if (!isMoreProduct) {
						// 没有超过10种产品并且没有超过同款不能超过十件
						object = new BagService().addCart(usertoken,
								select_skuResult, product_num);
					}
				}
			} else {
				// An empty or null bag skips both limit checks.
				object = new BagService().addCart(usertoken, select_skuResult,
						product_num);
			}
			break;
		default:
			break;
		}
		return object;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) {
		// 获取操作，取得数据，并将数据放入集合，在listview中更新
		SimpleProgressDialog.dismiss();
		switch (action) {
		case 9999999:
			if (data != null) {
				MyLog.debug(getClass(), "i am in load size ");
				// The list was empty when the fetch was sent, so after addAll it holds only the
				// fetched SKUs.
				skuResults.addAll((List<ProductSkuResult>) data);
				if (skuResults.isEmpty()) {
					break;
				}

				// The popup is built once and reused until addSuceed drops it.
				if (mPopupWindow == null) {
					MyLog.debug(getClass(), "i am load popwindow");
					initPopwindow();
				}
				initSize();
				mPopupWindow.showAtLocation(skuSlectView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
			}
			break;
		case 90879087:
			if (data != null) {
				@SuppressWarnings("unchecked")
				List<CartResult> results = (List<CartResult>) data;
				// Non-null data is the bag list returned by addCart.
				addSuceed(results);
			} else {
				// With null data, the flag left by onConnection tells which limit applied. It is
				// reset so the next attempt starts clear.
				if (isMoreNum) {
					Toast.makeText(context, "同一款商品最多可购10件！",
							2000).show();
					isMoreNum = false;
				} else if (isMoreProduct) {
					Toast.makeText(context, "购物袋内最多可放10种不同产品！",
							2000).show();
					isMoreProduct = false;
				} else {
					Toast.makeText(context, "添加商品失败", 2000)
							.show();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onException(int action, Exception exception, Object... params) {
		SimpleProgressDialog.dismiss();
		// Failures of both actions end the same way.
		ToastManager.show(this, "网络不稳定，请稍候再试！");
	}

	/**
	 * 添加购物袋操作，友盟记录量
	 */
	public void umeng() {
		MobclickAgent.onEvent(this, "event_addBag");
		MobclickAgent.onEvent(this, "event_addBag_3", "唯品团");
	}

	/**
	 * 添加商品成功后的操作
	 * 
	 * @param results
	 */
	private void addSuceed(List<CartResult> results) {
		// Dropping the SKUs, the selection and the popup makes the next add refetch and rebuild
		// them. results must be non-empty because its first entry's add time is read.
		skuResults.clear();
		select_skuResult = null;
		mPopupWindow = null;
		startCartService(0,
				results.get(0).getAdd_time(),
				BagService.getCartCount(results));
		// Badge shows the bag's item count, or is hidden at zero.
		int cartCount = BagService.getCartCount(results);
		if (cartCount > 0) {
			txt_num.setText(cartCount + "");
			txt_num.setVisibility(View.VISIBLE);
		} else {
			txt_num.setVisibility(View.GONE);
		}

		umeng();
		Toast.makeText(context, "添加商品成功！", 2000).show();
		if (express) {
			express = false;
			MobclickAgent.onEvent(this, "event_mOrder");
			double price = 0;
			// Total is the sum of price times count. For example, 2 × 59.0 plus 1 × 30.0 gives
			// 148.0.
			for (CartResult result : results) {
				price = price + Double.valueOf(result.getJalsalia_price())
						* Integer.valueOf(result.getNum()).intValue();
			}
			Intent intent = new Intent(this, PurchasePaymentActivity.class);
			intent.putExtra("cartPrice", price);
			intent.putExtra("BagList", (Serializable) results);
			showActivity(intent);
		}
	}

	@Override
	protected void onDisplay(String callerName, Activity from, Object... params) {
		/**
		 * 选项菜单初始化
		 */
		setTitleMenuAll();
		// The buy bar shows only if some SKU has stock left. With an empty list, its visibility is
		// left as it was.
		boolean buy = false;
		if (skuResults != null && skuResults.size() > 0) {
			for (ProductSkuResult result : skuResults) {
				if (result.getLeavings() > 0) {
					buy = true;
					break;
				}
			}

			if (buy) {
				layout_bottom.setVisibility(View.VISIBLE);
			} else {
				layout_bottom.setVisibility(View.GONE);
			}
		}

		// Registered each time the screen is displayed. The same receiver instance is reused.
		registerBoradcastReceiver();
		if (BaseApplication.VIPPUCHASE_BAG_COUNT > 0) {
			txt_num.setText(BaseApplication.VIPPUCHASE_BAG_COUNT + "");
			txt_num.setVisibility(View.VISIBLE);
		} else {
			txt_num.setVisibility(View.GONE);
		}
		// Token is read again in addBag just before adding.
		usertoken = PreferencesUtils.getUserToken(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The pending add is retried only once a SKU is selected, and only then is isbuy cleared.
		if (isbuy) {
			if (select_skuResult != null) {
				addBag();
				isbuy = false;
			}
		} else if (isCart) {
			isCart = false;
			Intent intent = new Intent(this, PurchaseCartActivity.class);
			showActivity(intent);
		}
	}

	@Override
	protected void onLeave(String callerName, Activity to, Object... params) {

	}

	private Context context;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.img_bag:
			// Viewing the bag needs a login. Otherwise the user goes to login with "cartB".
			if (PreferencesUtils.isLogin(this)) {
				Intent intentCart = new Intent();
				intentCart.setClass(this.context, PurchaseCartActivity.class);
				showActivity(intentCart);
			} else {
				Toast.makeText(context, "您需要登录", 2000).show();
				intent.setClass(context, LoginActivity.class);
				intent.putExtra("from", "cartB");
				startActivity(intent);
			}
			break;
		case R.id.shareImageView:
			intent.setClass(this, ShareManagerActivity.class);
			intent.putExtra("ShareMessage", ShareMessage);
			intent.putExtra("SharePicture", SharePicture);
			startActivity(intent);
			break;
		case R.id.btn_quick_order:
			// Set before the popup or the fetch so addSuceed later knows to open payment.
			express = true;
			if (skuResults != null && skuResults.size() > 0) {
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
				sync(9999999);
			}
			break;
		case R.id.btn_add_bag:
			// Same path as quick order, but it stays on this screen after adding.
			express = false;
			if (skuResults != null && skuResults.size() > 0) {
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
				sync(9999999);
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver and releases the image adapter.
		uninReceiver();
		if (imgAdapter != null) {
			imgAdapter.onDestroy();
			imgAdapter = null;
		}
	}

	/**
	 * 初始化弹出框
	 */
	private void initPopwindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		skuSlectView = inflater.inflate(R.layout.purchase_sku_select, null);
		mPopupWindow = new PopupWindow(skuSlectView,
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The background drawable, together with the focusable and outside-touchable settings,
		// lets taps outside and the back key close the popup.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
		btn_cancel = (Button) skuSlectView.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
			}

		});
		btn_ok = (Button) skuSlectView.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mPopupWindow.isShowing()) {
					// Taps before any SKU is chosen are ignored. An out-of-stock SKU shows a
					// message instead of adding.
					if (select_skuResult == null) {
						return;
					}
					if (select_skuResult.getLeavings() <= 0) {
						Toast.makeText(
								v.getContext(),
								getResources().getString(
										R.string.product_add_cart_no_product),
								Toast.LENGTH_SHORT).show();
						mPopupWindow.dismiss();
					} else {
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
	 * 初始化尺码和数量
	 */
	private void initSize() {// 初始化选择框的尺码和数量
		// Callers only reach here with a non-empty list. The selection starts at the first SKU and
		// its minimum quantity.
		String[] ss = new String[skuResults.size()];

		for (int i = 0; i < skuResults.size(); i++) {
			ss[i] = skuResults.get(i).getSku_name();
		}
		wheel_chima.setAdapter(new ArrayWheelAdapter<String>(ss));
		wheel_num.setAdapter(new NumericWheelAdapter(skuResults.get(0)
				.getSku_scope_num_min(), skuResults.get(0)
				.getSku_scope_num_max(), "%02d"));
		product_num = skuResults.get(0).getSku_scope_num_min();
		numSelect = 0;
		select_skuResult = skuResults.get(0);
		wheel_chima.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Changing the size swaps in that SKU's quantity range and makes it the selected
				// SKU.
				wheel_num.setAdapter(new NumericWheelAdapter(skuResults.get(
						newValue).getSku_scope_num_min(), skuResults.get(
						newValue).getSku_scope_num_max(), "%02d"));
				numSelect = newValue;
				select_skuResult = skuResults.get(newValue);
			}

		});

		wheel_num.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Wheel positions start at the minimum. For example, a minimum of 2 at position 3
				// gives 5.
				product_num = skuResults.get(numSelect).getSku_scope_num_min()
						+ newValue;

			}

		});
	}

	private void addBag() {
		// Precondition: select_skuResult is non-null.
		if (PreferencesUtils.isLogin(this)) {
			usertoken = PreferencesUtils.getUserToken(this);
			// Stock must cover the quantity. For example, 3 left with product_num 5 shows the
			// no-stock message.
			if (select_skuResult.getLeavings() >= product_num) {
				SimpleProgressDialog.show(this);
				sync(90879087);
			} else {
				Toast toast = Toast.makeText(this,
						R.string.product_add_cart_null_product,
						Toast.LENGTH_SHORT);
				toast.show();
			}
		} else {
			Toast.makeText(context, "您需要登录", 2000).show();
			Intent intent = new Intent();
			intent.setClass(context, LoginActivity.class);
			// The add is dropped here, and onResume can retry it through isbuy.
			intent.putExtra("from", PURCHASE_DESCRIPT_ADD_CART);
			startActivity(intent);
		}
	}

	/**
	 * 注册广播
	 */
	public void registerBoradcastReceiver() {
		// Created once, so repeated displays register the same receiver instance.
		if (receiver == null) {
			receiver = new PurchaseCartReceiver(this);
		}
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(PurchaseCartReceiver.ACTION);
		// 注册广播
		registerReceiver(receiver, myIntentFilter);

	}

	/**
	 * 取消广播
	 */
	private void uninReceiver() {
		// 取消广播
		if (!Utils.isNull(receiver)) {
			unregisterReceiver(receiver);
			// Nulling the receiver makes later calls do nothing.
			receiver = null;
		}
	}

	@Override
	public void timeOver() {
		// When the receiver reports the timer is over, the bag badge is hidden. Ticks are ignored.
		txt_num.setVisibility(View.GONE);
	}

	@Override
	public void timeTick(String time) {

	}
}
