/*
 * Asks the /checkout/amount/total REST path for a settlement total through JalsaliaService and
 * returns the data part of the RestResult.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;
import android.text.TextUtils;

import com.jalsalia.sdk.middleware.model.SettlementResult;
import com.jalsalia.sdk.rest.BaseApi;
import com.jalsalia.sdk.rest.RestResult;
import com.jalsalia.sdk.rest.JalsaliaService;

public class ActivepaymentsService extends BaseService {

    private Context context;

    public ActivepaymentsService(Context context) {
        this.context = context;
    }

    public SettlementResult getSettlement(String user_token, String user_id, String area_id, String favourable_id, String favourablemoney, String coupon, Class clazz) throws Exception {
        BaseApi api = new BaseApi() {

            @Override
            public String getService() {
                return "/checkout/amount/total";
            }
        };
        // vip_channel and channel are fixed to app and s for every call.
        api.setParam("user_token", user_token);
        api.setParam("vip_channel", "app");
        api.setParam("channel", "s");
        api.setParam("area_id", area_id);
        api.setParam("favourable_id", favourable_id);
        // Coupon parameters are sent only for a non-empty coupon, and coupon_type is then fixed to
        // 101.
        if (!TextUtils.isEmpty(coupon)) {
            api.setParam("brand_coupon", coupon);
            api.setParam("coupon_type", "101");
        }
		RestResult<SettlementResult> restResult = JalsaliaService.getRestResult(context, api, SettlementResult.class);
		// Only the data field is handed back to the caller.
		return restResult.data;
    }

}
