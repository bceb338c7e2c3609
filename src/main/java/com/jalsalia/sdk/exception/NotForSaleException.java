package com.jalsalia.sdk.exception;

/**
 * Thrown when the goods cannot be bought; the message is fixed.
 */
public class NotForSaleException extends JalsaLiaException {

	public NotForSaleException() {
		super("该商品不可购买");
	}

}
