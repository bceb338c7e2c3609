/*
 * Checked exception base, passing its message to Exception; the others extend it.
 */
package com.ralvevo.jalsalia.manage.exception;

public class JalsaLiaException extends Exception {

	public JalsaLiaException(String msg) {
		super(msg);
	}

}
