package com.jalsalia.vshhc.sdk.cart.adapter;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * Result of the add-to-cart request made after the stock check itself failed.
 */
class FlowerCartGoodsListAdapter$17$3 extends VipAPICallback {
    final FlowerCartGoodsListAdapter$17 parent;

    FlowerCartGoodsListAdapter$17$3(FlowerCartGoodsListAdapter$17 flowerCartGoodsListAdapter17) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        this.parent = flowerCartGoodsListAdapter17;
    }

    /**
     * On both paths the text becomes VISIBLE (0) again and the spinner GONE (8).
     */
    public void onSuccess(Object obj) {
        this.parent.productHistory.setVisibility(0);
        this.parent.progressBar.setVisibility(8);
        super.onSuccess(obj);
    }

    public void onFailed(VipAPIStatus error) {
        this.parent.productHistory.setVisibility(0);
        this.parent.progressBar.setVisibility(8);
        // Only the failure path shows the server message.
        CartSupport.showError(this.parent.context, error.getMessage());
        super.onFailed(error);
    }
}
