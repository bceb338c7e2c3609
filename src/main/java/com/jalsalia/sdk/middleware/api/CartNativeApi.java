/*
 * Chooses a cart REST path by enum constant; getService returns the path of the constant given to
 * the constructor, which replaces the CART_ADD default. Paths are returned exactly as listed, some
 * with a trailing slash.
 */
package com.jalsalia.sdk.middleware.api;

import com.jalsalia.sdk.rest.BaseApi;

public class CartNativeApi extends BaseApi {
	private Service service = Service.CART_ADD;
	
	public CartNativeApi(Service service) {
		this.service = service;
	}
	
	public enum Service {
		CART_GET{
			public String getAPI() {
				return "/cart/get";
			}
		},
		
		CART_ADD{
			public String getAPI() {
				return "/cart/add";
			}
		},
		
		CART_EDIT {
			public String getAPI() {
				return "/cart/edit/";
			}
		},
		
		CART_DELETE {
			public String getAPI() {
				return "/cart/delete/";
			}
		},
		
		CART_CLEAR {
			public String getAPI() {
				return "/cart/clean/";
			}
		},
		
		CART_EXPANDTIME {
			public String getAPI() {
				return "/cart/extend_time";
			}
		};
		
		public abstract String getAPI();
	}

	@Override
	public String getService() {
		return service.getAPI();
	}
}
