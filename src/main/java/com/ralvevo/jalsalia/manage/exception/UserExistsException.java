/*
 * Checked JalsaLiaException with a fixed message saying the user already exists.
 */
package com.ralvevo.jalsalia.manage.exception;

public class UserExistsException extends JalsaLiaException {

	public UserExistsException() {
		super("用户已存在");
	}

}
