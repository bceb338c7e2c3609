/*
 * Builds the scrolling product-detail content from the controller's ProductDetailResult and turns
 * bottom-bar taps into add-to-bag or add-to-favourite requests. onCreateView inflates the
 * pull-to-zoom scroll view and takes the controller from the hosting ProductDetailActivity. It
 * then finds the panels, registers with the bottom bar, fills the panels and sizes the header
 * image, and each of those steps relies on the one before it. Network work goes through async with
 * an action id: onConnection makes the service call for that id, and onProcessData or onException
 * routes the outcome to handlers that refresh panels and show toasts. A TimeCount countdown drives
 * the timer panel; when it finishes, mStatus is recomputed and every status-dependent panel is
 * redrawn. Scroll callbacks turn the scroll position into offsets for two optional listeners.
 */
package com.prisavia.jalsalia.productdetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.event.Events;
import com.prisavia.jalsalia.manage.db.DateDataManager;
import com.prisavia.jalsalia.presenter.AdvertPresenter;
import com.prisavia.jalsalia.purchasenew.BaseFragment;
import com.prisavia.jalsalia.purchasenew.DateHelper;
import com.prisavia.jalsalia.purchasenew.TimeCount;
import com.prisavia.jalsalia.purchasenew.widget.AdvertView;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.CartAnimationPerformer;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.prisavia.jalsalia.ui.widget.pulltozoomview.PullToZoomScrollViewEx;
import com.prisavia.jalsalia.ui.widget.pulltozoomview.strip.ObservableScrollViewCallbacks;
import com.prisavia.jalsalia.ui.widget.pulltozoomview.strip.ScrollState;
import com.jalsalia.sdk.middleware.model.CustomPhoneResult;
import com.jalsalia.sdk.middleware.model.NewCartResult;
import com.jalsalia.sdk.middleware.model.ShoppingCartExtResult;
import com.jalsalia.sdk.middleware.model.cart.CartNativeResult;
import com.prisavia.jalsalia.api.model.product.DetailInfoModel;
import com.prisavia.jalsalia.api.model.product.DetailSizeModel;
import com.prisavia.jalsalia.api.model.product.ProductDetailResult;
import com.jalsalia.sdk.middleware.service.BagService;
import com.jalsalia.sdk.middleware.service.CustomPhoneService;
import com.jalsalia.sdk.middleware.service.MyFavorService;
import com.jalsalia.sdk.rest.RestResult;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ProductDetailContentFragment extends BaseFragment implements TimeCount.TimeCountListener, ObservableScrollViewCallbacks, ColorPanelLayout.ColorSelectListener, SizePanelLayout.SizeSelectedListener, BottomBarPanel.BottomBarActionListener {

    /**
     * Receives header scroll progress from onScrollChanged: 0 at the top and 1 once the view has
     * scrolled by the image height minus the app bar height.
     */
    public interface ScrollListener {
        void onScrollOffset(float scrollOffset);
    }

    /**
     * Receives an offset measured from the middle of the timer panel, in units of half the timer
     * height, so it reads 0 at that middle and 1 at the timer's bottom edge.
     */
    public interface ScrollTimeListener {
        void onScrollTimeOffset(float offset);
    }

    /**
     * Running countdown, or null when none; startCount replaces it and cancelCount releases it, so
     * this fragment keeps at most one.
     */
    protected TimeCount mTimeCount;

    protected PullToZoomScrollViewEx mScrollView;
    protected ImagePanelLayout mImage;
    protected TimePanelLayout mTimer;
    protected PricePanelLayout mPrice;
    protected ColorPanelLayout mColor;
    protected SizePanelLayout mSize;
    protected ServicePanelLayout mService;
    protected PMSPanelLayout mPMS;
    protected InfoPanelLayout mInfo;
    protected AdvertView mAdvertView;

    protected ImageView mMoreArrow;
    protected TextView mMoreTips;

    /**
     * 50dp converted to pixels; subtracted in both scroll-offset formulas so offsets are measured
     * below the app bar.
     */
    private int mAppBarHeight;

    /**
     * Header image height in pixels, first derived from screen width in initViews and possibly
     * replaced in initData for vertical images; initParams, scrollToSize and onScrollChanged all
     * read it, so initData must run before initParams.
     */
    private int mImageHeight;

    /**
     * Re-read from the timer panel on every scroll event, because the panel can be hidden or
     * resized after layout.
     */
    private int mTimerHeight;

    private int mPriceHeight;

    /**
     * Holds the product data and the current colour and size selections; every handler reads it,
     * so it must be set before initViews and initData run.
     */
    protected ProductDetailController mController;

    /**
     * Set only by updateStatus. It selects bag versus favourite in clickAction and picks the login
     * request code; it stays null until initData finds a result.
     */
    protected SaleStatus mStatus;

    protected ScrollListener mScrollListener;

    protected ScrollTimeListener mScrollTimeListener;

    /**
     * Action ids passed to async and matched in onConnection, onProcessData and onException; any
     * other id is handed to the superclass.
     */
    protected static final int ACTION_ADD_FAV = 10;

    protected static final int ACTION_ADD_BAG = 11;

    protected static final int ACTION_REQUEST_CUSTOM = 12;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mScrollView = (PullToZoomScrollViewEx) inflater.inflate(
                R.layout.fragment_productdetail, container, false);
        // The cast requires the host to be a ProductDetailActivity, or it throws
        // ClassCastException; the controller must already hold its data at this point for initData
        // to fill anything.
        mController = ((ProductDetailActivity) getActivity())
                .getController();

        // Order matters: initData writes into the panels found by initViews and may change
        // mImageHeight, which initParams then applies.
        initViews();
        initBottomBarListener();
        initData();
        initParams();

        return mScrollView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Run here rather than in onCreateView so the service panel exists before its first
        // initServiceViews call.
        requestCustom();
    }

    protected void initViews() {
        // Both layouts are inflated without a parent and then attached by setScrollContentView and
        // setZoomView.
        LinearLayout root = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.pur_fragment_productdetail_content, null);
        mImage = (ImagePanelLayout) LayoutInflater.from(getActivity()).inflate(R.layout.pur_fragment_productdetail_image, null);
        mTimer = (TimePanelLayout) root.findViewById(R.id.detail_time_panel);
        mPrice = (PricePanelLayout) root.findViewById(R.id.detail_price_panel);
        mColor = (ColorPanelLayout) root.findViewById(R.id.detail_color_panel);
        mSize = (SizePanelLayout) root.findViewById(R.id.detail_size_panel);
        mService = (ServicePanelLayout) root.findViewById(R.id.detail_service_panel);
        // 营销话术
        mPMS = (PMSPanelLayout) root.findViewById(R.id.detail_pms_panel);
        mInfo = (InfoPanelLayout) root.findViewById(R.id.detail_info_panel);
        // 广告
        mAdvertView = (AdvertView) root.findViewById(R.id.detail_ad_panel);
        mMoreArrow = (ImageView) root.findViewById(R.id.detail_more_arrow);
        mMoreTips = (TextView) root.findViewById(R.id.detail_more_tips);

        mScrollView.setScrollContentView(root);
        mScrollView.setZoomView(mImage);

        mAppBarHeight = Utils.dip2px(getActivity(), 50);
        // Header height scales with screen width by 418/720; for example, a 720px screen gives
        // 418px and a 1080px screen gives 627px.
        mImageHeight = BaseApplication.screenWidth * 418 / 720;
    }

    /**
     * Runs 500 ms later on a Handler bound to the calling thread's looper; the try/catch also
     * absorbs the NullPointerException that getActivity() would cause if the fragment is detached
     * by then.
     */
    public void setUpMoreHint() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mMoreArrow != null) {
                        mMoreArrow.setVisibility(View.GONE);
                    }

                    if (mMoreTips != null) {
                        mMoreTips.setText(getActivity().getString(R.string.no_more_detail_tips));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    protected void initBottomBarListener() {
        BottomBarPanel bar = getBottomBar();
        if (bar != null) {
            bar.addActionListener(this);
        }
    }

    /**
     * Returns null while detached, so every caller checks before use.
     */
    protected BottomBarPanel getBottomBar() {
        return getActivity() != null ? ((ProductDetailActivity) getActivity()).getBottomBar() : null;
    }

    protected void initData() {
        ProductDetailResult result = mController
                .getProductDetailResult();

        // With no result, every panel keeps its inflated default and mStatus stays unset.
        if (result != null) {
            // Timer
            updateStatus();
            mTimer.setStatus(mStatus);

            // Price
            mPrice.setStatus(mStatus);
            mPrice.setProductName(result.getBrand_store_name(), result.getTitle());
            mPrice.setBuyNum(result.getSale_num());
            mPrice.setVipPrice(result.getJalsalia_price());
            mPrice.setMarketPrice(result.getMarket_price());

            // Info
            List<DetailInfoModel> infos = result.getInfos();
            mInfo.initInfos(infos);

            // Advert
            new AdvertPresenter(getActivity(), mAdvertView, Integer.parseInt("208"));

            // 营销.
            if (result.is_supplier()) {
                // 隐藏营销
            } else {
                // Marketing tips are filled only for non-supplier products with at least one tip;
                // supplier products leave the panel as inflated.
                if (result.getPms_activity_tips() != null && result.getPms_activity_tips().size() > 0) {
                    mPMS.initPMSViews(result.getPms_activity_tips());
                }
            }

            // One starting colour index is shared by the colour, size and image panels so they all
            // open on the same colour.
            int defautColorIndex = mController.getColorIndexFromDialog();

            // 颜色
            mColor.setColorListener(this);
            mColor.setStatus(mStatus);
            mColor.initColorViews(result.getSale_props(), defautColorIndex);

            // 尺码
            mSize.setSizeListener(this);
            mSize.setStatus(mStatus);
            if (result.is_show_size_table()) {
                // The size chart is set up only when the result asks for it; sizes are built
                // either way.
                mSize.initCheckSize(result.getSize_table_id());
            }
            mSize.initSizeViews(result.getSale_props(), defautColorIndex);

            // 竖图时调整图片高度
            if (!result.is_horizontal()) {
                // Vertical images get a taller header: on a 720px screen at density 2 this gives
                // 910 − 40 = 870px, and the value then flows to initParams.
                mImageHeight = BaseApplication.screenWidth * 910 / 720 - Utils.dip2px(getActivity(), 20);
            }
            mImage.setHorizon(result.is_horizontal());

            // 图片
            mImage.initImages(result != null ? result.getSale_props() : null, defautColorIndex);
            mImage.initSuperScript(result.getSuperscript_list());
            mImage.setStatus(mStatus);
        }
    }

    protected void initParams() {
        // The zoom image and the scroll header get the same width and height, so the zoom area
        // lines up exactly with the header.
        FrameLayout.LayoutParams lpImage = new FrameLayout.LayoutParams(BaseApplication.screenWidth, mImageHeight);
        mImage.setLayoutParams(lpImage);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(BaseApplication.screenWidth, mImageHeight);
        // Set Header提拉是上面的部分缩放区域.
        mScrollView.setHeaderLayoutParams(lp);

        // 设置滚动监听
        mScrollView.getScrollView().setScrollViewCallbacks(this);
    }

    @Override
    public void onSizeSelected(int sizeIndex) {
        // 设置尺码.
        mController.setSize(sizeIndex);
    }

    @Override
    public void onColorSelected(int colorIndex) {
        // 设置颜色.
        mController.setCurrentPattern(colorIndex);

        ProductDetailResult result = mController.getProductDetailResult();

        // 更换底部UI
        BottomBarPanel bottomBar = getBottomBar();
        if (bottomBar != null) {
            bottomBar.updateStatus(colorIndex);
        }

        // 更换图片
        if (mImage != null) {
            // The image and size panels are rebuilt from the same sale props with the new index; a
            // null result passes null props.
            mImage.initImages(
                    result != null ? result.getSale_props() : null, colorIndex);
        }

        if (mSize != null) {
            mSize.initSizeViews(result != null
                    ? result.getSale_props()
                    : null, colorIndex);
        }
    }

    @Override
    public Object onConnection(int identify, Object... params) throws Exception {
        Object result = null;

        switch (identify) {
        case ACTION_ADD_FAV: {
            ProductDetailResult detail = mController.getProductDetailResult();
            String token = PreferencesUtils.getUserToken();
            String productId = mController.getProductDetailResult().getProduct_id();
            String brandId = mController.getProductDetailResult().getBrand_id();
            String skuId = (String) params[0];
            result = new MyFavorService(getActivity()).newAddFavorSkus(
                    token, skuId, productId, brandId);
            // 添加提醒
            if (result != null && result instanceof RestResult) {
                if (1 == ((RestResult) result).code) {
                    DateDataManager.subscribe(getActivity(),
                            Long.parseLong(skuId),
                            Integer.parseInt(productId),
                            Integer.parseInt(brandId),
                            Utils.isNull(detail.getBrand_store_name()) ? detail.getTitle() : detail.getBrand_store_name(),
                            detail.getTitle(),
                            Long.parseLong(detail.getSell_time_from()) * 1000);
                }
            }
            break;
        }
        case ACTION_ADD_BAG: {
            String skuId = (String) params[0];
            String token = PreferencesUtils.getUserToken(mContext);
            // Adds quantity 1 of the sku; the token comes from mContext here, unlike the favourite
            // branch.
            CartNativeResult multiCart = new BagService(mContext)
                    .newAddCart("", token, Integer.parseInt(skuId), 1, 0, 0, "", false);

            // The native cart's numeric response code is turned into a string and wrapped with its
            // message, so onProcessBag checks a single string code.
            ShoppingCartExtResult extResult = new ShoppingCartExtResult();
            extResult.setCode(multiCart.reponseCode + "");
            extResult.setMsg(multiCart.reponseMsg);

            NewCartResult newCartResult = new NewCartResult();
            newCartResult.setCartExtResult(extResult);
            newCartResult.setMultiCart(multiCart);
            result = newCartResult;
            break;
        }

        case ACTION_REQUEST_CUSTOM: {
            String brandId = (String) params[0];
            // params[0] is the brand id sent by requestCustom.
            result = new CustomPhoneService(getActivity()).getCustomPhone(brandId);
            break;
        }

        default:
            result = super.onConnection(identify, params);
            break;
        }
        return result;
    }

    @Override
    public void onProcessData(int actionId, Object data, Object... params) throws Exception {
        // The progress dialog is dismissed before dispatch for every action, including the
        // custom-phone request, which never showed it.
        super.onProcessData(actionId, data, params);
        SimpleProgressDialog.dismiss();
        switch (actionId) {
        case ACTION_ADD_FAV:
            this.onProcessFav(data, params);
            break;
        case ACTION_ADD_BAG:
            this.onProcessBag(data);
            break;
        case ACTION_REQUEST_CUSTOM:
            this.onProcessCustom(data);
            break;
        default:
            break;
        }
    }

    @Override
    public void onException(int actionId, Exception ex, Object... params) {
        super.onException(actionId, ex, params);
        SimpleProgressDialog.dismiss();
        switch (actionId) {
        case ACTION_ADD_FAV: {
            ToastUtils
                    .show(getActivity(), getString(R.string.detail_tips_add_fav_fail));
            break;
        }
        case ACTION_ADD_BAG: {
            ToastUtils
                    .show(getActivity(), getString(R.string.detail_tips_add_bag_fail));
            break;
        }

        default:
            break;
        }
    }

    // After requesting custom phone
    protected void onProcessCustom(Object data) {
        // Any other data type is ignored, which leaves the panel in the supplier state set by
        // requestCustom.
        if (data instanceof CustomPhoneResult) {
            ProductDetailResult result = mController.getProductDetailResult();
            if (mService != null) {
                mService.initServiceViews(result.is_supplier(), (CustomPhoneResult) data, result);
            }
        }
    }

    /**
     * params must be sku id, size index as an Integer, then the size model, as addFav passes them;
     * onCpAddFav runs whether the call succeeded or not.
     */
    protected void onProcessFav(Object data, Object... params) {
        if (data != null && data instanceof RestResult) {
            if (1 == ((RestResult) data).code) {
                this.doAfterAddFav((String) params[0], (Integer) params[1], (DetailSizeModel) params[2]);

                notifyEventBusFav((String) params[0]);

                ToastUtils
                        .show(getActivity(), getString(R.string.detail_tips_add_fav_success));
            } else {
                ToastUtils
                        .show(getActivity(), getString(R.string.detail_tips_add_fav_fail));
            }
        } else {
            ToastUtils
                    .show(getActivity(), getString(R.string.detail_tips_add_fav_fail));
        }

        // CP add fav
        onCpAddFav();

    }

    private void notifyEventBusFav(String skuId) {
        // The event is posted only while product data exists, and carries the product id and the
        // favourited sku id.
        if (mController.getProductDetailResult() != null) {
            Events.FavorChangedEvent event = new Events.FavorChangedEvent();
            event.productId = mController.getProductDetailResult().getProduct_id();
            event.skuId = skuId;
            EventBus.getDefault().post(event);
        }
    }

    protected void onProcessBag(Object data) {
        if (data instanceof NewCartResult) {
            ShoppingCartExtResult result = ((NewCartResult) data).getCartExtResult();
            CartNativeResult mulCart = ((NewCartResult) data).getMultiCart();
            // Either "200" or "1" counts as success. The bag count and cart service update only
            // when sku_count is above 0, and expire_time is multiplied by 1000 as a long, so 1200
            // becomes 1200000.
            if ("200".equals(result.getCode()) || "1".equals(result.getCode())) {
                // ---------- 添加购物车成功 ----------
                // 通知
                ToastUtils
                        .show(getActivity(), getString(R.string.detail_tips_add_bag_success));

                // 更新
                if (mulCart != null && mulCart.getCartInfo().getSku_count() > 0) {
                    BaseApplication.JALSALIA_BAG_COUNT = mulCart.getCartInfo().getSku_count();
                    ((BaseActivity) getActivity()).startCartService(mulCart.getCartInfo().getExpire_time() * 1000L, mulCart.getCartInfo().getSku_count());
                }

                // 动画
                animateAddBag();

            } else {
                // API请求失败
                ToastUtils
                        .show(getActivity(), !TextUtils.isEmpty(result.getMsg()) ? result.getMsg()
                                : getString(R.string.detail_tips_add_bag_fail));
            }
        } else {
            // 远程请求失败
            ToastUtils
                    .show(getActivity(), getString(R.string.detail_tips_add_bag_fail));
        }

        // CP add bag
        onCpAddBag();
    }

    protected void onCpAddBag() {
        ProductDetailResult detail = mController.getProductDetailResult();
        ProductDetailCPHelper.getInstance().addBag(detail);
    }

    protected void onCpAddFav() {
        ProductDetailCPHelper.getInstance().addFav();
    }

    protected void updateStatus() {
        ProductDetailResult result = mController
                .getProductDetailResult();
        // The helper's status is mapped to SaleStatus by enum name, so each helper status name
        // must also exist in SaleStatus or valueOf throws IllegalArgumentException.
        mStatus = SaleStatus.valueOf(ProductDetailStatusHelper.getStatus(result).name());
        long countTime = ProductDetailStatusHelper.getCountTime(result);
        startCount(countTime);
    }

    protected void startCount(long millis) {
        // A positive time replaces any running countdown with a new TimeCount built with id 0,
        // this fragment as listener, the duration and 100. Zero or a negative time stops the
        // countdown and hides the timer panel.
        if (millis > 0) {
            cancelCount();
            mTimeCount = new TimeCount(0, this, millis, 100);
            mTimeCount.start();

            mTimer.setVisibility(View.VISIBLE);
        } else {
            cancelCount();
            mTimer.setVisibility(View.GONE);
        }
    }

    protected void cancelCount() {
        // Safe to call repeatedly; after the first call the field is null and nothing happens.
        if (mTimeCount != null) {
            mTimeCount.cancel();
            mTimeCount = null;
        }
    }

    protected void clickAction() {
        // Check size
        int sizeIndex = mController.getSizeIndex();
        DetailSizeModel detailSizeModel = mController.getSize();

        // Either signal missing means no size is chosen, so the user is prompted and scrolled to
        // the size panel instead.
        if (sizeIndex == -1 || detailSizeModel == null) {
            // 提示选择尺码
            ToastUtils
                    .show(getActivity(), getString(R.string.detail_tips_select_size));

            scrollToSize();
        } else {
            // 添加收藏或购物车
            switch (mStatus) {
            case ONSALE:
                addBag();
                break;
            case WILLSALE:
                addFav();
                break;
            default:
                break;
            }
        }
    }

    protected void scrollToSize() {
        if (mScrollView != null) {
            // Posted so the scroll runs after pending layout. Scrolling to mImageHeight puts the
            // bottom of the header, where the panels begin, at the top.
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mScrollView.getScrollView().smoothScrollTo(0, mImageHeight);
                }
            });
        }
    }

    protected void scrollToTop() {
        if (mScrollView != null) {
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mScrollView.getScrollView().smoothScrollTo(0, 0);
                }
            });
        }
    }

    // Add bag action.
    protected void addBag() {
        DetailSizeModel detailSizeModel = mController.getSize();
        String skuId = detailSizeModel.getId();
        // The dialog shown here is dismissed in onProcessData or onException once the request
        // ends.
        SimpleProgressDialog.show(getActivity(), getString(R.string.detail_tips_add_bag_doing));

        async(ACTION_ADD_BAG, skuId);
    }

    protected void addFav() {
        int sizeIndex = mController.getSizeIndex();
        DetailSizeModel detailSizeModel = mController.getSize();
        String skuId = detailSizeModel.getId();
        SimpleProgressDialog.show(getActivity(), getString(R.string.detail_tips_add_fav_doing));

        // Argument order here defines the params layout that onConnection and onProcessFav unpack.
        async(ACTION_ADD_FAV, skuId, sizeIndex, detailSizeModel);
    }

    protected void requestCustom() {
        ProductDetailResult result = mController.getProductDetailResult();
        // Suppliers first get an empty supplier service view, which onProcessCustom fills when the
        // phone data arrives; other products get their final view at once with no request.
        if (result != null && result.is_supplier()) {
            mService.initServiceViews(true, null, null);
            // 请求客服信息.
            async(ACTION_REQUEST_CUSTOM, result.getBrand_id());
        } else {
            mService.initServiceViews(false, null, null);
        }
    }

    /****
     * Animation
     */
    protected void animateAddBag() {
        // The animation is skipped when there is no context, bottom bar or end view to fly toward.
        if (mContext != null && getBottomBar() != null && getBottomBar().getEndView() != null) {
            CartAnimationPerformer.startAnimation(mContext, getBottomBar().getEndView(),
                    null);
        }
    }

    /****
     * 收藏成功后的回调
     */
    protected void doAfterAddFav(String skuId, int sizeIndex, DetailSizeModel detailSizeModel) {
        // Marks the size model taken from the controller, so later reads of that size see it as
        // favourited before the bottom bar and size panel refresh.
        detailSizeModel.setIs_fav(true);
        // 更新底部提醒按钮
        getBottomBar().onReceiveColorStatus(mController.getColorIndex());
        // 更新尺码视图
        mSize.doAfterAddFav(skuId, sizeIndex);
    }

    /***
     * Timer Callbacks.
     */
    @Override
    public void onTick(int identify, long millisUntilFinished) {
        // Each tick formats the remaining milliseconds into styled text for the timer panel.
        Spannable s = DateHelper.getCountDownTimeSpnnable(millisUntilFinished);
        mTimer.setTime(s);
    }

    @Override
    public void onFinish(int identify) {
        // update all status view.
        updateStatus();
        ProductDetailResult result = mController.getProductDetailResult();
        if (result != null) {

            if (mColor != null) {
                mColor.setStatus(mStatus);
                mColor.initColorViews(
                        result.getSale_props(), mController.getColorIndex());
            }

            if (mSize != null) {
                mSize.setStatus(mStatus);
                mSize.initSizeViews(result.getSale_props(),
                        mController.getColorIndex());
            }

            if (mImage != null) {
                mImage.initSuperScript(result.getSuperscript_list());
                mImage.initSoldOut(mStatus);
            }

            if (mTimer != null) {
                mTimer.setStatus(mStatus);
            }

            if (mPrice != null) {
                mPrice.setStatus(mStatus);
            }
        }
    }

    /***
     * ScrollView Callback.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        if (mScrollListener != null) {
            // Example: a 418px image and a 100px app bar give 318px of travel, so scrollY 159
            // reports 0.5.
            float offset = scrollY / (float) (mImageHeight - mAppBarHeight);
            mScrollListener.onScrollOffset(offset);
        }

        if (mScrollTimeListener != null) {
            mPriceHeight = mPrice.getHeight();
            mTimerHeight = mTimer.getHeight();
            // Example: image 418, price 200, app bar 100 and timer 80 give 418 + 200 − 100 + 40 =
            // 558, so scrollY 598 gives 40 / 40 = 1.0. Halving uses integer division, so an 81px
            // timer counts as 40.
            int offset = scrollY - (mImageHeight + mPriceHeight - mAppBarHeight + mTimerHeight / 2);
            float scrollOffset = offset / (float) (mTimerHeight / 2);
            mScrollTimeListener.onScrollTimeOffset(scrollOffset);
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

    /***
     * Action
     */
    @Override
    public void onClickBottomBarAction() {
        // Every bottom-bar tap follows the same path; bag versus favourite is decided later from
        // mStatus.
        onReceiveAddBagAction();
    }

    protected void onReceiveAddBagAction() {
        // If not logged in, go to login.
        if (PreferencesUtils.hasUserToken(getActivity())) {
            clickAction();
        } else {
            if (mStatus == SaleStatus.ONSALE) {
                ProductDetailCreator.getProductDetailFlow().requestForLogin(
                        (BaseActivity) getActivity(), 101);
            } else if (mStatus == SaleStatus.WILLSALE) {
                ProductDetailCreator.getProductDetailFlow().requestForLogin(
                        (BaseActivity) getActivity(), 100);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 10: login succeeded
        if (resultCode == 10) {
            // Both request codes rerun clickAction, which checks the size and status again instead
            // of assuming the original choice.
            switch (requestCode) {
            case 100:
                // Add to favor
                clickAction();
                break;

            case 101:
                // Add to bag.
                clickAction();
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no ticks reach panels after the fragment is destroyed.
        cancelCount();
    }

    public void setScrollListener(ScrollListener scrollListener) {
        // Both listeners start null, and onScrollChanged skips the math for a listener that is not
        // set.
        mScrollListener = scrollListener;
    }

    public void setScrollTimeListener(ScrollTimeListener scrollTimeListener) {
        this.mScrollTimeListener = scrollTimeListener;
    }
}
