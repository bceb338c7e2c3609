/*
 * Checked JalsaLiaException with a fixed message: required parameter missing or abnormal.
 */
package com.ralvevo.jalsalia.manage.exception;

public class RequireParameterMissException extends JalsaLiaException {

	public RequireParameterMissException() {
		super("必要参数未传递或不正常");
	}

}
