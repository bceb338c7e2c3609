/*
 * Shows the user's coupon list, with an empty view that also works as a retry button. initData
 * builds the coupon adapter and starts requestCouponList. The success callback only hides the
 * progress indicator; rows reach the adapter when a COUPON_LIST_REFRESH broadcast arrives and
 * updateDataToUI reads the list the coupon controller holds. Failure shows an error, then picks
 * list or empty view from what the adapter already has. A finished activation or a tap on the
 * empty view runs the request again.
 */
package com.synerel.sdk.vippms.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.vippms.CouponActionConstants;
import com.synerel.sdk.vippms.CouponCreator;
import com.synerel.sdk.vippms.control.callback.ActivateCouponCallback;
import com.synerel.sdk.vippms.control.callback.ActivatedCouponInfo;
import com.synerel.sdk.vippms.model.CouponItem;
import com.synerel.sdk.vippms.ui.adapter.CouponListAdapter;

import java.util.List;

/**
 * 优惠券列表
 */
public class CouponFragment extends BaseFragment implements ActivateCouponCallback {
    /** 优惠券列表 */
    protected ListView mCouponList_LV;

    /** 优惠券为空的动作浮层 */
    protected View mNoCouponList_V;

    /** 用户教程是否已经显示 */
    protected boolean mHasSHownCustomerGuide;

    /** adapter */
    protected CouponListAdapter mAdapter;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_coupon;
    }

    @Override
    protected String getStatisticsPageName() {
        return "coupon_use";
    }

    @Override
    protected void initView(View layoutView) {
        mCouponList_LV = (ListView) layoutView.findViewById(R.id.coupon_list_lv);
        mNoCouponList_V = layoutView.findViewById(R.id.noCouponView);
        // Both views stay hidden until a refresh broadcast or a failure lets switchState pick one.
        mCouponList_LV.setVisibility(View.GONE);
        mNoCouponList_V.setVisibility(View.GONE);
        // The layout's 确定 is bound only by the usable-coupon choice; this list confirms nothing
        // (the haitao choice hands on its pick when its screen closes).
        ViewUtils.setViewGone(layoutView.findViewById(R.id.btn_pms_ok));
    }

    @Override
    protected void initListener() {
        mNoCouponList_V.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoCouponList_VClicked();
            }
        });
    }

    @Override
    protected String[] provideBroadcastActions() {
        // Only these two actions reach onReceiveBroadcast.
        return new String[] { CouponActionConstants.COUPON_LIST_REFRESH, CouponActionConstants.COUPON_CUSTOMER_GUIDE_SHOWN };
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        // A refresh reads the controller's current list rather than data carried in the intent.
        // The guide flag is only ever set to true here, never cleared.
        if (CouponActionConstants.COUPON_LIST_REFRESH.equals(action)) {
            // 更新列表数据到 UI
            updateDataToUI(CouponCreator.getCouponController().getCouponList());
        } else if (CouponActionConstants.COUPON_CUSTOMER_GUIDE_SHOWN.equals(action)) {
            // 标记用户教程已经显示
            mHasSHownCustomerGuide = true;
        }
    }

    /**
     * The cast assumes the factory returns a CouponListAdapter for the coupon type.
     */
    @Override
    protected void initData(View layoutView, Bundle savedInstanceState) {
        // create list adapter
        mAdapter = (CouponListAdapter) CartAdapterCreator.getInstance().createAdapter(getActivity(),
                ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_COUPON);
        // mAdapter must exist before any broadcast or failure arrives, because updateDataToUI and
        // switchState dereference it.
        mCouponList_LV.setAdapter(mAdapter);
        // 拉取数据
        requestCouponList();
    }

    /**
     * 拉取优惠券类表
     */
    protected void requestCouponList() {
        final Context context = getActivity();
        CartSupport.showProgress(context);
        CouponCreator.getCouponController().requestCouponList(context, new VipAPICallback() {
            @Override
            public void onSuccess(Object t) {
                onRequestCouponListSuccess(context, t);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                onRequestCouponListFailed(context, apiStatus);
            }
        });
    }

    /**
     * 请求优惠券列表成功
     */
    protected void onRequestCouponListSuccess(Context context, Object t) {
        // The adapter is not updated here; the rows wait for the refresh broadcast.
        CartSupport.hideProgress(context);
    }

    /**
     * 请求优惠券列表失败
     */
    protected void onRequestCouponListFailed(Context context, VipAPIStatus apiStatus) {
        CartSupport.hideProgress(context);
        CartSupport.showError(context, getString(R.string.sdk_pms_err_request_failed));
        // Rows the adapter already held stay visible; with none, the empty view shows so a tap can
        // retry.
        switchState();
    }

    /**
     * 更新数据到 UI
     */
    protected void updateDataToUI(List<CouponItem> data) {
        mAdapter.setData(data);
        switchState();
    }

    /**
     * 切换列表空状态和有数据状态，如果数据为空，显示空看，否则显示列表
     */
    protected void switchState() {
        // Exactly one of the list and the empty view is visible after this call.
        if (mAdapter.isEmpty()) {
            mCouponList_LV.setVisibility(View.GONE);
            mNoCouponList_V.setVisibility(View.VISIBLE);
        } else {
            mCouponList_LV.setVisibility(View.VISIBLE);
            mNoCouponList_V.setVisibility(View.GONE);
        }
    }

    /**
     * Repeats the same request, including a new progress indicator.
     */
    protected void onNoCouponList_VClicked() {
        requestCouponList();
    }

    /**
     * A cancelled activation leaves the list as it is.
     */
    @Override
    public void onUserCancel() {
    }

    /**
     * Refetches after an activation; as with the first load, the rows themselves change only on
     * the refresh broadcast.
     */
    @Override
    public void onCouponActivated(ActivatedCouponInfo activatedCouponInfo) {
        requestCouponList();
    }

}
