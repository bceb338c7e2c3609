/*
 * Pairs one ShoppingCartExtResult with one CartNativeResult as a single cart response. Both fields
 * are public and also have accessors, so direct writes and the setters change the same value.
 */
package com.jalsalia.sdk.middleware.model;

import com.jalsalia.sdk.middleware.model.cart.CartNativeResult;

public class NewCartResult extends BaseResult {
    /**
     * ShoppingCartExtResult
     */
    public ShoppingCartExtResult cartExtResult;
    /**
     * CartNativeResult
     */
    public CartNativeResult multiCart;

    public ShoppingCartExtResult getCartExtResult() {
        return cartExtResult;
    }

    public void setCartExtResult(ShoppingCartExtResult cartExtResult) {
        this.cartExtResult = cartExtResult;
    }

    public CartNativeResult getMultiCart() {
        return multiCart;
    }

    public void setMultiCart(CartNativeResult multiCart) {
        this.multiCart = multiCart;
    }

}
