/*
 * Requests size data for a merchandise and brand by HTTP GET to detail-ajax.php on API_HOST. When
 * the reply contains the text array, its content field is parsed as a JSON array.
 */
package com.ralvevo.jalsalia.manage.service;

import com.ralvevo.jalsalia.manage.model.SkuResult;
import com.ralvevo.jalsalia.util.http.HTTPClientHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SkuService extends BaseService {
	
	public ArrayList<SkuResult> getSkulist(String chandiseId,String brandId) throws Exception {
		ArrayList<SkuResult> result = new ArrayList<SkuResult>();
		// Both ids are concatenated into the query string without encoding, so they must already
		// be URL-safe.
		String url= com.jalsalia.sdk.util.Constants.API_HOST + "/detail-ajax.php?act=getSizeHtml&merchandiseId="+chandiseId+"&brandId="+brandId;
		String json=HTTPClientHelper.getString(url);
		// A reply without the text array skips parsing; a malformed content field throws a
		// JSONException that propagates.
		if(json.contains("array")){
			JSONObject jsonObject = new JSONObject(json);
			String sJson=jsonObject.getString("content");
			JSONArray jsonArray = new JSONArray(sJson);
			
			int iSize = jsonArray.length(); //组数 
			String result2 = sJson.replaceAll("\\[", "{").replaceAll("\\]", "}");//把方括号换为花括号 
			ArrayList<String> item = new ArrayList<String>();
			for(int i=0;i<=iSize;i++){
				
			}
		}
		return result;
	}

}
