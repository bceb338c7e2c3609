package com.ralvevo.jalsalia.manage.model;

import com.jalsalia.sdk.middleware.model.BaseResult;

/**
 * The freight response, its fields named as the server's JSON keys.
 */
public class FreightResult extends BaseResult {
	public int carriage;
	public int derate_money;
	public int scope_money;
}
