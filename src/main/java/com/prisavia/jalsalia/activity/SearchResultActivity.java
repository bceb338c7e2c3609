/*
 * Shows the products found for a keyword passed in the intent, in a list or a grid that a
 * ViewFlipper switches between, and lets a logged-in user put one chosen size of a product into
 * the cart. onCreate reads the keyword, builds the views and starts the search request, whose
 * products fill productList and displayList and then the list adapter. Adding to the bag is a
 * chain: onAddToBagClick records the product id, the size request loads skuList, onProcessData
 * builds the name and stock arrays and opens the size dialog, and onDialogSelect stores the chosen
 * index. addSelectedSkuToCart then checks stock and starts the cart request, which checks the cart
 * limits before adding and refreshing the count. The request codes handed to async are the same
 * ones onConnection, onProcessData and onException switch on, and fields such as skuList,
 * selectedSkuIndex, the two limit flags and cartCount carry state from onConnection to
 * onProcessData.
 */
package com.prisavia.jalsalia.activity;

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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.common.Config;
import com.jalsalia.sdk.middleware.model.VipProductResult;
import com.jalsalia.sdk.middleware.model.purchase.CartResult;
import com.ralvevo.jalsalia.manage.model.purchase.ProductSkuResult;
import com.ralvevo.jalsalia.manage.notification.TrackingHelper;
import com.ralvevo.jalsalia.manage.receiver.StatusListener;
import com.ralvevo.jalsalia.manage.receiver.StatusReceiver;
import com.ralvevo.jalsalia.manage.service.BagService;
import com.ralvevo.jalsalia.manage.service.SearchService;
import com.ralvevo.jalsalia.manage.service.ProductSkuService;
import com.ralvevo.jalsalia.manage.service.SkuService;
import com.ralvevo.jalsalia.util.CommonUtils;
import com.ralvevo.jalsalia.util.LogUtils;
import com.ralvevo.jalsalia.util.SessionUtils;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.ralvevo.jalsalia.view.ToastManager;
import com.ralvevo.jalsalia.view.adapter.OnAddToBagClickListener;
import com.ralvevo.jalsalia.view.adapter.ProductGridAdapter;
import com.ralvevo.jalsalia.view.adapter.ProductListAdapter;
import com.ralvevo.jalsalia.view.dialog.OnDialogSelectListener;
import com.ralvevo.jalsalia.view.dialog.SkuSelectDialog;
import com.mobclick.android.MobclickAgent;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.activity.purchase.PurchaseCartActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果列表页
 */
public class SearchResultActivity extends BaseActivity implements OnClickListener, OnItemClickListener, StatusListener,
		OnAddToBagClickListener, OnDialogSelectListener {
	
	/**
	 * Static, so one flag is shared by every instance; onResume only clears it back to false.
	 */
	public static boolean needRefresh = false;
	
	/** 按照价格降序来执行此请求的标记 * */
	private final int sortPriceDownCode = 1;
	/** 按照价格升序来执行此请求的标记 * */
	private final int sortPriceTopCode = 2;

	/** 按照折扣降序来执行此请求的标记 * */
	private final int sortAgioDownCode = 3;
	/** 按照折扣升序来执行此请求的标记 * */
	private final int sortAgioTopCode = 4;

	/** 商品搜索请求标记 * */
	private final int requestSearchCode = 584958;

	/** 获取尺码请求标记 * */
	private final int requestSkuListCode = 537899;

	/** 添加到购物车请求标记 * */
	private final int requestAddToCartCode = 3874658;

	/**
	 * Points at this activity itself, set in onCreate; click handlers use it for toasts and
	 * intents.
	 */
	private Context context;

	/** 尺码是否超限制标记 * */
	private boolean reachedSkuLimit;

	/** 购物车内商品是否超过阈值的标记 * */
	private boolean reachedCartLimit;
	/** 商品列表显示模式 **/
	private ViewFlipper viewFlipper;
	private ListView brandListView;
	/**
	 * Unlike the list view, the grid gets its adapter only on the first switch to grid mode.
	 */
	private GridView brandGridView;

	/** 排序列表PPWindow **/
	PopupWindow sortPopup;
	/** 当前显示模式 * */
	private boolean isListMode = true;
	/** 标题 */
	private TextView titleView;
	/** Bag图标 **/
	private ImageView bagView;
	/** 用于显示购物车中商品数目的文本框 **/
	private TextView bagNumView;
	/** 排版选择按钮 **/
	private ImageView typesettingView;
	/** 排序商品按钮 **/
	private LinearLayout sortView;
	/**
	 * Its measured width sets the width of the sort popup in initSortPopup.
	 */
	private LinearLayout haveProductsView;

	/**
	 * Anchor for the sort popup; its height is part of the popup's vertical offset.
	 */
	private LinearLayout titleResultView;

	/** 商品列表适配器 **/
	ProductListAdapter listAdapter;
	/**
	 * Built in initViews but attached to brandGridView only by switchDisplayMode.
	 */
	ProductGridAdapter gridAdapter;

	/** 从服务器获取的商品列表 **/
	private List<VipProductResult> productList;
	// 需要展示的商品集合
	List<VipProductResult> displayList;
	/** 规格标签所需的sku集合 */
	private ArrayList<ProductSkuResult> skuList = new ArrayList<ProductSkuResult>();
	
	/** 规格对话框返回信息标记 * */
	private final int selectSkuCode = 1;
	/** 尺码名称列表 * */
	private String[] skuNameList;
	/** 尺码名称 * */
	private String[] skuNames;
	/** 各尺码的剩余库存 * */
	private int[] skuLeavings;
	/** 在尺码列表里选定的尺码序列 * */
	private int selectedSkuIndex;

	/** 当前产品id **/
	private String selectedProductId;
	/** 当前购物车中的商品数目 **/
	private int cartCount = 0;

	/**
	 * Created once, registered in onDisplay and unregistered in onDestroy.
	 */
	private StatusReceiver statusReceiver;

	/**
	 * Stays null when the intent carries no "keyword" extra.
	 */
	private String keyword;

	/**
	 * readKeyword must run before initViews because the title text uses the keyword, and initViews
	 * must run before the request because onProcessData writes into the adapters and lists it
	 * creates. A null or empty keyword sends no request and shows the empty view straight away.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jalsalia_search_result);		
		context=this;
		// 读取intent中的keyword
		readKeyword();
		// 初始化View
		initViews();
		// 请求服务器数据
		if (keyword != null && !keyword.equals("")) {
			SimpleProgressDialog.show(this);
			async(requestSearchCode);
		} else {
			showEmptyView();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(needRefresh){
			needRefresh = false;
		}
		super.onResume();
		MobclickAgent.onResume(this);

		// Failures in the tracking calls are printed and swallowed so they cannot stop the screen
		// from resuming; the keyword passed may be null.
		try {
			TrackingHelper.configureAppMeasurement(this);
			TrackingHelper.trackSerch(keyword);
			TrackingHelper.startActivity(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

		// Tracking is stopped here to pair with the start in onResume, with the same
		// swallow-and-print handling.
		try {
			TrackingHelper.stopActivity(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 从intent中提取 keyword **/
	private void readKeyword() {
		Intent in = getIntent();
		// Without the extra the field keeps its earlier value, which is null on a fresh activity.
		if (in.getStringExtra("keyword") != null)
			keyword = in.getStringExtra("keyword");
	}

	/** 初始化各种View **/
	private void initViews() {
		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setText("搜索 " + keyword + " 结果");

		bagView = (ImageView)findViewById(R.id.img_bag);
		bagView.setOnClickListener(this);
		
		bagNumView = (TextView) findViewById(R.id.txt_num);
		// The badge shows BaseApplication.pendingRequests when it is above zero and is hidden
		// otherwise; onDisplay repeats the same check.
		if (BaseApplication.pendingRequests > 0) {
			bagNumView.setVisibility(View.VISIBLE);
			bagNumView.setText(BaseApplication.pendingRequests + "");
		} else {
			bagNumView.setVisibility(View.GONE);
		}
		
		typesettingView = (ImageView)findViewById(R.id.club_products_typesetting);
		typesettingView.setOnClickListener(this);
		
		sortView = (LinearLayout)findViewById(R.id.club_products_sort);
		sortView.setOnClickListener(this);
		
		haveProductsView = (LinearLayout)findViewById(R.id.club_products_haveproduts);
		haveProductsView.setOnClickListener(this);
		
		brandGridView = (GridView) findViewById(R.id.brand_gridview);
		brandGridView.setOnItemClickListener(this);
		brandListView = (ListView) findViewById(R.id.brand_listview);
		brandListView.setOnItemClickListener(this);
		titleResultView = (LinearLayout) findViewById(R.id.products_title_result);

		// The activity is passed as the OnAddToBagClickListener, so the bag button in each row
		// ends up in onAddToBagClick.
		listAdapter = new ProductListAdapter(this, R.layout.jalsalia_products_listview_item, this);
		viewFlipper = (ViewFlipper) findViewById(R.id.MyViewflipper);
		productList = new ArrayList<VipProductResult>();
		displayList = new ArrayList<VipProductResult>();
		gridAdapter = new ProductGridAdapter(this);
		brandListView.setAdapter(listAdapter);
		// Starts on child index 1, the state isListMode = true stands for; switchDisplayMode moves
		// away with showNext and back with showPrevious.
		viewFlipper.setDisplayedChild(1);
	}

	@Override
	public Object onConnection(int what, Object... param) throws Exception {
		// The search case returns the service's product list, while the size case fills fields and
		// returns null, so onProcessData reads skuList rather than the result for that code.
		switch (what) {
		case requestSearchCode:

			return new SearchService().searchKeyword(keyword);

		case requestSkuListCode:
			loadSkuList();
			break;

		case requestAddToCartCode:
			// Both flags are reset on every attempt so a refusal from an earlier attempt does not
			// pick the wrong message in onProcessData.
			reachedSkuLimit = false;
			reachedCartLimit = false;
			// The session token passed by addSelectedSkuToCart as the only parameter.
			String token = param[0].toString();
			BagService cartService = new BagService();
			int selectedSkuId = skuList.get(selectedSkuIndex).getSku_id();
			List<CartResult> temp = cartService.getCart(token);
			// An empty bag comes back as null (the service's validateMessage refuses "[]").
			int temprelt = temp == null ? 0 : temp.size();
			LogUtils.debug(this.getClass(), "购物袋里有商品++++++++++++++++++++++++++++++" + temprelt);
			if ((temp != null) && (temprelt > 0)) {
				// 购物车内商品总数达到10件时不再添加
				if (temprelt >= 10) {
					reachedCartLimit = true;
					return null;
				}

				// Looks for the entry with the same product and size; with a current count of 1
				// the check is 1 + 1 > 2, false, so the add goes ahead, while a count of 2 gives 3
				// > 2 and refuses it.
				for (int i = 0; i < temprelt; i++) {
					if (String.valueOf(temp.get(i).getProduct_id()).equals(selectedProductId)
							&& Integer.valueOf(temp.get(i).getSku_id()) == selectedSkuId) {
						int cartSkuNum = Integer.valueOf(temp.get(i).getNum());
						int currentNum = 1;
						if (cartSkuNum + currentNum > 2) {
							reachedSkuLimit = true;
							return null;
						}
					}
					if (reachedSkuLimit) {
						// 如果中间该Sku数量超过限制，直接退出该循环
						break;
					}
				}
			}
			// The count badge is refreshed only when the add returned something; a null result
			// leaves cartCount as it was.
			Object result = addToCart(token);
			if (result != null) {
				cartCount = getCartCount(token);
			}
			return result;
		}
		return null;
	}

	@Override
	public void onProcessData(int what, Object result, Object... param) {
		// The progress dialog is closed first, whatever the request code.
		SimpleProgressDialog.dismiss();
		switch (what) {
		case requestSearchCode:
			List<VipProductResult> products = (List<VipProductResult>) result;
			if (products != null && products.size() > 0) {
				// productList is emptied and refilled with the new results, while displayList
				// receives them by append.
				if (productList.size() > 0) {
					// 移除旧的数据
					productList.clear();
				}
				productList.addAll(products);
				displayList.addAll(products);
				// The grid adapter is later given this same displayList object in
				// switchDisplayMode.
				listAdapter.setData((ArrayList<VipProductResult>) displayList);
			} else {
				ToastUtils.show(this, "您搜索的关键字 " + keyword + " 无结果");
				showEmptyView();
			}
			break;

		case requestSkuListCode:
			// Builds parallel arrays where index i of skuNameList and skuLeavings describes
			// skuList.get(i); with three sizes both arrays get length 3 and index 0 is
			// preselected.
			if (!CommonUtils.isNull(skuList) && !skuList.isEmpty()) {

				String[] firstSkuArr = { "1", "2" };
				int skuListSize = skuList.size();
				skuNameList = new String[skuListSize];
				skuLeavings = new int[skuListSize];

				for (int i = 0; i < skuListSize; i++) {
					ProductSkuResult psr = skuList.get(i);
					skuNameList[i] = psr.getSku_name();
					skuLeavings[i] = psr.getLeavings();
				}
				selectedSkuIndex = 0;
			}
			showSkuDialog();
			break;

		case requestAddToCartCode:
			// A non-null result is a successful add; for null, the size limit message wins over
			// the cart limit message, and with neither flag set a generic failure is shown.
			if (result != null) {
				showAddToCartSuccess((ArrayList<CartResult>) result);
			} else {
				if (reachedSkuLimit) {
					ToastManager.show(this, false, "此尺码商品最多可购两件");
				} else if (reachedCartLimit) {
					ToastManager.show(this, false, "购物车内商品数不能超过上限10件");
				} else {
					ToastManager.show(this, false, "添加商品失败");
				}
			}
			break;
		}
	}

	@Override
	public void onException(int what, Exception e, Object... param) {
		// Same dismissal as onProcessData; a failed search is treated like an empty one.
		SimpleProgressDialog.dismiss();
		switch (what) {
		case requestSearchCode:
			ToastManager.show(this, false, "您搜索的关键字 " + keyword + " 无结果");
			showEmptyView();
			break;
		case requestSkuListCode:
			ToastManager.show(this, false, "获取尺码失败");
			break;
		case requestAddToCartCode:
			ToastManager.show(this, false, "添加商品失败");
		}
	}

	/**
	 * 显示添加到商品到购物袋成功
	 */
	public void showAddToCartSuccess(ArrayList<CartResult> cartResults) {
		// The badge uses cartCount, set in onConnection after the add, not the cart list passed
		// in.
		ToastManager.show(this, true, R.string.label_addBag_suceed);
		bagNumView.setText(cartCount + "");
		bagNumView.setVisibility(View.VISIBLE);
	}

	/** 把商品添加到购物车 **/
	private Object addToCart(String token) throws Exception {
		// Always adds a quantity of one of the size at selectedSkuIndex.
		BagService cartService = new BagService();
		int selectedSkuId = skuList.get(selectedSkuIndex).getSku_id();
		Integer currentNum = 1;
		return cartService.addVipCart(token, selectedSkuId, currentNum);
	}

	@Override
	protected void onDisplay(String tag, Activity self, Object... params) {
		// Refreshes the badge from the shared pending count and registers the status receiver each
		// time the screen is displayed.
		if (BaseApplication.pendingRequests > 0) {
			bagNumView.setVisibility(View.VISIBLE);
			bagNumView.setText(BaseApplication.pendingRequests + "");
		} else {
			bagNumView.setVisibility(View.GONE);
		}

		registerStatusReceiver();
	}

	@Override
	protected void onDestroy() {
		// Releases both adapters before the receiver is unregistered.
		super.onDestroy();
		if (gridAdapter != null) {
			gridAdapter.release();
		}
		if (listAdapter != null) {
			listAdapter.release();
		}
		this.unregisterStatusReceiver();
	}

	@Override
	protected void onLeave(String tag, Activity self, Object... params) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_bag:
			// Without a session the user is sent to LoginActivity, tagged with "from" =
			// "cartSearch"; with one the cart screen opens.
			if(!SessionUtils.isLoggedIn(this)){
				Toast.makeText(context, "您需要登录", 2000).show();

				Intent intent = new Intent();
				intent.setClass(context, LoginActivity.class);
				intent.putExtra("from", "cartSearch");
				startActivity(intent);
			} else {
				Intent intentCart = new Intent();
				intentCart.setClass(context, PurchaseCartActivity.class);
				showActivity(intentCart);
			}
			break;
		case R.id.club_products_sort:
			// The popup is built on the first tap rather than in initViews, so
			// haveProductsView.getWidth() is read after layout has measured it.
			if (sortPopup == null) {
				initSortPopup();
			}

			if (sortPopup.isShowing()) {
				sortPopup.dismiss();
			} else {
				// The vertical offset stacks the result title's height on the top bar height, e.g.
				// 48 + 50 places the popup 98 pixels from the top.
				sortPopup.showAtLocation(titleResultView, Gravity.LEFT | Gravity.TOP, 0,
						titleResultView.getHeight() + Config.topBarHeight);
			}
			break;
		case R.id.club_products_typesetting:
			switchDisplayMode();
			break;
		default:
			break;
		}
	}

	/**
	 * 排版切换动画
	 */
	private void switchDisplayMode() {
		// The flag flips first, so the branch below describes the mode being entered.
		isListMode = !isListMode;
		if (isListMode) {
			typesettingView.setImageResource(R.drawable.select_2);
			viewFlipper.setInAnimation(this, R.anim.push_left_in);
			viewFlipper.setOutAnimation(this, R.anim.push_left_out);
			viewFlipper.showPrevious();
		} else {
			// The grid adapter is attached and filled only once, on the first entry into grid
			// mode.
			if (brandGridView.getAdapter() == null) {
				brandGridView.setAdapter(gridAdapter);
				gridAdapter.setData((ArrayList<VipProductResult>) displayList);
			}
			typesettingView.setImageResource(R.drawable.select_1);
			viewFlipper.setInAnimation(this, R.anim.push_right_in);
			viewFlipper.setOutAnimation(this, R.anim.push_right_out);
			viewFlipper.showNext();
		}
	}

	/** 跳转到商品详情页 * */
	@Override
	public void onItemClick(AdapterView<?> viewId, View v, int position, long arg3) {
		// The position indexes displayList, and the product id string must be numeric for
		// Integer.valueOf.
		int product_id = Integer.valueOf(displayList.get(position).getProduct_id());

		Intent intent = new Intent(this, ProductDetailActivity.class);
		intent.putExtra("productId", product_id);
		showActivity(intent);
	}

	/**
	 * 列表项中加入购物袋按钮的点击事件，先获取该商品的尺码
	 */
	@Override
	public void onAddToBagClick(int position) {
		// The product id is taken from listAdapter, so the position is read against the list
		// adapter's data.
		if (listAdapter != null) {
			if (SessionUtils.isLoggedIn(this)) {
				// 记住当前产品Id，因为在Dialog里会用到并且要在请求服务器之前完成。
				selectedProductId = listAdapter.getProduct(position).getProduct_id();
				SimpleProgressDialog.show(this);
				async(requestSkuListCode);
			} else {
				Toast.makeText(context, "您需要登录", 2000).show();

				Intent intent = new Intent();
				intent.setClass(context, LoginActivity.class);
				this.startActivity(intent);
			}
		}
	}

	public void registerStatusReceiver() {
		// One receiver instance is reused, built with this activity as its listener and filtered
		// on StatusReceiver.ACTION.
		if (statusReceiver == null) {
			statusReceiver = new StatusReceiver(this);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(StatusReceiver.ACTION);
		this.registerReceiver(statusReceiver, filter);
	}

	private void unregisterStatusReceiver() {
		// Unregisters only when a receiver was created, which onDisplay does.
		if (!CommonUtils.isNull(statusReceiver)) {
			this.unregisterReceiver(statusReceiver);
		}
	}

	/**
	 * 设置排序Pop显示样式
	 */
	private void initSortPopup() {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.club_products_sort_popwindow, null);
		// 向下按钮
		LinearLayout priceDown = (LinearLayout) layout.findViewById(R.id.price_down);
		// 向上按钮
		LinearLayout priceTop = (LinearLayout) layout.findViewById(R.id.price_top);
		// 向下按钮
		LinearLayout agioDown = (LinearLayout) layout.findViewById(R.id.agio_down);
		// 向上按钮
		LinearLayout agioTop = (LinearLayout) layout.findViewById(R.id.agio_top);
		
		priceDown.setOnClickListener(sortItemClickListener);
		priceTop.setOnClickListener(sortItemClickListener);
		agioDown.setOnClickListener(sortItemClickListener);
		agioTop.setOnClickListener(sortItemClickListener);
		
		// 初始化Pop大小
		sortPopup = new PopupWindow(layout, BaseApplication.screenWidth
				- (int) (1.5 * haveProductsView.getWidth()), LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that, together with setOutsideTouchable, a touch outside
		// the popup dismisses it.
		sortPopup.setBackgroundDrawable(new BitmapDrawable());
		sortPopup.setFocusable(true);
		sortPopup.setTouchable(true);
		sortPopup.setOutsideTouchable(true);
		sortPopup.update();
	}
	
	/**排序弹出框内容点击事件**/
	private OnClickListener sortItemClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View sender) {
			// Each sort option only closes the popup; the product order is left as it is.
			sortPopup.dismiss();
		}
	};

	private void loadSkuList() throws Exception {
		// 获取尺码的服务异常交给onException处理: any exception propagates out of doTask, so the task
		// fails and the size dialog does not open with the previous product's sizes.
		// selectedProductId must be numeric, otherwise Integer.valueOf throws NumberFormatException.
		skuList = new ProductSkuService().getSku(Integer.valueOf(selectedProductId));
		// skuNames is filled here, while the dialog is fed skuNameList built later in
		// onProcessData.
		int size = skuList.size();
		skuNames = new String[size];
		for (int i = 0; i < size; i++) {
			skuNames[i] = skuList.get(i).getSku_name();
		}
	}

	private void showSkuDialog() {
		// The dialog reports the chosen index back through onDialogSelect, tagged with
		// selectSkuCode.
		SkuSelectDialog dialog = new SkuSelectDialog(this);
		dialog.setLeavings(skuLeavings);
		dialog.setSkuNames(skuNameList);
		dialog.setSelectedIndex(selectedSkuIndex);
		dialog.setOnSelectListener(selectSkuCode, this);
		dialog.show();
	}

	@Override
	public void onDialogSelect(int returnCode, int resultIndex) {
		switch (returnCode) {
		case selectSkuCode:// sku选择完毕
			// The index is stored before the add starts because onConnection and addToCart read
			// selectedSkuIndex.
			selectedSkuIndex = resultIndex;
			if (!CommonUtils.isNull(skuList) && !skuList.isEmpty()) {
				addSelectedSkuToCart();
			}
			break;
		}
	}

	/**
	 * 用户选择产品尺码后点击加入购物车按钮
	 */
	private void addSelectedSkuToCart() {
		if (SessionUtils.isLoggedIn(this)) {
			// Stock minus one must not go negative, so at least one item must remain: 0 left gives
			// -1 and the out-of-stock toast.
			int leavings = skuList.get(selectedSkuIndex).getLeavings();
			int selectLeavings = leavings - 1;
			if (selectLeavings >= 0) {
				// The session token becomes param[0] of the cart request in onConnection.
				String token = SessionUtils.getSessionValue(this, "session_user_token");
				SimpleProgressDialog.show(this);
				async(requestAddToCartCode, token);
			} else {
				ToastManager.show(this, false, R.string.product_add_cart_null_product);
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			this.startActivity(intent);
		}
	}

	private int getCartCount(String token) {
		// A failed lookup keeps the last known count. Errors are logged here rather than thrown to the caller.
		int temp = cartCount;
		try {
			BagService cartService = new BagService();
			int count = cartService.getCartNum(token);
			temp = count;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return temp;

	}

	@Override
	public void onStatusChanged(String tag) {
		
	}
	
	/**
	 * 隐藏购物袋中的商品数目
	 */
	@Override
	public void onCartCleared() {
		// Hides the badge when the cart is reported empty; onStatusChanged above does nothing.
		bagNumView.setVisibility(View.GONE);
	}



}
