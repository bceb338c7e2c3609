/*
 * Hands the ad list from the request started in FlowerCouponFragment.requestADData to that
 * fragment's header, but only when data is non-null and the fragment's activity is still present
 * and not finishing.
 */
package com.jalsalia.vshhc.sdk.cart.fragment;

import com.synerel.sdk.api.VipAPICallback;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.util.ArrayList;

class AdDataCallback extends VipAPICallback {
    final FlowerCouponFragment fragment;
    AdDataCallback(FlowerCouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        super.onSuccess(data);
        if (data != null) {
            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                fragment.addHeadAdView((ArrayList<SalesADDataItem>) data);
            }
        }
    }

}
