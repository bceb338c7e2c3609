/*
 * Wraps the user-account network calls: login, registration, third-party login and binding, token
 * and profile lookups, feedback, verification codes and password reset. One group of methods fills
 * a UserParam or similar param object, sends it through UserAPI, keeps the raw response in the
 * inherited jsonData field, and parses it only when validateMessage accepts it, returning null
 * otherwise. Another group sets named parameters on a BaseApi, SimpleApi or dedicated API object
 * and hands it to JalsaliaService, which returns a RestResult or a parsed object. Every password
 * argument is MD5-hashed before it is sent. The api and param fields, like jsonData, are
 * reassigned by the UserAPI-based calls except getGiftCardNum.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.exception.JalsaLiaException;
import com.jalsalia.sdk.middleware.FdsSessionResult;
import com.jalsalia.sdk.middleware.api.UserAPI;
import com.jalsalia.sdk.middleware.model.AlipayAccessTokenResult;
import com.jalsalia.sdk.middleware.model.LoginAndRegisterResult;
import com.jalsalia.sdk.middleware.model.NewGiftResult;
import com.jalsalia.sdk.middleware.model.OtherLoginResult;
import com.jalsalia.sdk.middleware.model.SessionResult;
import com.jalsalia.sdk.middleware.model.TempTokenResult;
import com.jalsalia.sdk.middleware.model.UserResult;
import com.jalsalia.sdk.middleware.model.UserTokenResult;
import com.jalsalia.sdk.middleware.param.TempTokenParam;
import com.jalsalia.sdk.middleware.param.ThirdPartyUserParam;
import com.jalsalia.sdk.middleware.param.UserParam;
import com.jalsalia.sdk.rest.BaseApi;
import com.jalsalia.sdk.rest.RestResult;
import com.jalsalia.sdk.rest.SimpleApi;
import com.jalsalia.sdk.rest.JalsaliaService;
import com.jalsalia.sdk.rest.api.FdsLoginApi;
import com.jalsalia.sdk.rest.api.FdsRegisterApi;
import com.jalsalia.sdk.rest.api.FdsSessionApi;
import com.jalsalia.sdk.rest.api.OauthLoginApi;
import com.jalsalia.sdk.rest.api.OauthRegisterApi;
import com.jalsalia.sdk.rest.api.OauthTempRegisterApi;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.Md5Util;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.util.Utils;

import org.json.JSONObject;

public class UserService extends BaseService {

	/**
	 * Reassigned at the start of each UserAPI-based call except getGiftCardNum, so api and param
	 * only ever hold the objects of the most recent request.
	 */
	private  UserAPI api;
	private  UserParam param;
	private Context context;
	/**
	 * Static, so one value is shared by every UserService instance; when true, wapLogin parses its
	 * response as UserResult instead of LoginAndRegisterResult.
	 */
	public  static boolean isOldInterface=false;
	
	/**
	 * Only the context is kept; API and param objects are built inside each call.
	 */
	public UserService(Context context) {
		this.context=context;
		
	}
	
	
	
	/**
	 * alipayLogin<br>
	 * 
	 * 支付宝登录<br>
	 * 
	 * @param app_data 支付宝数据
	 * @param ip 客户端ip
	 */	
	public UserResult alipayLogin(String app_data,String ip, String alipayUserId)throws Exception {
		UserResult userResult=null;
		api=new UserAPI(context);
		param=new UserParam();
		param.setService("jalsalia.user.base.alipayWallet");//设置服务
		param.setFields(UserResult.class);
		param.setApp_data(app_data);
		param.setIp(ip);
		// The response is kept in the inherited jsonData field so that validateMessage and the
		// parser below read the same text.
		jsonData=api.alipayLogin(param);
		if(SdkConfig.self().isDebug()) {
			MyLog.info(UserService.class, " jsonData : "+jsonData);
		}
		// A response that validateMessage rejects leaves userResult null, so null is how the
		// caller learns the login failed.
		if(validateMessage(jsonData)) { 
			userResult=JsonUtils.parseJson2Obj(jsonData,UserResult.class);
		}
		return userResult;
	}
	
	
	/**
	 * getAlipayAccessToken<br>
	 * 
	 * 获取支付宝授权token<br>
	 * 
	 * @param trd_uid
	 * @param user_token
	 * 
	 */	
	public AlipayAccessTokenResult getAlipayAccessToken(String trd_uid, String user_token)throws Exception {
		AlipayAccessTokenResult result=null;
		api=new UserAPI(context);
		ThirdPartyUserParam param= new ThirdPartyUserParam();
		param.setService("jalsalia.user.base.getThirdPartyInfo");//设置服务
		param.setFields(AlipayAccessTokenResult.class);
		param.setTrd_uid(trd_uid);
		param.setUser_token(user_token);
		// The third party is fixed to ALIPAY here, although ThirdPartyUserParam carries it as a
		// settable field.
		param.setThirdparty("ALIPAY");
		jsonData=api.getAlipayAccessToken(param);
		if(SdkConfig.self().isDebug()) {
			MyLog.info(UserService.class, " jsonData : "+jsonData);
		}
		if(validateMessage(jsonData)) { 
			result=JsonUtils.parseJson2Obj(jsonData,AlipayAccessTokenResult.class);;
		}
		return result;
	}
	
	/**
	 * The scene, device data and refresh flag go out through FdsSessionApi, and the reply comes
	 * back wrapped in a RestResult by JalsaliaService.postRestResult rather than being checked
	 * with validateMessage.
	 */
	public RestResult<FdsSessionResult> createSession(String scene, String dev_data,int refresh_verify)
	throws JalsaLiaException{
		FdsSessionApi api=new FdsSessionApi();
		api.setParam("scene", scene);
		api.setParam("dev_data", dev_data);
		api.setParam("refresh_verify", refresh_verify);
		return JalsaliaService.postRestResult(context, api, FdsSessionResult.class);
	}

	/**
	 * 用户名是否存在<br>
	 * 
	 * @param username 用户名
	 * 
	 * @return 始终返回null
	 */	
	public  RestResult usernameIsNew(String username)  {
		return null;
	}
	
	/**
	 * 用户登录<br>
	 * 
	 * @param loginId 用户名
	 * @param password 用户密码(明文，提交前做Md5)
	 * @param sid session的key串，调用create_session接口取得
	 * 
	 * @return 返回{@link UserResult}实体
	 */
	public RestResult<UserResult> fdsLogin(String loginId, String password,
			String sid,String verifyCode)throws JalsaLiaException {
		FdsLoginApi api=new FdsLoginApi();
		api.setParam("login_id", loginId);
		// password must not be null; String.getBytes uses the platform default charset, so the MD5
		// digest of a non-ASCII password depends on that charset.
		api.setParam("password", Md5Util.makeMd5Sum(password.getBytes()) );
		api.setParam("sid", sid);
		// verify_code is added only when a code is supplied, so a call without one omits the field
		// entirely.
		if(verifyCode!=null){
			api.setParam("verify_code", verifyCode);
		}
		return JalsaliaService.postRestResult(context, api, UserResult.class);
	}
	
	public RestResult<UserTokenResult> oauthLogin(String loginId,
			String password, String sid, String verifyCode)throws JalsaLiaException
	{
		OauthLoginApi api=new OauthLoginApi();
		api.setParam("username", loginId);
		api.setParam("userpwd", Md5Util.makeMd5Sum(password.getBytes()));
		api.setParam("nonce", sid);
		// Unlike fdsLogin, verify_code is set even when verifyCode is null, and the session key
		// goes out under the name nonce.
		api.setParam("verify_code", verifyCode);
		return JalsaliaService.postRestResult(context, api, UserTokenResult.class);
	}
		
	/**
	 * 用户注册<br>
	 * 
	 * @param login_id 用户名
	 * @param login_type 用户名类型
	 * @param use_name 用昵称
	 * @param password 用户密码(明文，提交前做Md5)
	 * @param gender 用户性别
	 * @param birthday 用户生日
	 * @param invite 邀请码
	 * @param verify_token 令牌
	 * @param sid session的key串，调用create_session接口取得
	 * 
	 * @return 返回{@link UserResult}实体
	 */
	public RestResult<UserResult> fdsRegister(String login_id,
			String login_type, String use_name, String password,
			int gender, String birthday, String invite, String verify_token,String sid,String verify_code) throws JalsaLiaException {
		FdsRegisterApi api=new FdsRegisterApi();
		api.setParam("login_id", login_id);
		api.setParam("login_type", login_type);
		api.setParam("use_name", use_name);
		api.setParam("password", Md5Util.makeMd5Sum(password.getBytes()));
		api.setParam("gender", gender);
		api.setParam("birthday", birthday);
		api.setParam("invite", invite);
		api.setParam("verify_token", verify_token);
		api.setParam("sid", sid);
		// Same optional rule as fdsLogin: only verify_code is skipped when null, while every other
		// field above is set as given, nulls included.
		if(verify_code!=null){
			api.setParam("verify_code", verify_code);
		}
		return JalsaliaService.postRestResult(context, api, UserResult.class);
		
	}
	
	public RestResult<UserTokenResult> oauthRegister(String use_name, String password,
			int gender,String verifyCode) throws JalsaLiaException {
		OauthRegisterApi api = new OauthRegisterApi();
		api.setParam("username", use_name);
		api.setParam("userpwd", Md5Util.makeMd5Sum(password.getBytes()));
		api.setParam("gender", gender);
		// source is taken from the API object's own getAppName rather than from an argument, and
		// the verification type is fixed to SMS.
		api.setParam("source", api.getAppName());
		api.setParam("verifyCode", verifyCode);
		api.setParam("verifyType", "SMS");
		return JalsaliaService.postRestResult(context, api, UserTokenResult.class);
	}
	
	public Object wapLogin(String username, String password) throws Exception {
		api=new UserAPI(context);
		param=new UserParam();
		param.setService("platform_dragonactivity_user_login");
		param.setFields("jalsalia,vippurchase,vipclub,user_blacklist,wap");
		param.setLogin_id(username);
		// new String(password) copies the string before hashing; a null password fails here with a
		// NullPointerException before any request is sent.
		param.setPassword(Md5Util.makeMd5Sum(new String(password).getBytes()));
		
		// The HTTPS flag in SdkConfig picks between loginHttps and login; both receive the same
		// param.
		if(SdkConfig.self().isEnableHttps()){
			jsonData=api.loginHttps(param);
		}else {
			jsonData=api.login(param);
		}
		
		if (SdkConfig.self().isDebug()) {
			MyLog.debug(UserService.class, "wapLogin:"+jsonData);
		}
		// Returns null when validateMessage rejects the response; otherwise the static
		// isOldInterface flag picks the result class, which is why the return type is Object and
		// callers must check which class they received.
		return  validateMessage(jsonData)?(isOldInterface?JsonUtils.parseJson2Obj(jsonData, UserResult.class):JsonUtils.parseJson2Obj(jsonData, LoginAndRegisterResult.class)):null;
	
	}
	
	/**
	 * Sends the third-party type and access token and returns the parsed OtherLoginResult, or null
	 * if validateMessage rejects the response; MyLog.debug is called here without the isDebug
	 * check used elsewhere.
	 */
	public OtherLoginResult loginOther(int type, String token)throws Exception {
		OtherLoginResult result=null;
		api=new UserAPI(context);
		param=new UserParam();
		param.setService("jalsalia.user.base.apiLogin");
		param.setFields("user_token,user_secret,user_blacklist,code");
		param.setApi_type(type);
		param.setAccess_key(token);
		jsonData=api.otherAccount(param);
		MyLog.debug(getClass(), jsonData);
		if(validateMessage(jsonData)) { 
			result=JsonUtils.parseJson2Obj(jsonData,OtherLoginResult.class);
		}
		return result;
		
	}
	/**
	 * Same flow and the same UserAPI.otherAccount call as loginOther; only the service name and
	 * the requested fields differ.
	 */
	public OtherLoginResult wapLoginOther(int type, String token)throws Exception {
		OtherLoginResult result=null;
		api=new UserAPI(context);
		param=new UserParam();
		param.setService("platform_dragonactivity_thirdpart_login");
		param.setFields("jalsalia,vippurchase,vipclub,code,user_blacklist");
		param.setApi_type(type);
		param.setAccess_key(token);
		jsonData=api.otherAccount(param);
		MyLog.debug(getClass(), jsonData);
		if(validateMessage(jsonData)) { 
			result=JsonUtils.parseJson2Obj(jsonData,OtherLoginResult.class);
		}
		return result;
		
	}
	
	/**
	 * Returns -1 when validateMessage rejects the response, otherwise the integer code member of
	 * the JSON reply.
	 */
	public int bindBlog(int type, String token, String userToken)throws Exception {
		int result=-1;
		api=new UserAPI(context);
		param=new UserParam();
		param.setService("jalsalia.user.base.bindUser");
		param.setFields("code");
		param.setApi_type(type);
		param.setAccess_key(token);
		param.setUser_token(userToken);

		jsonData=api.bindBlog(param);
		MyLog.debug(getClass(), jsonData);
		if(validateMessage(jsonData)) { 
			// A reply without a code member makes JSONObject.getInt throw a JSONException, which
			// propagates to the caller.
			result=new JSONObject(jsonData).getInt("code");
		}
		return result;
	}
	
	/**
	 * Sends the same registration fields as fdsRegister, but through UserParam and the
	 * HTTPS-dependent regist/registHttps pair; the debug log is written only after validation and
	 * parsing.
	 */
	public LoginAndRegisterResult wapRegist(String login_id, String login_type, String use_name, String password,
	        int gender, String birthday, String invite, String verify_token) throws Exception {
		LoginAndRegisterResult loginAndRegisterResult=null;
		api=new UserAPI(context);
		param=new UserParam();
		param.setService("platform_dragonactivity_user_register");
		param.setFields("jalsalia,vippurchase,vipclub,wap");
		param.setLogin_id(login_id);
		param.setLogin_type(login_type);
		
		param.setUse_name(use_name);
		
		param.setPassword(Md5Util.makeMd5Sum(new String(password).getBytes()));
		
		param.setGender(gender);
		
		param.setBirthday(birthday);
		
		param.setInvite(invite);
		
		param.setVerify_token(verify_token);
		if(SdkConfig.self().isEnableHttps()){
			jsonData=api.registHttps(param);
		}else {
			jsonData=api.regist(param);
		}
		
		if(validateMessage(jsonData)){
			loginAndRegisterResult=JsonUtils.parseJson2Obj(jsonData, LoginAndRegisterResult.class);
		}
		if(SdkConfig.self().isDebug()) {
			MyLog.debug(UserService.class, "wapRegist:"+jsonData);
		}
		return loginAndRegisterResult;
	}

	
	/**
	 * Requests only the id and user_id fields of the base-info service; getUserIntegral calls the
	 * same UserAPI method with a different field list.
	 */
	public UserResult getUserBaseInfo(String user_token)throws Exception {
		UserResult userResult=null;
		api=new UserAPI(context);
		param=new UserParam();
		param.setService("jalsalia.user.baseinfo.get");//设置服务
		param.setFields(new String[]{"id", "user_id"});
		param.setUser_token(user_token);
		jsonData=api.getUserBaseInfo(param);
		if(SdkConfig.self().isDebug()) {
			MyLog.debug(UserService.class, "getUserBaseInfo:"+jsonData);
		}
		if(validateMessage(jsonData)) { 
			userResult=JsonUtils.parseJson2Obj(jsonData,UserResult.class);;
		}
		return userResult;
	}
	
	/**
	 * Builds an anonymous BaseApi for /user/info/get and passes its built request to
	 * JalsaliaService.getResult2Obj for parsing into UserResult.
	 */
	public UserResult getNewUserBaseInfo(String user_token) throws Exception {
		
		BaseApi userAPI = new BaseApi() {
			@Override
			public String getService() {
				return "/user/info/get";
			}
			
			// The host override replaces the configured plain-HTTP prefix with the HTTPS host; if
			// the configured prefix does not contain the first literal, replace changes nothing
			// and the configured prefix is used as is.
			@Override
			protected String getHost() {
				String prefix = SdkConfig.self().getRestUrlPrefix(getService());
				String prefixSuffix = prefix.replace("http://xapi.synerel.com", "https://xsapi.synerel.com");
				return prefixSuffix;
			}
		};
		userAPI.setParam("user_token", user_token);
		
		return JalsaliaService.getResult2Obj(context, userAPI.getRequest(), UserResult.class);
	}
	
	/**
	 * getUserIntegral<br>
	 * 
	 * 获取会员中心里的信息<br>
	 * 
	 * @param user_token 用户令牌，登录后生成
	 * 
	 * @return 返回{@link UserResult}实体
	 * 返回为null时有可能是后台出错 
	 */
	public UserResult getUserIntegral(String user_token)throws Exception {
		UserResult result=null;
		api=new UserAPI(context);
		param=new UserParam();
		param.setService("jalsalia.user.baseinfo.get");//设置服务
		param.setUser_token(user_token);
		// Asks for valid_mark, degree_desc and user_id instead of the id and user_id requested by
		// getUserBaseInfo.
		param.setFields(new String[]{"valid_mark", "degree_desc", "user_id"});
		jsonData=api.getUserBaseInfo(param);
		if(SdkConfig.self().isDebug()){
			MyLog.debug(UserService.class, "getUserIntegral: "+jsonData);
		}
		if(validateMessage(jsonData)) { 
			result=JsonUtils.parseJson2Obj(jsonData,UserResult.class);;
		}
		return result;
	}
	
	/**
	 * getTempToken<br>
	 * 
	 * 获取临时token<br>
	 * 
	 * @return {@link TempTokenResult}实体
	 * 返回为null时有可能是后台出错 
	 */
	public TempTokenResult getTempToken() throws Exception {
		api=new UserAPI(context);
		TempTokenParam tempParam=new TempTokenParam();
		// The IP sent comes from Utils.getFakeIp and is logged through MyLog.debug without the
		// isDebug check.
		tempParam.setIp(Utils.getFakeIp());
		MyLog.debug(UserService.class, "HOST　IP is　"+ tempParam.getIp());
		tempParam.setService("jalsalia.user.base.getTempToken");//设置服务
		tempParam.setFields(TempTokenResult.class);
		tempParam.setSource("app");
		jsonData=api.getTempToken(tempParam);
		if(SdkConfig.self().isDebug()){
			MyLog.debug(UserService.class, "getTempToken: "+jsonData);
		}
		return validateMessage(jsonData)?JsonUtils.parseJson2Obj(jsonData,TempTokenResult.class):null;
	}
	
	/**
	 * No parameters are set here, so the request carries only what OauthTempRegisterApi supplies
	 * itself.
	 */
	public RestResult<TempTokenResult> getOauthTempToken() throws JalsaLiaException {
		OauthTempRegisterApi tempParam = new OauthTempRegisterApi();
		return JalsaliaService.postRestResult(context, tempParam, TempTokenResult.class);
	}
	

	/**
	 * getGiftCardNum<br>
	 * 
	 * 根据用户令牌获取用户礼品卡数量<br>
	 * 
	 * @param user_token 用户令牌
	 * 
	 * @return {@link NewGiftResult}
	 * 返回为null时有可能是后台出错
	 */
	public NewGiftResult getGiftCardNum(String user_token) throws Exception {
		// Uses local api, param and json variables instead of the shared fields, so jsonData from
		// an earlier call is left untouched; no field list is set for this service.
		NewGiftResult result=null;
		UserAPI api=new UserAPI(context);
		UserParam param=new UserParam();
		param.setService("jalsalia.giftcard.count.get");//设置服务
		param.setUser_token(user_token);
		String json=api.getGiftCardNum(param);
		MyLog.debug(UserService.class, "getGiftCardNum: "+json);
		if(validateMessage(json)) { 
			result=JsonUtils.parseJson2Obj(json,NewGiftResult.class);;
		}
		return result;
	}
	
	/** 
	 * getSessionResult<br>
	 * 
	 * 获取nonce(时间随机令牌)<br>
	 * 
	 *
	 * @return {@link SessionResult} 
	 * 返回为null时有可能是后台出错 
	 */	
	public SessionResult getSessionResult(String user_token,String username,String nonce)throws Exception {
		// Posts user_token, username and nonce to /user/get_session through a SimpleApi and
		// returns the SessionResult parsed by JalsaliaService.postResult2Obj.
		SimpleApi sapi=new SimpleApi();
		sapi.setService("/user/get_session");
		sapi.setParam("user_token", user_token);
		sapi.setParam("username", username);
		sapi.setParam("nonce", nonce);
		return JalsaliaService.postResult2Obj(context, sapi, SessionResult.class);
	}

	public RestResult<String> commitFeedBack(String title,String content,String networkType,String source,String user_token)
	throws JalsaLiaException{
		BaseApi api=new BaseApi(){
			@Override
			public String getService() {
				return "/stunner/message/add";
			}
		};
		api.setParam("name", title);
		api.setParam("content", content);
		api.setParam("networkType", networkType);
		api.setParam("source", source);
		// The user token is attached through setUserToken rather than setParam, and the request is
		// posted with a null result class.
		api.setUserToken(user_token);
		return JalsaliaService.postRestResult(context,api,null);
	}
	
	/**
	 * Sends the username to /user/check_username_exist through getRestResult, with the response
	 * typed as String.
	 */
	public RestResult<String> isUserNameValid(String userName) throws JalsaLiaException{
		BaseApi api=new BaseApi(){
			@Override
			public String getService() {
				return "/user/check_username_exist";
			}
		};
		api.setParam("username", userName);
		return JalsaliaService.getRestResult(context, api, String.class);
	}
	
	@SuppressWarnings("unchecked")
	public RestResult createSMSVeriCode(String phoneNumber,String activityType) throws JalsaLiaException{
		BaseApi api=new BaseApi(){
			@Override
			public String getService() {
				return "/activity/verify_code/get";
			}
		};
		// The phone number goes out as receiver and activityType as activityCode; the result class
		// passed is null.
		api.setParam("receiver", phoneNumber);
		api.setParam("activityCode", activityType);
		return JalsaliaService.getRestResult(context, api, null);
	}
	
	@SuppressWarnings("unchecked")
	public RestResult checkVeriCode(String userName,String veriCode) throws JalsaLiaException{
		BaseApi checkVeriCodeApi=new BaseApi(){
			@Override
			public String getService() {
				return "/user/check_pwd_verify";
			}
		};
		checkVeriCodeApi.setParam("username", userName);
		checkVeriCodeApi.setParam("verify", veriCode);
		// Posts the username and code to /user/check_pwd_verify with a null result class.
		return JalsaliaService.postRestResult(context, checkVeriCodeApi, null);
	}
	
	@SuppressWarnings("unchecked")
	public RestResult resetPassword(String userName,String verifyCode,String password) throws JalsaLiaException{
		BaseApi resetPasswordApi = new BaseApi() {
			@Override
			public String getService() {
				return "/user/reset_pwd";
			}
			
			// Same host override as getNewUserBaseInfo, so a reset goes to the HTTPS host whenever
			// the configured prefix matches.
			@Override
			protected String getHost() {
				String prefix = SdkConfig.self().getRestUrlPrefix(getService());
				String prefixSuffix = prefix.replace("http://xapi.synerel.com","https://xsapi.synerel.com");
				return prefixSuffix;
			}
		};
		resetPasswordApi.setParam("username", userName);
		resetPasswordApi.setParam("verify", verifyCode);
		// The new password is MD5-hashed like every other password in this class; a null password
		// throws before the request is posted.
		resetPasswordApi.setParam("password", Md5Util.makeMd5Sum(password.getBytes()));
		
		return JalsaliaService.postRestResult(context,resetPasswordApi,null);
	}

	

}
