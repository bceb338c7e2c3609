/*
 * Fetches the punctual-brands data. A CommonAPI built for that service carries the user token, and
 * JalsaliaService.getRestResult sends it and returns the parsed model wrapped in a RestResult.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.CommonAPI;
import com.jalsalia.sdk.middleware.model.PunctualBrandsModel;
import com.jalsalia.sdk.rest.RestResult;
import com.jalsalia.sdk.rest.JalsaliaService;

public class CommonService extends BaseService {

    private Context context;

    public CommonService(Context context) {
        this.context = context;
    }

    public RestResult<PunctualBrandsModel> getPunctualBrandsResult(String user_token) throws Exception {
        CommonAPI commonAPI = new CommonAPI(CommonAPI.Service.Punctual_Brands);
        commonAPI.setParam("user_token", user_token);
        return JalsaliaService.getRestResult(context, commonAPI, PunctualBrandsModel.class);
    }
}
