/*
 * Adapts the return detail screen. Point-related rows are shown or hidden by the startup VIP point
 * switch, and tapping a returned product opens its detail page. The refund amount panel is filled
 * from mReturnDetail, and the status flow is drawn with a custom progress adapter. initView
 * resolves mReturnVirtualMoneyCarriageView, so it must run before updateAmountLayout uses it.
 */
package com.jalsalia.vshhc.sdk.cart.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.cart.model.entity.cart.ReturnProduct;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.returngoods.ui.fragment.ReturnDetailFragment;
import com.synerel.sdk.returngoods.ui.view.ReturnStatus;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.manager.StartUpInfoConfiguration;
import com.jalsalia.vshhc.sdk.cart.adapter.FlowerReturnStatusProgressAdapter;

public class FlowerReturnDetailFragment extends ReturnDetailFragment {
    private View mReturnVirtualMoneyCarriageView;
    private View pointAmountLayout;
    private View pointCarriageLayout;

    @Override
    protected void initView(View rootView) {
        // The base initView runs first so that mAmount_Layout and mAdapter are set before they are
        // used here.
        super.initView(rootView);

        // The point row is looked up inside the amount panel, so it is skipped when that panel is
        // absent.
        if(mAmount_Layout != null) {
            pointAmountLayout = mAmount_Layout.findViewById(R.id.return_detail_amount_return_point_layout);
            if(!StartUpInfoConfiguration.getInstance().isShowVipPoint()){
                pointAmountLayout.setVisibility(View.GONE);
            } else {
                pointAmountLayout.setVisibility(View.VISIBLE);
            }
        }
        // This is the same view as mReturnVirtualMoneyCarriageView. updateAmountLayout later sets
        // its visibility from the carriage amount, keeping it hidden while this switch is off.
        pointCarriageLayout = rootView.findViewById(R.id.vmoney_return_detail_container);
        if(!StartUpInfoConfiguration.getInstance().isShowVipPoint()){
            pointCarriageLayout.setVisibility(View.GONE);
        } else {
            pointCarriageLayout.setVisibility(View.VISIBLE);
        }
        // 运费
        mReturnVirtualMoneyCarriageView = rootView.findViewById(R.id.vmoney_return_detail_container);

        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the end of mProductDatas are ignored, so those taps do
                // nothing.
                if (position < mProductDatas.size()) {
                    ReturnProduct product = mProductDatas.get(position);
                    // A product without productInfo has no id to open, so the tap is dropped.
                    if (product.productInfo != null) {
                        CartSupport.showProductDetail(getActivity(), product.productInfo.id);
                    }
                }
            }
        });
    }

    /**
     * Shows the amount panel only when the detail and its returnAmount exist and the status is not
     * in ReturnStatus.Failed; in any other case it hides the whole panel.
     */
    @Override
    protected void updateAmountLayout() {
        if (mAmount_Layout != null) {
            if (mReturnDetail != null && mReturnDetail.returnAmount != null
                    && !ReturnStatus.Failed.contains(mReturnDetail.status)) {
                mAmount_Layout.setVisibility(View.VISIBLE);
                mAmountReturnTotal_TV.setText(formatMoney(mReturnDetail.returnAmount.totalMoney));

                mAmountReturnWallet_TV.setText(formatMoney(mReturnDetail.returnAmount.returnSurplus));
                // Coupon and activity discount share one formatted string, with couponMoney passed
                // through formatValueCompat and activeFavMoney through formatValue.
                mAmountReturnGiftCard_TV.setText(mAmountReturnGiftCard_TV.getResources().getString(
                        R.string.return_detail_amount_return_coupon_value,
                        formatValueCompat(mReturnDetail.returnAmount.couponMoney),
                        formatValue(mReturnDetail.returnAmount.activeFavMoney)));

                mAmountReturnPoint_TV.setText(formatMoney(mReturnDetail.returnAmount.returnVirtualMoneyToPoints));

                // The carriage row needs the switch on and a non-empty amount that parses above
                // zero; "" or "0" hides it, while "5" shows it. The raw string goes into the
                // format, not the formatMoney result.
                if (StartUpInfoConfiguration.getInstance().isShowVipPoint()
                        && !TextUtils.isEmpty(mReturnDetail.returnAmount.returnVirtualMoneyForCarriage)
                        && NumberUtils.getDouble(mReturnDetail.returnAmount.returnVirtualMoneyForCarriage) > 0) {
                    mReturnVirtualMoneyCarriageView.setVisibility(View.VISIBLE);
                    mAmountCarriageVMoney_TV.setText(String.format(
                            getString(R.string.return_detail_virtual_money_carriage_format),
                            mReturnDetail.returnAmount.returnVirtualMoneyForCarriage));
                } else {
                    mReturnVirtualMoneyCarriageView.setVisibility(View.GONE);
                }
            } else {
                mAmount_Layout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void updateFlowByStatus(int status) {
        mStatusFlow_Layout.setVisibility(View.VISIBLE);
        // A fresh adapter is bound to the flow layout on each call and moved to the given status.
        FlowerReturnStatusProgressAdapter adapter = new FlowerReturnStatusProgressAdapter(getActivity());
        adapter.setProgressPanelView(mStatusFlow_Layout);
        adapter.setProgress(status);
    }
}
