/*
 * Fetches start-up data from the backend, including the server time, start-up and menu info, the
 * channel layout and categories, the message count and the user type. There are two request paths.
 * In the first, a param object with a service name goes through TimeAPI, CenterMessageCountApi or
 * BaseAPI, and validateMessage decides whether the JSON is parsed or null is returned. In the
 * second, a request object (OperationStartup, ConfigVersionV1, ChannelLayoutV1,
 * ChannelCategorysV1) goes to JalsaliaService.getResult2Obj, which both sends it and parses the
 * reply. The context given at construction serves every request.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.exception.JalsaLiaException;
import com.jalsalia.sdk.middleware.api.BaseAPI;
import com.jalsalia.sdk.middleware.api.CenterMessageCountApi;
import com.jalsalia.sdk.middleware.api.TimeAPI;
import com.jalsalia.sdk.middleware.model.AppMenuResult;
import com.jalsalia.sdk.middleware.model.AppStartInfoResult;
import com.jalsalia.sdk.middleware.model.AppStartInfoVersion;
import com.jalsalia.sdk.middleware.model.AppStartResult;
import com.jalsalia.sdk.middleware.model.CenterMessageCountResult;
import com.jalsalia.sdk.middleware.model.ChannelLayoutModel;
import com.jalsalia.sdk.middleware.model.NewAppMenuResult;
import com.jalsalia.sdk.middleware.model.NewAppStartInfoResult;
import com.jalsalia.sdk.middleware.model.NewUserTypeResult;
import com.jalsalia.sdk.middleware.model.SellingCategoryResult;
import com.jalsalia.sdk.middleware.param.AppStartInfoParam;
import com.jalsalia.sdk.middleware.param.BaseParam;
import com.jalsalia.sdk.middleware.param.NewAppStartInfoParam;
import com.jalsalia.sdk.middleware.param.ParametersUtils;
import com.jalsalia.sdk.middleware.param.TimeParam;
import com.jalsalia.sdk.rest.JalsaliaService;
import com.jalsalia.sdk.rest.api.ChannelCategorysV1;
import com.jalsalia.sdk.rest.api.ChannelLayoutV1;
import com.jalsalia.sdk.rest.api.ConfigVersionV1;
import com.jalsalia.sdk.rest.api.OperationStartup;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.util.Utils;

public class TimeService extends BaseService {

	/**
	 * Passed to every API object and to the screen-size and network lookups, so it must be
	 * non-null before any request is made.
	 */
	private Context context;

	public TimeService(Context context) {
		this.context = context;
	}

	public String getSerTime() throws Exception {
		TimeAPI api = new TimeAPI(context);

		TimeParam param = new TimeParam();
		param.setService("jalsalia.shop.utils.time");
		// The raw response is kept in the inherited jsonData field, which the later validation and
		// the return statement both read.
		jsonData = api.getTime(param);
		if (SdkConfig.self().isDebug()) {
			MyLog.debug(getClass(), "TimeService getSerTime : " + jsonData);
		}

		// the response is validated, but returned either way
		if (validateMessage(jsonData)) {

		}

		return jsonData;
	}

	/**
	 * Sends the screen resolution with the client type and returns null when validateMessage
	 * rejects the reply; otherwise it returns the JSON parsed into AppStartInfoResult.
	 */
	public AppStartInfoResult getAppStartInfo(String resolution)
			throws Exception {
		AppStartInfoResult result = null;

		AppStartInfoParam param = new AppStartInfoParam();
		param.setResolution(resolution);
		param.setClient("android");
		
		param.setFields(AppStartInfoResult.class);
		param.setService("platform_appstartup_info_get");
		
		jsonData = new TimeAPI(context).getAppStartInfo(param);

		if (SdkConfig.self().isDebug()) {
			MyLog.info(getClass(), "getAppStartInfo jsonData: " + jsonData);
		}

		if (validateMessage(jsonData)) {
			result = JsonUtils.parseJson2Obj(jsonData,
					AppStartInfoResult.class);
		}

		return result;
	}
	
	public NewAppStartInfoResult getNewAppStartInfo(String user_id , String areaId)
			throws Exception {
		NewAppStartInfoResult result = null;

		
		NewAppStartInfoParam param = new NewAppStartInfoParam();
		param.setClient("android");
		param.setFields(NewAppStartInfoResult.class);
		param.setService("platform_appstartup_info_get");
		param.setUser_id(user_id);
		// default area when none is given
		String area_id = "104104";
		// Utils.isNull picks between the two: a null areaId keeps "104104", while "200" is sent as
		// "200".
		if(!Utils.isNull(areaId)){
			area_id = areaId;
		}
		param.setArea_id(area_id);
	
		// Uses the same service name as getAppStartInfo, but sends the user and area in place of a
		// resolution.
		jsonData = new TimeAPI(context).getNewAppStartInfo(param);

		if (SdkConfig.self().isDebug()) {
			MyLog.info(getClass(), "getAppStartInfo jsonData: " + jsonData);
		}

		if (validateMessage(jsonData)) {
			result = JsonUtils.parseJson2Obj(jsonData,
					NewAppStartInfoResult.class);
		}

		return result;
	}
	
	public AppStartResult getAppStart(String user_id , String areaId)
			throws Exception {
		String area_id = "104104";
		if(!Utils.isNull(areaId)){
			area_id = areaId;
		}
		// Width and height are sent as decimal strings, so a 1080-pixel-wide screen sends "1080";
		// the network entry is the text from Utils.getNetWorkTypeDescription.
		OperationStartup api = new OperationStartup();
		api.area_id=area_id;
		api.client="android";
		api.user_id=user_id;
		api.width=String.valueOf(Utils.getScreenWidth(context));
		api.height=String.valueOf(Utils.getScreenHeight(context));
		api.net=String.valueOf(Utils.getNetWorkTypeDescription(context));
		
		AppStartResult result = JalsaliaService.getResult2Obj(context, api, AppStartResult.class);
		
		return result;
	}
	
	/**
	 * Builds exactly the same request fields as getAppStart; only the class the reply is parsed
	 * into differs.
	 */
	public AppMenuResult getAppMenuInfo(String user_id , String areaId)
			throws Exception {
		String area_id = "104104";
		if(!Utils.isNull(areaId)){
			area_id = areaId;
		}
		
		OperationStartup api = new OperationStartup();
		api.area_id=area_id;
		api.client="android";
		api.user_id=user_id;
		api.width=String.valueOf(Utils.getScreenWidth(context));
		api.height=String.valueOf(Utils.getScreenHeight(context));
		api.net=String.valueOf(Utils.getNetWorkTypeDescription(context));
		
		AppMenuResult result = JalsaliaService.getResult2Obj(context, api, AppMenuResult.class);
		
		return result;
	}
	public AppStartInfoVersion getAppStartVersion(String user_id , String areaId)
			throws Exception {
		// The request is sent with no parameters set, so the result depends only on the context.
		ConfigVersionV1 api = new ConfigVersionV1();
		AppStartInfoVersion result = JalsaliaService.getResult2Obj(context, api, AppStartInfoVersion.class);
		return result;
	}

	/**
	 * Logs the reply at error level on every call, whatever the debug setting, and returns null if
	 * validation fails.
	 */
	public NewAppMenuResult getNewAppMenu() throws Exception{
		NewAppMenuResult result = null;
		
		BaseParam param = new BaseParam();
		param.setFields(NewAppMenuResult.class);
		param.setService("platform.menu.version.get");
		
		jsonData = new TimeAPI(context).getNewAppMenu(param);
		
		MyLog.error(getClass(), jsonData);

		if (validateMessage(jsonData)) {
			result = JsonUtils.parseJson2Obj(jsonData, NewAppMenuResult.class);
		}

		return result;
	}
	
	public ChannelLayoutModel getNewChannelLayout() throws JalsaLiaException{
		ChannelLayoutV1 api = new ChannelLayoutV1();
		ChannelLayoutModel result = JalsaliaService.getResult2Obj(context, api, ChannelLayoutModel.class);
		return result;
	}
	public SellingCategoryResult getChannelCategory(String menuId , String channel_id) throws JalsaLiaException{
		ChannelCategorysV1 api = new ChannelCategorysV1();
		// Both ids go out as named request parameters; JalsaliaService sends the request and
		// parses the reply.
		api.setParam("menu_id", menuId);
		api.setParam("channel_id", channel_id);
		
		SellingCategoryResult result = JalsaliaService.getResult2Obj(context, api, SellingCategoryResult.class);
		
		return result;
	}

	public int getMessageCount(String user_token) throws Exception{
		BaseParam param = new BaseParam();
		// A return of 0 covers three cases: an empty count, a rejected reply, and a reply that
		// parses to null.
		int message_count=0;
		param.setService("mobile.user.messagecount.get");
		param.setUser_token(user_token);
		
		jsonData = new CenterMessageCountApi(context).getMessage(param);
		MyLog.error(getClass(), jsonData);
		
		if (validateMessage(jsonData)) {
		CenterMessageCountResult result = JsonUtils.parseJson2Obj(jsonData, CenterMessageCountResult.class);
		if(result!=null){
			message_count=result.message_count;
		  }
		}
		return message_count;
	}
	
	public NewUserTypeResult getUserType(String user_id) throws Exception{
		NewUserTypeResult newUserTypeResult=null;
		BaseParam param = new BaseParam();
		param.setService("platform_user_type_get");
		// The wrapper builds on the param that already carries the service name; addParam adds
		// further entries, and getReqURL turns them into the GET URL.
		ParametersUtils params = new ParametersUtils(param);
		
		
		params.addParam("user_id", user_id);
		
		// The mid entry is read from the param's own mobile id, not passed in by the caller.
		params.addParam("mid",param.getMobile_id());
		
		params.addParam("method","mobile.type");
		
		jsonData = new BaseAPI(context).doGet(context,params.getReqURL());
				
		// A rejected reply leaves the result null.
		if (validateMessage(jsonData)) {
			newUserTypeResult = JsonUtils.parseJson2Obj(jsonData, NewUserTypeResult.class);
			}
		return newUserTypeResult;
		}
	
}
