/*
 * Sends the two points GET requests through AQueryCallbackUtil, each naming its endpoint from
 * APIConfig and the result class used for the response, and passes the caller's callback through.
 * PointDataManager casts successful responses to PointDetailList and PointSummary, so changing
 * these result classes can break those casts.
 */
package com.synerel.sdk.point.manager;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.point.model.request.PointDetailParam;
import com.synerel.sdk.point.model.request.PointSummaryParam;
import com.synerel.sdk.point.model.result.PoinDetailResult;
import com.synerel.sdk.point.model.result.PointSummaryResult;

public class PointManager {
	public PointManager() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	public void getPointDetail(PointDetailParam param, VipAPICallback callback) {
		AQueryCallbackUtil.get(APIConfig.GET_USER_POINT_DETAIL, param, PoinDetailResult.class, callback);
	}
	
	public void getPointSummary(PointSummaryParam param, VipAPICallback callback) {
		AQueryCallbackUtil.get(APIConfig.GET_USER_POINT_SUMMARY, param, PointSummaryResult.class, callback);
	}
}
