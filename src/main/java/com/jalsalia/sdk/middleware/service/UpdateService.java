/*
 * Sends the network condition and cps id to the start-up config path and returns the reply wrapped
 * in a RestResult of UpdateResult.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.newmodel.Result.UpdateResult;
import com.jalsalia.sdk.rest.BaseApi;
import com.jalsalia.sdk.rest.RestResult;
import com.jalsalia.sdk.rest.JalsaliaService;

public class UpdateService extends BaseService {
    Context mContext;

    public UpdateService(Context context) {
        mContext = context;
    }

    public RestResult<UpdateResult> getUpdateInfo(String net_condiction, String cps_id) throws Exception {
        // The anonymous subclass only supplies the service path; parameters are added after it is
        // built, and JalsaliaService.getRestResult sends the request and wraps the parsed reply.
        BaseApi api = new BaseApi() {
            @Override
            public String getService() {
                return "/config/get_startup_info";
            }
        };
        api.setParam("net_condiction", net_condiction);
        api.setParam("cps_id", cps_id);
        return JalsaliaService.getRestResult(mContext, api, UpdateResult.class);
    }
}
