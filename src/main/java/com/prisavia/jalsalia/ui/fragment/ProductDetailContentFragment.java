/*
 * Builds the scrolling product-detail page inside a pull-to-zoom scroll view, with an image panel
 * as the stretchable header and a content layout holding price, color, size, time, info, service,
 * promotion, delivery, more and ad panels. The host activity supplies the product, the bottom bar
 * and a scroll listener through optional interfaces picked up in onAttach. initData creates one
 * presenter per panel from the product, its sale status and the current color and size indexes,
 * then registers them in two lists. Later color picks, countdown ends and pattern refreshes fan
 * out through those lists, while size picks, taps, favorite results and scroll events go to
 * specific presenters.
 */
package com.prisavia.jalsalia.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.api.model.product.DetailPatternModel;
import com.prisavia.jalsalia.api.model.product.ProductDetailResult;
import com.prisavia.jalsalia.api.model.product.SaleStatus;
import com.prisavia.jalsalia.productdetail.ProductDetailStatusHelper;
import com.prisavia.jalsalia.productdetail.presenter.ColorPanelPresenter;
import com.prisavia.jalsalia.productdetail.presenter.DeliverTimePresenter;
import com.prisavia.jalsalia.productdetail.presenter.DetailContentPresenter;
import com.prisavia.jalsalia.productdetail.presenter.ImagePanelPresenter;
import com.prisavia.jalsalia.productdetail.presenter.InfoPanelPresenter;
import com.prisavia.jalsalia.productdetail.presenter.MorePanelPresenter;
import com.prisavia.jalsalia.productdetail.presenter.PMSPanelPresenter;
import com.prisavia.jalsalia.productdetail.presenter.PricePanelPresenter;
import com.prisavia.jalsalia.productdetail.presenter.ServicePanelPresenter;
import com.prisavia.jalsalia.productdetail.presenter.SizePanelPresenter;
import com.prisavia.jalsalia.productdetail.presenter.TimePanelPresenter;
import com.prisavia.jalsalia.productdetail.viewcallback.BottomBarBuyOrFavListener;
import com.prisavia.jalsalia.productdetail.viewcallback.DetailContentView;
import com.prisavia.jalsalia.productdetail.viewcallback.DetailDataProvider;
import com.prisavia.jalsalia.productdetail.viewcallback.DetailFragmentView;
import com.prisavia.jalsalia.productdetail.viewcallback.IBottomBarPresenter;
import com.prisavia.jalsalia.productdetail.viewcallback.RefreshPatternPresenter;
import com.prisavia.jalsalia.productdetail.viewcallback.UpdatePresenter;
import com.prisavia.jalsalia.ui.base.BaseWrapperFragment;
import com.prisavia.jalsalia.ui.control.AdController;
import com.prisavia.jalsalia.ui.widget.AdLoopView;
import com.prisavia.jalsalia.ui.widget.productdetail.ColorPanelLayout;
import com.prisavia.jalsalia.ui.widget.productdetail.DeliverTimePanelLayout;
import com.prisavia.jalsalia.ui.widget.productdetail.ImagePanelLayout;
import com.prisavia.jalsalia.ui.widget.productdetail.InfoPanelLayout;
import com.prisavia.jalsalia.ui.widget.productdetail.MorePanelLayout;
import com.prisavia.jalsalia.ui.widget.productdetail.PMSPanelLayout;
import com.prisavia.jalsalia.ui.widget.productdetail.PricePanelLayout;
import com.prisavia.jalsalia.ui.widget.productdetail.ServicePanelLayout;
import com.prisavia.jalsalia.ui.widget.productdetail.SizePanelLayout;
import com.prisavia.jalsalia.ui.widget.productdetail.TimePanelLayout;
import com.prisavia.jalsalia.ui.widget.pulltozoomview.PullToZoomScrollViewEx;
import com.prisavia.jalsalia.ui.widget.pulltozoomview.strip.ObservableScrollViewCallbacks;
import com.prisavia.jalsalia.ui.widget.pulltozoomview.strip.ScrollState;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.customui.dialog.SimpleProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailContentFragment extends BaseWrapperFragment implements
        DetailContentView, DetailFragmentView,
        ObservableScrollViewCallbacks, ColorPanelLayout.ColorSelectListener,
        SizePanelLayout.SizeSelectedListener, BottomBarBuyOrFavListener {
    /**
     * Holds the inflated content layout; every panel except the image is looked up inside it, so
     * initView must run before initData.
     */
    View mContentView;
    PullToZoomScrollViewEx mScrollView;
    ImagePanelLayout mImage;
    ColorPanelLayout mColor;
    SizePanelLayout mSize;

    /**
     * These three are set only if the host activity implements the matching interface, so they may
     * stay null and the code checks before relying on them.
     */
    ScrollDetailBarListener mScrollListener;
    IBottomBarPresenter mIBottomBarPresenter;
    DetailDataProvider mDataProvider;
    DetailContentPresenter mDetailContentPresenter;
    ImagePanelPresenter mImagePanelPresenter;
    PricePanelPresenter mPricePanelPresenter;
    SizePanelPresenter mSizePanelPresenter;
    ColorPanelPresenter mColorPanelPresenter;
    PMSPanelPresenter mPMSPanelPresenter;
    TimePanelPresenter mTimePanelPresenter;
    InfoPanelPresenter mInfoPanelPresenter;
    ServicePanelPresenter mServicePanelPresenter;

    /**
     * Presenters told about color index and sale status changes; filled in initData only when a
     * product exists, so with no product, color picks and countdown ends reach no presenter.
     */
    List<UpdatePresenter> mUpdatePresenters = new ArrayList<UpdatePresenter>();
    /**
     * Presenters that receive refreshed pattern data: the color, size and image presenters.
     */
    List<RefreshPatternPresenter> mRefreshPresenters = new ArrayList<RefreshPatternPresenter>();

    /**
     * Implemented by the host activity to receive the app-bar offset that scrollAppBarChanged
     * passes on.
     */
    public interface ScrollDetailBarListener {
        void onScrollBarOffset(float offset);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each interface is checked separately, so an activity may provide any combination of the
        // three.
        if (activity instanceof ScrollDetailBarListener) {
            mScrollListener = (ScrollDetailBarListener) activity;
        }
        if (activity instanceof IBottomBarPresenter) {
            mIBottomBarPresenter = (IBottomBarPresenter) activity;
        }
        if (activity instanceof DetailDataProvider) {
            mDataProvider = (DetailDataProvider) activity;
        }
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_productdetail;
    }

    @Override
    protected void initView(View rootView) {
        // The layout root itself must be a PullToZoomScrollViewEx or this cast throws. Both parts
        // are inflated with no parent, so they carry no layout params until initParams sets the
        // header height.
        mScrollView = (PullToZoomScrollViewEx) rootView;
        mContentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_productdetail_content,
                null);
        mImage = (ImagePanelLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_productdetail_image, null);
        mColor = (ColorPanelLayout) mContentView.findViewById(R.id.detail_color_panel);
        mSize = (SizePanelLayout) mContentView.findViewById(R.id.detail_size_panel);
        mScrollView.setZoomView(mImage);
        mScrollView.setScrollContentView(mContentView);
    }

    @Override
    protected void initListener() {
        // Relies on mSize and mColor having been found in initView; the fragment itself receives
        // the picks and routes them to presenters.
        mSize.setSizeListener(this);
        mColor.setColorListener(this);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // initData must come first because initParams takes the header height from the content
        // presenter that initData creates.
        initData();
        initParams();
    }

    protected void initData() {
        // A missing provider or product leaves every panel presenter null; later callbacks check
        // for that and skip.
        ProductDetailResult product = mDataProvider != null ? mDataProvider.provideProductResult() : null;
        if (product != null) {
            // The sale status is computed once here and handed to the presenters that need it;
            // onCountDownEnd recomputes it later.
            SaleStatus mStatus = ProductDetailStatusHelper.getStatus(product);
            MorePanelLayout morePanel = (MorePanelLayout) mContentView.findViewById(R.id.layout_more_panel);
            MorePanelPresenter mMorePresenter = new MorePanelPresenter(morePanel, product);
            mMorePresenter.showMoreView();

            DeliverTimePanelLayout deliverTime = (DeliverTimePanelLayout) mContentView.findViewById(R.id.layout_deliver_time);
            DeliverTimePresenter mDeliverTimePresenter = new DeliverTimePresenter(deliverTime, product.getHaitaoArriveDate(), product.isHaitao());
            mDeliverTimePresenter.showDeliverTime();

            AdLoopView mLoopView = (AdLoopView) mContentView.findViewById(R.id.detail_ad_panel);
            mLoopView.setActivity(getActivity());
            AdController mAdController = new AdController(getActivity(),
                    mLoopView, "208");
            mAdController.loadAd();

            // Central presenter for selection state, buy, favorite, share and scroll handling; the
            // color and size indexes used below are read from it.
            mDetailContentPresenter = new DetailContentPresenter(getActivity(),
                    this, mStatus, product);
            mUpdatePresenters.add(mDetailContentPresenter);

            ServicePanelLayout mService = (ServicePanelLayout) mContentView.findViewById(R.id.detail_service_panel);
            mServicePanelPresenter = new ServicePanelPresenter(getActivity(), mService, product);
            mServicePanelPresenter.showServiceViews();

            TimePanelLayout mTimer = (TimePanelLayout) mContentView.findViewById(R.id.detail_time_panel);
            mTimePanelPresenter = new TimePanelPresenter(getActivity(), mTimer, product);
            mTimePanelPresenter.showTimeViews(mStatus);

            InfoPanelLayout mInfo = (InfoPanelLayout) mContentView.findViewById(R.id.detail_info_panel);
            boolean fromBrand = mDataProvider.provideFromBrand();
            mInfoPanelPresenter = new InfoPanelPresenter(getActivity(), mInfo, product, fromBrand);
            mInfoPanelPresenter.showInfo();

            // The color panel starts from a color code supplied by the activity; the color index
            // is then read from the content presenter and passed to the size, image, price and PMS
            // panels.
            String colorSnFromDialog = mDataProvider.provideColorSn();
            mColorPanelPresenter = new ColorPanelPresenter(getActivity(), mColor,
                    product.getSale_props(), mStatus);
            mColorPanelPresenter.showColorView(colorSnFromDialog);
            int colorIndex = mDetailContentPresenter.getColorIndex();

            mSizePanelPresenter = new SizePanelPresenter(getActivity(),
                    mSize, mStatus, product.getSale_props(), product.getSizeTableHtml());
            mSizePanelPresenter.showSizeTable(product.is_show_size_table());
            mSizePanelPresenter.showSizeViews(colorIndex);
            // Read after the size views are shown; together with colorIndex it seeds the price and
            // PMS panels.
            int sizeIndex = mDetailContentPresenter.getSizeIndex();

            mImagePanelPresenter = new ImagePanelPresenter(getActivity(), mStatus,
                    mImage, product.getSale_props(), product.getSuperscript_list(), product.is_horizontal());
            mImagePanelPresenter.showImage(colorIndex);
            mImagePanelPresenter.showSuperscript();

            // The bottom bar belongs to the activity. When present, it is also added to
            // mUpdatePresenters so it follows color and status changes.
            if (mIBottomBarPresenter != null) {
                mIBottomBarPresenter.updateStatus(mStatus);
                mIBottomBarPresenter.updateFavStatus(mDetailContentPresenter.isFaved());
            }
            // The price panel first shows the name for the color, then the price for the color and
            // size pair.
            PricePanelLayout mPrice = (PricePanelLayout) mContentView.findViewById(R.id.detail_price_panel);
            mPricePanelPresenter = new PricePanelPresenter(getActivity(), product, mPrice);
            mPricePanelPresenter.showProductName(colorIndex);
            mPricePanelPresenter.updateSizeIndex(colorIndex, sizeIndex);

            PMSPanelLayout mPMS = (PMSPanelLayout) mContentView.findViewById(R.id.detail_pms_panel);
            mPMSPanelPresenter = new PMSPanelPresenter(getActivity(), mPMS, product);
            // The PMS panel loads coupons, shows tips and content, then receives the same color
            // and size indexes as the price panel.
            mPMSPanelPresenter.loadCoupon();
            mPMSPanelPresenter.showTips();
            mPMSPanelPresenter.showContent();
            mPMSPanelPresenter.updateColorIndex(colorIndex);
            mPMSPanelPresenter.updateSizeIndex(colorIndex, sizeIndex);

            // Registration order is the delivery order in onColorSelected and onCountDownEnd:
            // content, PMS, time, image, price, bottom bar if present, color, size. The color and
            // size presenters sit in both lists.
            mUpdatePresenters.add(mPMSPanelPresenter);
            mUpdatePresenters.add(mTimePanelPresenter);
            mUpdatePresenters.add(mImagePanelPresenter);
            mUpdatePresenters.add(mPricePanelPresenter);
            if (mIBottomBarPresenter != null) {
                mUpdatePresenters.add(mIBottomBarPresenter);
            }
            mUpdatePresenters.add(mColorPanelPresenter);
            mUpdatePresenters.add(mSizePanelPresenter);

            mRefreshPresenters.add(mColorPanelPresenter);
            mRefreshPresenters.add(mSizePanelPresenter);
            mRefreshPresenters.add(mImagePanelPresenter);
        }
    }

    protected void initParams() {
        int imageItemHeight;
        if (mDetailContentPresenter != null) {
            imageItemHeight = mDetailContentPresenter.imageItemHeight();
        } else {
            // Used when no product was loaded; a 1080-pixel-wide display gives 1080 * 418 / 720 =
            // 627. Multiplying before dividing keeps the integer result precise.
            imageItemHeight = AndroidUtils.getDisplayWidth() * 418 / 720;
        }

        // Stretch header
        FrameLayout.LayoutParams imageLayout = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, imageItemHeight);
        // The same height goes to both the image and the header container so the zoom header
        // starts at a matching size.
        mImage.setLayoutParams(imageLayout);

        LinearLayout.LayoutParams headerLayout = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, imageItemHeight);
        mScrollView.setHeaderLayoutParams(headerLayout);

        mScrollView.getScrollView().setDrawingCacheEnabled(false);
        // Routes scroll events of the inner scroll view to this fragment's
        // ObservableScrollViewCallbacks methods.
        mScrollView.getScrollView().setScrollViewCallbacks(this);
    }

    @Override
    public void onRefreshPattern(List<DetailPatternModel> data) {
        // Returns quietly when initData found no product.
        if (mRefreshPresenters == null || mDetailContentPresenter == null || mColorPanelPresenter == null) {
            return;
        }

        // Each of the color, size and image presenters applies the new pattern data before the
        // color panel is redrawn.
        for (RefreshPatternPresenter refreshPresenter : mRefreshPresenters) {
            refreshPresenter.onRefreshPattern(data);
        }
        // re-show the color panel for the current color index
        int colorIndex = mDetailContentPresenter.getColorIndex();
        mColorPanelPresenter.showColorView(colorIndex);
    }

    @Override
    public void onClickBuy() {
        // Buy taps are handed to the content presenter's executeBuyOrFav; nothing happens before
        // initData has created it.
        if (mDetailContentPresenter != null) {
            mDetailContentPresenter.executeBuyOrFav();
        }
    }

    @Override
    public boolean hasSelectSize() {
        // False when no product was loaded, so callers treat the size as unselected.
        return mDetailContentPresenter != null ?
                mDetailContentPresenter.hasSelectSize() : false;
    }

    @Override
    public void onSizeSelected(int sizeIndex) {
        // Without a content presenter the color index is -1. A size pick goes only to the content,
        // price and PMS presenters, not through the update list.
        int colorIndex = mDetailContentPresenter != null ?
                mDetailContentPresenter.getColorIndex() : -1;
        if (mDetailContentPresenter != null) {
            mDetailContentPresenter.updateSizeIndex(colorIndex, sizeIndex);
        }
        if (mPricePanelPresenter != null) {
            mPricePanelPresenter.updateSizeIndex(colorIndex, sizeIndex);
        }
        if (mPMSPanelPresenter != null) {
            mPMSPanelPresenter.updateSizeIndex(colorIndex, sizeIndex);
        }
    }

    @Override
    public void onColorSelected(int index) {
        // Unlike a size pick, a color pick reaches every registered update presenter in
        // registration order.
        for (UpdatePresenter updatePresenter : mUpdatePresenters) {
            updatePresenter.updateColorIndex(index);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Each tick updates only the time panel.
        if (mTimePanelPresenter != null) {
            mTimePanelPresenter.showTimeTick(millisUntilFinished);
        }
    }

    @Override
    public void onCountDownEnd() {
        if (mDataProvider == null || mUpdatePresenters == null) {
            return;
        }

        // Rereads the product from the provider and recomputes its status, then pushes that status
        // to every update presenter, so the panels and bottom bar follow the state after the
        // countdown.
        ProductDetailResult product = mDataProvider.provideProductResult();
        if (product != null) {
            SaleStatus mStatus = ProductDetailStatusHelper.getStatus(product);
            for (UpdatePresenter updatePresenter : mUpdatePresenters) {
                updatePresenter.updateStatus(mStatus);
            }
        }
    }

    @Override
    public void startToShare() {
        // Sharing needs both the content presenter and the origin from the provider.
        if (mDetailContentPresenter != null && mDataProvider != null) {
            mDetailContentPresenter.executeShare(mDataProvider.provideOrigin());
        }
    }

    @Override
    public void notifyRefreshPattern() {
        // The activity runs the refresh; onRefreshPattern is where refreshed pattern data is
        // applied in this fragment.
        if (mDataProvider != null) {
            mDataProvider.executeRefreshPattern();
        }
    }

    @Override
    public void onAddCartSuccess() {

    }

    @Override
    public void onAddCartFail(int type, String msg) {
        // Failures of add to cart and of both favorite calls show the message as a toast, while
        // favorite successes only flip the bottom bar's favorite state.
        ToastUtils.showToast(msg);
    }

    @Override
    public void onAddFavSuccess(String skuId) {
        // Marks the bottom bar as faved; skuId is not used.
        if (mIBottomBarPresenter != null) {
            mIBottomBarPresenter.updateFavStatus(true);
        }
    }

    @Override
    public void onAddFavFail(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void onCancelFavSuccess(String skuId) {
        if (mIBottomBarPresenter != null) {
            mIBottomBarPresenter.updateFavStatus(false);
        }
    }

    @Override
    public void onCancelFavFail(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void scrollToTop() {
        if (mScrollView != null) {
            // Posted to the view's queue so the scroll runs on the UI thread after work already
            // queued, such as pending layout.
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mScrollView.getScrollView().smoothScrollTo(0, 0);
                }
            });
        }
    }

    @Override
    public void showFloatCartAnimation() {
        if (mIBottomBarPresenter != null) {
            mIBottomBarPresenter.showFloatCartAnim(getActivity());
        }
    }

    @Override
    public void showProgressDialog(boolean show) {
        if (show) {
            // show and dismiss are static on SimpleProgressDialog, so this fragment holds no
            // dialog reference.
            SimpleProgressDialog.show(getActivity());
        } else {
            SimpleProgressDialog.dismiss();
        }
    }

    @Override
    public void showSelectSizeTips() {
        // getString needs the fragment attached to an activity, hence the check.
        if (getActivity() != null) {
            ToastUtils.showToast(getString(R.string.detail_tips_select_size));
        }
    }

    @Override
    public void smoothScrollToSizeItem(final int y) {
        if (mScrollView != null) {
            // y is final so the posted runnable can capture it; the inner scroll view is scrolled
            // to that vertical offset.
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mScrollView.getScrollView().smoothScrollTo(0, y);
                }
            });
        }
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // The raw scroll position goes to the content presenter; scrollAppBarChanged is the view
        // callback through which an offset reaches the activity.
        if (mDetailContentPresenter != null) {
            mDetailContentPresenter.callAppBarScrollChanged(scrollY);
        }
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @Override
    public void onTopEvent() {

    }

    @Override
    public void scrollAppBarChanged(float offset) {
        // Forwards the offset only if the activity implements ScrollDetailBarListener.
        if (mScrollListener != null) {
            mScrollListener.onScrollBarOffset(offset);
        }
    }
}
