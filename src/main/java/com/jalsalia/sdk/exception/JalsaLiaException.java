package com.jalsalia.sdk.exception;

/**
 * Checked base type of the SDK's request and parse failures. A wrapped transport failure keeps
 * its cause, which the screens read to choose their fail view, and the cause's message, which the
 * older screens compare ("网络未连接", "系统故障").
 */
public class JalsaLiaException extends Exception {

	public JalsaLiaException() {
		super();
	}

	public JalsaLiaException(String msg) {
		super(msg);
	}

	public JalsaLiaException(Throwable cause) {
		super(cause == null ? null : cause.getMessage(), cause);
	}

}
