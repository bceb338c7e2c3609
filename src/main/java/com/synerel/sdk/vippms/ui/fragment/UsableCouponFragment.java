/*
 * Lists the coupons usable for one supplier, lets the user select one, and hands the choice to the
 * PMS controller before closing the activity. setSupplierId has to be called before initData,
 * because requestCouponList sends whatever mSupplierId holds at that moment. Unlike the general
 * list, the success callback carries the rows itself, so they go straight into the adapter and
 * switchState picks list or empty view. The empty view retries, and a finished activation
 * refetches; both go through requestCouponList.
 */
package com.synerel.sdk.vippms.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.vippms.CouponCreator;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.callback.ActivateCouponCallback;
import com.synerel.sdk.vippms.control.callback.ActivatedCouponInfo;
import com.synerel.sdk.vippms.model.CouponItem;
import com.synerel.sdk.vippms.ui.adapter.UsableCouponListAdapter;

import java.util.List;

/**
 * 可用优惠券列表
 */
public class UsableCouponFragment extends BaseFragment implements AdapterView.OnItemClickListener, ActivateCouponCallback {
    /** 优惠券列表 */
    protected ListView mCouponList_LV;

    /** adapter */
    protected UsableCouponListAdapter mAdapter;

    /** 优惠券为空的动作浮层 */
    protected View mNoCouponList_V;

    /** 所属supplierId */
    protected String mSupplierId;

    /** 确定可用优惠券 */
    protected Button mCommit_Btn;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_coupon;
    }

    @Override
    protected void initView(View layoutView) {
        mCouponList_LV = (ListView) layoutView.findViewById(R.id.coupon_list_lv);
        mNoCouponList_V = layoutView.findViewById(R.id.noCouponView);
        mCommit_Btn = (Button) layoutView.findViewById(R.id.btn_pms_ok);
        // Both views stay hidden until the first response lets switchState pick one.
        mCouponList_LV.setVisibility(View.GONE);
        mNoCouponList_V.setVisibility(View.GONE);
        mCommit_Btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Passes the current selection exactly as the adapter reports it, then closes the
                // hosting activity.
                VipPMSCreator.getVipPMSController().dispatchChoosePMS(getActivity(), getSelectedCouponItem());

                getActivity().finish();
            }
        });
    }

    @Override
    protected void initListener() {
        mCouponList_LV.setOnItemClickListener(this);
        mNoCouponList_V.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoCouponList_VClicked();
            }
        });
    }

    @Override
    protected void initData(View layoutView, Bundle savedInstanceState) {
        // create list adapter
        mAdapter = (UsableCouponListAdapter) CartAdapterCreator.getInstance().createAdapter(getActivity(),
                ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_USABLE_COUPON);
        // mAdapter must be set before the request below, because its callbacks write into it.
        mCouponList_LV.setAdapter(mAdapter);
        // 拉取数据
        requestCouponList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selection lives in the adapter; getSelectedCouponItem reads it back when the user
        // confirms.
        mAdapter.setSelectedPos(position);
    }

    /**
     * 设置所属supplierId
     */
    public void setSupplierId(String supplierId) {
        // This affects only requests made after the call; a list already loaded is not fetched
        // again.
        mSupplierId = supplierId;
    }

    /**
     * 获取选中项
     *
     * @return 被选中的优惠券 Item
     */
    public CouponItem getSelectedCouponItem() {
        // Returns null until initData has built the adapter.
        return mAdapter == null ? null : mAdapter.getSelectedCoupon();
    }

    /**
     * 拉取优惠券列表
     *
     */
    protected void requestCouponList() {
        final Context context = getActivity();
        CartSupport.showProgress(context);
        // mSupplierId is sent unchanged, including null if setSupplierId was never called.
        CouponCreator.getCouponController().requestUsableCoupon(context, mSupplierId, new VipAPICallback() {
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
        CartSupport.hideProgress(context);
        // The cast checks only that t is a List; the element type is not checked here.
        List<CouponItem> couponList = (List<CouponItem>) t;
        updateDataToUI(couponList);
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
     * 点击优惠券列表空状态时回调方法
     */
    protected void onNoCouponList_VClicked() {
        requestCouponList();
    }

    /**
     * A cancelled activation leaves the list unchanged.
     */
    @Override
    public void onUserCancel() {
    }

    /**
     * Requests the usable list again for the same supplier, so the result reflects the activation.
     */
    @Override
    public void onCouponActivated(ActivatedCouponInfo activatedCouponInfo) {
        // 拉取优惠券列表
        requestCouponList();
    }
}
