/*
 * Single shared instance that builds parameters for goods-detail requests: goods detail, goods
 * info, brand authorization, brand goods on sale, detail recommendations and a brand goods list.
 * Most requests add the warehouse and, when a user token exists, the token and secret. Only the
 * detail request updates shared state: it keeps the last GoodDetail and publishes the filled
 * GoodDetailCacheBean after parsing. The detail can also be saved to and restored from a Bundle,
 * which skips the network call.
 */
package com.jalsalia.vshhc.sale.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.warehouse.WareHouse;
import com.jalsalia.vshhc.base.constants.AppConfig;
import com.jalsalia.vshhc.base.manager.BrandIDCacheManager;
import com.jalsalia.vshhc.sale.controller.GoodDetailController;
import com.jalsalia.vshhc.sale.model.GoodDetail;
import com.jalsalia.vshhc.sale.model.GoodInfoModel;
import com.jalsalia.vshhc.sale.model.cachebean.GoodDetailCacheBean;
import com.jalsalia.vshhc.sale.model.request.BrandInfoParam;
import com.jalsalia.vshhc.sale.model.request.BrandOnSaleParam;
import com.jalsalia.vshhc.sale.model.request.GoodDetailParam;
import com.jalsalia.vshhc.sale.model.request.GoodInfoParam;
import com.jalsalia.vshhc.sale.model.request.GoodListParam;
import com.jalsalia.vshhc.sale.model.request.RecommendListParam;
import com.jalsalia.vshhc.sale.model.response.AuthorizationResult;
import com.jalsalia.vshhc.sale.model.response.BrandOnSaleResult;
import com.jalsalia.vshhc.sale.model.response.GoodDetailResult;
import com.jalsalia.vshhc.sale.model.response.GoodInfoResult;
import com.jalsalia.vshhc.sale.model.response.NewGoodListResult;

public class GoodDetailManager {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	static GoodDetailManager mManager = null;
	
	/**
	 * Last loaded or restored detail; clear() resets only the cache bean, not this field.
	 */
	GoodDetail mGoodDetail;
	protected GoodDetailCacheBean mGoodDetailCacheBean;
	static final String KEY_GOOD_DETAIL = "key_good_detail";
	
	public static GoodDetailManager getInstance(){
		if(mManager == null){
			mManager = new GoodDetailManager();
		}
		return mManager;
	}
	
	
	private GoodDetailManager(){
		
	}
	
	/**
	 * Null until a detail request succeeds or is restored, and again after clear().
	 */
	public GoodDetailCacheBean getGoodDetailCacheBean(){
		return mGoodDetailCacheBean == null ? null : mGoodDetailCacheBean;
	}
	
	public void clear(){
		mGoodDetailCacheBean = null;
	}
	
	/**
	 * Pairs with the Bundle overload of requestGoodDetail under the same key; nothing is written
	 * if no detail has been loaded yet.
	 */
	public void onSavedGoodDetailState(Bundle outState){
		if(outState != null && mGoodDetail != null){
			outState.putSerializable(KEY_GOOD_DETAIL, mGoodDetail);
		}
	}
	
    /**
     * With a saved detail in the bundle, parses it into the bean and calls onSuccess
     * synchronously, with no request. A null bundle, or one without the key, falls back to the
     * network request.
     */
    public void requestGoodDetail (Bundle savedInstatnceState, final GoodDetailCacheBean goodDetailCacheBean, String gid, final VipAPICallback callBack) {
        if(savedInstatnceState != null){
            GoodDetail goodDetail = (GoodDetail) savedInstatnceState.getSerializable(KEY_GOOD_DETAIL);
            if(goodDetail != null){
                this.mGoodDetail = goodDetail;
                GoodDetailController.parseGoodDetailInfo(goodDetail, goodDetailCacheBean);
                mGoodDetailCacheBean = goodDetailCacheBean;
                callBack.onSuccess(goodDetail);
            }else{
                requestGoodDetail(goodDetailCacheBean, gid, callBack);
            }
        }else{
            requestGoodDetail(goodDetailCacheBean, gid, callBack);
        }
    }
    
	/**
	 * 商品详情
	 * 
	 * @param gid
	 *            商品code
	 * @param callBack
	 *            网络回调
	 */
	public void requestGoodDetail(final GoodDetailCacheBean goodDetailCacheBean, String gid, final VipAPICallback callBack) {

		GoodDetailParam param = new GoodDetailParam();
		param.warehouse = AppConfig.getWareHouse();
		param.gid = gid;
		
		// The secret is added only when the token is non-empty; otherwise both are left at the
		// param's defaults.
		String token = UserEntityKeeper.readAccessToken().getUserToken();
    	if (!TextUtils.isEmpty(token)) {
    		param.userToken = token;
        	param.userSecret = UserEntityKeeper.readAccessToken().getUserSecret();
    	}
		
		VipAPICallback callback = new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				
				// Stores the detail, parses it, and only then publishes the bean, so code that
				// reads getGoodDetailCacheBean inside onSuccess sees it filled. Null data leaves
				// state unchanged but still calls onSuccess.
				if (data != null) {
				    GoodDetail goodDetail = (GoodDetail) data;
				    mGoodDetail = goodDetail;
					GoodDetailController.parseGoodDetailInfo(goodDetail, goodDetailCacheBean);
					mGoodDetailCacheBean = goodDetailCacheBean;
				}
				callBack.onSuccess(data);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				// A failure leaves any previously stored detail and bean in place.
				callBack.onFailed(status);
			}

		};
		AQueryCallbackUtil.get("https://api.shop.example/goods/detail_with_logo", param, GoodDetailResult.class, callback);

	}
	

	/**
	 * 商品信息
	 * 
	 * @param gid
	 *            商品code
	 * @param callBack
	 *            网络回调
	 */
	public void requestGoodInfo(String warehouse,
			final GoodDetailCacheBean goodDetailCacheBean, String gid,
			final VipAPICallback callBack) {

		// Unlike requestGoodDetail, the warehouse comes from the caller. The parsed info fills the
		// given bean, but the bean is not published through mGoodDetailCacheBean here.
		GoodInfoParam param = new GoodInfoParam();
		param.productIds = gid;
		param.warehouse = warehouse;

		String token = UserEntityKeeper.readAccessToken().getUserToken();
		if (!TextUtils.isEmpty(token)) {
			param.userToken = token;
			param.userSecret = UserEntityKeeper.readAccessToken()
					.getUserSecret();
		}

		VipAPICallback callback = new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				if (data != null) {
					GoodInfoModel goodInfoModel = (GoodInfoModel) data;
					GoodDetailController.parseGoodHaitaoInfo(goodInfoModel,
							goodDetailCacheBean);
				}
				callBack.onSuccess(data);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				super.onFailed(status);
				callBack.onFailed(status);
			}

		};
		AQueryCallbackUtil.get("http://api.shop.example/goods/get_goods_info", param,
				GoodInfoResult.class, callback);
	}

	public void requestAuthorizationInfo(String bid,final VipAPICallback callBack){
		// Sends no user token and hands the caller's callback straight to the request.
		BrandInfoParam brandParam = new BrandInfoParam();
        brandParam.brandId = bid;
        AQueryCallbackUtil.get("http://api.shop.example/neptune/brand/supplier", brandParam, AuthorizationResult.class, callBack);
    }
	
	public void requestBrandOnSale(String brandId,final VipAPICallback callback){
		BrandOnSaleParam param = new BrandOnSaleParam();
		// Uses the app-wide warehouse and no user token.
		param.warehouse = AppConfig.getWareHouse();
		param.brandId = brandId;
		AQueryCallbackUtil.get("http://api.shop.example/neptune/brand/merchandise_on_sale/v1", param, BrandOnSaleResult.class, callback);

	}

	/**
	 * 商品详情相关商品
	 * 
	 * @param callBack
	 *            网络回调
	 */
	public void getRecommendList(String gid, final VipAPICallback callBack) {
		RecommendListParam param = new RecommendListParam();
		param.gid = gid;
		param.brandId = BrandIDCacheManager.getInstance().getBrandId();
		// With no cached brand id the method returns without a request, so the callback is never
		// called.
		if (TextUtils.isEmpty(param.brandId)) {
			return;
		}
		param.warehouse = AppConfig.getWareHouse();
		// 添加用户身份信息
		String token = UserEntityKeeper.readAccessToken().getUserToken();
		if (!TextUtils.isEmpty(token)) {
			param.userToken = token;
			param.userSecret = UserEntityKeeper.readAccessToken().getUserSecret();
		}

		AQueryCallbackUtil.get("http://api.shop.example/goods/detail/recommend/v1", param, NewGoodListResult.class, callBack);

	}
	
	/**
	 * 品牌商品列表
	 * 
	 * @param brandStoreSn
	 *            品牌编号
	 * @param gid
	 *            商品ID
	 * @param callback
	 *            网络回调
	 */
	public void getBrandRecommendList(Context context, String brandStoreSn, String gid,
			VipAPICallback callback) {
		GoodListParam param = new GoodListParam();
		param.brandStoreSn = brandStoreSn;
		param.gid = gid;
		param.brandId = BrandIDCacheManager.getInstance().getBrandId();
		// Returns early without calling the callback when no brand id is cached, as
		// getRecommendList does.
		if (TextUtils.isEmpty(param.brandId)) {
			return;
		}
		// Always requests the first page, with the same default sort id the category list uses.
		param.start = 1;
		param.sortId = "product_007_1";
		// The warehouse comes from WareHouse for this context rather than from AppConfig.
		param.warehouse = WareHouse.getWareHouseKey(context);
		param.app_id = "YOUR_APP_ID";
		
		// 有token时传用户身份信息
		String token = UserEntityKeeper.readAccessToken().getUserToken();
		if (!TextUtils.isEmpty(token)) {
			param.userToken = token;
			param.userSecret = UserEntityKeeper.readAccessToken().getUserSecret();
		}else {
			// Without a token both fields are nulled explicitly, so stale values on the param are
			// never sent.
			param.userToken = null;
			param.userSecret = null;
		}
		
		AQueryCallbackUtil.get("https://api.shop.example/goods/list/list_for_brand/v1", param, NewGoodListResult.class, callback);

	}
}
