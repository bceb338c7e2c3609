package com.prisavia.jalsalia.util.connection;

/**
 * One request for BaseExecutor: the action number and its parameters.
 */
public class BaseTask {

	private final int action;

	private final Object[] params;

	public BaseTask(int action, Object... params) {
		this.action = action;
		this.params = params;
	}

	public int getAction() {
		return action;
	}

	public Object[] getParams() {
		return params;
	}
}
