/*
 * Signals a checked I/O failure through an IOException subclass that carries no detail message.
 */
package com.synerel.sdk.base.encoder;

import java.io.IOException;

public class CEStreamExhausted extends IOException
{
	public CEStreamExhausted()
	{
		super();
	}
}
