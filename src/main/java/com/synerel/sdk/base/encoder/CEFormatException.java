package com.synerel.sdk.base.encoder;

import java.io.IOException;

/**
 * Extends IOException, so callers can handle a bad-format error along with their other I/O
 * failures.
 */
public class CEFormatException extends IOException
{
	/**
	 * Constructs a CEFormatException with the specified detail message. A
	 * detail message is a String that describes this particular exception.
	 *
	 * @param s
	 *            the String containing a detail message
	 */
	public CEFormatException(String s)
	{
		super(s);
	}
}
