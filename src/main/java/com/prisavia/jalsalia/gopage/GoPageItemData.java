package com.prisavia.jalsalia.gopage;

import java.io.Serializable;

/**
 * One row of the sale lists: its view type (GoPageItemType) and what the row shows (a product,
 * an advert or a title text).
 */
public class GoPageItemData implements Serializable {
	private Object data;
	private int type;

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
