/*
 * Shows the prize list. On start it asks ProductNetworks for a gift recommendation, and
 * GiftRecommendCallback turns the returned brand id into the list request, builds the adapter and
 * loads the first page. GoodListCallback then updates the list, the counters and the indicators.
 * All three share the package-visible fields, chiefly goodListCacheBean, productListAdapter and
 * isLoading. Later pages come from onLoadMore and from preLoading while scrolling, and a touch
 * listener switches between the go-to-top and page-count overlays. The cart countdown is refreshed
 * on resume and on cart, token and login broadcasts.
 */
package com.jalsalia.vshhc.sale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.SessionActionConstants;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.network.networks.ProductNetworks;
import com.jalsalia.vshhc.base.support.FLowerSupport;
import com.jalsalia.vshhc.base.widget.LoadingLayout;
import com.jalsalia.vshhc.base.widget.TimeTickerView;
import com.jalsalia.vshhc.base.widget.XListView;
import com.jalsalia.vshhc.mine.controller.MineController;
import com.jalsalia.vshhc.sale.adapter.ProductListAdapter;
import com.jalsalia.vshhc.sale.manager.GoodListManager;
import com.jalsalia.vshhc.sale.model.cachebean.GoodListCacheBean;

public class GiftListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    /**
     * Made visible after each successful page load, and hidden again when a failed load leaves the
     * list empty.
     */
    View mTopView;
    TextView mBackHome;
    TextView mHeadTip;
    TextView goodTotal;
    XListView productsLV;
    private TextView goodCount;
    LoadingLayout mLoadingLayout;

    /**
     * Set by preLoading once it starts a page request and cleared by GoodListCallback, so
     * scrolling starts at most one prefetch at a time.
     */
    boolean isLoading = false;
    private TextView tvHeaderTitle;
    private TimeTickerView mTvTimeRest;
    private View mShareBtn;
    /**
     * Shared with both callbacks: it holds the brand id (in priceCacheBean.url), the request
     * params, the loaded totalList, hasMore and goodItemTotal.
     */
    GoodListCacheBean goodListCacheBean = new GoodListCacheBean();
    ProductListAdapter productListAdapter;
    private RelativeLayout gotoTopLayout;
    private RelativeLayout pageProgressLayout;
    private GoodListManager goodListManager;
    private int mMaxVisibleCount = 0;
    private View mHeaderView;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_gift_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        productsLV = (XListView) findViewById(R.id.aslv_product_list);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        tvHeaderTitle = (TextView) findViewById(R.id.tv_header_title);
        tvHeaderTitle.setText("奖品专区");

        mTvTimeRest = (TimeTickerView) findViewById(R.id.iv_header_resttime);
        mShareBtn = findViewById(R.id.btn_header_share);
        mShareBtn.setVisibility(View.GONE);

        mTopView = findViewById(R.id.goto_top_view);
        gotoTopLayout = (RelativeLayout) findViewById(R.id.goto_top_layout);
        pageProgressLayout = (RelativeLayout) findViewById(R.id.page_progress_layout);
        goodCount = (TextView) findViewById(R.id.tv_good_count);
        goodTotal = (TextView) findViewById(R.id.tv_good_total);
        mBackHome = (TextView) findViewById(R.id.back_to_home);

        // The header is added here, before GiftRecommendCallback sets the adapter. Pull-to-refresh
        // is off, so new pages only come from load-more, preLoading or a login broadcast.
        initHeadView();
        productsLV.addHeaderView(mHeaderView);
        productsLV.setPullLoadEnable(true);
        productsLV.setPullRefreshEnable(false);
        productsLV.setXListViewListener(this);
        productsLV.setOnScrollListener(scrollListener);
        productsLV.setOnTouchListener(touchListener);
        // Retry restarts from the gift recommendation rather than just reloading a page, because
        // the brand id comes from that response.
        mLoadingLayout.setRefreshClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshData();
            }
        });

        mLoadingLayout.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FLowerSupport.goHome(GiftListActivity.this);
                finish();
            }
        });
    }

    @Override
    protected void initListener() {
        mBackHome.setOnClickListener(this);
        findViewById(R.id.btn_head_back).setOnClickListener(this);
        findViewById(R.id.cart_layout).setOnClickListener(this);
        findViewById(R.id.goto_top_layout).setOnClickListener(this);

    }

    private void refreshData() {
        // Its callback creates productListAdapter, so every adapter use elsewhere has to wait for
        // this response.
        ProductNetworks.getGiftRecommend(new GiftRecommendCallback(this));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        goodListManager = new GoodListManager();
        refreshData();
    }

    private void initHeadView() {
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.layout_gift_listview_header, null);
        mHeadTip = (TextView) mHeaderView.findViewById(R.id.gift_head_tip);
    }

    @Override
    public void onRefresh() {
        requestGoodList(true);
    }

    @Override
    public void onLoadMore() {
        // With no more pages, both indicators are stopped and the end view is shown, so the footer
        // does not keep spinning.
        if (goodListCacheBean.hasMore)
            requestGoodList(false);
        else {
            productsLV.stopRefresh();
            productsLV.stopLoadMore();
            productsLV.showEndView(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_head_back:
                finish();
                break;
            case R.id.cart_layout:
                MineController.gotoCartPage(this);
                break;
            case R.id.back_to_home:
                CartSupport.goHome(this);
                finish();
                break;
            case R.id.goto_top_layout:
                productsLV.setSelection(0);
                break;
            default:
                break;
        }
    }

    private void preLoading(int visiblePosition) {
        // Prefetches only when the last visible position is exactly 3 short of the adapter count
        // and still below goodItemTotal. For example, with 20 rows and a last visible position of
        // 17, it requests the next page and sets isLoading, so positions 18 and 19 do not request
        // again.
        if (!isLoading && goodListCacheBean.hasMore) {
            //判断不能超过总数
            if ((visiblePosition < goodListCacheBean.goodItemTotal) && productListAdapter.getCount() > visiblePosition) {
                if (productListAdapter.getCount() - visiblePosition == 3) {
                    requestGoodList(false);
                    isLoading = true;
                }
            }
        }
    }

    private boolean isOdd() {
        return goodListCacheBean.goodItemTotal % 2 == 0;
    }

    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Needs the adapter, which exists only after the gift recommendation succeeds, so
            // earlier scroll events just show "--".
            if (productListAdapter != null && productListAdapter.getCount() > 0) {
                // The shown count is twice the last visible position; for example, position 6
                // gives 12.
                int count = productsLV.getLastVisiblePosition();
                preLoading(count);

                int totalCount = 0;
                if (productListAdapter.getCount() > count) {
                    totalCount = count * 2;
                } else {
                    if (isOdd()) {
                        totalCount = productListAdapter.getCount() * 2;
                    } else {
                        //最后一个是单数
                        totalCount = productListAdapter.getCount() * 2 - 1;
                    }
                }

                //最后单独处理
                if (totalCount > goodListCacheBean.goodItemTotal) {
                    // Caps the count at the real total; for example, 12 becomes 11 when
                    // goodItemTotal is 11.
                    totalCount = goodListCacheBean.goodItemTotal;
                }

                goodCount.setText(String.valueOf(totalCount));
                if (mMaxVisibleCount < totalCount) {
                    mMaxVisibleCount = totalCount;
                }
            } else {
                goodCount.setText(String.valueOf("--"));
            }
        }
    };

    View.OnTouchListener touchListener = new View.OnTouchListener() {

        // -1 means no gesture is in progress; it is reset on up or cancel, so the first move of a
        // new gesture is compared to its own down point.
        private float mLastY = -1;

        @Override
        public boolean onTouch(View v, MotionEvent ev) {

            final int action = ev.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    mLastY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    final float y = ev.getY();
                    // The 20-pixel threshold is measured between consecutive events, because
                    // mLastY is updated on every move. A finger moving down more than 20 px at
                    // once shows go-to-top, and moving up shows page progress; slower drags change
                    // nothing.
                    if (mLastY >= 0) {
                        if (y > mLastY) {
                            float scrollOffset = y - mLastY;
                            if (20 < scrollOffset) {
                                changeScrollTopView(true);
                            }
                        } else {
                            float scrollOffset = mLastY - y;
                            if (20 < scrollOffset) {
                                changeScrollTopView(false);
                            }
                        }
                    }
                    mLastY = y;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mLastY = -1;
                    break;
                default:
                    break;
            }

            // Returning false lets the list still handle the touch and scroll normally.
            return false;
        }
    };

    /**
     * Exactly one of the two overlays is visible at a time; INVISIBLE keeps its layout space.
     */
    private void changeScrollTopView(boolean isScrollToTop) {
        if (isScrollToTop) {
            gotoTopLayout.setVisibility(View.VISIBLE);
            pageProgressLayout.setVisibility(View.INVISIBLE);
        } else {
            gotoTopLayout.setVisibility(View.INVISIBLE);
            pageProgressLayout.setVisibility(View.VISIBLE);
        }
    }

    public void requestGoodList(boolean isrefresh) {
        /**
         * 使用品牌ID的方式获取数据
         */
        VipAPICallback callback = new GoodListCallback(this, isrefresh);
        // The brand id is read from priceCacheBean.url, where GiftRecommendCallback stores it, so
        // this must run after that callback has set priceCacheBean. A refresh clears the end view
        // so more pages can load.
        goodListCacheBean.param.brandId = goodListCacheBean.priceCacheBean.url;
        if (isrefresh) {
            productsLV.showEndView(false);
        }

        goodListManager.requestProductList(this, goodListCacheBean, isrefresh, 0, null, null, null, null, null, callback);
    }

    final void initGoodList() {
        // An empty or null totalList after a load switches to the no-data view and hides the
        // back-home button.
        if (goodListCacheBean.totalList != null && goodListCacheBean.totalList.size() > 0) {
            productListAdapter.notifyDataSetChanged();
            mBackHome.setVisibility(View.VISIBLE);
        } else {
            mLoadingLayout.showNoDataError();
            mBackHome.setVisibility(View.GONE);
        }
    }

    private void initCart() {
        // Remaining time is converted from milliseconds to whole seconds; for example, 90500 ms
        // gives 90 s. The ticker runs only when logged in with time left, otherwise it is hidden
        // and stopped.
        long restTime = CartCreator.getCartController().getRemainingTime() / 1000L;
        if (Session.isLogin() && restTime > 0) {
            mTvTimeRest.setVisibility(View.VISIBLE);
            mTvTimeRest.start(restTime);
        } else {
            mTvTimeRest.setVisibility(View.GONE);
            mTvTimeRest.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep ticking after the screen is gone.
        mTvTimeRest.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the cart time on each resume, since it may have changed while another screen
        // was in front.
        initCart();
    }

    @Override
    protected String[] provideBroadcastActions() {
        // Every action listed here must also be handled in onReceiveBroadcast to have any effect.
        return new String[]{CartActionConstants.CART_REFRESH, "api_token_error", CartActionConstants.CART_TIMER_REFRESH, SessionActionConstants.SESSION_LOGIN_SUCCESS};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);
        // Cart and token events only refresh the countdown, while a login reloads the list from
        // the start.
        if (CartActionConstants.CART_REFRESH.equals(action) || "api_token_error".equals(action) || CartActionConstants.CART_TIMER_REFRESH.equals(action)) {
            initCart();
        } else if (SessionActionConstants.SESSION_LOGIN_SUCCESS.equals(action)) {
            requestGoodList(true);
        }
    }
}
