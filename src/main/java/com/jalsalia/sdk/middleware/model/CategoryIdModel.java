package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;

public class CategoryIdModel implements Serializable {
	public String cat_id;
}
