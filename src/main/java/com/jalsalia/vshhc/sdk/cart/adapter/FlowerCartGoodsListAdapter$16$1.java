package com.jalsalia.vshhc.sdk.cart.adapter;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * Callback for deleting one history item. Both outcomes hide the progress shown before the
 * request, and a failure also shows the server message.
 */
class FlowerCartGoodsListAdapter$16$1 extends VipAPICallback {
    final FlowerCartGoodsListAdapter$16 parent;
    final Context context;

    FlowerCartGoodsListAdapter$16$1(FlowerCartGoodsListAdapter$16 flowerCartGoodsListAdapter16, Context context) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        this.parent = flowerCartGoodsListAdapter16;
        this.context = context;
    }

    public void onSuccess(Object obj) {
        CartSupport.hideProgress(this.context);
    }

    public void onFailed(VipAPIStatus error) {
        // Hide progress before showing the error so the message is not covered.
        CartSupport.hideProgress(this.context);
        CartSupport.showError(this.context, error.getMessage());
    }
}
