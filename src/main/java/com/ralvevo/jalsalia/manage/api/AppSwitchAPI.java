package com.ralvevo.jalsalia.manage.api;

import com.ralvevo.jalsalia.manage.param.AppSwitchParam;
import com.jalsalia.sdk.middleware.param.ParametersUtils;

public class AppSwitchAPI extends BaseAPI {

    /**
     * Returns . 应用开关
     *
     * @param appSwitchParam the app switch param
     * @return the app switch
     * @throws Exception the exception
     */
    public String getAppSwitch(AppSwitchParam appSwitchParam) throws Exception {
        ParametersUtils params = new ParametersUtils(appSwitchParam);
        params.addParam("code", appSwitchParam.getCode());
        return super.doGet(params.getReqURL());
    }
}
