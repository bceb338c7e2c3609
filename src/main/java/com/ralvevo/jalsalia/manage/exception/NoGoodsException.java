/*
 * Checked JalsaLiaException with a fixed message saying the product does not exist.
 */
package com.ralvevo.jalsalia.manage.exception;

public class NoGoodsException extends JalsaLiaException {

	public NoGoodsException() {
		super("商品不存在");
	}

}
