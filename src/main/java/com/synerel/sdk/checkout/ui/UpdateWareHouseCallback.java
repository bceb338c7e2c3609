/*
 * Ends the back-to-cart flow after the warehouse update: whether it succeeds or fails, the user is
 * sent to the cart and the checkout fragment is closed, so the outcome does not change where the
 * user lands.
 */
package com.synerel.sdk.checkout.ui;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.Cart;

class UpdateWareHouseCallback extends VipAPICallback {

    final UpdateWareHouseClickListener listener;


    UpdateWareHouseCallback(UpdateWareHouseClickListener theListener) {
        listener = theListener;
    }


    @Override
    public void onSuccess(Object result) {
        listener.fragment.hideProgress(listener.fragment.getActivity());
        Cart.enterCart(listener.fragment.getActivity());
        listener.fragment.finish();
    }


    @Override
    public void onFailed(VipAPIStatus error) {
        Cart.enterCart(listener.fragment.getActivity());
        listener.fragment.hideProgress(listener.fragment.getActivity());
        listener.fragment.finish();
    }
}
