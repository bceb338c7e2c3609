package com.jalsalia.sdk.exception;

/**
 * Thrown when the server reports that a limit (e.g. the number of messages) is reached; the
 * message is the server's text.
 */
public class OverLimitException extends JalsaLiaException {

	public OverLimitException(String msg) {
		super(msg);
	}

}
