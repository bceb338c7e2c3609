/*
 * The CharSequence parameters accept styled text as well as plain strings for the name, discount
 * and both prices.
 */
package com.prisavia.jalsalia.productdetail.viewcallback;

/**
 * 产品价格相关的视图
 *
 */
public interface PricePanelView {
    void showProductName(CharSequence title);

    void showAgio(CharSequence discount);

    void showVipPrice(CharSequence buyPrice);

    void showMarketPrice(CharSequence marketPrice);
}
