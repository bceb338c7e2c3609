/*
 * Wraps the favourites endpoints: brand and product favourites (listing, adding, removing,
 * checking), the favourites tabs and brand recommendations. Requests are built in one of two ways.
 * One is a BaseParam with a service name, expanded by ParametersUtils into a URL, fetched by
 * favorAPI.doAPIGet, checked by the inherited validateMessage and parsed by JsonUtils. The other
 * is an anonymous BaseApi returning a path, sent through JalsaliaService with the stored context.
 * Failures surface three ways: methods returning Object hand back the caught exception,
 * typed-result methods return null, and RestResult methods let JalsaLiaException propagate.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.exception.JalsaLiaException;
import com.jalsalia.sdk.middleware.api.MyFavorAPI;
import com.jalsalia.sdk.middleware.model.AddFavorBrandResult;
import com.jalsalia.sdk.middleware.model.CheckFavorBrandResult;
import com.jalsalia.sdk.middleware.model.CheckFavorProductResult;
import com.jalsalia.sdk.middleware.model.DeleteFavorBrandResult;
import com.jalsalia.sdk.middleware.model.FavorProductActionResult;
import com.jalsalia.sdk.middleware.model.FavorsRecommendBrandResult;
import com.jalsalia.sdk.middleware.model.FavorsResult;
import com.jalsalia.sdk.middleware.model.MyFavorTabsResult;
import com.jalsalia.sdk.middleware.newmodel.NewFavorsResult;
import com.jalsalia.sdk.middleware.param.BaseParam;
import com.jalsalia.sdk.middleware.param.ParametersUtils;
import com.jalsalia.sdk.rest.BaseApi;
import com.jalsalia.sdk.rest.RestResult;
import com.jalsalia.sdk.rest.JalsaliaService;
import com.jalsalia.sdk.util.JsonUtils;

/**
 * 
 * @ClassName: MyFavorService
 * @Description: 我的收藏页面 可调用的接口
 * 
 */
public class MyFavorService extends BaseService {

	/**
	 * Issues the GET for every BaseParam-style method, using the URL that ParametersUtils builds.
	 */
	private MyFavorAPI favorAPI;

	/**
	 * Passed to every JalsaliaService call, so the BaseApi-style methods depend on it.
	 */
	private Context mContext;

	/**
	 * Both fields come from this one context, so both request paths share it.
	 */
	public MyFavorService(Context mContext) {
		this.mContext = mContext;
		favorAPI = new MyFavorAPI(mContext);
	}

	/**
	 * 获取用户用户收藏品牌 验证token
	 * 
	 * @Title: getFavorBrands
	 * @Description: 获取收藏品牌
	 * @param user_id
	 * @param page
	 * @param page_size
	 * @param user_token
	 * @return
	 * 
	 */
	public Object getFavorBrands(String user_id, int page, int page_size,
			String user_token) {

		// Stays null unless validateMessage accepts the reply, so a null return means a rejected
		// reply, while a thrown failure returns the Exception instead.
		FavorsResult result = null;

		BaseParam baseParam = new BaseParam();
		baseParam.setService("jalsalia.brand.favourite.list");
		// The token travels on BaseParam here, whereas getFavorProducts sends it as a query
		// parameter named user_token.
		baseParam.setUser_token(user_token);
		// ParametersUtils is built outside the try, so anything it throws here reaches the caller
		// instead of being returned.
		ParametersUtils paramUtils = new ParametersUtils(baseParam);

		// 构造请求链接
		paramUtils.addStringParam("user_id", user_id);
		// The int page and page_size go through an int overload of addStringParam.
		paramUtils.addStringParam("page", page);
		paramUtils.addStringParam("page_size", page_size);
		paramUtils.addStringParam("api_source",baseParam.getApp_name());
		paramUtils.addStringParam("iapi_ver", "1.1.0");

		try {
			// getReqURL is read only after every parameter has been added, so any new parameter
			// must be added above this call.
			String jsonData = favorAPI.doAPIGet(paramUtils.getReqURL());
			if (validateMessage(jsonData)) {
				result = JsonUtils.parseJson2Obj(jsonData, FavorsResult.class);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Callers must check the Object they get back: a FavorsResult, an Exception, or null.
			return e;
		}
		return result;
	}

	/**
	 * 获取收藏商品
	 * 
	 * @Title: getFavorProducts
	 * @param user_id
	 * @param page
	 * @param page_size
	 * @param user_token
	 * @return
	 * 
	 */
	public Object getFavorProducts(String user_id, int page, int page_size,String user_token) {
		FavorsResult result = null;

		
		BaseParam baseParam = new BaseParam();
		baseParam.setService("jalsalia.goods.favourite.querydetail");
		// No setUser_token call here; the token is added as an ordinary parameter below.
		ParametersUtils paramUtils = new ParametersUtils(baseParam);

		// 构造请求链接
		paramUtils.addStringParam("user_id", user_id);
		paramUtils.addStringParam("page", page);
		paramUtils.addStringParam("page_size", page_size);
		paramUtils.addStringParam("api_source",baseParam.getApp_name());
		paramUtils.addStringParam("user_token", user_token);
		
		try {
			String jsonData = favorAPI.doAPIGet(paramUtils.getReqURL());
			if (validateMessage(jsonData)) {
				result = JsonUtils.parseJson2Obj(jsonData, FavorsResult.class);
			}

		} catch (Exception e) {
			e.printStackTrace();
			return e;
		}
		return result;
	}

	/**
	 * 
	 * @Title: isEmptyArray
	 * @Description: 数组是否为空
	 * @param obj
	 * @return
	 * 
	 */
	private boolean isEmptyArray(String... obj) {
		// The null test covers an explicit null array and the length test covers a call with no
		// varargs; the joins below rely on this to keep deleteCharAt in range.
		if (obj == null || obj.length == 0) {
			return true;
		}
		return false;
	}

	
	/**
	 * 
	 * @Title: addFavorBrand
	 * @Description: 添加收藏品牌
	 * @param user_id
	 * @param user_token
	 * @param is_dynamic_tips
	 * @param preheat
	 * @param brand_id
	 * @param brand_sn
	 * @return
	 * 
	 */
	public AddFavorBrandResult addFavorBrand(String user_id,
			String user_token, int is_dynamic_tips, int preheat,
			String brand_id, String... brand_sn) {

		AddFavorBrandResult result = null;

		// An empty brand list returns null without sending any request.
		if (isEmptyArray(brand_sn)) {
			return result;
		}

		BaseParam baseParam = new BaseParam();
		baseParam.setService("jalsalia.brand.favourite.add");
		baseParam.setUser_token(user_token);
		try {
			ParametersUtils paramUtils = new ParametersUtils(baseParam);

			// 构造请求链接
			paramUtils.addStringParam("user_id", user_id);

			// Joins the serials with commas: {"B1","B2"} builds "B1,B2," and the deleteCharAt
			// below trims it to "B1,B2"; a single "B1" ends as "B1".
			StringBuilder brand_sn_sb = new StringBuilder();
			for (String tmp : brand_sn) {
				brand_sn_sb.append(tmp).append(",");
			}
			brand_sn_sb.deleteCharAt(brand_sn_sb.length() - 1);
			paramUtils.addStringParam("brand_sn", brand_sn_sb.toString());

			paramUtils.addStringParam("brand_id", brand_id);
			// source is always sent as the fixed string "3".
			paramUtils.addStringParam("source", "3");
			paramUtils.addStringParam("api_source",baseParam.getApp_name());
			paramUtils.addStringParam("iapi_ver", "1.1.0");
			paramUtils.addStringParam("is_dynamic_tips", is_dynamic_tips);
			// The preheat argument is sent under the name is_heat.
			paramUtils.addStringParam("is_heat", preheat);
			
			String jsonData = favorAPI.doAPIGet(paramUtils.getReqURL());

			if (validateMessage(jsonData)) {
				result = JsonUtils.parseJson2Obj(jsonData,
						AddFavorBrandResult.class);
			}

		} catch (Exception e) {
			// The exception is only printed, so the caller gets null, the same as for a rejected
			// reply.
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 移除收藏品牌
	 * 
	 * @Title: deleteFavorBrand
	 * @Description: 删除收藏品牌
	 * @param user_id
	 * @param brand_sn
	 * @return
	 * 
	 */
	public DeleteFavorBrandResult deleteFavorBrand(String user_id,
			String... brand_sn) {

		DeleteFavorBrandResult result = null;
		if (isEmptyArray(brand_sn)) {
			return result;
		}
		BaseParam baseParam = new BaseParam();
		// Unlike addFavorBrand, no user token is set on this request.
		baseParam.setService("jalsalia.brand.favourite.delete");
		try {
			ParametersUtils paramUtils = new ParametersUtils(baseParam);

			// 构造请求链接
			paramUtils.addStringParam("user_id", user_id);
			StringBuilder brand_sn_sb = new StringBuilder();
			for (String tmp : brand_sn) {
				brand_sn_sb.append(tmp).append(",");
			}
			// Safe from an index of -1 because the emptiness check above guarantees at least one
			// appended comma.
			brand_sn_sb.deleteCharAt(brand_sn_sb.length() - 1);
			paramUtils.addStringParam("brand_sn", brand_sn_sb.toString());
			paramUtils.addStringParam("api_source",baseParam.getApp_name());
			paramUtils.addStringParam("iapi_ver", "1.1.0");
			
			String jsonData = favorAPI.doAPIGet(paramUtils.getReqURL());
			if (validateMessage(jsonData)) {
				result = JsonUtils.parseJson2Obj(jsonData,
						DeleteFavorBrandResult.class);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 判断品牌是否被收藏
	 * 
	 * @Title: isBrandFavor
	 * @param user_id
	 * @param brand_sn
	 * @return
	 * 
	 */
	public CheckFavorBrandResult isBrandFavor(String user_id,
			String... brand_sn) {

		CheckFavorBrandResult result = null;

		if (isEmptyArray(brand_sn)) {
			return result;
		}

		BaseParam baseParam = new BaseParam();
		// The check sends only user_id and the joined serials, with no token, and returns null for
		// an empty list or any failure.
		baseParam.setService("jalsalia.brand.favourite.isfavourite");
		try {
			ParametersUtils paramUtils = new ParametersUtils(baseParam);

			// 构造请求链接
			paramUtils.addStringParam("user_id", user_id);

			StringBuilder brand_sn_sb = new StringBuilder();
			for (String tmp : brand_sn) {
				brand_sn_sb.append(tmp).append(",");
			}
			brand_sn_sb.deleteCharAt(brand_sn_sb.length() - 1);
			paramUtils.addStringParam("brand_sn", brand_sn_sb.toString());
			paramUtils.addStringParam("api_source",baseParam.getApp_name());
			paramUtils.addStringParam("iapi_ver", "1.1.0");
			
			String jsonData = favorAPI.doAPIGet(paramUtils.getReqURL());
			if (validateMessage(jsonData)) {
				result = JsonUtils.parseJson2Obj(jsonData,
						CheckFavorBrandResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 
	 * @Title: addFavorProduct
	 * @param user_token
	 * @param sku
	 * @param product_id
	 * @param brand_id
	 * @return
	 */
	public FavorProductActionResult addFavorProduct(String user_token,String sku, String product_id, String brand_id) {

		// Null on any failure, since both catch blocks only print.
		FavorProductActionResult result = null;
		
		// Same "/sku/fav/add" service and parameters as newAddFavorSkus, but this variant catches
		// every exception and returns null, while that one lets JalsaLiaException reach the caller.
		BaseApi api = new BaseApi() {
			@Override
			public String getService() {
				return "/sku/fav/add";
			}
		};
		// The token goes on the BaseApi itself, not into a named parameter.
		api.setUserToken(user_token);
		api.setParam("app_type", "VIPGROUP");
		api.setParam("sku", sku);
		// The product id is sent under the name goods_id.
		api.setParam("goods_id", product_id);
		api.setParam("brand_id", brand_id);
		api.setParam("channel", "APP");

		try {
			// The request is made through JalsaliaService with mContext, not through favorAPI and
			// validateMessage as in the BaseParam-based methods.
			result = JalsaliaService.getObj(mContext, api,
					FavorProductActionResult.class);
		} catch (JalsaLiaException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * 
	 * @Title: removeFavorProduct
	 * @Description: 移除一件收藏商品
	 * @param user_id
	 * @param sku
	 * @return
	 * 
	 */
	public FavorProductActionResult removeFavorProduct(String user_id, String sku) {
		FavorProductActionResult result = null;

		BaseParam baseParam = new BaseParam();
		// Removes one sku for user_id with no token, api_source or iapi_ver, and returns null if
		// the reply is rejected or anything throws.
		baseParam.setService("jalsalia.goods.favourite.delete");
		try {
			ParametersUtils paramUtils = new ParametersUtils(baseParam);

			// 构造请求链接
			paramUtils.addStringParam("user_id", user_id);
			paramUtils.addStringParam("sku", sku);
			
			String jsonData = favorAPI.doAPIGet(paramUtils.getReqURL());
			if (validateMessage(jsonData)) {
				result = JsonUtils.parseJson2Obj(jsonData,
						FavorProductActionResult.class);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * 是否出现某件商品被收藏
	 * 
	 * @Title: isProductFavorMarked
	 * @param user_token
	 * @param sku_list
	 * @return
	 * 
	 */
	public CheckFavorProductResult isProductFavorMarked(String user_token,String... sku_list) {
		CheckFavorProductResult result = null;

		// An empty sku list returns null without building the request.
		if (isEmptyArray(sku_list)) {
			return result;
		}
		
		BaseApi api = new BaseApi() {
			@Override
			public String getService() {
				return "/sku/fav/check";
			}
		};
		api.setUserToken(user_token);
		// The join runs outside the try: {"S1","S2","S3"} becomes "S1,S2,S3" after the trailing
		// comma is removed.
		StringBuilder sku_sb = new StringBuilder();
		for (String tmp : sku_list) {
			sku_sb.append(tmp).append(",");
		}
		sku_sb.deleteCharAt(sku_sb.length() - 1);
		api.setParam("sku_list",sku_sb.toString());
		api.setParam("app_type", "VIPGROUP");

		try {
			result = JalsaliaService.getObj(mContext, api,
					CheckFavorProductResult.class);
		} catch (JalsaLiaException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * 获取品牌，商品列表
	 * 
	 * @Title: getMyFavorTabs
	 * @return
	 * 
	 */
	public Object getMyFavorTabs() {
		// Sends only the service name with no user parameters and returns the tabs, null on a
		// rejected reply, or the caught exception.
		MyFavorTabsResult result = null;
		BaseParam baseParam = new BaseParam();
		baseParam.setService("jalsalia.favourite.tags.get");
		try {
			ParametersUtils paramUtils = new ParametersUtils(baseParam);
			String jsonData = favorAPI.doAPIGet(paramUtils.getReqURL());
			if (validateMessage(jsonData)) {
				result = JsonUtils.parseJson2Obj(jsonData,
						MyFavorTabsResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return e;
		}
		return result;
	}

	/**
	 * Fetches recommended brands, sending user_id, ip and size with the token on BaseParam. It
	 * returns a FavorsRecommendBrandResult, null on a rejected reply, or the caught exception.
	 */
	public Object getRecommendFavorBrands(String user_id, String ip,
			int size, String user_token) {

		FavorsRecommendBrandResult result = null;

		BaseParam baseParam = new BaseParam();
		baseParam.setService("jalsalia.brand.favourite.recommend");
		baseParam.setUser_token(user_token);
		// Built outside the try, as in getFavorBrands, so a failure while adding parameters
		// propagates instead of being returned.
		ParametersUtils paramUtils = new ParametersUtils(baseParam);
		paramUtils.addStringParam("user_id", user_id);
		paramUtils.addStringParam("ip", ip);
		paramUtils.addStringParam("size", size);
		try {
			String jsonData = favorAPI.doAPIGet(paramUtils.getReqURL());
			if (validateMessage(jsonData)) {
				result = JsonUtils.parseJson2Obj(jsonData,
						FavorsRecommendBrandResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return e;
		}
		return result;
	}
	
	
	/**
	 * 
	 * @Title: getNewFavorProducts
	 * @param user_token
	 * @param page
	 * @param count
	 * @return
	 * @throws JalsaLiaException
	 * 
	 */
	public RestResult<NewFavorsResult> getNewFavorProducts(String user_token,int page, int count) throws JalsaLiaException {
		
		// Nothing is caught here, so a JalsaLiaException reaches the caller and the list comes
		// wrapped in a RestResult.
		BaseApi api = new BaseApi() {
			@Override
			public String getService() {
				return "/sku/fav/list";
			}
		};
		api.setUserToken(user_token);
		// sale_status and exclusion are fixed values; only page and count vary per call.
		api.setParam("sale_status", "ALL");
		api.setParam("exclusion", "MOBILE");
		api.setParam("count", count);
		api.setParam("page", page);
		api.setParam("app_type", "VIPGROUP");

		return JalsaliaService.getRestResult(mContext, api, NewFavorsResult.class);
	}
	
	
	/**
	 * 
	 * @Title: newRemoveFavorSkus
	 * @Description:  取消收藏按sku(用逗号分隔)
	 * @param usertoken
	 * @param skus
	 * @return
	 * @throws JalsaLiaException
	 * 
	 */
	public RestResult<Integer> newRemoveFavorSkus(String usertoken,String skus) throws JalsaLiaException{
		
		// skus must already be comma-joined by the caller; unlike the varargs methods there is no
		// join or emptiness check, so the string is sent as given.
		BaseApi api = new BaseApi() {
			@Override
			public String getService() {
				return "/sku/fav/remove";
			}
		};
		api.setUserToken(usertoken);
		api.setParam("skus", skus);
		api.setParam("app_type", "VIPGROUP");
		// The payload is read as an Integer rather than a model class.
		return JalsaliaService.getRestResult(mContext, api, Integer.class);
	}
	
	
	/**
	 * 添加收藏商品
	 * @Title: newAddFavorSkus
	 * @param user_token
	 * @param sku
	 * @param product_id
	 * @param brand_id
	 * @return
	 * @throws JalsaLiaException
	 * 
	 */
	public RestResult<Integer> newAddFavorSkus(String user_token,
			String sku, String product_id, String brand_id) throws JalsaLiaException{
		BaseApi api = new BaseApi() {
			@Override
			public String getService() {
				return "/sku/fav/add";
			}
		};
		api.setUserToken(user_token);
		api.setParam("app_type", "VIPGROUP");

		api.setParam("sku", sku);
		// As in addFavorProduct, the product id goes under goods_id and channel is fixed to APP.
		api.setParam("goods_id", product_id);
		api.setParam("brand_id", brand_id);
		api.setParam("channel", "APP");
		
		return JalsaliaService.getRestResult(mContext, api, Integer.class);
	}
}
