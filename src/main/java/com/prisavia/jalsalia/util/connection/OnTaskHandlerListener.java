package com.prisavia.jalsalia.util.connection;

/**
 * Callbacks of one task run by BaseExecutor (onConnection on a worker thread, the others on the
 * executor's thread): the same callbacks as the older client's listener.
 */
public interface OnTaskHandlerListener extends com.ralvevo.jalsalia.util.connection.OnTaskHandlerListener {
}
