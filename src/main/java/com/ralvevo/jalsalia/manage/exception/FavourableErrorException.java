/*
 * Checked JalsaLiaException with a fixed message: this voucher cannot be used.
 */
package com.ralvevo.jalsalia.manage.exception;

public class FavourableErrorException extends JalsaLiaException {

	public FavourableErrorException() {
		super("该代金劵无法使用");
	}

}
