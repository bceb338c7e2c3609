/*
 * Restricts the coupon list to coupons usable for one haitao goods item and lets the user pick
 * one. initData reads the goods info from the activity's intent, builds the haitao adapter, and
 * requests coupons using the session user's token and secret plus the goods count and size id.
 * Because requestCouponList is overridden, the inherited empty-view retry and post-activation
 * refresh also send this goods-specific request. Item taps record a selection in the adapter, and
 * getSelectedCouponItem reads it back.
 */
package com.synerel.sdk.vippms.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.checkout.model.HaitaoGoodsInfo;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.vippms.CouponCreator;
import com.synerel.sdk.vippms.model.CouponItem;
import com.synerel.sdk.vippms.model.request.GetHaitaoCouponParam;
import com.synerel.sdk.vippms.ui.adapter.CouponListAdapter;
import com.synerel.sdk.vippms.ui.adapter.HaitaoCouponListAdapter;

/**
 * 海淘商品可用优惠券
 */
public class HaitaoCouponFragment extends CouponFragment implements AdapterView.OnItemClickListener {

    protected HaitaoGoodsInfo mHaitaoGoodsInfo;

    @Override
    protected void initData(View layoutView, Bundle savedInstanceState) {
        // This must run before requestCouponList, which reads the goods count and size id from it.
        // super.initData is not called, so the plain coupon adapter is never created.
        mHaitaoGoodsInfo = (HaitaoGoodsInfo) getActivity().getIntent().getSerializableExtra("goodsInfo");
        // create list mAdapter
        mAdapter = (CouponListAdapter) CartAdapterCreator.getInstance().createAdapter(getActivity(),
                ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_HAITAO_COUPON);
        mCouponList_LV.setAdapter(mAdapter);

        requestCouponList();
    }

    @Override
    protected void initListener() {
        // Calling super keeps the base class's empty-view retry.
        super.initListener();
        mCouponList_LV.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getAdapter's cast holds only because initData created the haitao adapter type.
        getAdapter().setSelectedPos(position);
    }

    /**
     * 获取选中的优惠券Item
     *
     * @return 涉及到的优惠券Item, 为空表示没有选择优惠券
     */
    public CouponItem getSelectedCouponItem() {
        // Returns null until initData has built the adapter; after that, the adapter's answer is
        // returned.
        return mAdapter == null ? null : getAdapter().getSelectedCoupon();
    }

    protected HaitaoCouponListAdapter getAdapter() {
        return (HaitaoCouponListAdapter) mAdapter;
    }

    /**
     * This replaces the base request for every caller, including onNoCouponList_VClicked and
     * onCouponActivated inherited from CouponFragment.
     */
    protected void requestCouponList() {
        final Context context = getActivity();
        CartSupport.showProgress(context);
        GetHaitaoCouponParam param = new GetHaitaoCouponParam();
        // The token and secret are read from the current session each time, so a retry uses
        // whichever user is signed in then.
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.goodsNum = mHaitaoGoodsInfo.getGoodsNum();
        param.sizeId = mHaitaoGoodsInfo.getSizeId();
        CouponCreator.getCouponController().requestCouponList(param, new VipAPICallback() {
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

}
