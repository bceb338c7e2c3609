/*
 * Outcome callback for pay tasks: one method on success, one on error.
 */
package com.prisavia.jalsalia.pay.base;

public interface IPayCallback {

	public void payCallSuceed();
	
	public void payCallError();
}
