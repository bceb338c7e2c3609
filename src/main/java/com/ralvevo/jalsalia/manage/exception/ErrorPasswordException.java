/*
 * Checked JalsaLiaException with a fixed message saying the password is wrong.
 */
package com.ralvevo.jalsalia.manage.exception;

public class ErrorPasswordException extends JalsaLiaException {

	public ErrorPasswordException() {
		super("密码错误");
	}

}
