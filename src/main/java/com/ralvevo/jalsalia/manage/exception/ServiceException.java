package com.ralvevo.jalsalia.manage.exception;

/**
 * A service call that the server answered with an error.
 */
public class ServiceException extends JalsaLiaException {

	public ServiceException(String message) {
		super(message);
	}
}
