/*
 * Renders one product's detail page from the detail bean cached in GoodDetailManager. It covers
 * the image pager, price block, brand and follow controls, promotion rows, size grid and
 * description tabs, plus network requests that fill ads, recommendations, a defect notice and an
 * authorization image. initView binds views and sizes the gallery, initData reads the cached bean,
 * and setData fills the gallery, then the overseas or normal layout, then the shared sections.
 * mGoodDetailInfo is read by every step and callback and is cleared in onDestroy, so callbacks
 * check it. Scrolling reports a clamped offset to the host, size picks re-price the page, and a
 * broadcast redraws the stock rows.
 */
package com.jalsalia.vshhc.sale.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.acs.AcsService;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cart.model.entity.cart.PMSModel;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.helper.AccountHelper;
import com.jalsalia.vshhc.base.helper.FontHelper;
import com.jalsalia.vshhc.base.helper.TitleParser;
import com.jalsalia.vshhc.base.helper.goods.subscribe.GoodsSubscribeHelper;
import com.jalsalia.vshhc.base.helper.goods.subscribe.SubProduct;
import com.jalsalia.vshhc.base.manager.AdDispatchManager;
import com.jalsalia.vshhc.base.manager.StartUpInfoConfiguration;
import com.jalsalia.vshhc.base.model.page.ProductListExtra;
import com.jalsalia.vshhc.base.network.networks.AdvertNetworks;
import com.jalsalia.vshhc.base.network.networks.FollowNetworks;
import com.jalsalia.vshhc.base.network.results.AgioActInfo;
import com.jalsalia.vshhc.base.support.FLowerSupport;
import com.jalsalia.vshhc.base.utils.DateUtil;
import com.jalsalia.vshhc.base.utils.ImageScaleUtil;
import com.jalsalia.vshhc.base.utils.SizeCalculateUtil;
import com.jalsalia.vshhc.base.utils.StringUtil;
import com.jalsalia.vshhc.base.utils.ToastUtils;
import com.jalsalia.vshhc.base.widget.PageFragment;
import com.jalsalia.vshhc.base.widget.ProductDescriptionView;
import com.jalsalia.vshhc.base.widget.pulltozoom.strip.ObservableScrollView;
import com.jalsalia.vshhc.base.widget.pulltozoom.strip.ObservableScrollViewCallbacks;
import com.jalsalia.vshhc.base.widget.pulltozoom.strip.ScrollState;
import com.jalsalia.vshhc.base.widget.vp_indicator.CirclePageIndicator;
import com.jalsalia.vshhc.mine.controller.MineController;
import com.jalsalia.vshhc.sale.activity.GoodDetailActivity2;
import com.jalsalia.vshhc.sale.activity.ProductRecycerViewActivity;
import com.jalsalia.vshhc.sale.activity.ReturnInstructionActivity;
import com.jalsalia.vshhc.sale.adapter.StockAdapter;
import com.jalsalia.vshhc.sale.controller.AgioActController;
import com.jalsalia.vshhc.sale.controller.GoodDetailController;
import com.jalsalia.vshhc.sale.manager.GoodDetailManager;
import com.jalsalia.vshhc.sale.model.GoodList;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;
import com.jalsalia.vshhc.sale.model.cachebean.GoodDetailCacheBean;
import com.jalsalia.vshhc.sale.model.response.GoodListDetail;
import com.jalsalia.vshhc.sale.model.response.GoodSatelliteInfo;
import com.jalsalia.vshhc.sale.model.response.SizeModel;
import com.jalsalia.vshhc.sale.view.DetailBrandRecommendView;
import com.jalsalia.vshhc.sale.view.DetailRecommendView;
import com.jalsalia.vshhc.sdk.account.manager.HHCAcsManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.utils.GlideUtils;

/**
 * Acts as its own scroll callback and as the StockAdapter size listener. Both hooks are registered
 * during setData (initParams and initGoodStock), so neither fires before the cached bean has been
 * applied.
 */
public class GoodDetailContentFragment extends BaseProductFragment implements ObservableScrollViewCallbacks,
        StockAdapter.SizeChangeListener {

    /**
     * Argument key for a boolean flag. When true, initData asks GoodsSubscribeHelper to reload the
     * subscription list after the page is filled, and only if a user is logged in.
     */
    public static final String KEY_FROM_HAS_STOCK_PUSH="key_from_has_stock_push";

    private TextView tvGoodOldPrice;

    private TextView tvMarketPrice;

    private TextView tvGoodTitle;

    private TextView tvGoodVipPrice;

    private TextView tvGoodDiscount;

    private GridView gvGoodStock;

    private ImageView ivGoodHasChance;

    private RadioButton rbTabLeft;

    private RadioButton rbTabRight;

    private RelativeLayout priceLayoutNormal;

    private RelativeLayout deliveryLayoutHaitao;

    private ImageView ivHaitaoCompare;

    private TextView tvHaitaoArriveTime;

    private TextView tvGoodDetailKnowContent;

    private LinearLayout tabRightLayout;

    private ImageView ivBrandIamge;

    private View mBrandInfoLayout;

    private ImageView imageGotoBrandInfo;

    private TextView tvBrandInfoName;

    private TextView tvBrandInfoContent;

    private TextView NoMoreTips;

    private ImageView NoMoreImage;

    private TextView NoMoreText;

    /**
     * Agio block. setAgioInfo shows it only for agio goods that carry an agioActInfo and whose
     * mGoodState is between 1 and 6; otherwise it is hidden.
     */
    private View mAgioInfoLayout;
    private TextView mAgioTitleText;
    private TextView mAgioDesText;

    /**
     * Page dots for the gallery pager. They also carry the page-change listener that logs image
     * swipes, and they are hidden when there are fewer than two images.
     */
    private CirclePageIndicator mCpiPoint;

    private ProductDescriptionView discriptionView;

    /**
     * The fragment's root view itself, cast in initView. It scrolls the whole page and, once
     * initParams registers this fragment, feeds onScrollChanged.
     */
    protected ObservableScrollView mScrollView;

    /**
     * Set in onAttach when the host activity implements ScrollDetailBarListener. It receives the
     * header offset, always clamped to the 0..1 range by getFloat.
     */
    protected ScrollDetailBarListener mScrollListener;

    private LinearLayout serviceLayout;

    private TextView tvReturnTips;

    private TextView tvGotoReturnDetail;

    /**
     * Banner filled by requestWeixinAd. Its tag holds the SalesADDataItem that the click listener
     * hands to AdDispatchManager.
     */
    ImageView weixinAd;

    ImageView authoriztionIV;

    private ViewPager pager;

    /**
     * Anonymous adapter built in initGalleryView that reads mGoodDetailInfo each time it is
     * queried. The notifyDataSetChanged call in setGalleryData is what replaces the single
     * placeholder page with the loaded images.
     */
    private FragmentStatePagerAdapter goodsAdapter;

    private View mFavLayout;

    ImageView mFavBrandImg;

    /**
     * Created in initGoodStock only when the bean has stock entries and left null otherwise;
     * getSelectItem and setSubscribeDataChange both handle the null case.
     */
    protected StockAdapter stockAdapter;

    /**
     * List item passed in the arguments. It supplies the brand logo, the overseas superscript list
     * and the productId that requestGoodHaitaoInfo sends.
     */
    protected GoodList mGoodList;
    /**
     * Cached detail bean from GoodDetailManager, assigned in initData and set to null in
     * onDestroy. Nearly every method and async callback reads it.
     */
    protected GoodDetailCacheBean mGoodDetailInfo;

    protected Context mContext;

    /**
     * Sale state read from the 'good_state' argument. setGalleryData maps 2, 3 and 8 to overlay
     * badges, setAgioInfo maps 1 to 6 to agio texts, and state 3 also selects last-deal prices in
     * refreshNormalUI.
     */
    protected int mGoodState;

    private View mSizeLayout;

    private TextView tvStockWeb;

    /**
     * Bar height (48dp) and gallery height, both in pixels. onScrollChanged divides the scroll
     * distance by their difference to get the header offset.
     */
    protected int mAppBarHeight;
    protected int mImageHeight;
    /**
     * Last gallery page reported. It starts at -1 so that any first selection, page 0 included,
     * counts as a change and logs the swipe event.
     */
    protected int photoCurrentIndex = -1;

    /**
     * Subscribed products keyed by int, obtained in onAttach and passed to StockAdapter so each
     * size row can show its subscription state.
     */
    protected SparseArray<SubProduct> mSupProducts;
    /**
     * Follower count excluding the current user, computed in setBrandData. The follow toggles
     * display either this value or this value plus one.
     */
    protected int mBeforeFoucsCount = 0;

    /**
     * True when the list item carries a non-empty superscript list. setHaiTao then copies that
     * list into the bean and skips the overseas info request.
     */
    private boolean isHaitao = false;

    DetailBrandRecommendView detailBrandRecommendView;

    ImageView mImageFault;
    TextView mTextFault;
    /**
     * Defect-statement ad whose filtered title matches the bean's first label name.
     * requestFaultStatement sets it and the mTextFault click listener opens its url.
     */
    SalesADDataItem mFaultADItem;
    private ImageView imageMoreDetail;

    TextView tvFoucsCount;

    DetailRecommendView recommendView;

    View recommendListLayout;

    private LinearLayout mPmsLayout;

    private LinearLayout mPMSWrapper;

    private TextView mPMSText;

    private View pointLayout;

    private TextView pointPmsText;

    /**
     * Read from KEY_FROM_HAS_STOCK_PUSH in initBundleInfo; false when no arguments were given.
     */
    private boolean mFromHasStockPush;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ScrollDetailBarListener) {
            mScrollListener = (ScrollDetailBarListener) activity;
        }
        mSupProducts = GoodsSubscribeHelper.getInstance().getSubscribeProducts();
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_gooddetail;
    }


    @Override
    protected void initView(View rootView) {
        mContext = getActivity();

        // The layout's root must be an ObservableScrollView; any other root type makes this cast
        // throw ClassCastException.
        mScrollView = (ObservableScrollView) rootView;

        // Sets mGoodState, mGoodList, isHaitao and mFromHasStockPush. setData and initData read
        // these later.
        initBundleInfo();

        initGalleryView(rootView);
        initBaseInfoView(rootView);
        initHaiTaoView(rootView);
        initDescView(rootView);
        initNoMore(rootView);

        // Example: at a density of 3, 48dp gives 144px. On a 1080px-wide screen the 10dp margin is
        // 30px, so a scale of 0.75 would give (1080 - 30) / 0.75 = 1400px of image height.
        mAppBarHeight = Utils.dip2px(getActivity(), 48);
        mImageHeight = (int) ((AndroidUtils.getDisplayWidth() - Utils.dip2px(mContext, 10)) / ImageScaleUtil.productListScaleOption.scale);
    }

    private void initBundleInfo() {
        // With no arguments every field keeps its default: state 0, no list item, no push flag,
        // and isHaitao false.
        Bundle extras = getArguments();
        if (extras != null) {
            mGoodState = extras.getInt("good_state");
            mFromHasStockPush=extras.getBoolean(KEY_FROM_HAS_STOCK_PUSH);
            // A non-empty superScriptList marks the item as an overseas product. setHaiTao then
            // fills the overseas UI directly instead of calling requestGoodHaitaoInfo.
            if (null != extras.getSerializable(MineController.GOOD_LIST_ITEM)) {
                mGoodList = (GoodList) extras.getSerializable(MineController.GOOD_LIST_ITEM);
                if (mGoodList != null && mGoodList.superScriptList != null && mGoodList.superScriptList.size() > 0) {
                    isHaitao = true;
                }
            }
        }
    }

    private void initGalleryView(View rootView) {
        pager = (ViewPager) rootView.findViewById(R.id.good_detail_viewpager);
        // Built on the activity's fragment manager, so the page fragments are managed by the
        // activity rather than by this fragment.
        goodsAdapter = new FragmentStatePagerAdapter(getActivity().getSupportFragmentManager()) {

            @Override
            public int getCount() {
                // Falls back to one page when there are no images, so the pager always has at
                // least one PageFragment to show.
                return ((mGoodDetailInfo != null && mGoodDetailInfo.largeImage != null) && (mGoodDetailInfo.largeImage.size() > 0)) ? mGoodDetailInfo.largeImage.size() : 1;
            }

            @Override
            public Fragment getItem(int i) {
                PageFragment fragment = new PageFragment();
                Bundle args = new Bundle();
                // Each page receives the whole image list and the make-up flag plus its own index,
                // and PageFragment picks its image by IMG_POS. Without images only the index is
                // passed.
                if (mGoodDetailInfo != null && mGoodDetailInfo.largeImage != null) {
                    args.putSerializable(PageFragment.IMG_URL, (Serializable) mGoodDetailInfo.largeImage);
                    args.putBoolean(PageFragment.IMG_MAKE_UP,mGoodDetailInfo.makeUp);
                }
                args.putInt(PageFragment.IMG_POS, i);
                fragment.setArguments(args);
                return fragment;
            }
        };

        pager.setAdapter(goodsAdapter);

        mPMSText = (TextView) rootView.findViewById(R.id.tv_pms);
        ivGoodHasChance = (ImageView) rootView.findViewById(R.id.iv_good_detail_has_chance);

        mCpiPoint = (CirclePageIndicator) rootView.findViewById(R.id.good_detail_viewpager_indicator);
        mCpiPoint.setViewPager(pager);
        mCpiPoint.setSnap(false);
        // Page events are observed through the indicator's listener rather than one set directly
        // on the pager.
        mCpiPoint.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Only a change of page logs the swipe event; being told again about the current
                // index logs nothing.
                if (position != photoCurrentIndex) {
                    CpEvent.trig(CpBaseDefine.EVENT_PRODUCT_IMAGE_SLIDING);
                    photoCurrentIndex = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mCpiPoint.setExtraOffset(6);
    }

    private void initParams() {
        // Applies mImageHeight as computed in initView or setGalleryData. It is called from
        // setGalleryData after that height is final.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mImageHeight);
        pager.setLayoutParams(layoutParams);

        mScrollView.setDrawingCacheEnabled(false);
        // Registering this fragment here is what starts the onScrollChanged calls, so the header
        // offset is not reported before setData runs.
        mScrollView.setScrollViewCallbacks(this);
    }

    private void initBaseInfoView(View rootView) {
        ivBrandIamge = (ImageView) rootView.findViewById(R.id.iv_good_detail_brand);
        tvGoodTitle = (TextView) rootView.findViewById(R.id.tv_good_detail_title);
        priceLayoutNormal = (RelativeLayout) rootView.findViewById(R.id.good_detail_price_layout_normal);
        tvGoodVipPrice = (TextView) rootView.findViewById(R.id.tv_good_detail_vip_price);
        tvMarketPrice = (TextView) rootView.findViewById(R.id.tv_good_detail_market_price);
        tvGoodOldPrice = (TextView) rootView.findViewById(R.id.tv_good_detail_old_price);
        tvGoodDiscount = (TextView) rootView.findViewById(R.id.good_item_discount);
        tvBrandInfoName = (TextView) rootView.findViewById(R.id.brand_info_name);
        tvBrandInfoContent = (TextView) rootView.findViewById(R.id.brand_info_content);
        imageGotoBrandInfo = (ImageView) rootView.findViewById(R.id.image_goto_brand_info);
        mBrandInfoLayout = rootView.findViewById(R.id.brand_name_layout);
        tvFoucsCount = (TextView) rootView.findViewById(R.id.focus_count);
        authoriztionIV = (ImageView) rootView.findViewById(R.id.iv_good_detail_brandId);

        gvGoodStock = (GridView) rootView.findViewById(R.id.gv_good_detail_size);
        mSizeLayout = rootView.findViewById(R.id.good_detail_size_layout);
        tvStockWeb = (TextView) rootView.findViewById(R.id.good_detail_size_web);

        mPmsLayout = (LinearLayout) rootView.findViewById(R.id.pms_layout);
        mPMSWrapper = (LinearLayout) rootView.findViewById(R.id.pms_wrapper);

        mFavLayout = rootView.findViewById(R.id.fav_layout);
        mFavBrandImg = (ImageView) rootView.findViewById(R.id.ic_fav);
        mAgioInfoLayout = rootView.findViewById(R.id.layout_agio_info);
        mAgioTitleText = (TextView) mAgioInfoLayout.findViewById(R.id.details_agio_title);
        mAgioDesText = (TextView) mAgioInfoLayout.findViewById(R.id.details_agio_des);

        mImageFault = (ImageView) rootView.findViewById(R.id.image_fault_statement);
        mTextFault = (TextView) rootView.findViewById(R.id.text_fault);

        detailBrandRecommendView = (DetailBrandRecommendView) rootView.findViewById(R.id.brand_recommend_view);
        recommendView = (DetailRecommendView) rootView.findViewById(R.id.detail_recommend_view);
        recommendListLayout = rootView.findViewById(R.id.recommend_list_layout);
        FontHelper.applyFont(mContext, tvGoodVipPrice, "font/flower.ttf");
        ViewGroup.LayoutParams params = mImageFault.getLayoutParams();
        // The defect image keeps an 820:710 height-to-width ratio. On a 1080px screen at density
        // 3, width = 1080 - 60 = 1020 and height = 1020 * 820 / 710 = 1178 with integer division.
        int width = AndroidUtils.getDisplayWidth() - Utils.dip2px(getActivity(), 20);
        int height = (width * 820) / 710;
        params.width = width;
        params.height = height;
        mImageFault.setLayoutParams(params);
        pointLayout = rootView.findViewById(R.id.flower_point);
        pointPmsText = (TextView) rootView.findViewById(R.id.flower_point_text);
        imageMoreDetail = (ImageView) rootView.findViewById(R.id.image_more_detail);
    }

    private void initHaiTaoView(View rootView) {
        deliveryLayoutHaitao = (RelativeLayout) rootView.findViewById(R.id.good_detail_haitao_delivery);
        ivHaitaoCompare = (ImageView) rootView.findViewById(R.id.iv_good_detail_know_haitao);
        tvHaitaoArriveTime = (TextView) rootView.findViewById(R.id.tv_good_detail_haitao_arrive_time);
    }

    private void initDescView(View rootView) {
        rbTabLeft = (RadioButton) rootView.findViewById(R.id.tv_good_detail_info);
        rbTabRight = (RadioButton) rootView.findViewById(R.id.tv_good_detail_consultation);
        discriptionView = (ProductDescriptionView) rootView.findViewById(R.id.product_detail_description);
        tvGoodDetailKnowContent = (TextView) rootView.findViewById(R.id.tv_good_detail_know_content);
        tabRightLayout = (LinearLayout) rootView.findViewById(R.id.good_detail_info_tab_contant_consultation);

        serviceLayout = (LinearLayout) rootView.findViewById(R.id.good_detail_info_service_layout);
        tvReturnTips = (TextView) rootView.findViewById(R.id.tv_return_tips);
        tvGotoReturnDetail = (TextView) rootView.findViewById(R.id.tv_goto_return_detail);
        weixinAd = (ImageView) rootView.findViewById(R.id.imageview_weixin_ad);

        // Both radio buttons share one listener that inspects both checked states, so the result
        // is the same whichever button fired.
        rbTabLeft.setOnCheckedChangeListener(tabCheckListener);
        rbTabRight.setOnCheckedChangeListener(tabCheckListener);
        serviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is requested first. The customer-service entry runs only if the callback
                // then finds a logged-in session.
                Session.startNormalLogin(mContext, new SessionCallback() {
                    @Override
                    public void callback(UserEntity userEntity) {
                        if (Session.isLogin()) {
                            if (mGoodDetailInfo != null && mGoodDetailInfo.goodSatelliteInfo != null) {
                                // Passes gid, brand id, telephone and sale mode to HHCAcsManager
                                // before entering the service; onDestroy clears this data. Without
                                // satellite info the service is entered with nothing set.
                                HHCAcsManager.getInstance().setData(mGoodDetailInfo.gid, mGoodDetailInfo.brandId, mGoodDetailInfo.goodSatelliteInfo.customerTelephone, mGoodDetailInfo.goodSatelliteInfo.saleMode);
                            }
                            AcsService.enterAcsService(mContext);
                        }
                    }
                });
            }
        });

        tvGotoReturnDetail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, ReturnInstructionActivity.class);
                mContext.startActivity(intent);
            }
        });

        weixinAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set by requestWeixinAd, so before an ad has loaded the dispatched
                // item is null.
                AdDispatchManager.dispatchAd(GoodDetailContentFragment.this.getActivity(), (SalesADDataItem) v.getTag());
            }
        });
    }

    private void initNoMore(View rootView) {
        NoMoreTips = (TextView) rootView.findViewById(R.id.tv_good_detail_up);
        NoMoreImage = (ImageView) rootView.findViewById(R.id.iv_good_detail_no_more);
        NoMoreText = (TextView) rootView.findViewById(R.id.iv_good_detail_no_more_text);

        // showNoMore is read only here, so setUpMoreHint must be called before the view is built
        // to have any effect.
        if (showNoMore) {
            // The no-more hint is applied after 500ms. The try block catches the exception raised
            // if getActivity() returns null because the fragment detached during the delay.
            NoMoreTips.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (null != NoMoreTips)
                            NoMoreTips.setText(getActivity().getString(R.string.good_detail_up_no_more));
                        if (null != NoMoreImage) {
                            NoMoreImage.setVisibility(View.VISIBLE);
                            NoMoreText.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        } else {
            NoMoreTips.setText(getActivity().getString(R.string.good_detail_up));
            NoMoreImage.setVisibility(View.GONE);
            NoMoreText.setVisibility(View.GONE);

        }
    }

    @Override
    protected void initListener() {


        // The size chart opens only when the bean has table HTML. setSizeViewData also hides and
        // disables this link when that HTML is empty.
        tvStockWeb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CpEvent.trig(CpBaseDefine.EVENT_XIANGQINGYE_CHAKANCHIMA);
                if (mGoodDetailInfo != null && mGoodDetailInfo.sizeTableHtml != null) {
                    GoodDetailController.gotoSizePage(mContext, mGoodDetailInfo.sizeTableHtml);
                }
            }
        });
        mTextFault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The defect link opens only for a matched ad with a url, the same condition
                // requestFaultStatement uses to make the text visible.
                if (mFaultADItem != null && !TextUtils.isEmpty(mFaultADItem.url)) {
                    GoodDetailController.gotoInstructionPage(mContext, mFaultADItem.url, getResources().getString(R.string.good_detail_fault_statement));
                }
            }
        });
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        mGoodDetailInfo = GoodDetailManager.getInstance().getGoodDetailCacheBean();
        if (mGoodDetailInfo != null) {
            setData();
            // For agio goods a one-button notice dialog is shown, gated by Utils.checkFirstIn with
            // the key 'first_into_agio_good'.
            if (null != mGoodDetailInfo && mGoodDetailInfo.isAgioGoods && com.jalsalia.vshhc.base.utils.Utils.checkFirstIn("first_into_agio_good"))
                new CustomDialogBuilder(getActivity()).text(R.string.agio_first_into_good_detail).midBtn(R.string.setting_sure, null).build().show();

            // Runs only after the page has been filled from a cached bean, and
            // refreshSubscribeList itself skips users who are not logged in.
            if (mFromHasStockPush) {
                refreshSubscribeList();
            }
        }
    }

    /**
     * The order matters. setGalleryData sizes the pager and registers scroll callbacks, setHaiTao
     * fills title, price and description, and setCommonData fills the remaining sections and
     * starts the network requests.
     */
    private void setData() {
        setGalleryData();
        setHaiTao();
        setCommonData();
    }

    private void setCommonData() {
        setBrandData();
        setAgioInfo();
        setPmsData();
        setFlowerPointPms();
        setFavData();
        initGoodStock();
        setSizeViewData();
        // Agio goods skip both recommendation requests. The brand row then stays disabled because
        // refreshBrandDesc, which enables it, is only called from the brand list response.
        if (!mGoodDetailInfo.isAgioGoods) {
            requestBrandList();
            requestRecommendList();
        }

        // The defect statement is requested only when the brand info has goodsBrandIsDefective
        // set.
        if (mGoodDetailInfo != null && mGoodDetailInfo.goodsBrandInfo != null && mGoodDetailInfo.goodsBrandInfo.goodsBrandIsDefective) {
            requestFaultStatement();
        }
        if (mGoodDetailInfo != null) {
            requestSupplier(mGoodDetailInfo.brandId);
        }

        // The more-detail arrow appears only when dcImageURL is set. Its click casts the host to
        // GoodDetailActivity2 and asks it to scroll to the next section, so the host must be that
        // activity.
        if (mGoodDetailInfo != null && !TextUtils.isEmpty(mGoodDetailInfo.dcImageURL)) {
            imageMoreDetail.setVisibility(View.VISIBLE);
            imageMoreDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((GoodDetailActivity2) getActivity()).scrollToNext();
                }
            });
        } else {
            imageMoreDetail.setVisibility(View.GONE);
        }
        requestWeixinAd();
    }

    private void requestWeixinAd() {
        // Requests ad slot '1011' and shows only the first item. An empty or null list hides the
        // banner, while a failure leaves it in its layout state.
        AdvertNetworks.getAd("1011", new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ArrayList<SalesADDataItem> list = (ArrayList<SalesADDataItem>) data;
                if (list != null && list.size() > 0) {
                    SalesADDataItem item = list.get(0);
                    if (item != null) {
                        // 广告图片的高度和宽度
                        int height = SizeCalculateUtil.getHeight(item.image_size);
                        int width = SizeCalculateUtil.getWidth(item.image_size);
                        // Example: an image_size giving 750 wide and 200 high, with a 1020px
                        // target width, yields a height of 1020 * 200 / 750 = 272px.
                        ViewGroup.LayoutParams param = weixinAd.getLayoutParams();
                        if (param == null) {
                            param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                        // 宽度设置为屏幕宽度减去两侧边距
                        param.width = AndroidUtils.getDisplayWidth() - Utils.dip2px(BaseApplication.getAppContext(), 20);
                        // 根据比例值设置高度
                        param.height = param.width * height / width;
                        weixinAd.setLayoutParams(param);
                        GlideUtils.loadImage(getActivity(), weixinAd, item.imgFullPath, R.color.white, false);
                        weixinAd.setVisibility(View.VISIBLE);
                        weixinAd.setTag(item);
                    }
                } else {
                    weixinAd.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
            }
        });
    }

    private void refreshSubscribeList() {
        // Without a login nothing is refreshed and the stock rows keep their current subscription
        // state.
        if (InternalModuleRegister.getSession().isLogin()) {
            GoodsSubscribeHelper.getInstance().refreshSubscribeList(InternalModuleRegister.getSession().getUserEntity().getUserId());
        }
    }

    private void requestFaultStatement() {

        // Defect-statement ads come from slot '902'. Each ad title is filtered by TitleParser with
        // the 'xiacipin' key and compared to the name of the bean's first label.
        AdvertNetworks.getAd("902", new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                if (data != null && mGoodDetailInfo != null) {
                    ArrayList<SalesADDataItem> list = (ArrayList<SalesADDataItem>) data;
                    if (list.size() > 0) {
                        // The first matching ad wins because the loop breaks on it; a bean without
                        // labels never matches.
                        for (SalesADDataItem item : list) {
                            if (mGoodDetailInfo.labelList != null && mGoodDetailInfo.labelList.size() > 0) {
                                String faultLabel = TitleParser.filterTitle(item.pictitle, "xiacipin");
                                if (!TextUtils.isEmpty(faultLabel) && faultLabel.equals(mGoodDetailInfo.labelList.get(0).labelName)) {
                                    mFaultADItem = item;
                                    break;
                                }
                            }
                        }
                        // Without a match the image is hidden and mTextFault keeps its layout
                        // visibility.
                        if (mFaultADItem != null) {
                            mImageFault.setVisibility(View.VISIBLE);
                            GlideUtils.loadImage(getActivity(), mImageFault, mFaultADItem.imgFullPath, R.color.white, 0, false, false);

                            if (!TextUtils.isEmpty(mFaultADItem.url)) {
                                mTextFault.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mImageFault.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    private void requestBrandList() {
        String brandSn;
        // Prefers brandInfoModel's brandSn and falls back to brandStoreSn for the brand
        // recommendation request.
        if (mGoodDetailInfo.brandInfoModel != null) {
            brandSn = mGoodDetailInfo.brandInfoModel.brandSn;
        } else {
            brandSn = mGoodDetailInfo.brandStoreSn;
        }
        GoodDetailManager.getInstance().getBrandRecommendList(getActivity(), brandSn, mGoodDetailInfo.gid, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                if (data != null) {
                    GoodListDetail detail = (GoodListDetail) data;
                    // Results are ignored once the activity is gone or finishing, so no views are
                    // touched on a closed page.
                    if (detail.goodsDtoList != null
                            && detail.goodsDtoList.size() > 0
                            && getActivity() != null
                            && !getActivity().isFinishing()) {
                        // The total count drives the brand description text and enables the brand
                        // row click.
                        refreshBrandDesc(detail.total);
                        // A single result hides the brand recommendation strip; two or more
                        // results are shown in it.
                        if (detail.goodsDtoList.size() < 2) {
                            detailBrandRecommendView.setVisibility(View.GONE);
                        } else {
                            detailBrandRecommendView.setVisibility(View.VISIBLE);
                            detailBrandRecommendView.setList(getActivity(), detail.goodsDtoList);
                        }
                    }
                } else {
                    detailBrandRecommendView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
            }
        });
    }

    private void requestRecommendList() {
        GoodDetailManager.getInstance().getRecommendList(mGoodDetailInfo.gid, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {

                if (data != null) {
                    GoodListDetail detail = (GoodListDetail) data;
                    if (detail.goodsDtoList != null
                            && detail.goodsDtoList.size() > 0
                            && getActivity() != null
                            && !getActivity().isFinishing()) {
                        // Fewer than six results hide the whole recommendation block, and a
                        // failure hides it too. requestBrandList, by contrast, leaves its view as
                        // it was on failure.
                        if (detail.goodsDtoList.size() < 6) {
                            recommendListLayout.setVisibility(View.GONE);
                        } else {
                            recommendListLayout.setVisibility(View.VISIBLE);
                            recommendView.setList(getActivity(), detail.goodsDtoList);
                        }
                    }
                } else {
                    recommendListLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(VipAPIStatus error) {

                recommendListLayout.setVisibility(View.GONE);
            }
        });
    }

    private void setHaiTao() {
        // There are three paths. An overseas list item reuses its superscripts and fills the
        // overseas UI at once. A bean flagged hiTao fetches more info first and refreshes when
        // that returns. Anything else gets the normal UI.
        if (isHaitao && mGoodList != null) {
            mGoodDetailInfo.superScriptList = mGoodList.superScriptList;
            refreshHaitaoUI();
        } else {
            if (mGoodDetailInfo.hiTao) {
                requestGoodHaitaoInfo();
            } else {
                refreshNormalUI(mGoodDetailInfo);
            }
        }
    }

    private void setGalleryData() {

        // The height is recomputed only when images exist, using the make-up scale for make-up
        // goods and the list scale otherwise. With no images the height from initView stays.
        if (mGoodDetailInfo.largeImage != null && mGoodDetailInfo.largeImage.size() > 0) {
            if (mGoodDetailInfo.makeUp) {
                mImageHeight = (int) ((AndroidUtils.getDisplayWidth() - Utils.dip2px(mContext, 10)) / ImageScaleUtil.productDetailMakeUpScaleOption.scale);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mImageHeight);
                pager.setLayoutParams(layoutParams);
            } else {
                mImageHeight = (int) ((AndroidUtils.getDisplayWidth() - Utils.dip2px(mContext, 10)) / ImageScaleUtil.productListScaleOption.scale);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mImageHeight);
                pager.setLayoutParams(layoutParams);
            }
        }
        // initParams runs in every case, so the pager height and scroll callbacks are applied even
        // when the gallery is empty.
        initParams();

        // Makes the pager query getCount again, which now sees the bean's image list instead of
        // the single placeholder page.
        goodsAdapter.notifyDataSetChanged();

        // State 2 shows the badge with its layout image, while states 3 and 8 swap in other
        // drawables. Any other state leaves the badge untouched.
        if (mGoodState == 2) {
            ivGoodHasChance.setVisibility(View.VISIBLE);
        } else if (mGoodState == 3) {
            ivGoodHasChance.setVisibility(View.VISIBLE);
            ivGoodHasChance.setImageResource(R.drawable.goodlist_sale_out_double);
        } else if (mGoodState == 8) {
            ivGoodHasChance.setVisibility(View.VISIBLE);
            ivGoodHasChance.setImageResource(R.drawable.icon_not_for_sale);
        }

        // The page dots appear only when there are two or more images.
        if (mGoodDetailInfo != null && mGoodDetailInfo.largeImage != null && mGoodDetailInfo.largeImage.size() > 1) {
            mCpiPoint.setVisibility(View.VISIBLE);
        } else {
            mCpiPoint.setVisibility(View.GONE);
        }
        if (mGoodDetailInfo != null) {
            List<PMSModel> pmsModelList = mGoodDetailInfo.pmsList;
            if (pmsModelList != null && pmsModelList.size() > 0) {
                mPMSText.setVisibility(View.GONE);
                mPMSText.setText(pmsModelList.get(0).msg);
            } else {
                mPMSText.setVisibility(View.GONE);
            }
        } else {
            mPMSText.setVisibility(View.GONE);
        }

    }

    private void setSizeViewData() {
        // Only hides and disables the size-chart link. A non-empty table leaves the link in its
        // layout state.
        if (mGoodDetailInfo == null || TextUtils.isEmpty(mGoodDetailInfo.sizeTableHtml)) {

            tvStockWeb.setEnabled(false);
            tvStockWeb.setVisibility(View.GONE);

        }

    }

    /**
     * isHaiTao is 0 for the overseas layout and 1 for the normal one. It selects the know-how text
     * and the return tip's numbering prefix, '5、' for overseas and '2、' otherwise.
     */
    private void setDescData(int isHaiTao) {
        discriptionView.setProducts(mGoodDetailInfo.descriptions, isHaiTao);
        String tmpContext = getResources().getString(R.string.good_detail_return_tips);
        if (isHaiTao == 0) {
            tvGoodDetailKnowContent.setText(getResources().getString(R.string.haitao_know_detail));
            tvReturnTips.setText("5、" + tmpContext);
        } else {
            tvReturnTips.setText("2、" + tmpContext);
        }
    }

    private void setFavData() {
        // The icon mirrors favoriteBrand. The follow row is shown only when the satellite info has
        // a productBrandStoreSn; setFavChange re-runs this method and rebinds the listener.
        if (mGoodDetailInfo.favoriteBrand) {
            mFavBrandImg.setImageResource(R.drawable.ic_details_fav);
        } else {
            mFavBrandImg.setImageResource(R.drawable.ic_details_unfav);
        }
        GoodSatelliteInfo goodSatelliteInfo = mGoodDetailInfo.goodSatelliteInfo;
        if (goodSatelliteInfo == null || TextUtils.isEmpty(goodSatelliteInfo.productBrandStoreSn)) {
            mFavLayout.setVisibility(View.GONE);
        } else {
            final String brandSn = goodSatelliteInfo.productBrandStoreSn;
            if (!TextUtils.isEmpty(brandSn)) {
                mFavLayout.setVisibility(View.VISIBLE);
                mFavLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(brandSn)) {
                            AccountHelper.getInstance().checkLogin(mContext, new AccountHelper.AccountCallback() {
                                @Override
                                public void UserInfo(boolean isLogin, AccountHelper.UserInfo userInfo) {
                                    if (isLogin) {
                                        // The choice is made from favoriteBrand at click time, so
                                        // repeated clicks alternate between unfollow and follow
                                        // requests.
                                        if (mGoodDetailInfo.favoriteBrand) {
                                            FollowNetworks.deleteBrand(brandSn, new VipAPICallback() {
                                                @Override
                                                public void onSuccess(Object data) {

                                                    // After unfollowing, the count shows
                                                    // mBeforeFoucsCount, e.g. 99 for a brand with 100
                                                    // followers that included this user.
                                                    mFavBrandImg.setImageResource(R.drawable.ic_details_unfav);
                                                    mGoodDetailInfo.favoriteBrand = false;
                                                    tvFoucsCount.setText(getString(R.string
                                                            .good_brand_foucs_count, String.valueOf(mBeforeFoucsCount)));
                                                    ToastUtils.showToast(getString(R.string.toast_cancel_fav));
                                                }
                                            });
                                            // The click event is logged with click_id 2 for
                                            // unfollow and 1 for follow. It is logged when the
                                            // request starts, not when it succeeds.
                                            CpEvent.trig(CpBaseDefine.EVENT_CLICK_BRAND_FOLLOW,
                                                    CpEvent.JsonKeyValuePairToString("click_id", "2"));
                                        } else {
                                            FollowNetworks.addBrand(brandSn, String.valueOf(3), new VipAPICallback() {
                                                @Override
                                                public void onSuccess(Object data) {

                                                    mFavBrandImg.setImageResource(R.drawable.ic_details_fav);
                                                    mGoodDetailInfo.favoriteBrand = true;
                                                    // After following, the count shows mBeforeFoucsCount
                                                    // + 1, e.g. 100. The count is computed locally, not
                                                    // read back from the server.
                                                    tvFoucsCount.setText(FlowerApplication.getFlowerApplication().
                                                            getString(R.string.good_brand_foucs_count, String.valueOf
                                                                    (mBeforeFoucsCount + 1)));
                                                    // checkTimesDo with 3 and this key selects the
                                                    // longer first-times toast; otherwise the usual
                                                    // follow toast is shown.
                                                    if (com.jalsalia.vshhc.base.utils.Utils.checkTimesDo(3, "three_times_foucs_brands"))
                                                        ToastUtils.showToast(getString(R.string.first_three_toast_add_fav));
                                                    else
                                                        ToastUtils.showToast(getString(R.string.toast_add_fav));
                                                }
                                            });
                                            CpEvent.trig(CpBaseDefine.EVENT_CLICK_BRAND_FOLLOW,
                                                    CpEvent.JsonKeyValuePairToString("click_id", "1"));
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Used for non-overseas goods. The title is 'brand | name', with the Chinese brand name
     * preferred, then the English one, then the bare name.
     */
    private void refreshNormalUI(GoodDetailCacheBean goodDetailCacheBean) {
        priceLayoutNormal.setVisibility(View.VISIBLE);
        setDescData(1);
        if (!TextUtils.isEmpty(goodDetailCacheBean.brandCnName)) {
            tvGoodTitle.setText(goodDetailCacheBean.brandCnName + "  |  " + goodDetailCacheBean.name);
        } else if (!TextUtils.isEmpty(goodDetailCacheBean.brandEnName)) {
            tvGoodTitle.setText(goodDetailCacheBean.brandEnName + "  |  " + goodDetailCacheBean.name);
        } else {
            tvGoodTitle.setText(goodDetailCacheBean.name);
        }
        try {
            tvGoodOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvGoodDiscount.setVisibility(View.VISIBLE);
            // Agio goods take their price from agioActInfo rather than jalsaliaPrice. When
            // agioActInfo is null the price fields are left unset.
            if (goodDetailCacheBean.isAgioGoods) {
                if (goodDetailCacheBean.agioActInfo != null) {
                    tvMarketPrice.setVisibility(View.VISIBLE);
                    if (mGoodState == 3 && !TextUtils.isEmpty(goodDetailCacheBean.agioActInfo.lastDealPrice))
                        tvGoodVipPrice.setText(StringUtil.formatPriceString(goodDetailCacheBean.agioActInfo.lastDealPrice));
                    else
                        tvGoodVipPrice.setText(StringUtil.formatPriceString(goodDetailCacheBean.agioActInfo.actPrice));

                    tvGoodOldPrice.setText(String.format(getString(R.string.good_detail_item_price),
                            StringUtil.formatPriceString(goodDetailCacheBean.marketPrice)));
                    // A current segment agio of 1.0 or more hides the discount tag. Otherwise
                    // sold-out state 3 prefers lastDealAgio when present, and all other cases use
                    // actAgioName.
                    if (AgioActController.getInstance().getCurrentSegmentAgio() >= 1.0f)
                        tvGoodDiscount.setVisibility(View.GONE);
                    else if (mGoodState == 3 && !TextUtils.isEmpty(goodDetailCacheBean.agioActInfo.lastDealAgio))
                        tvGoodDiscount.setText(goodDetailCacheBean.agioActInfo.lastDealAgio);
                    else
                        tvGoodDiscount.setText(goodDetailCacheBean.agioActInfo.actAgioName);
                }
            } else {
                // Non-agio goods go through refreshPriceModule, which still checks hiTao before
                // choosing a price layout.
                refreshPriceModule(goodDetailCacheBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setPmsData() {
        // Each promotion is inflated into its own row and appended to mPMSWrapper with a 14dp top
        // margin. An empty or null list hides the whole block.
        if (mGoodDetailInfo.pmsList != null && mGoodDetailInfo.pmsList.size() > 0) {
            mPmsLayout.setVisibility(View.VISIBLE);
            for (final PMSModel pmsModel: mGoodDetailInfo.pmsList) {
                // For overseas goods, a promotion whose type equals the literal '免邮' is skipped.
                if (mGoodDetailInfo.hiTao && pmsModel!=null && !TextUtils.isEmpty(pmsModel.type) && pmsModel.type.equals("免邮"))
                    continue;
                View view = getActivity().getLayoutInflater().inflate(R.layout.layout_pms_item, null);
                TextView name = (TextView) view.findViewById(R.id.pms_name);
                TextView content = (TextView) view.findViewById(R.id.pms_content);
                TextView pmsGoto = (TextView) view.findViewById(R.id.pms_goto_prolist);
                pmsGoto.setVisibility(View.GONE);
                if (pmsModel != null && !TextUtils.isEmpty(pmsModel.type)) {
                    name.setText(pmsModel.type);
                    // Type ids 2, 3 and 12 make the row clickable and show its arrow. The brand id
                    // travels to the click handler through the view tag.
                    if (pmsModel.typeId.equals("2") || pmsModel.typeId.equals("3")
                            || pmsModel.typeId.equals("12")) {
                        pmsGoto.setVisibility(View.VISIBLE);
                        view.setTag(mGoodDetailInfo.brandId);
                        view.setEnabled(true);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SalesADDataItem adDataItem = new SalesADDataItem();
                                // The ad item is built with gomethod 7 and the brand id as url,
                                // then handed to MineController.gotoProductFromPMS along with the
                                // promotion message and type id.
                                adDataItem.gomethod = String.valueOf(7);
                                String brandId = (String) v.getTag();
                                adDataItem.url = "" + brandId;
                                MineController.gotoProductFromPMS(getActivity(), adDataItem, MineController.COME_FROM_DETAIL, pmsModel.msg, "", mGoodDetailInfo.gid, null, brandId, pmsModel.typeId);
                                CpEvent.trigWithJsonKeyValuePair(CpBaseDefine.EVENT_XIANGQINGYE_PMSTIAOZHUAN, "pmsxiangqing", pmsModel.msg);
                            }
                        });
                    }
                }
                if(pmsModel != null && !TextUtils.isEmpty(pmsModel.msg)){
                    content.setText(pmsModel.msg);
                }
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
                if (null == lp)
                    lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = Utils.dip2px(FlowerApplication.getAppContext(), 14);
                view.setLayoutParams(lp);
                mPMSWrapper.addView(view);
            }
        } else {
            mPmsLayout.setVisibility(View.GONE);
        }
    }

    //设置小红花奖励赠言
    private void setFlowerPointPms(){
        // Shown only when the start-up config enables points and the bean has stock info;
        // otherwise the layout keeps its default visibility.
        if (StartUpInfoConfiguration.getInstance().isShowVipPoint() && mGoodDetailInfo != null && mGoodDetailInfo.stock!=null && !TextUtils.isEmpty(String.valueOf(mGoodDetailInfo.stock.obtainingMaxVipPoint))) {
                pointLayout.setVisibility(View.VISIBLE);
                String s=getResources().getString(R.string.flower_point_pms_text);
                s=String.format(s,String.valueOf(mGoodDetailInfo.stock.obtainingMaxVipPoint));
                // Bolds the text between the first '获得' (starting two characters after it) and the
                // first '个' in the formatted string, so the point value is emphasized. Both
                // markers must appear in the resource.
                int fstart=s.indexOf("获得")+2;
                int fend=s.indexOf("个");
                SpannableStringBuilder style=new SpannableStringBuilder(s);
                style.setSpan(new StyleSpan(Typeface.BOLD),fstart,fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                pointPmsText.setText(style);
        }
    }

    private void setBrandData() {
        // Logo source order is the list item logo, then the brandInfoModel logo. Otherwise an
        // empty url is loaded with the default logo background.
        if (mGoodList != null && !TextUtils.isEmpty(mGoodList.brandLogoUrl)) {
            ivBrandIamge.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(getActivity(), ivBrandIamge, mGoodList.brandLogoUrl, R.drawable.gooddetail_logo_default_bg, 0, false, false);
        } else {
            if (mGoodDetailInfo.brandInfoModel != null && !TextUtils.isEmpty(mGoodDetailInfo.brandInfoModel.logoUrl)) {
                ivBrandIamge.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(getActivity(), ivBrandIamge, mGoodDetailInfo.brandInfoModel.logoUrl, R.drawable.gooddetail_logo_default_bg, 0, false, false);
            } else {
                GlideUtils.loadImage(getActivity(), ivBrandIamge, "", R.drawable.gooddetail_logo_default_bg, 0, false, false);
            }
        }
        if (mGoodDetailInfo.goodsBrandStoreInfo != null) {
            // The count excludes this user if they already follow: 100 followers with
            // favoriteBrand true gives 99.
            if (mGoodDetailInfo.favoriteBrand)
                mBeforeFoucsCount = mGoodDetailInfo.goodsBrandStoreInfo.brandAttentionNumber - 1;
            else
                mBeforeFoucsCount = mGoodDetailInfo.goodsBrandStoreInfo.brandAttentionNumber;
            // The brand name is the Chinese name, else the English name, else empty. Without
            // brandInfoModel, mBrandName keeps its previous value.
            if (mGoodDetailInfo.brandInfoModel != null) {
                if (!TextUtils.isEmpty(mGoodDetailInfo.brandInfoModel.brandCnName)) {
                    mBrandName = mGoodDetailInfo.brandInfoModel.brandCnName;
                } else if (!TextUtils.isEmpty(mGoodDetailInfo.brandInfoModel.brandEnName)) {
                    mBrandName = mGoodDetailInfo.brandInfoModel.brandEnName;
                } else {
                    mBrandName = "";
                }
            }
            tvBrandInfoName.setText(mBrandName);
            tvBrandInfoContent.setText("");
            tvFoucsCount.setText(getString(R.string.good_brand_foucs_count, String.valueOf(mGoodDetailInfo.goodsBrandStoreInfo.brandAttentionNumber)));
        }
        // The row starts disabled; refreshBrandDesc enables it once brand recommendations arrive.
        mBrandInfoLayout.setEnabled(false);
        mBrandInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGoodDetailInfo != null && mGoodDetailInfo.brandInfoModel != null) {
                    SalesADDataItem adDataItem = new SalesADDataItem();
                    adDataItem.url = mGoodDetailInfo.brandInfoModel.brandSn;
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ProductRecycerViewActivity.class);
                    ProductListExtra productListExtra = new ProductListExtra();
                    productListExtra.mSalesADDataItem = adDataItem;
                    productListExtra.mNeedBrandStoreSn = true;
                    productListExtra.mBrandFav = false;
                    productListExtra.hasStock = "1";
                    productListExtra.mHideBrandLogo = true;
                    productListExtra.gid = mGoodDetailInfo.gid;
                    intent.putExtra("key_intent_data", productListExtra);
                    // Opens the brand's in-stock product list for a result with request code 11,
                    // passing gid and brandSn in the 'key_intent_data' extra.
                    getActivity().startActivityForResult(intent, 11);
                }
            }
        });
    }

    final void refreshBrandDesc(int number) {
        // Above 10 items a fixed text is shown. Otherwise the count is formatted in, and the part
        // after the first '共' up to the first '件' is colored red; e.g. number 7 colors '7' when
        // those markers surround it.
        if (number > 10) {
            String mContent = getResources().getString(R.string.brand_text_all);
            tvBrandInfoContent.setText(mContent);
        } else {
            String mContent = String.format(getResources().getString(R.string.brand_text_onsale_count), String.valueOf(number));
            int tStart = mContent.indexOf("共") + 1;
            int tEnd = mContent.indexOf("件");
            SpannableStringBuilder style = new SpannableStringBuilder(mContent);
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_red)), tStart, tEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvBrandInfoContent.setText(style);
        }
        mBrandInfoLayout.setEnabled(true);
        imageGotoBrandInfo.setVisibility(View.VISIBLE);
        tvBrandInfoContent.setVisibility(View.VISIBLE);
    }

    private void setAgioInfo() {
        // Needs an agio good with activity info. States 1 to 6 pick the title, description and
        // colors, and any other state hides the block.
        if (mGoodDetailInfo != null && mGoodDetailInfo.isAgioGoods && mGoodDetailInfo.agioActInfo != null) {
            mAgioInfoLayout.setVisibility(View.VISIBLE);
            AgioActInfo agioActInfo = mGoodDetailInfo.agioActInfo;
            String agioMoney = String.valueOf(agioActInfo.agioMoney);
            switch (mGoodState) {
                case 1:
                    String title = FlowerApplication.getFlowerApplication().getString(R.string.goods_details_agio_title, agioMoney);
                    String des = FlowerApplication.getFlowerApplication().getString(R.string.goods_details_agio_describe1);
                    mAgioTitleText.setText(title);
                    mAgioTitleText.setBackgroundResource(R.color.vip_red);
                    mAgioDesText.setText(des);
                    mAgioDesText.setTextColor(FlowerApplication.getFlowerApplication().getResources().getColor(R.color.hhc_txt1));
                    break;
                case 2:
                    title = FlowerApplication.getFlowerApplication().getString(R.string.goods_details_agio_title, agioMoney);
                    des = FlowerApplication.getFlowerApplication().getString(R.string.goods_details_agio_describe2);
                    mAgioTitleText.setText(title);
                    mAgioTitleText.setBackgroundResource(R.color.vip_red);
                    mAgioDesText.setText(des);
                    mAgioDesText.setTextColor(FlowerApplication.getFlowerApplication().getResources().getColor(R.color.hhc_txt1));
                    break;
                // States 3 and 4 use a gray title background with the secondary text color, while
                // 1, 2 and 5 use red with the primary color.
                case 3:
                    title = FlowerApplication.getFlowerApplication().getString(R.string.goods_details_agio_title, agioMoney);
                    des = FlowerApplication.getFlowerApplication().getString(R.string.goods_details_agio_describe4);
                    mAgioTitleText.setText(title);
                    mAgioTitleText.setBackgroundResource(R.color.app_gray1);
                    mAgioDesText.setText(des);
                    mAgioDesText.setTextColor(FlowerApplication.getFlowerApplication().getResources().getColor(R.color.hhc_txt2));
                    break;
                case 4:
                    title = FlowerApplication.getFlowerApplication().getString(R.string.goods_details_agio_title, agioMoney);
                    des = FlowerApplication.getFlowerApplication().getString(R.string.goods_details_agio_describe3);
                    mAgioTitleText.setText(title);
                    mAgioTitleText.setBackgroundResource(R.color.app_gray1);
                    mAgioDesText.setText(des);
                    mAgioDesText.setTextColor(FlowerApplication.getFlowerApplication().getResources().getColor(R.color.hhc_txt2));
                    break;
                case 5:
                    title = FlowerApplication.getFlowerApplication().getString(R.string.goods_details_agio_title, agioMoney);
                    des = "";
                    mAgioTitleText.setText(title);
                    mAgioTitleText.setBackgroundResource(R.color.vip_red);
                    mAgioDesText.setText(des);
                    mAgioDesText.setTextColor(FlowerApplication.getFlowerApplication().getResources().getColor(R.color.hhc_txt1));
                    break;
                // State 6 uses a title without the money amount and keeps the description's
                // current text color.
                case 6:
                    title = FlowerApplication.getFlowerApplication().getString(R.string.goods_details_agio_title1);
                    des = FlowerApplication.getFlowerApplication().getString(R.string.goods_details_agio_describe1);
                    mAgioTitleText.setText(title);
                    mAgioTitleText.setBackgroundResource(R.color.vip_red);
                    mAgioDesText.setText(des);
                    break;
                default:
                    mAgioInfoLayout.setVisibility(View.GONE);
                    break;

            }
        } else {
            mAgioInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the overseas layout. It shows the delivery block and compare icon, sets the 'brand |
     * name' title and expected arrival date, then fills the prices.
     */
    final void refreshHaitaoUI() {
        priceLayoutNormal.setVisibility(View.VISIBLE);
        deliveryLayoutHaitao.setVisibility(View.VISIBLE);
        ivHaitaoCompare.setVisibility(View.VISIBLE);
        tvGoodDiscount.setVisibility(View.VISIBLE);
        setDescData(0);
        if (!TextUtils.isEmpty(mGoodDetailInfo.brandCnName)) {
            tvGoodTitle.setText(mGoodDetailInfo.brandCnName + "  |  " + mGoodDetailInfo.name);
        } else if (!TextUtils.isEmpty(mGoodDetailInfo.brandEnName)) {
            tvGoodTitle.setText(mGoodDetailInfo.brandEnName + "  |  " + mGoodDetailInfo.name);
        } else {
            tvGoodTitle.setText(mGoodDetailInfo.name);
        }
        //时间戳单位秒
        tvHaitaoArriveTime.setText(DateUtil.formatDate(mGoodDetailInfo.targetDeliveryDate * 1000L, "yyyy-MM-dd"));
        refreshPriceModule(mGoodDetailInfo);
    }

    private void refreshPriceModule(GoodDetailCacheBean goodDetailInfo) {
        // Picks overseas or normal pricing by hiTao, using the bean's own jalsaliaPrice,
        // marketPrice and agio. onSizeChange calls it to restore the bean prices.
        if (goodDetailInfo.hiTao)
            refreshHaitaoPrice(goodDetailInfo.jalsaliaPrice, goodDetailInfo.marketPrice);
        else
            refreshNormalPrice(goodDetailInfo, goodDetailInfo.jalsaliaPrice, goodDetailInfo.marketPrice, goodDetailInfo.agio);
    }

    private void refreshHaitaoPrice(String jalsaliaPrice, String marketPrice) {
        try {
            tvGoodVipPrice.setText(StringUtil.formatPriceString(jalsaliaPrice));
            tvGoodOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvGoodOldPrice.setText(String.format(getString(R.string.good_detail_item_price),
                    StringUtil.formatPriceString(marketPrice)));
            // Overseas goods show a fixed discount tag text rather than the agio value.
            tvGoodDiscount.setText(getString(R.string.haitao_tag_discount));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshNormalPrice(GoodDetailCacheBean goodDetailInfo, String jalsaliaPrice, String marketPrice, String agio) {
        try {
            tvGoodVipPrice.setText(StringUtil.formatPriceString(jalsaliaPrice));
            tvGoodOldPrice.setText(String.format(getString(R.string.good_detail_item_price),
                    StringUtil.formatPriceString(marketPrice)));
            tvGoodOldPrice.setVisibility(View.VISIBLE);
            // Fixed-price goods hide the struck-out market price and show the fixed-price label
            // instead of the agio.
            if (goodDetailInfo.isFixedPrice) {
                tvGoodOldPrice.setVisibility(View.GONE);
                tvGoodDiscount.setText(R.string.fixed_price_text);
            } else {
                tvGoodDiscount.setText(agio);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestGoodHaitaoInfo() {
        // A progress dialog covers the request. Both callbacks hide it and refresh the overseas
        // UI, so a failure still shows whatever the bean holds.
        FLowerSupport.showProgress(mContext);
        GoodDetailManager.getInstance().requestGoodInfo(CartSupport.getWarehouse(mContext), mGoodDetailInfo, mGoodList.productId, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                FLowerSupport.hideProgress(mContext);
                if (data != null && mGoodDetailInfo != null) {
                    refreshHaitaoUI();
                }
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                FLowerSupport.hideProgress(mContext);
                if (mGoodDetailInfo != null) {
                    refreshHaitaoUI();
                }
            }
        });
    }


    /**
     * -------------------------------------初始化库存信息--------------------------------------
     **/
    private void initGoodStock() {
        if (mGoodDetailInfo != null && mGoodDetailInfo.goodStocks != null && mGoodDetailInfo.goodStocks.size() > 0) {
            // The grid has three columns, so rows = ceil(count / 3). For example, 7 sizes give 3
            // rows and 45 * 3 = 135sp of height.
            float verSize = (float) Math.ceil(mGoodDetailInfo.goodStocks.size() / 3d);
            int height = Utils.sp2px(mContext, 45 * verSize);
            ViewGroup.LayoutParams params = gvGoodStock.getLayoutParams();
            params.height = height;
            gvGoodStock.setLayoutParams(params);
            // The adapter gets the bean and the subscription map, and reports size picks back
            // through onSizeChange.
            stockAdapter = new StockAdapter(mContext, mGoodDetailInfo, mSupProducts);
            stockAdapter.setSizeChangeListener(this);
            gvGoodStock.setAdapter(stockAdapter);
        }
    }

    private void requestSupplier(String brandSN) {
        // Loads the first authorization image url for the brand id. An empty list or a failure
        // leaves the image in its layout state.
        GoodDetailManager.getInstance().requestAuthorizationInfo(brandSN, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                if (data != null) {
                    List<String> result = (List<String>) data;
                    if (result.size() > 0) {
                        String authorizationUrl = result.get(0);
                        authoriztionIV.setVisibility(View.VISIBLE);
                        GlideUtils.loadImage(getActivity(), authoriztionIV, authorizationUrl, R.color.white, 0, false, false);
                    }
                }
            }
        });
    }


    public SizeModel getSelectItem() {
        // Returns null until initGoodStock has created an adapter, which never happens when the
        // bean has no stock entries.
        return stockAdapter != null ? stockAdapter.getSelectedItem() : null;
    }


    private CompoundButton.OnCheckedChangeListener tabCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Both states are checked explicitly, so the listener follows whichever button ends up
            // checked, regardless of which one fired.
            if (rbTabLeft.isChecked()) {
                discriptionView.setVisibility(View.VISIBLE);
                tabRightLayout.setVisibility(View.GONE);
            }
            if (rbTabRight.isChecked()) {
                discriptionView.setVisibility(View.GONE);
                tabRightLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void destroyFragment() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the customer-service data set by the service click and drops the bean, so any
        // pending callback sees null.
        HHCAcsManager.getInstance().clearData();
        mGoodDetailInfo = null;
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Offset = scrollY / (image height - bar height). With 1400 and 144, scrollY 628 gives
        // 0.5. Values of 1.2 or more are not reported, and values between 1 and 1.2 are clamped to
        // 1, so the bar still reaches its end state.
        final float scrollOffset = (float) scrollY / (mImageHeight - mAppBarHeight);
        if (scrollOffset < 1.2) {
            mScrollListener.onScrollBarOffset(getFloat(scrollOffset, 0, 1));
        }
    }

    /**
     * Clamps value into [minValue, maxValue]. For example, getFloat(1.1f, 0, 1) returns 1 and
     * getFloat(-0.2f, 0, 1) returns 0.
     */
    public static float getFloat(float value, float minValue, float maxValue) {
        return Math.min(maxValue, Math.max(minValue, value));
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

    public void setSubscribeDataChange() {

        // Posts to the application handler so the adapter refresh runs on that handler's looper,
        // even when called from a broadcast or a network callback.
        BaseApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (stockAdapter != null) {
                    stockAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Implemented by the host activity to receive the header offset in the 0..1 range.
     */
    public interface ScrollDetailBarListener {
        void onScrollBarOffset(float offset);
    }

    /**
     * Re-reads favoriteBrand and rebinds the follow row icon, its visibility and its click
     * listener.
     */
    public void setFavChange() {
        setFavData();
    }

    @Override
    public void onSizeChange(boolean isClickEnable, SizeModel data) {
        // Agio goods ignore size picks. An enabled pick with data shows that size's price and
        // discount tips; otherwise the bean's prices come back.
        if (mGoodDetailInfo != null && !mGoodDetailInfo.isAgioGoods) {
            if (isClickEnable && data != null) {
                if (mGoodDetailInfo.hiTao)
                    refreshHaitaoPrice(data.jalsaliaPrice, data.marketPrice);
                else
                    refreshNormalPrice(mGoodDetailInfo, data.jalsaliaPrice, data.marketPrice, data.discountTips);
            } else
                refreshPriceModule(mGoodDetailInfo);
        }
    }

    private String mBrandName;
    /**
     * Set by setUpMoreHint and read only in initNoMore.
     */
    private boolean showNoMore = false;

    public void setUpMoreHint(boolean show) {
        showNoMore = show;
    }

    /**
     * Scrolls so that the size section's bottom edge reaches the top of the view. Posting waits
     * until layout has given mSizeLayout its position.
     */
    public void scrollToSizeItem() {
        if (mScrollView != null) {
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mScrollView.smoothScrollTo(0, Math.round(mSizeLayout.getBottom()));
                    Log.d("size_height", "get_bottom" + mSizeLayout.getBottom() + "  height" + Math.round(mSizeLayout.getBottom()));
                }
            });
        }
    }

    @Override
    protected String[] provideBroadcastActions() {
        // The only action registered is the stock subscription refresh, which onReceiveBroadcast
        // handles.
        return new String[]{
                "action_goods_stock_subscribe_refresh",
        };
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        // Only redraws the stock rows, through setSubscribeDataChange.
        if ("action_goods_stock_subscribe_refresh".equals(action)) {
            setSubscribeDataChange();
        }
    }

}
