/*
 * Checked JalsaLiaException with a fixed message saying there is insufficient stock.
 */
package com.ralvevo.jalsalia.manage.exception;

public class NoStockException extends JalsaLiaException {

	public NoStockException() {
		super("库存不足");
	}

}
