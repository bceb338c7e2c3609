package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;
import java.util.List;

/**
 * Classify categorys data, its fields named as the server's JSON keys.
 */
public class ClassifyCategorysModel implements Serializable {
	public List<ClassifyParentModel> categorys;
}
