/*
 * Relays the result of a checkout-info request to the checkout fragment, closing its progress
 * indicator first on both success and failure.
 */
package com.synerel.sdk.checkout.ui;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;

class CheckoutInfoCallback extends VipAPICallback {

    final Context context;

    final NewCheckoutMainFragment fragment;


    CheckoutInfoCallback(NewCheckoutMainFragment theFragment, Context context) {
        this.context = context;
        fragment = theFragment;
    }


    @Override
    public void onSuccess(Object result) {
        // Hiding comes before the handler on both paths, so the indicator is already closed even
        // if the handler throws.
        fragment.hideProgress(context);
        fragment.onRequestCheckoutInfoSuccess(context, result);
    }


    @Override
    public void onFailed(VipAPIStatus error) {
        fragment.hideProgress(context);
        fragment.onRequestCheckoutInfoFailed(context, error);
    }
}
