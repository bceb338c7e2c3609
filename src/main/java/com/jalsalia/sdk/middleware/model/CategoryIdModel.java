package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;

/**
 * Category id data, its fields named as the server's JSON keys.
 */
public class CategoryIdModel implements Serializable {
	public String cat_id;
}
