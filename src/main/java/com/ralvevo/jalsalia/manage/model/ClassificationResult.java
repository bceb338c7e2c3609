package com.ralvevo.jalsalia.manage.model;

import com.jalsalia.sdk.middleware.model.BaseResult;
import java.util.List;

/**
 * The classification response, its fields named as the server's JSON keys.
 */
public class ClassificationResult extends BaseResult {
	private String name;
	private List<ClassificationContents> subClassfies;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<ClassificationContents> getSubClassfies() {
		return subClassfies;
	}
}
