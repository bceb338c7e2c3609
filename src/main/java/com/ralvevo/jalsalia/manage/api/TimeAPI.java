/*
 * Fetches the server time and the app start-screen information by GET requests.
 */
package com.ralvevo.jalsalia.manage.api;

import com.jalsalia.sdk.middleware.param.AppStartInfoParam;
import com.jalsalia.sdk.middleware.param.ParametersUtils;
import com.ralvevo.jalsalia.manage.param.TimeParam;

/**
 * 获取服务器时间 
*/
public class TimeAPI extends BaseAPI {

	/**
	 * 获取服务器端系统当前时间
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public String getTime(TimeParam param) throws Exception {
		// No keys are added, so the URL holds only what ParametersUtils builds from param.
		ParametersUtils util = new ParametersUtils(param); 
		return doGet(util.getReqURL());
	}
	/**
	 * 开屏口号信息
	 * @param param
	 * @return
	 * @throws Exception
	 */
    public String getAppStartInfo(AppStartInfoParam param) throws Exception{
        ParametersUtils util = new ParametersUtils(param);
        util.addParam("resolution", param.getResolution());
        util.addParam("client", param.getClient());
        
        return doGet(util.getReqURL());
    }
}
