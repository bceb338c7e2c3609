/*
 * Maps each order operation to its REST path. The enum constant passed to the constructor decides
 * which path getService returns, and getService returns it exactly as listed, with no host or
 * query added. A null constant makes getService throw NullPointerException.
 */
package com.jalsalia.sdk.middleware.api;

import com.jalsalia.sdk.rest.BaseApi;

public class NewOrderAPI extends BaseApi{
	
	
	public enum Service {
		SUBMIT_ORDER {
			public String getAPI() {
				return "/checkout/order/submit";
			}
		},
		ORDER_LIST {
			public String getAPI() {
				return "/order/list";
			}
		},
		ORDER_LIST_SIZE {
			public String getAPI() {
				return "/order/list_size";
			}
		},
		ORDER_DETAIL {
			public String getAPI() {
				return "/order/detail";
			}
		},
		ORDER_RETURN {
			public String getAPI() {
				return "/order/return";
			}
		},
		ORDER_CANCELRETURN {
			public String getAPI() {
				return "/order/cancelReturn";
			}
		},
		ORDER_CANCEL {
			public String getAPI() {
				return "/order/cancel";
			}
		},
		
		ORDER_DELETE {
			public String getAPI() {
				return "/order/delete";
			}
		},
		ORDER_RETURN_MONEY {
			public String getAPI() {
				return "/order/return_money/v1";
			}
		},
		ORDER_VIEW {
			public String getAPI() {
				return "/order/viewLogistics";
			}
		};
		/**
		 * Each constant overrides this with a fixed path, so adding an operation means adding a
		 * constant with its own body.
		 */
		public abstract String getAPI();
	}

	
	private Service mService;
	
	public NewOrderAPI(Service mService) {
		this.mService = mService;
	}
	@Override
	public String getService() {
		return mService.getAPI();
	}
}
