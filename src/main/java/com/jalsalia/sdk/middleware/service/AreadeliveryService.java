/*
 * Asks the server whether a given area is served for delivery and reduces the reply to a boolean.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.AreadeliveryAPI;
import com.jalsalia.sdk.middleware.param.AreadeliveryParam;
import com.jalsalia.sdk.util.MyLog;

import org.json.JSONObject;

public class AreadeliveryService  extends BaseService{

	private Context context;
	public AreadeliveryService(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * Returns true only when the reply passes validateMessage and its "return" value reads exactly
	 * 1. A reply of 0, or an invalid reply, gives false. A valid reply without a "return" key
	 * makes obj.get throw to the caller.
	 */
	public boolean checkAreadelivery(String area_id)throws Exception {
		
		boolean delivers =false; 
		AreadeliveryParam param=new AreadeliveryParam();
		AreadeliveryAPI api= new AreadeliveryAPI(context);
		
		param.setService("jalsalia.shop.areadelivery.get");
		param.setArea_id(area_id);
		param.setFields("return");
		String jsonData = api.checkAreadelivery(param);
		MyLog.error(this.getClass(), "jsonData:"+jsonData);
		if (validateMessage(jsonData)) {
			JSONObject obj = new JSONObject(jsonData);
			if(obj.get("return").toString().equals("1")){
				delivers = true;
			}else{
				delivers = false;
			}
		}
	return delivers;
	}
	
	
}
