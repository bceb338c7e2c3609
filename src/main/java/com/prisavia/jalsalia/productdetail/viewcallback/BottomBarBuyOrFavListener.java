/*
 * Callback the bottom bar fires when its buy action is clicked.
 */
package com.prisavia.jalsalia.productdetail.viewcallback;

public interface BottomBarBuyOrFavListener {
    void onClickBuy();
}
