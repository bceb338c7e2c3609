/*
 * Checked JalsaLiaException carrying a fixed blacklist-rule message constant.
 */
package com.ralvevo.jalsalia.manage.exception;

public class BlackNotException extends JalsaLiaException {

	public BlackNotException() {
		super("BLACK_LIST_NOT_ALLOW_COD");
	}

}
