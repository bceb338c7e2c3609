package com.ralvevo.jalsalia.manage.exception;

/**
 * Thrown when a product has no SKU (size) list; the message is fixed text.
 */
public class SkuNotFoundException extends ServiceException {

	public SkuNotFoundException() {
		super("商品尺码不存在");
	}
}
