/*
 * Shows a list of corporate-partner ads for a CorpScheme: one banner entry built from one ad zone,
 * followed by one row per item from a second zone. The two zone requests run one after the other
 * and stage their results in a temporary list. That list is merged into the adapter's backing list
 * only when the second request finishes, so the banner comes first. Pull-to-refresh reruns the
 * same chain with refresh set to true, which clears the shown list before the merge. A header
 * countdown follows the cart's remaining time on resume and on cart broadcasts.
 */
package com.jalsalia.vshhc.sale.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.domain.DomainTransformer;
import com.synerel.sdk.session.Session;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.BaseActivity;
import com.jalsalia.vshhc.base.model.CorpScheme;
import com.jalsalia.vshhc.base.model.page.EnterpriseItemListExtra;
import com.jalsalia.vshhc.base.network.networks.AdvertNetworks;
import com.jalsalia.vshhc.base.utils.ShareUtils;
import com.jalsalia.vshhc.base.widget.LoadingLayout;
import com.jalsalia.vshhc.base.widget.TimeTickerView;
import com.jalsalia.vshhc.base.widget.XListView;
import com.jalsalia.vshhc.mine.controller.MineController;
import com.jalsalia.vshhc.sale.adapter.EnterpriseListAdapter;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EnterpriseItemListActivity extends BaseActivity implements XListView.IXListViewListener,
        View.OnClickListener {

    private CorpScheme mCorpScheme;
    private String mTitle;
    private LoadingLayout mLoadingLayout;
    private TextView mTitleView;
    private TimeTickerView mTvTimeRest;
    XListView mSaleListView;
    EnterpriseListAdapter mAdapter;
    /**
     * Backing list shared with the adapter; every change to it is followed by
     * notifyDataSetChanged.
     */
    final List<EnterpriseListAdapter.EnterpriseModelWrapper> mADDataItems = new ArrayList<>();
    /**
     * Staging list for one request chain, emptied after each merge.
     */
    final List<EnterpriseListAdapter.EnterpriseModelWrapper> mTempADDataItems = new ArrayList<>();

    /**
     * Does nothing when corpScheme is null; otherwise packs the scheme and title into the extra
     * under "key_intent_data".
     */
    public static void start(Context context, CorpScheme corpScheme, String title) {
        if (corpScheme != null) {
            Intent intent = new Intent(context, EnterpriseItemListActivity.class);
            EnterpriseItemListExtra enterpriseItemListExtra = new EnterpriseItemListExtra();
            enterpriseItemListExtra.mCorpScheme = corpScheme;
            enterpriseItemListExtra.mTitle = title;
            intent.putExtra("key_intent_data", enterpriseItemListExtra);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_list);
        // Either a missing extra or a missing scheme finishes the activity before any view setup
        // or request.
        EnterpriseItemListExtra mExtra = (EnterpriseItemListExtra) getIntent().getSerializableExtra("key_intent_data");
        if (mExtra == null) {
            finish();
        } else {
            mCorpScheme = mExtra.mCorpScheme;
            mTitle = mExtra.mTitle;
            if (mCorpScheme == null) {
                finish();
            } else {
                initView();
                initData();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initCart();
    }


    private void initData() {
        requestAD(false);
    }

    private void requestAD(final boolean refresh) {
        // Whether this first zone succeeds or fails, the chain continues to requestItemAD, so
        // items still load without a banner.
        AdvertNetworks.getAd(mCorpScheme.zoneId1, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                if (result != null) {
                    // The whole result list becomes a single banner entry, even when it is empty.
                    ArrayList<SalesADDataItem> items = (ArrayList<SalesADDataItem>) result;
                    EnterpriseListAdapter.EnterpriseModelWrapper enterpriseModelWrapper = new EnterpriseListAdapter.EnterpriseModelWrapper();
                    // header: the whole ad list as one entry
                    enterpriseModelWrapper.type = EnterpriseListAdapter.BANNER_TYPE;
                    enterpriseModelWrapper.object = items;
                    mTempADDataItems.add(enterpriseModelWrapper);
                }
                requestItemAD(refresh);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
                requestItemAD(refresh);
            }
        });
    }

    final void requestItemAD(final boolean refresh) {
        AdvertNetworks.getAd(mCorpScheme.zoneId2, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // The refresh header is ended with setRefreshSucess on success and with
                // stopRefresh on failure.
                if (refresh) {
                    mSaleListView.setRefreshSucess();
                }
                if (result != null) {
                    ArrayList<SalesADDataItem> items = (ArrayList<SalesADDataItem>) result;
                    // Unlike the banner, item rows are added only when the list is non-empty, one
                    // wrapper per item.
                    if (items.size() > 0) {
                        for (SalesADDataItem salesADDataItem : items) {
                            EnterpriseListAdapter.EnterpriseModelWrapper enterpriseModelWrapper = new EnterpriseListAdapter.EnterpriseModelWrapper();
                            // one entry per ad item
                            enterpriseModelWrapper.type = EnterpriseListAdapter.LIST_TYPE;
                            enterpriseModelWrapper.object = salesADDataItem;
                            mTempADDataItems.add(enterpriseModelWrapper);
                        }
                    }
                }
                // Only a refresh clears the old entries; the first load appends. For example, with
                // a banner and 3 items shown, a refresh that returns a banner and 4 items leaves 5
                // entries instead of 9.
                if (refresh) {
                    mADDataItems.clear();
                }
                mADDataItems.addAll(mTempADDataItems);
                mAdapter.notifyDataSetChanged();
                // Emptied after the merge so the next chain starts from nothing.
                resetTempData();
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
                if (refresh) {
                    mSaleListView.stopRefresh();
                    // A failed refresh still replaces the shown list, for example with just the
                    // banner staged by requestAD, or with nothing.
                    mADDataItems.clear();
                }
                mADDataItems.addAll(mTempADDataItems);
                mAdapter.notifyDataSetChanged();
                resetTempData();
            }
        });
    }

    final void resetTempData() {
        mTempADDataItems.clear();
    }

    private void initView() {
        mSaleListView = (XListView) findViewById(R.id.sale_main_lv);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        mTvTimeRest = (TimeTickerView) findViewById(R.id.iv_header_resttime);
        mTitleView = (TextView) findViewById(R.id.tv_header_title);

        // Load-more is disabled, which matches the empty onLoadMore.
        mSaleListView.setPullLoadEnable(false);
        mSaleListView.setPullRefreshEnable(true);
        mSaleListView.setXListViewListener(this);
        mAdapter = new EnterpriseListAdapter(this, mADDataItems);
        mSaleListView.setAdapter(mAdapter);


        findViewById(R.id.cart_layout).setOnClickListener(this);
        findViewById(R.id.btn_header_share).setOnClickListener(this);
        findViewById(R.id.btn_head_back).setOnClickListener(this);

        if (!TextUtils.isEmpty(mTitle)) {
            mTitleView.setText(mTitle);
        } else {
            // Fixed fallback title used when none was passed in.
            mTitleView.setText("企业合作专场");
        }
    }

    private void initCart() {
        // The remaining time divided by 1000, truncating; for example, 90500 gives 90. The ticker
        // shows only when logged in and this is above zero, so any value under 1000 hides it.
        long time = CartCreator.getCartController().getRemainingTime() / 1000;
        if (Session.isLogin() && time > 0) {
            mTvTimeRest.setVisibility(View.VISIBLE);
            mTvTimeRest.start(time);
        } else {
            mTvTimeRest.setVisibility(View.GONE);
            mTvTimeRest.stop();
        }
    }


    @Override
    protected void onMessageReceive(String action, int code, String message, Serializable data) {
        if (CartActionConstants.CART_REFRESH.equals(action)) {
            initCart();
        } else if (CartActionConstants.CART_TIMER_REFRESH.equals(action)) {
            initCart();
        }
    }

    @Override
    protected String[] listReceiveActions() {
        return new String[]{
                CartActionConstants.CART_REFRESH,
                CartActionConstants.CART_TIMER_REFRESH
        };
    }


    public void gotoCartPage(View v) {
        MineController.gotoCartPage(this);
    }


    public void gotoShare(View v) {
        String zoneUrl = mCorpScheme.url;
        if (TextUtils.isEmpty(zoneUrl)) {
            return;
        } else {
            int index = zoneUrl.indexOf("?");
            if (index < 0) {
                index = 0;
            } else {
                index++;
            }
            String shareEnterpriseSpeQua = zoneUrl.substring(index);
            StringBuffer url = new StringBuffer(DomainTransformer.transform("http://m.shop.example/app/activity/corp?"));
            url.append(shareEnterpriseSpeQua);

            ShareUtils.startShare(this, "5760c461c98e4",
                    null, null, null, ShareUtils.getDefaultImgPath(this),
                    url.toString(), null);
        }
    }

    public void back(View v) {
        finish();
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    private void refreshData() {
        requestAD(true);
    }

    @Override
    public void onLoadMore() {

    }


    /**
     * Routes the three header views registered in initView to their handler methods.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_head_back:
                back(v);
                break;
            case R.id.btn_header_share:
                gotoShare(v);
                break;
            case R.id.cart_layout:
                gotoCartPage(v);
                break;
        }
    }
}
