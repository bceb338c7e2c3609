/*
 * Fetches the payment-method list, with its corner labels and custom content, for a checkout. It
 * builds a one-off REST request against "/pay/get_payments" and returns only the data part of the
 * parsed response.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.model.PayListTipsResult;
import com.jalsalia.sdk.rest.BaseApi;
import com.jalsalia.sdk.rest.RestResult;
import com.jalsalia.sdk.rest.JalsaliaService;
import com.jalsalia.sdk.util.SdkConfig;

/**
 * 获取支付方式列表角标Service
 */
public class PayListTipsService extends BaseService{

    private Context context;

    public PayListTipsService(Context context){
        this.context = context;
    }

    /**
     * 获取支付方式列表角标和自定义内容
     */
    public PayListTipsResult.PayListTipsContent getPayListTipsList(double money, String suppliers,
                                                                   String user_token, String address_id, String area_id,
                                                                   String mobile, boolean filter_cash_on_delivery) throws Exception {
        // The anonymous BaseApi only supplies the service path; parameters are set on it
        // afterwards and it is then handed to JalsaliaService.
        BaseApi api = new BaseApi(){
            @Override
            public String getService(){
                return "/pay/get_payments";
            }
        };

        // String.valueOf(double) always keeps a decimal part, so 100 is sent as "100.0" and 12.5
        // as "12.5".
        api.setParam("money", String.valueOf(money));
        api.setParam("suppliers", suppliers);
        api.setParam("user_token", user_token);
        api.setParam("mobile", mobile);
        // use_online_coupon is always sent as 0, whatever the caller's order holds.
        api.setParam("use_online_coupon", 0);
        api.setParam("area_id", area_id);
        api.setParam("address_id", address_id);
        api.setParam("app_type", "android");
        api.setParam("system_type", "android");
        api.setParam("client_version", SdkConfig.self().getApp_version());

        RestResult<PayListTipsResult.PayListTipsContent> restResult = JalsaliaService.getRestResult(context, api, PayListTipsResult.PayListTipsContent.class);
        return restResult.data;
    }
}
