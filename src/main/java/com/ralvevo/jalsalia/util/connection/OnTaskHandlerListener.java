package com.ralvevo.jalsalia.util.connection;

/**
 * Callbacks for one task, identified by the int type passed to each method; onConnection and
 * onProcessData may throw.
 */
public interface OnTaskHandlerListener
{
	public Object onConnection(int type, Object... params) throws Exception;

	public void onProcessData(int type,Object data, Object... params) throws Exception;

	public void onException(int type,Exception e, Object... params);
}
