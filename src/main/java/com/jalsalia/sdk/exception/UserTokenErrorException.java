package com.jalsalia.sdk.exception;

/**
 * Thrown when the server rejects the user token (the session ran out); the message is the
 * server's text.
 */
public class UserTokenErrorException extends JalsaLiaException {

	public UserTokenErrorException(String msg) {
		super(msg);
	}

}
