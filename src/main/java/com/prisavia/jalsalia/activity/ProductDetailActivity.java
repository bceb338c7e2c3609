/*
 * Shows one product and puts a chosen size and quantity into the shopping bag, optionally going on
 * to payment. onCreate shows name and prices from the launching intent's extras, then loadDetail
 * runs the typeDetail action through the base class's async. onConnection performs the request for
 * an action; onProcessData gets its result and onException gets its error. For typeDetail the
 * product and its SKUs are fetched and showProductDetail redraws the page. For typeAddBag, a size
 * picked in onDialogSelect leads through checkBeforeAddToCart and addToCart, and onConnection
 * checks the cart limits. onCartAdded then goes back or opens payment, depending on goToPayment.
 */
package com.prisavia.jalsalia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.ralvevo.jalsalia.manage.exception.SkuNotFoundException;
import com.jalsalia.sdk.middleware.model.club.ProductImageResult;
import com.jalsalia.sdk.middleware.model.club.ProductResult;
import com.jalsalia.sdk.middleware.model.purchase.CartResult;
import com.ralvevo.jalsalia.manage.model.purchase.ProductSkuResult;
import com.ralvevo.jalsalia.manage.notification.TrackingHelper;
import com.ralvevo.jalsalia.manage.service.BagService;
import com.ralvevo.jalsalia.manage.service.ProductService;
import com.ralvevo.jalsalia.manage.service.ProductSkuService;
import com.ralvevo.jalsalia.util.EmptyUtils;
import com.ralvevo.jalsalia.util.LogUtils;
import com.ralvevo.jalsalia.util.PreferencesUtils;
import com.ralvevo.jalsalia.util.bitmap.ImageLoader;
import com.ralvevo.jalsalia.util.image.ImageUrlUtils;
import com.ralvevo.jalsalia.view.ImagePreviewDialog;
import com.ralvevo.jalsalia.view.MyPullToRefreshListView;
import com.ralvevo.jalsalia.view.OnPullRefreshListener;
import com.ralvevo.jalsalia.view.ProgressHelper;
import com.ralvevo.jalsalia.view.ToastManager;
import com.ralvevo.jalsalia.view.adapter.ProductImageAdapter;
import com.ralvevo.jalsalia.view.dialog.OnDialogSelectListener;
import com.ralvevo.jalsalia.view.dialog.SizeSelectDialog;
import com.ralvevo.jalsalia.view.dialog.SkuSelectDialog;
import com.mobclick.android.MobclickAgent;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.activity.purchase.PurchasePaymentActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ProductDetailActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, OnDialogSelectListener,
		OnPullRefreshListener {
	/**
	 * Action codes passed to async and switched on in onConnection, onProcessData and onException;
	 * only typeDetail and typeAddBag appear as cases there.
	 */
	private final int typeDetail = 0;
	private final int typeImages = 1;
	private final int typeQuantity = 0;
	public final int typeAddBag = 2;
	public final int typeBuy = 3;
	public final int typeFour = 4;
	// goPayment
	private boolean goToPayment = false;

	private boolean initialized;
	/**
	 * Set when loadSkus gets SkuNotFoundException; checkBeforeAddToCart then shows a toast instead
	 * of adding.
	 */
	private boolean skuLoadFailed = false;
	/**
	 * Limit flags written by onConnection during typeAddBag; onProcessData uses them to pick the
	 * failure toast, and addToCart and onException reset both to false before the next attempt.
	 */
	private boolean sizeLimitReached = false;
	private boolean cartFull = false;
	/**
	 * Cart id taken from a successful add result; -1 until an add succeeds.
	 */
	private int cartId = -1;
	private Gallery gallery;
	private ProductImageAdapter imageAdapter;
	private ImageView freeImage;
	private TextView productNameView;
	private TextView marketPriceView;
	private TextView freightPriceView;
	private TextView rebatePriceView;
	private RelativeLayout numSelectBtn;
	private RelativeLayout sizeSelect;
	private TextView numSelectText, sizeSelectText;
	private Button addBagButton;
	private Button bagButton;
	private RelativeLayout proDelSku;
	private TextView skuTextView;
	private RelativeLayout shareBtn;
	private RelativeLayout detailLayout;

	private ProductResult product;
	/**
	 * skuNames[i] and leavings[i] are built from skuList.get(i) in showProductDetail, so
	 * selectedSkuIndex indexes all three.
	 */
	private ArrayList<ProductSkuResult> skuList;
	private int[] leavings;
	private String[] skuNames;
	/**
	 * Set to the choices "1" and "2" only once SKUs exist; selectedQuantityIndex stays -1 until
	 * then. The click handlers guard on skuNames, which is set in that same step.
	 */
	private String[] quantities;
	private int selectedQuantityIndex = -1;
	private int selectedSkuIndex;
	/**
	 * Full-size image paths for the preview dialog, built on the first preview and reused after.
	 */
	List<String> imagePaths = new ArrayList<String>();
	private String productName;
	private String sizeTableUrl;
	private String skuName;
	private ImageLoader imageLoader;
	private int productId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this, "event_brandSale");
		MobclickAgent.onEvent(this, "event_brandSale_3", "特卖会");
		setContentView(R.layout.product_detail);
		initialized = true;
		if (EmptyUtils.isEmpty(PreferencesUtils.getString(this, "help_order"))) {
			PreferencesUtils.putString(this, "help_order", "help_order");
		}
		// The detail load and the add-to-cart check both use this id from the extras.
		productId = getIntent().getExtras().getInt("productId");
		// Must run first: fillDetailData uses freeImage, numSelectText and sizeSelectText, which
		// this looks up.
		bindViews();
		// Fills the page from the extras while the product request is in flight; showProductDetail
		// later overwrites these values with server data.
		fillDetailData();
		loadDetail(typeDetail);
		// Clicks that arrive before the SKUs load do nothing or ask for a size, because the
		// handlers check skuNames.
		bindListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Tracking failures are caught and printed so they cannot stop the screen from resuming.
		try {
			Bundle bundle = getIntent().getExtras();
			String title = bundle.getString("brandName");
			String productName = bundle.getString("productName");
			int brandId = bundle.getInt("brandId");
			int productId = this.productId;
			String prices = String.valueOf(bundle.getFloat("price"));
			String memo = "特卖会ANDROID客户端:" + title + ":" + productName;
			TrackingHelper.configureAppMeasurement(this);
			TrackingHelper.trackProductDetail("新品", TrackingHelper.JALSALIA,
					String.valueOf(productId), "", String.valueOf(brandId), productName, title);
			TrackingHelper.startActivity(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		try {
			TrackingHelper.stopActivity(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindViews() {
		addBagButton = (Button) findViewById(R.id.add_bag);
		proDelSku = (RelativeLayout) findViewById(R.id.pro_del_sku);
		numSelectBtn = (RelativeLayout) findViewById(R.id.num_select_btn);
		sizeSelect = (RelativeLayout) findViewById(R.id.size_select);
		gallery = (Gallery) findViewById(R.id.product_gallery);
		gallery.setSpacing(2);
		freeImage = (ImageView) findViewById(R.id.free_image);
		bagButton = (Button) findViewById(R.id.bagclick);
		shareBtn = (RelativeLayout) findViewById(R.id.shera_btn);
		sizeSelectText = (TextView) findViewById(R.id.size_select_text);
		numSelectText = (TextView) findViewById(R.id.num_select_text);
		skuTextView = (TextView) findViewById(R.id.sku_textview);
		detailLayout = (RelativeLayout) findViewById(R.id.layoutDetail);
	}

	private void bindListeners() {
		gallery.setOnItemClickListener(this);
		addBagButton.setOnClickListener(this);
		proDelSku.setOnClickListener(this);
		numSelectBtn.setOnClickListener(this);
		sizeSelect.setOnClickListener(this);
		bagButton.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
		detailLayout.setOnClickListener(this);
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		Object result = null;
		switch (action) {
		case typeDetail:
			ProductService mService = new ProductService();
			List<ProductResult> temp = mService.getProduct(productId);
			// Only the first product in the list is used; SKUs are loaded in the same call so
			// showProductDetail can build the size and quantity lists.
			result = temp.get(0);
			if (result != null) {
				loadSkus();
			}
			break;
		case typeAddBag:
			String code = params[0].toString();
			// The dialogs only open after showProductDetail has set the selection indexes, so both
			// are valid here.
			int quantity = Integer.valueOf(quantities[selectedQuantityIndex]);
			ProductSkuResult productSkuResult = skuList.get(selectedSkuIndex);
			int productId = this.productId;
			int skuId = productSkuResult.getSku_id();
			BagService cart = new BagService();
			List<CartResult> cartList = cart.getCart(code);
			int temp2 = cartList.size();
			LogUtils.debug(getClass(), "购物袋里有商品++++++++++++++++++++++++++++++" + temp2);
			// A cart with 10 or more lines sets cartFull. A line for the same product and SKU
			// whose count plus the new quantity exceeds 2 sets sizeLimitReached. Either case
			// leaves result null. Example: a line holding 1 of this SKU plus quantity 2 gives 3 >
			// 2, so the add is refused.
			if (cartList != null && temp2 > 0) {
				if (temp2 >= 10) {
					cartFull = true;
					break;
				} else {
					for (int i = 0; i < temp2; i++) {
						if (Integer.valueOf(cartList.get(i).getProduct_id())
								.intValue() == productId
								&& Integer.valueOf(
										cartList.get(i).getSku_id()).intValue() == skuId) {
							if (Integer
									.valueOf(cartList.get(i).getNum())
									.intValue() + quantity > 2) {
								sizeLimitReached = true;
								return result;
							}

						}
						if (sizeLimitReached)
							break;
					}
				}
			}
			// Reached only when no limit applied; the returned cart list becomes the data passed
			// on to onCartAdded.
			result = addToCartRequest(code);
			if (result != null) {
				cartId = BagService.getCartId((List<CartResult>) result);
			}
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) {
		// Dismissed first so the progress dialog shown by loadDetail or addToCart closes whatever
		// the outcome.
		ProgressHelper.dismiss();
		switch (action) {
		case typeDetail:
			LogUtils.info(getClass(), "onProcessData...ACTION_GET_DETAIL");
			if (EmptyUtils.isNotEmpty(data)) {
				product = (ProductResult) data;
				showProductDetail();
			}
			break;
		case typeAddBag:
			// The flags tell which limit refused the add, with a generic failure toast when
			// neither is set.
			if (data == null) {
				if (sizeLimitReached) {
					ToastManager.show(this, false, "此尺码商品最多可购两件");
				} else if (cartFull) {
					ToastManager.show(this, false, "购物车内商品数不能超过上限10件");
				} else {
					ToastManager.show(this, false, "添加商品失败");
				}
			} else {
				if (!EmptyUtils.isEmpty(data)) {
					ArrayList<CartResult> result = (ArrayList<CartResult>) data;
					onCartAdded(result);
					break;
				} else {
					ToastManager.show(this, true, R.string.label_addBag_error);
					break;
				}
			}
			break;
		}
	}

	/**
	 * Shows the name and prices from the extras and puts both selectors into their loading text.
	 * The "price" extra feeds both the sale price label and the freight rule.
	 */
	private void fillDetailData() {
		Bundle bundle = getIntent().getExtras();
		productNameView = (TextView) findViewById(R.id.product_name);
		marketPriceView = (TextView) findViewById(R.id.market_price);
		marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		freightPriceView = (TextView) findViewById(R.id.freight_price);
		rebatePriceView = (TextView) findViewById(R.id.rebate_price1);
		productName = bundle.getString("productName");
		/** 品牌标示 **/
		String brandName = bundle.getString("brandName");
		int productId = bundle.getInt("productId");
		String productSalePrice = bundle.getString("prop2");
		float price = bundle.getFloat("price");
		float marketPrice = bundle.getFloat("marketPrice");
		float jalsaliaPrice = bundle.getFloat("price");

		productNameView.setText(productName);
		rebatePriceView.setText("¥" + jalsaliaPrice);
		marketPriceView.setText(String.valueOf(marketPrice));
		// At 288 or more the free-freight image replaces the freight line: 288.0 shows the image,
		// 287.5 shows the freight text.
		if (jalsaliaPrice >= 288) {
			freeImage.setVisibility(View.VISIBLE);
			freightPriceView.setVisibility(View.GONE);
		} else {
			freeImage.setVisibility(View.GONE);
			freightPriceView.setVisibility(View.VISIBLE);
			freightPriceView.setText("运费          :  10元 , 满288元免运费");
		}
		numSelectText.setText(R.string.product_num_loading);
		sizeSelectText.setText(R.string.product_size_loading);

	}

	/**
	 * Sends the selected SKU and quantity with the user token, keeping that SKU's name in skuName;
	 * whatever addVipCart returns goes back through onConnection.
	 */
	private Object addToCartRequest(String code) throws Exception {
		int quantity = Integer.valueOf(quantities[selectedQuantityIndex]);
		ProductSkuResult now = skuList.get(selectedSkuIndex);
		int skuId = now.getSku_id();
		skuName = now.getSku_name();
		BagService cart = new BagService();
		return cart.addVipCart(code, skuId, quantity);

	}

	/**
	 * Fills skuList and takes the first SKU's name for the size-table checks. SkuNotFoundException
	 * sets skuLoadFailed instead of failing the detail load; any other exception propagates out of
	 * onConnection.
	 */
	private void loadSkus() throws Exception {
		try {
			ProductSkuService skuService = new ProductSkuService();
			skuList = skuService.getSku(productId);
			if (skuList != null) {
				skuName = skuList.get(0).getSku_name();
			}

		} catch (SkuNotFoundException e) {
			skuLoadFailed = true;
		} catch (Exception e1) {
			throw e1;
		}
	}

	// 显示详细的商品内容
	private void showProductDetail() {
		// The adapter gets a copy of the image list, so clearing the product's own list in
		// showImagePreview leaves the copy unchanged.
		imageAdapter = new ProductImageAdapter(this, new LinkedList<ProductImageResult>(product.getImg_pre()));
		gallery.setAdapter(imageAdapter);
		// Prices arrive as strings; from here the labels and the 288 freight rule use the server
		// prices rather than the extras.
		float marketPrice = Float.parseFloat(product.getMarket_price());
		float jalsaliaPrice = Float.parseFloat(product.getJalsalia_price());
		productNameView.setText(productName);
		rebatePriceView.setText("¥" + jalsaliaPrice);
		marketPriceView.setText(String.valueOf(marketPrice));
		if (jalsaliaPrice >= 288) {
			freeImage.setVisibility(View.VISIBLE);
			freightPriceView.setVisibility(View.GONE);
		} else {
			freeImage.setVisibility(View.GONE);
			freightPriceView.setVisibility(View.VISIBLE);
			freightPriceView.setText("运费          :  10元 , 满288元免运费");
		}
		numSelectText.setText(R.string.product_num_loading);
		sizeSelectText.setText(R.string.product_size_loading);
		sizeTableUrl = product.getSize_table_html_url();
		// The label reads no-table when the URL is null, empty or the text "null", or when skuName
		// is "均码"; openSizeTable uses the same tests to decide whether to open.
		if (sizeTableUrl == null) {
			skuTextView.setText("无尺码表");
		} else if ("".equals(sizeTableUrl) || "null".equals(sizeTableUrl)) {
			skuTextView.setText("无尺码表");
		}
		if ("均码".equals(skuName)) {
			skuTextView.setText("无尺码表");
		}
		// Selector data is built only when SKUs exist; otherwise skuNames stays null. The defaults
		// are the first SKU and quantity "1".
		if (skuList != null && !skuList.isEmpty()) {
			String[] productQuantities = new String[] { "1", "2" };
			int count = skuList.size();
			skuNames = new String[count];
			leavings = new int[count];
			for (int i = 0; i < count; i++) {
				ProductSkuResult product = skuList.get(i);
				skuNames[i] = product.getSku_name();
				leavings[i] = product.getLeavings();
			}
			LogUtils.debug(getClass(), "=====mProductSizes:" + skuNames.length + " mLevings:"
					+ leavings.length);
			quantities = productQuantities;
			selectedQuantityIndex = 0;
			numSelectText.setText(quantities[selectedQuantityIndex] + "");
			selectedSkuIndex = 0;
			sizeSelectText.setText(R.string.product_size_default);
		}
	}

	/**
	 * Runs after a successful add: it logs analytics, shows a toast, then goes back or opens
	 * payment with the cart total. Example: lines priced 99 with count 2 and 50 with count 1 give
	 * cartPrice 248. Prices are parsed as whole integers here.
	 */
	public void onCartAdded(ArrayList<CartResult> result) {
		if (imageLoader != null) {
			imageLoader.clearCache();
		}

		MobclickAgent.onEvent(this, "event_addBag");
		// The analytics label depends on BaseApplication.versionCode; any value other than 0, 1 or
		// 2 logs no label event.
		switch (BaseApplication.versionCode) {
		case 0:
			MobclickAgent.onEvent(this, "event_addBag_3", "唯品团");
			break;
		case 1:
			MobclickAgent.onEvent(this, "event_addBag_3", "特卖会");
			break;
		case 2:
			MobclickAgent.onEvent(this, "event_addBag_3", "爱丽奢");
			break;
		}
		ToastManager.show(ProductDetailActivity.this, true, R.string.label_addBag_suceed);
		if (!goToPayment)
			goBack();
		else {
			int cartPrice = 0;
			for (CartResult cartResult : result) {
				int jalsaliaPrice = Integer.valueOf(cartResult
						.getJalsalia_price());
				int quantity = Integer.valueOf(cartResult.getNum());
				cartPrice += quantity * jalsaliaPrice;
			}
			Intent intent = new Intent(ProductDetailActivity.this,
					PurchasePaymentActivity.class);
			intent.putExtra("cartPrice", cartPrice);
			intent.putExtra("BagList", result);
			showActivity(intent);
		}
		// Reset so the next add goes back unless buy is pressed again.
		goToPayment = false;
	}

	@Override
	public void onException(int action, Exception error, Object... data) {
		sizeLimitReached = false;
		cartFull = false;
		ProgressHelper.dismiss();
		String hint = "您当前网络不稳定!请返回在尝试。";
		switch (action) {
		case typeDetail:
			ToastManager.show(this, false, hint);
			break;
		}
	}

	@Override
	protected void onDisplay(String key, Activity context, Object... params) {

	}

	/**
	 * 加载详细的商品
	 */
	private void loadDetail(int action) {
		// The progress dialog shown here is dismissed in onProcessData or onException.
		ProgressHelper.show(this);
		async(action);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the adapter, the image loader and the data references when the screen is
		// destroyed.
		if (imageAdapter != null) {
			imageAdapter.onDestory();
			imageAdapter = null;
		}
		if (skuList != null) {
			skuList.clear();
		}
		if (!EmptyUtils.isEmpty(imageLoader)) {
			imageLoader.clearCache();
			imageLoader = null;
		}
		product = null;
		skuList = null;
	}

	@Override
	protected void onLeave(String key, Activity context, Object... params) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MobclickAgent.onEvent(this, "event_cilckImage");
		showImagePreview(position);
	}

	/**
	 * On the first call, each preview's big-image URL goes through ImageUrlUtils.getImageUrl and
	 * its second "@"-separated part is kept, so each such URL must contain "@". The product's
	 * preview list is then cleared, and later calls rely on the cached imagePaths.
	 */
	private void showImagePreview(int position) {
		List<ProductImageResult> imgPreviews = product.getImg_pre();
		if (imagePaths.size() == 0) {
			for (ProductImageResult imgPreview : imgPreviews) {
				String imageUrl = imgPreview.getB_img();
				String bigImgPic = ImageUrlUtils.getImageUrl(imageUrl, 1);
				imagePaths.add(bigImgPic.split("@")[1]);
			}
		}
		imgPreviews.clear();
		ImagePreviewDialog previewDialog = new ImagePreviewDialog(this, imagePaths, position);
		previewDialog.show();
	}

	@Override
	public void onRefresh(MyPullToRefreshListView listView, int direction) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.size_select:// 尺码或者数量选择
			LogUtils.debug(getClass(),
					"*********************size_select**********************");
			if (skuNames != null) {
				showSkuDialog();
			}
			break;
		case R.id.num_select_btn:
			if (skuNames != null && skuNames.length > 0) {
				showQuantityDialog();
			}
			break;
		case R.id.layoutDetail:
			Intent mIntent = new Intent(this, DetailWebViewActivity.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// The detail web page receives the product id under "mProductID".
			mIntent.putExtra("mProductID", this.productId);
			startActivity(mIntent);
			break;
		case R.id.pro_del_sku:
			openSizeTable();
			MobclickAgent.onEvent(this, "event_cmSize");
			break;
		case R.id.shera_btn:// 分享
			if (!EmptyUtils.isEmpty(imageAdapter)) {
				Intent intent = new Intent(this, ShareManagerActivity.class);
				intent.putExtra("ShareMessage", productName);
				// The share screen gets the product name and the first gallery image's detail URL.
				intent.putExtra("SharePicture", imageAdapter.getDetailUrl(0));
				startActivity(intent);
			}
			break;
		case R.id.bagclick:
			// Buy sets goToPayment before opening the SKU dialog; the pick in onDialogSelect
			// starts the add, and onCartAdded then opens payment.
			if (skuNames != null) {
				goToPayment = true;
				showSkuDialog();
				MobclickAgent.onEvent(this, "event_mOrder");
			} else {
				ToastManager.show(this, false, "请选择尺码");
			}
			break;
		case R.id.add_bag:
			if (skuNames != null) {
				// Clears goToPayment so a successful add goes back rather than to payment.
				goToPayment = false;
				showSkuDialog();
			} else {
				ToastManager.show(this, false, "请选择尺码");
			}
			break;
		}

	}

	private void openSizeTable() {
		// Opens the size table only when the URL is set, is not the text "null", and skuName is
		// not "均码".
		if (!EmptyUtils.isEmpty(sizeTableUrl) && !"null".equals(sizeTableUrl)
				&& !"均码".equals(skuName)) {
			Intent mIntent = new Intent();
			mIntent.setClass(this, WebViewActivity.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mIntent.putExtra(WebViewActivity.EXTRA_URL, sizeTableUrl);
			mIntent.putExtra(WebViewActivity.EXTRA_TITLE, "尺码表");
			mIntent.putExtra(WebViewActivity.EXTRA_BACKGROUND,
					R.drawable.header_bg_jalsalia);
			startActivity(mIntent);
		}
	}

	private void checkBeforeAddToCart() {
		// A failed SKU load blocks the add with a toast; otherwise the add needs the SKU data
		// built by showProductDetail.
		if (skuLoadFailed) {
			ToastManager.show(this, false, R.string.product_add_cart_no_product);
		} else {
			if (skuNames != null) {
				addToCart();
			}
		}
	}

	private void addToCart() {
		// Users who are not logged in go to LoginActivity instead, and the add is not repeated
		// afterwards.
		if (PreferencesUtils.isLogin(this)) {
			// Stock check: the chosen SKU's leavings minus the quantity must be 0 or more.
			// Leavings 1 with quantity 2 gives -1 and shows a toast.
			if (skuList.get(selectedSkuIndex).getLeavings()
					- Integer.valueOf(quantities[selectedQuantityIndex]) >= 0) {
				String code = PreferencesUtils.getUserToken(this);
				sizeLimitReached = false;
				cartFull = false;
				ProgressHelper.show(this);
				async(typeAddBag, code);
			} else {
				ToastManager.show(this, false, R.string.product_add_cart_null_product);
			}
		} else {
			Intent i = new Intent();
			i.setClass(this, LoginActivity.class);
			i.putExtra("ProductDetailActivity", "ProductDetailActivity");
			startActivityForResult(i, 1);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Tag 0 routes the choice to onDialogSelect's quantity case.
	 */
	private void showQuantityDialog() {
		SizeSelectDialog mBrandSizeNum = new SizeSelectDialog(this);
		mBrandSizeNum.setItems(quantities);
		mBrandSizeNum.setSelection(selectedQuantityIndex);
		mBrandSizeNum.setListener(0, this);
		mBrandSizeNum.show();
	}

	/**
	 * Tag 1 routes the choice to onDialogSelect's SKU case, which also starts the add.
	 */
	private void showSkuDialog() {
		SkuSelectDialog dialog = new SkuSelectDialog(this);
		dialog.setLeavings(leavings);
		dialog.setItems(skuNames);
		dialog.setSelection(selectedSkuIndex);
		dialog.setListener(1, this);
		dialog.show();
	}

	@Override
	public void onDialogSelect(int sizeTag, int position) {
		// A quantity pick only updates its label. A SKU pick updates its label and starts the add,
		// so each size chosen from the add or buy button sends a request.
		switch (sizeTag) {
		case 0:
			selectedQuantityIndex = position;
			numSelectText.setText(quantities[selectedQuantityIndex] + "");
			break;
		case 1:
			selectedSkuIndex = position;
			String skuName = skuList.get(selectedSkuIndex).getSku_name();
			sizeSelectText.setText(skuName);
			checkBeforeAddToCart();
			break;
		}
	}
}
