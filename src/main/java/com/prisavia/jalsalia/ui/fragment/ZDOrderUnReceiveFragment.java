package com.prisavia.jalsalia.ui.fragment;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ui.control.ZdOrderController;
import com.prisavia.jalsalia.ui.helper.VaryBuilder;
import com.prisavia.jalsalia.ui.widget.ptr.PtrLayout;
import com.synerel.sdk.api.DummyVipAPICallback;
import com.synerel.sdk.cart.ui.fragment.OrderUnReceiveFragment;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.netcontainer.vary.VaryHelper;

/**
 * Pull-to-refresh list of orders awaiting receipt. Loading and empty states go through a
 * VaryHelper instead of the parent's own empty layout.
 */
public class ZDOrderUnReceiveFragment extends OrderUnReceiveFragment implements
        PtrLayout.OnRefreshListener, View.OnClickListener {
    private PtrLayout mSwipeRefreshWidget;
    private VaryHelper mVariableView;

    protected boolean isLoading = false;

    @Override
    protected void initView(View convertView) {
        super.initView(convertView);
        mSwipeRefreshWidget = (PtrLayout) convertView.findViewById(R.id.swipe_refresh_widget);
        // The VaryHelper wraps the refresh widget, so initView must run before
        // setVariableViewState. This fragment also receives the clicks on its retry and settings
        // buttons.
        mVariableView = VaryBuilder.buildOrdersVaryHelper(mSwipeRefreshWidget, this, getString(R.string.order_unreceive_empty));
    }

    @Override
    protected void initListener() {
        super.initListener();
        mSwipeRefreshWidget.setOnRefreshListener(this);
    }

    @Override
    protected void initData(View v, Bundle savedInstanceState) {
        super.initData(v, savedInstanceState);
        page = new CpPage("page_weipintuan_wait_receipt_order");
        CpPage.enter(page);
        CartSupport.hideProgress(getActivity());
        // The page arrives after this, so the empty or data view follows each change of the list.
        setVariableViewState();
        if (adapter != null) {
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    setVariableViewState();
                }
            });
        }
    }


    @Override
    protected void onOrderItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null) {
            // The controller sees the tapped order before the parent's click handling runs.
            Order order = (Order) adapter.getItem(position);
            ((ZdOrderController) orderController).addOrderOrNot(order);
            super.onOrderItemClick(parent, view, position, id);
        }
    }

    @Override
    public void onRefresh() {
        onRequestOrders();
    }

    private void onRequestOrders() {
        // isLoading is cleared only by finishPullRefresh, so further pull, retry or refresh
        // requests are dropped until refreshLayout runs.
        if (!isLoading && orderController instanceof ZdOrderController) {
            isLoading = true;
            ((ZdOrderController) orderController).requestUnReceiveOrders(getActivity(),
                    DummyVipAPICallback.INSTANCE);
        }
    }


    @Override
    public void refreshLayout() {
        super.refreshLayout();
        // Stops the spinner only when this fragment started the request.
        finishPullRefresh();
        setVariableViewState();
    }

    private void setVariableViewState() {
        if (isDataEmpty()) {
            mVariableView.showEmptyView();
        } else {
            mVariableView.showDataView();
        }
    }

    private void finishPullRefresh() {
        if (isLoading) {
            mSwipeRefreshWidget.setRefreshing(false);
            isLoading = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_refresh:
            case R.id.btnRefresh:
                onRequestOrders();
                break;
            case R.id.btnGoToSetting:
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isDataEmpty() {
        boolean isEmpty = super.isDataEmpty();
        // Keeps the parent's empty layout hidden and the list visible on every check, so only the
        // VaryHelper shows the empty state. The emptiness test itself is left to the parent.
        no_order_rl.setVisibility(View.GONE);
        order_base_lv.setVisibility(View.VISIBLE);
        return isEmpty;
    }
}
