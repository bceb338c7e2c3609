/*
 * Lists the coupons returned by the V2 usable-coupon request for mSupplierId, in an adapter that
 * also holds the user's selection. initData builds the adapter and starts the first request; both
 * success and failure end in switchState, which shows either the list or the empty view. Tapping
 * the empty view, or a finished coupon activation, fetches the list again. The commit button, when
 * the layout has one, hands the selected coupons to the PMS controller and closes the activity.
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
import com.synerel.sdk.vippms.model.CouponListV2Info;
import com.synerel.sdk.vippms.ui.adapter.UsableCouponListV2Adapter;

import java.util.List;

/**
 * 可用优惠券列表（V2接口），可多选
 */
public class UsableCouponV2Fragment extends BaseFragment implements AdapterView.OnItemClickListener, ActivateCouponCallback {
    /** 优惠券列表 */
    protected ListView mCouponList_LV;

    /** adapter */
    protected UsableCouponListV2Adapter mAdapter;

    /** 优惠券为空的动作浮层，子类布局可以没有 */
    protected View mNoCouponList_V;

    /** 所属supplierId */
    protected String mSupplierId;

    /** 确定可用优惠券，子类布局可以没有 */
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
        // Both views start hidden, so nothing shows until the first request ends and switchState
        // picks one.
        mCouponList_LV.setVisibility(View.GONE);
        if (mNoCouponList_V != null) {
            mNoCouponList_V.setVisibility(View.GONE);
        }
        if (mCommit_Btn != null) {
            mCommit_Btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Hands the adapter's current selection to the PMS controller, then closes the
                    // host activity without waiting for any result.
                    VipPMSCreator.getVipPMSController().dispatchChoosePMS(getActivity(), getSelectedCoupon());
                    getActivity().finish();
                }
            });
        }
    }

    @Override
    protected void initListener() {
        mCouponList_LV.setOnItemClickListener(this);
        if (mNoCouponList_V != null) {
            mNoCouponList_V.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the empty view retries the request, for example after a failure left
                    // the list empty.
                    requestCouponList();
                }
            });
        }
    }

    @Override
    protected void initData(View layoutView, Bundle savedInstanceState) {
        // The cast requires the creator to return a UsableCouponListV2Adapter for this type; any
        // other adapter class throws ClassCastException here.
        mAdapter = (UsableCouponListV2Adapter) CartAdapterCreator.getInstance().createAdapter(getActivity(),
                ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_USABLE_COUPON_V2);
        mCouponList_LV.setAdapter(mAdapter);
        // The request starts only after setAdapter, because the result handlers write into
        // mAdapter.
        requestCouponList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter decides how a click changes its selection; getSelectedCoupon later reads
        // that selection back from it.
        mAdapter.dispatchItemClick(position);
    }

    /**
     * 设置所属supplierId，须在initData之前调用
     */
    public void setSupplierId(String supplierId) {
        mSupplierId = supplierId;
    }

    /**
     * 获取选中的优惠券，adapter未创建时为null
     */
    public List<CouponItem> getSelectedCoupon() {
        return mAdapter == null ? null : mAdapter.getSelectedCoupon();
    }

    /**
     * 拉取优惠券列表
     */
    protected void requestCouponList() {
        // The context is taken once, so both callbacks hide the progress on the same activity that
        // showed it.
        final Context context = getActivity();
        CartSupport.showProgress(context);
        CouponCreator.getCouponController().requestUsableCouponV2(context, mSupplierId, new VipAPICallback() {
            @Override
            public void onSuccess(Object t) {
                CartSupport.hideProgress(context);
                onRequestCouponListV2Success(context, t);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                CartSupport.hideProgress(context);
                onRequestCouponListV2Failed(context, apiStatus);
            }
        });
    }

    protected void onRequestCouponListV2Success(Context context, Object t) {
        // Assumes the success payload is a CouponListV2Info; any other type throws
        // ClassCastException.
        mAdapter.setData((CouponListV2Info) t);
        switchState();
    }

    protected void onRequestCouponListV2Failed(Context context, VipAPIStatus apiStatus) {
        // The adapter keeps whatever data it had before, so switchState shows the old list, or the
        // empty view if there was none.
        CartSupport.showError(context, context.getString(R.string.sdk_pms_err_request_failed));
        switchState();
    }

    /**
     * 数据为空时显示空状态，否则显示列表
     */
    protected void switchState() {
        // Example: an adapter with 0 items gives empty = true, which hides the list and shows the
        // empty view if the layout has one.
        boolean empty = mAdapter.isEmpty();
        mCouponList_LV.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (mNoCouponList_V != null) {
            mNoCouponList_V.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onUserCancel() {
    }

    @Override
    public void onCouponActivated(ActivatedCouponInfo activatedCouponInfo) {
        // A newly activated coupon may now be usable, so the list is fetched again.
        requestCouponList();
    }
}
