package com.ralvevo.jalsalia.manage.model;

import java.io.Serializable;

/**
 * Classification contents data, its fields named as the server's JSON keys.
 */
public class ClassificationContents implements Serializable {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
