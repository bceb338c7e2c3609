/*
 * Handles user registration, login, third-party account binding, profile requests and temporary
 * token requests. Registration and both logins send their password fields as a parameter map
 * posted to HTTPS_SWITCH_DO_URL. All the remaining calls build a GET URL. Each method uses its own
 * ParametersUtils, so calls share no state.
 */
package com.ralvevo.jalsalia.manage.api;

import com.ralvevo.jalsalia.common.Constants;
import com.jalsalia.sdk.middleware.param.ParametersUtils;
import com.jalsalia.sdk.middleware.param.TempTokenParam;
import com.jalsalia.sdk.middleware.param.UserParam;

/**
 * 用户API管理
 */
public class UserAPI extends BaseAPI {

	/**
	 * 用户注册
	 * @param userParam
	 * @return
	 * @throws Exception
	 */
	public String regist(UserParam userParam) throws Exception {
		// Eight user fields, including password and verify_token, are posted as a map rather than
		// placed in a URL.
		ParametersUtils util = new ParametersUtils(userParam); 
		util.addStringParam("login_type", userParam.getLogin_type());
		util.addStringParam("login_id", userParam.getLogin_id());
		util.addStringParam("use_name", userParam.getUse_name());
		util.addStringParam("password", userParam.getPassword());
		util.addStringParam("gender", userParam.getGender());
		util.addStringParam("birthday", userParam.getBirthday());
		util.addStringParam("invite", userParam.getInvite());
		util.addStringParam("verify_token", userParam.getVerify_token());
		return doPost(Constants.HTTPS_SWITCH_DO_URL,util.getReqURLMap());
	}
	
	/**
	 * 用户登录
	 * @param userParam
	 * @return
	 * @throws Exception
	 */
	public String login(UserParam userParam) throws Exception {
		// The body is identical to wapLogin: login_id, password and verify_token are posted as a
		// map to the HTTPS switch URL.
		ParametersUtils util = new ParametersUtils(userParam);
		util.addStringParam("login_id", userParam.getLogin_id());
		util.addStringParam("password", userParam.getPassword());
		util.addStringParam("verify_token", userParam.getVerify_token());
		return doPost(Constants.HTTPS_SWITCH_DO_URL,util.getReqURLMap());
	}

	/**
	 * wap 用户登录
	 * @param userParam
	 * @return
	 * @throws Exception
	 */
	public String wapLogin(UserParam userParam) throws Exception {
		ParametersUtils util = new ParametersUtils(userParam);
		util.addStringParam("login_id", userParam.getLogin_id());
		util.addStringParam("password", userParam.getPassword());
		util.addStringParam("verify_token", userParam.getVerify_token());
		return doPost(Constants.HTTPS_SWITCH_DO_URL,util.getReqURLMap());
	}
	/**
	 * 第三方绑定
	 * @param userParam
	 * @return
	 * @throws Exception
	 */
	public String otherAccount(UserParam userParam) throws Exception{
		ParametersUtils util = new ParametersUtils(userParam);
		// otherAccount sends api_type and access_key without a user token, whereas bindBlog adds
		// user_token to the same two keys.
		util.addStringParam("api_type", userParam.getApi_type());
		util.addStringParam("access_key", userParam.getAccess_key());
		return doGet(util.getReqURL());
	}
	public String bindBlog(UserParam userParam) throws Exception{
		ParametersUtils util = new ParametersUtils(userParam);
		util.addStringParam("api_type", userParam.getApi_type());
		util.addStringParam("access_key", userParam.getAccess_key());
		util.addStringParam("user_token", userParam.getUser_token());
		return doGet(util.getReqURL());
	}
	/**
	 * 获取用户基本信息
	 * @param userParam
	 * @return
	 */
	public String getUserBaseInfo(UserParam userParam) throws Exception{
		ParametersUtils util = new ParametersUtils(userParam);	
		// user_token is the only key added for this lookup.
		util.addStringParam("user_token", userParam.getUser_token());
		
		return doGet(util.getReqURL());
	} 

	
	/**
	 * 获取临时用户token
	 * @param tempTokenParam
	 * @return
	 * @throws Exception
	 */
	public String getTempToken(TempTokenParam tempTokenParam) throws Exception{
		ParametersUtils parametersUtils = new ParametersUtils(tempTokenParam);
		// ip and source are the only keys added; no user_token is added when requesting the
		// temporary token.
		parametersUtils.addStringParam("ip", tempTokenParam.getIp());
		parametersUtils.addStringParam("source", tempTokenParam.getSource());
		return doGet(parametersUtils.getReqURL());
	}
}
