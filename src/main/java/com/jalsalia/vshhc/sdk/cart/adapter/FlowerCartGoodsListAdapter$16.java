package com.jalsalia.vshhc.sdk.cart.adapter;

import android.content.Context;
import android.content.DialogInterface;

import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vshhc.base.CpBaseDefine;

/**
 * Confirm handler for deleting an item from the cart history list.
 */
class FlowerCartGoodsListAdapter$16 implements DialogInterface.OnClickListener {
    final FlowerCartGoodsListAdapter adapter;
    final SizeInfo sizeInfo;

    FlowerCartGoodsListAdapter$16(FlowerCartGoodsListAdapter flowerCartGoodsListAdapter, SizeInfo sizeInfo) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        this.adapter = flowerCartGoodsListAdapter;
        this.sizeInfo = sizeInfo;
    }

    /**
     * The context is read from the adapter at click time, so it is the adapter's current context.
     */
    public void onClick(DialogInterface dialog, int which) {
        Context context = this.adapter.mContext;
        // This progress is hidden by the callback on both success and failure.
        CartSupport.showProgress(context);
        CartCreator.getCartController().deleteCartHistory(context, this.sizeInfo.productInfo.sizeId, new FlowerCartGoodsListAdapter$16$1(this, context));
        // The event fires once the request is sent, whatever its outcome.
        CpEvent.trig(CpBaseDefine.EVENT_GOUWUCHE_SHANCHULISHIQUEDING);
    }
}
