/*
 * Checked JalsaLiaException carrying the fixed constant-style message USER_NOT_FOUND.
 */
package com.ralvevo.jalsalia.manage.exception;

public class UserNotFoundeException extends JalsaLiaException {

	public UserNotFoundeException() {
		super("USER_NOT_FOUND");
	}

}
