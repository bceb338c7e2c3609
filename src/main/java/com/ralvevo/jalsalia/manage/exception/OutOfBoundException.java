/*
 * Checked JalsaLiaException with a fixed message: parameter outside its allowed range.
 */
package com.ralvevo.jalsalia.manage.exception;

public class OutOfBoundException extends JalsaLiaException {

	public OutOfBoundException() {
		super("参数超出取值范围");
	}

}
