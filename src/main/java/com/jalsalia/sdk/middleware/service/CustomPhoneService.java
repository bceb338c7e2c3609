/*
 * Fetches a brand's customer-service phone number. An anonymous BaseApi fixes the service path
 * with brand_id as its only parameter, and JalsaliaService.getObj sends it and parses a
 * CustomPhoneResult.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.CustomPhoneAPI;
import com.jalsalia.sdk.middleware.model.CustomPhoneResult;
import com.jalsalia.sdk.middleware.param.CustomPhoneParam;
import com.jalsalia.sdk.rest.BaseApi;
import com.jalsalia.sdk.rest.JalsaliaService;

public class CustomPhoneService extends BaseService {

    private Context context;
    private CustomPhoneAPI api;
    private CustomPhoneParam param;

    public CustomPhoneService(Context context) {
        this.context = context;
    }

    /**
     * 获取客服电话
     * @param brand_id
     * @return
     * @throws Exception
     */
    public CustomPhoneResult getCustomPhone(String brand_id) throws Exception {

        BaseApi api = new BaseApi(){
            @Override
            public String getService() {
                return "/goods/vendor/phone";
            }
        };
        // Each call builds a new BaseApi, so no parameter carries over from an earlier call.
        api.setParam("brand_id",brand_id);
        // Nothing is caught here, so failures thrown by JalsaliaService.getObj reach the caller.
        return JalsaliaService.getObj(context,api,CustomPhoneResult.class);

    }

}
