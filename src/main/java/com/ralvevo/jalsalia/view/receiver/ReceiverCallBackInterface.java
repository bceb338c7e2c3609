package com.ralvevo.jalsalia.view.receiver;

/**
 * Hears what a receiver of this package received: message (the receiver's action or the value it
 * carries), receivName (which receiver it was, its ReceiverName) and any extra values.
 */
public interface ReceiverCallBackInterface {

	public void ReceiveResult(String message, String receivName, Object... obj);
}
