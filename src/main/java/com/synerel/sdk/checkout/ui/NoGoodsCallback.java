/*
 * Finishes the no-goods flow after the warehouse update: on either outcome it hides progress,
 * sends the user home through CartSupport and closes the checkout fragment, and failure also shows
 * the error message first.
 */
package com.synerel.sdk.checkout.ui;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.CartSupport;

class NoGoodsCallback extends VipAPICallback {

    final NoGoodsClickListener listener;

    NoGoodsCallback(NoGoodsClickListener theListener) {
        listener = theListener;
    }


    @Override
    public void onFailed(VipAPIStatus error) {
        // Reaches the fragment through the listener that started the request.
        listener.fragment.hideProgress(listener.fragment.getActivity());
        CartSupport.showError(listener.fragment.getActivity(), error.getMessage());
        CartSupport.goHome(listener.fragment.getActivity());
        listener.fragment.finish();
    }


    @Override
    public void onSuccess(Object result) {
        listener.fragment.hideProgress(listener.fragment.getActivity());
        CartSupport.goHome(listener.fragment.getActivity());
        listener.fragment.finish();
    }
}
