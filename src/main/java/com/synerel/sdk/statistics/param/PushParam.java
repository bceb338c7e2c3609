/*
 * Single-field holder that does not extend BaseParam, so it carries no mid.
 */
package com.synerel.sdk.statistics.param;

public class PushParam {
	public String push_url;
	
}
