/*
 * Fetches activity tips for either a brand or a single item under service
 * platform.activity.tips.get, then logs the raw reply.
 */
package com.ralvevo.jalsalia.manage.service;

import com.ralvevo.jalsalia.manage.api.ProductActivityAPI;
import com.jalsalia.sdk.middleware.param.ProductActivityItemParam;
import com.ralvevo.jalsalia.manage.param.ProductActivityParam;
import com.jalsalia.sdk.util.MyLog;

public class ProductActivityService extends BaseService {

	public void getActivityTips(String _id, boolean isbrand) throws Exception {

		// isbrand picks the parameter type: a brand id goes into ProductActivityParam, an item id
		// into ProductActivityItemParam, and both go to getActivityTips.
		if (isbrand) {
			ProductActivityParam itemParam = new ProductActivityParam();
			itemParam.setBrandid(_id);
			itemParam.setService("platform.activity.tips.get");
			ProductActivityAPI api = new ProductActivityAPI();
			jsonData = api.getActivityTips(itemParam);
		} else {
			ProductActivityItemParam itemParam = new ProductActivityItemParam();
			itemParam.setItemid(_id);
			itemParam.setService("platform.activity.tips.get");
			ProductActivityAPI api = new ProductActivityAPI();
			jsonData = api.getActivityTips(itemParam);
		}
		// The reply is kept only in the inherited jsonData field; the method returns nothing.
		MyLog.debug(getClass(), "jsonData:" + jsonData);
	}

}
