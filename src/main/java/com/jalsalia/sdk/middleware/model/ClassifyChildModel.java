package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;

/**
 * Classify child data, its fields named as the server's JSON keys.
 */
public class ClassifyChildModel implements Serializable {
	public int categoryId;
	public String image;
	public String name;
}
