package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;
import java.util.List;

public class ClassifyParentModel implements Serializable {
	public List<ClassifyChildModel> children;
	public String name;
}
