/*
 * Relays the result of an address-list request to the checkout fragment, passing along the context
 * captured when the request was made.
 */
package com.synerel.sdk.checkout.ui;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;

class AddressListCallback extends VipAPICallback {

    final Context context;

    final NewCheckoutMainFragment fragment;


    AddressListCallback(NewCheckoutMainFragment theFragment, Context context) {
        this.context = context;
        fragment = theFragment;
    }


    @Override
    public void onSuccess(Object result) {
        // Unlike the checkout-info and order callbacks, this does not hide progress first.
        fragment.onRequestAddressListSuccess(context, result);
    }


    @Override
    public void onFailed(VipAPIStatus error) {
        fragment.onRequestAddressListFailed(context, error);
    }
}
