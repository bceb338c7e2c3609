package com.prisavia.jalsalia.api.model.productlist;

/**
 * One row of a mixed list: a view type and the object that the row shows.
 */
public class VariableData {

	private int type;
	private Object data;

	public VariableData() {
	}

	public VariableData(int type, Object data) {
		this.type = type;
		this.data = data;
	}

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
