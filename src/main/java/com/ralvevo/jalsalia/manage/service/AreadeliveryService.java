/*
 * Asks the area delivery service about an area id. It returns true only when validateMessage
 * accepts the reply and the reply's "return" value reads as "1".
 */
package com.ralvevo.jalsalia.manage.service;

import com.ralvevo.jalsalia.manage.api.AreadeliveryAPI;
import com.ralvevo.jalsalia.manage.param.AreadeliveryParam;
import com.jalsalia.sdk.util.MyLog;

import org.json.JSONObject;

public class AreadeliveryService extends BaseService {

	/**
	 * 检查地区配送，返回值为"1"时为true
	 * @param area_id
	 * @return
	 * @throws Exception
	 */
	public boolean checkAreadelivery(String area_id) throws Exception {
		boolean flgs = false;
		AreadeliveryParam param = new AreadeliveryParam();
		AreadeliveryAPI api = new AreadeliveryAPI();
		param.setService("jalsalia.shop.areadelivery.get");
		param.setArea_id(area_id);
		param.setFields("return");
		String jsonData = api.checkAreadelivery(param);
		MyLog.error(getClass(), "jsonData:"+jsonData);
		if (validateMessage(jsonData)) {
			JSONObject jsonObject = new JSONObject(jsonData);
			// The value is compared as text, so both a number 1 and a string "1" count. A missing
			// "return" key makes JSONObject.get throw, and that exception reaches the caller.
			if(jsonObject.get("return").toString().equals("1")){
				flgs = true;
			}
		}
		return flgs;
	}

}
