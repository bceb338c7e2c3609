/*
 * Fetches the server time, app start-up info and feature switches. Each method fills a param
 * object with a service name, calls the matching API and checks the reply with validateMessage.
 * Every method writes its response into the inherited jsonData field, so after each call that
 * field holds the latest reply.
 */
package com.ralvevo.jalsalia.manage.service;

import com.prisavia.jalsalia.common.Config;
import com.ralvevo.jalsalia.manage.api.AppSwitchAPI;
import com.ralvevo.jalsalia.manage.api.TimeAPI;
import com.jalsalia.sdk.middleware.model.AppStartInfoResult;
import com.ralvevo.jalsalia.manage.model.AppSwitchesCodeResult;
import com.jalsalia.sdk.middleware.param.AppStartInfoParam;
import com.ralvevo.jalsalia.manage.param.AppSwitchParam;
import com.ralvevo.jalsalia.manage.param.TimeParam;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;

/**
 * 查询时间
 */
public class TimeService extends BaseService {

    /**
     * 返回服务器时间
     * 
     * @return
     * @throws Exception
     */
    public String getSerTime() throws Exception {
        TimeAPI timeAPI = new TimeAPI();
        TimeParam tp = new TimeParam();
        tp.setService("jalsalia.shop.utils.time");
        // getSerTime hands back the raw JSON text, not a parsed object; both branches below return
        // it, so a reply that fails validateMessage still reaches the caller.
        jsonData = timeAPI.getTime(tp);
        if (Config.DEBUG) {
            MyLog.debug(getClass(), "TimeService getSerTime : " + jsonData);
        }
        if (validateMessage(jsonData)) {
            return jsonData;
        }
        return jsonData;
    }

    /**
     * 返回应用启动信息
     * 
     * @return
     * @throws Exception
     */
    public AppStartInfoResult getAppStartInfo(String resolution) throws Exception {
        AppStartInfoResult aSir = null;
        TimeAPI api = new TimeAPI();
        AppStartInfoParam param = new AppStartInfoParam();
        param.setResolution(resolution);
        param.setClient("android_purchase");
        // The requested fields are built from AppStartInfoResult, the same class the reply is
        // parsed into.
        param.setFields(AppStartInfoResult.class);
        param.setService("platform_appstartup_info_get");
        jsonData = api.getAppStartInfo(param);
        if (Config.DEBUG) {
            MyLog.debug(getClass(), "TimeService getSerTime : " + jsonData);
            MyLog.debug(getClass(), "jsonData: " + jsonData);
        }
        // The reply is parsed only when validateMessage accepts it; otherwise null is returned.
        if (validateMessage(jsonData)) {
            aSir = JsonUtils.parseJson2Obj(jsonData, AppStartInfoResult.class);
            return aSir;
        }
        return aSir;
    }
    
    /**
     * 返回开关信息
     * 
     * @return
     * @throws Exception
     */
    public AppSwitchesCodeResult getAppSwitches(String code) throws Exception {
        AppSwitchesCodeResult aSir = null;
        AppSwitchAPI api = new AppSwitchAPI();
        AppSwitchParam param = new AppSwitchParam();
        // The switch code is sent as given; the result is null unless validateMessage accepts the
        // reply.
        param.setCode(code);
        param.setService("jalsalia.user.switches.get");
        jsonData = api.getAppSwitch(param);
        if (Config.DEBUG) {
            MyLog.debug(getClass(), "TimeService getAppSwitches : " + jsonData);
            MyLog.debug(getClass(), "jsonData: " + jsonData);
        }
        if (validateMessage(jsonData)) {
            aSir = JsonUtils.parseJson2Obj(jsonData, AppSwitchesCodeResult.class);
            return aSir;
        }
        return aSir;
    }
    
}
