package com.ralvevo.jalsalia.manage.model;

import com.jalsalia.sdk.middleware.model.BaseResult;
import com.jalsalia.sdk.middleware.model.ShoppingCartExtResult;

/**
 * An add-to-cart answer together with the multi-supplier cart fetched after it (the older cart
 * shape; the SDK's NewCartResult holds the newer CartNativeResult).
 */
public class NewCartResult extends BaseResult {
	private ShoppingCartExtResult cartExtResult;
	private MultiSupplierCart multiCart;

	public ShoppingCartExtResult getCartExtResult() {
		return cartExtResult;
	}

	public void setCartExtResult(ShoppingCartExtResult cartExtResult) {
		this.cartExtResult = cartExtResult;
	}

	public MultiSupplierCart getMultiCart() {
		return multiCart;
	}

	public void setMultiCart(MultiSupplierCart multiCart) {
		this.multiCart = multiCart;
	}
}
