package com.jalsalia.sdk.exception;

/**
 * Thrown before a request when the device has no network; the message is fixed.
 */
public class NotConnectionException extends JalsaLiaException {

	public NotConnectionException() {
		super("网络未连接");
	}

}
