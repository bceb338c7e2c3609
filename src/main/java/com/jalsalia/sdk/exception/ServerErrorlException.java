package com.jalsalia.sdk.exception;

/**
 * Thrown for a system failure; the message is fixed text.
 */
public class ServerErrorlException extends JalsaLiaException {

	public ServerErrorlException() {
		super("系统故障");
	}

}
