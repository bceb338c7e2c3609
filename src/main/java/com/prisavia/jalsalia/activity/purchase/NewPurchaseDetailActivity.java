/*
 * Shows one limited-time sale product and lets the user favourite it, share it, pick a SKU and
 * quantity, and add it to the cart. Work runs by numeric task code: onConnection makes the
 * blocking service calls, and onProcessData and onException switch on the same codes to update the
 * views. The detail task fills prices, name, image, description and countdown, and copies these
 * values back into purchaseResult. Its result then starts the favourite check and the SKU load.
 * The add-to-cart flow goes from the SKU popup through addToCart and, for guests, a temporary
 * token, into the cart-limit task, then onCartAdded and the fly-to-bag animation. selectedSku,
 * selectedNum and userToken are set on the UI side and read by the cart tasks, so they must be set
 * before those tasks are started.
 */
package com.prisavia.jalsalia.activity.purchase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvevo.jalsalia.common.AppInitializer2;
import com.ralvevo.jalsalia.common.BaseApplication;
import com.ralvevo.jalsalia.manage.receiver.PurchaseCartReceiver;
import com.ralvevo.jalsalia.manage.favor.FavorPurchaseService;
import com.jalsalia.sdk.middleware.model.BaseResult;
import com.ralvevo.jalsalia.manage.model.MultiSupplierCart;
import com.ralvevo.jalsalia.manage.model.NewCartResult;
import com.ralvevo.jalsalia.manage.model.TempTokenResult;
import com.jalsalia.sdk.middleware.model.purchase.CartResult;
import com.ralvevo.jalsalia.manage.model.purchase.ProductSkuResult;
import com.ralvevo.jalsalia.manage.model.purchase.PurchaseDetailResult;
import com.ralvevo.jalsalia.manage.model.purchase.PurchaseResult;
import com.jalsalia.sdk.middleware.model.ShoppingCartExtResult;
import com.ralvevo.jalsalia.manage.service.CartLogicService;
import com.ralvevo.jalsalia.manage.service.BagService;
import com.ralvevo.jalsalia.manage.service.PurchaseService;
import com.ralvevo.jalsalia.manage.service.SocialService;
import com.ralvevo.jalsalia.manage.service.UserService;
import com.ralvevo.jalsalia.util.CommonUtils;
import com.ralvevo.jalsalia.util.CountDownListener;
import com.ralvevo.jalsalia.util.LogUtils;
import com.prisavia.jalsalia.util.Utils;
import com.ralvevo.jalsalia.util.LoadBuyNumTask;
import com.ralvevo.jalsalia.util.SessionUtils;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.SubHandler;
import com.ralvevo.jalsalia.util.TimeCounter;
import com.ralvevo.jalsalia.util.DateHelper;
import com.ralvevo.jalsalia.util.TimeUtils;
import com.ralvevo.jalsalia.util.log.CpEvent;
import com.ralvevo.jalsalia.view.CartAnimationlistener;
import com.prisavia.jalsalia.view.MyGridView;
import com.prisavia.jalsalia.view.DetailWebView;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.ralvevo.jalsalia.view.PurchaseDetailLayout;
import com.prisavia.jalsalia.view.ToastUtils;
import com.ralvevo.jalsalia.view.ToastManager;
import com.prisavia.jalsalia.purchasenew.widget.VipScrollView;
import com.ralvevo.jalsalia.view.VipScrollViewGroup;
import com.ralvevo.jalsalia.view.adapter.ArrayGridViewAdapter;
import com.ralvevo.jalsalia.view.widget.TimeCountView;
import com.androidquery.AQuery;
import com.mobclick.android.MobclickAgent;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.LoginActivity;
import com.prisavia.jalsalia.activity.RegisterActivity;
import com.prisavia.jalsalia.activity.ShareManagerActivity;
import com.prisavia.jalsalia.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 限时购商品详情
 */
public class NewPurchaseDetailActivity extends BaseActivity implements
		View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, PurchaseCartReceiver.IPurchaseCartTime,
		CountDownListener, CartAnimationlistener

{
	public static boolean isDetailShown = false;
	public static boolean isPurchasing = false;

	/**
	 * Static, so its value is shared by every instance of this screen; onAddToCartClicked sets it
	 * false and onBuyNowClicked sets it true.
	 */
	private static boolean isBuyNowAction = false;
	/** 最近一次分享的商品ID */
	public static String lastSharedProductId = "";
	/**
	 * Taken from the "purchase" intent extra and null if that extra is absent; a loaded detail
	 * overwrites its price, market price, name, end time and image, so favourites and share text
	 * use the newest values.
	 */
	private PurchaseResult purchaseResult;
	private TextView priceText;
	private TextView marketPriceText;
	private TextView downTimeText;
	private TextView webPriceText;
	private TextView webMarketPriceText;
	private Button webAddBagButton;
	private ImageView productImg;
	private VipScrollViewGroup contentLayout;
	private Button btnOk;
	private View notContentLayout;
	private TextView infoText;
	private TextView buyNumText;
	private TextView bagNumText;
	private TextView descriptText;
	private TextView animationText;
	private ImageView backImg;
	private ImageView favorImg;
	private ImageView shareImg;
	private View bagImg;
	private View bagLayout;
	private Button addBagButton;
	private DetailWebView webView;
	private VipScrollView scrollView;
	private TimeCountView timeCountView;
	private PurchaseDetailResult purchaseDetail;
	private String littleImageUrl;
	private String productName;
	private String shareShortUrl;
	Animation scaleSmallAnim;
	Animation scaleBigAnim;
	int[] location = new int[2];

	/**
	 * Last cart list returned by task 90879011.
	 */
	private List<CartResult> cartResults; // 购物车结果
	View rootView;
	/**
	 * The same list instance is handed to skuAdapter, so SKU results are cleared and refilled in
	 * place rather than replaced, keeping the grid bound to current data.
	 */
	List<ProductSkuResult> skuList; // sku列表
	Context context;
	private View saleOutImg;

	/* 默认购买一件 */
	int selectedNum = 1;

	/* 收藏按钮状态 */
	private boolean isFavored;

	/* 是否游客模式 */
	private boolean isTempUser = false;

	/* 判断是否正在获取商品详情数据 */
	private boolean isLoadingDetail = false;

	// sku弹窗
	private PopupWindow skuPopup;
	/**
	 * Built once by bindSkuPopupViews and kept for the popup's lifetime.
	 */
	SkuPopupHolder skuHolder;
	private MyGridView skuGridView;

	/** 用户Token */
	String userToken;

	/** 上一次选择的sku */
	ProductSkuResult selectedSku;

	/** 商品的尺码列表 */
	private ArrayGridViewAdapter skuAdapter;

	/**
	 * Created lazily by registerCartReceiver and unregistered in onDestroy.
	 */
	private PurchaseCartReceiver cartReceiver;
	/**
	 * Set just before the cart animation starts and cleared when it finishes; onDestroy reads it.
	 */
	private boolean cartChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(this).inflate(
				R.layout.new_purchase_detail, null);
		setContentView(rootView);
		View parent = (View) rootView.getParent();
		parent.setBackgroundColor(Color.BLACK);
		// The cast assumes the "purchase" extra holds a PurchaseResult.
		if (getIntent().getExtras().getSerializable("purchase") != null) {
			purchaseResult = (PurchaseResult) getIntent().getExtras()
					.getSerializable("purchase");
		}
		context = this;
		initViews();
		// Sets the badge from BaseApplication.cartCount before any cart task has run.
		refreshCartBadge();
	}

	private PurchaseDetailLayout parentLayout;

	/**
	 * Binds views, shows the price data already carried by purchaseResult so the screen has
	 * content before the detail task returns, and configures the web view, layout listener and
	 * popup animations.
	 */
	private void initViews() {
		saleOutImg = findViewById(R.id.sale_out_img);
		parentLayout = (PurchaseDetailLayout) findViewById(R.id.parent_layout);
		animationText = (TextView) findViewById(R.id.iv_animation);
		bagImg = findViewById(R.id.bag_img);
		bagLayout = findViewById(R.id.bag_layout);
		bagLayout.setOnClickListener(this);
		downTimeText = (TextView) findViewById(R.id.dwon_time);
		bagNumText = (TextView) findViewById(R.id.bag_Num);
		notContentLayout = findViewById(R.id.not_content_layout);
		contentLayout = (VipScrollViewGroup) findViewById(R.id.content_layout);
		btnOk = (Button) findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(this);
		priceText = (TextView) findViewById(R.id.txt_price);
		marketPriceText = (TextView) findViewById(R.id.txt_market_price);
		// These two price views are a second copy inside contentLayout and always receive the same
		// text as priceText and marketPriceText.
		webPriceText = (TextView) contentLayout.findViewById(R.id.web_view_txt_price);
		webMarketPriceText = (TextView) contentLayout.findViewById(R.id.web_view_txt_market_price);
		webAddBagButton = (Button) findViewById(R.id.web_view_title_btn_add_bag);
		webAddBagButton.setOnClickListener(this);
		buyNumText = (TextView) findViewById(R.id.txt_buy_num);
		productImg = (ImageView) findViewById(R.id.img_product);
		shareImg = (ImageView) findViewById(R.id.img_share);
		shareImg.setOnClickListener(this);
		infoText = (TextView) findViewById(R.id.txt_info);
		descriptText = (TextView) findViewById(R.id.txt_descript_detail);
		timeCountView = (TimeCountView) findViewById(R.id.txt_last_time);
		addBagButton = (Button) findViewById(R.id.title_btn_add_bag);
		addBagButton.setOnClickListener(this);
		if (purchaseResult != null) {
			// The "价格：" label is three characters long, and buildPriceSpan depends on that to
			// style the label apart from the amount.
			String price = "价格：￥" + purchaseResult.jalsalia_price;
			SpannableString strValue = buildPriceSpan(price);
			priceText.setText(strValue);
			webPriceText.setText(strValue);
			marketPriceText.setText("￥" + purchaseResult.market_price);
			// Paint.setFlags replaces every paint flag with strike-through alone, rather than
			// adding it to the existing flags.
			marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			webMarketPriceText.setText("￥" + purchaseResult.market_price);
			webMarketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			// The buy count is sell_num divided by jalsalia_price with integer division, e.g. 1000
			// / 50 shows "20". If the price is empty, fails to parse or is zero, the count is
			// fetched in the background through LoadBuyNumTask instead.
			try {
				if (purchaseResult.jalsalia_price == null
						|| purchaseResult.jalsalia_price.equals("")) {
					new LoadBuyNumTask(buyNumText, purchaseResult.product_id).startTask();
				} else {
					buyNumText.setText(Integer.parseInt(purchaseResult
							.getSell_num())
							/ Integer.parseInt(purchaseResult.jalsalia_price)
							+ "");
				}
			} catch (Exception e) {
				new LoadBuyNumTask(buyNumText, purchaseResult.product_id).startTask();
			}

			infoText.setText(purchaseResult.title_small);
			productName = purchaseResult.product_name;
		}
		// scrollView is contentLayout's first screen and webView its next screen; addToCart and
		// onGlobalLayout both read scrollView's position.
		scrollView = contentLayout.getPerScreenView();
		skuList = new ArrayList<ProductSkuResult>();
		RelativeLayout imgLayout = (RelativeLayout) findViewById(R.id.img_layout);
		// Keeps the image area in a 618:418 width-to-height ratio at full screen width.
		adjustImageHeight(imgLayout);
		backImg = (ImageView) findViewById(R.id.iv_back);
		backImg.setOnClickListener(this);
		favorImg = (ImageView) findViewById(R.id.img_favor);
		favorImg.setOnClickListener(this);
		webView = contentLayout.getNextScreenView();
		webView.initTopBar(getResources().getDimensionPixelSize(
				R.dimen.detail_top_bar_height), 6);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(true);
		// setInitialScale takes a percentage, so a 720-pixel-wide screen starts the page at 120
		// percent.
		webView.setInitialScale(BaseApplication.screenWidth / 6);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// onGlobalLayout runs on every layout pass of parentLayout and repositions the top
		// add-to-bag bar.
		parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
		scaleSmallAnim = AnimationUtils.loadAnimation(this, R.anim.scalesmall);
		scaleBigAnim = AnimationUtils.loadAnimation(this, R.anim.scalebig);
		// fillAfter keeps the root view in its scaled state after an animation ends, so it stays
		// shrunk while the SKU popup is open until scaleBigAnim restores it.
		scaleSmallAnim.setFillAfter(true);
		scaleBigAnim.setFillAfter(true);
	}

	/**
	 * Styles the first three characters grey at 15dp and the rest red at 21dp; for "价格：￥99"
	 * (length 6), range 0–3 is grey and 3–6, the "￥99", is red. The input must be at least three
	 * characters long, or setSpan throws IndexOutOfBoundsException.
	 */
	private SpannableString buildPriceSpan(String price){
		String strValue = price;
		SpannableString strSpan = new SpannableString(strValue);
		strSpan.setSpan(new AbsoluteSizeSpan(15, true), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		strSpan.setSpan(new AbsoluteSizeSpan(21, true), 3, strValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		strSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#808080")), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		strSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 3,  strValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return strSpan;
	}
	
	private void adjustImageHeight(RelativeLayout view) {
		ViewGroup.LayoutParams detailImgLayoutParams = view.getLayoutParams();
		// Integer arithmetic: a 720-pixel-wide screen gives 720 * 418 / 618 = 486 pixels high.
		detailImgLayoutParams.height = BaseApplication.screenWidth * 418 / 618;
		detailImgLayoutParams.width = BaseApplication.screenWidth;
		view.setLayoutParams(detailImgLayoutParams);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppInitializer2.onActivityStart(this);
	}

	/** 请求网络数据 */
	@Override
	public Object onConnection(int taskCode, Object... params)
			throws Exception {
		// Runs the blocking service call for one task code and returns its result; onProcessData
		// and onException switch on the same codes, and an unknown code returns null.
		Object object = null;

		switch (taskCode) {
		// 获取商品库存
		case 9999999:
			// Loads the SKU (size and stock) list for this product.
			object = new BagService().getSku(purchaseResult.product_id);
			break;

		/** 下单时，查看购物车是否存在相同商品 */
		case 90879087: {

			// Checks the selected SKU against the current cart before adding it; numCount starts
			// at the quantity being added and grows to the cart total for this SKU.
			List<CartResult> results = new BagService().getCart(userToken);
			int numCount = selectedNum;
			if (results == null || results.size() <= 0) {
				// For an empty cart, the remaining allowance is min(10, stock) minus this
				// quantity: stock 4 and quantity 1 leave 3.
				int maxNum = Math.min(10, selectedSku.getLeavings());
				selectedSku.setSku_scope_num_max(maxNum - numCount);
				object = fetchCartResult();
			}

			else {
				boolean isOverSize = false;
				boolean inCart = false;
				for (CartResult cartMsg : results) {
					LogUtils.debug(getClass(), cartMsg.getSize() + "");
					// A cart line matches when its size field equals the SKU id as text.
					if (cartMsg.getSize().equals(selectedSku.getSku_id() + "")) {
						inCart = true;
						LogUtils.debug(getClass(), cartMsg.getNum());
						// A non-numeric count in the cart line makes valueOf throw out of this
						// method.
						int cartNum = Integer.valueOf(cartMsg.getNum());
						// Rejects the add when cart plus new quantity exceeds either stock or 10.
						// With 8 in the cart and 3 more, 11 > 10 fails; with 2 in the cart, 3 more
						// and stock 4, 5 > 4 fails.
						if ((cartNum + numCount) > selectedSku.getLeavings()
								|| (cartNum + numCount) > 10) {
							isOverSize = true;
							break;
						}
						numCount += cartNum;
						isOverSize = false;
						break;
					}
				}
				LogUtils.debug(getClass(), selectedSku.getSku_id() + "");
				// A cart with 10 or more lines is treated as full unless it holds this SKU already,
				// and this takes priority over the per-SKU check.
				boolean isMoreProduct = !inCart && results.size() >= 10;

				// "isMoreProduct" and "isMoreNum" are sentinel results that onProcessData matches
				// with toString to show the matching toast.
				if (!isMoreProduct) {
					if (isOverSize) {
						object = "isMoreNum";
					} else {
						// With stock 20, 3 in the cart and 2 added, numCount is 5 and the
						// allowance becomes min(10, 20) - 5 = 5.
						int maxNum = Math.min(10, selectedSku.getLeavings());
						selectedSku.setSku_scope_num_max(maxNum - numCount);
						object = fetchCartResult();
					}
				} else {
					object = "isMoreProduct";
				}
			}
			break;
		}

		/** 查询购物车中商品信息 */
		case 90879011: {
			// Fetches the cart so onProcessData can work out how much more of the selected SKU may
			// be added.
			object = new BagService().getCart(userToken);
			break;
		}

		/** 检测收藏状态 **/
		case 90879089: {
			// Returns null when there is no purchaseResult, which onProcessData shows as not
			// favoured.
			if (purchaseResult != null)
				object = FavorPurchaseService.getInstance(context).findFavorById(purchaseResult.product_id);
			break;
		}

		/** 获取商品详情 */
		case 555555: {
			object = new PurchaseService().getPurchaseDetail(purchaseResult.product_id);
			setPageParam(purchaseResult.product_id);
			break;
		}

		/** 获取分享链接 */
		case 1234125: {
			// The short link is created only once and cached in shareShortUrl, so later share taps
			// reuse it without another call.
			if (CommonUtils.notEmpty(purchaseResult)
					&& CommonUtils.isEmpty(shareShortUrl)) {
				String jalsaliaLink = "http://group.shop.example/detail-"
						+ purchaseResult.product_id
						+ ".html";
				shareShortUrl = SocialService.getInstance().doShortLink(jalsaliaLink);
			}
			object = shareShortUrl;
			break;
		}

		/** 获取虚拟用户token */
		case 321: {
			// A failure is caught here and returns null, so onProcessData shows the buy-limit
			// toast rather than onException running.
			try {
				object = new UserService().getTempToken();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		}
		return object;
	}

	/**
	 * Adds the selected SKU and quantity to the cart and, when the add returns a result, fetches
	 * the multi-supplier cart and wraps both in a NewCartResult; a null add result is returned
	 * unchanged.
	 */
	private Object fetchCartResult() {
		BaseResult baseResult;
		MultiSupplierCart multiResult;
		baseResult = new BagService().newAddCart(null, userToken, selectedSku.getSku_id(),
				selectedNum, selectedSku.getBrand_id(),
				selectedSku.getProduct_id(), SessionUtils.getUserId(this),
				SessionUtils.isTempUser(this));

		if (baseResult != null) {
			// The cast assumes newAddCart returns a ShoppingCartExtResult whenever it returns
			// anything.
			ShoppingCartExtResult cartResult = (ShoppingCartExtResult) baseResult;
			multiResult = new BagService().getNewCart(userToken, null, null, null,
					SessionUtils.getUserId(this));
			NewCartResult result = new NewCartResult();
			result.setCartExtResult(cartResult);
			result.setMultiCart(multiResult);
			baseResult = result;
		}
		return baseResult;
	}

	/** 更新UI **/
	@Override
	public void onProcessData(int taskCode, Object data, Object... params) {
		// Applies each task's result to the views on the same task codes used by onConnection.
		String resultStr = "";
		switch (taskCode) {

		case 9999999:
			SimpleProgressDialog.dismiss();
			if (data != null) {
				LogUtils.debug(getClass(), "i am in load size ");
				// hasSkuData and the content visibility follow whether the SKU load returned a
				// list.
				hasSkuData = true;
				if (skuList.size() > 0) {
					skuList.clear();
				}
				// The cast relies on task 9999999 returning the list from BagService.getSku.
				skuList.addAll((Collection<ProductSkuResult>) data);
				setContentVisible(true);
			} else {
				hasSkuData = false;
				setContentVisible(false);
			}
			break;

		case 90879087:
			if (data != null) {
				if (data instanceof NewCartResult) {
					ShoppingCartExtResult cartExtResult = ((NewCartResult) data)
							.getCartExtResult();
					MultiSupplierCart multiResult = null;
					if (((NewCartResult) data).getMultiCart() != null) {
						multiResult = ((NewCartResult) data).getMultiCart();
					}
					// A guest who hits the temporary-cart limit is sent to login; onDisplay
					// resumes addToCart when login reports success.
					if (SessionUtils.isTempUser(this)
							&& "TEMPORARY_SHOPPING_CART_LIMITED"
									.equals(cartExtResult.getCode())) {
						SimpleProgressDialog.dismiss();
						openLoginPage();
					} else {
						onCartAdded(cartExtResult, multiResult);
					}
				} else if (data.toString().equals("isMoreProduct")) {
					resultStr = getResources().getString(
							R.string.purchase_pressed_limit_num);
					ToastUtils.show(context, resultStr);
				} else if (data.toString().equals("isMoreNum")) {
					resultStr = "此商品数量超过限制";
					ToastUtils.show(context, resultStr);
					SimpleProgressDialog.dismiss();
				} else {
					ToastManager.show(this, false, "添加购物车失败！");
					SimpleProgressDialog.dismiss();
				}
			}
			break;

		case 90879089:
			favorImg.setVisibility(View.VISIBLE);
			// isFavored drives the next tap on the favourite icon, which either removes or saves
			// the product.
			if (!CommonUtils.isEmpty(data)) {
				isFavored = true;
				favorImg.setImageResource(R.drawable.vp_btn_favor_ed);
			} else {
				isFavored = false;
				favorImg.setImageResource(R.drawable.vp_btn_favor_un);
			}
			break;

		case 90879011:
			if (data != null) {
				List<CartResult> result = (List<CartResult>) data;
				cartResults = result;
				// Recomputes the remaining allowance for the selected SKU as min(10, stock) minus
				// the cart count: stock 6 with 4 in the cart leaves 2.
				if (selectedSku != null) {
					for (CartResult cartMsg : cartResults) {
						if (cartMsg.getSize().equals(
								selectedSku.getSku_id() + "")) {
							int cartNum = Integer.valueOf(cartMsg.getNum());
							int maxNum = Math.min(10,
									selectedSku.getLeavings());
							selectedSku.setSku_scope_num_max(maxNum - cartNum);
						}
					}
				}
			}

			break;

		case 555555:
			// Non-empty detail values replace both the shown text and purchaseResult fields, so
			// favourites and share text pick them up.
			if (data != null && data instanceof PurchaseDetailResult) {
				purchaseDetail = (PurchaseDetailResult) data;
				if (!CommonUtils.isEmpty(purchaseDetail.getJalsalia_price())) {
					String price = "价格：￥" + purchaseDetail.getJalsalia_price();
					SpannableString strValue = buildPriceSpan(price);
					priceText.setText(strValue);
					webPriceText.setText(strValue);
					purchaseResult.jalsalia_price = purchaseDetail
							.getJalsalia_price();
				}
				if (!CommonUtils.isEmpty(purchaseDetail.getMarket_price())) {
					marketPriceText.setText("￥"
							+ purchaseDetail.getMarket_price());
					webMarketPriceText.setText("￥"
							+ purchaseDetail.getMarket_price());
					purchaseResult.market_price = purchaseDetail
							.getMarket_price();
				}
				if (!CommonUtils.isEmpty(purchaseDetail.getProduct_name())) {
					infoText.setText(purchaseDetail.getProduct_name());
					productName = purchaseDetail.getProduct_name();
					purchaseResult.product_name = purchaseDetail
							.getProduct_name();
				}
				littleImageUrl = purchaseDetail.getLittle_image();
				descriptText.setText(StringHelper.removeHtmlTag(purchaseDetail
						.getDescript()));
				// If the end time can't be parsed, remindTime stays 0, sell_time_to becomes "0"
				// and the counter starts with a negative length.
				long remindTime = 0;
				try {
					remindTime = DateHelper.getTimeInMillis(purchaseDetail.getSell_time_to());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Shifting the device clock by serverTimeDiff makes the countdown follow server
				// time; with an end at 1,000,000 ms and a corrected now of 400,000 ms, the counter
				// runs 600,000 ms in 1000 ms ticks.
				long curTime = System.currentTimeMillis() + BaseApplication.serverTimeDiff;
				// sell_time_to holds seconds, so the millisecond value is divided by 1000.
				purchaseResult.sell_time_to = String.valueOf(remindTime / 1000);
				countDownTimer = new TimeCounter(this, remindTime - curTime,
						1000L);
				countDownTimer.start();
				Utils.loadImage(new AQuery(this).id(productImg), context,
						purchaseDetail.getLittle_image(),
						R.drawable.vp_purchase_sg_loading,
						R.anim.imageview_alpha);
				purchaseResult.mobile_merchandise_image = purchaseDetail
						.getLittle_image();
				purchaseResult.title_small = purchaseDetail.getProduct_name();
				// Only a sale_out value of "1" counts as sold out, and it disables both add-to-bag
				// buttons.
				if (isSaleOut()) {
					saleOutImg.setVisibility(View.VISIBLE);
					addBagButton.setEnabled(false);
					webAddBagButton.setEnabled(false);
				} else {
					saleOutImg.setVisibility(View.GONE);
					addBagButton.setEnabled(true);
					webAddBagButton.setEnabled(true);
					addBagButton
							.setBackgroundResource(R.drawable.vp_quick_pay_red_button);
				}
				webView.loadDetail(purchaseResult.brand_id,
						purchaseResult.product_id, purchaseDetail.getDescript());
				// Once the detail is in, the favourite state and SKU list are requested.
				async(90879089);
				async(9999999);
				setContentVisible(true);
			} else {
				setContentVisible(false);
			}
			SimpleProgressDialog.dismiss();
			break;
		// The temporary token is stored in the session with the is_temp_user flag, then the
		// cart-limit check and add run with it.
		case 321:
			if (data != null) {
				TempTokenResult result = (TempTokenResult) data;
				userToken = result.getUser_token();
				SessionUtils.put(this, "session_user_token_purchase",
						userToken);
				SessionUtils.put(this, "is_temp_user", true);
				async(90879087);
			} else {
				ToastUtils.show(
						context,
						getResources().getString(
								R.string.purchase_buy_limit_num));
			}
			break;
		// Shares only when a short link exists; lastSharedProductId records which product the
		// share was for.
		case 1234125:
			SimpleProgressDialog.dismiss();
			if (CommonUtils.notEmpty(shareShortUrl)) {
				StringBuffer msg = new StringBuffer();
				msg.append("在示例商城上看上了一件美美的")
						.append(purchaseResult.product_name)
						.append("，仅售").append(purchaseResult.jalsalia_price)
						.append("元哦！商品详情请猛戳")
						.append(shareShortUrl)
						.append("。大爱示例商城，低调奢华有内涵，从此我们也成为了一个会过日子的人。");
				SocialService.getInstance().share(getActivity(), msg.toString(), shareShortUrl,
						purchaseResult.product_id);
				lastSharedProductId = purchaseResult.product_id;
			}
			break;
		}
	}

	private void openLoginPage() {
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		showActivity(intent);
	}

	/**
	 * False when no detail has loaded yet.
	 */
	private boolean isSaleOut() {
		if (CommonUtils.notEmpty(purchaseDetail)
				&& CommonUtils.notEmpty(purchaseDetail.getSale_out())
				&& purchaseDetail.getSale_out().equals("1")) {
			return true;
		}
		return false;
	}

	/** 控制详情部分是否可见 */
	private void setContentVisible(boolean isVisible) {
		// The two layouts are always switched together, and isContentVisible checks both.
		if (isVisible) {
			contentLayout.setVisibility(View.VISIBLE);
			notContentLayout.setVisibility(View.GONE);
		} else {
			contentLayout.setVisibility(View.GONE);
			notContentLayout.setVisibility(View.VISIBLE);
		}
	}

	/** 判断详情部分是否可见 */
	private boolean isContentVisible() {
		return contentLayout.getVisibility() == View.VISIBLE
				&& notContentLayout.getVisibility() == View.GONE;
	}

	/**
	 * Only codes "200" and "1" count as success; any other code shows the server message.
	 * Analytics events are sent in both cases.
	 */
	public void onCartAdded(final ShoppingCartExtResult addCartResult,
			MultiSupplierCart multiResult) {
		if (!"200".equals(addCartResult.getCode())
				&& !"1".equals(addCartResult.getCode())) {
			ToastManager.show(this, false, addCartResult.getMsg());
		} else {
			long expireTime = 0;
			int numCount = 0;
			if (multiResult != null) {
				// The cart expiry comes in seconds and is turned into milliseconds: 1200 becomes
				// 1,200,000.
				expireTime = multiResult.getExpire() * 1000L;
				numCount = multiResult.getSku_count();
			}
			CartLogicService.getInstance(this).resetCartTime(1, expireTime,
					numCount);
			SimpleProgressDialog.dismiss();
			playCartAnimation();
		}
		SimpleProgressDialog.dismiss();
		MobclickAgent.onEvent(this, "event_addBag");
		MobclickAgent.onEvent(this, "event_addBag_3", "特卖会");

	}

	@Override
	public void onException(int taskCode, Exception e, Object... params) {
		SimpleProgressDialog.dismiss();
		switch (taskCode) {
		case 9999999:
			setContentVisible(false);
			break;

		case 555555:
			setContentVisible(false);
			break;

		case 90879011:
			ToastUtils.show(context,
					getResources().getString(R.string.purchase_load_data_fail));
			break;
		case 90879087:
			ToastUtils.show(context,
					getResources().getString(R.string.purchase_load_data_fail));
			break;

		}
	}

	@Override
	public void onPanelClosed(int featureId, Menu menu) {
		super.onPanelClosed(featureId, menu);
	}

	@Override
	protected void onDestroy() {
		// Unregisters the cart receiver and releases the SKU list and adapter data.
		super.onDestroy();
		unregisterCartReceiver();
		if (skuList != null) {
			skuList.clear();
		}
		if (skuAdapter != null) {
			skuAdapter.clearUp();
		}
		// cartChanged is still true only if the cart animation started but onAnimatinFinish never
		// ran. The update broadcast is then sent here so other screens still refresh.
		if(cartChanged){
			Intent intent = new Intent();
			intent.setAction("com.prisavia.jalsalia.activity.purchase.cart.data.update");
			sendBroadcast(intent);
		}
	}

	/**
	 * One handler serves the screen's buttons and the SKU popup's cancel and confirm buttons,
	 * telling them apart by view id.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {

		case R.id.layout_fail:
			// Skips a reload while isLoadingDetail is set.
			if (!isLoadingDetail) {
				async(555555);
			}
			break;

		case R.id.iv_back:
			goBack();
			break;

		case R.id.btn_ok:
			SimpleProgressDialog.show(this);
			async(555555);
			break;

		case R.id.bag_layout:
			// Leaves the detail screen through goBack() rather than opening the cart.
			goBack(new Object[] { Integer.valueOf(2) });
			CpEvent.trig("active_tuan_pro_detail_more_return_home",
					purchaseResult.product_id);
			break;

		case R.id.btn_product_ok:
			onAddToCartClicked();
			break;

		case R.id.img_cancel:
			hideSkuPopup(scaleBigAnim);
			break;

		case R.id.img_bag:
			// Guests are sent to login with "from" set to "cartA" rather than to the cart.
			if (SessionUtils.isLogin(this)) {
				CpEvent.trig("active_tuan_pro_go_cart");
				intent.setClass(context, PurchaseCartActivity.class);
				showActivity(intent);
			} else {
				intent.setClass(context, LoginActivity.class);
				intent.putExtra("from", "cartA");
				showActivity(intent);
			}
			break;

		case R.id.shareImageView:
			intent.setClass(this, ShareManagerActivity.class);
			intent.putExtra("ShareMessage", productName);
			intent.putExtra("SharePicture", littleImageUrl);
			showActivity(intent);
			break;

		case R.id.btn_quick_order:
			// Buy-now runs only when the detail content is showing, which depends on the detail
			// and SKU loads having succeeded.
			if (isContentVisible()) {
				onBuyNowClicked();
			} else {
				ToastUtils
						.show(context,
								getResources().getString(
										R.string.purchase_load_data_fail));
			}
			break;

		case R.id.img_share:
			SimpleProgressDialog.show(getActivity());
			async(1234125);
			break;

		// After saving or removing the favourite, the state is queried again so the icon and
		// isFavored follow what is stored.
		case R.id.img_favor:
			if (purchaseResult != null) {
				if (isFavored) {
					FavorPurchaseService.getInstance(context).removeFavorById(
							purchaseResult.product_id);
				} else {
					FavorPurchaseService.getInstance(context).save(purchaseResult);
				}
				async(90879089);
			}
			break;

		case R.id.web_view_title_btn_add_bag:
		case R.id.title_btn_add_bag:
			// Debounce of 1000 ms, with lastClickTime updated even on ignored taps: taps at 0, 600
			// and 1200 ms open the popup only once, since each gap is 600 ms.
			if (System.currentTimeMillis() - lastClickTime > 1000) {
				showSkuPopup(v);
			}
			lastClickTime = System.currentTimeMillis();
			break;
		}
	}

	private long lastClickTime;

	/** 显示sku弹窗 */
	private void showSkuPopup(View parent) {
		// Shrinks the screen behind the popup, and builds the popup only on first use at the root
		// view's width at that moment.
		rootView.startAnimation(scaleSmallAnim);
		if (skuPopup == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.popup_detail_sku, null);
			skuPopup = new PopupWindow(view, rootView.getWidth(),
					ViewGroup.LayoutParams.WRAP_CONTENT);
			skuPopup.setOutsideTouchable(true);
			skuPopup.setFocusable(true);
			skuPopup.setTouchable(true);
			// A background drawable lets the popup be dismissed by outside touches on older
			// platform versions.
			skuPopup.setBackgroundDrawable(new BitmapDrawable());
			skuPopup.setAnimationStyle(R.style.SkuAnimation);
			bindSkuPopupViews(view);
			setupSkuList();
			skuPopup.setOnDismissListener(new PopupDismissListener(this));
		}
		skuPopup.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// The popup header is filled from the loaded detail on every show; without a detail, the
		// detail is requested instead. The min/max hint comes from the first SKU.
		if (purchaseDetail != null) {
			skuHolder.productNameText.setText(purchaseDetail.getProduct_name());
			skuHolder.productPriceText.setText("￥" + purchaseDetail.getJalsalia_price());
			skuHolder.productIcon.setImageDrawable(productImg.getDrawable());
			if (skuList != null && skuList.size() > 0) {
				int minNum = skuList.get(0).getSku_scope_num_min();
				int maxNum = skuList.get(0).getSku_scope_num_max();
				skuHolder.toastInfoText.setText("最少" + minNum + "件" + "最多" + maxNum + "件");
			}
		} else {
			async(555555);
		}
	}

	/**
	 * 查找popupWindow里面的view
	 * 
	 * @param view
	 */
	private void bindSkuPopupViews(View view) {
		// Views are looked up only on first use, but the listeners are set again on every call.
		if (skuHolder == null) {
			skuHolder = new SkuPopupHolder(this);
			skuHolder.cancelImg = (ImageView) view.findViewById(R.id.img_cancel);
			skuHolder.productIcon = (ImageView) view.findViewById(R.id.img_product_icon);
			skuHolder.productOkBtn = (Button) view.findViewById(R.id.btn_product_ok);
			skuHolder.productNameText = (TextView) view.findViewById(R.id.txt_product_name);
			skuHolder.selectedNumText = (TextView) view
					.findViewById(R.id.txt_product_selected_num);
			skuHolder.selectedSizeText = (TextView) view
					.findViewById(R.id.txt_product_selected_size);
			skuHolder.toastInfoText = (TextView) view.findViewById(R.id.txt_toast_info);
			skuHolder.productPriceText = (TextView) view.findViewById(R.id.txt_product_price);
			skuGridView = (MyGridView) view.findViewById(R.id.gv_toolbar);
			skuHolder.productNumText = (TextView) view.findViewById(R.id.et_product_num);
			skuHolder.addNumLayout = (LinearLayout) view
					.findViewById(R.id.linear_add_product_num);
			skuHolder.reduceNumLayout = (LinearLayout) view
					.findViewById(R.id.linear_reduce_product_num);
		}
		skuHolder.cancelImg.setOnClickListener(this);
		skuHolder.productOkBtn.setOnClickListener(this);
	}

	/** 隐藏sku弹窗 */
	private void hideSkuPopup(final Animation anim) {
		// Expects skuPopup to exist, which holds once showSkuPopup has run; the given animation is
		// normally scaleBigAnim, to undo the shrink.
		rootView.startAnimation(anim);
		skuPopup.dismiss();
	}

	/** 加入购物车点击 */
	private void onAddToCartClicked() {
		// With SKUs loaded it goes straight to addToCart; otherwise it shows the dialog and loads
		// them.
		if (purchaseResult != null) {
			CpEvent.trig("active_tuan_pro_add_cart",
					purchaseResult.brand_id + "+"
							+ purchaseResult.product_id);
		}
		isBuyNowAction = false;
		if (skuList != null && skuList.size() > 0) {
			LogUtils.debug(getClass(), "i am have data");
			addToCart();
		} else {
			LogUtils.debug(getClass(), "i am have no data");
			SimpleProgressDialog.show(this);
			async(9999999);
		}
	}

	/** 立即购买点击 */
	private void onBuyNowClicked() {
		// Same flow as onAddToCartClicked, but marks the action as buy-now.
		if (purchaseResult != null) {
			CpEvent.trig("active_tuan_pro_buy",
					purchaseResult.brand_id + "+"
							+ purchaseResult.product_id);
		}
		isBuyNowAction = true;
		if (skuList != null && skuList.size() > 0) {
			addToCart();
		} else {
			SimpleProgressDialog.show(this);
			async(9999999);
		}
	}

	/** 更新sku列表UI */
	private void setupSkuList() {
		// The adapter is created once over skuList, so later changes to the list show through it.
		if (skuAdapter == null)
			skuAdapter = new ArrayGridViewAdapter(this, skuList);

		skuGridView.setAdapter(skuAdapter);
		// Auto-selects only when there is exactly one SKU and its stock is above the minimum.
		// Stock 5 with minimum 1 selects it with quantity 1; stock 1 with minimum 1 does not.
		if (skuList.size() == 1
				&& skuList.get(0).getLeavings() > skuList.get(0)
						.getSku_scope_num_min()) {
			selectedSku = skuList.get(0);
			selectedNum = selectedSku.getSku_scope_num_min();
			skuHolder.productNumText.setText(selectedNum + "");
			skuHolder.selectedNumText.setText("x" + selectedNum);
			skuHolder.selectedSizeText.setText("已选 " + selectedSku.getSku_name());
		}

		skuGridView.setOnItemClickListener(new SkuItemClickListener(this));
		skuHolder.addNumLayout.setOnClickListener(new AddNumClickListener(this));
		skuHolder.reduceNumLayout.setOnClickListener(new ReduceNumClickListener(this));

	}

	/**
	 * Set true or false by the SKU load result.
	 */
	private boolean hasSkuData = false;

	@SuppressLint("NewApi")
	public void addToCart() {
		// With no SKU chosen, the view scrolls back to the top of the first screen instead of
		// adding.
		if (selectedSku == null) {
			if (contentLayout != null) {
				contentLayout.scrollToScreen(0);
				scrollView.scrollTo(0, 0);
			}
		} else {
			// Adds only when stock covers the chosen quantity. A logged-in user or a guest with a
			// saved temporary token goes straight to the cart check; anyone else first fetches a
			// temporary token through task 321.
			if (selectedSku.getLeavings() >= selectedNum) {
				hideSkuPopup(scaleBigAnim);

				if (SessionUtils.isLogin(this)) {
					userToken = SessionUtils.getUserToken(this);
					SimpleProgressDialog.show(this);
					async(90879087);

				} else {
					isTempUser = SessionUtils.getBoolean(this, "is_temp_user");
					userToken = SessionUtils.getUserToken(this);
					if (isTempUser && userToken != null && !userToken.equals("")) {
						SimpleProgressDialog.show(this);
						async(90879087);
					} else {
						SimpleProgressDialog.show(this);
						async(321);

					}
				}
			} else {
				String resultStr2 = getResources().getString(
						R.string.product_add_cart_null_product);
				ToastUtils.show(context, resultStr2);
			}
		}
	}

	@Override
	protected void onLeave(String clzName, Activity activity, Object... params) {
		super.onLeave(clzName, activity, params);
	}

	private TimeCounter countDownTimer;

	/*
	 * 倒计时结束
	 */
	@Override
	public void onDetailStale() {
		// Runs when the sale countdown ends: it clears the timer text and warns that the sale has
		// expired.
		timeCountView.setText("");
		String resultStr = getResources().getString(
				R.string.purchase_stale_dated);
		ToastUtils.show(context, resultStr);
	}

	@Override
	public void onCountDownTick(long remindTime) {

		// Receives the remaining time from the TimeCounter started in the detail handler.
		String formatTime = TimeUtils.formatTime(remindTime);
		timeCountView.setText(formatTime);
	}

	@Override
	protected void onDisplay(String clzName, Activity activity, Object... params) {
		super.onDisplay(clzName, activity, params);
		if (!clzName.equals(PurchasePaymentActivity.class.getName())
				&& !clzName.equals(NewPurchaseDetailDescriptionActivity.class
						.getName())) {
			if (clzName.equals(LoginActivity.class.getName())
					|| clzName.equals(RegisterActivity.class.getName())) {
				if (params != null && params.length >= 1 && (Boolean) params[0]) {
					userToken = SessionUtils.getUserToken(this);
					addToCart();
				}
			} else {
				registerCartReceiver();
				SimpleProgressDialog.show(this);
				userToken = SessionUtils.getUserToken(this);
				async(555555);
			}
		}
	}

	/**
	 * The scroll offset and current screen offset let parentLayout start the flying image from
	 * where the product image appears on screen. cartChanged is set before the animation, so
	 * onDestroy can still broadcast if it never finishes.
	 */
	private void playCartAnimation() {
		try {
			float scrollOffset = 0;
			if (scrollView != null)
				scrollOffset = scrollView.getScrollY();
			animationText.setText("+" + selectedNum);
			if (parentLayout != null) {
				cartChanged = true;
				parentLayout.setCartAnimationListener(this);
				parentLayout.prepareAnimation(productImg, bagImg,
						animationText, scrollOffset, contentLayout.getCurrentScreenOffset());
				parentLayout.startAnimation();
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void onAnimatinFinish() {
		cartChanged = false;
		notifyCartChanged();
		Toast.makeText(context,
				getString(R.string.purchase_add_succed_cart), Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Broadcasts the cart-update action to other screens and refreshes this screen's badge.
	 */
	public void notifyCartChanged() {
		Intent intent = new Intent();
		intent.setAction("com.prisavia.jalsalia.activity.purchase.cart.data.update");
		this.sendBroadcast(intent);
		refreshCartBadge();
	}

	/** 注册购物车广播 */
	public void registerCartReceiver() {
		// The same receiver instance is reused across registrations; it listens only for
		// PurchaseCartReceiver.ACTION.
		if (cartReceiver == null) {
			cartReceiver = new PurchaseCartReceiver(this);
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(PurchaseCartReceiver.ACTION);
		registerReceiver(cartReceiver, intentFilter);
	}

	/**
	 * 注销购物车广播
	 */
	private void unregisterCartReceiver() {
		if (!CommonUtils.isEmpty(cartReceiver))
			unregisterReceiver(cartReceiver);
	}

	@Override
	public void timeOver() {
		refreshCartBadge();
	}

	@Override
	public void timeTick(String countDownTime) {
		// countDownTime is milliseconds as text; "125000" becomes 125 seconds before formatting,
		// and a non-numeric value throws NumberFormatException.
		downTimeText.setText(StringHelper.getFormatTimeMsg(Integer.parseInt(Long
				.parseLong(countDownTime) / 1000
				+ "")));
	}

	private void refreshCartBadge() {
		// The cart timer and the count badge are shown only while cartCount is above zero.
		if (BaseApplication.cartCount <= 0) {
			downTimeText.setVisibility(View.GONE);
			bagNumText.setVisibility(View.GONE);
		} else {
			downTimeText.setVisibility(View.VISIBLE);
			bagNumText.setVisibility(View.VISIBLE);
			bagNumText.setText(BaseApplication.cartCount + "");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results to SocialService so single sign-on for sharing can complete.
		SocialService.getInstance().onSSOAuthorizeCallBack(requestCode, resultCode, data);
	}

	@Override
	public void onGlobalLayout() {
		View topView = findViewById(R.id.add_bag_top_detail_title);
		contentLayout.setTopBagView(topView);
		contentLayout.layoutTopBag(scrollView.getScrollY());
	}
}
