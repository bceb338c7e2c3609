/*
 * Requests freight cost through BaseAPI's default GET, using only what ParametersUtils takes from
 * the param.
 */
package com.ralvevo.jalsalia.manage.api;

import com.ralvevo.jalsalia.manage.param.FreightParam;
import com.jalsalia.sdk.middleware.param.ParametersUtils;

public class FreightAPI extends BaseAPI {

    public String getFreight(FreightParam freightParam) throws Exception {
        ParametersUtils params = new ParametersUtils(freightParam);
        return super.doGet(params.getReqURL());
    }
}
