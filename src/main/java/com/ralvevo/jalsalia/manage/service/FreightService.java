/*
 * Fetches freight settings and returns the parsed FreightResult, or null when validateMessage
 * rejects the reply.
 */
package com.ralvevo.jalsalia.manage.service;

import com.ralvevo.jalsalia.manage.api.FreightAPI;
import com.ralvevo.jalsalia.manage.model.FreightResult;
import com.ralvevo.jalsalia.manage.param.FreightParam;
import com.jalsalia.sdk.util.JsonUtils;

public class FreightService extends BaseService
{

    public FreightResult getFreight() throws Exception
    {
        FreightResult info = null;
        FreightAPI api = new FreightAPI();
        FreightParam param = new FreightParam();
        param.setService("platform.product.freight.get");
        param.setFields(FreightResult.class);
        jsonData = api.getFreight(param);
        if(validateMessage(jsonData))
            info = JsonUtils.parseJson2Obj(jsonData.trim(), FreightResult.class);
        return info;
    }

}
