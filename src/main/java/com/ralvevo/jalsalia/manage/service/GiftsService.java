/*
 * Sends three gift-card requests to the server: adding a favourable code, reading the record list
 * and reading the current gift list. Each method builds a parameter object with a service name,
 * the user token and the result class as field list, sends it through a new GiftsAPI, and parses
 * the JSON reply only when validateMessage accepts it. The api, param and paramList fields are
 * overwritten on every call, and the reply goes into the inherited jsonData field, so an instance
 * keeps only the last request's state.
 */
package com.ralvevo.jalsalia.manage.service;

import android.util.Log;

import com.ralvevo.jalsalia.manage.api.GiftsAPI;
import com.jalsalia.sdk.middleware.model.GiftsListResult;
import com.ralvevo.jalsalia.manage.model.GiftsRecordListResult;
import com.jalsalia.sdk.middleware.model.GiftsResult;
import com.ralvevo.jalsalia.manage.param.GiftsListParam;
import com.ralvevo.jalsalia.manage.param.GiftsParam;
import com.jalsalia.sdk.util.JsonUtils;

import java.util.ArrayList;

public class GiftsService extends BaseService {
	private GiftsAPI api;
	private GiftsParam param;
	private GiftsListParam paramList;
	
	public GiftsResult addGiftsResult(String user_token,String favourable_code) throws Exception {
		GiftsResult giftsResult = new GiftsResult();
		api = new GiftsAPI();
		param = new GiftsParam();
		param.setService("jalsalia.user.favourable.add");
		// The same class given here as the field list is used below to parse the reply.
		param.setFields(GiftsResult.class);
		param.setUser_token(user_token);
		param.setFavourable_code(favourable_code);
		jsonData = api.addGiftsAPI(param);
        // On a rejected reply the empty GiftsResult created above is returned, not null.
        if (validateMessage(jsonData)) {
        	giftsResult = JsonUtils.parseJson2Obj(jsonData, GiftsResult.class);
		}
        // The raw reply is logged at error level whether or not it passed validation.
        Log.e("GiftsResult", jsonData);
		return giftsResult;
	}
	
	public ArrayList<GiftsRecordListResult> getGiftsRecordResult(String user_token) throws Exception {
		ArrayList<GiftsRecordListResult> giftsRecordResultList = new  ArrayList<GiftsRecordListResult>();
		api = new GiftsAPI();
		paramList = new GiftsListParam();
		paramList.setService("jalsalia.user.giftcard.record");
		paramList.setFields(GiftsRecordListResult.class);
		paramList.setUser_token(user_token);
		jsonData = api.getGiftsAPI(paramList);
        if (validateMessage(jsonData)) {
        	// The parsed list replaces the empty list made above, so a rejected reply gives the
        	// caller an empty list rather than null.
        	giftsRecordResultList = JsonUtils.parseJson2List(jsonData, GiftsRecordListResult.class);
		}
        Log.e("GiftsResult", "giftsRecordResultList->"+jsonData);
		return giftsRecordResultList;
	}
	
	public GiftsListResult getGiftsResult(String user_token) throws Exception {
		GiftsListResult giftsResultList = new  GiftsListResult();
		api = new GiftsAPI();
		paramList = new GiftsListParam();
		paramList.setService("jalsalia.user.giftcard.get");
		paramList.setFields(GiftsListResult.class);
		paramList.setUser_token(user_token);
		jsonData = api.getGiftsAPI(paramList);
        if (validateMessage(jsonData)) {
        	giftsResultList = JsonUtils.parseJson2Obj(jsonData, GiftsListResult.class);
		}
        Log.e("GiftsResult", "giftsResultList->"+jsonData);
		return giftsResultList;
	}
}
