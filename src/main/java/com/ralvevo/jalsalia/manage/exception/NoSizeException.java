/*
 * Checked JalsaLiaException with a fixed message saying the size does not exist.
 */
package com.ralvevo.jalsalia.manage.exception;

public class NoSizeException extends JalsaLiaException {

	public NoSizeException() {
		super("尺码不存在");
	}

}
