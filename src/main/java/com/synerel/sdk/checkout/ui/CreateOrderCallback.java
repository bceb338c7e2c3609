/*
 * Relays the outcome of an order-creation request to the checkout fragment, hiding the progress
 * indicator before either handler runs.
 */
package com.synerel.sdk.checkout.ui;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;

class CreateOrderCallback extends VipAPICallback {

    /**
     * Context kept from when the request was sent and handed back unchanged to the fragment's
     * handlers.
     */
    final Context context;

    final NewCheckoutMainFragment fragment;


    CreateOrderCallback(NewCheckoutMainFragment theFragment, Context context) {
        this.context = context;
        fragment = theFragment;
    }


    @Override
    public void onSuccess(Object result) {
        fragment.hideProgress(context);
        fragment.onCreateOrderSuccess(context, result);
    }


    @Override
    public void onFailed(VipAPIStatus error) {
        fragment.hideProgress(context);
        fragment.onCreateOrderFailed(context, error);
    }
}
