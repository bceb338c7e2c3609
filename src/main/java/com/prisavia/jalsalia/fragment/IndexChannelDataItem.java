package com.prisavia.jalsalia.fragment;

/**
 * One row of a home channel list: its type (one of IndexChannelTypes) and the data that row shows.
 */
public class IndexChannelDataItem {
	private int type;
	private Object data;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
