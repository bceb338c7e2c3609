/*
 * Fetches advertisements and product activity tip text from the server. getAdvertlist sends a
 * BaseApi path through JalsaliaService. getNewAdvertlist delegates to getNewAdvertJson, which
 * sends a NewAdvertiParam through AdvertiAPI, and then parses the JSON string it gets back.
 * getActivityTips chooses between a brand-level and an item-level request. getNewAdvertJson and
 * getActivityTips both write the inherited jsonData field.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.AdvertiAPI;
import com.jalsalia.sdk.middleware.api.ProductActivityAPI;
import com.jalsalia.sdk.middleware.model.AdvertiResult;
import com.jalsalia.sdk.middleware.model.ReturnResult;
import com.jalsalia.sdk.middleware.param.AdvertiParam;
import com.jalsalia.sdk.middleware.param.NewAdvertiParam;
import com.jalsalia.sdk.middleware.param.ProductActivityItemParam;
import com.jalsalia.sdk.middleware.param.ProductActivityParam;
import com.jalsalia.sdk.rest.BaseApi;
import com.jalsalia.sdk.rest.JalsaliaService;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.util.PreferencesUtils;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class AdvertiService extends BaseService{

	private Context context;
	private AdvertiAPI api;
	private AdvertiParam param;
	
	public AdvertiService(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * Swallows any exception. It returns null both on failure and when the server returns an empty
	 * list, so callers never receive an empty list.
	 */
	public List<AdvertiResult> getAdvertlist(int zone_id,String net,String resolution){
			
		List<AdvertiResult> list=null;
		
		try {
			BaseApi api = new BaseApi() {
				
				
				@Override
				public String getService() {
					return "/show/mobile/ads";
				}
			};
			
			// The user token is read from preferences under session_user_token rather than passed
			// in by the caller.
			api.setUserToken(PreferencesUtils.getValueByKey(context, "session_user_token",String.class));
			api.setParam("zone_id",zone_id);
			api.setParam("client", "android");
			api.setParam("net",net);
			api.setParam("resolution",resolution);
			
			List<AdvertiResult> restResult = JalsaliaService.getRestList2List(context, api, AdvertiResult.class);
			
			if (restResult!=null&&restResult.size()>0) {
			
				list=restResult;
			}
		} catch (Exception e) {

			

		}
		return list;
	}

	public ArrayList<AdvertiResult> getNewAdvertlist(String zone_id, Context context, int screenWidth, int screenHeight, String areaId, String networkType, String userId, String is_preload) throws Exception {
		ArrayList<AdvertiResult> result = null;
		jsonData=getNewAdvertJson(zone_id,context,screenWidth,screenHeight,areaId,networkType,userId,is_preload);
		if (validateMessage(jsonData)) {
			// The JSON string is trimmed before parsing.
			result=JsonUtils.parseJson2List(jsonData.trim(), AdvertiResult.class);
		}
		// Logs the count at error level, reporting 0 when nothing was parsed.
		MyLog.error(this.getClass(), "===================getAdvertlist size:"+(result == null ? 0 : result.size()));
		return result;
	}

	/**
	 * 获得新的新广告
	 * @param zone_id
	 * @param context
	 * @param screenWidth
	 * @param screenHeight
	 * @param areaId
	 * @param networkType
	 * @param userId
	 * @param is_preload
	 * @return
	 * @throws Exception
	 */
	public String getNewAdvertJson(String zone_id, Context context, int screenWidth, int screenHeight, String areaId, String networkType, String userId, String is_preload) throws Exception {
		// Uses the context argument, which shadows the field, both for the API and for the
		// service-provider lookup below.
		api=new AdvertiAPI(context);
		NewAdvertiParam param=new NewAdvertiParam();
		param.setService("platform.adver.get");
		param.setZone_id(zone_id);
		param.setHeight(String.valueOf(screenHeight));
		param.setWidth(String.valueOf(screenWidth));
		// Falls back to a fixed area id when Utils.isNull flags the given areaId.
		String area_id="104104";
		if (!Utils.isNull(areaId)){
			area_id=areaId;
		}
		param.setArea_id(area_id);
		param.setNet(networkType);
		param.setUser_id(userId);//这个参数填用户id
		param.setIs_preload(is_preload);
		param.setChannel(SdkConfig.self().getStandbyId());
		param.setService_provider(Utils.getService_Provider(context));
		jsonData=api.getNewAdvertis(param);
		// An invalid reply is turned into null, so callers get either JSON that passed
		// validateMessage or null.
		if(!validateMessage(jsonData)){
			jsonData = null;
		}
		return jsonData;
	}
	
	/**
	 * 商品活动提示语
	 * @param brandId
	 * @param productId
	 * @param bool
	 * @param supplierid
	 * @param token
	 * @return
	 */
	public ReturnResult getActivityTips(String brandId,String productId,boolean bool,String supplierid,String token) {
		ReturnResult result=null;
		try {
			// When bool is true the request is brand-level and sends no item id. Otherwise
			// productId is sent as itemid. Both branches use the same service name.
			if (bool) {
				ProductActivityAPI api=new ProductActivityAPI(context);
				ProductActivityParam iparam=new ProductActivityParam();
				iparam.setBrandid(brandId);
				iparam.setService("platform.activity.tips.get");
				iparam.setFields(ReturnResult.class);
				iparam.setSupplierid(supplierid);
				iparam.setUser_token(token);
				jsonData=api.getActivityTips(iparam);
			}else {
				ProductActivityItemParam iparam=new ProductActivityItemParam();
				iparam.setBrandid(brandId);
				iparam.setItemid(productId);
				iparam.setService("platform.activity.tips.get");
				
				ProductActivityAPI api=new ProductActivityAPI(context);
				iparam.setFields(ReturnResult.class);
				iparam.setSupplierid(supplierid);
				iparam.setUser_token(token);
				jsonData=api.getActivityTips(iparam);
			}
			
			MyLog.debug(this.getClass(), "jsonData:"+jsonData);
			// Any exception skips this step and leaves result null, the same outcome as a reply
			// that fails validateMessage.
			if (validateMessage(jsonData)) {
				
			result=JsonUtils.parseJson2Obj(jsonData, ReturnResult.class);
			
			}
		} catch (Exception e) {
		}
		return result;
		
	}

}
