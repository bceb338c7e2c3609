package com.jalsalia.vshhc.sdk.cart.adapter;

import android.content.DialogInterface;

import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.base.support.FLowerSupport;

/**
 * Runs however the out-of-stock notice is closed.
 */
class FlowerCartGoodsListAdapter$17$2 implements DialogInterface.OnDismissListener {
    final FlowerCartGoodsListAdapter$17 parent;

    FlowerCartGoodsListAdapter$17$2(FlowerCartGoodsListAdapter$17 flowerCartGoodsListAdapter17) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        this.parent = flowerCartGoodsListAdapter17;
    }

    public void onDismiss(DialogInterface dialog) {
        // Progress uses the callback's context, but the request uses the adapter's context.
        FLowerSupport.showProgress(this.parent.context);
        CartCreator.getCartController().requestCartProducts(this.parent.adapter.mContext, new FlowerCartGoodsListAdapter$17$2$1(this));
    }
}
