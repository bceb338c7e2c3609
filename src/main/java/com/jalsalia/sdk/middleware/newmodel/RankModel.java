package com.jalsalia.sdk.middleware.newmodel;

import java.io.Serializable;

/**
 * Rank data, its fields named as the server's JSON keys.
 */
public class RankModel implements Serializable {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
