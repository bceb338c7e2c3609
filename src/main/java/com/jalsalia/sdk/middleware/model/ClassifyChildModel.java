package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;

public class ClassifyChildModel implements Serializable {
	public String categoryId;
	public String image;
	public String name;
}
