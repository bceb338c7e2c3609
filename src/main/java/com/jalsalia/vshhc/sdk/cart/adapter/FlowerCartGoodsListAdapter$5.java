package com.jalsalia.vshhc.sdk.cart.adapter;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.base.widget.CartProgressCounterButton;

/**
 * Callback for a request started from a counter button. The button's own progress is turned off on
 * both outcomes.
 */
class FlowerCartGoodsListAdapter$5 extends VipAPICallback {
    final FlowerCartGoodsListAdapter adapter;
    final CartProgressCounterButton cartProgressCounterButton;

    FlowerCartGoodsListAdapter$5(FlowerCartGoodsListAdapter flowerCartGoodsListAdapter, CartProgressCounterButton cartProgressCounterButton) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        this.adapter = flowerCartGoodsListAdapter;
        this.cartProgressCounterButton = cartProgressCounterButton;
    }

    public void onSuccess(Object obj) {
        this.cartProgressCounterButton.showProgress(false);
    }

    public void onFailed(VipAPIStatus error) {
        this.cartProgressCounterButton.showProgress(false);
        // Only a failure shows the message, using the adapter's context.
        CartSupport.showError(this.adapter.mContext, error.getMessage());
    }
}
