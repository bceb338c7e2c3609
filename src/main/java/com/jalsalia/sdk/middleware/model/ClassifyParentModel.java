package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;
import java.util.List;

/**
 * Classify parent data, its fields named as the server's JSON keys.
 */
public class ClassifyParentModel implements Serializable {
	public List<ClassifyChildModel> children;
	public String name;
}
