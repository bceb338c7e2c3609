/*
 * Shows a product detail screen as two pull-to-next pages: a content fragment, plus a long-image
 * fragment when the loaded detail has images. onCreate reads a GoodDetailExtra from the intent and
 * finishes without it; otherwise it builds views and listeners, copies the extra's fields,
 * prepares the content fragment and, given a product id, has GoodDetailManager fill the shared
 * goodDetailCacheBean. A successful load derives mGoodState, renders the bottom buy bar, creates
 * the pages once and builds the statistics page. Buy clicks, cart broadcasts and activity results
 * then act on that state and cache bean.
 */
package com.jalsalia.vshhc.sale.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.cart.model.entity.cart.CountDownTimeInfo;
import com.synerel.sdk.cart.model.entity.cart.PMSModel;
import com.synerel.sdk.cart.ui.activity.CartMainActivity;
import com.synerel.sdk.checkout.Checkout;
import com.synerel.sdk.checkout.CheckoutCreator;
import com.synerel.sdk.checkout.model.HaitaoGoodsInfo;
import com.synerel.sdk.checkout.model.request.CheckoutHaitaoInfoParam;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.SwipeBackActivity;
import com.jalsalia.vshhc.base.helper.AccountHelper;
import com.jalsalia.vshhc.base.helper.goods.subscribe.GoodsSubscribeHelper;
import com.jalsalia.vshhc.base.helper.goods.subscribe.SubProduct;
import com.jalsalia.vshhc.base.model.ShareUrlModel;
import com.jalsalia.vshhc.base.model.page.GoodDetailExtra;
import com.jalsalia.vshhc.base.network.networks.SubscribeNetworks;
import com.jalsalia.vshhc.base.support.FLowerSupport;
import com.jalsalia.vshhc.base.utils.LogUtils;
import com.jalsalia.vshhc.base.utils.SharePreferencesUtil;
import com.jalsalia.vshhc.base.utils.ShareUtils;
import com.jalsalia.vshhc.base.utils.StringUtil;
import com.jalsalia.vshhc.base.utils.ToastUtils;
import com.jalsalia.vshhc.base.utils.Utils;
import com.jalsalia.vshhc.base.widget.PullToNext.OnItemSelectListener;
import com.jalsalia.vshhc.base.widget.PullToNext.PullToNextAdapter;
import com.jalsalia.vshhc.base.widget.PullToNext.PullToNextLayout;
import com.jalsalia.vshhc.mine.controller.MineController;
import com.jalsalia.vshhc.sale.fragment.GoodDetailContentFragment;
import com.jalsalia.vshhc.sale.fragment.ProductDetailLongImageFragment;
import com.jalsalia.vshhc.sale.interfaces.IProductDtailsBottomListener;
import com.jalsalia.vshhc.sale.manager.AddToCartManager;
import com.jalsalia.vshhc.sale.manager.GoodDetailManager;
import com.jalsalia.vshhc.sale.model.GoodList;
import com.jalsalia.vshhc.sale.model.SizeNumberRange;
import com.jalsalia.vshhc.sale.model.cachebean.GoodDetailCacheBean;
import com.jalsalia.vshhc.sale.model.cp.CategoryProperty;
import com.jalsalia.vshhc.sale.model.cp.CommodityDetailOrigin;
import com.jalsalia.vshhc.sale.model.cp.CommodityDetailProperty;
import com.jalsalia.vshhc.sale.view.ProductDetailsAddCartView;
import com.jalsalia.vshhc.sale.virtualSaleCp.CacheModel;
import com.jalsalia.vshhc.sale.virtualSaleCp.VirtualSaleMemory;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements ScrollDetailBarListener so the content fragment can report its scroll offset, which
 * onScrollBarOffset turns into the title bar's alpha.
 */
public class GoodDetailActivity2 extends SwipeBackActivity implements GoodDetailContentFragment.ScrollDetailBarListener {
    /**
     * Keys under which onSaveInstanceState stores the two fragments with putFragment and under
     * which initFragment and createFragment look them up again after recreation.
     */
    public static final String KEY_DETAIL_CONTENT_FRAGMENT = "key_detail_content_fragment";
    public static final String KEY_LONG_IMAGE_FRAGMENT = "key_long_image_fragment";

    /**
     * Argument key through which createFragment hands mGoodState to the content fragment.
     */
    public static final String STATE = "good_state";
    /**
     * Values of mGoodState, set by initGoodState from the loaded stock type and flags and turned
     * into bottom-button status and text by updateAddCartBtn.
     */
    public static final int GOOD_STATE_OFFSALE = 0;
    public static final int GOOD_STATE_ONSALE = 1;
    public static final int GOOD_STATE_HAVE_CHANCE = 2;
    public static final int GOOD_STATE_OUTSALE = 3;//售罄
    public static final int GOOD_STATE_USER_LIMIT = 4;
    public static final int GOOD_STATE_FREEZE = 5;//冻结
    public static final int GOOD_STATE_LOWEST = 6;//已降到底价
    public static final int GOOD_STATE_CAN_NOT_BUY = 7;//不能购买
    public static final int GOOD_STATE_NOT_FOR_SALE = 8;

    /**
     * Request codes read by onActivityResult: code 10 expects a SubProduct and registers a
     * subscription, code 11 expects a Boolean and may reload the detail.
     */
    public static final int PUSH_ACTIVITY_REQUEST_CODE = 10;
    public static final int REQUEST_CODE_BACK_FROM_BRAND_LSIT = 11;

    protected Context mContext;
    private GoodDetailExtra mExtra;

    protected PullToNextLayout pullToNextLayout;
    protected View titleBarLayout;
    protected LinearLayout bottomBar;
    protected View mGoBack;
    protected View mShare;
    protected RelativeLayout goToTopLayout;
    protected GoodDetailContentFragment goodDetailContentFragment;
    protected ProductDetailLongImageFragment longImageFragment;
    /**
     * Stays at the int default 0, which equals GOOD_STATE_OFFSALE, until initGoodState runs after
     * a successful load.
     */
    protected int mGoodState;
    protected boolean mIsGift;
    protected boolean fromGood;
    protected GoodList goodList;
    private String mOriginPageName;
    /**
     * Pages given to PullToNextAdapter: index 0 is always the content fragment, index 1 the
     * long-image fragment when the detail has images; the select listener indexes this list by
     * page position.
     */
    protected LinkedList<Fragment> mFragmentList;
    protected ProductDetailsAddCartView mBottomView;
    /**
     * Created in the constructor, seeded with the share model and from-flag by initIntent, then
     * filled by GoodDetailManager; nearly every decision on this screen reads it.
     */
    protected GoodDetailCacheBean goodDetailCacheBean;
    CategoryProperty mCategoryProperty;
    /**
     * Set once the pages and adapter exist, so a later reload (such as after returning from the
     * brand list) does not add fragments twice or replace the adapter.
     */
    protected boolean isCreated;
    /**
     * Becomes true only when createFragment adds the long-image page; while false, createFragment
     * calls setUpMoreHint(true) on the content fragment.
     */
    protected boolean hasNext;
    /**
     * Set from the brand-list result; the next successful reload then calls setFavChange on the
     * content fragment once and clears it.
     */
    boolean isbackfromproduct = false;

    /**
     * Statistics page built by initCpPage after a load; it stays null when no brand name is known,
     * and onStart enters it again whenever the screen becomes visible.
     */
    private CpPage page;

    public GoodDetailActivity2() {
        this.goodDetailCacheBean = new GoodDetailCacheBean();
        this.mFragmentList = new LinkedList<Fragment>();
        this.isCreated = false;
        this.hasNext = false;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_detail2);

        // The same "key_intent_data" key is used for the payloads read in onActivityResult.
        mExtra = (GoodDetailExtra) getIntent().getSerializableExtra("key_intent_data");

        // Without an extra there is no product to show, so the screen closes and none of the
        // views, listeners or data are initialised.
        if (mExtra == null) {
            finish();

        } else {
            // Order matters: initListener attaches to views found by initView, and initData comes
            // last because its load callback uses bottomBar and mBottomView.
            initView();
            initListener();
            initData(savedInstanceState);
        }
    }

    private void initView() {
        mContext = this;
        pullToNextLayout = (PullToNextLayout) this.findViewById(R.id.pull_to_next_layout);
        bottomBar = (LinearLayout) this.findViewById(R.id.good_detail_bottom_bar);
        // Hidden until the detail loads (see requestGoodDetail), so the buy button cannot be
        // pressed before mGoodState is known.
        bottomBar.setVisibility(View.INVISIBLE);

        goToTopLayout = (RelativeLayout) this.findViewById(R.id.goto_top_layout);
        initTitleBar();
        // Must follow the bottomBar lookup, since initBottomView adds the buy view into that bar.
        initBottomView();
    }

    private void initTitleBar() {
        titleBarLayout = findViewById(R.id.good_detail_action_bar);

        // Starts fully transparent; onScrollBarOffset fades it in as the content scrolls.
        titleBarLayout.setAlpha(0);

        mGoBack = findViewById(R.id.btn_good_detail_back);
        mShare = findViewById(R.id.btn_good_detail_share);
    }

    protected void initListener() {

        pullToNextLayout.setOnItemSelectListener(new OnItemSelectListener() {
            public void onSelectItem(int position, View view) {
                LogUtils.debug("GoodDetailActivity2", "next layout selected ---> " + position);

                // position is the page index reported by PullToNextLayout and matches the order of
                // mFragmentList.
                if (mFragmentList != null && mFragmentList.size() > 0) {
                    if (mFragmentList.get(position) instanceof ProductDetailLongImageFragment) {
                        ((ProductDetailLongImageFragment) mFragmentList.get(position)).loadData(goodDetailCacheBean);
                        goToTopLayout.setVisibility(View.VISIBLE);

                        CpPage page = new CpPage(CpBaseDefine.PAGE_COMMODITY_DETAIL_MORE);
                        CpPage.enter(page);
                    } else {
                        goToTopLayout.setVisibility(View.GONE);

                        // Leaving the image page for the content page frees its bitmaps; they come
                        // back through loadData the next time page 1 is selected.
                        if (mFragmentList.size() == 2) {
                            Fragment f = mFragmentList.get(1);
                            if (f instanceof ProductDetailLongImageFragment) {
                                ((ProductDetailLongImageFragment) f).recycleBitmap();
                            }
                        }
                    }
                }
            }
        });

        mGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goshare();
            }
        });

        goToTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reuses scrollToSizeItem: it first returns to the content page, then scrolls the
                // content to its size selector.
                scrollToSizeItem();
            }
        });

    }

    /**
     * Prefers the fragment instance kept by the fragment manager over a new one; getFragment
     * throws IllegalStateException when the saved key names a fragment that no longer exists,
     * hence the try.
     */
    protected void initFragment(Bundle savedInstanceState) {
        // Restore the content fragment saved in onSaveInstanceState, if any
        if (savedInstanceState != null) {
            try {
                goodDetailContentFragment = (GoodDetailContentFragment) getSupportFragmentManager().getFragment(savedInstanceState, KEY_DETAIL_CONTENT_FRAGMENT);
            } catch (Throwable ignore) {
            }
        }

        if (goodDetailContentFragment == null) {
            goodDetailContentFragment = new GoodDetailContentFragment();
        }

        // Arguments can only be set on a fragment not yet added, so a restored, attached instance
        // keeps the arguments it already has.
        if (!goodDetailContentFragment.isAdded() && mExtra != null) {
            Bundle bd = new Bundle();
            bd.putString(MineController.AD_ID, mExtra.adId);
            bd.putSerializable(MineController.GOOD_LIST_ITEM, goodList);
            bd.putBoolean("key_from_has_stock_push", mExtra.fromHasStockPush);
            goodDetailContentFragment.setArguments(bd);
        }
    }

    /**
     * initIntent must run first because initFragment puts goodList into the fragment's arguments
     * and the request needs goodList.productId.
     */
    protected void initData(Bundle savedInstanceState) {
        initIntent();
        initFragment(savedInstanceState);

        // With no product id nothing is requested, so the bottom bar stays hidden and no pages are
        // created.
        if (this.goodList != null && this.goodList.productId != null) {
            requestGoodDetail(savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Null until initCpPage succeeds; the first entry happens inside initCpPage itself, and
        // this records later returns to the screen.
        if (page != null) {
            CpPage.enter(page);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Cart contents or timers may have changed while another screen was in front, so the
        // bottom view is redrawn on every resume.
        updateBottomView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only fragments attached to the fragment manager can be saved

        if (null != goodDetailContentFragment && goodDetailContentFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, KEY_DETAIL_CONTENT_FRAGMENT, goodDetailContentFragment);
            // GoodDetailManager writes its loaded detail into the same bundle, which
            // requestGoodDetail later passes back to it as savedInstanceState.
            GoodDetailManager.getInstance().onSavedGoodDetailState(outState);
        }

        if (null != longImageFragment && longImageFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, KEY_LONG_IMAGE_FRAGMENT, longImageFragment);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Passes false only when the product is both independent == 1 and hiTao; every other
     * combination, including independent == 0 or 2, passes true.
     */
    final void updateBottomView() {
        if (goodDetailCacheBean != null && goodDetailCacheBean.independent == 1 && goodDetailCacheBean.hiTao) {
            mBottomView.updateViewData(false);
        } else {
            mBottomView.updateViewData(true);
        }

    }

    /**
     * Shows a progress indicator while GoodDetailManager fills goodDetailCacheBean for
     * goodList.productId; the saved bundle lets the manager use the state it stored in
     * onSaveInstanceState.
     */
    private void requestGoodDetail(final Bundle savedInstanceState) {
        FLowerSupport.showProgress(this);

        GoodDetailManager.getInstance().requestGoodDetail(savedInstanceState, goodDetailCacheBean, goodList.productId, new VipAPICallback() {
            public void onSuccess(Object result) {
                FLowerSupport.hideProgress(GoodDetailActivity2.this);

                // initGoodState must run before updateAddCartBtn, which reads mGoodState, and
                // before createFragment, which copies mGoodState into the fragment arguments.
                initGoodState();
                updateAddCartBtn();
                updateBottomView();
                bottomBar.setVisibility(View.VISIBLE);

                createFragment(savedInstanceState);
                initCpPage(goodDetailCacheBean.brandName);
                // True only on a reload triggered by the brand-list result, so the favourite
                // refresh runs once per return.
                if (goodDetailContentFragment != null && isbackfromproduct) {
                    goodDetailContentFragment.setFavChange();
                    isbackfromproduct = false;
                }
            }

            public void onFailed(VipAPIStatus error) {
                FLowerSupport.hideProgress(GoodDetailActivity2.this);
                // With a null brand name the statistics page is still built when goodList carries
                // its own brand name; otherwise initCpPage returns without one.
                initCpPage(null);
                ToastUtils.showToast(error.getCode(), error.getMessage());
            }
        });
    }

    /**
     * Copies the extra into fields and into the cache bean; the share model placed here is the one
     * goshare later fills in and uses.
     */
    private void initIntent() {

        if (mExtra == null) return;

        fromGood = mExtra.fromGood;
        mIsGift = mExtra.isGift;
        this.goodList = mExtra.goodList;
        goodDetailCacheBean.shareUrlModel = mExtra.shareUrlModel;
        mCategoryProperty = mExtra.categoryProperty;
        mOriginPageName = mExtra.originPageName;
        goodDetailCacheBean.isFromGoodDetail = fromGood;
    }

    /**
     * Returns without building a page unless a brand name comes from either goodList or the loaded
     * detail.
     */
    final void initCpPage(String brandName) {
        if (mExtra == null || goodList == null || (TextUtils.isEmpty(brandName) && TextUtils.isEmpty(goodList.brandName))) {
            return;
        }

        page = new CpPage(CpBaseDefine.PAGE_COMMODITY_DETAIL);

        CommodityDetailProperty property = new CommodityDetailProperty();
        // goodList's brand name wins over the loaded one: with goodList.brandName empty and a
        // loaded brand name "X", price_id becomes "X".
        if (!TextUtils.isEmpty(this.goodList.brandName)) {
            property.price_id = this.goodList.brandName;
        } else {
            property.price_id = brandName;
        }
        property.goods_id = this.goodList.productId;
        if (goodDetailCacheBean != null) {
            // pms_id is "", "1" or "2" as computed by initPmsCp.
            property.pms_id = initPmsCp(goodDetailCacheBean.pmsList);
        }
        CpPage.property(page, new Gson().toJson(property));

        CommodityDetailOrigin commodityDetailOrigin = new CommodityDetailOrigin();
        int pageFrom = mExtra.pageFrom;
        // Origin fields are set only when present: origin_id for a positive pageFrom and
        // goods_rank for a non-empty rank; otherwise they keep the defaults of
        // CommodityDetailOrigin.
        if (pageFrom > 0) {
            commodityDetailOrigin.origin_id = pageFrom;
        }
        if (!TextUtils.isEmpty(mExtra.goodsRank)) {
            commodityDetailOrigin.goods_rank = mExtra.goodsRank;
        }
        CpPage.setOrigin(new Gson().toJson(commodityDetailOrigin), page);

        if (TextUtils.isEmpty(this.goodList.brandName) && TextUtils.isEmpty(brandName)) {
            return;
        }
        if (page != null) {
            CpPage.enter(page);
        }
    }

    /**
     * Returns "" for a null or empty list, "1" when any model has typeId "2", and "2" otherwise;
     * for example typeIds ["1", "3"] give "2", and ["3", "2"] stop at the second and give "1".
     */
    private String initPmsCp(List<PMSModel> pmsList) {
        String pms = "";

        Log.d("pms_cp", pmsList + "");
        if (pmsList != null && pmsList.size() > 0) {
            boolean hasPMSFlag = false;
            for (PMSModel model : pmsList) {
                if (model.typeId.equals("2")) {
                    hasPMSFlag = true;
                    break;
                }
            }
            if (hasPMSFlag) {
                pms = "1";
            } else {
                pms = "2";
            }
        }

        return pms;
    }

    /**
     * For agio goods stockType 0..6 maps one to one onto states; any other value leaves mGoodState
     * as it was, which is OFFSALE on a first load.
     */
    protected void initGoodState() {
        if (goodDetailCacheBean.isAgioGoods) { //判断是否为限品抢客商品（stockType 0 正常销售，1 已售完，2 可降价，3 用户购买数达上限，4 已降到最低价，5 冻结，6 不可购买）
            switch (goodDetailCacheBean.stockType) {
                case 0:
                    mGoodState = GOOD_STATE_ONSALE;
                    break;
                case 1:
                    mGoodState = GOOD_STATE_OUTSALE;
                    break;
                case 2:
                    mGoodState = GOOD_STATE_HAVE_CHANCE;
                    break;
                case 3:
                    mGoodState = GOOD_STATE_USER_LIMIT;
                    break;
                case 4:
                    mGoodState = GOOD_STATE_LOWEST;
                    break;
                case 5:
                    mGoodState = GOOD_STATE_FREEZE;
                    break;
                case 6:
                    mGoodState = GOOD_STATE_CAN_NOT_BUY;
                    break;
            }
        } else if (2 == goodDetailCacheBean.stockType) {
            mGoodState = GOOD_STATE_HAVE_CHANCE;
        } else if (6 == goodDetailCacheBean.stockType) {
            mGoodState = GOOD_STATE_CAN_NOT_BUY;
        } else if (goodDetailCacheBean.saleOut) {
            mGoodState = GOOD_STATE_OUTSALE;
        } else if (goodDetailCacheBean.offShelf) {//下架
            mGoodState = GOOD_STATE_OFFSALE;
        } else if (Integer.valueOf(goodDetailCacheBean.jalsaliaPrice) == 0) {//唯品价为0 不为售
            mGoodState = GOOD_STATE_NOT_FOR_SALE;

        } else {
            mGoodState = GOOD_STATE_ONSALE;
        }
    }

    /**
     * Builds the pages only on the first successful load; later calls skip to the hint check at
     * the end.
     */
    protected void createFragment(Bundle savedInstanceState) {

        if (!isCreated) {
            if (goodDetailCacheBean != null) {

                // Keeps the arguments set in initFragment (ad id, goods list, stock-push flag) and
                // adds the computed state to them.
                Bundle state = goodDetailContentFragment.getArguments();
                if (state == null) {
                    state = new Bundle();
                }
                state.putInt(STATE, mGoodState);

                if (!goodDetailContentFragment.isAdded()) {
                    goodDetailContentFragment.setArguments(state);
                }
                mFragmentList.add(goodDetailContentFragment);

                // The long-image page is added only when there is a dcImageURL or at least one
                // large image; otherwise the screen has a single page.
                if (goodDetailCacheBean.dcImageURL != null || (goodDetailCacheBean.largeImage != null && goodDetailCacheBean.largeImage.size() > 0)) {

                    // Restore the long image fragment saved in onSaveInstanceState, if any
                    if (savedInstanceState != null) {
                        // Same restore as in initFragment: reuse the saved long-image fragment if
                        // the manager still has it, ignoring lookup failures.
                        try {
                            longImageFragment = (ProductDetailLongImageFragment) getSupportFragmentManager().getFragment(savedInstanceState, KEY_LONG_IMAGE_FRAGMENT);
                        } catch (Throwable ignore) {
                        }
                    }

                    if (longImageFragment == null) {
                        longImageFragment = new ProductDetailLongImageFragment();
                    }
                    mFragmentList.add(longImageFragment);
                    hasNext = true;

                }

                // The adapter is set only after the list is complete, because it receives the list
                // as it stands at this point.
                this.pullToNextLayout.setAdapter(new PullToNextAdapter(getSupportFragmentManager(), mFragmentList));
                this.isCreated = true;

            } else {
                // With no cache bean isCreated stays false, so the next successful load tries
                // again.
                isCreated = false;
            }
        }

        // Runs on every call, including reloads after the pages already exist.
        if (!hasNext) {
            goodDetailContentFragment.setUpMoreHint(true);
        }
    }


    /**
     * The action list of receive.
     */
    @Override
    protected String[] listReceiveActions() {
        // These actions are routed to onMessageReceive by the base activity; "CART_ADD_SUCCESS" is
        // a plain string rather than a CartActionConstants value.
        return new String[]{CartActionConstants.CART_REFRESH, "CART_ADD_SUCCESS", CartActionConstants.CART_TIMER_REFRESH};
    }

    @Override
    protected void onMessageReceive(String action, int resultCode, String message, final Serializable data) {
        super.onMessageReceive(action, resultCode, message, data);

        // Refresh and timer broadcasts only redraw the bottom view; they do not recompute
        // mGoodState.
        if (CartActionConstants.CART_REFRESH.equals(action) || CartActionConstants.CART_TIMER_REFRESH.equals(action)) {
            updateBottomView();

        } else if ("CART_ADD_SUCCESS".equals(action)) {
            // For gift items a successful add also opens the gift list, independent of the
            // branches below.
            if (mIsGift) {
                Intent intent = new Intent(GoodDetailActivity2.this, GiftListActivity.class);
                startActivity(intent);
            }
            // 限品抢客商品加入成功后改为用户购买达上限状态并提示去购物车
            if (goodDetailCacheBean != null && goodDetailCacheBean.isAgioGoods) {
                // After one successful add, agio goods switch to the user-limit state, which turns
                // the button into a non-purchasable label; the dialog's button leads to the cart.
                mGoodState = GOOD_STATE_USER_LIMIT;
                updateAddCartBtn();
                new CustomDialogBuilder(this).text(R.string.goods_detail_agio_add_to_cart_success_dialog).midBtn(R.string.setting_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MineController.gotoCartPage(GoodDetailActivity2.this);
                    }
                }).build().show();
            } else {
                // Otherwise takes the smallest relativeCountDownTime among the cart timers and
                // shows it, times 1000, through calMinuteTime; with timers 300 and 120 the value
                // 120000 is formatted.
                List<CountDownTimeInfo> cdTimeList = CartCreator.getCartController().getTimeLists();
                if (cdTimeList == null || cdTimeList.size() <= 0) {
                    return;
                }
                long weaknessLevingTime = Long.MAX_VALUE;
                for (CountDownTimeInfo timeInfo : cdTimeList) {
                    if (timeInfo.relativeCountDownTime < weaknessLevingTime) {
                        weaknessLevingTime = timeInfo.relativeCountDownTime;
                    }
                }
                // Only when every timer holds Long.MAX_VALUE does the minimum stay at its start
                // value, and then no dialog is shown.
                if (weaknessLevingTime != Long.MAX_VALUE) {
                    Dialog dialog = new CustomDialogBuilder(this).text(getResources().getString(R.string.add_cart_success_dialog,
                            StringUtil.calMinuteTime(weaknessLevingTime * 1000))).build();
                    dialog.show();
                }
            }
        }
    }

    /**
     * Creates the buy view and wires its three callbacks: the cart icon opens the cart, the button
     * runs addToCart, and a finished countdown redraws the bar.
     */
    private void initBottomView() {
        this.mBottomView = new ProductDetailsAddCartView(mContext);
        mBottomView.setProductDtailsBottomListener(new IProductDtailsBottomListener() {

            @Override
            public void omIconClicked() {
                MineController.gotoCartPage(GoodDetailActivity2.this);
            }

            @Override
            public void onButtonClicked() {
                addToCart();
            }

            @Override
            public void onTimeFinish() {
                updateBottomView();
            }
        });
        bottomBar.addView(mBottomView);
        // Starts with status 4 and empty text, the same status updateAddCartBtn uses for states
        // where nothing can be bought, until a load sets the real state.
        mBottomView.setButtonStatus(4, "");
    }

    /**
     * 加入购物车按钮的显示
     */
    public void updateAddCartBtn() {
        // Status 2 is used for purchasable states, 4 for states that only show a label and 5 for
        // CAN_NOT_BUY; unknown states fall to the sold-out label.
        switch (mGoodState) {

            case GOOD_STATE_OFFSALE:
                mBottomView.setButtonStatus(4, getString(R.string.off_the_shelf));
                break;
            case GOOD_STATE_USER_LIMIT:
                mBottomView.setButtonStatus(4, getString(R.string.goods_details_agio_cart_btn1));
                break;

            case GOOD_STATE_ONSALE:
                // hiTao goods with a non-zero independent value get the direct-buy label, matching
                // the branch in addToCart that goes straight to checkout instead of the cart.
                if (isHaitao()) {
                    if (goodDetailCacheBean != null && goodDetailCacheBean.independent == 0) {
                        mBottomView.setButtonStatus(2, getString(R.string.good_detail_add_to_cart));
                    } else {
                        mBottomView.setButtonStatus(2, getString(R.string.good_detail_to_buy));
                    }
                } else {
                    mBottomView.setButtonStatus(2, getString(R.string.good_detail_add_to_cart));
                }


                break;

            // LOWEST is handled exactly like ONSALE, so a product at its floor price can still be
            // bought.
            case GOOD_STATE_LOWEST:
                if (isHaitao()) {
                    if (goodDetailCacheBean != null && goodDetailCacheBean.independent == 0) {
                        mBottomView.setButtonStatus(2, getString(R.string.good_detail_add_to_cart));
                    } else {
                        mBottomView.setButtonStatus(2, getString(R.string.good_detail_to_buy));
                    }
                } else {
                    mBottomView.setButtonStatus(2, getString(R.string.good_detail_add_to_cart));
                }
                break;
            case GOOD_STATE_CAN_NOT_BUY:
                mBottomView.setButtonStatus(5, getString(R.string.good_detail_add_to_cart));
                break;
            case GOOD_STATE_OUTSALE:

                // Sold-out agio goods get a different sold-out label from ordinary goods.
                if (goodDetailCacheBean != null && goodDetailCacheBean.isAgioGoods) {
                    mBottomView.setButtonStatus(4, getString(R.string.all_robbed_out));
                } else {
                    mBottomView.setButtonStatus(4, getString(R.string.all_sold_out));
                }
                break;
            case GOOD_STATE_FREEZE:
                mBottomView.setButtonStatus(4, getString(R.string.goods_details_agio_cart_btn2));
                break;
            case GOOD_STATE_HAVE_CHANCE:
                mBottomView.setButtonStatus(2, getString(R.string.label_opportunity));
                break;
            case GOOD_STATE_NOT_FOR_SALE:
                mBottomView.setButtonStatus(4, getString(R.string.not_for_sale));
                break;
            default:
                mBottomView.setButtonStatus(4, getString(R.string.all_sold_out));
                break;
        }
    }

    private boolean isHaitao() {
        return goodDetailCacheBean != null && goodDetailCacheBean.hiTao;
    }

    /**
     * Checks run in this order: a HAVE_CHANCE product only shows a tip, a missing size selection
     * shows an error and scrolls to the sizes, stock above 0 continues to purchase, and anything
     * else shows a low-stock error.
     */
    final void addToCart() {

        if (goodDetailCacheBean != null && mGoodState == GOOD_STATE_HAVE_CHANCE) {
            FLowerSupport.showTip(this, getString(R.string.tips_for_opportunity));

        } else if (goodDetailContentFragment == null || goodDetailContentFragment.getSelectItem() == null) {
            FLowerSupport.showError(this, getString(R.string.choose_size));
            scrollToSizeItem();

        } else if (goodDetailContentFragment.getSelectItem().stock > 0) {
            if (isHaitao()) { //是海淘
                // hiTao goods with independent != 0 go straight to checkout with a quantity taken
                // from the selected size's minimum; independent == 0 goes to the cart with
                // quantity "1".
                if (goodDetailCacheBean.independent != 0) {
                    // Defaults to 1 when there is no size id, no size list or no matching size;
                    // for sizeId "s2" with sizes {s1 min 2, s2 min 3} the quantity is 3.
                    int sizeNum = 1;
                    if (!TextUtils.isEmpty(goodDetailContentFragment.getSelectItem().sizeId) && goodDetailCacheBean.sizes != null) {
                        for (SizeNumberRange bean : goodDetailCacheBean.sizes) {
                            if (goodDetailContentFragment.getSelectItem().sizeId.equals(bean.sizeId)) {
                                sizeNum = bean.buyNumMin;
                                break;
                            }
                        }
                    }
                    final int finalSizeNum = sizeNum;//起购数

                    InternalModuleRegister.getSession().startNormalLogin(GoodDetailActivity2.this, new SessionCallback() {
                        @Override
                        public void callback(UserEntity errorData) {
                            // The callback runs after the login flow whether or not it succeeded,
                            // so login is checked again before checkout.
                            if (InternalModuleRegister.getSession().isLogin()) {
                                CheckoutHaitaoInfoParam checkoutParams = new CheckoutHaitaoInfoParam();

                                checkoutParams.setWarehouse(CartSupport.getWarehouse(GoodDetailActivity2.this));
                                checkoutParams.setGoods(goodDetailContentFragment.getSelectItem().sizeId);
                                checkoutParams.setGoodsNum(finalSizeNum);

                                // The checkout info request must succeed before moving to
                                // checkout; a failure only shows the returned error.
                                CheckoutCreator.getCheckoutController().requestCheckoutInfo(checkoutParams, new VipAPICallback() {
                                    public void onSuccess(Object result) {
                                        // The selected size is read again when the response
                                        // arrives, so it reflects the selection at that moment.
                                        HaitaoGoodsInfo goodsInfo = new HaitaoGoodsInfo(goodDetailCacheBean.gid, goodDetailCacheBean.brandId, goodDetailContentFragment.getSelectItem().sizeId, finalSizeNum);
                                        Checkout.gotoCheckout(GoodDetailActivity2.this, goodsInfo);
                                        CpEvent.trig(CpBaseDefine.EVENT_CLICK_BUY_IMMEDIATELY);
                                    }

                                    public void onFailed(VipAPIStatus error) {
                                        ToastUtils.showToast(error.getCode(), error.getMessage());
                                    }
                                });
                            }
                        }
                    });
                } else {
                    AddToCartManager.addToCart(this, this.goodDetailContentFragment.getSelectItem().sizeId, goodDetailCacheBean.gid, "1", fromGood, new VipAPICallback() {
                        @Override
                        public void onSuccess(Object result) {
                            super.onSuccess(result);

                        }
                    });
                }
            } else {//不是海淘
                //是限品抢客
                if (goodDetailCacheBean.isAgioGoods) {
                    //首次弹框
                    if (Utils.checkFirstIn("first_agio_add_to_cart")) {
                        new CustomDialogBuilder(this).text(R.string.agio_add_to_cart_dialog_text).leftBtn(R.string.setting_cancel, null)
                                .rightBtn(R.string.setting_sure, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        AddToCartManager.addToCart(GoodDetailActivity2.this, GoodDetailActivity2.this.goodDetailContentFragment.getSelectItem().sizeId, GoodDetailActivity2.this.goodDetailCacheBean.gid, "1",
                                                GoodDetailActivity2.this.fromGood, new VipAPICallback() {
                                                    @Override
                                                    public void onSuccess(Object result) {
                                                        super.onSuccess(result);
                                                    }
                                                });
                                    }
                                }).build().show();
                    } else {
                        //非首次直接加入购物车
                        AddToCartManager.addToCart(this, this.goodDetailContentFragment.getSelectItem().sizeId, goodDetailCacheBean.gid, "1",
                                fromGood, new VipAPICallback() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        super.onSuccess(result);
                                    }
                                });
                    }
                } else {
                    AddToCartManager.addToCart(this, this.goodDetailContentFragment.getSelectItem().sizeId, goodDetailCacheBean.gid, "1",
                            fromGood, new VipAPICallback() {
                                @Override
                                public void onSuccess(Object result) {
                                    super.onSuccess(result);
                                    // Only for ordinary non-agio goods, and only when the extra
                                    // carried a CategoryProperty, is the category data of a
                                    // successful add recorded in VirtualSaleMemory, keyed by size
                                    // id.
                                    if (GoodDetailActivity2.this.mCategoryProperty != null) {
                                        VirtualSaleMemory vsm = FlowerApplication.getInstance().getVirtualSaleMemory();
                                        if (vsm != null) {
                                            CacheModel cm = new CacheModel();
                                            cm.categoryOneName = mCategoryProperty.categoryOneName;
                                            cm.categoryThreeName = mCategoryProperty.categoryThreeName;
                                            cm.sizeId = goodDetailContentFragment.getSelectItem().sizeId;
                                            cm.productId = goodDetailCacheBean.gid;
                                            cm.gType = mCategoryProperty.leixing_id;
                                            cm.cType = mCategoryProperty.shouyelaiyuan;
                                            cm.liebiaomingcheng = mCategoryProperty.liebiaomingcheng;

                                            // Stored under the size id, so a later add of the same
                                            // size replaces the earlier entry as far as putCp
                                            // replaces by key.
                                            vsm.putCp(cm.sizeId, cm);
                                        }
                                    }
                                }

                                @Override
                                public void onFailed(VipAPIStatus error) {
                                    super.onFailed(error);
                                }
                            });
                }
            }
        } else {
            FLowerSupport.showError(this, getString(R.string.low_stocks));
        }
    }

    /**
     * Goes back to the content page first, since the size selector lives in the content fragment,
     * not in the long-image page.
     */
    final void scrollToSizeItem() {
        pullToNextLayout.scrollToPrevious();
        if (goodDetailContentFragment != null) {
            goodDetailContentFragment.scrollToSizeItem();
        }
    }

    /**
     * 滚动到大图页面
     */
    public void scrollToNext() {
        pullToNextLayout.scrollToNext();
    }

    public String getOriginPageName() {
        return mOriginPageName;
    }

    /**
     * True only when the loaded detail has a non-empty PMS list.
     */
    public boolean hasPMSInfo() {
        if (goodDetailCacheBean == null || goodDetailCacheBean.pmsList == null || goodDetailCacheBean.pmsList.size() <= 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Share text is the localised prefix, the price, the unit text and the product name; the
     * statistics text has the form "a=<price>&b=<name>".
     */
    final void goshare() {

        if (goodDetailCacheBean != null) {
            String mShareTitle = getString(R.string.share_content);
            String mShareContent = getString(R.string.only_sell) + goodDetailCacheBean.jalsaliaPrice + getString(R.string.yuan) + goodDetailCacheBean.name;
            String mCPContent = "a=" + goodDetailCacheBean.jalsaliaPrice + "&b=" + goodDetailCacheBean.name;
            // Creates a share model when the extra provided none, then stamps the loaded gid on it
            // so the built share URL points at this product.
            if (goodDetailCacheBean.shareUrlModel == null) {
                goodDetailCacheBean.shareUrlModel = new ShareUrlModel();
            }
            goodDetailCacheBean.shareUrlModel.gid = goodDetailCacheBean.gid;
            String imgUrl = ShareUtils.getDefaultImgPath(this);
            // Uses the first middle image when there is one, else the default share image.
            if (goodDetailCacheBean.middleImage != null && goodDetailCacheBean.middleImage.size() > 0) {
                imgUrl = goodDetailCacheBean.middleImage.get(0);
            }

            String shareUrl = goodDetailCacheBean.shareUrlModel.getShareUrl("http://m.shop.example/");
            ShareUtils.startShare(this, "SHARE_ID_GOOD_DETAIL", mShareTitle, mShareContent, mCPContent, imgUrl, shareUrl, null);
        } else {
            // The cache bean is created in the constructor, so this branch is only taken if it has
            // been set to null.
            FLowerSupport.showTip(this, getString(R.string.failed_to_get_goods_info));
        }
    }

    private String getBrandLogoUrl() {
        // A logo carried in goodList takes precedence over the loaded brand info.
        if (this.goodList != null && !TextUtils.isEmpty(this.goodList.brandLogoUrl)) {
            return this.goodList.brandLogoUrl;
        } else if (this.goodDetailCacheBean.brandInfoModel != null && !TextUtils.isEmpty(this.goodDetailCacheBean.brandInfoModel.logoUrl)) {
            if (this.goodDetailCacheBean.brandInfoModel.logoUrl.equals("http://img.shop.example/upload/brandcool/0/2014/10/11/138/201410111413020320_4212.png")) {
                return this.goodDetailCacheBean.brandInfoModel.logoUrl;
            }
        }
        return null;
    }

    /**
     * 奖品加入购物车后的提示框
     */
    private void showGiftDialog() {
        // The right button shares the link stored under "web_turntable_url" and does nothing when
        // none is stored; the left button requires login and then opens the cart.
        Dialog dialog = new CustomDialogBuilder(this).text("\u5956\u54c1\u5df2\u7ecf\u52a0\u5165\u8d2d\u7269\u8f66\u5566\uff01").rightBtn("\u901a\u77e5\u597d\u53cb", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String lotteryUrl = SharePreferencesUtil.getString("web_turntable_url", "");
                if (!TextUtils.isEmpty(lotteryUrl)) {
                    String mShareTitle = getString(R.string.share_gift_title);
                    String mShareContent = getString(R.string.share_gift_content);
                    String mCPContent = "a=" + mShareTitle + "&b=" + mShareContent;
                    String imgUrl = ShareUtils.getDefaultImgPath(GoodDetailActivity2.this);
                    if (goodDetailCacheBean.middleImage != null && goodDetailCacheBean.middleImage.size() > 0) {
                        imgUrl = goodDetailCacheBean.middleImage.get(0);
                    }
                    ShareUtils.startShare(GoodDetailActivity2.this, "SHARE_ID_GIFT", mShareTitle, mShareContent, mCPContent, imgUrl, lotteryUrl, null);
                }
            }
        }).leftBtn("\u53bb\u8d2d\u7269\u8f66", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Session.startNormalLogin(GoodDetailActivity2.this, new SessionCallback() {
                    @Override
                    public void callback(UserEntity errorData) {
                        if (Session.isLogin()) {
                            Intent intent = new Intent();
                            intent.setClass(GoodDetailActivity2.this, CartMainActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            }
        }).build();
        // Not cancelable, so the dialog closes only through one of its two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Clears the singleton manager's stored detail so it does not carry over to the next
        // detail screen.
        GoodDetailManager.getInstance().clear();
    }

    @Override
    public void onScrollBarOffset(float offset) {
        // Offsets above 1 are clamped to 1, making the bar fully opaque; for example 1.4 becomes
        // 1.0, while smaller values are used as they are.
        if (offset >= 1.0f) {
            offset = 1.0f;
        }

        titleBarLayout.setAlpha(offset);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored; both handled codes read their payload from
        // "key_intent_data".
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PUSH_ACTIVITY_REQUEST_CODE:
                    Serializable serializable = data.getSerializableExtra("key_intent_data");
                    if (serializable != null && serializable instanceof SubProduct) {
                        final SubProduct subProduct = (SubProduct) serializable;
                        try {
                            // Goods and size ids are parsed as ints; a failed parse or any other
                            // exception while starting the request is caught and only printed, so
                            // nothing is subscribed.
                            SubscribeNetworks.registerSub(AccountHelper.getInstance().getUserInfo().userId, Integer.parseInt(subProduct.goodsId), Integer.parseInt(subProduct.sizeId), new VipAPICallback() {
                                @Override
                                public void onSuccess(Object result) {
                                    ToastUtils.showToast(FlowerApplication.getInstance().getString(R.string.goods_add_subscribe_success));
                                    // On success the product is also added to the local
                                    // subscription helper, and the content fragment is told to
                                    // refresh its subscription display.
                                    GoodsSubscribeHelper.getInstance().addSubProduct(subProduct);
                                    goodDetailContentFragment.setSubscribeDataChange();
                                }

                                @Override
                                public void onFailed(VipAPIStatus error) {
                                    ToastUtils.showToast(error.getCode(), error.getMessage());
                                }
                            });
                        } catch (Throwable tr) {
                            tr.printStackTrace();
                        }
                    }
                    break;
                case REQUEST_CODE_BACK_FROM_BRAND_LSIT:
                    Serializable res = data.getSerializableExtra("key_intent_data");
                    if (res != null && res instanceof Boolean) {
                        isbackfromproduct = (Boolean) res;
                        // Reloads with no saved state; since isCreated is already true the pages
                        // are kept, and the success callback calls setFavChange because
                        // isbackfromproduct is set.
                        if (goodList != null && goodList.productId != null && isbackfromproduct == true) {
                            requestGoodDetail(null);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
