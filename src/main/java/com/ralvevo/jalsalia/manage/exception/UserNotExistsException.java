/*
 * Checked JalsaLiaException with a fixed message saying the user does not exist.
 */
package com.ralvevo.jalsalia.manage.exception;

public class UserNotExistsException extends JalsaLiaException {

	public UserNotExistsException() {
		super("用户不存在");
	}

}
