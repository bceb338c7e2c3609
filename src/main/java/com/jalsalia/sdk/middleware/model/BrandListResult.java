package com.jalsalia.sdk.middleware.model;

import java.util.List;

/**
 * The brand list response, its fields named as the server's JSON keys.
 */
public class BrandListResult extends BaseResult {
	public List<BrandSectionResult> data;
	public int pms_switch;
}
