package com.ralvevo.jalsalia.manage.api;

import com.ralvevo.jalsalia.manage.param.AreaParam;
import com.jalsalia.sdk.middleware.param.ParametersUtils;

public class AreaAPI extends BaseAPI {

    /**
     * Returns areaParam 地址联动
     *
     * @param areaParam the area param
     * @return the area
     * @throws Exception the exception
     */
    public String getArea(AreaParam areaParam) throws Exception {
        ParametersUtils params = new ParametersUtils(areaParam);
        params.addStringParam("province", areaParam.getProvince());
        params.addStringParam("city", areaParam.getCity());
        params.addStringParam("district", areaParam.getDistrict());
        return super.doGet(params.getReqURL());
    }
}
