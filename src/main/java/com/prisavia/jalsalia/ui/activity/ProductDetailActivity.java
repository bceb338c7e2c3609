/*
 * Product detail screen that hosts a PullToNextLayout with two pages, the detail content at index
 * 0 and the "more" page at index 1. DetailMainPresenter loads the product and drives the screen
 * through the DetailMainView callbacks: it clears old pages, adds fragments, then calls
 * onShowDetail to build the pager adapter, or reports loading and error states. The activity
 * stores whichever fragments implement the detail, buy, load-more and scroll-to-top interfaces,
 * and routes bottom-bar clicks, share, countdown ticks and go-top presses to them. mPageIndex
 * tracks the visible page; it drives statistics in onStart, tick forwarding and what a buy click
 * does. onScrollBarOffset fades the title bar from transparent to white as the content scrolls.
 */
package com.prisavia.jalsalia.ui.activity;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.api.model.product.DetailPatternModel;
import com.prisavia.jalsalia.api.model.product.ProductDetailResult;
import com.prisavia.jalsalia.api.model.product.SaleStatus;
import com.prisavia.jalsalia.productdetail.ProductDetailCPHelper;
import com.prisavia.jalsalia.productdetail.presenter.BottomPanelPresenter;
import com.prisavia.jalsalia.productdetail.presenter.DetailMainPresenter;
import com.prisavia.jalsalia.productdetail.viewcallback.BottomBarBuyOrFavListener;
import com.prisavia.jalsalia.productdetail.viewcallback.BottomBarGoCartListener;
import com.prisavia.jalsalia.productdetail.viewcallback.BottomPanelView;
import com.prisavia.jalsalia.productdetail.viewcallback.DetailDataProvider;
import com.prisavia.jalsalia.productdetail.viewcallback.DetailFragmentView;
import com.prisavia.jalsalia.productdetail.viewcallback.DetailLoadMoreView;
import com.prisavia.jalsalia.productdetail.viewcallback.DetailMainView;
import com.prisavia.jalsalia.productdetail.viewcallback.IBottomBarPresenter;
import com.prisavia.jalsalia.productdetail.viewcallback.ScrollToTopListener;
import com.prisavia.jalsalia.ui.base.BaseWrapperActivity;
import com.prisavia.jalsalia.ui.fragment.ProductDetailContentFragment;
import com.prisavia.jalsalia.ui.helper.DrawableTintHelper;
import com.prisavia.jalsalia.ui.helper.ZDAcsHelper;
import com.prisavia.jalsalia.ui.widget.GoTopButton;
import com.prisavia.jalsalia.ui.widget.PullToNext.OnItemSelectListener;
import com.prisavia.jalsalia.ui.widget.PullToNext.PullToNextAdapter;
import com.prisavia.jalsalia.ui.widget.PullToNext.PullToNextLayout;
import com.prisavia.jalsalia.ui.widget.productdetail.BottomBarPanel;
import com.prisavia.jalsalia.ui.widget.viewhelper.VaryViewHelper;
import com.prisavia.jalsalia.utility.LollipopUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cart.Cart;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailActivity extends BaseWrapperActivity implements DetailDataProvider, DetailMainView, BottomBarBuyOrFavListener, IBottomBarPresenter, BottomBarGoCartListener, View.OnClickListener, ProductDetailContentFragment.ScrollDetailBarListener, OnItemSelectListener, PullToNextLayout.OnPageReadyListener {
    /**
     * Required; initIntent finishes the activity when the extra is null or empty.
     */
    protected String mProductId;
    protected String mVirtualBrandId;
    /**
     * When true, the cart button finishes this screen instead of opening the cart.
     */
    protected boolean mFromCart;
    protected boolean mFromBrand;
    protected String mOrigin;
    protected String mOriginPageName;
    protected PullToNextLayout mPullNextLayout;
    protected View mLine;
    protected View mAppBarTransparency;
    protected ImageView mBackImg;
    protected ImageView mShareImg;
    /**
     * Tinted per scroll offset in onScrollBarOffset and untinted in onDestroy.
     */
    protected Drawable mBackDrawable;
    protected Drawable mShareDrawable;
    /**
     * Top layer of the app-bar background; its color is set from the scroll offset.
     */
    protected ColorDrawable mTitleDrawableWhite;
    protected BottomBarPanel mBottomBar;
    protected DrawableTintHelper mDrawableTintHelper;
    protected GoTopButton mGoTop;
    protected TextView mTitle;
    protected VaryViewHelper mViewHelper;
    protected ArgbEvaluator mArgbEvaluator;

    protected BottomPanelPresenter mBottomPanelPresenter;
    /**
     * Last added fragment implementing DetailFragmentView; every call through it checks for null
     * first.
     */
    DetailFragmentView mDetailFragmentView;
    /**
     * Reset to null in onClearView, so load-more does nothing until a new "more" page is added.
     */
    DetailLoadMoreView mDetailLoadMoreView;
    /**
     * Receives buy clicks forwarded from the bottom bar; onClearView leaves it set.
     */
    BottomBarBuyOrFavListener mBuyListener;
    List<ScrollToTopListener> mScrollToTopListeners = new ArrayList<>();
    /**
     * Kept in add order, which becomes page order in the PullToNextAdapter.
     */
    List<Fragment> mFragments = new ArrayList<>();
    DetailMainPresenter mPresenter;
    /**
     * 0 for the content page, 1 for the "more" page.
     */
    int mPageIndex = 0;
    String mColorSn = null;

    @Override
    protected void onStart() {
        super.onStart();
        // Records the current page again whenever the screen comes back to the foreground.
        if (mPageIndex == 0) {
            ProductDetailCPHelper.getInstance().enterDetailContent();
        } else if (mPageIndex == 1) {
            ProductDetailCPHelper.getInstance().enterDetailMore();
        }
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_productdetail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initViews();
    }

    @Override
    protected void initListener() {
        mPullNextLayout.setOnItemSelectListener(this);
        mPullNextLayout.setOnReadyListener(this);
        mGoTop.setOnClickListener(this);
        findViewById(R.id.app_bar_share_white).setOnClickListener(this);
        findViewById(R.id.app_bar_back_white).setOnClickListener(this);
        mBottomBar.setBuyOrFavListener(this);
        mBottomBar.setGoCartListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mArgbEvaluator = new ArgbEvaluator();
        // Tint endpoints are white and dark grey; onScrollBarOffset moves between them through
        // tint(offset, ...).
        mDrawableTintHelper = new DrawableTintHelper(Color.WHITE, Color.parseColor("#535353"));
        // Must run before the presenter is built, because the presenter takes mProductId and
        // mVirtualBrandId.
        initIntent(getIntent());
        mPresenter = new DetailMainPresenter(this, mProductId, mVirtualBrandId, this);
        mPresenter.executeRequest();
    }

    protected void initIntent(Intent intent) {
        // With a null intent every field keeps its default and mColorSn stays null.
        if(intent != null) {
            mProductId = intent.getStringExtra("productId");
            if(TextUtils.isEmpty(mProductId)) {
                ToastUtils.showToast("抱歉，找不到该商品");
                finish();
                return;
            }
            mVirtualBrandId = intent.getStringExtra("virtualBrandId");
            mFromCart = intent.getBooleanExtra("fromCart", false);
            mFromBrand = intent.getBooleanExtra("fromBrand", false);

            // Origin and origin page name are also stored in the shared statistics helper, which
            // onDestroy clears.
            mOrigin = intent.getStringExtra("origin");
            ProductDetailCPHelper.getInstance().initOrigin(mOrigin);

            this.mOriginPageName = intent.getStringExtra("origin_page_name");
            ProductDetailCPHelper.getInstance().initOriginPageName(mOriginPageName);
            mColorSn = intent.getStringExtra("colorSn");
        }
    }

    protected void initViews() {
        mPullNextLayout = (PullToNextLayout) findViewById(R.id.product_detail_content);
        mLine = findViewById(R.id.line_holder);
        mAppBarTransparency = findViewById(R.id.app_bar_layout_transparency);
        mBackImg = (ImageView) findViewById(R.id.app_bar_back_white);
        mShareImg = (ImageView) findViewById(R.id.app_bar_share_white);

        mBackDrawable = ContextCompat.getDrawable(this, R.drawable.ic_back_white);
        mShareDrawable = ContextCompat.getDrawable(this, R.drawable.ic_share_white_n);

        mTitleDrawableWhite = new ColorDrawable(Color.TRANSPARENT);
        Drawable shadowDrawable = ContextCompat.getDrawable(this, R.drawable.bg_shadow_from_top);

        // The shadow is the bottom layer and the color drawable sits on top, so as the color goes
        // to opaque white it covers the shadow.
        Drawable[] drawables = new Drawable[]{shadowDrawable, mTitleDrawableWhite};
        LayerDrawable layerDrawable = new LayerDrawable(drawables);

        // setBackground exists only from API 16; older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mAppBarTransparency.setBackground(layerDrawable);
        } else {
            mAppBarTransparency.setBackgroundDrawable(layerDrawable);
        }

        mGoTop = (GoTopButton) findViewById(R.id.detail_go_top);
        mTitle = (TextView) findViewById(R.id.app_bar_title);
        mBottomBar = (BottomBarPanel) findViewById(R.id.detail_bottom_bar);

        View loadingView = LayoutInflater.from(this).inflate(R.layout.common_loading_layout, null);
        View errorView = LayoutInflater.from(this).inflate(R.layout.common_error_layout, null);

        // The data view is the same PullToNextLayout; this activity is the refresh listener, and
        // onClick re-requests on the vv_error_refresh id.
        mViewHelper = new VaryViewHelper.Builder()
                .setDataView(findViewById(R.id.product_detail_content))
                .setLoadingView(loadingView)
                .setErrorView(errorView)
                .setRefreshListener(this)
                .build();

        LollipopUtils.compatTitleBar(this, mAppBarTransparency);
    }

    @Override
    public void executeRefreshPattern() {
        mPresenter.executeRefreshPattern();
    }

    @Override
    public void onRefreshDataSuccess(List<DetailPatternModel> detailPatternList) {
        // mBottomPanelPresenter must already be set through initBottomPanelPresenter, or this
        // throws.
        mBottomPanelPresenter.onRefreshPattern(detailPatternList);
        mDetailFragmentView.onRefreshPattern(detailPatternList);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Ticks reach the detail fragment only while page 0 is showing.
        callTimeTick(millisUntilFinished);
    }

    @Override
    public void onCountDownEnd() {
        callTimeEnd();
    }

    @Override
    public void onClearView() {
        // Clears pages and scroll listeners so a reload doesn't add duplicates;
        // mDetailFragmentView and mBuyListener stay until new fragments replace them.
        mFragments.clear();
        mScrollToTopListeners.clear();
        mPullNextLayout.removeAllViews();
        mDetailLoadMoreView = null;
    }

    @Override
    public void onAddDetailContent(Fragment fragment) {
        // The content fragment is checked against the buy, detail and scroll-to-top interfaces.
        mFragments.add(fragment);
        initBuyListener(fragment);
        initDetailFragmentListener(fragment);
        initScrollToTopListener(fragment);
    }

    @Override
    public void onAddDetailMore(Fragment fragment) {
        // The "more" fragment registers only for scroll-to-top and load-more.
        mFragments.add(fragment);
        initScrollToTopListener(fragment);
        initLoadMoreView(fragment);
    }

    @Override
    public void onShowDetail() {
        // A new adapter is built from mFragments, so the first fragment added becomes page 0.
        mPullNextLayout.setAdapter(new PullToNextAdapter(getSupportFragmentManager(), mFragments));
        mViewHelper.showDataView();
        // Resets mPageIndex to 0, hides the go-top button and logs the content page.
        showDetailContent();
    }

    @Override
    public void onShowError() {
        mViewHelper.showErrorView();
    }

    @Override
    public void onShowLoading() {
        mViewHelper.showLoadingView();
    }

    @Override
    public void initBottomPanelPresenter(BottomPanelPresenter presenter) {
        mBottomPanelPresenter = presenter;
    }

    @Override
    public BottomPanelView provideBottomView() {
        return mBottomBar;
    }

    @Override
    public ProductDetailResult provideProductResult() {
        return mPresenter.provideProductResult();
    }

    @Override
    public String provideOrigin() {
        return mOrigin;
    }

    @Override
    public String provideColorSn() {
        return mColorSn;
    }

    @Override
    public boolean provideFromBrand() {
        return mFromBrand;
    }

    /**
     * Skips super and writes nothing to outState, so no view or fragment state is saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null guards cover the case where the screen is destroyed before initData created
        // these objects.
        if(mDrawableTintHelper != null) {
            mDrawableTintHelper.unTint(mBackDrawable);
            mDrawableTintHelper.unTint(mShareDrawable);
        }

        if(mPresenter != null) {
            // Stops the presenter's countdown so no more ticks arrive after destruction.
            mPresenter.stopCountDown();
        }

        // Clears the shared statistics helper so this screen's origin values don't carry over.
        ProductDetailCPHelper.getInstance().clear();

        ZDAcsHelper.clean();
    }

    @Override
    public void onClick(View v) {
        // Separate ifs, not else-if: every id is checked on each click.
        if(v.getId() == R.id.app_bar_share_white) {
            callStartToShare();
        }

        if(v.getId() == R.id.app_bar_back_white) {
            finish();
        }

        // Go-top returns to page 0, hides the button, then tells every registered listener to
        // scroll to its top.
        if(v.getId() == R.id.detail_go_top) {
            scrollToPrevious();
            hideGoTop();
            callScrollToTop();
        }

        if(v.getId() == R.id.vv_error_refresh) {
            mPresenter.executeRequest();
        }
    }

    @Override
    public void onClickGoCat() {
        callGoToCart();
    }

    @Override
    public void onClickBuy() {
        // On the "more" page with a size already chosen, the view first goes back to the content
        // page; the buy click is then forwarded in every case.
        if(mPageIndex == 1 && hasSelectSize()) {
            scrollToPrevious();
            hideGoTop();
        }
        callBuyListener();
    }

    @Override
    public void updateStatus(SaleStatus status) {
        mBottomPanelPresenter.updateStatus(status);
    }

    @Override
    public void updateColorIndex(int index) {
        mBottomPanelPresenter.updateColorIndex(index);
    }

    @Override
    public void updateFavStatus(boolean isFavour) {
        mBottomPanelPresenter.updateFavStatus(isFavour);
    }

    @Override
    public void showFloatCartAnim(Activity activity) {
        mBottomPanelPresenter.showFloatCartAnim(activity);
    }

    @Override
    public void onScrollBarOffset(float offset) {
        // Offset is capped at 1 but not floored. For example, 0.5 gives a color about halfway
        // between 0x00000000 and 0xFFFFFFFF, a half-transparent grey, because TRANSPARENT has
        // black channels.
        int color = (int) mArgbEvaluator.evaluate(offset >= 1 ? 1 : offset, Color.TRANSPARENT, Color.WHITE);
        mTitleDrawableWhite.setColor(color);
        mBackImg.setImageDrawable(mDrawableTintHelper.tint(offset, mBackDrawable));
        mShareImg.setImageDrawable(mDrawableTintHelper.tint(offset, mShareDrawable));
        // The divider and the title text use the same capped offset, fading toward #ebebeb and
        // #333333.
        int alphaColor = (int) mArgbEvaluator.evaluate(offset >= 1 ? 1 : offset, Color.TRANSPARENT, Color.parseColor("#ebebeb"));
        mLine.setBackgroundColor(alphaColor);
        int titleColor = (int) mArgbEvaluator.evaluate((offset >= 1 ? 1 : offset), Color.TRANSPARENT, Color.parseColor("#333333"));
        mTitle.setTextColor(titleColor);
    }

    @Override
    public void onSelectItem(int index, View v) {
        // Only updates the index; statistics and the go-top button change in onPrevious and
        // onNext.
        mPageIndex = index;
    }

    @Override
    public void onPrevious() {
        showDetailContent();
    }

    @Override
    public void onNext() {
        showDetailMore();
    }

    protected void initDetailFragmentListener(Fragment fragment) {
        if(fragment instanceof DetailFragmentView) {
            mDetailFragmentView = (DetailFragmentView) fragment;
        }
    }

    protected void initScrollToTopListener(Fragment fragment) {
        if(fragment instanceof ScrollToTopListener) {
            mScrollToTopListeners.add((ScrollToTopListener) fragment);
        }
    }

    protected void initLoadMoreView(Fragment fragment) {
        if(fragment instanceof DetailLoadMoreView) {
            mDetailLoadMoreView = (DetailLoadMoreView) fragment;
        }
    }

    protected void initBuyListener(Fragment fragment) {
        if(fragment instanceof BottomBarBuyOrFavListener) {
            mBuyListener = (BottomBarBuyOrFavListener) fragment;
        }
    }

    protected void callGoToCart() {
        // Coming from the cart, the screen finishes instead of opening the cart again.
        if(!mFromCart) {
            Cart.enterCart(this);
        }else {
            finish();
        }
    }

    protected void callBuyListener() {
        if(mBuyListener != null) {
            mBuyListener.onClickBuy();
        }
    }

    protected void callLoadMore() {
        if(mDetailLoadMoreView != null) {
            mDetailLoadMoreView.loadMore();
        }
    }

    protected void callScrollToTop() {
        for (ScrollToTopListener listener : mScrollToTopListeners) {
            listener.scrollToTop();
        }
    }

    protected void callStartToShare() {
        if(mDetailFragmentView != null) {
            mDetailFragmentView.startToShare();
        }
    }

    protected void callTimeTick(long millisUntilFinished) {
        // Ticks are dropped while page 1 is shown, but the end of the countdown is delivered on
        // either page.
        if(mDetailFragmentView != null && mPageIndex == 0) {
            mDetailFragmentView.onTick(millisUntilFinished);
        }
    }

    protected void callTimeEnd() {
        if(mDetailFragmentView != null) {
            mDetailFragmentView.onCountDownEnd();
        }
    }

    protected boolean hasSelectSize() {
        // Returns false when no detail fragment has been registered.
        return mDetailFragmentView != null && mDetailFragmentView.hasSelectSize();
    }

    protected void scrollToPrevious() {
        mPullNextLayout.scrollToPrevious();
    }

    protected void showDetailContent() {
        ProductDetailCPHelper.getInstance().enterDetailContent();
        hideGoTop();
        mPageIndex = 0;
    }

    protected void showDetailMore() {
        // Each time the "more" page is shown, it is logged, the go-top button appears and another
        // load-more is requested.
        ProductDetailCPHelper.getInstance().enterDetailMore();
        showGoTop();
        mPageIndex = 1;
        callLoadMore();
    }

    protected void hideGoTop() {
        if(mGoTop != null) {
            mGoTop.hide();
        }
    }

    protected void showGoTop() {
        if(mGoTop != null) {
            mGoTop.show();
        }
    }
}
