/*
 * Broadcasts price sort, discount sort and has-stock toggle events to every registered product
 * pinner layout, so one user action updates all of them together.
 */
package com.jalsalia.vshhc.sale.manager;

import com.jalsalia.vshhc.base.widget.IProductPinnerLayout;

import java.util.HashSet;

public class PinnerLayoutProxy {

    /**
     * Held in a set, so a layout added twice is notified only once. Iteration order is not
     * defined, and no method removes a layout, so each stays referenced for the proxy's lifetime.
     */
    private final HashSet<IProductPinnerLayout> mPinnerLayouts;

    public PinnerLayoutProxy() {
        mPinnerLayouts = new HashSet<>();
    }

    /**
     * A null layout is ignored.
     */
    public void addLayout(IProductPinnerLayout productContainerLayout) {
        if (productContainerLayout != null) {
            mPinnerLayouts.add(productContainerLayout);
        }
    }

    /**
     * Each event method forwards the call to every layout in turn; with none registered it does
     * nothing.
     */
    public void onPriceDown() {
        for (IProductPinnerLayout layout : mPinnerLayouts) {
            layout.onPriceDown();
        }
    }

    public void onPriceUp() {
        for (IProductPinnerLayout layout : mPinnerLayouts) {
            layout.onPriceUp();
        }
    }

    public void onPriceDefault() {
        for (IProductPinnerLayout layout : mPinnerLayouts) {
            layout.onPriceDefault();
        }
    }

    public void onDiscountDown() {
        for (IProductPinnerLayout layout : mPinnerLayouts) {
            layout.onDiscountDown();
        }
    }

    public void onDiscountUp() {
        for (IProductPinnerLayout layout : mPinnerLayouts) {
            layout.onDiscountUp();
        }
    }

    public void onDiscountDefault() {
        for (IProductPinnerLayout layout : mPinnerLayouts) {
            layout.onDiscountDefault();
        }
    }

    public void onHasGoodSelected(){
        for (IProductPinnerLayout layout : mPinnerLayouts) {
            layout.onHasGoodSelected();
        }
    }
    public void onHasGoodUnSelected(){
        for (IProductPinnerLayout layout : mPinnerLayouts) {
            layout.onHasGoodUnSelected();
        }
    }
}
