/*
 * Shows the wallet's detail entries as a list loaded page by page, fetching the next page when
 * scrolling stops at the end. initData creates the adapter and calls requestDetail, which resets
 * paging and loads the first page. checkLoadNextPage skips a request while one is running or after
 * the last page. Each successful page is appended to the adapter, and then either the list or the
 * empty view is shown. Paging ends once the adapter holds at least the total reported by the
 * server, or when a null result arrives.
 */
package com.synerel.sdk.wallet.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.ui.adapter.PayAdapterCreator;
import com.synerel.sdk.wallet.WalletConfig;
import com.synerel.sdk.wallet.control.WalletController;
import com.synerel.sdk.wallet.model.entity.WalletDetail;
import com.synerel.sdk.wallet.model.entity.WalletListItem;
import com.synerel.sdk.wallet.ui.adapter.WalletDetailAdapter;

import java.util.ArrayList;

public class WalletDetailActivity extends BaseActivity {
    protected ListView mWalletDetailListView;
    protected View mNoDataLayout;

    protected WalletController mWalletController;
    protected WalletDetailAdapter mAdapter;

    /**
     * Counts the pages already loaded; requestDetail resets it to 0, so the first request asks for
     * page 1.
     */
    protected int mCurPage = 1;
    protected boolean mHasNextPage = true;
    /**
     * True while a page request is running; it stops scroll events from sending a duplicate
     * request.
     */
    protected boolean mIsLoading;

    @Override
    protected String getStatisticsPageName() {
        return "wallet_detail";
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.wallet_detail_layout;
    }

    @Override
    protected void initSDKTitleBar() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mWalletDetailListView = (ListView) findViewById(R.id.wallet_detail_list);
        mNoDataLayout = findViewById(R.id.walletEmpty);

        // Both views stay hidden until the first load result decides which one to show.
        mWalletDetailListView.setVisibility(View.GONE);
        mNoDataLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        mWalletDetailListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // A true argument suppresses the load, so a page is fetched only when
                    // scrolling stops with the adapter's last row visible; for example, with 20
                    // rows the last index is 19, and 19 < 19 is false, so the load goes ahead.
                    checkLoadNextPage(mAdapter == null || (mWalletDetailListView.getLastVisiblePosition() < mAdapter.getCount() - 1));
                }
            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mWalletController = WalletCreator.getWalletController();
        // The factory's result is cast, so it must return a WalletDetailAdapter for this adapter
        // type.
        mAdapter = (WalletDetailAdapter) PayAdapterCreator.getInstance().createAdapter(this, ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_WALLET_DETAIL);
        mWalletDetailListView.setAdapter(mAdapter);

        requestDetail();
    }

    protected void requestDetail() {
        mCurPage = 0;
        // Resetting to page 0 with more pages allowed makes the following checkLoadNextPage(false)
        // request page 1.
        mHasNextPage = true;
        mAdapter.setData(null);

        checkLoadNextPage(false);
    }

    protected void checkLoadNextPage(boolean forced) {
        if (!mIsLoading && mHasNextPage && !forced) {
            int page = mCurPage + 1;
            PaySupport.showProgress(this);
            // The flag is set before the request is sent, so scroll events during the request
            // cannot start a second one.
            mIsLoading = true;
            mWalletController.requestWalletDetail(this, page, WalletConfig.walletDetailPageSize,
                    "",
                    new VipAPICallback() {
                        @Override
                        public void onSuccess(Object result) {
                            PaySupport.hideProgress(WalletDetailActivity.this);
                            // Both callbacks hide the progress indicator and clear the flag before
                            // handing off; a failure leaves mCurPage and mHasNextPage unchanged,
                            // so the next idle scroll at the end retries the same page.
                            mIsLoading = false;
                            onLoadNextPageSuccess(WalletDetailActivity.this, result);
                        }

                        @Override
                        public void onFailed(VipAPIStatus apiStatus) {
                            PaySupport.hideProgress(WalletDetailActivity.this);
                            mIsLoading = false;
                            onLoadNextPageFailed(WalletDetailActivity.this, apiStatus);
                        }
                    });
        }
    }

    protected void onLoadNextPageSuccess(Context cxt, Object result) {
        checkHasNextPageOnSuccess(cxt, result);
    }

    protected void onLoadNextPageFailed(Context cxt, VipAPIStatus apiStatus) {
        PaySupport.showError(cxt, apiStatus.getMessage());
    }

    protected void checkHasNextPageOnSuccess(Context cxt, Object result) {
        WalletDetail walletDetail = (WalletDetail) result;
        // A null result ends paging without advancing the page, then refreshes the views.
        if (walletDetail == null) {
            mHasNextPage = false;
            updateDataToUI();
        } else {
            // The page count advances only on a non-null result, so the next request asks for the
            // page after this one.
            mCurPage++;
            mAdapter.appendData(walletDetail.userWalletList);
            updateDataToUI();

            // For example, with a total of 43 and 20-row pages, counts of 20 and 40 keep paging,
            // and 43 after the third page stops it.
            if (mAdapter.getCount() >= walletDetail.total) {
                mHasNextPage = false;
            }
        }
    }

    protected void updateDataToUI() {
        // Nothing changes if the adapter has not been created yet.
        if (mAdapter != null) {
            if (mAdapter.isEmpty()) {
                mWalletDetailListView.setVisibility(View.GONE);
                mNoDataLayout.setVisibility(View.VISIBLE);
            } else {
                mWalletDetailListView.setVisibility(View.VISIBLE);
                mNoDataLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a local WalletDetail with 20 entries and a total of 43, then feeds it through the
     * normal success path without a network call.
     */
    protected void testCode() {
        WalletDetail detail = new WalletDetail();
        detail.total = 43;
        detail.userWalletList = new ArrayList<WalletListItem>(20);
        for (int i = 0; i < 20; i++) {
            WalletListItem item = new WalletListItem();
            item.money = "100";
            item.addTime = 1212423534L;
            item.target = "哈哈" + (i + 1);
            item.typeName = "购物";
            detail.userWalletList.add(item);
        }
        checkHasNextPageOnSuccess(this, detail);
    }

    public void onLeftClicked() {
        finish();
    }
}
