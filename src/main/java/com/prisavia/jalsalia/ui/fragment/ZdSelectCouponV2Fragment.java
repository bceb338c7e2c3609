/*
 * Coupon-selection screen built on the SDK's usable-coupon fragment, using its own layout and a
 * VaryViewHelper that shows a loading view while usable coupons for mSupplierId are requested,
 * then the empty or data view depending on adapter contents. Row taps let the parent update the
 * selection, after which the confirm button is enabled only while at least one coupon is selected.
 * Confirming hands the selected coupons to the PMS controller and finishes the host activity.
 */
package com.prisavia.jalsalia.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ui.adapter.ZdCouponActivatedCallback;
import com.prisavia.jalsalia.ui.widget.viewhelper.VaryViewHelper;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.vippms.CouponCreator;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.callback.ActivatedCouponInfo;
import com.synerel.sdk.vippms.model.CouponItem;
import com.synerel.sdk.vippms.ui.fragment.UsableCouponV2Fragment;

import java.util.List;

public class ZdSelectCouponV2Fragment extends UsableCouponV2Fragment implements View.OnClickListener {

    Button mConfirm;
    VaryViewHelper mViewHelper;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_coupon_zd_select;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // The list itself stays visible; loading, empty and data states are switched on the
        // surrounding container through mViewHelper instead.
        mCouponList_LV.setVisibility(View.VISIBLE);
        mConfirm = (Button) rootView.findViewById(R.id.use_coupon_btn);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Loading and empty layouts are inflated without a parent, so the helper decides where
        // they are placed.
        mViewHelper = new VaryViewHelper.Builder()
                .setDataView(rootView.findViewById(R.id.coupon_select_container))
                .setLoadingView(inflater.inflate(R.layout.common_loading_layout, null, false))
                .setEmptyView(inflater.inflate(R.layout.layout_empty_coupon, null, false))
                .build();
    }

    @Override
    protected void initListener() {
        super.initListener();
        mConfirm.setOnClickListener(this);
    }

    @Override
    protected void requestCouponList() {
        final Context context = getActivity();
        // With the fragment detached getActivity() is null, so neither the request nor the loading
        // view happens.
        if (context != null) {
            mViewHelper.showLoadingView();
            // Both outcomes go to the inherited handlers with the context captured before the
            // call.
            CouponCreator.getCouponController().requestUsableCouponV2(context, mSupplierId, new VipAPICallback() {
                @Override
                public void onSuccess(Object responseObj) {
                    onRequestCouponListV2Success(context, responseObj);
                }

                @Override
                public void onFailed(VipAPIStatus exception) {
                    onRequestCouponListV2Failed(context, exception);
                }
            });
        }
    }

    @Override
    protected void switchState() {
        // The adapter's contents decide the state, so this must run after the adapter has been
        // filled.
        if (mAdapter.isEmpty()) {
            mViewHelper.showEmptyView();
        } else {
            mViewHelper.showDataView();
        }
    }

    @Override
    public void onCouponActivated(ActivatedCouponInfo activatedCouponInfo) {
        // Only adapters implementing ZdCouponActivatedCallback receive the serial, and only the
        // first entry of couponSns is passed, so that list must be non-empty.
        if (mAdapter instanceof ZdCouponActivatedCallback) {
            ((ZdCouponActivatedCallback) mAdapter).setActivatedCouponSn(activatedCouponInfo.couponSns.get(0));
        }
        // The parent runs after the adapter already holds the activated serial.
        super.onCouponActivated(activatedCouponInfo);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // A null or empty selection both disable the button.
        if (getSelectedCoupon() != null && getSelectedCoupon().size() > 0) {
            mConfirm.setEnabled(true);
        } else {
            mConfirm.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.use_coupon_btn:
                // The result is dispatched before the activity finishes, while getActivity() is
                // still available.
                dispatchResult();
                getActivity().finish();
                break;
        }
    }

    protected void dispatchResult() {
        List<CouponItem> resultCoupon = getSelectedCoupon();
        VipPMSCreator.getVipPMSController().dispatchChoosePMS(getActivity(), resultCoupon);
    }
}
