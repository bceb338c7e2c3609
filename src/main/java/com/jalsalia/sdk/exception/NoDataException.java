package com.jalsalia.sdk.exception;

/**
 * Thrown when no related data was found; the message is fixed.
 */
public class NoDataException extends JalsaLiaException {

	public NoDataException() {
		super("找不到相关数据");
	}

}
