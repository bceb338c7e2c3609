package com.prisavia.jalsalia.model;

import java.io.Serializable;

/**
 * The saled response, its fields named as the server's JSON keys.
 */
public class SaledResult implements Serializable {
	private String num;

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
