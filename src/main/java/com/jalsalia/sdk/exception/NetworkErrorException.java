package com.jalsalia.sdk.exception;

/**
 * Thrown when the server answers with an HTTP status other than 200.
 */
public class NetworkErrorException extends JalsaLiaException {

	public NetworkErrorException(String msg) {
		super(msg);
	}

}
