/*
 * Shows a paged, pull-to-refresh product list for one category, narrowed by brand, sub-category
 * and size filters and ordered by a chosen sort. Each action code is used both to build a request
 * in onConnection and to handle its result in onProcessData or onException. A product page is
 * tagged with brand data, merged into mProductsList, and then followed by a stock request for
 * either that page or the whole list. Filters come back from FliterActivity through
 * onActivityResult and sorts come from a popup; both restart the list at page 1. A one-second
 * timer counts down each product's remaining sale time and redraws the countdown views that are on
 * screen.
 */
package com.prisavia.jalsalia.newactivity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseAdapter;
import com.prisavia.jalsalia.activity.base.BaseExceptionActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.productdetail.ProductDetailActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.factory.ImageUrlFactory;
import com.prisavia.jalsalia.util.log.Cp;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.XListView;
import com.jalsalia.sdk.middleware.model.BrandResult;
import com.jalsalia.sdk.middleware.model.CategoryProductResult;
import com.jalsalia.sdk.middleware.model.GoodsListData;
import com.jalsalia.sdk.middleware.model.ProductsStockResult;
import com.jalsalia.sdk.middleware.model.ProductsStockWithSizeResult;
import com.jalsalia.sdk.middleware.service.ProductService;
import com.jalsalia.sdk.rest.api.GoodsListV1;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.CpPage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 使用XList的方式来显示商品列表
 */
public class FliterProductActivity extends BaseExceptionActivity implements
		View.OnClickListener, XListView.IXListViewListener {

	/**
	 * Extra keys used in the intent that starts this page and in the intent exchanged with
	 * FliterActivity; initData reads BRAND_ID, CATEGORY_ID and CATEGORY_NAME, while BRAND_NAME
	 * only travels to and from the filter screen.
	 */
	public static final String CATEGORY_ID = "CATEGORY_ID";
	public static final String CATEGORY_NAME = "CATEGORY_NAME";
	public static final String BRAND_ID = "BRAND_ID";
	public static final String BRAND_NAME = "BRAND_NAME";

	/**
	 * Keys for the filter choices read back in onActivityResult; gotoFiltActivity also puts the
	 * current values under them.
	 */
	public static final String FILT_CATEGORY_ID = "FILT_CATEGORY_ID";
	public static final String FILT_CATEGORY_NAME = "FILT_CATEGORY_NAME";
	public static final String FILT_SELECTED_SIZE_ID = "FILT_SELECTED_SIZE_ID";
	public static final String FILT_SELECTED_SIZE_NAME = "FILT_SELECTED_SIZE_NAME";

	// 大分类id
	private String mCategoryId;
	/**
	 * Used only as the header title, and only when the starting intent carries a value.
	 */
	private String mCategoryName;
	// 品牌id
	private String mBrandId;
	/**
	 * Label for the brand chip; it is set only from a filter result and emptied by clearFilter.
	 */
	private String mBrandName;
	// 分类id

	private String mFiltCategoryId;
	// 分类名称

	private String mFiltCategoryName;
	// 尺码id

	private String mSelectedSizeId;
	// 尺码名称

	// 排序

	private int mSort;

	/**
	 * Request code for FliterActivity; onActivityResult acts on resultCode alone and does not
	 * compare it.
	 */
	private static final int REQ_FILT = 1;

	private XListView mProductListview;
	private View load_fail;
	private Button clearFilter, reFilt;
	// sort & filt
	private View sortView, filterView, chooseView;
	private TextView sortText, choosedCat, choosedSize, choosedBrand,vipheader_title,noProductInfo;
	private ImageView choose_sort_icon;
	/**
	 * Row of chips for the active filters; it stays hidden until a filter result names at least
	 * one brand, sub-category or size.
	 */
	private View choosedTagView;
	/**
	 * Empty-state panel; showNoPruduct shows it in place of the list.
	 */
	private View noProductView;

	/**
	 * Built once in initSortPopupWindow; its five option rows and the mask all send clicks to
	 * onClick.
	 */
	private PopupWindow sortPopupWindow;
	private View recommendSort, priceLow2High, priceHigh2Low, dicountLow2High,
			discountHigh2Low;

	// 默认排序
	public static final int SORT__RECOMMEND = 0;
	// 价格 由低到高
	public static final int SORT_PRICCE_LOW2HIGH = 1;
	// 价格 由高到低
	public static final int SORT_PRICE_HIGH2LOW = 2;
	// 折扣 由低到高
	public static final int SORT_DISCOUNT_LOW2HIGH = 3;
	// 折扣 由高到低
	public static final int SORT_dISCOUNT_HIGH2LOW = 4;

	// 商品列表
	private List<CategoryProductResult> mProductsList = new ArrayList<CategoryProductResult>();

	// 商品列表
	private List<CategoryProductResult> mProductTempList;
	// 当前选择的尺码
	private String mSelectedSizeName = "";
	/**
	 * Created at the end of onCreate, then tagged with mCategoryId and entered on each onStart.
	 */
	private CpPage page_te_commodity_category;

	/**
	 * Becomes true on the first focus gain while the bag count is above zero; until then
	 * showCartFloatView does nothing.
	 */
	private boolean isInitFloatViewLocation = false;

	/**
	 * Action codes switched on in onConnection and onProcessData; the three list actions share one
	 * request and differ only in how the result is merged.
	 */
	private static final int ACTION_LOAD_PRODUCT = 12;
	private static final int ACTION_FRESH_PRODUCT = 13;
	private static final int ACTION_LOAD_MORE_PRODUCT = 14;
	private static final int ACTION_GET_PRODUCT_STOCK = 15;

	/**
	 * One-based page number sent with every list request; freshData resets it to 1 and onLoadMore
	 * raises it before loading.
	 */
	private int mPage = 1;
	/**
	 * Created on the first non-empty result and reused afterward; it wraps mProductsList itself,
	 * so changes to that list appear after a notify call.
	 */
	private ProductAdapter mAdapter;
	/**
	 * Position-to-countdown-view map, filled on first bind, so the timer handler can rewrite a
	 * row's remaining time without rebinding it.
	 */
	private Map<Integer, TextView> timeViewMap = new HashMap<Integer, TextView>();
	/**
	 * Chooses the ids for the stock request: MORE_STOCK uses the last page in mProductTempList and
	 * FRESH_ALL_STOCK the whole mProductsList; onProcessData sets it before megerDataAndShow fires
	 * that request.
	 */
	private int getStockType;
	public static final int MORE_STOCK = 0;
	public static final int FRESH_ALL_STOCK = 1;
	
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_fliter_product_layout);
		// Views must exist before initData sets the title and before any result handler touches
		// the list.
		initView();
		initData();
		initSortPopupWindow();
		// The spinner is dismissed in onProcessData or onException.
		SimpleProgressDialog.show(this);
		async(ACTION_LOAD_PRODUCT);
		// The timer starts before any product arrives; ticks on the empty list change nothing.
		scheduleFreshTime();
		// The tracking page is created here and entered in onStart, which runs after onCreate.
		page_te_commodity_category = new CpPage(
				Cp.page.page_te_commodity_category);
	}

	/**
	 * TimerTask runs off the main thread, so it only posts a message and the handler changes
	 * views. It starts at once and repeats every 1000 ms until finish() or onDestroy() cancels it.
	 */
	private void scheduleFreshTime(){
		timer = new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		},0,1000);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Tags the page with the starting category id, which is null when the intent carried none.
		CpPage.property(page_te_commodity_category, this.mCategoryId);
		CpPage.enter(page_te_commodity_category);
	}

	private void initView() {
		this.mProductListview = (XListView) this.findViewById(R.id.listView);
		View btn_back = findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		vipheader_title = (TextView)findViewById(R.id.vipheader_title);
		
		// The header divider is hidden on this page.
		View devider = findViewById(R.id.devider);
		devider.setVisibility(View.GONE);
		// sort
		sortView = this.findViewById(R.id.sortView);
		filterView = this.findViewById(R.id.filterView);
		choose_sort_icon = (ImageView) this.findViewById(R.id.choose_sort_icon);
		sortText = (TextView) this.findViewById(R.id.sortText);
		choosedTagView = this.findViewById(R.id.choosedTagView);
		// Filter chips start hidden; onActivityResult shows them.
		choosedTagView.setVisibility(View.GONE);
		choosedCat = (TextView) this.findViewById(R.id.choosedCat);
		choosedSize = (TextView) this.findViewById(R.id.choosedSize);
		choosedBrand = (TextView) this.findViewById(R.id.choosedBrand);

		clearFilter = (Button) findViewById(R.id.clearFilter);
		load_fail = findViewById(R.id.load_fail);
		noProductView = findViewById(R.id.noProductView);
		reFilt = (Button) findViewById(R.id.reFilt);
		noProductInfo = (TextView)findViewById(R.id.noProductInfo);
		chooseView = findViewById(R.id.chooseView);
		
		sortView.setOnClickListener(this);
		filterView.setOnClickListener(this);
		clearFilter.setOnClickListener(this);
		reFilt.setOnClickListener(this);

		// Both pull gestures start enabled; megerDataAndShow and onException turn load-more off
		// when no further page comes.
		mProductListview.setPullLoadEnable(true);
		mProductListview.setPullRefreshEnable(true);
		mProductListview.setXListViewListener(this);
		// Clears any refresh or load-more state before the first request.
		onComplete();
	}

	/**
	 * The brand id may arrive with the starting intent. The category id is the base category, used
	 * in requests only when no sub-category filter is set.
	 */
	private void initData() {
		Intent intent = getIntent();
		mBrandId = intent.getStringExtra(BRAND_ID);
		mCategoryId = intent.getStringExtra(CATEGORY_ID);
		mCategoryName = intent.getStringExtra(CATEGORY_NAME);
		if(Utils.notNull(mCategoryName)){
			vipheader_title.setText(mCategoryName);
		}
	}

	private void initSortPopupWindow() {

		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.product_list_sort_list_popupwindow, null, false);

		// The window is built non-focusable, and setFocusable right after makes it focusable.
		// Together with outside-touchable and a background drawable, this lets taps outside the
		// popup reach it.
		sortPopupWindow = new PopupWindow(popupWindow_view,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		sortPopupWindow.setFocusable(true);
		sortPopupWindow.setOutsideTouchable(true);
		sortPopupWindow.setBackgroundDrawable(new ColorDrawable(0));

		recommendSort = popupWindow_view.findViewById(R.id.recommendSort);
		priceLow2High = popupWindow_view.findViewById(R.id.priceLow2High);
		priceHigh2Low = popupWindow_view.findViewById(R.id.priceHigh2Low);
		dicountLow2High = popupWindow_view.findViewById(R.id.dicountLow2High);
		discountHigh2Low = popupWindow_view.findViewById(R.id.discountHigh2Low);
		// Tapping the mask only closes the popup; see onClick.
		View maskView = popupWindow_view.findViewById(R.id.maskView);
		recommendSort.setOnClickListener(this);
		priceLow2High.setOnClickListener(this);
		priceHigh2Low.setOnClickListener(this);
		dicountLow2High.setOnClickListener(this);
		discountHigh2Low.setOnClickListener(this);
		maskView.setOnClickListener(this);
	}

	/**
	 * Restarting at page 1 with ACTION_FRESH_PRODUCT makes onProcessData clear mProductsList
	 * before merging, so the list is replaced rather than appended.
	 */
	private void freshData() {
		SimpleProgressDialog.show(this);
		mPage = 1;
		async(ACTION_FRESH_PRODUCT);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The cart float view is placed only while the window has focus and the bag count is above
		// zero.
		if (hasFocus && BaseApplication.JALSALIA_BAG_COUNT > 0) {
			isInitFloatViewLocation = true;
			showCartFloatView();
		}
	}

	private void showCartFloatView() {
		if (isInitFloatViewLocation) {
			showCartLayout(4, 0);
		}
	}

	@Override
	public Object onConnection(int action, Object... objects) throws Exception {
		Object result = null;
		switch (action) {
		case ACTION_LOAD_PRODUCT:
		case ACTION_FRESH_PRODUCT:
		case ACTION_LOAD_MORE_PRODUCT:
			GoodsListV1 api = new GoodsListV1();
			// A chosen sub-category overrides the base category; with neither set, category_id
			// stays unset.
			if (Utils.notNull(this.mFiltCategoryId)) {
				api.category_id = this.mFiltCategoryId;
			} else if (Utils.notNull(this.mCategoryId)){
				api.category_id = this.mCategoryId;
			}
			if (Utils.notNull(this.mBrandId)) {
				api.brand_ids = this.mBrandId;
			}
			// The sort is sent as its number, one of the SORT_ constants from 0 to 4.
			if (Utils.notNull(this.mSort)) {
				api.sort = Integer.toString(this.mSort);
			}
			if (Utils.notNull(this.mSelectedSizeId)) {
				api.size_cat_id = this.mSelectedSizeId;
			}
			if (Utils.notNull(this.mSelectedSizeName)) {
				api.size_name = this.mSelectedSizeName;
			}
			// The page is always sent, so a refresh asks for page 1 and each load-more asks for
			// the next one.
			api.page = Integer.toString(this.mPage);
			api.setUserToken(PreferencesUtils.getUserToken());
			result = api.getData(getApplicationContext());
			break;
		case ACTION_GET_PRODUCT_STOCK:
			ProductService productService = new ProductService(this);
			// Joins product ids with commas; the first id is added before the loop so no leading
			// comma appears. For example, ids 11, 12 and 13 give "11,12,13".
			StringBuffer products_id = new StringBuffer();
			if(this.getStockType == MORE_STOCK){
				products_id.append(mProductTempList.get(0).getProduct_id());
				for (int i = 1; i < mProductTempList.size(); i++) {
					products_id.append("," + mProductTempList.get(i).getProduct_id());
				}	
			} else if(this.getStockType == FRESH_ALL_STOCK){
				products_id.append(mProductsList.get(0).getProduct_id());
				for (int i = 1; i < mProductsList.size(); i++) {
					products_id.append("," + mProductsList.get(i).getProduct_id());
				}	
			}
			result = productService.getProductsStock(products_id.toString());
			break;
		}
		return result;
	}

	@Override
	public void onProcessData(int action, Object supportResponse,
			Object... objects) throws Exception {
		// Every successful result ends the spinner and hides the load-fail view before the action
		// is handled.
		SimpleProgressDialog.dismiss();
		this.hideLoadFail();
		switch (action) {
		case ACTION_LOAD_PRODUCT:
			this.getStockType = FRESH_ALL_STOCK;
			megerDataAndShow(supportResponse, action);
			break;
		case ACTION_FRESH_PRODUCT:
			this.getStockType = FRESH_ALL_STOCK;
			// Only a refresh clears the list; the first load appends to the still-empty list, and
			// load-more appends to the end.
			mProductsList.clear();
			megerDataAndShow(supportResponse, action);
			break;
		case ACTION_LOAD_MORE_PRODUCT:
			this.getStockType = MORE_STOCK;
			megerDataAndShow(supportResponse, action);
			break;
		case ACTION_GET_PRODUCT_STOCK:
			if (Utils.notNull(supportResponse)) {
				List<ProductsStockResult> productsStockResultList = (List<ProductsStockResult>) (supportResponse);
				// With no size chosen, or the all-sizes label, a product gets its overall shown
				// stock; otherwise it gets the shown stock of the size whose name equals the
				// chosen size.
				if(Utils.isNull(mSelectedSizeName) || mSelectedSizeName.equals("全部尺码")){//全部尺码
					for (ProductsStockResult productsStockResult : productsStockResultList) {
						for (CategoryProductResult productResult : mProductsList) {
							// Ids are compared as text: the stock result's int id is turned into a
							// string and compared with product_id.
							if (Integer.toString(productsStockResult.getId())
									.equals(productResult.getProduct_id())) {
								productResult
										.setStock(productsStockResult.getProductShowStock());
								// Sold-out is set from the product's total stock, not a size's
								// stock, and this code only ever sets it to "1".
								if (productsStockResult.getStock() == 0) {
									productResult.setSale_out("1");
								}
								// Stops at the first product with a matching id.
								break;
							}
						}
					}
				} else {
					for (ProductsStockResult productsStockResult : productsStockResultList) {
						for (CategoryProductResult productResult : mProductsList) {
							if (Integer.toString(productsStockResult.getId())
									.equals(productResult.getProduct_id())) {
								for (ProductsStockWithSizeResult sizes : productsStockResult
										.getSizes()) {
									// Size names must match exactly; if no size matches, the
									// product's stock stays as it was.
									if (sizes.getName().equals(mSelectedSizeName)) {
										productResult.setStock(sizes.getShowStock());
										if (productsStockResult.getStock() == 0) {
											productResult.setSale_out("1");
										}
										break;
									}
								}
								break;
							}
						}
					}
				}
				// The rows already drawn are filled again, so they show the new stock.
				mAdapter.rebindView();
			}
			break;
		}
		// Runs for every action, the stock request included, so the pull animations always stop.
		onComplete();
	}

	/**
	 * Tags each product of the new page with its brand's end time, tip and name, appends the page,
	 * picks how the adapter is told, and then asks for stock.
	 */
	private void megerDataAndShow(Object supportResponse, int action) {
		if (Utils.notNull(supportResponse)) {
			GoodsListData result = (GoodsListData) supportResponse;
			if (result != null && result.products != null) {
				mProductTempList = result.products;
				// Current device time in milliseconds, shifted by the application's stored server
				// offset; it is divided by 1000 below because sell_time_to is taken as seconds.
				long currentTime = System.currentTimeMillis() + BaseApplication.getInstance().SERVIER_TIME;
				for (CategoryProductResult productResult : mProductTempList) {
					if (result.brands != null) {
						BrandResult brandResult = result.brands.get(Integer
								.toString(productResult.getBrand_id()));
						if (brandResult != null) {
							productResult.setSell_time_to(brandResult
									.getSell_time_to());
							// Remaining seconds = sell_time_to minus now/1000. For example,
							// sell_time_to 1000 with now at 940000 ms gives 60, which the timer
							// then lowers by one each second.
							productResult.setLast_time(Long
									.parseLong(brandResult.getSell_time_to())
									- currentTime / 1000);
							productResult.setPms_activetips(brandResult.getPms_activetips());
							// The brand name goes in brackets before the product name; brand A and
							// product B become "[A]B".
							productResult
									.setProduct_name("["
											+ brandResult.getBrand_name() + "]"
											+ productResult.getProduct_name());
						}
					}
				}
				// A non-empty page is appended and keeps load-more on; an empty page turns
				// load-more off and shows the end-of-list footer.
				if (mProductTempList.size() > 0) {
					mProductsList.addAll(mProductTempList);
					mProductListview.setPullLoadEnable(true);
					mProductListview.setFooterHintTextAndShow("上拉显示更多商品");
				} else {
					mProductListview.setPullLoadEnable(false);
					mProductListview.setFooterHintTextAndShow("已无更多商品");
				}
			}

			if (mProductsList == null || mProductsList.isEmpty()) {
				showNoPruduct();
			} else {
				if (mAdapter == null) {
					mAdapter = new ProductAdapter(mProductsList);
					mProductListview.setAdapter(mAdapter);
				} else {
					// Load-more keeps the scroll position through notifyDataSetChanged; any other
					// load invalidates the rows and jumps back to the top.
					if (action == ACTION_LOAD_MORE_PRODUCT) {
						mAdapter.notifyDataSetChanged();
					} else {
						mAdapter.notifyDataSetInvalidated();
						mProductListview.setSelection(0);
					}
				}
				mProductListview.setVisibility(View.VISIBLE);
				noProductView.setVisibility(View.GONE);
				// Fewer than 20 products in total also turns load-more off, even right after a
				// non-empty page.
				if(mProductsList.size() < 20){
					mProductListview.setPullLoadEnable(false);
				}
				if(!chooseView.isShown()){
					chooseView.setVisibility(View.VISIBLE);
				}
			}
			// Fired after every non-null list result; getStockType decides which ids the request
			// carries.
			async(ACTION_GET_PRODUCT_STOCK);
		}
	}

	/**
	 * With no brand, sub-category or size filter, the message says the category is empty and the
	 * button leaves the page. Otherwise the message asks to filter again and the filter bar stays.
	 */
	private void showNoPruduct() {
		noProductView.setVisibility(View.VISIBLE);
		mProductListview.setVisibility(View.GONE);

		if(isInFirstClass()){
			noProductInfo.setText("该分类下暂无商品");
			reFilt.setText("重新选择分类");
			chooseView.setVisibility(View.GONE);
		} else {
			chooseView.setVisibility(View.VISIBLE);
			noProductInfo.setText("没找到符合当前筛选条件的商品");
			reFilt.setText("重新筛选");
		}
	}
	
	/**
	 * 是否在一级分类页面
	 */
	private boolean isInFirstClass(){
		// True only when brand, sub-category and size ids are all unset; the base category and the
		// sort do not count.
		return Utils.isNull(mBrandId ) && Utils.isNull(mFiltCategoryId) && Utils.isNull(mSelectedSizeId);
	}

	@Override
	public void onException(int action, Exception exception, Object... params) {
		SimpleProgressDialog.dismiss();
		onComplete();
		// When online, an empty list shows the empty state and a non-empty one just ends paging;
		// when offline, the load-fail view is shown.
		if(Utils.isNetworkAvailable(getActivity())){
			if (mProductsList.size() == 0) {
				showNoPruduct();
			} else {
				mProductListview.setPullLoadEnable(false);
				mProductListview.setFooterHintTextAndShow("已无更多商品");
			}
		} else {
			showLoadFail();
		}
	}

	

	/**
	 * Builds an event string of the form base_sort_sub_brands_size, using "0" for unset parts,
	 * with the sort sent one-based and the brand part as a count. For example, category 7, price
	 * low-to-high, no sub-category, brands "3,5" and size id 9 give "7_2_0_2_9".
	 */
	private void cpLogSort() {
		String categoryID;
		if (Utils.isNull(mCategoryId)) {
			categoryID = "0";
		} else {
			categoryID = mCategoryId;
		}
		String filtCategoryID;
		if (Utils.isNull(mFiltCategoryId)) {
			filtCategoryID = "0";
		} else {
			filtCategoryID = mFiltCategoryId;
		}
		
		int brandID;
		if (Utils.isNull(mBrandId)) {
			brandID = 0;
		} else {
			String[] ids = mBrandId.split(",");
			// Counts the comma-separated brand ids; "3,5" gives 2.
			brandID = Arrays.asList(ids).size();
		}
		String sizeName;
		// The check is on the size name, but the value logged is the size id.
		if (Utils.isNull(mSelectedSizeName)) {
			sizeName = "0";
		} else {
			sizeName = mSelectedSizeId;
		}
		
		
		String trigString =  categoryID + "_" + (mSort + 1) + "_" + filtCategoryID + "_" + brandID + "_" + sizeName;
		CpEvent.trig(Cp.event.active_te_category_sort_filter_click, trigString);
	}

	@Override
	public void onRefresh() {
		freshData();
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request, so onConnection reads the next page number.
		mPage++;
		this.async(ACTION_LOAD_MORE_PRODUCT);
	}

	private class ProductAdapter extends
			BaseAdapter<CategoryProductResult> {

		public ProductAdapter(List<CategoryProductResult> list) {
			super(FliterProductActivity.this.getApplicationContext(),
					R.layout.new_filter_item, list);
		}

		@Override
		protected View bindItemView(final View view, final int position,
				int layoutId, boolean hasBind, CategoryProductResult o) {
			if (!hasBind) {
				AQuery aq = new AQuery(view);
				aq.id(R.id.product_name).text(o.getProduct_name());

				if (Utils.notNull(o.getSpecial_price())) {
					aq.id(R.id.jalsalia_price)
							.text("" + o.getSpecial_price());
				} else {
					aq.id(R.id.jalsalia_price)
							.text("" + o.getJalsalia_price());
				}
				// getTextView() returns the market price view selected just before, so only that
				// text is struck through.
				aq.id(R.id.market_price).text("￥" + o.getMarket_price());
				aq.getTextView()
						.getPaint()
						.setFlags(
								Paint.STRIKE_THRU_TEXT_FLAG
										| Paint.ANTI_ALIAS_FLAG);

				// A "10折" discount is shown as the fixed-price label instead.
				if (o.getAgio().equals("10折")) {
					aq.id(R.id.agio).text("一口价");
				} else {
					aq.id(R.id.agio).text(o.getAgio());
				}

				aq.id(R.id.image);
				// The image is loaded only when the small image value passes
				// ImageUrlFactory.isURL; otherwise the view is left as it is.
				if (ImageUrlFactory.isURL(o
						.getSmall_image())) {
					Utils.loadImageIcon(aq,
							getApplicationContext(),
							o.getSmall_image(), R.drawable.product_default);
				}
				
				//已售罄
				if(o.getSale_out().equals("1")){
					aq.id(R.id.img_soleout).getView().setVisibility(View.VISIBLE);
				}else{
					aq.id(R.id.img_soleout).getView().setVisibility(View.GONE);
				}

				//库存
				if (o.getStock() < 0) {
					aq.id(R.id.leave).getView().setVisibility(View.GONE);
				} else if (o.getStock() == 0) {
					if (!"1".equals(o.getSale_out())) {
						aq.id(R.id.leave)
								.getView()
								.setVisibility(View.VISIBLE);
						aq.id(R.id.leave).text("有其他尺码");
					} else {
						aq.id(R.id.leave).getView().setVisibility(View.GONE);
					}
				} else {
					SpannableString ss = new SpannableString(
							"仅剩" + o.getStock() + "件");
					// The span starts after the two-character prefix; stock 7 styles index 2 to 3,
					// and stock 12 styles 2 to 4.
					int endPos = 3;
					if (o.getStock() >= 10) {
						endPos = 4;
					}
					ss.setSpan(new ForegroundColorSpan(0xffffdc00), 2, endPos,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 字体颜色
					ss.setSpan(new AbsoluteSizeSpan(Utils.dip2px(
							FliterProductActivity.this, 14)), 2, endPos,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					aq.id(R.id.leave).getView().setVisibility(View.VISIBLE);
					aq.id(R.id.leave).text(ss);
				}
				
				if (Utils.notNull(o.getPms_activetips())) {
					aq.id(R.id.text_discout).text(o.getPms_activetips());
					aq.id(R.id.text_discout).getView().setVisibility(View.VISIBLE);
				} else {
					aq.id(R.id.text_discout).getView().setVisibility(View.INVISIBLE);
				}

				if (Utils.notNull(o.getFav_price())) {
					aq.id(R.id.save_price).text(
							"￥" + o.getFav_price());
					// When a fav price is shown but the tip is only invisible, the tip view is
					// removed from the layout so it leaves no empty gap.
					if(aq.id(R.id.text_discout).getView().getVisibility() == View.INVISIBLE){
						aq.id(R.id.text_discout).getView().setVisibility(View.GONE);
					}
				} else {
					aq.id(R.id.mobileSpecialView).getView().setVisibility(View.GONE);
				}

				// A countdown appears only while remaining seconds are above zero; otherwise both
				// the text and its icon are hidden.
				if (o.getLast_time() > 0) {
					aq.id(R.id.count_time).text(
							timeFormat(o.getLast_time()));
					aq.id(R.id.count_time).getView().setVisibility(View.VISIBLE);
				} else {
					aq.id(R.id.count_time).getView().setVisibility(View.GONE);
					aq.id(R.id.img_count_time).getView().setVisibility(View.GONE);
				}
				// Stored even when the countdown is hidden; the handler writes to it only while it
				// is shown.
				FliterProductActivity.this.timeViewMap.put(position,
						(TextView) aq.id(R.id.count_time).getView());
			}

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads mProductsList at click time, so the product is the one now at this
					// position.
					CategoryProductResult productResult = mProductsList.get(position);
					if (!Utils.isNull(productResult)) {
						int origin = 5;
						ProductDetailActivity.startMe(FliterProductActivity.this, "" + productResult.getProduct_id(), null, false, origin);
					} 
				}
			});
			return view;
		}
	}

	private void onComplete() {
		this.mProductListview.stopRefresh();
		this.mProductListview.stopLoadMore();
	}

	@Override
	protected View initExceptionView() {
		return load_fail;
	}

	@Override
	protected void defaultFreshData() {
		freshData();
	}

	/**
	 * Splits seconds into days, hours, minutes and seconds. For example, 93784 s has day 1 and
	 * shows only the day count. 3725 s has hour 1, minute 2 and second 5 and takes the colored
	 * branch.
	 */
	private SpannableString timeFormat(long lastMillis) {
		int second = (int) (lastMillis % 60);

		int mitnute = (int) ((lastMillis / 60) % 60);

		int hour = (int) ((lastMillis / 3600) % 24);

		int day = (int) ((lastMillis / 3600) / 24);

		SpannableString timeText;
		if (day > 0) {
			timeText = new SpannableString("仅剩"
					+ day + "天");
		} else if (hour > 0 && hour < 10) {
			timeText = new SpannableString("仅剩"
					+ ":" + StringHelper.formatTime(hour) + ":"
					+ StringHelper.formatTime(mitnute) + ":"
					+ StringHelper.formatTime(second));
			timeText.setSpan(new ForegroundColorSpan(-1039481), 3,
					5, 33);
			timeText.setSpan(new ForegroundColorSpan(-1039481), 6,
					8, 33);
			timeText.setSpan(new ForegroundColorSpan(-1039481), 9,
					11, 33);
		} else {
			timeText = new SpannableString("仅剩" + ":"
					+ StringHelper.formatTime(hour) + ":"
					+ StringHelper.formatTime(mitnute) + ":"
					+ StringHelper.formatTime(second));
		}
		return timeText;
	}

	/**
	 * Updates the label and arrow, reloads from page 1, and logs the sort. It leaves the option
	 * colors alone; onClick sets them right after.
	 */
	private void sortChange(int sort) {
		switch (sort) {
		case SORT__RECOMMEND:
			choose_sort_icon.setImageResource(R.drawable.choose_base_arrow);
			sortText.setText("推荐排序");
			break;
		case SORT_PRICCE_LOW2HIGH:
			choose_sort_icon.setImageResource(R.drawable.choose_arrow_up);
			sortText.setText("价格从低到高");
			break;
		case SORT_PRICE_HIGH2LOW:
			choose_sort_icon.setImageResource(R.drawable.choose_arrow_down);
			sortText.setText("价格从高到低");
			break;
		case SORT_DISCOUNT_LOW2HIGH:
			choose_sort_icon.setImageResource(R.drawable.choose_arrow_up);
			sortText.setText("折扣从低到高");
			break;
		case SORT_dISCOUNT_HIGH2LOW:
			choose_sort_icon.setImageResource(R.drawable.choose_arrow_down);
			sortText.setText("折扣从高到低");
			break;
		}
		freshData();
		cpLogSort();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.clearFilter:
			// Clearing sets every filter to an empty string; the base category and the sort stay
			// as they were.
			mBrandId = "";
			mBrandName = "";
			mFiltCategoryId = "";
			mFiltCategoryName = "";
			mSelectedSizeId = "";
			mSelectedSizeName = "";
			choosedTagView.setVisibility(View.GONE);
			freshData();
			break;
		case R.id.reFilt:
			// With no brand, sub-category or size filter, re-filtering means leaving the page.
			if(isInFirstClass()){//当前是一级分类
				finish();
			} else {
				gotoFiltActivity();
			}
			break;
		case R.id.sortView:
				// The popup appears 7 dp higher than directly below sortView.
				sortPopupWindow.showAsDropDown(sortView, 0, -Utils.dp2px(
						FliterProductActivity.this, 7));
			break;
		case R.id.filterView:
			gotoFiltActivity();
			break;

		// Each option closes the popup, stores the sort and reloads, then paints its own label red
		// and the other four black.
		case R.id.recommendSort:
			sortPopupWindow.dismiss();
			mSort = SORT__RECOMMEND;
			sortChange(mSort);
			((TextView) recommendSort.findViewById(R.id.text))
					.setTextColor(getResources().getColor(R.color.red));
			((TextView) priceLow2High.findViewById(R.id.text))
					.setTextColor(getResources().getColor(
							R.color.app_text_black));
			((TextView) priceHigh2Low.findViewById(R.id.text))
					.setTextColor(getResources().getColor(
							R.color.app_text_black));
			((TextView) dicountLow2High.findViewById(R.id.text))
					.setTextColor(getResources().getColor(
							R.color.app_text_black));
			((TextView) discountHigh2Low.findViewById(R.id.text))
					.setTextColor(getResources().getColor(
							R.color.app_text_black));
			break;
		case R.id.priceLow2High:
			sortPopupWindow.dismiss();
			mSort = SORT_PRICCE_LOW2HIGH;
			sortChange(mSort);
			((TextView) recommendSort.findViewById(R.id.text))
					.setTextColor(getResources().getColor(
							R.color.app_text_black));
			((TextView) priceLow2High.findViewById(R.id.text))
					.setTextColor(getResources().getColor(R.color.red));
			((TextView) priceHigh2Low.findViewById(R.id.text))
					.setTextColor(getResources().getColor(
							R.color.app_text_black));
			((TextView) dicountLow2High.findViewById(R.id.text))
					.setTextColor(getResources().getColor(
							R.color.app_text_black));
			((TextView) discountHigh2Low.findViewById(R.id.text))
					.setTextColor(getResources().getColor(
							R.color.app_text_black));
			break;
		case R.id.priceHigh2Low:
			sortPopupWindow.dismiss();
			mSort = SORT_PRICE_HIGH2LOW;
			sortChange(mSort);
			((TextView) recommendSort.findViewById(R.id.text))
					.setTextColor(getResources().getColor(
							R.color.app_text_black));
			((TextView) priceLow2High.findViewById(R.id.text))
					.setTextColor(getResources().getColor(
							R.color.app_text_black));
			((TextView) priceHigh2Low.findViewById(R.id.text))
					.setTextColor(getResources().getColor(R.color.red));
			((TextView) dicountLow2High.findViewById(R.id.text))
					.setTextColor(getResources().getColor(
							R.color.app_text_black));
			((TextView) discountHigh2Low.findViewById(R.id.text))
					.setTextColor(getResources().getColor(
							R.color.app_text_black));
			break;
		case R.id.dicountLow2High:
			sortPopupWindow.dismiss();
			mSort = SORT_DISCOUNT_LOW2HIGH;
			sortChange(mSort);
			((TextView) recommendSort.findViewById(R.id.text))
					.setTextColor(getResources().getColor(
							R.color.app_text_black));
			((TextView) priceLow2High.findViewById(R.id.text))
					.setTextColor(getResources().getColor(
							R.color.app_text_black));
			((TextView) priceHigh2Low.findViewById(R.id.text))
					.setTextColor(getResources().getColor(
							R.color.app_text_black));
			((TextView) dicountLow2High.findViewById(R.id.text))
					.setTextColor(getResources().getColor(R.color.red));
			((TextView) discountHigh2Low.findViewById(R.id.text))
					.setTextColor(getResources().getColor(
							R.color.app_text_black));
			break;
		case R.id.discountHigh2Low:
			sortPopupWindow.dismiss();
			mSort = SORT_dISCOUNT_HIGH2LOW;
			sortChange(mSort);
			((TextView) recommendSort.findViewById(R.id.text))
					.setTextColor(getResources().getColor(
							R.color.app_text_black));
			((TextView) priceLow2High.findViewById(R.id.text))
					.setTextColor(getResources().getColor(
							R.color.app_text_black));
			((TextView) priceHigh2Low.findViewById(R.id.text))
					.setTextColor(getResources().getColor(
							R.color.app_text_black));
			((TextView) dicountLow2High.findViewById(R.id.text))
					.setTextColor(getResources().getColor(
							R.color.app_text_black));
			((TextView) discountHigh2Low.findViewById(R.id.text))
					.setTextColor(getResources().getColor(R.color.red));
			break;
		case R.id.maskView:
			sortPopupWindow.dismiss();
			break;
		}
	}

	/**
	 * Only set values are put, so the filter screen gets no extra for an unset one.
	 */
	private void gotoFiltActivity() {
		Intent intent = new Intent(this, FliterActivity.class);
		if (Utils.notNull(mBrandId)) {
			intent.putExtra(BRAND_ID, mBrandId);
		}
		if (Utils.notNull(mBrandName)) {
			intent.putExtra(BRAND_NAME, mBrandName);
		}
		if (Utils.notNull(mCategoryId)) {
			intent.putExtra(CATEGORY_ID, mCategoryId);
		}
		if (Utils.notNull(mFiltCategoryId)) {
			intent.putExtra(FILT_CATEGORY_ID, mFiltCategoryId);
		}
		if (Utils.notNull(mFiltCategoryName)) {
			intent.putExtra(FILT_CATEGORY_NAME, mFiltCategoryName);
		}
		if (Utils.notNull(mSelectedSizeId)) {
			intent.putExtra(FILT_SELECTED_SIZE_ID, mSelectedSizeId);
		}
		if (Utils.notNull(mSelectedSizeName)) {
			intent.putExtra(FILT_SELECTED_SIZE_NAME, mSelectedSizeName);
		}
		startActivityForResult(intent, REQ_FILT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result keeps the current filters and list. On OK every filter field is
		// replaced, and becomes null for an extra that was not returned.
		if (resultCode == RESULT_OK) {
			mBrandId = data.getStringExtra(BRAND_ID);
			mBrandName = data.getStringExtra(BRAND_NAME);
			mFiltCategoryId = data.getStringExtra(FILT_CATEGORY_ID);
			mFiltCategoryName = data.getStringExtra(FILT_CATEGORY_NAME);
			mSelectedSizeId = data.getStringExtra(FILT_SELECTED_SIZE_ID);
			mSelectedSizeName = data.getStringExtra(FILT_SELECTED_SIZE_NAME);

			// The chip row shows when at least one of brand, sub-category or size name is set;
			// each chip then shows or hides on its own value.
			if (!Utils.notNull(mBrandName) && !Utils.notNull(mFiltCategoryName)
					&& !Utils.notNull(mSelectedSizeName)) {
				choosedTagView.setVisibility(View.GONE);
			} else {
				choosedTagView.setVisibility(View.VISIBLE);
			}

			if (Utils.notNull(mBrandName)) {
				choosedBrand.setVisibility(View.VISIBLE);
				choosedBrand.setText(mBrandName);
			} else {
				choosedBrand.setVisibility(View.GONE);
			}
			if (Utils.notNull(mFiltCategoryName)) {
				choosedCat.setVisibility(View.VISIBLE);
				choosedCat.setText(mFiltCategoryName);
			} else {
				choosedCat.setVisibility(View.GONE);
			}
			if (Utils.notNull(mSelectedSizeName)) {
				choosedSize.setVisibility(View.VISIBLE);
				choosedSize.setText(mSelectedSizeName);
			} else {
				choosedSize.setVisibility(View.GONE);
			}
			// A reload and a log follow each accepted filter result, as they do for each sort
			// change.
			freshData();
			cpLogSort();
		}
	}
	
	// 每秒把各商品的剩余时间减一并刷新可见的倒计时
	private Handler handler = new Handler(){
		// Each message of any kind counts down; only products with a sell_time_to are touched, and
		// their value drops by one whether or not their row is visible.
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			int size = mProductsList.size();
			for (int i = 0; i < size; i++) {
				if(Utils.notNull(mProductsList.get(i).getSell_time_to())){
					mProductsList.get(i).setLast_time(
							mProductsList.get(i).getLast_time() - 1);
					// Only countdown views on screen are rewritten; rows off screen change only in
					// the data.
					if (timeViewMap.containsKey(i)
							&& timeViewMap.get(i).isShown()) {
							timeViewMap.get(i).setText(
									timeFormat(mProductsList.get(i).getLast_time()));
					}
				}
			}
		};
	};
	
	@Override
	public void finish() {
		// The timer is cancelled here and again in onDestroy, so it also stops when the page is
		// destroyed without finish(), e.g. on rotation.
		timer.cancel();
		super.finish();
	};

	@Override
	protected void onDestroy() {
		// The timer is cancelled again; a second cancel of a java.util.Timer has no effect.
		timer.cancel();
		super.onDestroy();
	}

}
