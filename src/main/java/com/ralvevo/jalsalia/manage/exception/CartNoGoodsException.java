/*
 * Checked JalsaLiaException with a fixed message: shopping bag has no items.
 */
package com.ralvevo.jalsalia.manage.exception;

public class CartNoGoodsException extends JalsaLiaException {

	public CartNoGoodsException() {
		super("您的购物袋还没有商品");
	}

}
