/*
 * Queries update information in two forms. getVersion sends the channel code as the client
 * version, while getVersionInfo also reports the client platform and the current network type.
 * Both go through VersionAppApi.getVersion, overwrite the inherited jsonData field and return null
 * unless validateMessage accepts the reply.
 */
package com.ralvevo.jalsalia.manage.service;

import android.content.Context;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.common.Config;
import com.ralvevo.jalsalia.manage.api.VersionAppApi;
import com.ralvevo.jalsalia.manage.model.VersionInfoResult;
import com.jalsalia.sdk.middleware.model.VersionResult;
import com.ralvevo.jalsalia.manage.param.VersionInfoParam;
import com.ralvevo.jalsalia.manage.param.VersionParam;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;
import com.prisavia.jalsalia.util.Utils;

public class VersionService extends BaseService {

    /**
     * 获取版本更新信息
     * 
     * @return
     * @throws Exception
     */
    public VersionResult getVersion() throws Exception {
        VersionResult result = null;
        VersionParam param = new VersionParam();
        VersionAppApi api = new VersionAppApi();
        param.setService("platform.version.update.get");
        param.setFields(VersionResult.class);
        // The channel code from BaseApplication is sent as the client version.
        param.setClient_version(BaseApplication.getInstance().MOBILE_CHANNEL_CODE);
        jsonData = api.getVersion(param);
        if (Config.DEBUG) {
            MyLog.info(getClass(), "getVersion response:" + jsonData);
        }
        if (validateMessage(jsonData)) {
            result = JsonUtils.parseJson2Obj(jsonData, VersionResult.class);
        }
        return result;
    }
    
    public VersionInfoResult getVersionInfo(Context context) throws Exception {
        VersionInfoResult result = null;
        VersionInfoParam param = new VersionInfoParam();
        VersionAppApi api = new VersionAppApi();
        param.setService("platform.update.info.get");
        param.setFields(VersionInfoResult.class);
        int type = Utils.getNetWork(context);
        // Default label: any network type other than 3 or 4, such as 0 from Utils.getNetWork, is
        // reported as "2G".
        String net_condiction = "2G";
        // 网络类型：2为2G，3为3G，4为WIFI
        switch (type) {
        case 2:
            net_condiction = "2G";
            break;
        case 3:
            net_condiction = "3G";
            break;
        case 4:
            net_condiction = "WIFI";
            break;
        default:
            break;
        }
        
        param.setClient("android");
        param.setApp_version(BaseApplication.getInstance().MOBILE_CHANNEL_CODE);
        param.setNet_condiction(net_condiction);
        // Calls the same API method as getVersion, but with the VersionInfoParam built above.
        jsonData = api.getVersion(param);
        if (Config.DEBUG) {
            MyLog.info(getClass(), "getVersion response:" + jsonData);
        }
        // Parsed into VersionInfoResult only when validateMessage accepts the reply.
        if (validateMessage(jsonData)) {
            result = JsonUtils.parseJson2Obj(jsonData, VersionInfoResult.class);
        }
        return result;
    }

}
