/*
 * Runs the shopping cart on the client side by building request parameters and handing them to the
 * cart manager from CartCreator. Each write or refresh request gathers the session token and
 * secret, the warehouse, the channel and the source. When the cached cart qualifies, it also adds
 * the currently selected promotion. Server replies go through overridable protected hooks. On
 * success the shared path checks the promotion state, restarts the cart and promotion countdown
 * timers, answers the caller and sends a local CART_REFRESH broadcast. Shared state is the
 * broadcast receiver, the lazily created timers and a cached usable-promotion result that is
 * reused across refreshes.
 */
package com.synerel.sdk.cart.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.api.DummyVipAPICallback;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.model.entity.cart.CartDetail;
import com.synerel.sdk.cart.model.entity.cart.CountDownTimeInfo;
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
import com.synerel.sdk.cart.model.result.CartInfo;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.order.model.request.AddOrderGoodsParam;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.vippms.VipPMS;
import com.synerel.sdk.vippms.VipPMSActionConstants;
import com.synerel.sdk.vippms.VipPMSConfig;
import com.synerel.sdk.vippms.control.callback.CheckFilterPMSCallback;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;
import com.synerel.sdk.vippms.control.callback.UsablePMSInfo;
import com.synerel.sdk.vippms.control.callback.UsablePMSParam;
import com.synerel.sdk.vippms.control.callback.VipPMSType;

import java.util.List;

public class CartController {
    /**
     * Local receiver created and registered in the constructor, so it listens from the moment the
     * controller is built.
     */
    protected BroadcastReceiver mBroadcastReceiver;
    /**
     * 购物车过期通知时间
     */
    protected long mNotificationTime = 5 * 60 * 1000;
    /**
     * 购物车倒计时定时器
     */
    protected CartTimer mCartTimer;
/**
     * 促销购物车倒计时定时器
     */
    protected AgioTimer mAgioTimer;
    /**
     * Last usable-promotion result from checkPMSInfoOnCartRefreshed. It stays null until the first
     * check answers, and it is copied onto each newly refreshed CartInfo while a fresh check is
     * still running.
     */
    protected UsablePMSInfo mCachedUsablePMS = null;

    /**
     * Registers for four local actions. Each action either clears the cart, re-fetches it, or does
     * both.
     */
    public CartController() {
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action decides the response. Only a promotion change re-fetches without
                // clearing.
                if (VipPMSActionConstants.PMS_USE_STATE_CHANGED.equals(intent.getAction())) {
                    // The server recomputes the cart with the new promotion fields. The dummy
                    // callback drops the result, and listeners learn of it from the CART_REFRESH
                    // broadcast sent on success.
                    requestCartProducts(context, DummyVipAPICallback.INSTANCE);
                } else if (CartActionConstants.CART_TIMER_FINISH.equals(intent.getAction())) {
                    // On timer expiry the local cart is cleared first, so listeners see it empty
                    // until the re-fetch answers.
                    clearCart();
                    requestCartProducts(context, DummyVipAPICallback.INSTANCE);
                } else if (OrderActionConstants.ORDER_CREATE_ACTION.equals(intent.getAction())) {
                    // A new order empties the local cart only. No re-fetch is made.
                    clearCart();
                } else {
                    // Only SESSION_LOGOUT reaches this branch, since it is the only other
                    // registered action.
                    clearCart();
                }
            }
        };

        // The action list must match the branches above. An action added here without its own
        // branch would be handled by the else branch and clear the cart.
        LocalBroadcasts.registerLocalReceiver(mBroadcastReceiver, CartActionConstants.CART_TIMER_FINISH, VipPMSActionConstants.PMS_USE_STATE_CHANGED, OrderActionConstants.ORDER_CREATE_ACTION, SessionActionConstants.SESSION_LOGOUT);
    }

    /**
     * Looked up on every call rather than stored, so any change in what CartCreator returns
     * applies to the next request.
     */
    private CartManager getCartManager() {
        return CartCreator.getCartManager();
    }

    /**
     * 设置购物车过期通知时间
     *
     * @param timeMills
     */
    public void setNotificationTime(long timeMills) {
        // Zero or negative values are ignored, and the previous value is kept (five minutes,
        // 300000 ms, by default).
        if (timeMills > 0) {
            mNotificationTime = timeMills;
        }
    }

    /**
     * 进入购物车
     */
    public void enterCart(final Context context) {
        // Entering the cart requires a login. The login flow runs first and the cart flow starts
        // from its callback.
        InternalModuleRegister.getSession().startNormalLogin(context, new SessionCallback() {
            @Override
            public void callback(UserEntity userEntity) {
                // Login is checked again when the callback arrives. If the session is not logged
                // in by then, nothing is opened.
                if (InternalModuleRegister.getSession().isLogin()) {
                    CartCreator.getCartFlow().enterCart(context);
                }
            }
        });
    }

    /**
     * 购物车是否为空
     *
     * @return
     */
    public boolean isCartEmpty() {
        return getCartManager().isCartEmpty();
    }

    /**
     * 获取购物车信息
     *
     * @return
     */
    public CartInfo getCartInfo() {
        return getCartManager().getCartInfo();
    }

    /**
     * 获取购物车信息详情
     *
     * @return
     */
    public CartDetail getCartDetail() {
        return getCartManager().getCartDetail();
    }

    /**
     * 获取购物车ID
     *
     * @return
     */
    public String getCartId() {
        return getCartManager().getCartId();
    }

    /**
     * 获取用户购物车ID
     *
     * @return
     */
    public String getUserCartId() {
        return getCartManager().getUserCartId();
    }

    /**
     * 获取商家列表
     *
     * @return
     */
    public List<SupplierInfo> getSuppliers() {
        return getCartManager().getSuppliers();
    }

    /**
     * 购物车时间
     *
     * @return
     */
    public long getRemainingTime() {
        return getCartManager().getRemainingTime();
    }

    public List<CountDownTimeInfo> getTimeLists() {
        // Returns null, not an empty list, when no cart info is held.
        return getCartManager().getCartInfo() == null ? null : getCartManager().getCartInfo().specialProductCountDownTime;
    }

    /**
     * 从服务器获取购物车产品列表
     *
     * @param context
     * @param callback
     */
    public void requestCartProducts(final Context context, final VipAPICallback callback) {
        // Parameters are built fresh on each call and marked final so the reply callbacks can pass
        // them to the hooks.
        final GetCartParam param = new GetCartParam();
        CartInfo cartInfo = getCartInfo();
        // Promotion fields are sent only when cached cart info exists and VipPMS accepts its VIP
        // goods total. For example, the first fetch with no CartInfo yet sends no coupon fields.
        if (cartInfo != null && VipPMS.canUse(cartInfo.getVipGoodsTotal())) {
            SelectPMSInfo selectPMSInfo = VipPMS.getCurrentUsedSelectPMSInfo();
            param.couponType = selectPMSInfo.couponType;
            param.favourableId = selectPMSInfo.favourableId;
            param.brandCoupon = selectPMSInfo.brandCoupon;
        }
        // Credentials are read from the session on every request, so a login change is picked up
        // at once.
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.warehouse = CartSupport.getWarehouse(context);
        param.vipChannel = CartSupport.getVipChannel();
        param.source = CartSupport.getSource();
        // The caller's network handler is passed to the wrapper callback. The other requests use
        // the default constructor.
        getCartManager().requestCartProducts(param, new VipAPICallback(callback.getNetworkHandler()) {
            @Override
            public void onSuccess(Object data) {
                // Results go through protected hooks so subclasses can change the refresh steps.
                onRequestCartProductSuccess(context, param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onRequestCartProductFailed(context, param, callback, status);
            }
        });
    }

    /**
     * 从服务器获取购物车产品列表
     *
     * @param context
     * @param intent
     * @param callback
     */
    public void requestCartProducts(final Context context, final Intent intent, final VipAPICallback callback) {
        // Same request as the two-argument overload, except that the success hook gets the
        // caller's Intent to carry the refresh broadcast.
        final GetCartParam param = new GetCartParam();
        CartInfo cartInfo = getCartInfo();
        if (cartInfo != null && VipPMS.canUse(cartInfo.getVipGoodsTotal())) {
            SelectPMSInfo selectPMSInfo = VipPMS.getCurrentUsedSelectPMSInfo();
            param.couponType = selectPMSInfo.couponType;
            param.favourableId = selectPMSInfo.favourableId;
            param.brandCoupon = selectPMSInfo.brandCoupon;
        }
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.warehouse = CartSupport.getWarehouse(context);
        param.vipChannel = CartSupport.getVipChannel();
        param.source = CartSupport.getSource();
        getCartManager().requestCartProducts(param, new VipAPICallback(callback.getNetworkHandler()) {
            @Override
            public void onSuccess(Object data) {
                // The Intent is passed on, so any extras the caller placed in it go out with the
                // CART_REFRESH broadcast.
                onRequestCartProductSuccess(context, intent, param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onRequestCartProductFailed(context, param, callback, status);
            }
        });
    }

    /**
     * The order is: promotion check, timer restart, caller callback, then broadcast. The caller is
     * answered before other listeners hear of the refresh.
     */
    protected void onRequestCartProductSuccess(Context context, Intent intent, GetCartParam param, VipAPICallback callback, Object data) {
        doOnCartRefreshed(context);

        updateRemainingTimeOnCartChanged(context);
        callback.onSuccess(data);

        // A null Intent is replaced with an empty one. A non-null Intent is changed in place,
        // because its action is overwritten.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setAction(CartActionConstants.CART_REFRESH);
        LocalBroadcasts.sendLocalBroadcast(intent);

    }

    /**
     * Same steps as the Intent overload, but the broadcast carries only the action.
     */
    protected void onRequestCartProductSuccess(Context context, GetCartParam param, VipAPICallback callback, Object data) {
        doOnCartRefreshed(context);

        updateRemainingTimeOnCartChanged(context);
        callback.onSuccess(data);

        LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_REFRESH);
    }

    /**
     * A failed fetch leaves local state and timers unchanged and only forwards the status.
     */
    protected void onRequestCartProductFailed(Context context, GetCartParam param, VipAPICallback callback, VipAPIStatus status) {
        callback.onFailed(status);
    }

    /**
     * 添加购物车
     *
     * @param context
     * @param sizeId   商品ID
     * @param sizeNum  商品数量
     * @param callback
     */
    public void addToCart(final Context context, final String sizeId, final String sizeNum, final VipAPICallback callback) {
        // Passes null captcha and uuid, so a captcha demand from the server can start the confirm
        // flow on failure.
        addToCart(context, sizeId, sizeNum, null, null, callback);
    }

    /**
     * 添加购物车
     *
     * @param context
     * @param sizeId   商品ID
     * @param sizeNum  商品数量
     * @param captcha  验证码
     * @param callback
     */
    public void addToCart(final Context context, final String sizeId, final String sizeNum, final String captcha, final String uuid, final VipAPICallback callback) {
        // Same promotion and credential handling as requestCartProducts, plus the size, quantity,
        // captcha and uuid fields.
        final AddToCartParam param = new AddToCartParam();
        CartInfo cartInfo = getCartInfo();
        if (cartInfo != null && VipPMS.canUse(cartInfo.getVipGoodsTotal())) {
            SelectPMSInfo selectPMSInfo = VipPMS.getCurrentUsedSelectPMSInfo();
            param.couponType = selectPMSInfo.couponType;
            param.favourableId = selectPMSInfo.favourableId;
            param.brandCoupon = selectPMSInfo.brandCoupon;
        }
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.warehouse = CartSupport.getWarehouse(context);
        param.vipChannel = CartSupport.getVipChannel();
        param.sizeId = sizeId;
        param.sizeNum = sizeNum;
        param.captcha = captcha;
        param.uuid = uuid;
        param.source = CartSupport.getSource();
        // A failure is routed through the captcha check before the caller hears of it.
        getCartManager().addToCart(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onAddToCardSuccess(context, param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onAddToCardFailed(context, param, callback, status);
            }
        });
    }

    /**
     * Same refresh steps as a successful cart fetch, because adding an item changes the cart and
     * its countdown.
     */
    protected void onAddToCardSuccess(Context context, AddToCartParam param, VipAPICallback callback, Object data) {

        doOnCartRefreshed(context);

        updateRemainingTimeOnCartChanged(context);
        callback.onSuccess(data);
        LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_REFRESH);

    }

    /**
     * When the captcha flow takes over, it answers the caller itself, and onFailed is not called
     * here. This keeps the caller from getting two results.
     */
    protected void onAddToCardFailed(final Context context, final AddToCartParam param, final VipAPICallback callback, VipAPIStatus status) {
        if (!checkAddToCartCaptchaIfNeeded(context, param, callback, status)) {
            callback.onFailed(status);
        }
    }

    /**
     * 添加订单商品到购物车
     *
     * @param ordersn
     * @param warehouse
     * @param callback
     */
    public void addOrderGoodsToCart(String ordersn, String warehouse, VipAPICallback callback) {
        // Order goods go straight to the manager with the caller's callback. There is no promotion
        // field, no timer restart and no refresh broadcast. The warehouse comes from the caller,
        // not from CartSupport.
        AddOrderGoodsParam param = new AddOrderGoodsParam();
        param.ordersn = ordersn;
        param.warehouse = warehouse;
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        getCartManager().addOrderGoodsToCart(param, callback);
    }

    /**
     * 检查是否需要输入验证码
     *
     * @param context
     * @param param
     * @param callback
     * @param outerStatus
     * @return
     */
    protected boolean checkAddToCartCaptchaIfNeeded(final Context context, final AddToCartParam param, final VipAPICallback callback, final VipAPIStatus outerStatus) {
        // Three conditions must all hold: the config flag is on, the param reports no captcha, and
        // the server status code equals CODE_CART_CAPTCHA. A retry that already carries a captcha
        // never enters the flow again.
        if (CartConfig.useAddToCartCaptcha && !param.hasCaptcha() && outerStatus.getCode() == CartManager.CODE_CART_CAPTCHA) {
            // The confirm flow gets only sizeId and sizeNum as Intent extras, and it answers
            // through its own callback.
            CartCreator.getCartFlow().confirmAddToCart(context, new Intent().putExtra("sizeId", param.sizeId).putExtra("sizeNum", param.sizeNum), new ConfirmAddToCardCallback() {
                @Override
                public void onAddToCartSuccess(Object data) {
                    callback.onSuccess(data);
                }

                @Override
                public void onCanceled(VipAPIStatus status) {
                    // A cancel with no status reports the original failure status from the server,
                    // so the caller always gets a non-null reason.
                    if (status == null) {
                        callback.onFailed(outerStatus);
                    } else {
                        callback.onFailed(status);
                    }
                }
            });

            // True tells onAddToCardFailed that the caller's callback is now owned by the confirm
            // flow.
            return true;
        }
        return false;
    }

    /**
     * 请求验证码
     *
     * @param context
     * @param callback
     */
    public void requestCaptcha(Context context, VipAPICallback callback) {
        // Only session credentials are sent. The context argument is not used.
        GetAddToCartCaptchaParam param = new GetAddToCartCaptchaParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        getCartManager().requestCaptcha(param, callback);
    }

    /**
     * 更新产品数量
     *
     * @param context
     * @param sizeId
     * @param sizeNum
     * @param callback
     */
    public void updateProductNumber(final Context context, final String sizeId, final String sizeNum, final VipAPICallback callback) {
        // Quantity change. It builds the same promotion, credential, warehouse, channel and source
        // fields as addToCart, with the new sizeNum.
        final ModifyCartParam param = new ModifyCartParam();
        CartInfo cartInfo = getCartInfo();
        if (cartInfo != null && VipPMS.canUse(cartInfo.getVipGoodsTotal())) {
            SelectPMSInfo selectPMSInfo = VipPMS.getCurrentUsedSelectPMSInfo();
            param.couponType = selectPMSInfo.couponType;
            param.favourableId = selectPMSInfo.favourableId;
            param.brandCoupon = selectPMSInfo.brandCoupon;
        }
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.warehouse = CartSupport.getWarehouse(context);
        param.vipChannel = CartSupport.getVipChannel();
        param.sizeNum = sizeNum;
        param.sizeId = sizeId;
        param.source = CartSupport.getSource();
        getCartManager().updateProductNumber(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onUpdateProductNumberSuccess(context, param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onUpdateProductNumberFailed(context, param, callback, status);
            }
        });
    }

    /**
     * Same refresh steps as the other cart-changing success hooks.
     */
    protected void onUpdateProductNumberSuccess(Context context, ModifyCartParam param, VipAPICallback callback, Object data) {

        doOnCartRefreshed(context);

        updateRemainingTimeOnCartChanged(context);
        callback.onSuccess(data);
        LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_REFRESH);
    }

    /**
     * Forwards the failure without touching local state.
     */
    protected void onUpdateProductNumberFailed(Context context, ModifyCartParam param, VipAPICallback callback, VipAPIStatus status) {
        callback.onFailed(status);
    }

    /**
     * 删除产品
     *
     * @param context
     * @param sizeId
     * @param callback
     */
    public void deleteProduct(final Context context, final String sizeId, final VipAPICallback callback) {
        // Removes a size from the cart. It uses the same parameter pattern as the other
        // cart-changing requests.
        final DeleteProductParam param = new DeleteProductParam();
        CartInfo cartInfo = getCartInfo();
        if (cartInfo != null && VipPMS.canUse(cartInfo.getVipGoodsTotal())) {
            SelectPMSInfo selectPMSInfo = VipPMS.getCurrentUsedSelectPMSInfo();
            param.couponType = selectPMSInfo.couponType;
            param.favourableId = selectPMSInfo.favourableId;
            param.brandCoupon = selectPMSInfo.brandCoupon;
        }
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.sizeId = sizeId;
        param.warehouse = CartSupport.getWarehouse(context);
        param.vipChannel = CartSupport.getVipChannel();
        param.source = CartSupport.getSource();
        getCartManager().deleteProduct(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onDeleteProductSuccess(context, param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onDeleteProductFailed(context, param, callback, status);
            }
        });
    }

    /**
     * 删除购物车商品，请求期间显示进度，失败时提示错误
     */
    public void deleteCart(Context context, String sizeId) {
        // Progress is shown before the request starts. The callback from newProgressCallback hides
        // it on either outcome.
        CartSupport.showProgress(context);
        deleteProduct(context, sizeId, newProgressCallback(context));
    }

    /**
     * 删除购物车历史商品，请求期间显示进度，失败时提示错误
     */
    public void deleteHistoryCart(Context context, String sizeId) {
        CartSupport.showProgress(context);
        // Uses the history delete request, which refreshes history rather than the cart.
        deleteCartHistory(context, sizeId, newProgressCallback(context));
    }

    /**
     * 把一件购物车历史商品加回购物车，请求期间显示进度，失败时提示错误
     */
    public void addHistoryToCart(Context context, String sizeId) {
        CartSupport.showProgress(context);
        // Always adds a quantity of "1". A captcha demand still starts the confirm flow, because
        // this goes through the null-captcha overload.
        addToCart(context, sizeId, "1", newProgressCallback(context));
    }

    /**
     * Reply data is ignored on success. On failure the progress is hidden before the status
     * message is shown as an error.
     */
    protected VipAPICallback newProgressCallback(final Context context) {
        return new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                CartSupport.hideProgress(context);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                CartSupport.hideProgress(context);
                CartSupport.showError(context, status.getMessage());
            }
        };
    }

    /**
     * Same refresh steps as the other cart-changing success hooks.
     */
    protected void onDeleteProductSuccess(Context context, DeleteProductParam param, VipAPICallback callback, Object data) {


        doOnCartRefreshed(context);

        updateRemainingTimeOnCartChanged(context);
        callback.onSuccess(data);
        LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_REFRESH);
    }

    /**
     * Forwards the failure without touching local state.
     */
    protected void onDeleteProductFailed(Context context, DeleteProductParam param, VipAPICallback callback, VipAPIStatus status) {
        callback.onFailed(status);
    }

    /**
     * 更新倒计时，在列表刷新的时候需要调用
     *
     * @param context
     */
    protected void updateRemainingTimeOnCartChanged(Context context) {

        // Listeners are told to re-read the time before both timers are restarted from the updated
        // cart.
        LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_TIMER_REFRESH);
        startTickTimer(context);
        startAgioTickTimer(context);
    }

    /**
     * 用于处理购物车请求返回数据后的响应
     *
     * @param context
     */
    protected void doOnCartRefreshed(Context context) {
        // The promotion config flag selects one of two checks.
        CartInfo cartInfo = getCartInfo();
        if (!VipPMSConfig.useNewUsableCouponAPI) {
            // Older check: a selected promotion is dropped quietly when the cart is gone or its
            // VIP goods total no longer qualifies.
            if (VipPMS.getCurrentUsedSelectPMSInfo() != null) {
                if (cartInfo == null || !VipPMS.canUse(cartInfo.getVipGoodsTotal())) {
                    VipPMS.cancelUseQuietly(context);
                }
            }
        } else {
            // Newer check: the promotion check runs on the server side and the cached
            // usable-promotion result is updated.
            checkPMSInfoOnCartRefreshed(context);
        }
    }

    protected void checkPMSInfoOnCartRefreshed(final Context context) {
        final CartInfo cartInfo = getCartInfo();
        // With no cart or an empty cart, the selected promotion is dropped and no check request is
        // made.
        if (isCartEmpty() || cartInfo == null) {
            VipPMS.cancelUseQuietly(context);
        } else {
            // The earlier cached result is shown on the new CartInfo until the check below
            // replaces it.
            cartInfo.usablePMSInfo = mCachedUsablePMS;
            UsablePMSParam pmsParam = new UsablePMSParam();
            pmsParam.goodsTotal = cartInfo.getGoodsTotal();
            // The pay total is set to the goods total, so both fields get the same value.
            pmsParam.payTotal = cartInfo.getGoodsTotal();
            pmsParam.supplierId = cartInfo.getSupplierIdForPMS();
            // The callback has two overloads. One reports whether the current promotion was
            // filtered out; the other delivers the usable-promotion list.
            VipPMS.checkMayFilterCurrentUsed(context, pmsParam, new CheckFilterPMSCallback() {
                @Override
                public void callback(boolean filtered, VipPMSType type) {
                    if (filtered) {
                        // The cart is re-fetched without the dropped promotion. That reply passes
                        // through this check again.
                        requestCartProducts(context, DummyVipAPICallback.INSTANCE);
                    }
                }

                @Override
                public void callback(UsablePMSInfo usablePMSInfo) {
                    // Only a change in whether any promotion is usable triggers a broadcast. For
                    // example, 0 to 3 usable broadcasts, while 2 to 5 does not.
                    boolean oldHasUsablePMS = mCachedUsablePMS != null && mCachedUsablePMS.totalCount() > 0;
                    // The result is written both to the CartInfo captured when the check began and
                    // to the cache.
                    cartInfo.usablePMSInfo = mCachedUsablePMS = usablePMSInfo;
                    boolean newHasUsablePMS = mCachedUsablePMS != null && mCachedUsablePMS.totalCount() > 0;
                    if (oldHasUsablePMS ^ newHasUsablePMS) {
                        LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_REFRESH);
                    }
                }
            });
        }
    }

    /**
     * 延长购物车时间
     *
     * @param context
     * @param callback
     */
    public void extendCartTime(final Context context, final VipAPICallback callback) {
        // The extend request carries only credentials, warehouse and source. No promotion or
        // channel fields are sent.
        final ExtendCartTimeParam param = new ExtendCartTimeParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.warehouse = CartSupport.getWarehouse(context);
        param.source = CartSupport.getSource();
        getCartManager().extendCartTime(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onExtendCartTimeSuccess(context, param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onExtendCartTimeFailed(context, param, callback, status);
            }
        });
    }

    /**
     * The caller is answered before the timers restart. No promotion check or CART_REFRESH
     * broadcast follows.
     */
    protected void onExtendCartTimeSuccess(Context context, ExtendCartTimeParam param, VipAPICallback callback, Object data) {
        callback.onSuccess(data);
        updateRemainingTimeOnCartChanged(context);
    }

    /**
     * Forwards the failure without touching local state.
     */
    protected void onExtendCartTimeFailed(Context context, ExtendCartTimeParam param, VipAPICallback callback, VipAPIStatus status) {
        callback.onFailed(status);
    }

    /**
     * Returns the history list held by the manager. No request is made.
     */
    public List<SizeInfo> getHistorySizeInfoList() {
        return getCartManager().getHistorySizeInfoList();
    }

    /**
     * Clears the manager's history list only. The server is not contacted.
     */
    public void clearHistorySizeInfoList() {
        getCartManager().clearHistorySizeInfoList();
    }

    /**
     * 获取商品历史
     *
     * @param context
     * @param callback
     */
    public void getCartHistory(final Context context, final VipAPICallback callback) {
        // History requests send credentials and warehouse only.
        final GetCartHistoryParam param = new GetCartHistoryParam();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.warehouse = CartSupport.getWarehouse(context);
        getCartManager().getCartHistory(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // The base callback behaviour runs before the hook.
                super.onSuccess(data);
                onGetCartHistorySuccess(context, param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                super.onFailed(apiStatus);
                onGetCartHistoryFailed(context, param, callback, apiStatus);
            }
        });
    }

    /**
     * History changes broadcast HISTORY_REFRESH, not CART_REFRESH.
     */
    protected void onGetCartHistorySuccess(Context context, GetCartHistoryParam param, VipAPICallback callback, Object data) {
        callback.onSuccess(data);
        LocalBroadcasts.sendLocalBroadcast(CartActionConstants.HISTORY_REFRESH);

    }

    /**
     * Forwards the failure without a broadcast.
     */
    protected void onGetCartHistoryFailed(Context context, GetCartHistoryParam param, VipAPICallback callback, VipAPIStatus status) {
        callback.onFailed(status);
    }

    /**
     * 删除商品历史
     *
     * @param context
     * @param sizeId
     * @param callback
     */
    public void deleteCartHistory(final Context context, String sizeId, final VipAPICallback callback) {
        // The sizeId names the history entry to remove.
        final PostDelCartHistoryParam param = new PostDelCartHistoryParam();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.warehouse = CartSupport.getWarehouse(context);
        param.sizeId = sizeId;
        getCartManager().deleteCartHistory(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                onDeleteCartHistorySuccess(context, param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                onDeleteCartHistoryFailed(context, param, callback, status);
            }
        });
    }

    /**
     * The caller is answered before the HISTORY_REFRESH broadcast.
     */
    protected void onDeleteCartHistorySuccess(Context context, PostDelCartHistoryParam param, VipAPICallback callback, Object data) {
        callback.onSuccess(data);
        LocalBroadcasts.sendLocalBroadcast(CartActionConstants.HISTORY_REFRESH);
    }

    /**
     * Forwards the failure without a broadcast.
     */
    protected void onDeleteCartHistoryFailed(Context context, PostDelCartHistoryParam param, VipAPICallback callback, VipAPIStatus status) {
        callback.onFailed(status);
    }

    /**
     * Synchronized lazy creation gives each controller one AgioTimer, even when two threads call
     * this first.
     */
    protected synchronized AgioTimer getAgioTimer() {
        if (mAgioTimer == null)
            mAgioTimer = AgioTimer.createInstance(this);
        return mAgioTimer;
    }

    protected void startAgioTickTimer(Context context) {
        // Starting the timer from every refresh path restarts the promotion countdown from the
        // current cart data.
        getAgioTimer().startTickTimer(context);
    }

    protected void stopAgioTickTimer() {
        // Creates the timer if needed, so stopping before any start still works.
        getAgioTimer().stopCountDownTimer();
    }

    /**
     * Same lazy, synchronized creation as getAgioTimer, for the cart countdown.
     */
    protected synchronized CartTimer getCartTimer() {
        if (mCartTimer == null) {
            mCartTimer = CartTimer.createInstance(this);
        }
        return mCartTimer;
    }

    protected void startTickTimer(Context context) {
        // Called from every successful cart change and from extendCartTime.
        getCartTimer().startTickTimer(context);
    }

    protected void stopCountDownTimer() {
        // Creates the timer if needed, so stopping before any start still works.
        getCartTimer().stopCountDownTimer();
    }

    public void clearCart() {
        // Both timers are stopped before the manager state is cleared, so no countdown keeps
        // running on a cleared cart.
        stopCountDownTimer();
        stopAgioTickTimer();
        getCartManager().clearCart();
        // The application context is used because the broadcast receiver and other callers may
        // lack a suitable one. The promotion check runs on the now-cleared cart.
        doOnCartRefreshed(BaseApplication.getAppContext());
        LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_REFRESH);
    }

    public long getElapsedRemainingTime(long remainingTime) {
        // Delegates the time conversion entirely to the cart manager.
        return getCartManager().getElapsedRemainingTime(remainingTime);
    }
}
