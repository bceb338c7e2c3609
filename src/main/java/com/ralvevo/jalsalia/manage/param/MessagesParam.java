/*
 * Adds one int flag named self to BaseParam; it reads 0 until it is set.
 */
package com.ralvevo.jalsalia.manage.param;

import com.jalsalia.sdk.middleware.param.BaseParam;

public class MessagesParam extends BaseParam{
	private int self;

	public int getSelf() {
		return self;
	}

	public void setSelf(int self) {
		this.self = self;
	}

	
}
