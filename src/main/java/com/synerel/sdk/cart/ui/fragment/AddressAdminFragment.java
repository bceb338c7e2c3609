/*
 * Drives the address management screen. initData takes the shared address controller and its
 * manage parameters, builds the list adapter through the cart adapter factory, renders what the
 * adapter already holds, and then asks the controller for the list while a progress indicator
 * shows. updateDataToUI switches the list, the empty view and the title bar's add button together.
 * It runs on first load and again whenever the list-refresh broadcast arrives. Adding starts from
 * either the empty view's button or the title bar's right button, and on destroy the controller is
 * told the manage flow has ended.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.synerel.sdk.address.AddressActionConstants;
import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.control.AddAddressParam;
import com.synerel.sdk.address.control.AddressController;
import com.synerel.sdk.address.control.ManageAddressParam;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.adapter.AddressListAdapter;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.fragment.BaseFragment;

/**
 * 收货地址管理页面
 *
 */
public class AddressAdminFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    protected View mAddressNone_V;
    protected ListView mAddressList_LV;
    protected View mAddressAdd_btn;

    protected AddressListAdapter mAddressListAdapter;

    protected AddressController mAddressController;
    protected ManageAddressParam mManageAddressParam;

    @Override
    protected String getStatisticsPageName() {
        return "address_manage";
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_address_list;
    }

    @Override
    protected void initView(View rootView) {
        mAddressList_LV = (ListView) rootView.findViewById(R.id.address_list_lv);
        mAddressNone_V = rootView.findViewById(R.id.address_none_v);
        // The add button is looked up inside the empty view, so it can only be reached while the
        // list is empty; the title bar's right button covers the non-empty case.
        mAddressAdd_btn = mAddressNone_V.findViewById(R.id.none_address_add_btn);

        // Both start hidden so that nothing shows before the first updateDataToUI call decides
        // which one to display.
        ViewUtils.setViewGone(mAddressList_LV);
        ViewUtils.setViewGone(mAddressNone_V);
    }

    @Override
    protected void initListener() {
        mAddressList_LV.setOnItemClickListener(this);

        mAddressAdd_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterAddAddress();
            }
        });
    }

    @Override
    protected void initSDKTitleBar() {
        if (hasSDKTitleBar()) {
            getSDKTitleBar().setTitle(R.string.address_admin_title);
            getSDKTitleBar().setRight(R.string.address_add_title, 0, 0);
        }
    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[]{AddressActionConstants.ADDRESS_LIST_REFRESH};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        if (AddressActionConstants.ADDRESS_LIST_REFRESH.equals(action)) {
            // A refresh is a real result, so init is false here and an empty list now shows the
            // empty view.
            updateDataToUI(false);
        }
    }


    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        mAddressController = AddressCreator.getAddressController();
        // This must run before the adapter is configured, because needVerifyIdCard reads the
        // parameter object set here.
        initExtraParam();

        mAddressListAdapter = ((AddressListAdapter) CartAdapterCreator.getInstance()
                .createAdapter(getActivity(), ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_ADDRESS_LIST));
        mAddressListAdapter.setNeedVerifyIdCard(needVerifyIdCard());

        mAddressList_LV.setAdapter(mAddressListAdapter);

        // With init true, an empty adapter shows neither the list nor the empty view while the
        // request below is still pending.
        updateDataToUI(true);

        requestAddressList();
    }

    protected void initExtraParam() {
        mManageAddressParam = mAddressController.getManageAddressParam();
        // When the controller has no parameters, a default object is used so that needVerifyIdCard
        // always has an object to read.
        if (mManageAddressParam == null) {
            mManageAddressParam = new ManageAddressParam();
        }
    }

    protected void requestAddressList() {
        CartSupport.showProgress(getActivity());

        // The context is captured once so that the callback hides the progress on the same
        // activity it was shown on.
        final Context context = getActivity();

        mAddressController.requestAddressList(context, new VipAPICallback() {
            @Override
            public void onSuccess(Object response) {
                CartSupport.hideProgress(context);
                onRequestAddressListSuccess(context, response);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                CartSupport.hideProgress(context);
                onRequestAddressListFailed(context, status);
            }
        });
    }

    protected void onRequestAddressListSuccess(Context context, Object response) {
        //业务自定义
    }

    protected void onRequestAddressListFailed(Context context, VipAPIStatus status) {
        // The error text comes straight from the failed status's message.
        CartSupport.showError(context, status.getMessage());
    }

    protected void updateDataToUI(boolean init) {
        mAddressListAdapter.notifyDataSetInvalidated();

        // On first load an empty adapter hides both views; after a refresh it swaps the list for
        // the empty view.
        if (mAddressListAdapter.isEmpty()) {
            if (init) {
                //初始化加载时，不显示空视图
                ViewUtils.setViewGone(mAddressNone_V);
            } else {
                ViewUtils.setViewVisible(mAddressNone_V);
            }
            ViewUtils.setViewGone(mAddressList_LV);
        } else {
            ViewUtils.setViewVisible(mAddressList_LV);
            ViewUtils.setViewGone(mAddressNone_V);
        }

        if (hasSDKTitleBar()) {
            // For example, if maxAddressCount were 10, nine addresses keep the add button and ten
            // hide it. An empty list also hides it, which leaves the empty view's button as the
            // only way to add.
            if (mAddressListAdapter.isEmpty() || mAddressListAdapter.getCount() >= CartConfig.maxAddressCount) {
                getSDKTitleBar().setRightVisibility(View.GONE);
            } else {
                getSDKTitleBar().setRightVisibility(View.VISIBLE);
            }
        }
    }

    protected void enterAddAddress() {
        // The ID-card requirement is taken from the current page parameters, so subclasses that
        // override needVerifyIdCard change what the add flow receives.
        AddAddressParam addParam = new AddAddressParam(needVerifyIdCard());
        mAddressController.addAddress(getActivity(), addParam, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //业务自定义
    }

    protected boolean needVerifyIdCard() {
        return mManageAddressParam.needVerifyIdCard;
    }

    @Override
    public void onLeftClicked() {
        finish();
    }

    @Override
    public void onRightClicked() {
        enterAddAddress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This runs after the base teardown. Subclasses override doOnDestroy to replace the
        // end-of-flow signal.
        doOnDestroy();
    }

    protected void doOnDestroy() {
        mAddressController.dispatchManageAddress();
    }

    @Override
    public void finish() {
        // getActivity can return null once the fragment is detached, so finish does nothing in
        // that case.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

}
