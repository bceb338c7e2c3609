/*
 * Adds an order-detail refresh step to the return detail screen. updateOrderDetail asks the order
 * controller for fresh order details; when the call completes, success or failure alike, it opens
 * the order detail screen and closes this one.
 */
package com.synerel.sdk.returngoods.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.order.OrderCreator;

/**
 * 退货成功界面
 *
 */
public class ReturnSuccessFragment extends ReturnDetailFragment {
    /**
     * 退货方式
     */
    protected int mReturnWay;

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
    }

    /**
     * Both callbacks receive the captured activity, and neither reads the result; only completion
     * of the request matters.
     */
    protected void updateOrderDetail() {
        final Context context = getActivity();
        OrderCreator.getOrderController().requestOrderDetail(context, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                onUpdateOrderDetailSuccess(context, result);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                onUpdateOrderDetailFailed(context, error);
            }
        });
    }

    protected void onUpdateOrderDetailSuccess(Context context, Object result) {
        OrderCreator.getOrderController().enterOrderDetail(context);
        finish();
    }

    protected void onUpdateOrderDetailFailed(Context context, VipAPIStatus error) {
        OrderCreator.getOrderController().enterOrderDetail(context);
        finish();
    }

    @Override
    protected void initData(View content, Bundle savedInstanceState) {
        super.initData(content, savedInstanceState);

    }

    @Override
    protected void updateDataToUI() {
        super.updateDataToUI();

    }
}
