/*
 * Issues integral requests through JalsaliaService, each with its own api object and the Context
 * stored at construction. There are three: a total lookup by user_id, a change call authorised by
 * token, channel and pay password, and a paged record list. Results come back wrapped in
 * RestResult or RestList, and JalsaLiaException reaches the caller.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.exception.JalsaLiaException;
import com.jalsalia.sdk.middleware.model.IntegralRecordResult;
import com.jalsalia.sdk.middleware.model.IntegralTotalResult;
import com.jalsalia.sdk.rest.RestList;
import com.jalsalia.sdk.rest.RestResult;
import com.jalsalia.sdk.rest.JalsaliaService;
import com.jalsalia.sdk.rest.api.IntegralChangeV1;
import com.jalsalia.sdk.rest.api.IntegralListV1;
import com.jalsalia.sdk.rest.api.IntegralTotalV1;

public class IntegralService {

    private Context context;

    public IntegralService(Context context) {
        this.context = context;
    }

    public RestResult<IntegralTotalResult> getTotalInfo(String user_id) throws JalsaLiaException {
        IntegralTotalV1 api = new IntegralTotalV1();
        api.setParam("user_id", user_id);

        return JalsaliaService.getRestResult(this.context, api, IntegralTotalResult.class);
    }

    public RestResult<String> changeAll2New(String user_token, String channel, String pay_password, boolean isUseControl) throws JalsaLiaException {
        IntegralChangeV1 api = new IntegralChangeV1();
        api.setParam("user_token", user_token);
        api.setParam("channel", channel);
        api.setParam("password", pay_password);
        // The flag is sent as "Y" when isUseControl is true and "N" otherwise, so
        // isUsedSecurityCtl is always present.
        if(isUseControl){
            api.setParam("isUsedSecurityCtl", "Y");
        }else{
            api.setParam("isUsedSecurityCtl", "N");
        }

        return JalsaliaService.getRestResult(this.context, api, String.class);
    }

    public RestList<IntegralRecordResult> getList(String user_id, String type, int page, int page_size) throws JalsaLiaException {
        IntegralListV1 api = new IntegralListV1();
        api.setParam("user_id", user_id);
        api.setParam("type", type);
        // page and page_size are passed through without range checks.
        api.setParam("page", page);
        api.setParam("page_size", page_size);

        return JalsaliaService.getRestList(this.context, api, IntegralRecordResult.class);
    }

}
