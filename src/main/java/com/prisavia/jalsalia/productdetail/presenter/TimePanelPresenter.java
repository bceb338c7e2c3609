/*
 * Drives the sale-status caption and counter of a product detail panel. updateStatus hands the
 * status to showTimeViews, which picks a caption and a formatted count from mProduct and pushes
 * both to the TimePanelView. showTimeTick passes countdown milliseconds straight through to the
 * view. Both format strings are read from resources once, in the constructor. The product is held
 * from construction, so every count comes from that same object.
 */
package com.prisavia.jalsalia.productdetail.presenter;

import android.content.Context;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.api.model.product.ProductDetailResult;
import com.prisavia.jalsalia.api.model.product.SaleStatus;
import com.prisavia.jalsalia.productdetail.viewcallback.TimePanelView;
import com.prisavia.jalsalia.productdetail.viewcallback.UpdatePresenter;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class TimePanelPresenter implements UpdatePresenter {
    TimePanelView mCallback;
    Context mContext;
    ProductDetailResult mProduct;

    public TimePanelPresenter(Context context, TimePanelView callback,
            ProductDetailResult product) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        mCallback = callback;
        mProduct = product;
        mContext = context;
        // Field initializers run before this constructor body, so these resource strings replace
        // the empty defaults declared below.
        format_buyCount = context.getString(R.string.buy_count_format);
        format_uvCount = context.getString(R.string.focus_count_format);
    }

    private String format_buyCount = "";
    private String format_uvCount = "";

    @Override
    public void updateStatus(SaleStatus status) {
        showTimeViews(status);
    }

    @Override
    public void updateColorIndex(int colorIndex) {
    }

    public void showTimeTick(long millisUntilFinished) {
        // With a null callback the tick is dropped.
        if (mCallback != null) {
            mCallback.showTimeText(millisUntilFinished);
        }
    }

    public void showTimeViews(SaleStatus status) {
        // Any status other than the three handled here gets an empty, hidden caption, and the
        // count text is left as it was.
        if (status == SaleStatus.ONSALE) {
            // 显示结束时间
            mCallback.showSaleStatus(mContext.getString(R.string.tips_end), true);
            // The resource format gets the sale count as its single argument.
            mCallback.showNumStr(String.format(format_buyCount, mProduct.getSale_num()));

        } else if (status == SaleStatus.WILLSALE) {
            // 显示开秒场时间,关注人数
            mCallback.showSaleStatus(mContext.getString(R.string.tips_will_sale), true);
            mCallback.showNumStr(String.format(format_uvCount, mProduct.getUvcount()));

        } else if (status == SaleStatus.SALEOUT) {
            // A sold-out product shows the same ending caption and purchase count as one that is
            // on sale.
            mCallback.showSaleStatus(mContext.getString(R.string.tips_end), true);
            mCallback.showNumStr(String.format(format_buyCount, mProduct.getSale_num()));
        } else {
            // 其它不显示
            mCallback.showSaleStatus("", false);
        }
    }
}
