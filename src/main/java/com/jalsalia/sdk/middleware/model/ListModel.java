package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;
import java.util.List;

/**
 * List data, its fields named as the server's JSON keys.
 */
public class ListModel<T> implements Serializable {
	public String hasDetail;
	public boolean isRecommend;
	public String isSelling;
	public boolean isTitle;
	public T[] model;
	public String title;
}
