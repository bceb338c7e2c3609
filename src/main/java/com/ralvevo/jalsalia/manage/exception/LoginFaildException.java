/*
 * Checked JalsaLiaException with a fixed message: username or password wrong.
 */
package com.ralvevo.jalsalia.manage.exception;

public class LoginFaildException extends JalsaLiaException {

	public LoginFaildException() {
		super("用户名或密码错误");
	}

}
