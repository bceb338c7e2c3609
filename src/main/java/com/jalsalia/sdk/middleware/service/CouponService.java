/*
 * Reads and activates the user's coupons. The static methods build an anonymous NewBaseApi on each
 * call and pass it, with a caller-given Context, to JalsaliaService, which sends the request and
 * parses a RestList or RestResult; a caught exception makes them return null. The deprecated
 * instance methods fill a param with a dotted service name and send it through CouponAPI using the
 * stored context. They keep the raw reply in the inherited jsonData field and parse it only when
 * validateMessage accepts it. Some of them throw, and others print the stack trace and return
 * null.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;
import android.text.TextUtils;

import com.jalsalia.sdk.exception.JalsaLiaException;
import com.jalsalia.sdk.middleware.api.CouponAPI;
import com.jalsalia.sdk.middleware.model.Coupon;
import com.jalsalia.sdk.middleware.model.CouponActivation;
import com.jalsalia.sdk.middleware.model.CouponActiveResult;
import com.jalsalia.sdk.middleware.model.CouponFavourAResult;
import com.jalsalia.sdk.middleware.model.CouponListResult;
import com.jalsalia.sdk.middleware.model.CouponNumResult;
import com.jalsalia.sdk.middleware.model.CouponStatusResult;
import com.jalsalia.sdk.middleware.model.CouponUsableListResult;
import com.jalsalia.sdk.middleware.param.ComponFavourListParam;
import com.jalsalia.sdk.middleware.param.CouponActiveParam;
import com.jalsalia.sdk.middleware.param.CouponListParam;
import com.jalsalia.sdk.middleware.param.CouponStatusParam;
import com.jalsalia.sdk.rest.NewBaseApi;
import com.jalsalia.sdk.rest.RestList;
import com.jalsalia.sdk.rest.RestResult;
import com.jalsalia.sdk.rest.JalsaliaService;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;

public class CouponService extends BaseService {

	/**
	 * 读取我的优惠券列表
	 */
	public static RestList<Coupon> getCouponListWithStatus(Context context,int offset,int status,String userToken){
		NewBaseApi api = new NewBaseApi(){
			@Override
			public String getService() {
				return "/coupon/get_list/v1";
			}
		};
		// offset and status come from the caller, while size 20 and range 12 are sent on every
		// call.
		api.setParam("offset",offset);
		api.setParam("status",status);
		api.setParam("size",20);
		api.setParam("range",12);
		api.setUserToken(userToken);
		RestList<Coupon> couponList = null;
		// Only JalsaLiaException is swallowed here, and it turns into a null return. Unchecked
		// exceptions still propagate.
		try {
			couponList = JalsaliaService.getRestList(context,api,Coupon.class);
		} catch (JalsaLiaException e) {
		}
		return couponList;
	}

	/**
	 * 获取可用优惠券
	 */
	public static RestList<Coupon> getCouponUsableList(Context context,String supplierId,String productIds,String userToken){
		RestList<Coupon> couponRestResult = null;
		NewBaseApi api = new NewBaseApi(){
			@Override
			public String getService() {
				return "/coupon/get_usable_list/v1";
			}
		};
		api.setUserToken(userToken);
		api.setParam("supplierId",supplierId);
		api.setParam("productIds",productIds);
		// Every Exception is caught here, so a failed request and a parse error both return null.
		try {
			couponRestResult = JalsaliaService.getRestList(context,api,Coupon.class);
		} catch (Exception e) {
		}
		return couponRestResult;
	}

	/**
	 * 优惠券激活
	 */
	public static RestResult<CouponActivation> activeCoupon(Context context,String couponSn,String userToken){
		RestResult<CouponActivation> couponRestResult = null;
		NewBaseApi api = new NewBaseApi(){
			@Override
			public String getService() {
				return "/coupon/activate/v1";
			}
		};
		api.setParam("couponSn",couponSn);
		// TextUtils.isEmpty is true for null and "", so either value leaves the userToken
		// parameter out. The token is sent as a plain parameter, not through setUserToken.
		if(!TextUtils.isEmpty(userToken)){
			api.setParam("userToken",userToken);
		}
		try {
			// Sent with postRestResult, while the two list methods use getRestList.
			couponRestResult  = JalsaliaService.postRestResult(context,api,CouponActivation.class);
		} catch (Exception e) {

		}
		return couponRestResult;
	}

	/**
	 * Only the deprecated instance methods use this; the static methods take their Context as an
	 * argument.
	 */
	@Deprecated
	private Context context;
	/**
	 * 构造函数
	 * @param context
	 */
	@Deprecated
	public CouponService(Context context) {
		this.context = context;

	}


	/**
	 * 读取我的优惠券列表
	 * @return
	 * @throws Exception
	 */
	@Deprecated
	public CouponListResult getCoupons(String userToken, int offset, int size, String status) throws Exception {
		// Exceptions from CouponAPI and from parsing propagate. Here size is the caller's and
		// status is a String, whereas getCouponListWithStatus fixes size at 20 and takes an int
		// status.
		CouponListResult result = null;
		CouponListParam param = new CouponListParam();
		CouponAPI api = new CouponAPI(context);
		param.setService("jalsalia.user.coupon.get");
		param.setUser_token(userToken);
		param.setOffset(offset);
		param.setSize(size);
		param.setStatus(status);
		jsonData = api.getCoupons(param);
		MyLog.debug(getClass(), jsonData);
		if(validateMessage(jsonData)){
			result = JsonUtils.parseJson2Obj(jsonData,CouponListResult.class);
		}
		return result;
	}

	/**
	 * 优惠券账户合并后获取自己优惠券列表
	 * @param userToken
	 * @return
	 * @throws Exception
	 */
	@Deprecated
	public CouponFavourAResult getCouponsList(String userToken,String loginId, String userId) throws Exception {
		// Throws on a failed request and returns null when validateMessage rejects the reply.
		CouponFavourAResult result = null;
		ComponFavourListParam param = new ComponFavourListParam();
		CouponAPI api = new CouponAPI(context);
		param.setService("user.coupon.combine.list");
		param.setUser_token(userToken);
		param.setLogin_id(loginId);
		param.setUser_id(userId);
		jsonData = api.getCouponsList(param);
		MyLog.debug(getClass(), jsonData);
		if(validateMessage(jsonData)){
			result = JsonUtils.parseJson2Obj(jsonData,CouponFavourAResult.class);
		}
		return result;

	}

	/**
	 * 优惠券合并后激活用户
	 * @param userToken
	 * @return
	 */
	@Deprecated
	public CouponActiveResult activeCoupon(String userId, String userToken, String coupon_sn) {

		// This overload and the static activeCoupon both take three arguments; the first one's
		// type, String user id or Context, decides which runs. Exceptions are printed and
		// swallowed here.
		CouponActiveResult result = null;
		CouponActiveParam param = new CouponActiveParam();
		CouponAPI api = new CouponAPI(context);
		param.setService("user.coupon.combine.activate");
		param.setFields(CouponActiveResult.class);
		param.setUser_token(userToken);
		param.setUser_id(userId);
		param.setCoupon_sn(coupon_sn);
		try {
			jsonData = api.activeCoupon(param);
			MyLog.debug(getClass(), jsonData);
			if(validateMessage(jsonData)){
				result = JsonUtils.parseJson2Obj(jsonData,CouponActiveResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * 合并激活优惠券
	 * @param userToken
	 * @param user_id
	 * @param coupon_sn
	 * @return
	 */
	@Deprecated
	public CouponActiveResult activeNewCoupon(String login_id, String userToken, String user_id,
											  String coupon_sn) {
		CouponActiveResult result = null;
		CouponActiveParam param = new CouponActiveParam();
		CouponAPI api = new CouponAPI(context);
		param.setService("user.coupon.combine.activate");
		param.setFields(CouponActiveResult.class);
		param.setUser_token(userToken);
		// mars_cid is set from this param's own getMobile_id. Unlike activeCoupon, this method
		// also sends login id and goes through CouponAPI.activeNewCoupon, with the same service
		// name.
		param.setMars_cid(param.getMobile_id());
		param.setLogin_id(login_id);
		param.setUser_id(user_id);
		param.setCoupon_sn(coupon_sn);
		try {
			jsonData = api.activeNewCoupon(param);
			MyLog.debug(getClass(), jsonData);
			if(validateMessage(jsonData)){
				result = JsonUtils.parseJson2Obj(jsonData,CouponActiveResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * 判断是否领取过优惠券
	 * @param userId
	 * @param brand_id
	 * @return
	 */
	@Deprecated
	public CouponStatusResult getCouponStatus(String userId, String brand_id) {
		CouponStatusResult result = null;
		CouponStatusParam param = new CouponStatusParam();
		CouponAPI api = new CouponAPI(context);
		param.setService("jalsalia.coupon.status.get");
		param.setFields(CouponStatusResult.class);
		param.setUser_id(userId);
		// The single brand_id argument is sent unchanged as the brand_ids parameter.
		param.setBrand_ids(brand_id);
		try {
			jsonData = api.getStatus(param);
			MyLog.debug(getClass(), jsonData);
			if(validateMessage(jsonData)){
				result = JsonUtils.parseJson2Obj(jsonData,CouponStatusResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * 获取用户优惠券数目
	 * @param userToken
	 * @return
	 */
	@Deprecated
	public CouponNumResult getCouponNum(String login_id,String userToken) {
		CouponNumResult result = null;
		// Reuses CouponActiveParam for the count request and sets only login id and token.
		CouponActiveParam param = new CouponActiveParam();
		CouponAPI api = new CouponAPI(context);
		param.setService("user.coupon.combine.count");
		param.setLogin_id(login_id);
		param.setUser_token(userToken);
		try {
			jsonData = api.getCouponsNum(param);
			MyLog.debug(getClass(), jsonData);
			if(validateMessage(jsonData)){
				result = JsonUtils.parseJson2Obj(jsonData,CouponNumResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取可用优惠券
	 * @param userToken
	 * @return
	 * @throws Exception
	 */
	@Deprecated
	public CouponUsableListResult getUsableCoupons(String userToken) throws Exception {
		CouponUsableListResult result = null;
		// Also reuses CouponActiveParam. Unlike getCouponNum, it catches nothing, so exceptions
		// reach the caller.
		CouponActiveParam param = new CouponActiveParam();
		CouponAPI api = new CouponAPI(context);
		param.setService("jalsalia.shop.cart.getUsableCoupon");
		param.setUser_token(userToken);
		jsonData = api.getUsableCoupons(param);
		MyLog.debug(getClass(), jsonData);
		if(validateMessage(jsonData)){
			result = JsonUtils.parseJson2Obj(jsonData,CouponUsableListResult.class);
		}
		return result;
	}


}
