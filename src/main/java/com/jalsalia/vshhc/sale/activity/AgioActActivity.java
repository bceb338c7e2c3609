/*
 * Shows a limited-time price-drop campaign page for the brand id carried in the launching intent's
 * SalesADDataItem url. It pages products from AgioActiveNetworks into mProducts, which feeds the
 * adapter, and flags products whose ids appear in the gid file as pinned. On each refresh it
 * builds the campaign state from the server config and shows it in the header and in a sliding
 * panned countdown. Registered with EventHandlerManager, it gets ticks that either reload
 * everything (onTickFinish) or re-fetch per-product status (onTickAgioSectionalRefresh). The
 * sectional refresh timer is cancelled in onPause and restarted on each onResume after the first,
 * together with a server-time resync.
 */
package com.jalsalia.vshhc.sale.activity;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.domain.DomainTransformer;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.BaseActivity;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.constants.AppConfig;
import com.jalsalia.vshhc.base.event.EventHandlerManager;
import com.jalsalia.vshhc.base.event.EventListener;
import com.jalsalia.vshhc.base.model.page.AgioActExtra;
import com.jalsalia.vshhc.base.model.page.ProductListExtra;
import com.jalsalia.vshhc.base.network.networks.AdvertNetworks;
import com.jalsalia.vshhc.base.network.networks.AgioActiveNetworks;
import com.jalsalia.vshhc.base.network.networks.CommonNetworks;
import com.jalsalia.vshhc.base.network.results.AgioActInfo;
import com.jalsalia.vshhc.base.network.results.AgioActProductList;
import com.jalsalia.vshhc.base.network.results.AgioActProductList.AgioActProduct;
import com.jalsalia.vshhc.base.network.results.AgioActiveConfig;
import com.jalsalia.vshhc.base.network.results.AgioSectionalInfo;
import com.jalsalia.vshhc.base.support.FLowerSupport;
import com.jalsalia.vshhc.base.utils.AgioFileManagerUtils;
import com.jalsalia.vshhc.base.utils.DateUtil;
import com.jalsalia.vshhc.base.utils.LogUtils;
import com.jalsalia.vshhc.base.utils.NotificationsUtils;
import com.jalsalia.vshhc.base.utils.SharePreferencesUtil;
import com.jalsalia.vshhc.base.utils.ShareUtils;
import com.jalsalia.vshhc.base.utils.StringUtil;
import com.jalsalia.vshhc.base.utils.ToastUtils;
import com.jalsalia.vshhc.base.webview.HHCCommonWebActivity;
import com.jalsalia.vshhc.base.widget.TimeTickerView;
import com.jalsalia.vshhc.base.widget.XListView;
import com.jalsalia.vshhc.base.widget.timeTickerView.AgioPannedTimeTickerLayout;
import com.jalsalia.vshhc.base.widget.timeTickerView.AgioTimeTickerLayout;
import com.jalsalia.vshhc.mine.controller.MineController;
import com.jalsalia.vshhc.sale.adapter.AgioActAdapter;
import com.jalsalia.vshhc.sale.controller.AgioActController;
import com.jalsalia.vshhc.sale.controller.AgioActController.AgioStateInfo;
import com.jalsalia.vshhc.sale.manager.AddToCartManager;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;
import com.jalsalia.vshhc.sale.model.response.SizeModel;
import com.jalsalia.vshhc.sale.view.AgioAddToCartPopupWindow;

import java.io.Serializable;
import java.util.ArrayList;

import net.tsz.afinal.db.utils.GlideUtils;

/**
 * Acts as the click handler for its own views, the listener for countdown and sectional-refresh
 * ticks, and the adapter's add-to-cart callback.
 */
public class AgioActActivity extends BaseActivity implements View.OnClickListener, EventListener.AgioCountDownTickerListener, EventListener.RefreshAgioSectionalInfoListener, AgioActAdapter.AddToCartOnClickListener {

    static final String TAG = AgioActActivity.class.getSimpleName();

    /**
     * Comes from the intent's AgioActExtra; its url serves as the brand id for product, gid-file
     * and share requests. onCreate finishes when it is null, so later code reads it without
     * checks.
     */
    private SalesADDataItem mADataItem;

    private TextView mMoreView;
    private RelativeLayout mPageProgressLayout;
    private RelativeLayout mGotoTopLayout;
    XListView mListView;
    AgioActAdapter mAgioActAdapter;
    private View mFooterMoreView;
    private View mHeaderView;

    /**
     * First ad item returned by loadFootItemData; stays null until that callback succeeds. It
     * decides whether the footer "more" view can appear and what the more click opens.
     */
    SalesADDataItem mHeaderADataItem;

    private TextView mTitleText;
    private ImageView mHeaderImg;
    /**
     * Cover over the header image, shown for the Freeze, Before and End states and hidden for any
     * other state.
     */
    private View mHeaderImgCorver;
    private TextView mAgioTitleText;
    private TextView mAgioOriginTitleText;
    private TextView mAgioDescribeText;
    private AgioTimeTickerLayout mAgioTimeTickerLayout;
    /**
     * Second countdown pinned outside the list; slides by translationY as the header scrolls away
     * and back.
     */
    private AgioPannedTimeTickerLayout mAgioPannedTimeTickerLayout;
    /**
     * Shows how many products have been scrolled to, or "--" while the adapter is empty.
     */
    private TextView mGoodCount;
    TextView mGoodTotal;
    private TimeTickerView mTimeTickerView;

    /**
     * Final so the list given to the adapter constructor is the same object that loadProduct
     * clears and appends to; the adapter only redraws after notifyDataSetChanged.
     */
    final ArrayList<AgioActProduct> mProducts = new ArrayList<>();

    /**
     * One-based page number for the next product request: reset to 1 on refresh and advanced after
     * every successful response, even an empty one.
     */
    int mPageIndex = 1;
    /**
     * True while a product request is in flight; both callbacks clear it, and loadProduct drops
     * new calls while it is set.
     */
    boolean mStartingRequest = false;
    /**
     * Lets the first onResume skip the resync work, since initData already loads products and
     * state.
     */
    private boolean mFirstInForeground = true;

    /**
     * Comma-separated product ids read from the gid file at each refresh and sent with every page
     * request; products with a matching id get isTop set.
     */
    String topGids;

    /**
     * Cleared when a page returns no goods; after that load-more only stops the spinners until a
     * refresh resets it.
     */
    boolean mHasMore = true;

    /**
     * Statistics page entered in onStart; stays null when onCreate finishes early, hence the check
     * there.
     */
    private CpPage mCpPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        AgioActExtra extra = (AgioActExtra) intent.getSerializableExtra("key_intent_data");
        if (extra != null) {
            mADataItem = extra.mADataItem;
        }
        if (mADataItem == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_agio_active);
        // Registration lets the controller's tick events reach this activity; onDestroy removes
        // it.
        EventHandlerManager.getInstance().registerListener(this);

        initView();
        initData();
        // Runs after initData, so the product request is already started when the rule screen
        // opens on top.
        startRuleActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cart countdown is recomputed on every resume, since time passed while the screen was
        // hidden.
        initCart();
        // On later resumes the server time is resynced, status is re-fetched for products already
        // loaded, and the refresh timer cancelled in onPause is restarted.
        if(!mFirstInForeground) {
            loadServerTime();
            refreshAgioSectional();
            AgioActController.getInstance().startAgioSectionalRefreshTimerTask();
        }
        mFirstInForeground = false;

        // Handles the return from the system settings screen when the user chose to enable
        // notifications.
        checkIsNotificationEnable();
    }

    private void startRuleActivity() {
        // The rule screen opens each time while the "agio_rule_entry" preference is true, and it
        // defaults to true when unset; this class never writes it.
        boolean isFirst = SharePreferencesUtil.getBoolean("agio_rule_entry", true);
        if (isFirst) {
            Intent ruleIntent = new Intent(this, AgioRuleActivity.class);
            startActivity(ruleIntent);
        }
    }

    private void initView() {
        mAgioPannedTimeTickerLayout = (AgioPannedTimeTickerLayout) findViewById(R.id.panned_timer);
        mListView = (XListView) findViewById(R.id.listview);
        mTitleText = (TextView) findViewById(R.id.tv_header_title);
        mGotoTopLayout = (RelativeLayout) findViewById(R.id.goto_top_layout);
        mPageProgressLayout = (RelativeLayout) findViewById(R.id.page_progress_layout);
        mGoodCount = (TextView) findViewById(R.id.tv_good_count);
        mGoodTotal = (TextView) findViewById(R.id.tv_good_total);
        mIconNotification = (ImageView) findViewById(R.id.image_icon_notification);

        initHeaderView();
        initFooterView();
        // Header and footer are added before setAdapter, which ListView requires on older Android
        // versions.
        mListView.addHeaderView(mHeaderView);
        mListView.addFooterView(mFooterMoreView);
        // The footer stays hidden until load-more finds no further pages and the ad item has a
        // url.
        mFooterMoreView.setVisibility(View.GONE);
        mAgioActAdapter = new AgioActAdapter(this, mProducts);
        mAgioActAdapter.setAddToCartOnClickListener(this);
        mListView.setAdapter(mAgioActAdapter);

        mTitleText.setText(R.string.agio_title);
        findViewById(R.id.btn_head_back).setOnClickListener(this);
        findViewById(R.id.btn_header_share).setOnClickListener(this);
        findViewById(R.id.btn_header_cart).setOnClickListener(this);

        mListView.setOnScrollListener(mOnScrollListener);
        mListView.setOnTouchListener(mTouchListener);

        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);

        mGotoTopLayout.setOnClickListener(this);

        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A pull refresh reloads page 1 without the progress dialog.
                loadProduct(true);
            }

            @Override
            public void onLoadMore() {
                // With no further pages, no request is sent; the spinners are stopped here because
                // loadProduct is not called to do it.
                if (mHasMore) {
                    loadProduct(false);
                } else {
                    mListView.stopRefresh();
                    mListView.stopLoadMore();
                    // 当前页配置为空则隐藏更多
                    if(mHeaderADataItem != null && !TextUtils.isEmpty(mHeaderADataItem.url)) {
                        mFooterMoreView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        mIconNotification.setOnClickListener(this);
        // The notification bell is shown only while notifications are disabled for the app.
        if(NotificationsUtils.isNotificationEnabled(this)) {
            mIconNotification.setVisibility(View.GONE);
        } else {
            mIconNotification.setVisibility(View.VISIBLE);
        }
    }

    private void initHeaderView() {
        // Inflated with a null parent so the list can take it as a header view.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.layout_agio_listview_header, null);
        mHeaderImg = (ImageView) mHeaderView.findViewById(R.id.agio_header_img);
        mHeaderImgCorver = mHeaderView.findViewById(R.id.agio_header_cover);
        mAgioDescribeText = (TextView) mHeaderView.findViewById(R.id.agio_describe);
        mAgioTitleText = (TextView) mHeaderView.findViewById(R.id.agio_title);
        mAgioOriginTitleText = (TextView) mHeaderView.findViewById(R.id.origin_agio_title);
        mAgioTimeTickerLayout = (AgioTimeTickerLayout) mHeaderView.findViewById(R.id.agio_timer_ticker_layout);
        // Looked up in the activity layout rather than the header; initCart returns early when it
        // is null.
        mTimeTickerView = (TimeTickerView) findViewById(R.id.iv_header_resttime);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mHeaderImg.getLayoutParams();
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int width = AndroidUtils.getDisplayWidth();
        // Keeps the image at a 750:444 ratio of the screen width; for example, width 1080 gives
        // 1080 * 444 / 750 = 639.36, rounded to 639.
        int height = Math.round((float) width * 444 / 750);
        lp.width = width;
        lp.height = height;
        mHeaderImg.setLayoutParams(lp);

        mAgioDescribeText.setOnClickListener(this);
        mHeaderView.findViewById(R.id.rule).setOnClickListener(this);
        mHeaderView.findViewById(R.id.review).setOnClickListener(this);
    }

    private void initFooterView() {
        mFooterMoreView = LayoutInflater.from(this).inflate(R.layout.layout_agio_listview_footer, null);
        mMoreView = (TextView) mFooterMoreView.findViewById(R.id.more);
        mMoreView.setOnClickListener(this);
    }

    private void initData() {
        // Must run before loadProduct, which reads the gid file into topGids during the refresh.
        refreshGidsFile(mADataItem.url);
        // Runs in parallel with the product request; the footer only uses its result after a
        // load-more finds no pages.
        loadFootItemData();
        loadProduct(true);
        mCpPage = new CpPage(CpBaseDefine.PAGE_DISCOUNT_HOME);
    }

    private void refreshGidsFile(String brandId) {
        // When the utility says the file needs refreshing for this brand id, the file is cleared
        // and topGids emptied, so no product is pinned.
        if(AgioFileManagerUtils.isRefreshGidFile(brandId)) {
            AgioFileManagerUtils.clearFile();
            topGids = "";
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Null when onCreate finished early, before initData created the page.
        if(mCpPage != null) {
            CpPage.enter(mCpPage);
        }
    }

    @Override
    protected void onPause() {
        // Stops periodic sectional refreshes while the screen is not in the foreground; onResume
        // restarts them.
        AgioActController.getInstance().cancelAgioSectionalRefreshTimerTask();
        super.onPause();
    }

    final void loadHeaderAD(String url) {
        // Loads the config's current ad image into the header, with white as the placeholder
        // colour.
        GlideUtils.loadImage(this, mHeaderImg, url, R.color.white, 0, false, false);
    }

    private void loadFootItemData() {
        // Without an onFailed override, a failure leaves mHeaderADataItem null and the more action
        // inactive.
        AdvertNetworks.getAd("834", new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                if (result != null) {
                    ArrayList<SalesADDataItem> item = (ArrayList<SalesADDataItem>) result;
                    // Only the first returned ad is kept; an empty list leaves the field
                    // unchanged.
                    if (item.size() > 0)
                        mHeaderADataItem = item.get(0);
                }
            }

        });
    }

    /**
     * Fetches one page of products, replacing the list when refresh is true and appending
     * otherwise. showLoadingDialog is true only for the reload triggered by onTickFinish.
     */
    private void loadProduct(boolean refresh, boolean showLoadingDialog) {
        // Only one product request runs at a time. A pull-to-refresh or load-more that arrives
        // while one is in flight is dropped, not queued, and the dropped call's spinner is
        // stopped here.
        if (mStartingRequest || !checkBrandId()) {
            if (refresh) {
                mListView.stopRefresh();
            } else {
                mListView.stopLoadMore();
            }
            return;
        }

        if (refresh) {
            // A refresh restarts paging, hides the list's end view and the footer, and reloads the
            // pinned ids, which are then used for this and the following pages.
            mPageIndex = 1;
            mHasMore = true;
            mListView.showEndView(false);
            mFooterMoreView.setVisibility(View.GONE);
            topGids = AgioFileManagerUtils.readGidFile();
        }

        if(showLoadingDialog) {
            FLowerSupport.showProgress(this);
        }

        mStartingRequest = true;

        // Requests 20 products per page for the current warehouse, passing the pinned ids along.
        AgioActiveNetworks.getAgioActProductList(mPageIndex, mADataItem.url, AppConfig.getWareHouse(), 20, topGids, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                // Cleared first so a pull that arrives right after this response is accepted.
                mStartingRequest = false;
                if(showLoadingDialog) {
                    FLowerSupport.hideProgress(AgioActActivity.this);
                }

                if (refresh) {
                    mListView.stopRefresh();
                } else {
                    mListView.stopLoadMore();
                }

                // Advanced even if the result is null or empty, so a later load-more asks for the
                // page after this one.
                mPageIndex++;

                AgioActProductList agioActProductList = (AgioActProductList) result;
                if (agioActProductList != null) {
                    ArrayList<AgioActProduct> agioActProducts = agioActProductList.goodsDtoList;
                    // For each pinned id, the first product on this page with that id gets isTop;
                    // for example, with topGids "11,42" and a page holding only 42, just that
                    // product is flagged.
                    if(!TextUtils.isEmpty(topGids) && agioActProducts  != null && agioActProducts.size() > 0) {
                        String[] topGidArray = topGids.split(",");
                        for(String topId : topGidArray) {
                            for(AgioActProduct product : agioActProducts) {
                                if(topId.equals(product.productId)) {
                                    product.isTop = true;
                                    break;
                                }
                            }
                        }
                    }

                    AgioActiveConfig config = agioActProductList.agioActConfig;
                    // The header image changes on any page whose config carries an ad image, not
                    // only on a refresh.
                    if (config != null && !TextUtils.isEmpty(agioActProductList.agioActConfig.currentAdImage)) {
                        loadHeaderAD(agioActProductList.agioActConfig.currentAdImage);
                    }

                    // Campaign state and server time are rebuilt only on a refresh; pages appended
                    // later keep the state already shown.
                    if (refresh) {
                        long serverTimeMilliSeconds = -1;
                        if (config != null) {
                            AgioActController.getInstance().makeAgioStateInfo(config);
                            // Stores the server time through setDeltaTime so
                            // DateUtil.getExactlyCurrentTime can follow the server clock.
                            FlowerApplication.getInstance().setDeltaTime(config.serverTimeMillis);
                            serverTimeMilliSeconds = config.serverTimeMillis;
                        }
                        // Falls back to local exact time when the config is missing or carries a
                        // negative time.
                        if (serverTimeMilliSeconds < 0) {
                            serverTimeMilliSeconds = DateUtil.getExactlyCurrentTime();
                        }
                        long serverTimeSeconds = serverTimeMilliSeconds / 1000;
                        // Milliseconds become whole seconds and the state is looked up one second
                        // ahead; for example, 90500 ms gives 90 s and a lookup at 91.
                        AgioStateInfo agioStateInfo = AgioActController.getInstance().getAgioStateInfoFromArray(serverTimeSeconds + 1);
                        initAgioStateInfo(agioStateInfo, serverTimeSeconds);
                        mAgioActAdapter.setCurrentAgioStateInfo(agioStateInfo);
                    }

                    // A refresh that returns no goods leaves the previous list on screen and only
                    // marks paging as finished.
                    if (agioActProductList.goodsDtoList != null && agioActProductList.goodsDtoList.size() > 0) {
                        if (refresh) {
                            mProducts.clear();
                        }
                        mProducts.addAll(agioActProductList.goodsDtoList);
                    } else {
                        mHasMore = false;
                    }

                    if (mGoodTotal != null) {
                        mGoodTotal.setText(String.valueOf(agioActProductList.total));
                    }
                }

                // Runs even when the result is null, so isTop flags and state changes become
                // visible.
                mAgioActAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                // Shows the error, then clears the in-flight flag and spinners as onSuccess does,
                // without changing the page index.
                ToastUtils.showToast(error.getCode(), error.getMessage());

                mStartingRequest = false;
                if(showLoadingDialog) {
                    FLowerSupport.hideProgress(AgioActActivity.this);
                }

                if (refresh) {
                    mListView.stopRefresh();
                } else {
                    mListView.stopLoadMore();
                }
                mAgioActAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sends no request when no products are loaded; failures are ignored and the old status stays.
     */
    private void refreshAgioSectional() {
        String productIds = appendProductIds();
        if(!TextUtils.isEmpty(productIds)) {
            AgioActiveNetworks.getAgioSectionalInfo(productIds, new VipAPICallback() {
                @Override
                public void onFailed(VipAPIStatus error) {
                }

                @Override
                public void onSuccess(Object result) {
                    // The result is cast to a list of AgioSectionalInfo; the fields are copied
                    // first, then the list is redrawn.
                    ArrayList<AgioSectionalInfo> agioSectionalInfos = (ArrayList<AgioSectionalInfo>) result;
                    updateAgioSectional(agioSectionalInfos);
                    mAgioActAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Joins product ids with commas, for example "a", "b", "c" gives "a,b,c"; returns null when
     * the list is empty.
     */
    private String appendProductIds() {
        String ids = null;
        if(mProducts != null && mProducts.size() > 0) {
            StringBuffer productIds = new StringBuffer();
            for(AgioActProduct product : mProducts) {
                if (productIds.length() > 0) {
                    productIds.append(",");
                }
                productIds.append(product.productId);
            }
            ids = productIds.toString();
        }
        return ids;
    }

    /**
     * For each returned status, only the first product with the same id is updated; statuses with
     * no matching product are skipped.
     */
    final void updateAgioSectional(ArrayList<AgioSectionalInfo> agioSectionalInfos) {
        if(agioSectionalInfos != null && agioSectionalInfos.size() > 0) {
            for(AgioSectionalInfo agioSectionalInfo : agioSectionalInfos) {
                for(AgioActProduct product : mProducts) {
                    if(product.productId.equals(agioSectionalInfo.productId)) {
                        translateAgioSectional(product.agioActInfo, agioSectionalInfo);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Copies the five fields that can change during the campaign onto the product's own
     * AgioActInfo; nothing happens if either side is null.
     */
    private void translateAgioSectional(AgioActInfo agioActInfo, AgioSectionalInfo agioSectionalInfo) {
        if(agioSectionalInfo != null && agioActInfo != null) {
            agioActInfo.stockStatus = agioSectionalInfo.stockStatus;
            agioActInfo.productTimeStatus = agioSectionalInfo.productTimeStatus;
            agioActInfo.productUserStatus = agioSectionalInfo.productUserStatus;
            agioActInfo.lastDealPrice = agioSectionalInfo.lastDealPrice;
            agioActInfo.lastDealAgio = agioSectionalInfo.lastDealAgio;
        }
    }

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

        // Holds firstVisibleItem from the previous onScroll call, updated only while the panned
        // ticker is visible.
        int lastVisibleItem;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            int headerCount = mListView.getHeaderViewsCount();
            LogUtils.debug(TAG, "header count ---> " + headerCount);
            if(mAgioActAdapter != null && mAgioActAdapter.getCount() > 0) {
                // Position of the last visible product, counted from 1 and clamped to 0..count;
                // for example, last visible position 6 with 2 header views gives 5.
                int index = mListView.getLastVisiblePosition() - headerCount + 1;
                index = Math.max(0, index);
                index = Math.min(index, mAgioActAdapter.getCount());
                mGoodCount.setText(String.valueOf(index));
            } else {
                mGoodCount.setText(String.valueOf("--"));
            }
            if (mAgioPannedTimeTickerLayout.getVisibility() == View.VISIBLE) {
                // Slides the panned ticker only when the first visible position crosses 1: going
                // from 1 to 2 shows it, going from 2 back to 1 hides it.
                if (firstVisibleItem > 1 && lastVisibleItem <= 1) {
                    showPannedCountDownTimer();
                } else if (lastVisibleItem > 1 && firstVisibleItem <= 1){
                    hidePannedCountDownTimer();
                }
                lastVisibleItem = firstVisibleItem;
            }
        }
    };

    /**
     * Watches drags to swap the go-to-top button and the page progress; returns false so the list
     * still scrolls and handles pull gestures.
     */
    View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        // A value of -1 means no drag is being tracked; it is set on down and cleared on up or
        // cancel.
        private float mLastY = -1;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    mLastY = event.getY();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    mLastY = -1;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    float y = event.getY();
                    if(mLastY >= 0) {
                        if(y > mLastY) {
                            // More than 20 px between two move events with the finger going down
                            // shows the go-to-top button; the same distance going up shows the
                            // progress instead.
                            if(20 < y - mLastY) {
                                changeScrollTopView(true);
                            }
                        } else {
                            if(20 < mLastY - y) {
                                changeScrollTopView(false);
                            }
                        }
                    }
                    // Updated on every move, so the threshold applies per event step and not to
                    // the whole drag.
                    mLastY = y;
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    mLastY = -1;
                    break;
                }
            }
            return false;
        }
    };

    /**
     * Resyncs the server time when returning to the screen and rebuilds the header state from the
     * state array kept in the controller; without an onFailed override, a failure changes nothing.
     */
    private void loadServerTime() {
        CommonNetworks.getServerTime(new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                if(result != null) {
                    long deltaTime = (long) result;
                    FlowerApplication.getInstance().setDeltaTime(deltaTime);
                }
                long timeSeconds = DateUtil.getExactlyCurrentTime() / 1000;
                // Unlike the refresh path, the lookup uses the current second with no one-second
                // offset.
                AgioStateInfo agioStateInfo = AgioActController.getInstance().getAgioStateInfoFromArray(timeSeconds);
                initAgioStateInfo(agioStateInfo, timeSeconds);
                mAgioActAdapter.setCurrentAgioStateInfo(agioStateInfo);
                mAgioActAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Overload used for pulls, login and load-more, always without the progress dialog.
     */
    private void loadProduct(boolean refresh) {
        loadProduct(refresh, false);
    }

    /**
     * Product loading needs a non-empty brand id; without one, loadProduct only stops the
     * spinners.
     */
    private boolean checkBrandId() {
        return mADataItem != null && !TextUtils.isEmpty(mADataItem.url);
    }

    /**
     * Sets the tip text, the header title and cover for the state, then starts the countdown, or
     * stops it once the state is End. Null state info leaves the header unchanged.
     */
    final void initAgioStateInfo(AgioStateInfo agioStateInfo, long timeSeconds) {
        if (agioStateInfo != null) {
            String agioActTipText = AgioActController.getInstance().getActTip();
            if (!TextUtils.isEmpty(agioActTipText)) {
                mAgioDescribeText.setText(agioActTipText);
            } else {
                mAgioDescribeText.setText("");
            }
            if(agioStateInfo != null) {
                String title = agioStateInfo.title;
                // default matches only when no other label fits, so End still reaches its own
                // branch although it comes after default. The spannable colours title.length()
                // characters starting at index 4 of the formatted text.
                switch(agioStateInfo.currentState) {
                    case Freeze:
                    case Before:
                        if (!TextUtils.isEmpty(title)) {
                            String nextAgioTitle = FlowerApplication.getFlowerApplication().getString(R.string.agio_active_next_title, title);
                            mAgioTitleText.setText(StringUtil.getTextColorSpannable(nextAgioTitle, getResources().getColor(R.color.color_fc), 4, title.length()));
                        }
                        mHeaderImgCorver.setVisibility(View.VISIBLE);
                        break;
                    default:
                        if (!TextUtils.isEmpty(title)) {
                            String nextAgioTitle = FlowerApplication.getFlowerApplication().getString(R.string.agio_active_next_title, title);
                            mAgioTitleText.setText(StringUtil.getTextColorSpannable(nextAgioTitle, getResources().getColor(R.color.color_fc), 4, title.length()));
                        }
                        mHeaderImgCorver.setVisibility(View.GONE);
                        break;
                    case End:
                        mHeaderImgCorver.setVisibility(View.VISIBLE);
                        mAgioTitleText.setText(title);
                        break;
                }

                if (agioStateInfo.currentState != AgioActController.State.End) {
                    //活动结束时间减去当前时间，再加1秒
                    long time = agioStateInfo.endTime - timeSeconds + 1;
                    startActLeavingTimer(time, title, agioStateInfo);
                } else {
                    cancelActLeavingTimer();
                }
            }
        }
    }

    private void startActLeavingTimer(long actLeavingTimeSeconds, String title, AgioStateInfo agioStateInfo) {
        // When segmentAgio is at least 1.0 in the Start state, only the original title shows and
        // both tickers are hidden, although they still receive the time below.
        if (agioStateInfo.segmentAgio >= 1.0f && agioStateInfo.currentState == AgioActController.State.Start) {
            mAgioOriginTitleText.setVisibility(View.VISIBLE);
            mAgioTitleText.setVisibility(View.GONE);
            mAgioTimeTickerLayout.setVisibility(View.GONE);
            mAgioPannedTimeTickerLayout.setVisibility(View.GONE);
        } else {
            mAgioOriginTitleText.setVisibility(View.GONE);
            mAgioTitleText.setVisibility(View.VISIBLE);
            mAgioTimeTickerLayout.setVisibility(View.VISIBLE);
            mAgioPannedTimeTickerLayout.setVisibility(View.VISIBLE);
        }

        mAgioTimeTickerLayout.setLeavingTime(actLeavingTimeSeconds);
        mAgioPannedTimeTickerLayout.setLeavingTime(actLeavingTimeSeconds);
        String pannedTimeTitle = getString(R.string.agio_active_panned_title, title);
        mAgioPannedTimeTickerLayout.setAgioTitle(pannedTimeTitle);
    }

    private void cancelActLeavingTimer() {
        mAgioTimeTickerLayout.stopCountDownTimer();
        mAgioPannedTimeTickerLayout.stopCountDownTimer();
        // Both tickers stop and the panned ticker's title is replaced with a fixed end label.
        mAgioPannedTimeTickerLayout.setAgioTitle("已结束");
    }

    /**
     * Null until the ad request has succeeded; the more click checks for it.
     */
    public SalesADDataItem getMoreBrand() {
        return mHeaderADataItem;
    }

    @Override
    protected String[] listReceiveActions() {
        return new String[]{
                CartActionConstants.CART_REFRESH,
                SessionActionConstants.SESSION_LOGIN_SUCCESS
        };
    }

    @Override
    protected void onMessageReceive(String action, int ruleState, String message, Serializable stateObject) {
        super.onMessageReceive(action, ruleState, message, stateObject);
        if (CartActionConstants.CART_REFRESH.equals(action)) {
            // A cart change re-reads the remaining cart time for the header countdown.
            initCart();
        } else if (SessionActionConstants.SESSION_LOGIN_SUCCESS.equals(action)) {
            // After login the list reloads from page 1, dropped if a request is already running.
            loadProduct(true);
        }
    }

    @Override
    protected void onDestroy() {
        EventHandlerManager.getInstance().unRegisterListener(this);
        super.onDestroy();
    }

    public void scrollToTop() {
        mListView.smoothScrollToPosition(0);
    }

    /**
     * Remaining cart time is taken in whole seconds; the timer shows only for a logged-in user
     * with more than zero seconds left, and is stopped otherwise.
     */
    private void initCart() {
        if (mTimeTickerView == null) {
            return;
        }
        long remainingTime = CartCreator.getCartController().getRemainingTime() / 1000;
        if (Session.isLogin() && remainingTime > 0) {
            mTimeTickerView.setVisibility(View.VISIBLE);
            mTimeTickerView.start(remainingTime);
        } else {
            mTimeTickerView.setVisibility(View.GONE);
            mTimeTickerView.stop();
        }
    }

    private void gotoAgioDescribe() {
        String commonAgioUrl = "http://h5.shop.example/hhc/public/activities/living/index.html";
        // The fixed page URL is passed through DomainTransformer before it opens in the web
        // activity.
        String urlStr = DomainTransformer.transform(commonAgioUrl);
        LogUtils.debug("URL", urlStr);
        HHCCommonWebActivity.startCommonWebActivity(this, urlStr, "限时降价活动简介");
    }

    public void gotoShare() {
        String baseUrl = "http://h5.shop.example/hhc/public/activities/sale/?v=%1$s#sortId=j_003";
        // %1$s in the base URL is filled with the current time in milliseconds; brand id and
        // warehouse are then appended with "&".
        StringBuffer url = new StringBuffer(String.format(baseUrl, System.currentTimeMillis()));

        url.append("&").append("brandId=").append(mADataItem.url);
        url.append("&").append("warehouse=").append(AppConfig.getWareHouse());

        LogUtils.debug(TAG, "share url ---> " + url.toString());
        ShareUtils.startShare(this, "YOUR_SHARE_APP_ID",
                null, null,
                null, ShareUtils.getDefaultImgPath(this),
                url.toString(), null);
    }

    /**
     * Dispatches by view id; several branches also fire a statistics event after the navigation.
     */
    @Override
    public void onClick(View v) {
        final int viewId = v.getId();

        switch (viewId) {
            case R.id.image_icon_notification:
                // On "go to settings" the flag is set before leaving, so checkIsNotificationEnable
                // reports the result when the screen resumes.
                new CustomDialogBuilder(this)
                        .text("您的手机关闭了提醒通知，需设置打开")
                        .leftBtn("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ToastUtils.showToast("降价提醒未设置成功~");
                            }
                        })
                        .rightBtn("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                isSettingNotify = true;
                                gotoSettingDetail();
                            }
                        })
                        .build()
                        .show();
                break;
            case R.id.btn_header_share:
                gotoShare();
                break;

            case R.id.btn_head_back:
                finish();
                break;

            case R.id.btn_header_cart:
                MineController.gotoCartPage(this);
                break;

            case R.id.goto_top_layout:
                scrollToTop();
                CpEvent.trig(CpBaseDefine.EVENT_XIANSHIJIANGZHE_TOP);
                break;

            case R.id.more:
                SalesADDataItem dataItem = getMoreBrand();
                // Opens the product list only when the ad item has loaded, yet the statistics
                // event fires in either case.
                if (dataItem != null) {
                    Intent intent = new Intent();
                    intent.setClass(this, ProductRecycerViewActivity.class);
                    ProductListExtra productListExtra = new ProductListExtra();
                    productListExtra.mFromAgioActivePaper = true;
                    productListExtra.mSalesADDataItem = dataItem;
                    intent.putExtra("key_intent_data", productListExtra);
                    startActivity(intent);
                }
                CpEvent.trig(CpBaseDefine.EVENT_CLICK_LIMIT_TIME_MORE);
                break;

            case R.id.rule:
                gotoAgioDescribe();
                CpEvent.trig(CpBaseDefine.EVENT_CLICK_LIMIT_TIME_RULE);
                break;

            case R.id.review:
                String commonAgioUrl = "http://h5.shop.example/hhc/public/activities/sale/?v=%1$s#page=records";
                // String.format runs on the transformed URL, so the %1$s placeholder is filled
                // after DomainTransformer has processed it.
                String urlStr = DomainTransformer.transform(commonAgioUrl);
                StringBuffer url = new StringBuffer(String.format(urlStr, System.currentTimeMillis()));
                url.append("&").append("warehouse=").append(AppConfig.getWareHouse());
                LogUtils.debug(TAG, "review url ---> " + url.toString());
                HHCCommonWebActivity.startCommonWebActivity(this, url.toString(), getString(R.string.agio_active_review));
                CpEvent.trig(CpBaseDefine.EVENT_XIANSHIJIANGZHE_REVIEW);
                break;

            case R.id.agio_describe:
                gotoAgioDescribe();
                CpEvent.trig(CpBaseDefine.EVENT_CLICK_LIMIT_TIME_RULE);
                break;

            default:
                break;
        }
    }

    private void showPannedCountDownTimer() {
        // Moves the panned ticker down by its own height over 200 ms; the hide animation below
        // moves it back up to 0.
        ObjectAnimator.ofFloat(mAgioPannedTimeTickerLayout, "translationY", 0, mAgioPannedTimeTickerLayout.getHeight()).setDuration(200).start();
    }

    private void hidePannedCountDownTimer() {
        ObjectAnimator.ofFloat(mAgioPannedTimeTickerLayout, "translationY", mAgioPannedTimeTickerLayout.getHeight(), 0).setDuration(200).start();
    }

    /**
     * INVISIBLE rather than GONE keeps both views' space in the layout, so swapping them does not
     * shift other views.
     */
    private void changeScrollTopView(boolean isScrollToTop) {
        if(isScrollToTop) {
            mGotoTopLayout.setVisibility(View.VISIBLE);
            mPageProgressLayout.setVisibility(View.INVISIBLE);
        } else {
            mGotoTopLayout.setVisibility(View.INVISIBLE);
            mPageProgressLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTickFinish() {
        // Reloads on the UI thread, because loadProduct changes views and adapter data; the reload
        // shows the progress dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadProduct(true, true);
            }
        });
    }

    @Override
    public void onTickAgioSectionalRefresh() {
        // Re-fetches per-product status for the loaded list each time the controller's refresh
        // timer ticks.
        refreshAgioSectional();
    }

    @Override
    public void onClickAddToCart(AgioActProduct product) {
        // Add-to-cart handling comes before the statistics event for every tap.
        addToCart(product);
        CpEvent.trig(CpBaseDefine.EVENT_XIANSHIJIANGZHE_GOUWUCHE);
    }

    private void addToCart(AgioActProduct product) {
        // No sizes shows a sold-out toast; one size with stock is added directly with quantity
        // "1"; one size with no stock does nothing; several sizes open a picker popup.
        ArrayList<SizeModel> sizeList = product.sizes;
        if(sizeList == null || sizeList.size() == 0) {
            ToastUtils.showToast("商品被抢光啦！");
            return;
        }
        if(sizeList.size() == 1) {
            if(sizeList.get(0).stock > 0) {
                AddToCartManager.addToCart(this, sizeList.get(0).sizeId, product.productId, "1", false, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                    }

                    @Override
                    public void onFailed(VipAPIStatus error) {
                        super.onFailed(error);
                    }
                });
            }
        } else {
            addToCartPopupWindow = new AgioAddToCartPopupWindow(this);
            addToCartPopupWindow.setWindowData(product);
            addToCartPopupWindow.showAtLocation(getWindow().findViewById(android.R.id.content).getRootView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Kept so onBackPressed can close the popup before leaving the screen.
     */
    private AgioAddToCartPopupWindow addToCartPopupWindow;

    @Override
    public void onBackPressed() {
        // Back first dismisses an open size picker; only a second press leaves the activity.
        if(addToCartPopupWindow != null && addToCartPopupWindow.isShowing()) {
            addToCartPopupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Set when the user heads to the system settings from a notification dialog; cleared once
     * notifications are on or the retry is cancelled.
     */
    private boolean isSettingNotify = false;
    private ImageView mIconNotification;

    /**
     * When returning from settings, hides the bell and confirms if notifications are now enabled;
     * otherwise offers a retry, which keeps the flag set so the next resume checks again.
     */
    private void checkIsNotificationEnable() {
        if(isSettingNotify) {
            if(NotificationsUtils.isNotificationEnabled(this)) {
                isSettingNotify = false;
                mIconNotification.setVisibility(View.GONE);
                ToastUtils.showToast("已添加提醒，降价前会提醒您");
            } else {
                new CustomDialogBuilder(this)
                        .text("未成功设置通知权限，重新试试？")
                        .leftBtn("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                isSettingNotify = false;
                            }
                        })
                        .rightBtn("再试试", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                gotoSettingDetail();
                            }
                        })
                        .build()
                        .show();
            }
        }
    }

    private void gotoSettingDetail() {
        try {
            Intent intent = new Intent();
            // Opens the system details screen for this app's own package; any exception is caught
            // and the user simply stays on this page.
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            String SCHEME = "package";
            String packageName = getPackageName();
            Uri uri = Uri.fromParts(SCHEME, packageName, null);
            intent.setData(uri);
            startActivity(intent);
        } catch (Throwable e) {
        }
    }
}
