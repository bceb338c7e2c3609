/*
 * Holds a response code and message plus a ShareInfo of share text and URL strings, all as public
 * fields with no accessors.
 */
package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;

/**
 * The share response, its fields named as the server's JSON keys.
 */
public class ShareResult extends BaseResult {
	public int code;
	public ShareInfo data;
	public String msg;

	/**
	 * ShareInfo is an inner, non-static class, so creating one needs an enclosing ShareResult
	 * instance. Its fourteen public String fields are read and written directly.
	 */
	public class ShareInfo implements Serializable {
		public String activity_share_content;
		public String activity_share_url;
		public String android_beauty_product_share_text;
		public String android_beauty_product_share_url;
		public String android_brand_preheat_share_text;
		public String android_brand_preheat_share_url;
		public String android_brand_share_text;
		public String android_brand_share_url;
		public String android_product_mobile_share_text;
		public String android_product_preheat_mobile_share_text;
		public String android_product_preheat_share_text;
		public String android_product_preheat_share_url;
		public String android_product_share_text;
		public String android_product_share_url;
	}
}
