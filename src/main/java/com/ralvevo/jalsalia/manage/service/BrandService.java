/*
 * Fetches brand listings, brand timelines, category lists and product counts. Each method builds a
 * new BrandAPI and a parameter object holding a service name and a field list, stores the raw
 * reply in the inherited jsonData, and parses it once validateMessage accepts it. Several methods
 * write their result into instance fields rather than locals. getJalsaliaSoon and
 * getJalsaliaTimeline reset their field before parsing; the other methods do not, so after a
 * rejected reply they return whatever an earlier call left there.
 */
package com.ralvevo.jalsalia.manage.service;

import android.os.Debug;
import android.util.Log;

import com.ralvevo.jalsalia.manage.api.BrandAPI;
import com.jalsalia.sdk.middleware.model.BrandResult;
import com.prisavia.jalsalia.model.CategoryResult;
import com.ralvevo.jalsalia.manage.model.DateOfPurchaseResult;
import com.jalsalia.sdk.middleware.model.DateOfJalsaliaResult;
import com.ralvevo.jalsalia.manage.param.BrandParam;
import com.ralvevo.jalsalia.manage.param.CategoryParam;
import com.jalsalia.sdk.util.JsonUtils;

import java.util.ArrayList;

public class BrandService extends BaseService {
	private BrandAPI api;
	private BrandParam param;
	private CategoryParam categoryParam;

	/**
	 * Shared by getJalsaliaSelling, getJalsaliaSoon, getVipclubSelling and getVipclubSoon.
	 */
	ArrayList<BrandResult> list = null;
	ArrayList<DateOfJalsaliaResult> brandTimelineResultlist = null;
	ArrayList<DateOfPurchaseResult> brandDateList = null;

	public ArrayList<BrandResult> getJalsaliaSelling(int channel_id)
			throws Exception {
		api = new BrandAPI();
		param = new BrandParam();
		param.setService("jalsalia.brand.selling.get");
		// The channel is sent only when positive; zero or a negative value leaves it unset.
		if (channel_id > 0)
			param.setChannel_id(channel_id);
		param.setFields(new String[] { "brand_id", "index_image", "brand_name", "agio",
				"logo", "sell_time_from", "sell_time_to", "warehouse" });
		jsonData = api.getJalsaliaSelling(param);
		if (validateMessage(jsonData)) {
			list = JsonUtils.parseJson2List(jsonData,
					BrandResult.class);
		}
		return list;
	}
	
	public ArrayList<CategoryResult> getCategoryInfo(int brand_id)
			throws Exception {

		ArrayList<CategoryResult> categorylist = null;
		api = new BrandAPI();
		categoryParam = new CategoryParam();
		categoryParam.setService("jalsalia.brand.category.get");
		categoryParam.setFields(new String[] { "cat_id", "cat_name" });
		categoryParam.setBrand_id(brand_id);
		jsonData = api.getJalsaliaCategory(categoryParam);
		// The raw reply is logged only while a debugger is attached.
		if (Debug.isDebuggerConnected()) {
			Log.i(" BrandService getJalsaliaSelling : ", jsonData);
		}
		if (validateMessage(jsonData)) {
			categorylist = JsonUtils
					.parseJson2List(jsonData, CategoryResult.class);
		}
		return categorylist;
	}

	/**
	 * 即将上架的品牌
	 *
	 */
	public ArrayList<BrandResult> getJalsaliaSoon() throws Exception {
		// Sends the field list as one comma-separated string rather than an array, and uses the
		// same API call as the selling list.
		api = new BrandAPI();
		param = new BrandParam();
		param.setService("jalsalia.brand.soon.get");
		param.setFields("brand_id,brand_name,logo,agio,sell_time_from,sell_time_to,warehouse");
		jsonData = api.getJalsaliaSelling(param);
		if (Debug.isDebuggerConnected()) {
			Log.i(" BrandService getJalsaliaSoon : ", jsonData);
		}
		// Reset here so that a rejected reply returns null rather than an earlier list.
		list = null;
		if (validateMessage(jsonData)) {
			list = JsonUtils.parseJson2List(jsonData,
					BrandResult.class);
		}
		return list;
	}

	/**
	 * 根据上架品牌列表
	 *
	 */
	public ArrayList<DateOfJalsaliaResult> getJalsaliaTimeline(int index)
			throws Exception {
		Log.e("", "getJalsaliaTimeline");
		api = new BrandAPI();
		param = new BrandParam();
		param.setService("global.timeline.brand.dates");
		// Page 1 with a page size of 10000 asks for the whole timeline in a single page. index
		// goes to the API call rather than into the parameters.
		param.setPage(1);
		param.setPage_size(10000);
		param.setFields("brand_id,brand_name,brand_self_logo,sell_time_from,sell_time_to,channel");
		jsonData = api.getJalsaliaTimeline(param, index);
		if (Debug.isDebuggerConnected()) {
			Log.i(" BrandService getJalsaliaSoon : ", jsonData);
		}
		Log.e("", jsonData);
		// Reset so that a rejected reply returns null.
		brandTimelineResultlist = null;
		
		if (validateMessage(jsonData)) {
			brandTimelineResultlist = JsonUtils
					.parseJson2List(jsonData, DateOfJalsaliaResult.class);
		}

		return brandTimelineResultlist;
	}

	/**
	 * 根据Purchase上架品牌列表
	 *
	 */
	public ArrayList<DateOfPurchaseResult> getPurchaseTimeline(int position)
			throws Exception {
		api = new BrandAPI();
		param = new BrandParam();
		param.setService("vipshan.product.soon.get");
		param.setPage(1);
		param.setPage_size(10000);
		// The field list is given as a class rather than as names. The result field is not reset
		// first.
		param.setFields(DateOfPurchaseResult.class);
		jsonData = api.getPurchaseTimeline(param);
		if (Debug.isDebuggerConnected()) {
			Log.i(" BrandService getJalsaliaSoon : ", jsonData);
		}
		if (validateMessage(jsonData)) {
			brandDateList = JsonUtils
					.parseJson2List(jsonData, DateOfPurchaseResult.class);
		}
		return brandDateList;
	}

	/**
	 * Vip俱乐部在售品牌
	 *
	 */
	public ArrayList<BrandResult> getVipclubSelling() throws Exception {
		// Asks for the same fields as getJalsaliaSelling minus the logo, with no channel, through
		// the same API call.
		api = new BrandAPI();
		param = new BrandParam();
		param.setService("vipclub.brand.selling.get");
		param.setFields(new String[] { "brand_id", "index_image", "brand_name", "agio",
				"sell_time_from", "sell_time_to", "warehouse" });
		jsonData = api.getJalsaliaSelling(param);
		if (Debug.isDebuggerConnected()) {
			Log.i(" BrandService getVipclubSelling : ", jsonData);
		}
		if (validateMessage(jsonData)) {
			list = JsonUtils.parseJson2List(jsonData,
					BrandResult.class);
		}
		return list;
	}

	/**
	 * Vip俱乐部即将上架品牌
	 *
	 */
	public ArrayList<BrandResult> getVipclubSoon() throws Exception {
		api = new BrandAPI();
		param = new BrandParam();
		param.setService("vipclub.brand.soon.get");
		param.setFields("brand_id,brand_name,logo,agio,sell_time_from,sell_time_to,warehouse");
		jsonData = api.getJalsaliaSelling(param);
		if (Debug.isDebuggerConnected()) {
			Log.i(" BrandService getVipclubSoon : ", jsonData);
		}
		if (validateMessage(jsonData)) {
			list = JsonUtils.parseJson2List(jsonData,
					BrandResult.class);
		}
		return list;
	}

	/**
	 * 品牌产品的数量
	 *
	 */
	public int getBrandCount(int brand_id) throws Exception {
		// Starts at "0", so a rejected reply returns 0. Integer.parseInt throws if the extracted
		// count is not a whole number string.
		String count = "0";
		api = new BrandAPI();
		param = new BrandParam();
		param.setService("jalsalia.brand.count.get");
		param.setBrand_id(brand_id);
		jsonData = api.getBrandCount(param);
		if (Debug.isDebuggerConnected()) {
			Log.i(" BrandService getBrandCount : ", jsonData);
		}
		if (validateMessage(jsonData)) {
			count = JsonUtils.getJson2String(jsonData, "count");
		}
		return Integer.parseInt(count);
	}

}
