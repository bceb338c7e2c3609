/*
 * Keeps coupon state in memory and wraps the coupon and bonus HTTP calls made through
 * AQueryCallbackUtil. The state is a full coupon list, its split into usable and unusable lists,
 * and one selected coupon. Both requestCouponList overloads end in the two-argument
 * onRequestCouponListSuccess. That method clears and refills all three lists, then hands
 * mAllCouponList to the caller. The other request methods pass the caller's callback straight
 * through and touch no state. Selection methods read or change only mUsedCoupon. The list objects
 * are created once and are only cleared and refilled, so references returned by the getters stay
 * live.
 */
package com.synerel.sdk.vippms.control;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.base.utils.ObjectUtils;
import com.synerel.sdk.vippms.model.CouponItem;
import com.synerel.sdk.vippms.model.entity.HaitaoCouponList;
import com.synerel.sdk.vippms.model.request.GetCouponParam;
import com.synerel.sdk.vippms.model.request.GetHaitaoCouponParam;
import com.synerel.sdk.vippms.model.request.GetUsableCouponParam;
import com.synerel.sdk.vippms.model.request.GetUsableCouponV2Param;
import com.synerel.sdk.vippms.model.request.PostActivateBonusParam;
import com.synerel.sdk.vippms.model.request.PostActivateCouponParam;
import com.synerel.sdk.vippms.model.result.GetCouponResult;
import com.synerel.sdk.vippms.model.result.GetHaitaoCouponResult;
import com.synerel.sdk.vippms.model.result.GetUsableCouponResult;
import com.synerel.sdk.vippms.model.result.GetUsableCouponV2Result;
import com.synerel.sdk.vippms.model.result.PostActivateBonusResult;
import com.synerel.sdk.vippms.model.result.PostActivateCouponResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 谁控制优惠券？<br/>
 * 
 */
public class CouponManager {
	
	/** 首页的优惠券信息 */
	protected List<CouponItem> mAllCouponList;
	/** PMS中的优惠券信息 -- 可用优惠券 */
    protected List<CouponItem> mUseableCouponList;
    /** PMS中的优惠券信息 -- 不可用优惠券 */
    protected List<CouponItem> mUselessCouponList;
	/** 已选择的优惠券 */
	protected CouponItem mUsedCoupon;
	
	/**
	 * The three lists are never reassigned after this point, so callers can hold on to the
	 * references. The capacities are only initial sizes.
	 */
	public CouponManager(){
		mAllCouponList = new ArrayList<CouponItem>(20);
		mUseableCouponList = new ArrayList<CouponItem>(10);
		mUselessCouponList = new ArrayList<CouponItem>(10);
	}
	
	/**
	 * 获得所有的优惠券列表
	 * 
	 * @return 优惠券列表
	 */
	public List<CouponItem> getCouponList(){
		// Returns the manager's own list, not a copy. A holder sees it emptied and refilled on the
		// next successful request or resetCoupon, and any edits the holder makes change the
		// manager's state.
		return mAllCouponList;
	}
	
	/**
	 * 获得可用优惠券列表
	 * 
	 * @return 优惠券列表
	 */
	public List<CouponItem> getUseableCouponList(){
		return mUseableCouponList;
	}
	
	/**
     * 获得不可用优惠券列表
     *
     * @return 优惠券列表
     */
    public List<CouponItem> getUselessCouponList(){
        return mUselessCouponList;
    }
    
    /**
     * 判断是否可用
     * 
     * @param coupon 优惠券
     * @param price 订单价格
     * @return 是否可用
     */
    public boolean canUse(final CouponItem coupon, double price){
    	// A null coupon is never usable. Otherwise the decision is left entirely to the coupon's
    	// reachMinMoney check against the order price.
    	return coupon == null ? false : coupon.reachMinMoney(price);
    }
    
    /**
     * 使用优惠券
     * @param coupon 优惠券
     * @return 是否成功，引起变化为true，否则false
     */
    public boolean useCoupon(final CouponItem coupon){
    	// 使用ObjectUtils.equals判断与当前已选的优惠券是否相同
    	final boolean result;
    	// The argument is stored in both branches, so an equal but different object replaces the
    	// stored reference. The return value only reports whether the selection changed by
    	// ObjectUtils.equals.
    	if(ObjectUtils.equals(coupon, mUsedCoupon)){
    		mUsedCoupon = coupon;
    		result = false;
    	}else{
    		mUsedCoupon = coupon;
    		result = true;
    	}
    	return result;
    }
    
    /**
     * 获取当前使用的优惠券
     * @return 当前使用的优惠券
     */
    public CouponItem getCurrentUsedCoupon() {
    	return mUsedCoupon;
    }
    
    /**
     * 取消使用优惠券
     * @return 之前有已使用的优惠券为true，否则false
     */
    public boolean cancelUse(){
    	
    	final boolean result;
    	// Only a real change reports true: calling this twice in a row returns true, then false.
    	if(mUsedCoupon != null){
    		mUsedCoupon = null;
    		result = true;
    	}else{
    		result = false;
    	}
    	return result;
    }
    
    /**
     * 判断传入的优惠券是否已经被使用了？
     * 
     * @param coupon 优惠券
     * @return 是否被使用
     */
    public boolean isUsed(final CouponItem coupon){
    	// The null check means asking about any coupon, including null, returns false when nothing
    	// is selected.
    	return mUsedCoupon != null && ObjectUtils.equals(coupon, mUsedCoupon);
    }
       
    /**
     * 请求优惠券列表
     * 
     * @param param 请求参数
     * @param callback 回调
     */
    public void requestCouponList(final GetCouponParam param, final VipAPICallback callback){
        // The caller's callback is wrapped so the response is first stored and split into lists
        // before the caller sees it. Failures pass through without touching the lists.
        AQueryCallbackUtil.get(
                APIConfig.GET_COUPON_LIST,
                param,
                GetCouponResult.class,
                new VipAPICallback(){

                    @Override
                    public void onSuccess(final Object result) {
                        // Goes through the param-taking overload, which drops the param and calls
                        // the two-argument version. Overriding the two-argument version therefore
                        // affects both this path and the Haitao path.
                        onRequestCouponListSuccess(param, callback, result);
                    }

                    @Override
                    public void onFailed(final VipAPIStatus errorStatus) {
                        // This request path uses the three-argument failure handler, which forwards
                        // to the two-argument one.
                        onRequestCouponListFailed(param, callback, errorStatus);
                    }
                    
                });
    }
    
    /**
     * 优惠券请求回调<br />
     * <p />
     * 注意，此方法为兼容方法，请不要覆盖
     * @param param 优惠券请求参数
     * @param callback 回调
     * @param result 请求结果
     */
    protected void onRequestCouponListSuccess(final GetCouponParam param, final VipAPICallback callback, final Object result){
        // The request param is not used past this point.
        onRequestCouponListSuccess(callback, result);
    }
    
    /**
     * 优惠券请求回调成功
     * 
     * @param callback 回调
     * @param result 请求结果
     */
    protected void onRequestCouponListSuccess(final VipAPICallback callback, final Object result){
        // 做对象的初始化
        mAllCouponList.clear();
        // All lists are cleared before the result is examined. A null or empty result therefore
        // leaves all three empty, and the callback still receives the empty full list.
        mUseableCouponList.clear();
        mUselessCouponList.clear();
        
        // The result must be a List of CouponItem. The Haitao path builds such a list itself
        // before calling here.
        final List<CouponItem> couponOriList = (List<CouponItem>) result;
        // 如果结果不为null
        if(couponOriList != null && !couponOriList.isEmpty()){
            // 首先，添加所有的优惠券
            mAllCouponList.addAll(couponOriList);
            // 然后对优惠券进行分类
            CouponItem coupon;
            // Each coupon goes into exactly one of the two split lists, and order is kept. For
            // example, [A usable, B not, C usable] gives usable [A, C] and unusable [B].
            for(int index=0; index<mAllCouponList.size(); index++){
                coupon = mAllCouponList.get(index);
                if(coupon.isUsable()){
                    mUseableCouponList.add(coupon);
                }else{
                    mUselessCouponList.add(coupon);
                }
            }
        }
        // 回调给外部
        callback.onSuccess(mAllCouponList);
    }
    
    /**
     * 优惠券请求回调失败
     * 
     * @param callback 回调
     * @param errorStatus 错误信息
     */
    protected void onRequestCouponListFailed(final VipAPICallback callback, final VipAPIStatus errorStatus){
        // A failed refresh leaves the previously loaded lists and the selection as they were.
        callback.onFailed(errorStatus);
    }
    
    /**
     * 优惠券请求回调失败<br />
     * <p />
     * 注意，此方法为兼容方法，请不要覆盖
     * @param param 优惠券请求参数
     * @param callback 回调
     * @param errorStatus 错误消息
     */
    protected void onRequestCouponListFailed(final GetCouponParam param, final VipAPICallback callback, final VipAPIStatus errorStatus){
        // This forwards to the two-argument failure handler, like the success path.
        onRequestCouponListFailed(callback, errorStatus);
    }
    
    /**
     * 可用优惠券接口
     * 
     *@param param 请求参数
     *@param callback 回调
     */
    public void requestUsableCoupon(final GetUsableCouponParam param, final VipAPICallback callback){
    	// The caller's callback receives the response directly. No list or selection in this
    	// manager is updated.
    	AQueryCallbackUtil.get(
    			APIConfig.GET_USABLE_COUPON_LIST, 
    			param, 
    			GetUsableCouponResult.class, 
    			callback);
    }
    
    /**
     * 可用优惠券接口（V2）
     * 
     *@param param 请求参数
     *@param callback 回调
     */
    public void requestUsableCouponV2(final GetUsableCouponV2Param param, final VipAPICallback callback) {
        // Same pass-through as the first version, aimed at the V2 endpoint and parsed as
        // GetUsableCouponV2Result.
        AQueryCallbackUtil.get(
                APIConfig.GET_USABLE_COUPON_LIST_V2, 
                param, 
                GetUsableCouponV2Result.class, 
                callback);
    }
    
    /**
     * 激活优惠券接口
     * 
     * @param param 请求参数
     * @param callback 回调
     */
    public void requestActivateCoupon(final PostActivateCouponParam param, final VipAPICallback callback){
        // POST request. Its result is not stored by the manager.
        AQueryCallbackUtil.post(
        		APIConfig.POST_ACTIVATE_COUPON, 
        		param, 
        		PostActivateCouponResult.class, 
        		callback);
    }
    
    /**
     * 激活唯品红包接口
     * 
     * @param param 请求参数
     * @param callback 回调
     */
    public void requestActivateBonus(final PostActivateBonusParam param, final VipAPICallback callback){
    	// VipBonusController.activateBonus calls this and keeps the result as the selected bonus
    	// when it is a Bonus.
    	AQueryCallbackUtil.post(
    			APIConfig.POST_ACTIVATE_RED, 
    			param, 
    			PostActivateBonusResult.class, 
    			callback);
    }
    
    /**
     * 获取已激活的唯品红包
     * 
     */
    public void getActivatedBonus(final VipBaseSecretParam param, final VipAPICallback callback) {
        // Parsed with the same result class as activation. VipBonusController.getActivedBonus
        // calls this and stores the result as the selected bonus.
        AQueryCallbackUtil.get(
                APIConfig.GET_ACTIVATED_RED, 
                param, 
                PostActivateBonusResult.class, 
                callback);
    }
    
    /**
     * 重设优惠券信息
     */
    public void resetCoupon(){
        // Only the lists are cleared. mUsedCoupon stays set, and cancelUse is needed to drop the
        // selection.
        mAllCouponList.clear();
        mUseableCouponList.clear();
        mUselessCouponList.clear();
    }
    
    /**
     * 海淘的优惠券接口<br />
     * <p />
     * 可用优惠券在前、不可用优惠券在后合并为一个列表后回调
     * @param param 优惠券请求参数
     * @param callback 回调
     */
    public void requestCouponList(final GetHaitaoCouponParam param, final VipAPICallback callback){
        // The overload is chosen by parameter type. This endpoint returns usable and unusable
        // coupons as separate lists, which are merged before the shared success handler runs.
        AQueryCallbackUtil.get(
                APIConfig.GET_HAITAO_COUPON_LIST, 
                param, 
                GetHaitaoCouponResult.class, 
                new VipAPICallback(){

                    @Override
                    public void onSuccess(final Object result) {
                        final List<CouponItem> unusableCoupons;
                        final List<CouponItem> usableCoupons;
                        
                        // The parsed result is expected to be a HaitaoCouponList.
                        unusableCoupons = ((HaitaoCouponList) result).unusableCouponList;
                        usableCoupons = ((HaitaoCouponList) result).usableCouponList;
                        
                        // Usable coupons go first and unusable ones after, and null or empty parts
                        // are skipped. For example, usable [A, B] with unusable null gives [A, B].
                        // The shared handler then re-splits the list by each item's isUsable, not
                        // by which server list it came from.
                        final List<CouponItem> couponOriList = new ArrayList<CouponItem>();
                        if(usableCoupons != null && !usableCoupons.isEmpty()){
                            couponOriList.addAll(usableCoupons);
                        }
                        if(unusableCoupons != null && !unusableCoupons.isEmpty()){
                            couponOriList.addAll(unusableCoupons);
                        }
                        
                        onRequestCouponListSuccess(callback, couponOriList);
                    }
                    
                    @Override
                    public void onFailed(final VipAPIStatus errorStatus) {
                        // Calls the two-argument failure handler directly. Overriding the
                        // three-argument overload does not affect this path.
                        onRequestCouponListFailed(callback, errorStatus);
                    }
                    
                });
    }
}
