/*
 * Extends the SDK cart screen with pull-to-refresh, a data/error view switcher and extra analytics
 * events. A pull and an error-view retry both reload the cart goods and the cart history.
 * isRefreshing stops a second pull from starting loads while one is running, and only the
 * goods-list callbacks clear it, so the history result does not end a refresh.
 */
package com.prisavia.jalsalia.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.util.log.Cp;
import com.prisavia.jalsalia.ui.control.ZdCartController;
import com.prisavia.jalsalia.ui.helper.VaryBuilder;
import com.prisavia.jalsalia.ui.widget.ptr.PtrLayout;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.ui.fragment.CartFragment;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.netcontainer.vary.VaryHelper;

public class CartFragmentCustom extends CartFragment implements PtrLayout.OnRefreshListener {

    private VaryHelper mVariableView;
    private PtrLayout mRefresh;
    /**
     * Set when a reload starts and cleared in completeRefresh once the goods list succeeds or
     * fails.
     */
    private boolean isRefreshing = false;

    @Override
    protected void initView(View view) {
        super.initView(view);
        mRefresh = (PtrLayout) view.findViewById(R.id.refresh);
        mRefresh.setOnRefreshListener(this);
        mVariableView = VaryBuilder.buildDefaultVaryHelper(view.findViewById(R.id.cart_rootlayout), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry from the error view also shows the refresh spinner, which
                // completeRefresh then stops.
                isRefreshing = true;
                mRefresh.setRefreshing(true);
                loadCartGoodsList();
                loadCartHistoryGoodsList();
            }
        });
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        super.initData(rootView, savedInstanceState);
        // page is an inherited field; entering it records this cart page view for analytics.
        page = new CpPage("page_weipintuan_cart");
        CpPage.enter(page);
    }

    @Override
    protected void onLoadCartGoodsListSuccess(Context context, Object responseBean) {
        super.onLoadCartGoodsListSuccess(context, responseBean);
        mVariableView.showDataView();
        completeRefresh();
    }

    @Override
    protected void onLoadCartGoodsListFailed(Context context, VipAPIStatus error) {
        super.onLoadCartGoodsListFailed(context, error);
        mVariableView.showErrorView();
        completeRefresh();
    }

    private void completeRefresh() {
        mRefresh.setRefreshing(false);
        isRefreshing = false;
    }

    @Override
    public void onRefresh() {
        // A pull made while a reload is still running starts no new requests.
        if (!isRefreshing) {
            isRefreshing = true;
            loadCartGoodsList();
            loadCartHistoryGoodsList();
        }
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        CpEvent.trig(Cp.event.active_cart_quit_click_back);
    }

    @Override
    protected void submitCheckout() {
        super.submitCheckout();
        // Sends the checkout analytics event after the SDK's own checkout has run.
        ZdCartController.trigCartAccountsEvent("active_weipintuan_cart_accounts");
    }

}
