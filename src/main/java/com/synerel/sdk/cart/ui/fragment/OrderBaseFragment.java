/*
 * Abstract base fragment for a screen that lists orders. initView binds the list, the no-orders
 * view and a load-more container whose footer loads the next page on its own. initData gets the
 * order controller and, while attached to an activity, builds the subclass's adapter, attaches it
 * and asks it to load. Tapping a row stores that row's order on the controller and opens the order
 * detail. The refresh and create broadcasts reload the list, onDestroy has the adapter unregister
 * its receiver, and each page entry is recorded for statistics.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.adapter.OrderBaseAdapter;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.customui.titlebar.SDKTitleBar;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.OrderListDataModel;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

import in.srain.cube.views.ptr.loadmore.LoadMoreFooterView;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

public abstract class OrderBaseFragment extends BaseFragment {
    /**
     * Bound in initView; initListener and initData both dereference it, so they depend on initView
     * having run first.
     */
    protected ListView order_base_lv;
    protected View no_order_rl;
    protected SDKTitleBar sdk_titlebar;
    /**
     * Stays null if initData ran while detached from an activity, which is why later methods
     * null-check it.
     */
    protected OrderBaseAdapter adapter;
    protected OrderController orderController;
    protected LoadMoreListViewContainer mLoadMoreListViewContainer;

    /**
     *
     * @return 适配器
     */
    protected abstract OrderBaseAdapter createAdapter();
    @Override
    protected int provideLayoutResId() {
       return R.layout.order_all_list;
    }

    @Override
    protected void initView(View rootView) {
        sdk_titlebar = (SDKTitleBar) rootView.findViewById(R.id.sdk_titlebar);
        order_base_lv = (ListView) rootView.findViewById(R.id.order_base_lv);
        no_order_rl = rootView.findViewById(R.id.no_order_rl);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) rootView.findViewById(R.id.load_more_container);
        // One footer object is both the container's load-more view and its UI handler, so its text
        // follows the container's load state.
        LoadMoreFooterView loadMoreFooterView = new LoadMoreFooterView(getActivity());
        loadMoreFooterView.setLoadFinishStr(getString(R.string.order_all_list_foot));
        loadMoreFooterView.setEmptyStr("");
        mLoadMoreListViewContainer.setLoadMoreView(loadMoreFooterView);
        mLoadMoreListViewContainer.setLoadMoreUIHandler(loadMoreFooterView);
        // The container starts loading the next page itself when the list reaches its end, with no
        // tap on the footer needed.
        mLoadMoreListViewContainer.setAutoLoadMore(true);
        // The page name comes from the subclass's getStatisticsPageName.
        enterCpPage(getStatisticsPageName());
    }

    @Override
    protected String[] provideBroadcastActions(){
        // These two actions are the ones onReceiveBroadcast below reacts to.
        return new String[]{OrderActionConstants.ORDERS_REFRESH_ACTION,OrderActionConstants.ORDER_CREATE_ACTION};
    }

    @Override
    protected void initListener() {
        order_base_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                onOrderItemClick(adapterView, view, position, id);
            }
        });
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        orderController = OrderCreator.getOrderController();
        // createAdapter may need the activity, so without one no adapter is built and the list
        // stays empty.
        if (getActivity() != null) {
            adapter = createAdapter();
            order_base_lv.setAdapter(adapter);
            // The container is linked before refreshOrders so it is already in place when the
            // first load runs.
            adapter.setLoadMoreListViewContainer(mLoadMoreListViewContainer);
            adapter.refreshOrders();
        }
    }

    /**
     * The current order must be set before enterOrderDetail, since that call takes only a context;
     * rows whose model is null are ignored.
     */
    protected void onOrderItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if(adapter!=null){
            OrderListDataModel orderListDataModel = (OrderListDataModel) adapter.getItem(position);
            if(orderListDataModel!=null){
                OrderCreator.getOrderController().setCurrentOrder(orderListDataModel.order);
                OrderCreator.getOrderController().enterOrderDetail(view.getContext());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.unregisterReceiver();
        }
    }

    public void finish(){
        if(getActivity() != null){
            getActivity().finish();
        }
    }

    /**
     * True when the list holds no orders (none, or only the adapter's empty row of an empty first
     * page, whose order is null); the no-orders layout then shows in the list's place.
     */
    protected boolean isDataEmpty() {
        // Worked case: count 1 with item 0's order null gives true; count 3 with real orders gives
        // false. The cast assumes every item is an OrderListDataModel.
        boolean empty = adapter == null || adapter.getCount() == 0 || ((OrderListDataModel) adapter.getItem(0)).order == null;
        // Visibility is only toggled when the no-orders view was found; order_base_lv is assumed
        // bound with it.
        if (no_order_rl != null) {
            no_order_rl.setVisibility(empty ? View.VISIBLE : View.GONE);
            order_base_lv.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
        return empty;
    }

    public void refreshLayout(){
        if (adapter != null) {
            adapter.refreshOrders();
        }
    }

    protected void onReceiveBroadcast(String action, Intent intent) {
        // Both actions lead to the same full reload.
        if (OrderActionConstants.ORDERS_REFRESH_ACTION.equals(action)) {
            refreshLayout();
        } else if (OrderActionConstants.ORDER_CREATE_ACTION.equals(action)) {
            refreshLayout();
        }
    }

    protected void enterCpPage(String pageName) {
        // The name is prefixed with CpConfig.page_prefix; the detail screen, for example, records
        // page_prefix + "order_detail".
        CpPage page = new CpPage(CpConfig.page_prefix + pageName);
        CpPage.enter(page);
    }
}
