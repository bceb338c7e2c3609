package com.jalsalia.vshhc.sdk.cart.adapter;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.base.support.FLowerSupport;

/**
 * Result of the cart refresh started after the out-of-stock dialog closes.
 */
class FlowerCartGoodsListAdapter$17$2$1 extends VipAPICallback {
    final FlowerCartGoodsListAdapter$17$2 parent;

    FlowerCartGoodsListAdapter$17$2$1(FlowerCartGoodsListAdapter$17$2 flowerCartGoodsListAdapter17$2) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        this.parent = flowerCartGoodsListAdapter17$2;
    }

    /**
     * Both outcomes only hide the progress; a failed refresh shows no message.
     */
    public void onSuccess(Object obj) {
        FLowerSupport.hideProgress(this.parent.parent.context);
    }

    public void onFailed(VipAPIStatus error) {
        FLowerSupport.hideProgress(this.parent.parent.context);
    }
}
