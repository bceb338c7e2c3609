package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;

public class ListModel<T> implements Serializable {
	public String hasDetail;
	public boolean isRecommend;
	public String isSelling;
	public boolean isTitle;
	public T[] model;
	public String title;
}
