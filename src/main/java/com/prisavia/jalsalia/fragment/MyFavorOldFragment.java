/*
 * Shows the user's saved products and saved brands in two sticky-header, pull-to-refresh lists,
 * with a tab bar, an edit mode for deleting entries, and an add-to-cart animation. Network work
 * goes through the base class's async with integer action codes: onConnection shows a delayed
 * progress dialog and hands the code to MyFavorPresenterOld, which answers through the IFavorView
 * callbacks such as setTabs, setProducts, setBrands, addProducts, setDeleteFavorResult and
 * onDataException. The two Tab helpers share the fragment's row lists, currentTag, editable and
 * the go-top button, and switch visibility between list, empty tip and load-failure view. onAttach
 * must run before onCreateView, because initViews hands the presenter to both adapters.
 */
package com.prisavia.jalsalia.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.activity.base.BaseExceptionFragment;
import com.prisavia.jalsalia.event.Events;
import com.prisavia.jalsalia.newactivity.CartFloatView;
import com.prisavia.jalsalia.newactivity.MainActivity;
import com.prisavia.jalsalia.presenter.MyFavorPresenterOld;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.log.Cp;
import com.prisavia.jalsalia.view.CartAnimationPerformer;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.prisavia.jalsalia.view.XListView;
import com.prisavia.jalsalia.view.interfaces.CartAnimationlistener;
import com.prisavia.jalsalia.view.interfaces.IFavorItemActionExecutor;
import com.prisavia.jalsalia.view.interfaces.IFavorView;
import com.prisavia.jalsalia.view.newadapter.MyFavorBaseAdapterOld;
import com.prisavia.jalsalia.view.newadapter.MyFavorBrandAdapterOld;
import com.prisavia.jalsalia.view.newadapter.MyFavorProductAdapterOld;
import com.prisavia.jalsalia.view.stickylistheaders.StickyListHeadersAdapter;
import com.prisavia.jalsalia.view.stickylistheaders.StickyListHeadersListView;
import com.jalsalia.sdk.exception.NetworkErrorException;
import com.jalsalia.sdk.exception.NotConnectionException;
import com.jalsalia.sdk.middleware.model.AdvertiResult;
import com.jalsalia.sdk.middleware.model.BrandResult;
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

public class MyFavorOldFragment extends BaseExceptionFragment implements IFavorView, IFavorItemActionExecutor,
        CartAnimationlistener, View.OnClickListener {


    /**
     * Values passed to setSource; only FROM_ALONE_ACTIVITY is checked here, to show a back button,
     * and any value above zero is appended to the page-tracking property in onStart.
     */
    public static final int FROM_HOME = 0;
    public static final int FROM_ALONE_ACTIVITY = 1;
    public static final int FROM_SLIDING_MENU = 1;
    public static final int FROM_FLOAT_MENU = 2;
    public static final int FROM_PUSH = 3;
    public static final int FROM_FAVOR_POP = 4;

    public static final String REQUEST_FAVORS_REFRESH = "REQUEST_FAVORS_REFRESH";

    /**
     * 来源
     */
    public static final String SOURCE = "source";

    /**
     * Type ids used for the tab slots in TABS, for currentTag, for the typeId given to splitData
     * and for the type passed to each IXListViewListener.
     */
    public static final int PRODUCT_TYPE = 1;
    public static final int BRAND_TYPE = 2;

    /**
     * Helpers bundling each list with its adapter, empty tip and the shared load_fail view; built
     * in initViews, so they are null until the first onCreateView.
     */
    Tab product_tab;
    Tab brand_tab;

    /**
     * Type id of the tab on screen, or 0 while no tab has been chosen yet; pageAnalysis records
     * nothing while it is 0.
     */
    int currentTag = 0;

    /**
     * 45dp in pixels, computed in initViews and used as the go-top button's bottom margin.
     */
    int DEL_BTN_HEIGHT;

    /**
     * Full item lists from the last refresh, kept so a successful delete can rebuild the rows from
     * them without a new request.
     */
    ArrayList<FavorsResult.FavorsItem> rawProducts = new ArrayList<FavorsResult.FavorsItem>();
    ArrayList<FavorsResult.FavorsItem> rawBrands = new ArrayList<FavorsResult.FavorsItem>();
    /**
     * True from the start of a cart animation until onAnimatinFinish; while set, doAddCart and
     * performCartAnimation do nothing.
     */
    boolean mIsAnimating = false;
    private XListView products_list;
    private XListView brands_list;
    private TextView titleBar;
    private View goTop;
    View load_fail;
    private View addBtn;
    /**
     * Row models built by presenter.splitData; these same list objects are handed to the adapters,
     * so clear/addAll followed by notifyDataSetChanged updates the screen.
     */
    private ArrayList<ListModel> products_data = new ArrayList<ListModel>();
    private ArrayList<ListModel> brands_data = new ArrayList<ListModel>();

    /**
     * 收藏夹列表项是否可编辑
     */
    public boolean editable = false;

    /**
     * Set through setSource; it must be set before onCreateView for the back button and before the
     * first onStart for the tracking property.
     */
    int source = FROM_HOME;

    /**
     * Tracking pages entered by pageAnalysis; their property is 1 when the tab's list is empty and
     * 0 otherwise.
     */
    CpPage product_page = new CpPage(Cp.page.page_te_collect_goods);
    CpPage brand_page = new CpPage(Cp.page.page_te_collect_brands);

    /**
     * 收藏夹品牌数据是否已经得到
     */
    private boolean isGetDataForBrands = false;
    /**
     * 收藏夹商品数据是否已经得到
     */
    private boolean isGetDataForProducts = false;

    /**
     * 是否第一次初始化完毕
     */
    boolean inited = false;

    // 左右两个 tab 分别对应的类型
    int[] TABS = new int[2];

    /**
     * Declared as the base adapter type so edit mode, descriptions and close can be applied to
     * both lists alike.
     */
    private MyFavorBaseAdapterOld productsAdapter;
    private MyFavorBaseAdapterOld brandsAdapter;

    /**
     * Inflated once and reused when the view is rebuilt, so the lists, adapters and Tab helpers
     * outlive a view destroy.
     */
    View contentView;

    Context context;
    MyFavorPresenterOld presenter;

    TextView editTxt;
    ImageView editImg;
    Button left_btn;
    Button right_btn;

    /**
     * Tracking label built in doAddCart as brandId_goodsId_3 and sent with the add-to-cart event
     * in setAddCartResult.
     */
    String property;

    /**
     * Created lazily on the first onStart, so the user-name property reflects source as it was at
     * that moment.
     */
    CpPage page_te_collect;

    /**
     * Reuses contentView if it exists; either way it resets the tab state and fires request 32.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // First creation inflates the layout without a parent and wires every view once.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.my_favor_list_old, null);
            initViews(contentView);
        } else {
            // A reused view may still hang from its old container; Android forbids adding a view
            // that already has a parent, so it is detached first.
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            // Returning to a reused view starts with both lists reset and hidden and with edit
            // mode turned off.
            product_tab.list.reset();
            brand_tab.list.reset();
            product_tab.hide();
            brand_tab.hide();

            if (editable) {
                editable = false;
                performEditModeChange(editable);
            }
        }
        // inited is cleared here and set again in onStop, so onStart only refreshes products when
        // the fragment stopped without its view being rebuilt.
        inited = false;
        currentTag = 0;
        async(32);
        return contentView;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The activity is kept as context and later cast to MainActivity, BaseActivity or Activity
        // for navigation and the cart animation.
        context = activity;
        currentTag = 0;
        // The presenter is created only once, so it survives detach and reattach.
        if (presenter == null)
            presenter = new MyFavorPresenterOld(context, this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaves the tracking page entered in onStart; inited marks that the next onStart is a
        // return to an existing view.
        CpPage.leave(page_te_collect);
        inited = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The property is the stored session user name, with _source appended when source is above
        // zero, e.g. name_2 for FROM_FLOAT_MENU.
        if (page_te_collect == null) {
            page_te_collect = new CpPage("page_te_collect");
            String userName = PreferencesUtils.getStringByKey(context, "session_user_name");
            if (source > 0) {
                userName += "_" + source;
            }
            CpPage.property(page_te_collect, userName);
        }

        CpPage.enter(page_te_collect);

        // On return, products are reloaded with request 12, but only once they have been loaded
        // before.
        if (inited && product_tab.dataRenewed) {
            async(12);
        }
        // The sticky event is removed as it is read, so a brand refresh request is acted on only
        // once; brands are reloaded only if they had been loaded, and clearing isGetDataForBrands
        // makes the next setFavorBrands record page tracking again.
        Events.RefreshFavorBrands refreshBrand = EventBus.getDefault().removeStickyEvent(Events.RefreshFavorBrands.class);
        if (refreshBrand != null && refreshBrand.refreshFavorBrands && brand_tab.dataRenewed) {
            isGetDataForBrands = false;
            async(13);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the next products result counts as a first load for page tracking.
        isGetDataForProducts = false;
    }

    /**
     * Wires both lists the same way: adapter over the shared row list, a 72dp blank footer, sticky
     * headers, pull-to-refresh on and pull-to-load off, and a listener tagged with the list's
     * type.
     */
    private void initViews(View contentView) {
        editTxt = (TextView) contentView.findViewById(R.id.edit_txt);
        editImg = (ImageView) contentView.findViewById(R.id.edit_img);
        editTxt.setOnClickListener(this);
        editImg.setOnClickListener(this);

        StickyListHeadersListView pList = (StickyListHeadersListView) contentView.findViewById(R.id.products_list);
        products_list = pList.getWrappedList();
        productsAdapter = new MyFavorProductAdapterOld(context, products_data, this);
        // The presenter is handed to the adapter as its coupon-status inquiry, so presenter must
        // already exist; onAttach guarantees this.
        productsAdapter.setCouponStatusInquiry(presenter);
        // The blank footer adds 72dp of space below the last row.
        int footer_height = Utils.dip2px(context, 72);
        View footer = new View(context);
        footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footer_height));
        products_list.addFooterView(footer);
        initStickyHeaderList(pList, productsAdapter);

        products_list.setPullRefreshEnable(true);
        products_list.setPullLoadEnable(false);
        products_list.setXListViewListener(new IXListViewListener(PRODUCT_TYPE));
        products_list.setSelection(0);

        left_btn = (Button) contentView.findViewById(R.id.radiobtn_left);
        left_btn.setOnClickListener(this);

        View no_products_view = contentView.findViewById(R.id.no_favor_products);
        no_products_view.findViewById(R.id.go_to_home).setOnClickListener(this);

        StickyListHeadersListView bList = (StickyListHeadersListView) contentView.findViewById(R.id.brands_list);
        brands_list = bList.getWrappedList();
        brandsAdapter = new MyFavorBrandAdapterOld(context, brands_data, this);
        brandsAdapter.setCouponStatusInquiry(presenter);
        View footer1 = new View(context);
        footer1.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footer_height));
        brands_list.addFooterView(footer1);
        initStickyHeaderList(bList, brandsAdapter);

        brands_list.setPullRefreshEnable(true);
        brands_list.setPullLoadEnable(false);
        brands_list.setXListViewListener(new IXListViewListener(BRAND_TYPE));
        brands_list.setSelection(0);

        right_btn = (Button) contentView.findViewById(R.id.radiobtn_right);
        right_btn.setOnClickListener(this);

        View no_brands_view = contentView.findViewById(R.id.no_favor_brands);
        no_brands_view.findViewById(R.id.go_to_home).setOnClickListener(this);

        load_fail = contentView.findViewById(R.id.load_fail);
        load_fail.setOnClickListener(this);

        // Both tabs share the single load_fail view, so a failure in either tab shows the same
        // view.
        product_tab = new Tab();
        product_tab.empty_tip = no_products_view;
        product_tab.list = pList;
        product_tab.listAdapter = productsAdapter;
        product_tab.load_fail = load_fail;

        // After each scroll ends, the tab decides whether the go-top button should show.
        products_list.setOnScrollEndListener(new XListView.OnScrollEndListener() {
            @Override
            public void onScrollEnd() {
                product_tab.onScrolled();
            }
        });

        brand_tab = new Tab();
        brand_tab.empty_tip = no_brands_view;
        brand_tab.list = bList;
        brand_tab.listAdapter = brandsAdapter;
        brand_tab.load_fail = load_fail;

        brands_list.setOnScrollEndListener(new XListView.OnScrollEndListener() {
            @Override
            public void onScrollEnd() {
                brand_tab.onScrolled();
            }
        });

        titleBar = (TextView) contentView.findViewById(R.id.vipheader_title);

        String favorTitle = getString(R.string.my_favor);
        titleBar.setText(favorTitle);

        // The tab bar stays hidden until setTabs reports more than one tab.
        contentView.findViewById(R.id.favor_tab).setVisibility(View.GONE);

        goTop = contentView.findViewById(R.id.go_top);
        goTop.setOnClickListener(this);

        DEL_BTN_HEIGHT = Utils.dip2px(context, 45);
        ((RelativeLayout.LayoutParams) goTop.getLayoutParams()).bottomMargin = DEL_BTN_HEIGHT;

        // The back button is shown only when source was set to FROM_ALONE_ACTIVITY before this
        // runs.
        if (source == FROM_ALONE_ACTIVITY) {
            View btn = contentView.findViewById(R.id.btn_back);
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(this);
        }
    }

    /**
     * Enters the product or brand tracking page for typeId once that type's first data has
     * arrived, with property 1 for an empty list and 0 otherwise; nothing is recorded while
     * currentTag is still 0.
     */
    private void pageAnalysis(int typeId) {

        switch (currentTag) {
            case 0:
                break;
            default:
                switch (typeId) {
                    case PRODUCT_TYPE:
                        if (isGetDataForProducts) {
                            if (product_tab.listAdapter.isEmpty()) {
                                CpPage.property(product_page, 1);
                            } else {
                                CpPage.property(product_page, 0);
                            }
                            CpPage.enter(product_page);
                        }

                        break;

                    case BRAND_TYPE:
                        if (isGetDataForBrands) {
                            if (brand_tab.listAdapter.isEmpty()) {
                                CpPage.property(brand_page, 1);
                            } else {
                                CpPage.property(brand_page, 0);
                            }
                            CpPage.enter(brand_page);
                        }
                        break;
                }
        }
    }


    /**
     * Does nothing when typeId is already current. pageAnalysis runs before currentTag changes, so
     * the very first switch from 0 records nothing; setFavorProducts or setFavorBrands records it
     * once data arrives for the showing tab.
     */
    private void switchTab(int typeId) {
        if (currentTag != typeId) {
            pageAnalysis(typeId);
            currentTag = typeId;

            switch (typeId) {
                case PRODUCT_TYPE:
                    product_tab.onChecked(true);
                    brand_tab.onChecked(false);
                    // A fetch starts only if the tab has no rows and has not loaded successfully;
                    // onDataRenewFailed clears dataRenewed, so a failed tab refetches when chosen
                    // again, while a tab that loaded with no rows does not.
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
    }


    /**
     * Headers stay pinned at the top and the list is drawn under them.
     */
    private void initStickyHeaderList(StickyListHeadersListView list, StickyListHeadersAdapter adapter) {
        list.setDrawingListUnderStickyHeader(true);
        list.setAreHeadersSticky(true);
        list.setAdapter(adapter);
    }

    @Override
    public void doAddCart(View v, NewProductResult item) {
        // Taps during a running cart animation are ignored; addBtn is kept as the animation start
        // view for performCartAnimation.
        if (!mIsAnimating) {
            addBtn = v;
            // E.g. brand 12 and goods 345 give 12_345_3.
            property = item.getBrand_id() + "_" + item.getGoods_id() + "_3";
            presenter.doAddCart(item);
        }
    }

    @Override
    public void showOtherSkus(View v, String brand_id, String product_id) {
        // Do Nothing
    }

    @Override
    public void showBrandDetail(String url) {
    }

    @Override
    public void showProductDetail(NewProductResult productItem) {
        presenter.showProductDetail(productItem);
    }

    @Override
    public void deleteFavorItem(String sn) {


    }

    @Override
    public void showBrandDetail(BrandResult val) {
        presenter.showBrandDetail(val);
    }

    /**
     * currentTag 1 (PRODUCT_TYPE) sends request 22, any other value request 23; both carry the
     * item's sn, and the result comes back through setDeleteFavorResult.
     */
    @Override
    public void deleteFavorItem(MyFavorBaseAdapterOld.DeleteInfo info) {
        if (currentTag == 1) {
            async(22, info.sn);
        } else {
            async(23, info.sn);
        }

    }

    @Override
    public void favor(BrandResult val, LinearLayout favorLl) {
    }

    @Override
    public void cancelFavor(BrandResult val, LinearLayout favorLl) {
    }

    /**
     * 动画结束
     */
    @Override
    public void onAnimatinFinish() {
        // Releases the guard so the next add-to-cart can animate.
        mIsAnimating = false;
    }

    /**
     * The mode is stored as the edit text's tag and pushed to both adapters, so both lists always
     * share one edit mode; the header swaps between the edit and done text and icon.
     */
    public void performEditModeChange(boolean isEditMode) {
        editTxt.setTag(isEditMode);
        brandsAdapter.setEditMode(isEditMode);
        productsAdapter.setEditMode(isEditMode);
        if (isEditMode) {
            editTxt.setText(R.string.favor_edit_done);
            editImg.setImageResource(R.drawable.topbar_icon_ok_selector);
            editTxt.setTextColor(getResources().getColor(R.color.app_title_dark));
        } else {
            editTxt.setText(R.string.favor_edit);
            editImg.setImageResource(R.drawable.topbar_icon_edit_selector);
            editTxt.setTextColor(getResources().getColor(R.color.app_title_dark));
        }
    }

    /**
     * Sends the tracking event for whichever type the clicked slot holds in TABS.
     */
    private void onTabClick(int index) {
        if (TABS[index] == PRODUCT_TYPE) {
            CpEvent.trig("active_collect_hotgoods", null);
        } else {
            CpEvent.trig("active_collect_hotbrands", null);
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

    @Override
    public void onClick(View view) {
        // Each case handles one clickable view wired in initViews.
        switch (view.getId()) {

            case R.id.edit_img:
            case R.id.edit_txt:
                // Toggles edit mode for both lists at once.
                editable = !editable;
                performEditModeChange(editable);
                break;

            case R.id.go_top:
                // Jumps the current tab's list to the top and hides the button until onScrolled
                // shows it again.
                switch (currentTag) {
                    case PRODUCT_TYPE:
                        product_tab.list.setSelection(0);
                        break;
                    case BRAND_TYPE:
                        brand_tab.list.setSelection(0);
                        break;
                }
                view.setVisibility(View.INVISIBLE);
                break;

            // The left and right buttons switch to the type stored in their TABS slot, then update
            // the selected highlight.
            case R.id.radiobtn_left:
                onTabClick(0);
                switchTab(TABS[0]);
                onLeftTabChecked();
                break;

            case R.id.radiobtn_right:
                onTabClick(1);
                switchTab(TABS[1]);
                onRightTabChecked();
                break;

            case R.id.go_to_home:
                // Inside MainActivity it selects fragment 1; anywhere else it closes the activity.
                if (context instanceof MainActivity) {
                    MainActivity activity = (MainActivity) context;
                    activity.selectFragment(1);
                } else {
                    ((Activity) context).finish();
                }
                break;
            case R.id.btn_back:
                // Within MainActivity the back button does nothing.
                if (!(context instanceof MainActivity)) {
                    ((Activity) context).finish();
                }
                break;
            case R.id.load_fail:
                // Retry reloads the current tab, or repeats request 32 while no tab is chosen yet.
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
                break;
        }
    }

    /**
     * The dialog is posted 300 ms later, and dismissProgress cancels a pending show, so a request
     * that ends within 300 ms never shows the dialog; e.g. a reply after 120 ms only removes the
     * callback.
     */
    private void showProgress() {
        contentView.removeCallbacks(showProgress);
        contentView.postDelayed(showProgress, 300);
    }

    private void dismissProgress() {
        // Dismissal is posted to the view's queue so it runs on the UI thread after any show
        // already posted.
        contentView.removeCallbacks(showProgress);
        contentView.post(dismissProgress);
    }

    @Override
    public Object onConnection(int actionCode, Object... params) throws Exception {

        switch (actionCode) {
            case 32:
            case 13:
            case 12:
            case 23:
            case 22:
                showProgress();
                break;
        }
        return presenter.onConnection(actionCode, params);
    }

    @Override
    public void onProcessData(int actionCode, Object data, Object... params) {
        // Both result paths cancel or dismiss the progress dialog before handing off to the
        // presenter, which may be null here.
        dismissProgress();
        if (presenter != null)
            presenter.onProcessData(actionCode, data, params);
    }

    @Override
    public void onException(int actionCode, Exception e, Object... params) {
        dismissProgress();
        if (presenter != null)
            presenter.onException(actionCode, e, params);
    }

    @Override
    public void onDestroy() {
        // Clears the row lists and raw copies and closes both adapters and the presenter.
        brands_data.clear();
        products_data.clear();
        if (productsAdapter != null) {
            productsAdapter.close();
        }

        if (brandsAdapter != null) {
            brandsAdapter.close();
        }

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
     * Runnables posted by showProgress and dismissProgress; keeping single instances lets
     * removeCallbacks cancel a pending show.
     */
    Runnable showProgress = new Runnable() {
        public void run() {
            SimpleProgressDialog.show(context);
        }
    };
    Runnable dismissProgress = new Runnable() {

        @Override
        public void run() {
            SimpleProgressDialog.dismiss();
        }
    };

    /**
     * 重置列表
     */
    @Override
    public void setProducts(ArrayList<FavorsResult.FavorsItem> data, boolean needSwapTab) {
        // The raw copy is replaced only when Utils.isNull reports data present, so a missing
        // result keeps the previous items available for rebuilding after a delete.
        if (!Utils.isNull(data)) {
            rawProducts.clear();
            rawProducts.addAll(data);
        }

        setFavorProducts(data, null);

        // With product rows, request 42 is sent with the type and items, and if asked the product
        // tab is shown and whichever button holds it is highlighted; with no rows, brand data is
        // preloaded instead.
        if (products_data.size() > 0) {
            async(42, PRODUCT_TYPE, data);

            if (needSwapTab) {
                switchTab(PRODUCT_TYPE);

                if (TABS[0] == PRODUCT_TYPE) {
                    onLeftTabChecked();
                } else {
                    onRightTabChecked();
                }
            }
        } else {
            if (needSwapTab) {
                preloadTabData(BRAND_TYPE);
            }
        }
    }

    /**
     * Rebuilds the product rows from data through presenter.splitData, passing sn along; after a
     * delete, setDeleteFavorResult calls this with the kept raw list and the deleted sn.
     */
    private void setFavorProducts(ArrayList<FavorsResult.FavorsItem> data, String sn) {
        products_data.clear();
        if (!Utils.isNull(data)) {
            products_data.addAll(presenter.splitData(data, PRODUCT_TYPE, sn));
            product_tab.dataRenewed = true;
            productsAdapter.notifyDataSetChanged();

            // Property 0 marks a list with items and 1 an empty one, matching pageAnalysis.
            if (data.size() > 0) {
                CpPage.property(product_page, 0);
            } else {
                CpPage.property(product_page, 1);
            }
        }

        // Only the first result after a reset records page tracking, and only when the product tab
        // is on screen.
        if (!isGetDataForProducts) {
            isGetDataForProducts = true;

            //进入页面或者快速切换时
            if (product_tab.isShowing) {
                pageAnalysis(PRODUCT_TYPE);
            }
        }
        // Stops the pull-refresh spinner, marks the tab loaded, redraws it if showing and resets
        // its page to 1 when it has rows.
        product_tab.onDataRenewed();
    }

    @Override
    public void setBrands(ArrayList<FavorsResult.FavorsItem> data, boolean needSwapTab) {
        // Mirrors setProducts for brands, except that with no brand rows and needSwapTab it
        // switches to the product tab.
        if (!Utils.isNull(data)) {
            rawBrands.clear();
            rawBrands.addAll(data);
        }

        setFavorBrands(data, null);
        if (brands_data.size() > 0) {
            async(42, BRAND_TYPE, data);
            if (needSwapTab) {
                switchTab(BRAND_TYPE);

                if (TABS[0] == BRAND_TYPE) {
                    onLeftTabChecked();
                } else {
                    onRightTabChecked();
                }
            }
        } else {
            if (needSwapTab) {
                switchTab(PRODUCT_TYPE);

                if (TABS[0] == PRODUCT_TYPE) {
                    onLeftTabChecked();
                } else {
                    onRightTabChecked();
                }
            }
        }
    }

    @Override
    public void setRecommendBrand(FavorsRecommendBrandResult mBrandResult) {
    }

    /**
     * Brand counterpart of setFavorProducts, using brands_data, brand_page and isGetDataForBrands.
     */
    private void setFavorBrands(ArrayList<FavorsResult.FavorsItem> data, String sn) {
        brands_data.clear();
        if (!Utils.isNull(data)) {
            brands_data.addAll(presenter.splitData(data, BRAND_TYPE, sn));
            brand_tab.dataRenewed = true;
            brandsAdapter.notifyDataSetChanged();

            if (data.size() > 0) {
                CpPage.property(brand_page, 0);
            } else {
                CpPage.property(brand_page, 1);
            }
        }

        if (!isGetDataForBrands) {
            isGetDataForBrands = true;

            //进入页面或者快速切换时
            if (brand_tab.isShowing) {
                pageAnalysis(BRAND_TYPE);
            }
        }
        brand_tab.onDataRenewed();
    }

    /**
     * 增加额外的列表
     */
    @Override
    public void addProducts(ArrayList<FavorsResult.FavorsItem> data) {
        // Appends one more page of rows; product_tab.page advances only when splitData returned
        // rows, so the next load-more asks for the same page again after an empty reply.
        if (!Utils.isNull(data)) {
            ArrayList<ListModel> model = presenter.splitData(data, PRODUCT_TYPE);
            products_data.addAll(model);
            if (model != null && model.size() > 0) {
                product_tab.page++;
            }
            productsAdapter.notifyDataSetChanged();
        }
        // The load-more spinner stops even when data is missing.
        product_tab.list.getWrappedList().stopLoadMore();
    }

    /**
     * 增加额外的列表
     */
    @Override
    public void addBrands(ArrayList<FavorsResult.FavorsItem> data) {
        // Brand counterpart of addProducts.
        if (!Utils.isNull(data)) {
            ArrayList<ListModel> model = presenter.splitData(data, BRAND_TYPE);
            brands_data.addAll(model);
            // As for products, the page counter advances only when new rows arrived.
            if (model != null && model.size() > 0) {
                brand_tab.page++;
            }
            brandsAdapter.notifyDataSetChanged();
        }
        brand_tab.list.getWrappedList().stopLoadMore();
    }

    @Override
    public void setDeleteFavorResult(int typeId, String sn, String actionCode, String msg) {
        // Only the code "1" counts as success; anything else shows a failure toast and leaves the
        // lists as they are.
        if ("1".equals(actionCode)) {
            switch (typeId) {
                case 1:
                    // Rebuilds products from the kept raw list with the deleted sn; if no rows
                    // remain, edit mode is switched off.
                    setFavorProducts(rawProducts, sn);
                    if (products_data == null || products_data.size() == 0) {
                        editable = false;
                        performEditModeChange(editable);
                    }
                    break;
                case 2:
                    // Same for brands, using rawBrands.
                    setFavorBrands(rawBrands, sn);
                    if (brands_data == null || brands_data.size() == 0) {
                        editable = false;
                        performEditModeChange(editable);
                    }
                    break;
            }
        } else {
            ToastUtils.show(context, "删除失败");
        }
    }

    @Override
    public void setSkus(String brandId, String productId, ArrayList<ProductSkuResult> skuResults) {
        //do nothing
    }

    @Override
    public void setAds(ArrayList<AdvertiResult> result) {

    }

    /**
     * Call before the view is created; initViews and the first onStart read it.
     */
    public void setSource(int source) {
        this.source = source;
    }

    /**
     * Fills TABS and the button labels so the left button holds the type listed first, clears both
     * highlights, then preloads product data with request 12 and a true flag.
     */
    public void swapTabPosition(boolean pFront, String ptitle, String btitle) {
        if (pFront) {
            TABS[0] = PRODUCT_TYPE;
            left_btn.setText(ptitle);
            TABS[1] = BRAND_TYPE;
            right_btn.setText(btitle);
        } else {
            TABS[0] = BRAND_TYPE;
            left_btn.setText(btitle);
            TABS[1] = PRODUCT_TYPE;
            right_btn.setText(ptitle);
        }

        left_btn.setSelected(false);
        right_btn.setSelected(false);

        preloadTabData(PRODUCT_TYPE);
    }

    @Override
    public void setTabs(List<MyFavorTabsResult.MyFavorTab> tabs) {
        // Must run after onCreateView, since it reads contentView and the Tab helpers.
        View tabBar = contentView.findViewById(R.id.favor_tab);
        // With more than one tab, titles and descriptions are picked by tag type, and the first
        // tab's type goes on the left; e.g. [brand, product] gives pFront false, so the left
        // button shows brands.
        if (tabs.size() > 1) {
            String ptitle = null;
            String btitle = null;
            String pdes = null;
            String bdes = null;
            boolean pFront = true;
            for (int i = 0; i < tabs.size(); i++) {
                MyFavorTabsResult.MyFavorTab tab = tabs.get(i);
                if (tab.getTagType() == PRODUCT_TYPE) {
                    ptitle = tab.getTitle();
                    pdes = tab.getDescription();
                } else if (tab.getTagType() == BRAND_TYPE) {
                    btitle = tab.getTitle();
                    bdes = tab.getDescription();
                }

                if (i == 0) {
                    pFront = tab.getTagType() == PRODUCT_TYPE;
                }
            }

            swapTabPosition(pFront, ptitle, btitle);

            tabBar.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.GONE);

            product_tab.listAdapter.setDescription(pdes);
            brand_tab.listAdapter.setDescription(bdes);
        } else {
            // With a single tab the tab bar is hidden, its title goes into the header and that
            // tab's type is switched to directly.
            tabBar.setVisibility(View.GONE);
            int typeId;
            MyFavorTabsResult.MyFavorTab tab = tabs.get(0);
            String des = tab.getDescription();
            if (tab.getTagType() == PRODUCT_TYPE) {
                typeId = PRODUCT_TYPE;
                product_tab.listAdapter.setDescription(des);
            } else {
                typeId = BRAND_TYPE;
                brand_tab.listAdapter.setDescription(des);
            }

            titleBar.setText(tab.getTitle());
            titleBar.setVisibility(View.VISIBLE);

            switchTab(typeId);
        }
    }

    /**
     * 预加载某个tab的数据
     */
    private void preloadTabData(int preLoadType) {
        // Starts the refresh with a true flag and hides the tab's list and empty tip while it
        // loads.
        switch (preLoadType) {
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

    @Override
    public void refreshFavorStatus(Object result) {
    }

    /**
     * 执行加入购物车动画
     */
    @Override
    public void performCartAnimation() {
        // The target is bottom-bar button 4 inside MainActivity; elsewhere it is the activity's
        // cart float view, which showCartLayout(4, 0) creates first if absent.
        if (!mIsAnimating) {
            View des;
            if (context instanceof MainActivity) {
                des = ((MainActivity) context).findBottomBarButton(4);
            } else {

                CartFloatView mCartFloatView = ((BaseActivity) context).getCartFloatView();
                if (mCartFloatView == null) {
                    ((BaseActivity) context).showCartLayout(4, 0);
                }

                des = ((BaseActivity) context).getCartFloatView().getBagFloatView();
            }
            CartAnimationPerformer.startAnimation(context, addBtn, des, this);
            mIsAnimating = true;
        }

    }

    @Override
    public void setAddCartResult(int status, final String ticket_msg) {
        // On status 1 the toast appears 1.5 s later, posted through editTxt, and is skipped if
        // context is null by then; other statuses show it at once. The tracking event records
        // success as status == 1.
        if (status == 1) {
            editTxt.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (context != null) {
                        ToastUtils.show(context, ticket_msg);
                    }
                }
            }, 1500);
        } else {
            ToastUtils.show(context, ticket_msg);
        }

        CpEvent.trig("active_pro_add_cart", property, ticket_msg, status == 1);
    }

    /**
     * Per-tab view state: which of list, empty tip and load failure shows, whether data has
     * loaded, and the next page number for load-more.
     */
    class Tab {

        public MyFavorBaseAdapterOld listAdapter;
        public StickyListHeadersListView list;
        public View empty_tip;
        public View load_fail;
        /**
         * True after a successful load, false after a failed one; switchTab and onStart check it
         * before refetching.
         */
        public boolean dataRenewed = false;
        boolean isShowing;
        /**
         * Next page sent with load-more requests 14 and 15; set to 1 after a refresh that yields
         * rows and advanced by each non-empty addProducts or addBrands.
         */
        int page = 0;

        public void onChecked(boolean show) {
            isShowing = show;
            refreshView(show);
        }

        /**
         * Showing an empty tab hides the edit controls, shows the empty tip and leaves edit mode
         * once data has loaded; a non-empty tab shows the list and edit controls and rechecks the
         * go-top button. Hiding clears both views, and load_fail is hidden in every case.
         */
        private void refreshView(boolean show) {
            if (show) {
                if (listAdapter.getCount() == 0) {
                    ((View) editTxt.getParent()).setVisibility(View.GONE);
                    list.setVisibility(View.GONE);
                    empty_tip.setVisibility(View.VISIBLE);

                    if (dataRenewed && editable) {
                        editable = false;
                        performEditModeChange(editable);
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

        /**
         * Hides list and empty tip while a refresh is pending, so neither stale rows nor a
         * premature empty tip show.
         */
        public void onDataRenewing() {
            list.setVisibility(View.GONE);
            empty_tip.setVisibility(View.GONE);
        }

        public void onDataRenewed() {
            list.getWrappedList().stopRefresh();
            dataRenewed = true;
            if (isShowing)
                refreshView(true);

            if (listAdapter.getCount() > 0) {
                page = 1;
            }
        }

        /**
         * failType comes from onDataException: 1 for no connection, 3 for a network error, 2 for
         * anything else; it is passed to the base class's showLoadFail.
         */
        public void onDataRenewFailed(int failType) {
            list.getWrappedList().stopRefresh();
            dataRenewed = false;
            load_fail.setVisibility(View.VISIBLE);
            showLoadFail(failType);
        }

        public void onScrolled() {
            // The go-top button shows once the first visible row index reaches 7, e.g. index 6
            // keeps it hidden and index 7 shows it.
            if (list.getWrappedList().getFirstVisibleItem() >= 7) {
                goTop.setVisibility(View.VISIBLE);
            } else {
                goTop.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Used when a reused view is shown again, so nothing from the earlier view appears before
         * new data arrives.
         */
        public void hide() {
            isShowing = false;
            list.setVisibility(View.GONE);
            empty_tip.setVisibility(View.GONE);
            load_fail.setVisibility(View.GONE);
            goTop.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDataException(int actionCode, Exception e) {
        // Refresh failures (12, 13) mark the matching tab failed, load-more failures (14, 15) just
        // stop the spinner, and a failure of 32 hides the edit controls and shows the base class's
        // failure view.
        switch (actionCode) {
            case 12:
                if (e instanceof NotConnectionException) {
                    product_tab.onDataRenewFailed(1);
                } else if (e instanceof NetworkErrorException) {
                    product_tab.onDataRenewFailed(3);
                } else {
                    product_tab.onDataRenewFailed(2);
                }
                break;
            case 13:
                if (e instanceof NotConnectionException) {
                    brand_tab.onDataRenewFailed(1);
                } else if (e instanceof NetworkErrorException) {
                    brand_tab.onDataRenewFailed(3);
                } else {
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
        }
    }

    /**
     * One instance per list, tagged with its type: pull-refresh sends request 12 or 13, load-more
     * sends 14 or 15 with that tab's page.
     */
    public class IXListViewListener implements XListView.IXListViewListener {

        int type;

        public IXListViewListener(int type) {
            this.type = type;
        }

        @Override
        public void onRefresh() {
            switch (type) {
                case PRODUCT_TYPE:
                    async(12);
                    break;
                case BRAND_TYPE:
                    async(13);
                    break;
            }
        }

        @Override
        public void onLoadMore() {
            switch (type) {
                case PRODUCT_TYPE:
                    async(14, product_tab.page);
                    break;
                case BRAND_TYPE:
                    async(15, brand_tab.page);
                    break;
            }
        }
    }

    @Override
    protected View initExceptionView() {
        // The base class uses the shared load_fail view as its exception view; it is null until
        // initViews runs.
        return load_fail;
    }

    @Override
    protected void defaultFreshData() {
        // Same retry rule as a load_fail click: reload the current tab, or repeat request 32 while
        // no tab is chosen.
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
}
