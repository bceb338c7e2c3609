/*
 * Chooses a REST path by enum constant; getService returns the path of the constant passed to the
 * constructor, and a null constant makes it throw NullPointerException.
 */
package com.jalsalia.sdk.middleware.api;

import com.jalsalia.sdk.rest.BaseApi;

/**
 * 通用api
 */
public class CommonAPI extends BaseApi{
	
	
	public enum Service {
		Punctual_Brands {
			public String getAPI() {
				return "/brand/list_zhengdian/v1";
			}
		};
		
		public abstract String getAPI();
	}

	private Service mService;
	
	public CommonAPI(Service mService) {
		this.mService = mService;
	}
	
	@Override
	public String getService() {
		return mService.getAPI();
	}
}
