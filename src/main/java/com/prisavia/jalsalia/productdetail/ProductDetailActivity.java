/*
 * Shows one product's detail screen. It reads the product and brand ids from the launching intent
 * and fetches the product through the inherited async cycle: loadData, then onConnection, then
 * onProcessData. A successful result is stored in the controller, the pages are built, and the
 * status, countdown and bottom bar are refreshed. The pages are a content fragment and at most one
 * "more" page, hosted in a PullToNextLayout; mPageIndex tracks which page is shown and drives
 * analytics, the go-top button and back navigation. Scroll callbacks from the content fragment
 * fade the app bars and the timer, and onDestroy stops the countdown and marks the activity
 * destroyed so late callbacks are ignored.
 */
package com.prisavia.jalsalia.productdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.common.Configure;
import com.prisavia.jalsalia.purchasenew.DateHelper;
import com.prisavia.jalsalia.purchasenew.TimeCount;
import com.prisavia.jalsalia.purchasenew.widget.GoTopButton;
import com.prisavia.jalsalia.support.activity.VaryViewActivity;
import com.prisavia.jalsalia.ui.fragment.ProductDetailWebViewFragment;
import com.prisavia.jalsalia.util.CookieUtil;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.ui.widget.PullToNext.OnItemSelectListener;
import com.prisavia.jalsalia.ui.widget.PullToNext.PullToNextAdapter;
import com.prisavia.jalsalia.ui.widget.PullToNext.PullToNextLayout;
import com.prisavia.jalsalia.view.ToastUtils;
import com.prisavia.jalsalia.api.model.product.DetailPatternModel;
import com.prisavia.jalsalia.api.model.product.DetailSizeModel;
import com.prisavia.jalsalia.api.model.product.ProductDetailResult;
import com.jalsalia.sdk.middleware.service.GoodsService;
import com.jalsalia.sdk.push.NotificationManage;

import java.util.LinkedList;
import java.util.List;

/**
 * Acts as the listener for its own bottom bar, countdown, content-fragment scrolling, page
 * switching and clicks, so all UI state changes funnel through this class.
 */
public class ProductDetailActivity extends VaryViewActivity implements BottomBarPanel.BottomBarActionListener, BottomBarPanel.BottomBarGoCartListener, TimeCount.TimeCountListener, View.OnClickListener, ProductDetailContentFragment.ScrollListener, ProductDetailContentFragment.ScrollTimeListener, OnItemSelectListener, PullToNextLayout.OnPageReadyListener {

    private static final String TAG = ProductDetailActivity.class.getSimpleName();

    protected View mAppBarWhite, mAppBarTransparency;
    protected PullToNextLayout mPullNextLayout;
    /**
     * Rebuilt on each successful load: index 0 is always the content fragment, and index 1, if
     * present, is the long-image or web-description page.
     */
    protected LinkedList<Fragment> mFragments;
    protected ProductDetailContentFragment mContentFragment;
    protected ProductDetailLongImageFragment mLongImageFragment;
    protected ProductDetailWebViewFragment mWebViewFragment;
    /**
     * 0 while the content page is shown and 1 while the "more" page is shown; set by onSelectItem
     * and by onDetailContentShow/onDetailMoreShow.
     */
    protected int mPageIndex = 0;
    protected BottomBarPanel mBottomBar;
    protected GoTopButton mGoTop;
    protected TimePanelLayout mTimer;
    protected TimeCount mTimeCount;
    protected ProductDetailController mController;
    protected String mProductId, mVirtualBrandId;
    protected View mLoadingView, mErrorView;
    /**
     * When true, entering the cart finishes this activity instead of opening a new cart screen.
     */
    protected boolean mFromCart = false;
    /**
     * Set at the end of onDestroy; backToPrevious and onProcessData check it so late callbacks do
     * nothing.
     */
    private boolean mIsDestroy = false;

    /**
     * The origin extra is added only for identifiers 2, 3, 5 and 10, as a string; for example 3
     * becomes "3", while 4 adds no extra, so initIntent passes null to initOrigin.
     */
    public static void startMe(Context context, String productId, String virtualBrandId, boolean needBackToCart, int originIdentifier) {
        if (context != null) {
            Intent i = new Intent(context, ProductDetailActivity.class);
            i.putExtra("productId", productId);
            i.putExtra("virtualBrandId", virtualBrandId);
            i.putExtra("fromCart", needBackToCart);
            if (originIdentifier == 2 || originIdentifier == 3 || originIdentifier == 5 || originIdentifier == 10)
                i.putExtra("origin", "" + originIdentifier);
            context.startActivity(i);
        }
    }

    /**
     * Always marks the origin as "5" and not from the cart, and forwards the chosen color index
     * for the controller.
     */
    public static void startMeFromDialogPlus(Context context, String productId, String virtualBrandId, int colorIndex) {
        if (context != null) {
            Intent i = new Intent(context, ProductDetailActivity.class);
            i.putExtra("productId", productId);
            i.putExtra("virtualBrandId", virtualBrandId);
            i.putExtra("fromCart", false);
            i.putExtra("colorIndex",colorIndex);
            i.putExtra("origin", "5");
            context.startActivity(i);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including the first one before any data arrives, when mPageIndex is
        // still 0, so the current page entry is reported again each time the screen returns to the
        // foreground.
        if (mPageIndex == 0) {
            ProductDetailCPHelper.getInstance().enterDetailContent();
        } else if (mPageIndex == 1) {
            ProductDetailCPHelper.getInstance().enterDetailMore();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pur_activity_productdetail);

        // The order matters: the controller must exist before initIntent calls
        // setColorIndexFromDialog, and the views must be bound before loadData shows the loading
        // view.
        Configure.init(this);
        mController = ProductDetailCreator.getProductDetailController();//load data handler
        initIntent(getIntent());
        initViews();
        loadData();
    }

    protected void initIntent(Intent intent) {
        if (intent != null) {
            mProductId = intent.getStringExtra("productId");
            mVirtualBrandId = intent.getStringExtra("virtualBrandId");
            mFromCart = intent.getBooleanExtra("fromCart", false);
            String origin = intent.getStringExtra("origin");
            ProductDetailCPHelper.getInstance().initOrigin(origin);
            // Defaults to 0 when the extra is absent, as it is for startMe launches.
            int index = intent.getIntExtra("colorIndex",0);
            mController.setColorIndexFromDialog(index);
        }
    }

    protected void initViews() {
        initKitKat();
        mPullNextLayout = (PullToNextLayout) findViewById(R.id.product_detail_content);
        mPullNextLayout.setOnItemSelectListener(this);
        mPullNextLayout.setOnReadyListener(this);

        mAppBarWhite = findViewById(R.id.app_bar_layout_white);
        mAppBarWhite.setOnClickListener(this);
        mAppBarTransparency = findViewById(R.id.app_bar_layout_transparency);
        mAppBarTransparency.setOnClickListener(this);
        mGoTop = (GoTopButton) findViewById(R.id.detail_go_top);
        mGoTop.setOnClickListener(this);
        findViewById(R.id.app_bar_share_white).setOnClickListener(this);
        findViewById(R.id.app_bar_back_white).setOnClickListener(this);
        findViewById(R.id.app_bar_share_grey).setOnClickListener(this);
        findViewById(R.id.app_bar_back_grey).setOnClickListener(this);
        mTimer = (TimePanelLayout) findViewById(R.id.app_bar_timer);
        mTimer.showLine(false);
        mBottomBar = (BottomBarPanel) findViewById(R.id.detail_bottom_bar);
        mBottomBar.addActionListener(this);
        mBottomBar.setGoCartListener(this);

        // Called last, after every view and listener above has been bound.
        initVaryViewHelper();
    }

    protected void hideGoTop() {
        if (mGoTop != null) {
            mGoTop.hide();
        }
    }

    protected void showGoTop() {
        if (mGoTop != null) {
            mGoTop.show();
        }
    }

    @Override
    public View provideDataView() {
        return findViewById(R.id.product_detail_parent);
    }

    @Override
    public void onClick(View v) {
        // Each check is a separate if, so a view matches at most one branch by its id.
        if (v.getId() == R.id.app_bar_share_white || v.getId() == R.id.app_bar_share_grey) {
            onClickToShare();
        }
        if (v.getId() == R.id.app_bar_back_white || v.getId() == R.id.app_bar_back_grey) {
            finish();
        }
        // Returns from the "more" page first, then scrolls the content fragment to its top.
        if (v.getId() == R.id.detail_go_top) {
            backToPrevious();
            if (mContentFragment != null) {
                mContentFragment.scrollToTop();
            }
        }
    }

    @Override
    public void onClickBottomBarAction() {
        // Acts only on the "more" page: if no size is selected (index -1) or no size model exists,
        // it switches back to the content page.
        if (mPageIndex != 0) {
            int index = mController.getSizeIndex();
            DetailSizeModel detailSizeModel = mController.getSize();
            if (index == -1 || detailSizeModel == null) {
                backToPrevious();
            }
        }
    }

    @Override
    public void onClickGoCatAction() {
        // Without a user token, login is requested with code 102; onActivityResult then routes
        // that code to enterCart when no product has been loaded yet.
        if (PreferencesUtils.hasUserToken(getActivity())) {
            enterCart();
        } else {
            ProductDetailCreator.getProductDetailFlow().requestForLogin((BaseActivity)getActivity(), 102);
        }
    }

    protected void enterCart() {
        if (mFromCart)  // 判断之前的来源
            getActivity().finish();
        else
            ProductDetailCreator.getProductDetailFlow().toCart(getActivity());

    }

    protected void backToPrevious() {
        // Returns early after destroy, because the pull layout and fragments may already be gone.
        if (mIsDestroy)
            return;
        // Only the "more" page has a previous page; it also resets the scroll of both possible
        // "more" fragments so the next visit starts at the top.
        if (mPageIndex == 1) {
            mPullNextLayout.scrollToPrevious();
            hideGoTop();
            if (mWebViewFragment != null) {
                mWebViewFragment.scrollToTop();
            }
            if (mLongImageFragment != null) {
                mLongImageFragment.scrollToTop();
            }
        }
    }

    @Override
    public void onSelectItem(int position, View view) {
        mPageIndex = position;
    }

    @Override
    public void onPrevious() {
        onDetailContentShow();
    }

    @Override
    public void onNext() {
        onDetailMoreShow();
    }

    protected void onDetailContentShow() {
        ProductDetailCPHelper.getInstance().enterDetailContent();
        hideGoTop();
        mPageIndex = 0;
    }

    protected void onDetailMoreShow() {
        ProductDetailCPHelper.getInstance().enterDetailMore();
        showGoTop();
        mPageIndex = 1;
    }

    protected void onClickToShare() {
        ProductDetailResult productDetailResult = mController.getProductDetailResult();
        ProductDetailCreator.getProductDetailFlow().toShare(this, productDetailResult);
    }

    protected void updateStatus() {
        ProductDetailResult productDetailResult = mController.getProductDetailResult();
        // Converts between two enum types by constant name, so they must share names, or valueOf
        // throws IllegalArgumentException.
        SaleStatus status = SaleStatus.valueOf(ProductDetailStatusHelper.getStatus(productDetailResult).name());
        long time = ProductDetailStatusHelper.getCountTime(productDetailResult);
        updateBottomPanel(status);
        // Only the bottom bar data is guarded here; the status and count-time helpers receive the
        // result even when it is null.
        if (productDetailResult != null) {
            setBottomBarData(productDetailResult.getSale_props());
        }
        mTimer.setStatus(status);
        startCount(time);
    }

    protected void updateBottomPanel(SaleStatus status) {
        mBottomBar.initActionStatus(status);
    }

    protected void setBottomBarData(List<DetailPatternModel> patterns) {
        mBottomBar.setActionDatas(patterns);
    }

    protected void startCount(long time) {
        // Any running counter is cancelled first so only one exists. A positive time starts ticks
        // every 100 ms, delivered to onTick and onFinish, and shows the timer; zero or a negative
        // time hides it.
        if (time > 0) {
            cancelCount();
            mTimeCount = new TimeCount(0, this, time, 100L);
            mTimeCount.start();
            mTimer.setVisibility(View.VISIBLE);
        } else {
            cancelCount();
            mTimer.setVisibility(View.GONE);
        }
    }

    protected void cancelCount() {
        if (mTimeCount != null) {
            mTimeCount.cancel();
            mTimeCount = null;
        }
    }

    /**
     * The action code 0 is ignored by onConnection, which always fetches the product detail.
     */
    protected void loadData() {
        showLoadingView();
        async(0);
    }

    protected void addFragment() {
        if (mFragments == null) {
            mFragments = new LinkedList<Fragment>();
        }
        // Clears both the list and the layout's views so a reload does not stack duplicate pages.
        mFragments.clear();
        mPullNextLayout.removeAllViews();

        mContentFragment = new ProductDetailContentFragment();
        mContentFragment.setScrollListener(this);
        mContentFragment.setScrollTimeListener(this);
        mFragments.add(mContentFragment);

        boolean showMore = false;
        ProductDetailResult productDetail = mController.getProductDetailResult();
        // Assumes the controller already holds a non-null result, which onProcessData sets just
        // before calling this. The first detail image takes priority; the web description is used
        // only when no usable image exists.
        if (productDetail.getDetail_images() != null && productDetail.getDetail_images().size() > 0
                && !TextUtils.isEmpty(productDetail.getDetail_images().get(0))) {
            mLongImageFragment = ProductDetailLongImageFragment.newInstance(productDetail.getDetail_images().get(0));
            mFragments.add(mLongImageFragment);
            showMore = true;
        } else if (productDetail.getItem_detail() != null && !TextUtils.isEmpty(productDetail.getItem_detail().getDescription())) {
            mWebViewFragment = ProductDetailWebViewFragment.newInstance(productDetail.getItem_detail().getDescription(), true);
            mFragments.add(mWebViewFragment);
            showMore = true;
        }
        mPullNextLayout.setAdapter(new PullToNextAdapter(getSupportFragmentManager(), mFragments));
        // With no "more" page, the content fragment is told to show its alternative hint instead.
        if (!showMore) {
            mContentFragment.setUpMoreHint();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10 is handled. Once the product is loaded, the result goes to the
        // content fragment; otherwise code 102 continues to the cart and any other code reloads
        // the data.
        if (resultCode == 10) {
            if (mController.getProductDetailResult() != null) {
                if (mContentFragment != null) {
                    mContentFragment.onActivityResult(requestCode, resultCode, data);
                }
            } else {
                if (requestCode == 102) {
                    enterCart();
                } else {
                    loadData();
                }
            }
        }
    }

    /**
     * Does not call super, so no instance state, including fragment state, is written to the
     * bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public Object onConnection(int action, Object... params) throws Exception {
        // Ignores action and params and fetches the detail for the ids from the intent, using the
        // current user token.
        return GoodsService.getProductDetail(this, mProductId, PreferencesUtils.getUserToken(),mVirtualBrandId);
    }

    @Override
    public void onProcessData(int action, Object data, Object... params) throws Exception {
        super.onProcessData(action, data, params);
        // A null result, or one of another type, shows the error view.
        if (data != null && data instanceof ProductDetailResult) {
            if (mIsDestroy)
                return;
            showDataView();
            ProductDetailResult productDetailResult = (ProductDetailResult) data;
            // The result must be stored before addFragment, which reads it from the controller.
            // onDetailContentShow then resets the page index to 0, and updateStatus runs last,
            // after the fragments exist.
            mController.setProductDetailResult(productDetailResult);
            addFragment();
            ProductDetailCPHelper.getInstance().initCP(productDetailResult.getBrand_id(), productDetailResult.getProduct_id());
            ProductDetailCPHelper.getInstance().fromOrigin();
            onDetailContentShow();
            updateStatus();
        } else {
            showErrorView();
        }
    }

    @Override
    public void onException(int action, Exception exception, Object... params) {
        super.onException(action, exception, params);
        showErrorView();
    }

    @Override
    protected void doUserTokennException() {
        // Clears the session, bag, cookies and notification registration before deciding where to
        // go next.
        ToastUtils.show(this, getString(R.string.usertoken_invalid));
        // 清除用户信息
        PreferencesUtils.clearSessionUser(this);
        BaseApplication.getInstance().clearBags();
        CookieUtil.clearAllCookies(this);
        // 刷新通知
        NotificationManage.register(this, false);
        // 去登录
        if (mController.getProductDetailResult() != null) {
            if (mContentFragment != null) {
                mContentFragment.onReceiveAddBagAction();
            }
        } else {
            ProductDetailCreator.getProductDetailFlow().requestForLogin(this, 14);
        }
    }

    @Override
    public void onTick(int identify, long millisUntilFinished) {
        // Each tick replaces the timer text with the formatted remaining time.
        Spannable time = DateHelper.getCountDownTimeSpnnable(millisUntilFinished);
        mTimer.setTime(time);
    }

    @Override
    public void onFinish(int identify) {
        // Re-evaluating the status may start a new countdown or hide the timer, as startCount
        // decides.
        updateStatus();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no further ticks touch the timer views after destroy.
        super.onDestroy();
        if (mController != null) {
            mController.clear();
        }
        ProductDetailCPHelper.getInstance().clear();
        cancelCount();
        mIsDestroy = true;
    }

    @Override
    public void onScrollOffset(float scrollOffset) {
        // 最大范围1.0
        if (mAppBarWhite.getAlpha() <= 1) {
            // The white bar fades in as the offset grows and is capped at 1, while the transparent
            // bar gets the complement floored at 0; for example, 0.3 gives 0.3 and 0.7, and 1.4
            // gives 1.0 and 0.
            mAppBarWhite.setAlpha(scrollOffset >= 1 ? 1.0f : scrollOffset);
        }
        if (mAppBarTransparency.getAlpha() <= 1) {
            mAppBarTransparency.setAlpha(1 - scrollOffset < 0 ? 0 : 1 - scrollOffset);
        }
    }

    @Override
    public void onScrollTimeOffset(float scrollOffset) {
        if (mTimer.getAlpha() <= 1) {
            // The timer fades in with the offset, capped at 1.0.
            mTimer.setAlpha(scrollOffset >= 1 ? 1.0f : scrollOffset);
        }
    }

    public BottomBarPanel getBottomBar() {
        return mBottomBar;
    }

    public ProductDetailController getController() {
        return mController;
    }

    @Override
    public void showLoadingView() {
        // Inflated once and reused on later loads. On KitKat its placeholder is sized to the
        // status bar height, because the status bar is translucent there.
        if (mLoadingView == null) {
            mLoadingView = LayoutInflater.from(this).inflate(R.layout.layout_detail_loading, null);
            if (ProductDetailUtils.isKitKatVersion()) {
                mLoadingView.findViewById(R.id.place_holder_loading).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ProductDetailUtils.getStatusHeight(this)));
            }
        }
        showLoadingView(mLoadingView);
    }

    @Override
    public void showErrorView() {
        if (mErrorView == null) {
            mErrorView = LayoutInflater.from(this).inflate(R.layout.layout_detail_error, null);
            if (ProductDetailUtils.isKitKatVersion()) {
                mErrorView.findViewById(R.id.place_holder_error).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ProductDetailUtils.getStatusHeight(this)));
            }
        }
        // The retry click reruns the whole load, starting again from the loading view.
        showErrorView(mErrorView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    protected void initKitKat() {
        // With a translucent status bar, content draws beneath it, so the placeholders take the
        // status bar height, the app bar grows to the status bar height plus 50 dp converted by
        // Utils.dip2px, and the timer is padded down by the status bar height.
        if (ProductDetailUtils.isKitKatVersion()) {
            //全透明实现
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            findViewById(R.id.place_holder_white).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ProductDetailUtils.getStatusHeight(this)));
            findViewById(R.id.place_holder_grey).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ProductDetailUtils.getStatusHeight(this)));
            findViewById(R.id.app_bar).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ProductDetailUtils.getStatusHeight(this) + Utils.dip2px(this, 50)));
            findViewById(R.id.app_bar_timer).setPadding(0, ProductDetailUtils.getStatusHeight(this), 0, 0);
        }
    }
}
