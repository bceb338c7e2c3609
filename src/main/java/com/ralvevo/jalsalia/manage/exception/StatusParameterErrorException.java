/*
 * Checked JalsaLiaException with a fixed message reporting a parameter error.
 */
package com.ralvevo.jalsalia.manage.exception;

public class StatusParameterErrorException extends JalsaLiaException{
	public StatusParameterErrorException() {
		super("参数错误");
	}
}
