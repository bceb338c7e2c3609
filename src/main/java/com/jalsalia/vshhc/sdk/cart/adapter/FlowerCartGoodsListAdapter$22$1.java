package com.jalsalia.vshhc.sdk.cart.adapter;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * Callback for removing one cart item. Both outcomes hide the progress, and a failure also shows
 * the server message.
 */
class FlowerCartGoodsListAdapter$22$1 extends VipAPICallback {
    final FlowerCartGoodsListAdapter$22 parent;

    FlowerCartGoodsListAdapter$22$1(FlowerCartGoodsListAdapter$22 flowerCartGoodsListAdapter$22) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        this.parent = flowerCartGoodsListAdapter$22;
    }

    public void onSuccess(Object obj) {
        CartSupport.hideProgress(this.parent.adapter.mContext);
    }

    public void onFailed(VipAPIStatus error) {
        // Hide progress before showing the error.
        CartSupport.hideProgress(this.parent.adapter.mContext);
        CartSupport.showError(this.parent.adapter.mContext, error.getMessage());
    }
}
