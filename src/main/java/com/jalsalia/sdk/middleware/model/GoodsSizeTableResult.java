package com.jalsalia.sdk.middleware.model;

/**
 * The goods size table response, its fields named as the server's JSON keys.
 */
public class GoodsSizeTableResult extends BaseResult {
	public String[][] content;
}
