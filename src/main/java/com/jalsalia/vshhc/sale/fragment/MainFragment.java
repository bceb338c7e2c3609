/*
 * Runs the home sale screen: a pull-to-refresh list built from ad data, a title logo, a bottom
 * dynamic ad, a cart countdown and a red tip on the mine button. A refresh fetches ad zones,
 * parses them into the shared MainCacheBean singleton, and MainTransformer turns that cache plus
 * an optional goods map into WrapperModel rows shown by MainAdapter. A second request for brand
 * goods repeats the transform with the goods added. Creating the view also starts coupon,
 * reminder, pop-up ad and warehouse checks, and received broadcast actions, network changes and
 * onResume trigger later refreshes. initView must run before initListener, the network listener
 * and onNewIntent, since they use the views and mAdapter it creates.
 */
package com.jalsalia.vshhc.sale.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.androidquery.util.AQUtility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.nettools.NetworkMgr;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.warehouse.WareHouse;
import com.synerel.sdk.warehouse.modle.HouseResult;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.BaseFragment;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.constants.AppConfig;
import com.jalsalia.vshhc.base.manager.AdDispatchManager;
import com.jalsalia.vshhc.base.manager.BrandIDCacheManager;
import com.jalsalia.vshhc.base.model.CorpScheme;
import com.jalsalia.vshhc.base.model.Scheme;
import com.jalsalia.vshhc.base.network.networks.AdvertNetworks;
import com.jalsalia.vshhc.base.network.networks.CommonNetworks;
import com.jalsalia.vshhc.base.support.FLowerSupport;
import com.jalsalia.vshhc.base.utils.ADConfig;
import com.jalsalia.vshhc.base.utils.DateUtil;
import com.jalsalia.vshhc.base.utils.LogUtils;
import com.jalsalia.vshhc.base.utils.NetworkHelper;
import com.jalsalia.vshhc.base.utils.SharePreferencesUtil;
import com.jalsalia.vshhc.base.utils.SizeCalculateUtil;
import com.jalsalia.vshhc.base.utils.Utils;
import com.jalsalia.vshhc.base.webview.WebViewConfig;
import com.jalsalia.vshhc.base.widget.LoadingLayout;
import com.jalsalia.vshhc.base.widget.TimeTickerView;
import com.jalsalia.vshhc.base.widget.XListView;
import com.jalsalia.vshhc.base.widget.ptr.scroll.ScrollableHelper;
import com.jalsalia.vshhc.base.widget.ptr.scroll.ScrollableLayout;
import com.jalsalia.vshhc.mine.activity.WinDialogActivity;
import com.jalsalia.vshhc.mine.controller.MineController;
import com.jalsalia.vshhc.mine.manager.MineManager;
import com.jalsalia.vshhc.mine.manager.VersionManager;
import com.jalsalia.vshhc.mine.model.model.CouponInfoModel;
import com.jalsalia.vshhc.mine.model.model.ImageSize;
import com.jalsalia.vshhc.mine.model.model.ReMinderInfoModel;
import com.jalsalia.vshhc.sale.activity.AdDialogActivity;
import com.jalsalia.vshhc.sale.activity.NetworkSettingActivity;
import com.jalsalia.vshhc.sale.adapter.MainAdapter;
import com.jalsalia.vshhc.sale.holder.WrapperModel;
import com.jalsalia.vshhc.sale.model.GoodList;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;
import com.jalsalia.vshhc.sale.model.cachebean.MainCacheBean;
import com.jalsalia.vshhc.sale.transformer.MainTransformer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.utils.GlideUtils;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Acts as the list's bottom-scroll callback, as the click handler for the header buttons, as the
 * scrollable container the outer ScrollableLayout queries, and as a network listener.
 */
public class MainFragment extends BaseFragment implements
        XListView.IBottomScrollCallback, View.OnClickListener,
        ScrollableHelper.ScrollableContainer, NetworkMgr.INetworkListener {

    public XListView saleListView;
    private TimeTickerView mTvTimeRest;
    PtrClassicFrameLayout mPtrFrame;
    LoadingLayout mLoadingLayout;
    private View mNetworkErrorText;
    private View mGoTop;
    ImageView ivMineRed;
    private ImageView ivBottom;

    public ScrollableLayout mScrollLayout;

    /**
     * Seconds value taken at the start of each refreshData; it stays 0 until the first refresh,
     * which keeps onResume from forcing a refresh before one has run.
     */
    private long lastUpdateTime;

    private int bannerHeight;

    private MainAdapter mAdapter;
    /**
     * Singleton shared with refreshData and updateTitleView, which fetch it again through
     * getMainCacheBean, so ad parsing and list transformation read and write the same instance.
     */
    private final MainCacheBean mainCacheBean = MainCacheBean.getMainCacheBean();
    /**
     * This same list instance is passed to MainAdapter's constructor, so updateListViewData fills
     * it in place instead of replacing it.
     */
    private final List<WrapperModel> mWrapperModels = new ArrayList<>();

    /**
     * Stays null until updateBottomAD finds a bottom item; scroll, computeScroll and trigger do
     * nothing while it is null.
     */
    private SalesADDataItem mBottomDynamicAD;
    /**
     * Read from the hosting activity's intent; only a CorpScheme changes behaviour, by supplying
     * the corp zone id that refreshData adds to the ad request.
     */
    private Scheme mSheme;

    GifImageView mTitleIcon;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read before onCreateView, so the value is ready when initView hands it to the new
        // MainAdapter.
        mSheme = (Scheme) getActivity().getIntent().getSerializableExtra("key_intent_scheme");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main, container, false);
        initView(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners go on after initView has created the views; initData then posts the first auto
        // refresh, and the three side requests run alongside it.
        initListener();
        NetworkMgr.getInstance(getActivity()).addNetworkListener(this).startListen();
        initData();
        requestCoupon();
        requestReminder();
        requestSaleAd();
        // The preference defaults to true, so the red tip shows until the mine button is clicked
        // once, which stores false.
        if (SharePreferencesUtil.getBoolean("main_mine_red_tip", true)) {
            ivMineRed.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mainCacheBean != null) {
            // Cleared whenever the screen leaves the foreground; only the list's onScroll sets it
            // back to true.
            mainCacheBean.setNeedBaoGuang(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mainCacheBean != null) {
            mainCacheBean.setNeedBaoGuang(false);
        }
    }


    /**
     * Needs mAdapter, so it must not run before onCreateView; a scheme that is not a CorpScheme is
     * stored but triggers no refresh.
     */
    public void onNewIntent(Intent intent) {
        mSheme = (Scheme) intent.getSerializableExtra("key_intent_scheme");
        if (mSheme != null && mSheme instanceof CorpScheme) {
            mAdapter.setScheme(mSheme);
            refreshData();
        }
    }

    private void initView(View rootView) {

        // Keeps a 750:400 aspect ratio against the screen width, for example 1080 px wide gives
        // 1080 * 400 / 750 = 576 px.
        bannerHeight = AndroidUtils.getDisplayWidth() * 400 / 750;

        mScrollLayout = (ScrollableLayout) rootView.findViewById(R.id.scrollableLayout);
        saleListView = (XListView) rootView.findViewById(R.id.sale_main_lv);

        setupPullToRefresh(rootView);
        // Registers this fragment so the outer layout asks getScrollableView, which returns
        // saleListView, when it decides whether to scroll itself or the list.
        mScrollLayout.getHelper().setCurrentScrollableContainer(this);

        mLoadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_layout);
        mTvTimeRest = (TimeTickerView) rootView.findViewById(R.id.iv_header_resttime);
        ivBottom = (ImageView) rootView.findViewById(R.id.iv_main_bottom);
        ivMineRed = (ImageView) rootView.findViewById(R.id.iv_mine_pms_tip);
        mNetworkErrorText = rootView.findViewById(R.id.network_error);
        mGoTop = rootView.findViewById(R.id.goto_top_layout);
        mTitleIcon = (GifImageView) rootView.findViewById(R.id.tv_header_title);


        // The list's own pull features are off because pulling is handled by mPtrFrame around it.
        saleListView.setPullLoadEnable(false);
        saleListView.setPullRefreshEnable(false);
        saleListView.setBottomScrollCallback(this);
        // Created with whatever mSheme onAttach found, which may be null.
        mAdapter = new MainAdapter(getActivity(), mWrapperModels, mSheme);
        saleListView.setAdapter(mAdapter);

        mTitleIcon.setOnClickListener(this);
        mNetworkErrorText.setOnClickListener(this);
        mGoTop.setOnClickListener(this);
        rootView.findViewById(R.id.cart_layout).setOnClickListener(this);
        rootView.findViewById(R.id.btn_header_mine).setOnClickListener(this);
        rootView.findViewById(R.id.btn_header_search).setOnClickListener(this);

    }

    private void setupPullToRefresh(View layout) {
        mPtrFrame = (PtrClassicFrameLayout) layout.findViewById(R.id.rotate_header_web_view_frame);
        // Horizontal drags do not start a pull, so sideways gestures inside list rows are not
        // taken as a refresh.
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Every pull, and the autoRefresh posted by initData, goes through refreshData;
                // the header stays open until refreshData's success path calls refreshComplete.
                refreshData();
            }
        });
        // Refresh fires on release once the header is pulled past 60% of its height, and the
        // header stays shown while the refresh is running.
        mPtrFrame.setResistance(2.3F);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(0.6F);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

        mScrollLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {

            @Override
            public void onScroll(int currentY, int maxY) {
            }
        });
    }

    private void initListener() {
        // footerListener drives the go-to-top button, the bottom image fade and the cache's
        // NeedBaoGuang flag.
        saleListView.setOnScrollListener(footerListener);
        mLoadingLayout.setRefreshClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshData();
            }
        });

    }
    private void initData() {
        // The cart is cleared before being requested again, so a logged-in user starts from a
        // freshly loaded cart.
        if (Session.isLogin()) {
            Cart.clearCart();
            Cart.requestCartProducts(getActivity(), new VipAPICallback());
        }
        initWarehouse();
        WebViewConfig.updateWareHouse();
        VersionManager.getInstance().updateVersion(getActivity(), false, false);
        // The first refresh is posted 200 ms later instead of called directly, giving autoRefresh
        // a laid-out mPtrFrame to animate.
        FlowerApplication.getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 200);
    }


    /***
     *  定时器，刷新购物车使用时间
     */
    final void initCart() {
        // Integer division by 1000 truncates, so a remaining value under 1000 gives 0 and the
        // ticker is hidden and stopped.
        long remainingTime = CartCreator.getCartController().getRemainingTime() / 1000;
        if (Session.isLogin() && remainingTime > 0) {
            mTvTimeRest.setVisibility(View.VISIBLE);
            mTvTimeRest.start(remainingTime);
        } else {
            mTvTimeRest.setVisibility(View.GONE);
            mTvTimeRest.stop();
        }
    }

    // 切换仓库; 点击切换到指定仓库
    private void initWarehouse() {
        // Compares the warehouse from the location lookup with the one stored through WareHouse;
        // with no location result wareKey stays null and no dialog appears.
        final HouseResult houseResult = FlowerApplication.getFlowerApplication().gpsHouseResult;
        final String lbsProvinceName = FlowerApplication.getFlowerApplication().lbsProvinceName;
        String dbWareHouse = WareHouse.getWareHouseKey(getActivity());
        String wareKey = null;
        if (houseResult != null) {
            wareKey = houseResult.getWarehouse();
        }
        if (wareKey != null && !wareKey.equals(dbWareHouse)) {
            String sFormatString = getResources().getString(R.string.warehouse_change_tips);
            String sFinalString = String.format(sFormatString, lbsProvinceName);
            new CustomDialogBuilder(getActivity())
                    .text(sFinalString)
                    .leftBtn(getString(R.string.button_cancel), null)
                    .rightBtn(getString(R.string.warehouse_change_button), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // REST_WARE_HOUSE is also in listReceiveActions, where
                            // onMessageReceive answers it with refreshCart and refreshData, so
                            // confirming the dialog reloads both.
                            LocalBroadcasts.sendLocalBroadcast("UPDATE_WARE_HOUSE_NAME");
                            LocalBroadcasts.sendLocalBroadcast("REST_WARE_HOUSE");
                            // The new key is written to CpConfig, AppConfig and the WareHouse
                            // store; a later startup compares against the stored key, so the
                            // dialog does not repeat for the same warehouse.
                            CpConfig.warehouse = houseResult.getWarehouse();
                            AppConfig.setWareHouse(houseResult.getWarehouse());
                            //更新所有配送仓库信息
                            WareHouse.updateWareHouse(getActivity(), houseResult.getWarehouse(), houseResult.getProvince_id(),
                                    lbsProvinceName, houseResult.getShort_name());
                        }
                    }).build().show();
        }
    }


    /**
     * 请求首页广告数据并刷新页面
     */
    final void refreshData() {
        // The banner only reflects the current state; the ad request below is still sent when the
        // network looks unavailable.
        if (!NetworkHelper.isNetworkAvailable(getActivity())) {
            mNetworkErrorText.setVisibility(View.VISIBLE);
        } else {
            mNetworkErrorText.setVisibility(View.GONE);
        }
        // Stored in seconds so onResume can pass it to DateUtil.shouldUpdateData to judge
        // staleness.
        this.lastUpdateTime = DateUtil.getExactlyCurrentTime() / 1000;
        mLoadingLayout.onLoadingStart();
        // instanceof already rejects null; any non-corp scheme clears corpZoneId so
        // ADConfig.getMainZoneIds returns the default zone list.
        if (mSheme != null && mSheme instanceof CorpScheme) {
            corpZoneId = ((CorpScheme) mSheme).zoneId;
        } else {
            corpZoneId = null;
        }

        AdvertNetworks.getAds(ADConfig.getMainZoneIds(corpZoneId), new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // Closing the header is delayed 100 ms, letting the new rows bind before the
                // header collapses.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrame.refreshComplete();
                    }
                }, 100l);
                Map<String, List<SalesADDataItem>> adMap = (Map<String, List<SalesADDataItem>>) data;
                // The callback reads the corpZoneId field at response time, not the value it had
                // when the request was sent.
                MainCacheBean.getMainCacheBean().parseADData(adMap, corpZoneId);

                // Order matters: the cache must be parsed before the title, list and bottom ad
                // read it, and the goods request follows so its rows can merge into the list
                // already shown.
                updateTitleView();
                updateListViewData(null);
                mLoadingLayout.onLoadingFinish();
                updateBottomAD();
                requestADGoodList();
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);

                // On failure the whole content area is hidden and the loading layout's error view
                // shown, whose refresh click calls refreshData again.
                mPtrFrame.setVisibility(View.GONE);
                mLoadingLayout.onLoadingFinish();
                mLoadingLayout.showError();
                saleListView.setVisibility(View.GONE);
                FLowerSupport.showError(getActivity(), getActivity().getResources().getString(R.string.no_network_errortext));
            }
        });

    }

    final void updateTitleView() {
        List<SalesADDataItem> titleSalesADDataItems = MainCacheBean.getMainCacheBean().mMainTitleList;
        if (titleSalesADDataItems != null && titleSalesADDataItems.size() > 0) {
            final SalesADDataItem item = titleSalesADDataItems.get(0);
            // The tag is set below even when the image path is empty, so a click still dispatches
            // this item while the default logo remains.
            if (!TextUtils.isEmpty(item.imgFullPath)) {
                Glide.with(this)
                        .load(item.imgFullPath)
                        .downloadOnly(new SimpleTarget<File>() {
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                updateDefaultTitleView();
                            }


                            @Override
                            public void onResourceReady(File file, GlideAnimation<? super File> animation) {
                                // When the size cannot be parsed or is not positive, the layout
                                // params are left as they are and the image keeps the previous
                                // box.
                                ImageSize imageSize = SizeCalculateUtil.getImageSize(item.image_size);

                                if (imageSize != null && imageSize.width > 0 && imageSize.height > 0
                                        ) {

                                    int dimen48 = AQUtility.dip2pixel(FlowerApplication.getAppContext(), 48);
                                    // Height is fixed at 48 dp and width follows the image ratio,
                                    // for example a 300x100 image at 144 px for 48 dp gives
                                    // round(300 * 144 / 100) = 432 px.
                                    int width = (int) Math.round(imageSize.width * dimen48 * 1.0 / imageSize.height);

                                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTitleIcon.getLayoutParams();
                                    if (lp == null) {
                                        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    }
                                    lp.width = width;
                                    lp.height = dimen48;
                                    LogUtils.debug("MainFragment", "width = " + width + "  height= " + dimen48);
                                    mTitleIcon.setLayoutParams(lp);

                                }
                                // GIF detection uses only the URL suffix; a file that fails to
                                // decode falls back to the default logo instead of leaving the
                                // view blank.
                                if (item.imgFullPath.endsWith(".gif")) {
                                    try {
                                        GifDrawable gifFromFile = new GifDrawable(file);
                                        mTitleIcon.setImageDrawable(gifFromFile);
                                    } catch (IOException e) {
                                        updateDefaultTitleView();
                                    } catch (Throwable e) {
                                        updateDefaultTitleView();
                                    }
                                } else {
                                    mTitleIcon.setImageURI(Uri.fromFile(file));
                                }

                            }
                        });
            }

            // onClick reads this tag: an item opens its ad target, while null opens the
            // introduction page.
            mTitleIcon.setTag(item);
        } else {
            updateDefaultTitleView();
            mTitleIcon.setTag(null);
        }
    }

    final void updateDefaultTitleView() {
        int dimen48 = AQUtility.dip2pixel(FlowerApplication.getAppContext(), 48);
        // Integer division truncates, for example 48 dp = 144 px gives 144 * 175 / 88 = 286 px
        // wide.
        int width = dimen48 * 175 / 88;  // w:48=175:88
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTitleIcon.getLayoutParams();
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.width = width;
        lp.height = dimen48;
        mTitleIcon.setLayoutParams(lp);

        mTitleIcon.setImageDrawable(FlowerApplication.getAppContext().getResources().getDrawable(R.drawable.homepage_logo));
    }

    final void updateListViewData(Map<String, List<GoodList>> list) {
        // A null result keeps the previous rows; a non-null result replaces them all, even with an
        // empty list.
        List<WrapperModel> wrapperModels = MainTransformer.transform(mainCacheBean, list);
        if (wrapperModels != null) {
            mWrapperModels.clear();
            mWrapperModels.addAll(wrapperModels);
        }

        // Zero rows is treated like a network failure: the list and pull frame are hidden and the
        // error view is shown.
        if (mWrapperModels.size() <= 0) {
            mLoadingLayout.showError();
            mPtrFrame.setVisibility(View.GONE);
            saleListView.setVisibility(View.GONE);
            FLowerSupport.showError(getActivity(), getActivity().getResources().getString(R.string.no_network_errortext));
        } else {
            mPtrFrame.setVisibility(View.VISIBLE);
            saleListView.setVisibility(View.VISIBLE);
        }

        mAdapter.notifyDataSetChanged();
    }

    final void updateBottomAD() {
        // Only the first bottom item is used; if the list is empty, mBottomDynamicAD keeps the
        // value from an earlier refresh.
        if (!checkEmpty(mainCacheBean.mBottomList)) {
            mBottomDynamicAD = mainCacheBean.mBottomList.get(0);
            if (mBottomDynamicAD != null && !TextUtils.isEmpty(mBottomDynamicAD.imgFullPath)) {
                GlideUtils.loadImage(getActivity(), ivBottom, mBottomDynamicAD.imgFullPath, R.drawable.main_bottom_bg,
                        0.0F, false, false);
            }
        }
    }

    final void requestADGoodList() {
        // With no cached brand id, no goods request is made and the list keeps only the ad rows
        // from refreshData.
        String brandId = BrandIDCacheManager.getInstance().getBrandId();
        if (!TextUtils.isEmpty(brandId)) {
            AdvertNetworks.getAdsGoodList(brandId, new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    Map<String, List<GoodList>> list = (Map<String, List<GoodList>>) data;
                    // Runs the transform again with the goods map, replacing the rows built from
                    // ads alone.
                    updateListViewData(list);
                }

                @Override
                public void onFailed(VipAPIStatus status) {
                    super.onFailed(status);
                }
            });
        }
    }


    @Override
    public void onNetworkChanged(boolean isConnected, NetworkInfo ni) {
        // Only toggles the banner; reconnecting does not start a refresh by itself.
        networkAvailable(isConnected);
    }

    public void networkAvailable(boolean isAvailable) {
        // Guards against a call before initView has assigned the banner.
        if (mNetworkErrorText != null) {
            if (isAvailable) {
                mNetworkErrorText.setVisibility(View.GONE);
            } else {
                mNetworkErrorText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs after login or registration; a successful check reloads the home data through
     * refreshData, while a failure leaves the screen as it is.
     */
    private void requestCheckNewUser() {
        CommonNetworks.requestCheckUsernameExist(new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                refreshData();
            }
        });
    }

    private void requestReminder() {
        if (Session.isLogin()) {
            MineManager.requestReminder(new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    if (data != null) {
                        ReMinderInfoModel model = (ReMinderInfoModel) data;

                        // Skips the win dialog while AdDialogActivity is on top, so the two
                        // dialogs do not open over each other.
                        if (getActivity() != null &&  ! Utils.getTopActivityName(getActivity()).endsWith("AdDialogActivity")) {
                            Intent intent = new Intent(MainFragment.this.getActivity(),
                                    WinDialogActivity.class);
                            intent.putExtra("winPhoto", model.smallImage);
                            intent.putExtra("winTxt", model.wonDescription);
                            intent.putExtra("winUrl", model.h5Url);
                            MainFragment.this.getActivity().startActivity(intent);
                        }
                    }
                }

                @Override
                public void onFailed(VipAPIStatus status) {
                    super.onFailed(status);
                }
            });
        }
    }

    private void requestSaleAd() {
        // The image is downloaded before anything opens, so AdDialogActivity is started only after
        // the file exists locally.
        AdvertNetworks.getAd("1010", new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);

                if (data != null) {
                    ArrayList<SalesADDataItem> list = (ArrayList<SalesADDataItem>) data;
                    if (list != null && list.size() > 0) {

                        final SalesADDataItem item = list.get(0);
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (item != null) {
                                Glide.with(getActivity())
                                        .load(item.imgFullPath)
                                        .downloadOnly(new SimpleTarget<File>() {
                                            @Override
                                            public void onResourceReady(File file, GlideAnimation<? super File> animation) {
                                                // Shown at most once per bannerid: the id is saved
                                                // under sale_pop_up only after the dialog starts,
                                                // and only when the fragment is visible and
                                                // MainActivity is on top.
                                                boolean isShowed = Utils.checkShowed("sale_pop_up", item.bannerid);
                                                if (!isHidden()) {
                                                    if (!isShowed) {
                                                        if (Utils.getTopActivityName(getActivity()).endsWith("MainActivity")) {
                                                            Intent intent = new Intent();
                                                            intent.setClass(getActivity(), AdDialogActivity.class);
                                                            intent.putExtra("key_data", item);
                                                            startActivity(intent);
                                                            SharePreferencesUtil.saveString("sale_pop_up", item.bannerid);
                                                        }
                                                    }
                                                }
                                            }
                                        });
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
            }
        });
    }


    private void requestCoupon() {
        if (Session.isLogin()) {
            MineManager.requestCoupon(new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    if (data != null) {
                        CouponInfoModel info = (CouponInfoModel) data;
                        // Either flag turns the tip on; nothing here turns it off, only clicking
                        // the mine button does.
                        if ((info.inviterHasActivatableCoupon || info.inviteeHasObtainedCoupon)) {

                            ivMineRed.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailed(VipAPIStatus status) {
                    super.onFailed(status);
                }
            });
        }
    }

    private boolean checkEmpty(List<?> list) {
        // Null and empty lists count the same.
        return list == null || list.size() <= 0;
    }


    AbsListView.OnScrollListener footerListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    // Shows the bottom image once the last visible position passes the adapter's
                    // item count; when it is exactly equal, neither branch runs and visibility is
                    // unchanged.
                    if (saleListView.getLastVisiblePosition() > mAdapter.getCount() && View.GONE == ivBottom.getVisibility()) {
                        ivBottom.setVisibility(View.VISIBLE);
                        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                        animation.setDuration(200);
                        ivBottom.setAnimation(animation);
                        // The event fires only when the image goes from gone to visible, not on
                        // each idle state past the end.
                        CpEvent.trig(CpBaseDefine.EVENT_MAIN_SLID_BOTTOM);
                    } else if (saleListView.getLastVisiblePosition() < mAdapter.getCount()) {
                        if (ivBottom.getVisibility() == View.VISIBLE) {

                            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
                            animation.setDuration(200);
                            ivBottom.setAnimation(animation);
                            ivBottom.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // With the default threshold of 5, the go-to-top button appears from first visible
            // item 6 onward.
            if (firstVisibleItem > getFirstWarefarePosition()) {
                mGoTop.setVisibility(View.VISIBLE);
            } else {
                mGoTop.setVisibility(View.GONE);
            }
            // Positions 0 and 1 set the flag to true; any later first visible position sets it to
            // false.
            if (firstVisibleItem > 1) { //出去第一个位置，后面所有都需要隐藏
                if (null != mainCacheBean) {
                    mainCacheBean.setNeedBaoGuang(false);
                }
            } else {
                if (null != mainCacheBean) {
                    mainCacheBean.setNeedBaoGuang(true);
                }
            }
        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the listener registration made in onViewCreated and stops the ticker that
        // initCart may have started.
        NetworkMgr.getInstance(getActivity()).removeNetworkListener(this);
        mTvTimeRest.stop();
    }

    @Override
    public String[] listReceiveActions() {
        // onMessageReceive handles exactly these six actions.
        return new String[]{CartActionConstants.CART_REFRESH, "REST_WARE_HOUSE", SessionActionConstants.SESSION_LOGIN_SUCCESS, SessionActionConstants.SESSION_REGISTER_SUCCESS, SessionActionConstants.SESSION_LOGOUT, CartActionConstants.CART_TIMER_REFRESH};
    }

    @Override
    protected void onMessageReceive(String action, int code, String message, Serializable data) {
        super.onMessageReceive(action, code, message, data);

        if (CartActionConstants.CART_REFRESH.equals(action)) {
            initCart();
        } else if ("REST_WARE_HOUSE".equals(action)) {
            // The cart is reloaded as well as the home data, since a warehouse switch affects
            // both.
            refreshCart();
            refreshData();
        } else if (SessionActionConstants.SESSION_LOGIN_SUCCESS.equals(action) || SessionActionConstants.SESSION_REGISTER_SUCCESS.equals(action)) {
            requestCheckNewUser();
            // The reminder is not requested again here; only the new-user check and the coupon tip
            // run after login or registration.
            requestCoupon();
        } else if (SessionActionConstants.SESSION_LOGOUT.equals(action)) {
            refreshData();
        } else if (CartActionConstants.CART_TIMER_REFRESH.equals(action)) {
            initCart();
        }
    }

    /****
     * 切换仓库后更新购物车
     */
    private void refreshCart() {
        // A successful reload re-evaluates the countdown through initCart; onFailed is empty, so a
        // failed reload leaves the ticker as it was.
        CartCreator.getCartController().requestCartProducts(getActivity(), new VipAPICallback(new VipAPICallback.NetWorkErrorHandler() {
            @Override
            public boolean handleNetWorkError() {
                return false;
            }
        }) {
            @Override
            public void onSuccess(Object data) {
                initCart();
            }

            @Override
            public void onNetWorkError(VipAPIStatus status) {
                super.onNetWorkError(status);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes only after at least one earlier refresh and when DateUtil.shouldUpdateData
        // says that many seconds have passed; the cart ticker is re-evaluated on every resume.
        if (lastUpdateTime > 0 && DateUtil.shouldUpdateData(lastUpdateTime)) {
            refreshData();
        }
        initCart();

    }

    @Override
    public void scroll(int count) {
        if (null != mBottomDynamicAD) {
            // Moves the bottom image up with the overscroll at 1/2.2 of the pull, for example
            // height 200 and count 220 give -200 + 100 = -100, and count 500 gives 27, clamped to
            // 0.
            int f = (int) (count / 2.2f);
            int scrollY = -ivBottom.getHeight() + f;
            if (scrollY > 0) {
                scrollY = 0;
            }
            ivBottom.setScrollY(scrollY);
        }
    }

    @Override
    public void computeScroll(float mScrollX) {
        if (null != mBottomDynamicAD) {
            if (mScrollX > 1) {
                mScrollX = 1;
            }
            // Shrinks the current offset by the fraction mScrollX, for example scrollY -100,
            // height 200 and fraction 0.5 give (int)(0.5 * 100) - 200 = -150; a fraction of 1
            // gives -200.
            int upY = ivBottom.getScrollY() + ivBottom.getHeight();
            int reY = (int) ((1 - mScrollX) * upY) - ivBottom.getHeight();
            ivBottom.setScrollY(reY);
        }
    }

    @Override
    public void trigger() {
        if (null != mBottomDynamicAD) {
            // Opens the bottom ad's target once the bottom pull completes.
            AdDispatchManager.dispatchAd(getActivity(), 3, mBottomDynamicAD, true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_header_title: {
                // The tag was set by updateTitleView: an ad item, or null when no title item was
                // loaded.
                SalesADDataItem item = (SalesADDataItem) v.getTag();
                if (item != null) {
                    AdDispatchManager.dispatchAd(v.getContext(), item);
                } else {
                    MineController.gotoIntroductionPage(getActivity());
                    CpEvent.trig(CpBaseDefine.EVENT_CLICK_MAIN_ABOUT_HUAHAICANG);
                }

            }
            break;
            case R.id.cart_layout:
                MineController.gotoCartPage(getActivity());
                break;
            case R.id.goto_top_layout:
                if (mScrollLayout != null) {
                    // Both the outer layout and the inner list are reset, since either may be
                    // scrolled.
                    mScrollLayout.scrollTo(0, 0);
                }
                ivBottom.setVisibility(View.GONE);
                saleListView.setSelection(0);
                break;
            case R.id.btn_header_search:
                MineController.gotoGoodCatetory(getActivity(), 0);
                CpEvent.trig(CpBaseDefine.EVENT_CLICK_MAIN_CLASSIFY);
                break;
            case R.id.btn_header_mine:

                MineController.gotoMinePage(getActivity(), 1);
                // Stored as false so onViewCreated no longer shows the tip on later launches.
                SharePreferencesUtil.saveBoolean("main_mine_red_tip", false);
                ivMineRed.setVisibility(View.GONE);
                break;
            case R.id.network_error: {
                Intent intent = new Intent(getActivity(), NetworkSettingActivity.class);
                startActivity(intent);
            }
            break;
        }
    }

    @Override
    public View getScrollableView() {
        // The outer ScrollableLayout uses this view to tell whether the list is at its top before
        // scrolling itself.
        return saleListView;
    }

    /**
     * Package-private and rewritten by every refreshData; the success callback reads it when
     * parsing.
     */
    String corpZoneId = null;

    private int getFirstWarefarePosition() {
        int firstWarefarePosition = mainCacheBean.getFirstWarefarePositon();
        // Any value of 0 or less becomes 5, for example a cache that returns 0 puts the threshold
        // at 5.
        if (firstWarefarePosition <= 0) {
            firstWarefarePosition = 5;
        }
        return firstWarefarePosition;
    }
}
