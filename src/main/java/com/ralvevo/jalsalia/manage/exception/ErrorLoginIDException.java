/*
 * Checked JalsaLiaException with a fixed message saying the login name is wrong.
 */
package com.ralvevo.jalsalia.manage.exception;

public class ErrorLoginIDException extends JalsaLiaException {

	public ErrorLoginIDException() {
		super("登录名错误");
	}

}
