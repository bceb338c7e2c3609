/*
 * Shows the user's favourite products and brands as two tabs, each a sticky-header pull-to-refresh
 * list with its own empty view, plus an advert carousel, recommended brands, an edit mode for bulk
 * removal and add-to-cart with a fly-to-cart animation. Work is started through async with numeric
 * request ids; onConnection, onProcessData and onException pass each id on to MyFavorPresenter,
 * which calls back into the IFavorView setters such as setTabs, setProducts, setBrands, setAds and
 * onDataException. The inner Tab class holds the views and show/hide rules for one tab, and
 * currentTag, TABS and editable are shared by the click handlers, the setters and the Tab methods.
 * The views must exist before the presenter calls back, so initViews runs in onCreateView, and the
 * presenter is created once in onAttach.
 */
package com.prisavia.jalsalia.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.activity.base.BaseExceptionFragment;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.event.Events;
import com.prisavia.jalsalia.newactivity.MainActivity;
import com.prisavia.jalsalia.presenter.MyFavorPresenter;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.log.Cp;
import com.prisavia.jalsalia.view.CartAnimationPerformer;
import com.prisavia.jalsalia.view.MyFavorOtherSkusDiaglog;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.prisavia.jalsalia.view.ViewFlow;
import com.prisavia.jalsalia.view.XListView;
import com.prisavia.jalsalia.view.interfaces.CartAnimationlistener;
import com.prisavia.jalsalia.view.interfaces.IFavorItemActionExecutor;
import com.prisavia.jalsalia.view.interfaces.IFavorView;
import com.prisavia.jalsalia.view.interfaces.IMultipleFavorCleaner;
import com.prisavia.jalsalia.view.newadapter.MyFavorBaseAdapter;
import com.prisavia.jalsalia.view.newadapter.MyFavorBaseAdapterOld;
import com.prisavia.jalsalia.view.newadapter.MyFavorBrandAdapter;
import com.prisavia.jalsalia.view.newadapter.MyFavorBrandRecommendAdapter;
import com.prisavia.jalsalia.view.newadapter.MyFavorProductAdapter;
import com.prisavia.jalsalia.view.newadapter.NewViewFlowAdapter;
import com.prisavia.jalsalia.view.stickylistheaders.StickyListHeadersListView;
import com.jalsalia.sdk.exception.NetworkErrorException;
import com.jalsalia.sdk.exception.NotConnectionException;
import com.jalsalia.sdk.middleware.model.AddFavorBrandResult;
import com.jalsalia.sdk.middleware.model.AdvertiResult;
import com.jalsalia.sdk.middleware.model.BrandResult;
import com.jalsalia.sdk.middleware.model.DeleteFavorBrandResult;
import com.jalsalia.sdk.middleware.model.FavorBrandActionResult;
import com.jalsalia.sdk.middleware.model.FavorsRecommendBrandResult;
import com.jalsalia.sdk.middleware.model.FavorsResult;
import com.jalsalia.sdk.middleware.model.ListModel;
import com.jalsalia.sdk.middleware.model.MyFavorTabsResult;
import com.jalsalia.sdk.middleware.model.NewProductResult;
import com.jalsalia.sdk.middleware.model.purchase.ProductSkuResult;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.CpPage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏fragment
 */
public class MyFavorFragment extends BaseExceptionFragment implements
		IFavorView, IFavorItemActionExecutor, CartAnimationlistener,
		IMultipleFavorCleaner.ICleanerStatusObserver, View.OnClickListener {
	/**
	 * Set to the hosting Activity in onAttach; later code casts it to MainActivity, BaseActivity
	 * or Activity to reach the bottom bar, the cart float view or finish().
	 */
	Context context;

	/**
	 * Label for the delete bar while items are selected; onReady fills %d with the selected count,
	 * and DELETE_TEXT is the label when nothing is selected.
	 */
	private static final String DELETE_TEXT_FORMAT = "取消订阅(%d)";
	private static final String DELETE_TEXT = "取消订阅";
	static final String agio = "折";
	/**
	 * Tags mark the spacer views added to the empty views, so showAdView and setRecommendBrand can
	 * check for an existing spacer and add at most one.
	 */
	private static final String PRODUCT_FOOTER_TAG = "product_footer";
	private static final String BRAND_FOOTER_TAG = "brand_footer";

	/**
	 * These type values are also stored in currentTag and TABS; currentTag 0 means no tab has been
	 * chosen yet.
	 */
	public static final int BRAND_TYPE = 2;
    public static final int PRODUCT_TYPE = 1;

	private LinearLayout favorLl;
	private Tab product_tab;
	private Tab brand_tab;
	/**
	 * Height in pixels of the blank footer added under each list (106 dp); edit mode adds
	 * DEL_BTN_HEIGHT to it.
	 */
	int footer_height;
	private View goTop;
	private CpPage te_collect;
	/**
	 * Maps button position to tab type: TABS[0] belongs to the left button and TABS[1] to the
	 * right one; swapTabPosition fills it.
	 */
	int[] TABS = new int[2];

	private View load_fail;
	
	private TextView titleBar;
	Button left_btn;
	Button right_btn;
	boolean mIsAnimating = false;

	private TextView delete;

	private int ENABLE_TEXT_COLOR;
	private int DISABLE_TEXT_COLOR;
	private int DEL_BTN_HEIGHT;

	private ImageView editImg;
	private TextView editTxt;

	View contentView;
	/**
	 * False after onCreateView and true after onStop, so onStart reloads products only when
	 * returning from a stopped state.
	 */
	boolean inited = false;
	/**
	 * Records whether the cached ads were fetched while products existed; getAd compares it with
	 * the current state to decide whether the cache still fits.
	 */
	boolean adv_type_flag = false;

	/**
	 * Unsplit server items, kept so a single delete can rebuild the list locally by passing the
	 * deleted id to splitData instead of reloading.
	 */
	private ArrayList<FavorsResult.FavorsItem> rawProducts = new ArrayList<FavorsResult.FavorsItem>();
	private ArrayList<FavorsResult.FavorsItem> rawBrands = new ArrayList<FavorsResult.FavorsItem>();
	/**
	 * Adapter-backed rows produced by presenter.splitData; the adapters share these list
	 * instances, so they are cleared and refilled in place, never replaced.
	 */
	private ArrayList<ListModel> products_data = new ArrayList<ListModel>();
	private ArrayList<ListModel> brands_data = new ArrayList<ListModel>();
	private ArrayList<ListModel> recommend_brands_data = new ArrayList<ListModel>();

	/**
	 * Type of the tab currently shown (PRODUCT_TYPE, BRAND_TYPE or 0 when none).
	 */
	private int currentTag;
	private View addBtn;
	/**
	 * Edit-mode flag; every change is followed by performEditModeChange so the buttons, footer and
	 * adapter follow it.
	 */
	public boolean editable = false;

	private FrameLayout adHeader;
	/**
	 * Last advert list received; null forces getAd to request ads again.
	 */
	private ArrayList<AdvertiResult> ads;

	/**
	 * Entry point set by setSource before the view is built; compared with FROM_ALONE_ACTIVITY to
	 * show the back button and appended to the page property when above 0.
	 */
	int source = 0;
	
	private ListView brandDefaultListView;
	private LinearLayout brandDefaultLayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated view is kept across view recreation; when it is reused it must be detached
		// from its old parent first, and both lists are reset and hidden so old content is not
		// shown while the initial request (id 32) reloads.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.my_favor_list, null);
			initViews(contentView);
		} else if (contentView.getParent() != null) {
			((ViewGroup) contentView.getParent())
					.removeView(contentView);
			product_tab.list.reset();
			brand_tab.list.reset();
			product_tab.hide();
			brand_tab.hide();
			checkEditStatus();
		}
		// Both the first and the reused path reset to "no tab selected" so the next switchTab is
		// never skipped by its same-tab check.
		inited = false;
		currentTag = 0;
		async(32);
		return contentView;
	}

	public void setSource(int source) {
		this.source = source;
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Marks that the fragment has been stopped, so the next onStart may reload products.
		inited = true;
		CpPage.leave(te_collect);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The page statistics object is built once; its property is the stored session user name,
		// with "_" and source appended when source is above 0, e.g. source 2 gives "name_2".
		if (te_collect == null) {
		    te_collect = new CpPage("page_te_collect");
            String value = PreferencesUtils.getStringByKey(context, "session_user_name");

            if(source > 0) {
                value += "_" + source;
            }

		    CpPage.property(te_collect, value);
		}
		CpPage.enter(te_collect);
		
		// Returning from a stop reloads products only if they had already loaded once, so a tab
		// never opened is not fetched here.
		if (inited && product_tab.dataRenewed) {
			async(12);
		}
				
		// The sticky brand-refresh event is removed as it is read, so each posted event triggers
		// at most one brand reload; clearing isGetDataForBrands lets the brand page statistics
		// fire again for the new data.
		Events.RefreshFavorBrands refresh = EventBus.getDefault().removeStickyEvent(Events.RefreshFavorBrands.class);
		if(refresh != null&&refresh.refreshFavorBrands){
			if(brand_tab.dataRenewed){
				isGetDataForBrands = false;
				async(13);
			}
		}
		if(editable){
		}
	}
	
    /**
     * Become true when a tab's first data arrives; pageAnalysis records a tab view only after
     * this, so the empty/non-empty property matches real data.
     */
    private boolean isGetDataForBrands = false;
    private boolean isGetDataForProducts = false;
    /**
     * Statistics pages for each tab; their property is 1 when the tab is empty and 0 otherwise.
     */
    CpPage product_page = new CpPage(Cp.page.page_te_collect_goods);
    CpPage brand_page = new CpPage(Cp.page.page_te_collect_brands);
	private MyFavorPresenter presenter;

    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
		currentTag = 0;
		// Created only once even if onAttach runs again, so adapters that already hold this
		// presenter stay wired to the same instance.
		if (presenter == null) {
			presenter = new MyFavorPresenter(context,this);
			presenter.setIFavorItemActionExecutor(this);
			presenter.setICleanerStatusObserver(this);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	private void initProductList(View contentView) {
		StickyListHeadersListView products_list = (StickyListHeadersListView) contentView
				.findViewById(R.id.products_list);
		products_list.setDrawingListUnderStickyHeader(true);
		products_list.setAreHeadersSticky(true);
		MyFavorBaseAdapter productsAdapter = new MyFavorProductAdapter(context,
				products_data, this);
		productsAdapter.setCouponStatusInquiry(presenter);
		productsAdapter.setIMultipleFavorCleaner(presenter);

		// Blank footer so the last rows can scroll clear of anything overlaid at the bottom;
		// Tab.onEditModeChanged resizes it.
		View product_footer = new View(context);
		product_footer.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, footer_height));
		products_list.addFooterView(product_footer);

		// Pull-to-refresh is on and load-more is off; refresh callbacks go to IXListViewListener
		// with the product type.
		XListView wrapperList = products_list.getWrappedList();
		wrapperList.setPullRefreshEnable(true);
		wrapperList.setPullLoadEnable(false);
		wrapperList.setXListViewListener(new IXListViewListener(
                PRODUCT_TYPE));

		View no_products_view = contentView.findViewById(R.id.no_favor_products);
		no_products_view.findViewById(R.id.go_to_home).setOnClickListener(this);

		// Advert header for a non-empty product list; it starts GONE and carries id ad_layout so
		// showAdView finds it by the same id as the empty-view slot.
		adHeader = new FrameLayout(context);
		int padding = Utils.dip2px(context, 9);
		adHeader.setVisibility(View.GONE);
		adHeader.setPadding(padding, 0, padding, 0);
		adHeader.setId(R.id.ad_layout);
		adHeader.setBackgroundColor(Color.WHITE);
		products_list.addHeaderView(adHeader);

		products_list.setAdapter(productsAdapter);
		products_list.setSelection(0);

		// Tab groups this list's views; load_fail is the same view for both tabs.
		product_tab = new Tab();
		product_tab.empty_tip = no_products_view;
		product_tab.list = products_list;
		product_tab.listAdapter = productsAdapter;
		product_tab.load_fail = load_fail;
		product_tab.footer = product_footer;
		
		// Re-evaluates the go-top button when scrolling ends.
		wrapperList.setOnScrollEndListener(new XListView.OnScrollEndListener() {
			@Override
			public void onScrollEnd() {
				product_tab.onScrolled();
			}
		});
	}
	
	/**
	 * Puts the adverts into the empty product view when there are no products, or into the list
	 * header otherwise. The slot's visibility marks whether the ViewFlow layout was already
	 * inflated into it, so a visible slot reuses its ViewFlow and a hidden one inflates it first.
	 */
	private void showAdView(final ArrayList<AdvertiResult> advList) {
		View adViewLayout;
		if (products_data.size() == 0) {
			adViewLayout = product_tab.empty_tip;
			LinearLayout no_favor_products_ll = (LinearLayout) adViewLayout
					.findViewById(R.id.no_favor_products_ll);
			// Adds the bottom spacer to the empty view only once, found again by its tag.
			if (no_favor_products_ll.findViewWithTag(PRODUCT_FOOTER_TAG) == null) {
				View product_footer = new View(context);
				product_footer.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, footer_height));
				no_favor_products_ll.addView(product_footer);
				product_footer.setTag(PRODUCT_FOOTER_TAG);
			}
		} else {
			adViewLayout = product_tab.list;
		}

		// Both hosts contain a view with id ad_layout, so this finds the empty-view slot or
		// adHeader.
		adViewLayout = adViewLayout.findViewById(R.id.ad_layout);
		ViewFlow adView;
		if (adViewLayout.getVisibility() == View.VISIBLE) {
			adView = (ViewFlow) adViewLayout.findViewById(R.id.adView);
		} else {
			adViewLayout.setVisibility(View.VISIBLE);
			LayoutInflater.from(context).inflate(R.layout.myfavor_product_ad,
					(ViewGroup) adViewLayout, true);

			// The banner spans the screen minus 18 dp of padding at a 720:180 ratio; e.g. a width
			// of 1026 px gives a height of 1026 * 180 / 720 = 256 px.
			int width = BaseApplication.screenWidth
					- Utils.dip2px(context, 18);
			int height = width * 180 / 720;
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width,
					height);
			adView = (ViewFlow) adViewLayout.findViewById(R.id.adView);
			adView.setLayoutParams(lp);
		}
		
		final RadioGroup indicator = (RadioGroup) adViewLayout.findViewById(R.id.indicator);
		NewViewFlowAdapter adapter = new NewViewFlowAdapter(advList, context);
		// Tapping an advert while editing only leaves edit mode and returns true, otherwise it
		// returns false.
		adapter.setIAdClickListener(new NewViewFlowAdapter.IAdClickListener() {
			@Override
			public boolean onAdClick() {
				boolean isEditStatus = false;
				if(editable){
					editable = false;
					performEditModeChange(editable);
					isEditStatus = true;
				}
				return isEditStatus;
			}
		});
		adView.setAdapter(adapter);
		adView.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
			@Override
			public void onSwitched(View view, int position) {
				try {
					if (indicator != null) {
						// The carousel position keeps growing, so the modulo maps it back to an
						// indicator slot; with 3 ads, position 3001 checks slot 1. Any exception
						// from this is caught and printed.
						indicator.check(position % advList.size());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		adView.setmSideBuffer(advList.size());
		Utils.setIndicatorIcon(indicator, advList.size(), context);
		// Starts at count × 1000 so the user can swipe back many pages; with 3 ads the start is
		// 3000, and 3000 % 3 = 0 selects the first indicator.
		adView.setSelection(advList.size() * 1000);
		adView.startAutoFlowTimer();
	}

	private void initBrandList(View contentView) {
		StickyListHeadersListView brands_list = (StickyListHeadersListView) contentView
				.findViewById(R.id.brands_list);
		brands_list.setDrawingListUnderStickyHeader(true);
		brands_list.setAreHeadersSticky(true);
		MyFavorBaseAdapter brandsAdapter = new MyFavorBrandAdapter(context,
				brands_data, this);
		brands_list.setAdapter(brandsAdapter);
		brandsAdapter.setCouponStatusInquiry(presenter);
		brandsAdapter.setIMultipleFavorCleaner(presenter);
		
		View brand_footer = new View(context);
		brand_footer.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, footer_height));
		brands_list.addFooterView(brand_footer);

		XListView wrappedList = brands_list.getWrappedList();
		wrappedList.setPullRefreshEnable(true);
		wrappedList.setPullLoadEnable(false);
		wrappedList.setXListViewListener(new IXListViewListener(BRAND_TYPE));

		brands_list.setSelection(0);

		View no_brands_view = contentView.findViewById(R.id.no_favor_brands);
		brand_tab = new Tab();
		brand_tab.empty_tip = no_brands_view;
		brand_tab.list = brands_list;
		brand_tab.listAdapter = brandsAdapter;
		brand_tab.load_fail = load_fail;
		brand_tab.footer = brand_footer;

		// The brand empty view is itself a ListView; the inflated no-favour layout is its header,
		// and setRecommendBrand gives it an adapter of recommended brands.
		brandDefaultListView = (ListView) brand_tab.empty_tip;
		brandDefaultLayout = (LinearLayout) (LayoutInflater.from(context).inflate(R.layout.no_favor_brands, null));
		brandDefaultListView.addHeaderView(brandDefaultLayout);
		
		wrappedList.setOnScrollEndListener(new XListView.OnScrollEndListener() {
			@Override
			public void onScrollEnd() {
				brand_tab.onScrolled();
			}
		});
	}

	private void initViews(View contentView) {
		// Must be computed before the lists are built, because both footers use this height.
		footer_height = Utils.dip2px(context, 106);

		editTxt = (TextView) contentView.findViewById(R.id.edit_txt);
		editImg = (ImageView) contentView.findViewById(R.id.edit_img);
		editTxt.setOnClickListener(this);
		editImg.setOnClickListener(this);
		
		load_fail = contentView.findViewById(R.id.load_fail);
		
		initProductList(contentView);
		initBrandList(contentView);

		titleBar = (TextView) contentView.findViewById(R.id.vipheader_title);
		String title = getString(R.string.my_favor);
		titleBar.setText(title);

		contentView.findViewById(R.id.favor_tab).setVisibility(View.GONE);

		delete = (TextView) contentView.findViewById(R.id.delete_favor);
		delete.setOnClickListener(this);

		ENABLE_TEXT_COLOR = getResources().getColor(R.color.white);
		DISABLE_TEXT_COLOR = getResources().getColor(
				R.color.app_text_button_disable);
		DEL_BTN_HEIGHT = Utils.dip2px(context, 50);

		// The go-top button sits DEL_BTN_HEIGHT above the bottom so the delete bar does not cover
		// it.
		goTop = contentView.findViewById(R.id.go_top);
		
		goTop.setOnClickListener(this);
		((RelativeLayout.LayoutParams)goTop.getLayoutParams()).bottomMargin = DEL_BTN_HEIGHT;
		
		left_btn = (Button) contentView.findViewById(R.id.radiobtn_left);
		right_btn = (Button) contentView.findViewById(R.id.radiobtn_right);
		left_btn.setOnClickListener(this);
		right_btn.setOnClickListener(this);

		// Only the standalone-activity entry shows a back button.
		if (source == FROM_ALONE_ACTIVITY) {
			View btn = contentView.findViewById(R.id.btn_back);
			btn.setVisibility(View.VISIBLE);
			btn.setOnClickListener(this);
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isGetDataForProducts=false;
	}

	public  static final int FROM_HOME 			= 0;
	public  static final int FROM_ALONE_ACTIVITY= 1;
	public  static final int FROM_SLIDING_MENU 	= 1;
	public  static final int FROM_FLOAT_MENU 	= 2;
	public  static final int FROM_PUSH 			= 3;
	public  static final int FROM_FAVOR_POP 	= 4;

	/**
	 * Records a statistics page view for the tab being entered, with property 1 if its adapter is
	 * empty and 0 otherwise. Nothing is recorded on the very first selection (currentTag still 0)
	 * or before that tab's first data has arrived.
	 */
	private void pageAnalysis(int tab){
		if (currentTag != 0) {
			switch (tab) {
				case PRODUCT_TYPE:
					if(isGetDataForProducts){
						if(product_tab.listAdapter.isEmpty()){
							CpPage.property(product_page, 1);
						}else{
							CpPage.property(product_page, 0);
						}
						CpPage.enter(product_page);
					}
				break;
				case BRAND_TYPE:
					if(isGetDataForBrands){
						if(brand_tab.listAdapter.isEmpty()){
							CpPage.property(brand_page, 1);
						}else{
							CpPage.property(brand_page, 0);
						}
						CpPage.enter(brand_page);
					}
				break;
			}
		}
	}

    /**
     * Switching to the tab already shown does nothing. A tab whose list is empty and has not been
     * renewed starts a load, and onDataRenewing hides both its list and empty view until the
     * result comes.
     */
    private void switchTab(int tab) {

		if (currentTag == tab) {
			return;
		}
		// Called before currentTag is updated, so the zero check inside sees the previous tab.
		pageAnalysis(tab);
		currentTag = tab;
		switch (tab) {
		case PRODUCT_TYPE:
			product_tab.onChecked(true);
			brand_tab.onChecked(false);
			if (products_data.size() == 0 && !product_tab.dataRenewed) {
				async(12);
				product_tab.onDataRenewing();
			}
			break;
		case BRAND_TYPE:
			product_tab.onChecked(false);
			brand_tab.onChecked(true);
			if (brands_data.size() == 0 && !brand_tab.dataRenewed) {
				async(13);
				brand_tab.onDataRenewing();
			}
			break;
		}
	}
	
	/**
	 * Add-to-cart clicks are ignored while the cart animation runs; the clicked button is kept as
	 * the animation's start point.
	 */
	@Override
	public void doAddCart(View addBtn, NewProductResult data) {//adapter点击加入购物车的方法
		if (!mIsAnimating) {
			this.addBtn = addBtn;
			presenter.doAddCart(data);
		}
	}

	@Override
	public void showBrandDetail(String brandSn) {
		presenter.showBrandDetail(brandSn);
	}

	@Override
	public void showProductDetail(NewProductResult data) {
		presenter.showProductDetail(data);
	}

	/**
	 * The current tab decides which delete request is issued (22 for products, 23 for brands).
	 */
	@Override
	public void deleteFavorItem(String data) {
		if (currentTag == PRODUCT_TYPE) {
			async(22, data);
		} else {
			async(23, data);
		}
	}

	/**
	 * Keeps the button for the cart animation and requests the other SKUs (id 52); the result
	 * arrives in setSkus.
	 */
	@Override
	public void showOtherSkus(View addBtn, String brand_id, String product_id) {
		this.addBtn = addBtn;
		async(52, product_id, brand_id);
	}

	@Override
	public void showBrandDetail(BrandResult data) {
		
	}

	@Override
	public void deleteFavorItem(MyFavorBaseAdapterOld.DeleteInfo info) {
		
	}

	/**
	 * The row layout is kept so refreshFavorStatus can restyle it when the favour result arrives.
	 */
	@Override
	public void favor(BrandResult data,LinearLayout favorLl) {
		this.favorLl=favorLl;
		async(24,data.getPreHeat(),data.getBrand_id(), data.getBrand_store_sn());
	}

	@Override
	public void cancelFavor(BrandResult data,LinearLayout favorLl) {
		this.favorLl=favorLl;
		async(25, data.getBrand_store_sn());
	}

	@Override
	public void onAnimatinFinish() {
		mIsAnimating = false;
	}

	/**
	 * Pull-to-refresh and load-more callbacks for one list; type selects products or brands.
	 */
	public class IXListViewListener implements
			XListView.IXListViewListener {
        int type;

		public IXListViewListener(final int type) {
            this.type = type;
		}

		@Override
		public void onRefresh() {
			switch(type){
                case PRODUCT_TYPE:
                    // A product refresh also drops the cached adverts, so getAd always requests
                    // them again.
                    async(12);
                    ads = null;
                    getAd();
                    break;
                case BRAND_TYPE:
                    async(13);
                    break;
            }
		}

		@Override
		public void onLoadMore() {
			switch(type){
                case PRODUCT_TYPE:
                    // Product load-more sends the tab's page counter; brand load-more sends no
                    // page.
                    async(14, product_tab.page);
                    break;
                case BRAND_TYPE:
                    async(15);
                    break;
            }
		}
	}

	/**
	 * Applies edit mode to the current tab only, the tab with no current type stays untouched.
	 * Entering it shows the delete bar disabled with the plain label until onReady reports a
	 * selection, and hides the MainActivity bottom bar; leaving it hides the bar and shows the
	 * bottom bar again.
	 */
	public void performEditModeChange(boolean editable) {
		editTxt.setTag(editable);

		Tab tab = null;
		switch (currentTag) {
		case PRODUCT_TYPE:
			tab = product_tab;
			break;
		case BRAND_TYPE:
			tab = brand_tab;
			break;
		default:
			break;
		}
		// Tab.onEditModeChanged switches the adapter's edit mode and enlarges the list footer so
		// rows can scroll above the delete bar.
		if (tab != null) {
			tab.onEditModeChanged(editable);
		}

		if (editable) {
			editTxt.setText(R.string.favor_edit_done);
			editImg.setImageResource(R.drawable.topbar_icon_ok_selector);
			((View) delete.getParent()).setVisibility(View.VISIBLE);
			delete.setEnabled(false);
			delete.setTextColor(DISABLE_TEXT_COLOR);
			delete.setText(DELETE_TEXT);
			if(context instanceof MainActivity){
				((MainActivity) context).hideBottomBar();
			}
		} else {
			editTxt.setText(R.string.favor_edit);
			editImg.setImageResource(R.drawable.topbar_icon_edit_selector);
			((View) delete.getParent()).setVisibility(View.GONE);
			if(context instanceof MainActivity){
				((MainActivity) context).showBottomBar();
			}
		}
	}

	/**
	 * Leaves edit mode if it is on and returns true in that case; tab clicks use the result so
	 * that a click while editing only ends editing.
	 */
	private boolean checkEditStatus() {
		boolean isEdit = false;
		if (editable) {
			editable = !editable;
			performEditModeChange(editable);
			isEdit = true;
		}
		return isEdit;
	}

	/**
	 * Sends the click event for the tab type held at that button position.
	 */
	private void onTabClick(int tab) {
		if (TABS[tab] == PRODUCT_TYPE) {
			CpEvent.trig("active_collect_hotgoods", null);
		} else {
			CpEvent.trig("active_collect_hotbrands", null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			if (!(context instanceof MainActivity)) {
				((Activity)context).finish();
			}
			break;
		case R.id.go_top:
			// Scrolls the visible tab to the top and hides the button until scrolling shows it
			// again.
			switch(currentTag){
				case PRODUCT_TYPE:
					product_tab.list.setSelection(0);
					break;
				case BRAND_TYPE:
					brand_tab.list.setSelection(0);
					break;
			}
			v.setVisibility(View.INVISIBLE);
			break;
		case R.id.radiobtn_left:
			if (!checkEditStatus()) {
				onTabClick(0);
				switchTab(TABS[0]);
				onLeftTabChecked();
			}
			break;
		case R.id.radiobtn_right:
			if (!checkEditStatus()) {
				onTabClick(1);
				switchTab(TABS[1]);
				onRightTabChecked();
			}
			break;
		case R.id.edit_img:
		case R.id.edit_txt:
			editable = !editable;
			performEditModeChange(editable);
			break;
			case R.id.delete_favor:
				presenter.performClean();
				break;
            case R.id.go_to_home:

                // From MainActivity this selects fragment 1 there; otherwise it closes the hosting
                // activity.
                if (context instanceof MainActivity) {
                    MainActivity activity = (MainActivity) context;
                    activity.selectFragment(1);
                } else {
                    ((Activity) context).finish();
                }
                break;
            default:
			break;
		}
	}
	
	/**
	 * The dialog is shown only if the request is still running after 300 ms; removing earlier
	 * callbacks first keeps at most one pending show.
	 */
	private void showProgress() {
		contentView.removeCallbacks(showProgress);
		contentView.postDelayed(showProgress, 300);
	}

	Runnable showProgress = new Runnable() {
		@Override
		public void run() {
			SimpleProgressDialog.show(context);
		}
	};

	/**
	 * Cancels a pending show, so a response within 300 ms never shows the dialog, then posts the
	 * dismiss.
	 */
	private void dismissProgress() {
		contentView.removeCallbacks(showProgress);
		contentView.post(dismissProgress);
	}

	Runnable dismissProgress = new Runnable() {
		@Override
		public void run() {
			SimpleProgressDialog.dismiss();
		}
	};

	/**
	 * Starts the delayed progress dialog for the listed request ids; other ids, such as load-more
	 * (14, 15) and adverts (62), run without it. The presenter does the actual request work and
	 * returns its result.
	 */
	@Override
	public Object onConnection(int id, Object... param) throws Exception {
		switch (id) {
		case 12:
		case 13:
		case 22:
		case 23:
		case 24:
		case 25:
		case 32:
		case 52:
			showProgress();
			break;
		default:
			break;
		}

		Object ret = null;
		ret = presenter.onConnection(id, param);

		return ret;
	}

	/**
	 * Every result dismisses the progress dialog before the presenter processes it.
	 */
	@Override
	public void onProcessData(int id, Object result, Object... param) {
		dismissProgress();

		if (presenter != null) {
			presenter.onProcessData(id, result, param);
		}
	}

	@Override
	public void onException(int id, Exception e, Object... param) {
		dismissProgress();
		if (presenter != null) {
			presenter.onException(id, e, param);
		}
	}

	/**
	 * Clears the shared row lists and closes both tab adapters and the presenter before the base
	 * class is destroyed.
	 */
	@Override
	public void onDestroy() {
		brands_data.clear();
		products_data.clear();
		product_tab.close();
		brand_tab.close();
		if (presenter != null) {
			presenter.close();
		}
		if (rawBrands != null) {
			rawBrands.clear();
		}
		if (rawProducts != null) {
			rawProducts.clear();
		}
		super.onDestroy();
	}

	/**
	 * Receives the full product list; the raw copy is replaced only when Utils.isNull reports
	 * data, so a null result keeps the previous raw list for local deletes.
	 */
	@Override
	public void setProducts(ArrayList<FavorsResult.FavorsItem> data, boolean fromAd) {
		if(!Utils.isNull(data)){
			rawProducts.clear();
			rawProducts.addAll(data);
		}
		setFavorProducts(data, null);
		if (products_data.size() > 0) {
			// Request 42 is issued with the tab type and raw items only when there are rows to
			// show.
			async(42, PRODUCT_TYPE, data);
			if (fromAd) {
				switchTab(PRODUCT_TYPE);
				if (TABS[0] == PRODUCT_TYPE) {
					onLeftTabChecked();
				}else{
					onRightTabChecked();
				}
			}
		} else if (fromAd) {
			// With no products after an advert entry, a brand load starts instead.
			preloadTabData(BRAND_TYPE);
		}
	}

	/**
	 * Shows the cached adverts when they were fetched for the same product state, otherwise
	 * requests new ones (id 62) for the current state. For example, ads fetched while the list was
	 * empty (flag false) are not reused once products exist: false ^ true is true, so a new
	 * request goes out.
	 */
	private void getAd() {
		boolean productMode = products_data.size() > 0;
		if (ads != null && !(adv_type_flag ^ productMode)) {
			showAdView(ads);
		} else {
			adv_type_flag = productMode;
			async(62, adv_type_flag);
		}
	}

	private void onLeftTabChecked() {
		left_btn.setSelected(true);
		right_btn.setSelected(false);
	}

	private void onRightTabChecked() {
		right_btn.setSelected(true);
		left_btn.setSelected(false);
	}

	/**
	 * Rebuilds the product rows from raw items, skipping the deleted id when one is given. The
	 * rows are cleared even for null data, which leaves the tab showing its empty view.
	 */
	private void setFavorProducts(ArrayList<FavorsResult.FavorsItem> data, String deleted) {
		products_data.clear();
		if (!Utils.isNull(data)) {
			products_data.addAll(presenter.splitData(data, PRODUCT_TYPE, deleted));

			product_tab.dataRenewed = true;
			product_tab.notifyDataSetChanged();

			// Property 1 here means data arrived but was empty.
			if ((data != null) && (data.size() > 0)) {
				CpPage.property(product_page, 0);
			} else {
				CpPage.property(product_page, 1);
			}
		}

		// The first data arrival records the page view now if the tab is already visible, because
		// switchTab ran before there was data to record.
		if (!isGetDataForProducts) {
			isGetDataForProducts = true;
			if (product_tab.isShowing) {
				pageAnalysis(PRODUCT_TYPE);
			}
		}

		// Updates visibility and paging after the rows change, then refreshes the adverts, since
		// the empty or non-empty state decides where they go.
		product_tab.onDataRenewed();
		getAd();
	}
	
	/**
	 * Brand counterpart of setProducts; an advert entry with no brands falls back to the product
	 * tab.
	 */
	@Override
	public void setBrands(ArrayList<FavorsResult.FavorsItem> data, boolean fromAd) {
		if(!Utils.isNull(data)){
			rawBrands.clear();
			rawBrands.addAll(data);
		}
		setFavorBrands(data, null);
		if (brands_data.size() > 0) {
			async(42, BRAND_TYPE, data);
			if (fromAd) {
				switchTab(BRAND_TYPE);
				if (TABS[0] == BRAND_TYPE) {
					onLeftTabChecked();
				}else{
					onRightTabChecked();
				}
			}
		}else if (fromAd) {
			switchTab(PRODUCT_TYPE);
			if (TABS[0] == PRODUCT_TYPE) {
				onLeftTabChecked();
			}else{
				onRightTabChecked();
			}
		}
	}
	
	/**
	 * Fills recommended brands. When the user has no favoured brands they go into the empty view's
	 * own list, and the go-home link is hidden. When favoured brands exist they are appended under
	 * them in the brand list.
	 */
	@Override
	public void setRecommendBrand(FavorsRecommendBrandResult favorsRecommendBrandResult) {
		recommend_brands_data.clear();
		if(!Utils.isNull(favorsRecommendBrandResult) && !favorsRecommendBrandResult.getData().isEmpty()){
            recommend_brands_data.addAll(presenter.splitRecommendData(favorsRecommendBrandResult.getData()));
		}
        TextView goToTV = (TextView) brandDefaultLayout.findViewById(R.id.go_to_home);

        if(!recommend_brands_data.isEmpty()){//显示推荐
            CpEvent.trig("active_te_collect_brands_recommend", null);
			if(brand_tab.listAdapter.isEmpty()){
				ListView brand_default_listView = (ListView) brand_tab.empty_tip;
                goToTV.setVisibility(View.GONE);
				// Adds the bottom spacer to the empty-view list only once, found by its tag.
				if(brand_default_listView.findViewWithTag(BRAND_FOOTER_TAG) == null){
					View brand_footer = new View(context);
					brand_footer.setLayoutParams(new AbsListView.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, footer_height));
					brand_default_listView.addFooterView(brand_footer);
					brand_footer.setTag(BRAND_FOOTER_TAG);
				}
				brand_default_listView.setAdapter(new MyFavorBrandRecommendAdapter(context, recommend_brands_data, this));
			}else{
				brands_data.addAll(recommend_brands_data);
				brand_tab.listAdapter.notifyDataSetChanged();
			}
        }else if(brand_tab.listAdapter.isEmpty()){
			// No recommendations and no favoured brands: the empty view shows only its header with
			// the go-home link.
			brandDefaultListView.setAdapter(null);

			goToTV.setVisibility(View.VISIBLE);
			goToTV.setOnClickListener(this);
		}
	}
	
	/**
	 * Brand counterpart of setFavorProducts; it ends with request 21, whose failure
	 * onDataException handles by showing the go-home link.
	 */
	private void setFavorBrands(ArrayList<FavorsResult.FavorsItem> data, String deleted) {
		brands_data.clear();
		if (!Utils.isNull(data)) {
			brands_data.addAll(presenter.splitData(data, BRAND_TYPE, deleted));

			brand_tab.dataRenewed = true;
			brand_tab.notifyDataSetChanged();
			if (data.size() > 0 ) {
				CpPage.property(brand_page, 0);
			} else {
				CpPage.property(brand_page, 1);
			}
		}

		if (!isGetDataForBrands) {
			isGetDataForBrands = true;
			if (brand_tab.isShowing) {
				pageAnalysis(BRAND_TYPE);
			}
		}

		brand_tab.onDataRenewed();
		async(21);
	}

	/**
	 * Appends a load-more page. The page counter grows only when rows were added, so an empty page
	 * asks for the same page next time.
	 */
	@Override
	public void addProducts(ArrayList<FavorsResult.FavorsItem> data) {
		if(!Utils.isNull(data)){
			ArrayList<ListModel> more = presenter.splitData(data, PRODUCT_TYPE);
			products_data.addAll(more);

			if ((more != null) && (more.size() > 0)) {
				product_tab.page++;
			}
			product_tab.notifyDataSetChanged();
		}
		// Stops the load-more indicator even when no data came back.
		product_tab.list.getWrappedList().stopLoadMore();
	}
	
	@Override
	public void addBrands(ArrayList<FavorsResult.FavorsItem> data) {
		if(!Utils.isNull(data)){
			brands_data.addAll(presenter.splitData(data, BRAND_TYPE));
			
			brand_tab.notifyDataSetChanged();
		}
		brand_tab.list.getWrappedList().stopLoadMore();
	}

	/**
	 * Code "1" means success. A multiple delete reloads the whole tab. A single delete rebuilds
	 * the rows locally from the raw list without the removed id, and leaves edit mode if nothing
	 * remains. Any other code shows a failure toast.
	 */
	@Override
	public void setDeleteFavorResult(int type, String ids, String code, String message) {

		if("1".equals(code)){
			boolean isMultiple = false;
			// Multiple ids are comma-separated: "a,b" has its comma at index 1 and counts as
			// multiple; "a" gives -1 and counts as single.
			if(ids.indexOf(",") > 0){
				isMultiple = true;
			}
			switch (type) {
				case PRODUCT_TYPE:
					if(isMultiple){
						async(12);
					}else{
						setFavorProducts(rawProducts, ids);
						if(products_data == null || products_data.size() == 0){
							editable = false;
							performEditModeChange(editable);
						}
					}
					break;
				case BRAND_TYPE:
					if(isMultiple){
						async(13);
					}else{
						setFavorBrands(rawBrands, ids);
						if(brands_data == null || brands_data.size() == 0){
							editable = false;
							performEditModeChange(editable);
						}
					}
					break;
			}
		}else{
			ToastUtils.show(context, "取消失败");
		}
		// Edit mode always ends after a delete result, whether it succeeded or failed.
		editable = false;
		performEditModeChange(editable);
	}

	/**
	 * Orders the two buttons by product or brand first, with matching titles, and clears both
	 * highlights.
	 */
	public void swapTabPosition(boolean is_product_tab_first,
			String products_title, String brands_title) {
		if (is_product_tab_first) {
			TABS[0] = PRODUCT_TYPE;
			left_btn.setText(products_title);
			TABS[1] = BRAND_TYPE;
			right_btn.setText(brands_title);
		} else {
			TABS[0] = BRAND_TYPE;
			left_btn.setText(brands_title);
			TABS[1] = PRODUCT_TYPE;
			right_btn.setText(products_title);
		}

		left_btn.setSelected(false);
		right_btn.setSelected(false);
		// Products are preloaded whichever tab comes first.
		preloadTabData(PRODUCT_TYPE);
	}

	/**
	 * Starts a load with the extra flag true and hides the tab's list and empty view until data
	 * arrives.
	 */
	private void preloadTabData(int tag) {
		switch (tag) {
		case PRODUCT_TYPE:
			async(12, true);
			product_tab.onDataRenewing();
			break;
		case BRAND_TYPE:
			async(13, true);
			brand_tab.onDataRenewing();
			break;
		}
	}

	private void loadTabData(int tag) {
	}

	/**
	 * With two or more tab entries, the first entry's type fixes the button order. Type 1 supplies
	 * the product title and description and type 2 the brand ones, and the tab bar replaces the
	 * title. With one entry the tab bar is hidden, the title shows that tab's name and that tab is
	 * opened directly.
	 */
	@Override
	public void setTabs(List<MyFavorTabsResult.MyFavorTab> data) {
		View tabBar = contentView.findViewById(R.id.favor_tab);
		String tab1Title = null;
		String tab2Title = null;
		String tab1Des = null;
		String tab2Des = null;
		boolean productFirst = true;
		if (data.size() > 1) {
			for (int i = 0; i < data.size(); i++) {
				MyFavorTabsResult.MyFavorTab tab = data.get(i);
				// For example, entries of type 2 then 1 give productFirst false, so the left
				// button shows brands.
				if (0 == i) {
					if (tab.getTagType() == 1) {
						productFirst = true;
					} else {
						productFirst = false;
					}
				}
				if (tab.getTagType() == 1) {
					tab1Title = tab.getTitle();
					tab1Des = tab.getDescription();
				} else if (tab.getTagType() == 2) {
					tab2Title = tab.getTitle();
					tab2Des = tab.getDescription();
				}
			}
			swapTabPosition(productFirst, tab1Title, tab2Title);
			tabBar.setVisibility(View.VISIBLE);
			titleBar.setVisibility(View.GONE);

			product_tab.listAdapter.setDescription(tab1Des);
			brand_tab.listAdapter.setDescription(tab2Des);
		} else {
			tabBar.setVisibility(View.GONE);
			MyFavorTabsResult.MyFavorTab myFavorTab = data.get(0);
			String description = myFavorTab.getDescription();
			int tag;
			if (myFavorTab.getTagType() == 1) {
				tag = PRODUCT_TYPE;
				product_tab.listAdapter.setDescription(description);
			} else {
				tag = BRAND_TYPE;
				brand_tab.listAdapter.setDescription(description);
			}
			titleBar.setVisibility(View.VISIBLE);
			titleBar.setText(myFavorTab.getTitle());
			switchTab(tag);
		}
	}

	@Override
	public void performCartAnimation() {
		// The target is bottom-bar button 4 in MainActivity; other hosts first show the cart float
		// layout and use its bag view. mIsAnimating stays true until onAnimatinFinish clears it.
		if (!mIsAnimating) {
			View cartView;
			if(context instanceof MainActivity){
				cartView = ((MainActivity) context).findBottomBarButton(4);
			}else{
				((BaseActivity)context).showCartLayout(4,0);
				cartView = ((BaseActivity) context).getCartFloatView()
						.getBagFloatView();
			}
			CartAnimationPerformer.startAnimation(context, addBtn, cartView,
					this);
			mIsAnimating = true;
		}
	}

	/**
	 * Maps request failures to UI: a failed refresh shows the load-fail view through the tab, a
	 * failed load-more only stops its indicator, a failed initial load hides the edit button, and
	 * a failed advert request empties the advert slot.
	 */
	@Override
	public void onDataException(int id, final Exception e) {

		switch (id) {
			case 12:
				// The failure kind is passed as 1 for no connection, 3 for a network error and 2
				// for anything else.
				if (e instanceof NotConnectionException) {
					product_tab.onDataRenewFailed(1);
				} else if(e instanceof NetworkErrorException){
					product_tab.onDataRenewFailed(3);
				}else {
					product_tab.onDataRenewFailed(2);
				}
				break;
			case 13:
				if (e instanceof NotConnectionException) {
					brand_tab.onDataRenewFailed(1);
				} else if(e instanceof NetworkErrorException){
					brand_tab.onDataRenewFailed(3);
				}else {
					brand_tab.onDataRenewFailed(2);
				}
				break;
			case 14:
				product_tab.list.getWrappedList().stopLoadMore();
				break;
			case 15:
				brand_tab.list.getWrappedList().stopLoadMore();
				break;
			case 32:
				((View) editTxt.getParent()).setVisibility(View.GONE);
				showLoadFail(e);
				break;
			// The empty-view slot becomes INVISIBLE and loses its children, so the next showAdView
			// sees it as not visible and inflates it again.
			case 62:
				ViewGroup adViewLayout;
				if (products_data.size() == 0) {
					adViewLayout = (ViewGroup) product_tab.empty_tip
							.findViewById(R.id.ad_layout);
					adViewLayout.setVisibility(View.INVISIBLE);
				} else {
					adHeader.setVisibility(View.GONE);
					adViewLayout = adHeader;
				}
				adViewLayout.removeAllViews();
				break;
			case 21:

                TextView goToTV = (TextView) brandDefaultLayout.findViewById(R.id.go_to_home);
                goToTV.setVisibility(View.VISIBLE);
                goToTV.setOnClickListener(this);

				if(brand_tab.listAdapter.isEmpty()){
					brandDefaultListView.setAdapter(null);
				}

				break;
		}
	}

	@Override
	protected View initExceptionView() {
		return load_fail;
	}

	/**
	 * Retry from the exception view reloads the current tab, or repeats the initial request 32
	 * when no tab is chosen yet.
	 */
	@Override
	protected void defaultFreshData() {

		switch (currentTag) {
		case PRODUCT_TYPE:
			async(12);
			product_tab.onDataRenewing();
			break;
		case BRAND_TYPE:
			async(13);
			brand_tab.onDataRenewing();
			break;
		default:
			async(32);
			break;
		}
	}

	@Override
	public void setSkus(String brand_id, String product_id, ArrayList<ProductSkuResult> skuResults) {
		showOtherSkuDialog(brand_id, product_id, skuResults);
	}

	@Override
	public void setAds(ArrayList<AdvertiResult> result) {
		ads = result;
		showAdView(result);
	}

	/**
	 * Type 1 is success: the animation runs, and 1.5 s later products reload and the message shows
	 * if the context is still set. Other types show the message and reload at once.
	 */
	@Override
	public void setAddCartResult(int type, final String msg) {
		if(type == 1){
			performCartAnimation();
			editTxt.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(context != null){
						async(12);
						ToastUtils.show(context, msg);
					}
				}
			}, 1500);
		}else{
			ToastUtils.show(context, msg);
			async(12);
		}
	}

	/**
	 * An add-favour result with code "1" switches the kept row to the favoured look and tags it
	 * "favored". Any other result is treated as a delete result and restores the unfavoured look
	 * on success.
	 */
	@Override
	public void refreshFavorStatus(Object result) {
		if(result  instanceof AddFavorBrandResult){
			if(favorLl != null&&((AddFavorBrandResult) result).getCode().equals("1")){
				favorLl.findViewById(R.id.favor_iv).setVisibility(View.GONE);
				TextView favor_tv=(TextView) favorLl.findViewById(R.id.favor_tv);
				favor_tv.setText(R.string.mark_btn_cancel);
				favor_tv.setTextSize(12);
				favorLl.setTag("favored");
				
			}else{
				ToastUtils.show(context, "订阅失败");
			}
			
		}else{
			boolean isSuccess=isBrandDelFavoriteSuccess((DeleteFavorBrandResult)result);
			if(isSuccess){
				favorLl.findViewById(R.id.favor_iv).setVisibility(View.VISIBLE);
				TextView favor_tv=(TextView) favorLl.findViewById(R.id.favor_tv);
				favor_tv.setText(R.string.mark_btn_select);
				favor_tv.setTextSize(9);
				favorLl.setTag(null);
			}else{
				ToastUtils.show(context, "取消订阅失败");
			}
		}
	}

	/**
	 * Success needs a first data item with a brand sn and a trimmed status of "1"; a null or empty
	 * result counts as failure.
	 */
	private boolean isBrandDelFavoriteSuccess(DeleteFavorBrandResult result) {
		boolean isSuccess = false;
		if (null != result && null != result.getData()
				&& result.getData().size() > 0) {
			FavorBrandActionResult actionData = result.getData().get(0);
			if (null != actionData && null != actionData.getBrand_sn()
					&& actionData.getStatus().trim().equals("1")) {
				isSuccess = true;
			}
		}
		return isSuccess;
	}

	/**
	 * Called by the presenter with the selected count; e.g. size 3 puts 3 into the label and
	 * enables the button.
	 */
	@Override
	public void onReady(int size) {
		delete.setEnabled(true);
		delete.setTextColor(ENABLE_TEXT_COLOR);
		delete.setText(String.format(DELETE_TEXT_FORMAT, size));
	}

	@Override
	public void onVacant() {
		delete.setEnabled(false);
		delete.setTextColor(DISABLE_TEXT_COLOR);
		delete.setText(DELETE_TEXT);
	}

	/**
	 * Holds one tab's list, adapter, empty view, footer, shown state and paging; its methods
	 * decide which of the list, empty view, load-fail view and edit button are visible.
	 */
	class Tab {
		public View empty_tip;
		public boolean dataRenewed = false;
		public StickyListHeadersListView list;
		public MyFavorBaseAdapter listAdapter;
		public View load_fail;
		View footer;
		boolean isShowing;
		/**
		 * 0 before any data, 1 after a renewal that produced rows, then +1 for each non-empty
		 * load-more.
		 */
		int page = 0;

		public void onChecked(boolean show) {
			isShowing = show;
			refreshView(show);
		}

		/**
		 * A shown tab displays its list or its empty view by adapter count. The shared load-fail
		 * view is always hidden here.
		 */
		private void refreshView(boolean show) {
			if (show) {
				if (listAdapter.getCount() == 0) {
					list.setVisibility(View.GONE);
					empty_tip.setVisibility(View.VISIBLE);
					// The edit button is hidden and edit mode ended only after a load has
					// confirmed the tab is empty.
					if (dataRenewed) {
						((View) editTxt.getParent()).setVisibility(View.GONE);
						if (editable) {
							editable = false;
							performEditModeChange(editable);
						}
					}
				} else {
					list.setVisibility(View.VISIBLE);
					empty_tip.setVisibility(View.GONE);
					((View) editTxt.getParent()).setVisibility(View.VISIBLE);
					onScrolled();
				}
			} else {
				list.setVisibility(View.GONE);
				empty_tip.setVisibility(View.GONE);
			}
			load_fail.setVisibility(View.GONE);
		}

		public void onDataRenewing() {
			list.setVisibility(View.GONE);
			empty_tip.setVisibility(View.GONE);
		}

		/**
		 * Stops the pull-refresh indicator and redraws only if the tab is visible; the paging
		 * reset needs at least one row.
		 */
		public void onDataRenewed() {
			list.getWrappedList().stopRefresh();
			if (isShowing) {
				refreshView(true);
			}
			dataRenewed = true;
			if (listAdapter.getCount() > 0) {
				page = 1;
			}
		}

		/**
		 * Marks the data as not renewed so switchTab will load again, and hides the edit button
		 * while the failure view is shown.
		 */
		public void onDataRenewFailed(int type) {
			list.getWrappedList().stopRefresh();
			dataRenewed = false;
			load_fail.setVisibility(View.VISIBLE);// 网络异常显示
			((View) editTxt.getParent()).setVisibility(View.GONE);// 编辑按钮隐藏
			showLoadFail(type);
		}
		
		public void onScrolled(){
			// The go-top button appears once the first visible row is index 10 or more.
			if (list.getWrappedList().getFirstVisibleItem()>= 10) {
				goTop.setVisibility(View.VISIBLE);
			} else {
				goTop.setVisibility(View.INVISIBLE);
			}
		}
		
		public void onEditModeChanged(boolean editable) {
			listAdapter.setEditMode(editable);
			if (editable) {
				footer.getLayoutParams().height = footer_height + DEL_BTN_HEIGHT;
			} else {
				footer.getLayoutParams().height = footer_height;
			}
		}

		public void notifyDataSetChanged() {
			listAdapter.notifyDataSetChanged();
		}

		public void close() {
			listAdapter.close();
		}

		/**
		 * Used when the view is reused; clearing dataRenewed makes the next switch to this tab
		 * reload it.
		 */
		public void hide() {
			isShowing = false;
			dataRenewed = false;
			list.setVisibility(View.GONE);
			empty_tip.setVisibility(View.GONE);
			load_fail.setVisibility(View.GONE);
			goTop.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Opens the SKU picker with the MainActivity bottom bar hidden, and shows the bar again when
	 * the dialog is dismissed.
	 */
	private void showOtherSkuDialog(final String brand_id, final String product_id, final ArrayList<ProductSkuResult> skus_list){
		MyFavorOtherSkusDiaglog.Callback callback = new MyFavorOtherSkusDiaglog.Callback() {
			@Override
			public void addToCart(int sku_id) {
				NewProductResult product = new NewProductResult();
				// The chosen SKU id becomes the size id of a minimal product, which goes through
				// the same add-to-cart path as a list click.
				product.setSize_id(Integer.toString(sku_id));
				product.setGoods_id(product_id);
				product.setBrand_id(brand_id);
				presenter.doAddCart(product);
			}

			@Override
			public void onDialogDismissed(boolean isAllSoldOut) {
				// If every SKU was sold out, the product list is reloaded (id 12).
				if(isAllSoldOut){
					sync(12);
				}
                if(MyFavorFragment.this.context instanceof MainActivity){
                    ((MainActivity)MyFavorFragment.this.context).showBottomBar();
                }
			}
		};
        if(MyFavorFragment.this.context instanceof MainActivity){
            ((MainActivity)MyFavorFragment.this.context).hideBottomBar();
        }
		new MyFavorOtherSkusDiaglog(context, callback, skus_list).show();
	}

}
