/*
 * Wraps brand-related server requests. Each method fills a request object with a service name, ids
 * and a field list, sends it, and returns the reply as a model object or list. The BrandAPI-based
 * calls store the raw reply in the inherited jsonData field and parse it only when validateMessage
 * accepts it; otherwise they return null. The other calls build SimpleApi, BaseApi or versioned
 * API objects and let JalsaliaService or the API class parse the reply. The fields api, param,
 * list and newBrandDateList live on the instance, as does jsonData, so calls on one instance
 * overwrite that state.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;
import android.util.Log;

import com.jalsalia.sdk.exception.JalsaLiaException;
import com.jalsalia.sdk.middleware.api.BeautyAPI;
import com.jalsalia.sdk.middleware.api.BrandAPI;
import com.jalsalia.sdk.middleware.model.BeautyResult;
import com.jalsalia.sdk.middleware.model.BrandDateResult;
import com.jalsalia.sdk.middleware.model.BrandListResult;
import com.jalsalia.sdk.middleware.model.BrandResult;
import com.jalsalia.sdk.middleware.model.BrandStoryInfoResult;
import com.jalsalia.sdk.middleware.model.NewBrandResult;
import com.jalsalia.sdk.middleware.model.NewPreBrandResult;
import com.jalsalia.sdk.middleware.param.BeautyParam;
import com.jalsalia.sdk.middleware.param.BrandInfoParam;
import com.jalsalia.sdk.middleware.param.BrandParam;
import com.jalsalia.sdk.middleware.param.NewBrandParam;
import com.jalsalia.sdk.middleware.param.NewPreBrandParam;
import com.jalsalia.sdk.rest.BaseApi;
import com.jalsalia.sdk.rest.SimpleApi;
import com.jalsalia.sdk.rest.JalsaliaService;
import com.jalsalia.sdk.rest.api.BrandFavorNumApiV1;
import com.jalsalia.sdk.rest.api.BrandListV1;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.util.SortUtils;
import com.jalsalia.sdk.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandService extends BaseService {

	private Context context;
	private BrandAPI api;
	private BrandParam param;

	/**
	 * This list is an instance field, not a local. getBrandSelling clears it before each request,
	 * so a call whose response fails validation returns null.
	 */
	ArrayList<BrandResult> list = null;

	public BrandService(Context context) {

		this.context = context;
	}

	/**
	 * This field is also an instance field. getJalsaliaDateBrand clears it before each request
	 * and returns null when the current response fails validation.
	 */
	BrandDateResult newBrandDateList = null;
	/**
	 * Fetches brands on sale for a menu and sub-menu. Exceptions from BrandAPI or from parsing
	 * reach the caller, and a reply that fails validateMessage yields null.
	 */
	public NewBrandResult getNewJalsaliaSelling(String menu_id, String child_menu_id, String user_id, int sales_switch, String areaId, String is_brand_search) throws Exception {

		api = new BrandAPI(context); 
		NewBrandParam param = new NewBrandParam();
		param.setService("multsupplier.brand.sellingOfswitch.get");
		param.setMenu_id(menu_id);
		param.setChild_menu_id(child_menu_id);
		param.setUser_id(user_id);
		

		// When both ids are null, a fixed explicit field list is requested. If either id is
		// present, for example menu_id "a" with child_menu_id null, the field list is taken from
		// BrandResult instead.
		if(menu_id == null && child_menu_id == null){
			param.setFields("brand_id,brand_name,special_field,special_field_value,mobile_image_two,mobile_image_one,pms_activetips,sell_time_from,sell_time_to");
		}else{
			param.setFields(BrandResult.class);
		}
		
		// The fixed area id is the default. A caller's areaId replaces it only when
		// Utils.isNull(areaId) is false.
		String area_id = "104104";
		if (!Utils.isNull(areaId)) {
			area_id = areaId;
		}
		param.setArea_id(area_id);
		param.setIs_brand_search(is_brand_search);

		NewBrandResult newBrandResult = null;
			jsonData = api.getNewJalsaliaSelling(param);
			MyLog.debug(getClass(), "jsonData:" + jsonData);
			if (validateMessage(jsonData)) {
	
				newBrandResult = JsonUtils.parseJson2Obj(jsonData, NewBrandResult.class);
				// With sales_switch 0, the parsed data is reordered by the integer each item
				// returns from getSell_mark. Any other value, such as 1, leaves the order as
				// parsed.
				if (sales_switch == 0) {
					SortUtils.sortByInteger(newBrandResult.getData(), "getSell_mark", null, null, null);
				}
	
			}

		return newBrandResult;
	}
	
	/**
	 * Fetches exclusive brands for a channel. special_id is sent as the channel id, and the fixed
	 * array names the twelve fields requested.
	 */
	public ArrayList<BrandResult> getBrandSelling(int special_id, String user_id) throws Exception {

		api = new BrandAPI(context); 
		param = new BrandParam();
		param.setService("platform_brand_exclusive_get");
		param.setChannel_id(special_id);
		param.setFields(new String[]{"brand_id","index_image","brand_name","agio","logo","sell_time_from","sell_time_to","special_field","special_field_value","banner_image_url","sell_mark","sell_mark_value"});
		param.setUser_id(user_id);
		list = null;
		jsonData = api.getBrandSelling(param);
		MyLog.debug(getClass(), "jsonData:" + jsonData);
		if (validateMessage(jsonData)) {
			list = JsonUtils.parseJson2List(jsonData, BrandResult.class);
		}

		return list;
	}
	
	/**获取美丽志
	 * @param user_id
	 * @return
	 * @throws Exception
	 */
	public ArrayList<BeautyResult> getBeautys(String user_id) throws Exception {
		// This local list shadows the list field, so the field set by getBrandSelling is left as
		// it was. The local stays null unless validation passes.
		ArrayList<BeautyResult> list = null;

		BeautyParam param = new BeautyParam();
		param.setService("jalsalia.brand.beauty.get");
		// Page is always 1 with 20 items, and category, sort and stock are all sent as 0. The
		// warehouse read from SdkConfig is passed to BeautyAPI beside the param.
		param.setPage(1);
		param.setPage_size(20);
		param.setCat_id(0);
		param.setSort(0);
		param.setStock(0);
		param.setFields(BeautyResult.class);
		param.setUser_id(user_id);
		jsonData = new BeautyAPI(context).getBeauty(param, SdkConfig.self().getWarehouse());

		if (validateMessage(jsonData)) {
			list = JsonUtils.parseJson2List(jsonData, BeautyResult.class);
		} 
		return list;
	}
	
	/**
	 * Builds the same request as getBeautys except for the page number, which is passed through
	 * unchanged. Page 1 gives exactly the getBeautys request.
	 */
	public ArrayList<BeautyResult> getBeautyByPage(String user_id, int page) throws Exception {
		ArrayList<BeautyResult> list = null;

		BeautyParam param = new BeautyParam();
		param.setService("jalsalia.brand.beauty.get");
		param.setPage(page);
		param.setPage_size(20);
		param.setCat_id(0);
		param.setSort(0);
		param.setStock(0);
		param.setFields(BeautyResult.class);
		param.setUser_id(user_id);
		jsonData = new BeautyAPI(context).getBeauty(param, SdkConfig.self().getWarehouse());

		if (validateMessage(jsonData)) {
			list = JsonUtils.parseJson2List(jsonData, BeautyResult.class);
		} 
		return list;
	}
	
	/**
	 * Requests brand dates as one page of up to 2000 entries. index goes to BrandAPI beside the
	 * param, not inside it.
	 */
	public BrandDateResult getJalsaliaDateBrand(int index) throws Exception {

		Log.e("", "getJalsaliaTimeline");
		api = new BrandAPI(context); 
		param = new BrandParam();
		param.setService("mobile.brand.dates.get");
		param.setPage(1);
		param.setPage_size(2000);    	
		param.setFields(BrandDateResult.class);
		newBrandDateList = null;
		jsonData = api.getJalsaliaDateBrand(param, index);
		MyLog.error(getClass(), jsonData);
		if (validateMessage(jsonData)) {
			newBrandDateList = JsonUtils.parseJson2Obj(jsonData, BrandDateResult.class);
		}
		
		return newBrandDateList;
	}
	
	/**
	 * Uses the same result model as getJalsaliaDateBrand but calls the selling-soon service with
	 * menu and user ids. The result is a local, so newBrandDateList is not changed.
	 */
	public BrandDateResult getJalsaliaDateBrand_mobile(String menu_id, String child_menu_id, String user_id) throws Exception {

		Log.e("", "getJalsaliaTimeline");
		api = new BrandAPI(context); 
		NewBrandParam param = new NewBrandParam();
		param.setService("mobile.brand.sellingsoon.get");
		param.setMenu_id(menu_id);
		param.setChild_menu_id(child_menu_id);
		param.setUser_id(user_id);

		param.setFields(BrandDateResult.class);
		BrandDateResult moblieBrandDateList = null;
		jsonData = api.getJalsaliaDateBrand_mobile(param);
		MyLog.error(getClass(), jsonData);
		if (validateMessage(jsonData)) {
			moblieBrandDateList = JsonUtils.parseJson2Obj(jsonData, BrandDateResult.class);
		}
		
		return moblieBrandDateList;
	}

	public BrandDateResult getJalsaliaDateBrand_mobile_new(String channel_id, String token) throws Exception {
		// The service here is a path, and the user token goes through setUserToken.
		// JalsaliaService.getObj sends the request and parses the reply, so this method does no
		// validateMessage check and leaves jsonData untouched.
		SimpleApi api = new SimpleApi();
		api.setService("/brand/list_selling_soon/v1");
		api.setParam("channel_id",channel_id);
		// tsift is always sent as "0" here, unlike getJalsaliaBrandList, where the caller supplies
		// it.
		api.setParam("tsift",  "0");
		api.setUserToken(token);
		return JalsaliaService.getObj(context, api, BrandDateResult.class);
	}
	
	/**
	 * Fetches pre-sale brands for a menu and sub-menu. wap_consumer is sent empty, and the field
	 * list comes from NewPreBrandResult.
	 */
	public NewPreBrandResult getNewJalsaliaPreSell(String menu_id, String child_menu_id, String user_id) throws Exception {

		api = new BrandAPI(context); 
		NewPreBrandParam param = new NewPreBrandParam();
		param.setService("mobile.brand.sellingpreview.get");
		param.setMenu_id(menu_id);
		param.setChild_menu_id(child_menu_id);
		param.setUser_id(user_id);
		param.setWap_consumer("");
		param.setFields(NewPreBrandResult.class);
		NewPreBrandResult newPreBrandResult = null;
		jsonData = api.getNewJalsaliaPreSell(param);
		MyLog.debug(getClass(), "jsonData:" + jsonData);
		if (validateMessage(jsonData)) {
			newPreBrandResult = JsonUtils.parseJson2Obj(jsonData, NewPreBrandResult.class);
		}

		return newPreBrandResult;
	}
	
	public BrandListResult getJalsaliaBrandList(String user_id, String menu_id, String channel_id, String tsift, String token) throws Exception {

		api = new BrandAPI(context); 
		// Reuses NewPreBrandParam and adds channel id, tsift and user token to it; child_menu_id
		// is not set.
		NewPreBrandParam param = new NewPreBrandParam();
		param.setService("mobile.brand.list.get");
		param.setMenu_id(menu_id);
		param.setUser_id(user_id);

		param.setChannel_id(channel_id);
		param.setTsift(tsift);
		param.setUser_token(token);
		param.setFields(BrandListResult.class);
		BrandListResult brandListResult = null;
		jsonData = api.getJalsaliaBrandList(param);
		MyLog.debug(getClass(), "jsonData getJalsaliaBrandList :" + jsonData);
		if (validateMessage(jsonData)) {
			brandListResult = JsonUtils.parseJson2Obj(jsonData, BrandListResult.class);
		}

		return brandListResult;
	}
	
	
	/**
	 * 获取品牌故事
	 * @param brandId
	 * @return
	 * @throws Exception
	 */
	public BrandStoryInfoResult getBrandInfo(String brandId) throws Exception {
		// Starts as an empty instance, so a reply that fails validateMessage returns this object
		// instead of null.
		BrandStoryInfoResult  infoResult = new BrandStoryInfoResult();
		api = new BrandAPI(context); 
		BrandInfoParam param = new BrandInfoParam();
		param.setService("mobile.brand.story.get");
		param.setBrand_store_sn(brandId);
		// This local jsonData shadows the inherited field, which this call leaves unchanged.
		String jsonData = api.getBrandInfo(param);
		MyLog.debug(getClass(), "jsonData:" + jsonData);
		if(validateMessage(jsonData)){
			// Parsed with parseBaseMsgJson2Obj, not parseJson2Obj.
			infoResult = JsonUtils.parseBaseMsgJson2Obj(jsonData, BrandStoryInfoResult.class);
		}
		return infoResult;
	}

	public int getFavoriteBrandCount(String brand_sn) throws Exception {
		BrandFavorNumApiV1 api = new BrandFavorNumApiV1();
		api.brand_sn = brand_sn;
		// The reply is read under a key equal to brand_sn. org.json's getInt throws JSONException
		// when that key is absent or not a number, and the exception reaches the caller.
		JSONObject jsonObject = api.getData(context);
		return jsonObject.getInt(brand_sn);
	}

	public List<BrandResult> getBrandResultList(String channel_id, String sub_category_id, String token) throws JalsaLiaException, JSONException {
		// Fields of BrandListV1 are set directly, and getData both sends the request and parses
		// the list. Its exceptions propagate.
		BrandListV1 api = new BrandListV1();
		api.channel_id = channel_id;
		api.sub_category_id = sub_category_id;
		api.setUserToken(token);
		return api.getData(context);
	}

	public List<BrandResult> getBrandCategoryResultList(String category_id) throws JalsaLiaException, JSONException {
		// The anonymous BaseApi supplies only the service path. category_id is the one parameter,
		// and getRestList2List returns the parsed BrandResult list.
		BaseApi api = new BaseApi(){

			@Override
			public String getService() {
				return "/brand/category_brand/v1";
			}
		};
		api.setParam("category_id",category_id);
		return JalsaliaService.getRestList2List(context,api,BrandResult.class);
	}
}
