package com.jalsalia.vshhc.sdk.cart.adapter;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.network.results.RealTimeStockModel;

import java.util.ArrayList;

/**
 * Stock check before moving a history item back into the cart. The text and spinner passed in are
 * swapped back when the flow ends.
 */
class FlowerCartGoodsListAdapter$17 extends VipAPICallback {
    final FlowerCartGoodsListAdapter adapter;
    final Context context;
    final SizeInfo historySizeInfoWrapper;
    final ProgressBar progressBar;
    final TextView productHistory;

    FlowerCartGoodsListAdapter$17(FlowerCartGoodsListAdapter flowerCartGoodsListAdapter, SizeInfo sizeInfo, Context context, TextView textView, ProgressBar progressBar) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        this.adapter = flowerCartGoodsListAdapter;
        this.historySizeInfoWrapper = sizeInfo;
        this.context = context;
        this.productHistory = textView;
        this.progressBar = progressBar;
    }

    /**
     * A null result restores the row and adds nothing.
     */
    public void onSuccess(Object obj) {
        if (obj != null) {
            ArrayList<RealTimeStockModel> realTimeStockModels = (ArrayList) obj;
            boolean hasStock = false;
            // Stops at the first size entry whose sizeId equals the history item's size and whose
            // stock is above 0.
            for (RealTimeStockModel realTimeStockModel : realTimeStockModels) {
                if (hasStock) {
                    break;
                }
                ArrayList<RealTimeStockModel.Size> sizes = realTimeStockModel.sizes;
                if (sizes != null) {
                    for (RealTimeStockModel.Size item : sizes) {
                        if (item.sizeId.equals(this.historySizeInfoWrapper.size) && item.stock > 0) {
                            hasStock = true;
                            break;
                        }
                    }
                }
            }
            if (hasStock) {
                // Always adds quantity "1". The add callback restores the row.
                CartCreator.getCartController().addToCart(this.context, this.historySizeInfoWrapper.productInfo.sizeId, "1", new FlowerCartGoodsListAdapter$17$1(this));
                return;
            }
            // With no stock, the row is restored now and a notice shows the size name. Closing the
            // notice refreshes the cart.
            this.productHistory.setVisibility(0);
            this.progressBar.setVisibility(8);
            Dialog dialog = new CustomDialogBuilder(this.adapter.mContext).text(this.adapter.mContext.getResources().getString(R.string.add_cart_dialog_notify, new Object[]{this.historySizeInfoWrapper.productInfo.sizeName})).midBtn(R.string.known, null).build();
            dialog.setOnDismissListener(new FlowerCartGoodsListAdapter$17$2(this));
            dialog.show();
            return;
        }
        this.productHistory.setVisibility(0);
        this.progressBar.setVisibility(8);
    }

    /**
     * If the stock query fails, the add is still tried once, with quantity "1".
     */
    public void onFailed(VipAPIStatus error) {
        CartCreator.getCartController().addToCart(this.context, this.historySizeInfoWrapper.productInfo.sizeId, "1", new FlowerCartGoodsListAdapter$17$3(this));
    }
}
