/*
 * Callbacks for size-layout visibility, for up, down and default states of discount and price, and
 * for has-good selection.
 */
package com.jalsalia.vshhc.base.widget;

public interface IProductPinnerLayout {
    void sizeLayoutVisible(boolean flag,boolean scrollFlag);
    void onDiscountUp();
    void onDiscountDown();
    void onDiscountDefault();
    void onPriceUp();
    void onPriceDown();
    void onPriceDefault();
    void onHasGoodSelected();
    void onHasGoodUnSelected();
}
