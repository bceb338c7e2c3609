/*
 * Receives messages as sender, code and payload and returns a boolean; each handler also reports
 * its id.
 */
package com.prisavia.jalsalia.fragment;

public interface IMessageHandler {
	public boolean handleMessage(Object who, int what , Object arg);
	public long getMessageHandlerId();
}
