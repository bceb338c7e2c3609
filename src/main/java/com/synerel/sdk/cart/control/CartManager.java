/*
 * Keeps a local copy of the shopping cart and wraps the cart web calls: fetch, add, change
 * quantity, delete, extend hold time, and the history list. Each request method sends its call
 * through AQueryCallbackUtil with an inner VipAPICallback that forwards to a protected
 * on…Success/on…Failed hook, so a subclass can change how results are handled without touching the
 * request. Fetch, quantity change and delete all end in commonCartReloadSuccess or
 * commonCartReloadFailed. Those replace mCartInfo and recompute the cart ids, the empty flag and
 * the countdown before the caller's callback runs. The countdown is stored as milliseconds plus
 * the elapsedRealtime() at which it was taken, and readers subtract the time since then.
 */
package com.synerel.sdk.cart.control;

import android.os.SystemClock;
import android.text.TextUtils;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ObjectUtils;
import com.synerel.sdk.cart.model.entity.cart.CartDetail;
import com.synerel.sdk.cart.model.entity.cart.GoodsGroup;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.cart.model.entity.cart.SupplierInfo;
import com.synerel.sdk.cart.model.request.AddToCartParam;
import com.synerel.sdk.cart.model.request.DeleteProductParam;
import com.synerel.sdk.cart.model.request.ExtendCartTimeParam;
import com.synerel.sdk.cart.model.request.GetAddToCartCaptchaParam;
import com.synerel.sdk.cart.model.request.GetCartHistoryParam;
import com.synerel.sdk.cart.model.request.GetCartParam;
import com.synerel.sdk.cart.model.request.ModifyCartParam;
import com.synerel.sdk.cart.model.request.PostDelCartHistoryParam;
import com.synerel.sdk.cart.model.result.AddToCartResult;
import com.synerel.sdk.cart.model.result.CartInfo;
import com.synerel.sdk.cart.model.result.DeleteProductResult;
import com.synerel.sdk.cart.model.result.ExtendCartTimeResult;
import com.synerel.sdk.cart.model.result.GetAddToCartCaptchaResult;
import com.synerel.sdk.cart.model.result.GetCartHistoryResult;
import com.synerel.sdk.cart.model.result.GetCartResult;
import com.synerel.sdk.cart.model.result.ModifyCartResult;
import com.synerel.sdk.order.model.request.AddOrderGoodsParam;
import com.synerel.sdk.order.model.result.AddOrderGoodsResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车管理者
 * 负责购物车相关api的调用，处理返回结果
 */
public class CartManager{

    /**
     * Error code that commonCartReloadFailed treats as "cart is empty" and reports through
     * onSuccess(null) instead of onFailed.
     */
    protected static int CODE_EMPTY_CARD = 11008;
    protected static int CODE_CART_CAPTCHA = 11030;

    //购物车结果
    protected CartInfo mCartInfo;

    //购物车Id
    protected String mCartId;

    //与mCartId取自同一个SizeInfo的id
    protected String mUserCartId;

    //剩余保留时间
    protected long mRemainingTime;
    //上一次获得剩余保留时间的时间(SystemClock.elapsedRealtime())
    protected long mRemainingTimeUpdateTimeMillis;

    /**
     * Starts true and becomes false only when a reload yields a CartInfo whose cartInfo detail is
     * non-null.
     */
    protected boolean mIsCardEmpty;

    //默认的延长购物车的时间
    protected long mDefaultExpireTime;

    //历史数据
    protected List<SizeInfo> mHistorySizeInfoList;

    /**
     * Starts as an empty cart with a default hold of 1200 s, stored as 1,200,000 ms, and an empty
     * history list with initial capacity 10.
     */
    public CartManager() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        mIsCardEmpty = true;
        mDefaultExpireTime = 1200 * 1000L;
        mHistorySizeInfoList = new ArrayList<>(10);
    }

    /**
     * Input is in seconds and is stored in milliseconds, so 600 becomes 600,000. Zero or negative
     * values are ignored and the previous default stays.
     */
    public void setDefaultExpireTime(long defaultExpireTime) {
        if(defaultExpireTime > 0){
            mDefaultExpireTime = defaultExpireTime * 1000L;
        }
    }

    /**
     * 判断购物车是否为空
     * @return 空，则返回true
     */
    public boolean isCartEmpty(){
        return mIsCardEmpty;
    }

    /**
     * 获取购物车Id
     */
    public String getCartId(){
        return mCartId;
    }

    public String getUserCartId() {
        return mUserCartId;
    }

    /**
     * Both ids are cleared first, so a cart without any SizeInfo that has both id and cartId
     * leaves them null. Example: supplier A has valid a1, supplier B has invalid b1 then valid b2;
     * the result is taken from b2.
     */
    protected void getCartIdInner() {
        mCartId = null;
        mUserCartId = null;
        List<SupplierInfo> suppliers = getSuppliers();
        if(suppliers == null || suppliers.isEmpty()){
            return;
        }
        // The labelled continue jumps straight to the next supplier once one valid SizeInfo is
        // found, skipping that supplier's remaining groups.
        supplierLoop:
        for(SupplierInfo supplierInfo : suppliers){
            if(supplierInfo == null){
                continue;
            }
            List<GoodsGroup> goodsGroupList = supplierInfo.getBrandList();
            if(goodsGroupList == null || goodsGroupList.isEmpty()){
                continue;
            }
            for(GoodsGroup goodsGroup : goodsGroupList){
                if(goodsGroup == null){
                    continue;
                }
                List<SizeInfo> sizeInfoList = goodsGroup.getSizeList();
                if(sizeInfoList == null || sizeInfoList.isEmpty()){
                    continue;
                }
                for(SizeInfo sizeInfo : sizeInfoList){
                    if(sizeInfo == null || TextUtils.isEmpty(sizeInfo.id) || TextUtils.isEmpty(sizeInfo.cartId)){
                        continue;
                    }
                    //每个供应商只取第一个有效的SizeInfo，后面的供应商会覆盖前面的结果
                    mUserCartId = sizeInfo.id;
                    mCartId = sizeInfo.cartId;
                    continue supplierLoop;
                }
            }
        }
    }

    /**
     * 获取购物车数据
     * @return CartInfo
     */
    public CartInfo getCartInfo(){
        return mCartInfo;
    }

    /**
     * 获取购物车数据
     * @return CartDetail
     */
    public CartDetail getCartDetail(){
        // Null-safe: returns null when nothing is cached, for example after clearCart or an
        // empty-cart response.
        return mCartInfo == null ? null : mCartInfo.cartInfo;
    }

    /**
     * 获取购物车数据
     * @return 供应商列表
     */
    public List<SupplierInfo> getSuppliers(){
        return mCartInfo == null ? null : mCartInfo.supplierList;
    }

    /**
     * 获取购物车中商品的剩余保留时间，已减去上次更新后经过的时间，单位毫秒
     */
    public long getRemainingTime() {
        // Example: mRemainingTime is 1,200,000 ms, set at elapsed 50,000 and read at elapsed
        // 80,000, so 1,170,000 ms is returned. The result never goes below 0.
        return Math.max(0, mRemainingTime - (SystemClock.elapsedRealtime() - mRemainingTimeUpdateTimeMillis));
    }

    /***
     * 获取内部的剩余时间
     * @return 购物车数据中的剩余时间，单位毫秒
     */
    protected long getRemainingTimeInner() {
        CartDetail detail = getCartDetail();
        // The cart detail holds seconds; "300" becomes 300,000 ms. Without a detail the value is
        // 0.
        return detail != null ? NumberUtils.getLong(detail.remainingTime) * 1000 : 0;
    }

    /**
     * @return 上次更新购物车剩余时间的elapsedRealtime()值，单位毫秒
     */
    public long getRemainingTimeUpdateTimeMillis() {
        return mRemainingTimeUpdateTimeMillis;
    }

    /**
     * 请求购物车商品
     * @param callback 成功返回CartInfo，若购物车为空，则回调onSuccess(null)，其他失败回调onFailed
     */
    public void requestCartProducts(final GetCartParam param, final VipAPICallback callback){
        // The inner callback reuses the caller's network handler, so callback must not be null.
        AQueryCallbackUtil.get(APIConfig.CART_GET_PRODUCTS, param, GetCartResult.class,
                new VipAPICallback(callback.getNetworkHandler()) {
                    @Override
                    public void onSuccess(Object result) {
                        onRequestCartProductSuccess(param, callback, result);
                    }

                    @Override
                    public void onFailed(VipAPIStatus error) {
                        onRequestCartProductFailed(param, callback, error);
                    }
                });
    }

    /**
     * 请求购物车商品数据成功回调
     * @param param 请求参数
     * @param callback 回调
     * @param result 结果数据
     */
    protected void onRequestCartProductSuccess(final GetCartParam param, final VipAPICallback callback, Object result){
        commonCartReloadSuccess(callback, result);
    }

    /**
     * 请求购物车商品数据失败回调
     * @param param 请求参数
     * @param callback 回调
     * @param error 错误数据
     */
    protected void onRequestCartProductFailed(final GetCartParam param, final VipAPICallback callback, VipAPIStatus error){
        commonCartReloadFailed(callback, error);
    }

    /**
     * 请求购物车商品，修改数量，删除商品，获取购物车列表均可调用改函数，处理结果
     * @param callback 回调
     * @param result 结果
     */
    protected void commonCartReloadSuccess(final VipAPICallback callback, Object result) {
        // The cast needs result to be a CartInfo or null. Quantity-change and delete results pass
        // through here too, otherwise a ClassCastException is thrown.
        mCartInfo = (CartInfo) result;
        mIsCardEmpty = false;
        if(mCartInfo == null || mCartInfo.cartInfo == null){
            mIsCardEmpty = true;
        }
        // Order matters: ids and countdown both read the freshly assigned mCartInfo, and the
        // caller's callback runs only after the state is consistent.
        getCartIdInner();
        updateRemainingTimeOnCartChanged();
        callback.onSuccess(result);
    }

    protected void commonCartReloadFailed(VipAPICallback callback, VipAPIStatus error){
        //购物车为空，按成功返回
        if(error.getCode() == CODE_EMPTY_CARD){
            mCartInfo = null;
            mIsCardEmpty = true;
            mCartId = null;
            mUserCartId = null;
            // With mCartInfo null this sets mRemainingTime to 0 and stamps the current time.
            updateRemainingTimeOnCartChanged();
            callback.onSuccess(mCartInfo);
        } else {
            callback.onFailed(error);
        }
    }

    protected void updateRemainingTimeOnCartChanged() {
        mRemainingTime = getRemainingTimeInner();
        updateRemainingTimeUpdateTime();
    }

    protected void updateRemainingTimeUpdateTime(){
        mRemainingTimeUpdateTimeMillis = SystemClock.elapsedRealtime();
    }

    /**
     * 添加商品到购物车
     * @param callback 成功后重新获取购物车并返回CartInfo，获取购物车失败时返回当前缓存的CartInfo；添加失败回调onFailed
     */
    public void addToCart(AddToCartParam param,final VipAPICallback callback){
        // The add response is not cached; onAddToCartSuccess answers the caller with a fresh cart
        // fetch instead.
        AQueryCallbackUtil.post(APIConfig.CART_ADD_PRODUCT, param, AddToCartResult.class,
                new VipAPICallback() {
                    @Override
                    public void onSuccess(Object result) {
                        onAddToCartSuccess(param, callback, result);
                    }

                    @Override
                    public void onFailed(VipAPIStatus error) {
                        onAddToCartFailed(param, callback, error);
                    }
                });
    }

    protected void onAddToCartSuccess(AddToCartParam param,final VipAPICallback callback, Object result){
        // Copies the user credentials, warehouse, channel, source and coupon fields from the add
        // request, so the reload prices the cart the same way.
        GetCartParam getCartParam = new GetCartParam();
        getCartParam.userSecret = param.userSecret;
        getCartParam.userToken = param.userToken;
        getCartParam.warehouse = param.warehouse;
        getCartParam.vipChannel = param.vipChannel;
        getCartParam.source = param.source;
        getCartParam.couponType = param.couponType;
        getCartParam.favourableId = param.favourableId;
        getCartParam.brandCoupon = param.brandCoupon;
        requestCartProducts(getCartParam,new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                callback.onSuccess(result);
            }

            // A non-empty-cart failure reaches here with mCartInfo still holding the cart from
            // before the add. An empty-cart code never arrives here, because
            // commonCartReloadFailed turns it into onSuccess(null).
            @Override
            public void onFailed(VipAPIStatus error) {
                //加入购物车成功，获取购物车失败，不提示，返回购物车
                callback.onSuccess(mCartInfo);
            }
        });
    }

    protected void onAddToCartFailed(AddToCartParam param,final VipAPICallback callback, VipAPIStatus error){
        callback.onFailed(error);
    }

    /**
     * 添加订单中的商品到购物车
     */
    public void addOrderGoodsToCart(AddOrderGoodsParam param,VipAPICallback callback){
        // Passes straight through and leaves the local cart cache untouched; callers need
        // requestCartProducts afterwards to see the new items.
        AQueryCallbackUtil.commonPost(APIConfig.CART_ADD_ORDER_GOODS, param, AddOrderGoodsResult.class, callback);
    }

    /**
     * 请求验证码
     */
    public void requestCaptcha(GetAddToCartCaptchaParam param,VipAPICallback callback){
        // Passes straight through without touching any cached state.
        AQueryCallbackUtil.get(APIConfig.CART_ADD_CAPTCHA, param, GetAddToCartCaptchaResult.class, callback);
    }

    /**
     * 更新购物车商品数量
     */
    public void updateProductNumber(ModifyCartParam param,final VipAPICallback callback){
        // On success the result replaces the cached cart, exactly as a full fetch does.
        AQueryCallbackUtil.post(APIConfig.CART_UPDATE_PRODUCT, param, ModifyCartResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                onUpdateProductNumberSuccess(param, callback, result);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                onUpdateProductNumberFailed(param, callback, error);
            }
        });
    }

    protected void onUpdateProductNumberSuccess(ModifyCartParam param,final VipAPICallback callback, Object result){
        commonCartReloadSuccess(callback, result);
    }

    protected void onUpdateProductNumberFailed(ModifyCartParam param,final VipAPICallback callback, VipAPIStatus error){
        commonCartReloadFailed(callback, error);
    }

    /**
     * 删除购物车商品
     */
    public void deleteProduct(DeleteProductParam param,final VipAPICallback callback){
        // Handled like a fetch, so deleting the last item can come back as the empty-cart code and
        // be reported as onSuccess(null).
        AQueryCallbackUtil.post(APIConfig.CART_DELETE_PRODUCT, param, DeleteProductResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                onDeleteProductSuccess(param, callback, result);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                onDeleteProductFailed(param, callback, error);
            }
        });
    }

    protected void onDeleteProductSuccess(DeleteProductParam param,final VipAPICallback callback, Object result){
        commonCartReloadSuccess(callback, result);
    }

    protected void onDeleteProductFailed(DeleteProductParam param,final VipAPICallback callback, VipAPIStatus error){
        commonCartReloadFailed(callback, error);
    }

    /**
     * 延长购物车保留时间
     */
    public void extendCartTime(ExtendCartTimeParam param,final VipAPICallback callback){
        //若拓展时间不合法，则使用默认值
        if(param.extendTime != null && NumberUtils.getLong(param.extendTime) <= 0){
            // Modifies the caller's param: "0" or "-5" becomes "1200" with the default hold. A
            // null extendTime is sent unchanged.
            param.extendTime = String.valueOf(mDefaultExpireTime / 1000L);
        }
        AQueryCallbackUtil.get(APIConfig.CART_EXTENDCARTTIME, param, ExtendCartTimeResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                onExtendCartTimeSuccess(param, callback, result);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                onExtendCartTimeFailed(param, callback, error);
            }
        });
    }

    protected void onExtendCartTimeSuccess(ExtendCartTimeParam param,final VipAPICallback callback, Object result){
        // The local countdown restarts from mDefaultExpireTime, measured from the moment of this
        // callback.
        mRemainingTime = mDefaultExpireTime;
        updateRemainingTimeUpdateTime();
        callback.onSuccess(result);
    }

    protected void onExtendCartTimeFailed(ExtendCartTimeParam param,final VipAPICallback callback, VipAPIStatus error){
        callback.onFailed(error);
    }

    /**
     * 缓存的历史列表
     */
    public List<SizeInfo> getHistorySizeInfoList() {
        // Returns the internal list itself, so changes made by the caller also change this cache.
        return mHistorySizeInfoList;
    }

    /**
     * 清理缓存的历史商品列表
     */
    public void clearHistorySizeInfoList() {
        if(mHistorySizeInfoList != null) {
            mHistorySizeInfoList.clear();
        }
    }

    /**
     * 获取购物车历史商品
     */
    public void getCartHistory(final GetCartHistoryParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.get(APIConfig.GET_CART_HISTORY, param, GetCartHistoryResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                onGetCartHistorySuccess(param, callback, result);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
                onGetCartHistoryFailed(param, callback, error);
            }
        });
    }

    protected void onGetCartHistorySuccess(final GetCartHistoryParam param, final VipAPICallback callback, Object result) {
        // Replaces the previous contents instead of appending; the caller gets the internal list,
        // not the raw result.
        mHistorySizeInfoList.clear();
        List<SizeInfo> list = (List<SizeInfo>) result;
        if (list != null) {
            mHistorySizeInfoList.addAll(list);
        }
        callback.onSuccess(mHistorySizeInfoList);
    }

    protected void onGetCartHistoryFailed(final GetCartHistoryParam param, final VipAPICallback callback, VipAPIStatus error) {
        // Cleared on failure too, so an old history never survives a failed refresh.
        mHistorySizeInfoList.clear();
        callback.onFailed(error);
    }

    /**
     * 删除购物车历史商品
     */
    public void deleteCartHistory(final PostDelCartHistoryParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.post(APIConfig.POST_DELETE_CART_HISTORY, param, GetCartHistoryResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                onDeleteCartHistorySuccess(param, callback, result);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
                onDeleteCartHistoryFailed(param, callback, error);
            }
        });
    }

    protected void onDeleteCartHistorySuccess(final PostDelCartHistoryParam param, final VipAPICallback callback, Object result) {
        // Removes only the first entry whose productInfo.sizeId equals param.sizeId. The break
        // ends the loop right after remove, so no index shifts matter.
        for (int i = 0; i < mHistorySizeInfoList.size(); i++) {
            SizeInfo sizeInfo = mHistorySizeInfoList.get(i);
            if (sizeInfo == null || sizeInfo.productInfo == null) {
                continue;
            }

            if (ObjectUtils.equals(sizeInfo.productInfo.sizeId, param.sizeId)) {
                mHistorySizeInfoList.remove(i);
                break;
            }
        }
        callback.onSuccess(result);
    }

    protected void onDeleteCartHistoryFailed(final PostDelCartHistoryParam param, final VipAPICallback callback, VipAPIStatus error) {
        callback.onFailed(error);
    }

    /**
     * Resets only cart state; the history list and the default hold time are kept. With both time
     * fields at 0, getRemainingTime returns 0.
     */
    public void clearCart() {
        mCartInfo = null;
        mCartId = null;
        mUserCartId = null;
        mIsCardEmpty = true;
        mRemainingTime = 0L;
        mRemainingTimeUpdateTimeMillis = 0;
    }

    /**
     * 获取直接给定时间经过elapsedRealtime()变换后的剩余时间
     * @param remainingTime 给定的剩余时间
     * @return 变换后的剩余时间，单位毫秒
     */
    public long getElapsedRemainingTime(long remainingTime) {
        // Uses the stamp of the last cart update. Example: 60,000 ms passed in, 15,000 ms elapsed
        // since that stamp, so 45,000 is returned; the result is clamped at 0.
        return Math.max(0, remainingTime - (SystemClock.elapsedRealtime() - mRemainingTimeUpdateTimeMillis));
    }
}
