package com.prisavia.jalsalia.exception;

/**
 * The purchase program's name for the SDK's NetworkErrorException (an HTTP status other than
 * 200), so that the SDK's catch blocks see it too.
 */
public class NetworkErrorException extends com.jalsalia.sdk.exception.NetworkErrorException {

	public NetworkErrorException(String msg) {
		super(msg);
	}
}
