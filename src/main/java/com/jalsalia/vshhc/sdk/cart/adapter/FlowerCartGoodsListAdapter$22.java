package com.jalsalia.vshhc.sdk.cart.adapter;

import android.content.DialogInterface;

import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * Confirm handler for removing one item from the cart.
 */
class FlowerCartGoodsListAdapter$22 implements DialogInterface.OnClickListener {
    final FlowerCartGoodsListAdapter adapter;
    final SizeInfo sizeInfo;

    FlowerCartGoodsListAdapter$22(FlowerCartGoodsListAdapter flowerCartGoodsListAdapter, SizeInfo sizeInfo) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        this.adapter = flowerCartGoodsListAdapter;
        this.sizeInfo = sizeInfo;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Progress is shown before the request; the callback hides it on both success and failure.
        CartSupport.showProgress(this.adapter.mContext);
        CartCreator.getCartController().deleteProduct(this.adapter.mContext, this.sizeInfo.productInfo.sizeId, new FlowerCartGoodsListAdapter$22$1(this));
    }
}
