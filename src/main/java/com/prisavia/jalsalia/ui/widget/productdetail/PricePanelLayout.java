/*
 * Shows the product name, VIP price, market price and discount label in a relative layout. Each
 * value is set directly from its PricePanelView callback.
 */
package com.prisavia.jalsalia.ui.widget.productdetail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.productdetail.viewcallback.PricePanelView;
import com.synerel.sdk.base.utils.Utils;

public class PricePanelLayout extends RelativeLayout implements PricePanelView {

    protected TextView mProductName, mVipPrice, mMarketPrice;
    protected TextView mAgio;

    public PricePanelLayout(Context context) {
        this(context, null);
    }

    public PricePanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PricePanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 18dp is converted to pixels for the screen density and used as left and right padding
        // only.
        int padding = Utils.dip2px(context, 18);
        setPadding(padding, 0, padding, 0);
        View v = inflate(context, R.layout.layout_price_panel, this);

        mProductName = (TextView) v.findViewById(R.id.txt_product_name);
        mVipPrice = (TextView) v.findViewById(R.id.txt_vip_price);
        mMarketPrice = (TextView) v.findViewById(R.id.txt_market_price);
        mAgio = (TextView) v.findViewById(R.id.txt_agio);
    }

    @Override
    public void showProductName(CharSequence nameStr) {
        mProductName.setText(nameStr);
    }

    @Override
    public void showVipPrice(CharSequence vipPrice) {
        mVipPrice.setText(vipPrice);
    }

    @Override
    public void showMarketPrice(CharSequence mkPrice) {
        mMarketPrice.setText(mkPrice);
    }

    /**
     * An empty or null discount hides the label with INVISIBLE rather than GONE. Its space is
     * kept, so views placed relative to it in the RelativeLayout do not move. Any non-empty text
     * makes it visible again.
     */
    @Override
    public void showAgio(CharSequence agio) {
        if (!TextUtils.isEmpty(agio)) {
            mAgio.setVisibility(VISIBLE);
            mAgio.setText(agio);
        } else {
            mAgio.setVisibility(INVISIBLE);
        }
    }
}
