package com.jalsalia.sdk.middleware.model;

import java.util.List;

/**
 * The brand section response, its fields named as the server's JSON keys.
 */
public class BrandSectionResult extends BaseResult {
	public int display_cols;
	public List<BrandResult> items;
	public int next_sell_time;
	public int sell_mark;
	public String sell_mark_value;
}
