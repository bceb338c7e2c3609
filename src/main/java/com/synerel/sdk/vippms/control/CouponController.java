/*
 * Coordinates coupon features: it fills request params with the session user's token and secret
 * and the cart's warehouse, hands them to CouponManager for the network calls, and turns the
 * results into callbacks and local broadcasts. Selection state lives in the manager; this class
 * broadcasts COUPON_USE_STATE_CHANGED when the manager reports a change and COUPON_LIST_REFRESH
 * after list loads and resets. Activation is a two-step exchange: enterActivateCoupon stores the
 * callback and opens the flow, and dispatchActivateCoupon later delivers the outcome once. Order
 * creation and logout trigger resetCoupon through a receiver registered in the constructor.
 */
package com.synerel.sdk.vippms.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.ObjectUtils;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.vippms.CouponActionConstants;
import com.synerel.sdk.vippms.CouponCreator;
import com.synerel.sdk.vippms.VipPMSConfig;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.callback.ActivateCouponCallback;
import com.synerel.sdk.vippms.control.callback.ActivatedCouponInfo;
import com.synerel.sdk.vippms.control.callback.CheckUsableCouponCallback;
import com.synerel.sdk.vippms.control.callback.UsableCouponParam;
import com.synerel.sdk.vippms.control.callback.UsablePMSParam;
import com.synerel.sdk.vippms.model.CouponItem;
import com.synerel.sdk.vippms.model.CouponListV2Info;
import com.synerel.sdk.vippms.model.request.GetCouponParam;
import com.synerel.sdk.vippms.model.request.GetHaitaoCouponParam;
import com.synerel.sdk.vippms.model.request.GetUsableCouponParam;
import com.synerel.sdk.vippms.model.request.GetUsableCouponV2Param;
import com.synerel.sdk.vippms.model.request.PostActivateCouponParam;

import java.util.List;

public class CouponController {

    /**
     * Caller waiting on the activation screen; set by enterActivateCoupon, then consumed and
     * cleared by dispatchActivateCoupon.
     */
    protected ActivateCouponCallback mActivateCouponCallback;
    /**
     * Calls resetCoupon on order creation or logout; each controller instance registers its own
     * receiver in the constructor.
     */
    protected BroadcastReceiver mBroadcastReceiver;

    /**
     * Looked up through CouponCreator on every call, so no manager reference is held here.
     */
    protected CouponManager getCouponManager() {
        return CouponCreator.getCouponManager();
    }

    protected CouponFlow getCouponFlow() {
        return CouponCreator.getCouponFlow();
    }

    //region 可直接取到的值
    public List<CouponItem> getCouponList() {
        return getCouponManager().getCouponList();
    }

    public List<CouponItem> getUseableCouponList() {
        return getCouponManager().getUseableCouponList();
    }

    public List<CouponItem> getUselessCouponList() {
        return getCouponManager().getUselessCouponList();
    }

    public boolean canUse(CouponItem item, double money) {
        return getCouponManager().canUse(item, money);
    }
    //endregion

    //region 已选中
    public void useCoupon(Context context, CouponItem item) {
        // Broadcast only when the manager returns true, so listeners are not told to refresh when
        // it reports no change.
        if (getCouponManager().useCoupon(item)) {
            LocalBroadcasts.sendLocalBroadcast(CouponActionConstants.COUPON_USE_STATE_CHANGED);
        }
    }

    public CouponItem getCurrentUsedCoupon() {
        return getCouponManager().getCurrentUsedCoupon();
    }

    public void cancelUse(Context context) {
        if (getCouponManager().cancelUse()) {
            LocalBroadcasts.sendLocalBroadcast(CouponActionConstants.COUPON_USE_STATE_CHANGED);
        }
    }

    public boolean isUsed(CouponItem item) {
        return getCouponManager().isUsed(item);
    }
    //endregion

    //region 校验接口
    public void checkUsableCoupon(Context context, UsableCouponParam param, final CheckUsableCouponCallback callback) {
        // param.supplierId is read directly, so param must not be null. A request failure and a
        // result with no usable coupons both report (false, null), so the callback cannot tell a
        // network error from an empty result.
        requestUsableCouponCompat(context, param.supplierId, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                CouponListV2Info result = (CouponListV2Info) data;
                if (result != null && result.hasUsable()) {
                    callback.callback(true, result.usable);
                } else {
                    callback.callback(false, null);
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.callback(false, null);
            }
        });
    }
    //endregion

    //region 接口调用
    public void requestCouponList(final Context context, final VipAPICallback callback) {
        final GetCouponParam param = new GetCouponParam();
        // Credentials are read from the current session user on each request, and the warehouse
        // comes from the cart for this context.
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.warehouse = CartSupport.getWarehouse(context);
        // Results go through the protected hooks below so subclasses can change how they are
        // handled without rebuilding the request.
        getCouponManager().requestCouponList(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onRequestCouponListSuccess(context, param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onRequestCouponListFailed(context, param, callback, status);
            }
        });
    }

    protected void onRequestCouponListSuccess(Context context, GetCouponParam param, final VipAPICallback callback, Object data) {
        // The caller's callback runs before the refresh broadcast, so it has the data before other
        // listeners are told to reload.
        callback.onSuccess(data);
        LocalBroadcasts.sendLocalBroadcast(CouponActionConstants.COUPON_LIST_REFRESH);
    }

    protected void onRequestCouponListFailed(Context context, GetCouponParam param, final VipAPICallback callback, VipAPIStatus status) {
        callback.onFailed(status);
    }

    public void requestUsableCoupon(Context context, String supplierId, VipAPICallback callback) {
        GetUsableCouponParam param = new GetUsableCouponParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.supplierId = supplierId;
        param.warehouse = CartSupport.getWarehouse(context);
        getCouponManager().requestUsableCoupon(param, callback);
    }

    public void requestUsableCouponV2(Context context, String supplierId, VipAPICallback callback) {
        GetUsableCouponV2Param param = new GetUsableCouponV2Param();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.supplierId = supplierId;
        param.warehouse = CartSupport.getWarehouse(context);
        getCouponManager().requestUsableCouponV2(param, callback);
    }

    public void requestUsableCouponCompat(Context context, String supplierId, final VipAPICallback callback) {
        // The flag is read on each call. The V2 path passes its data straight through while the
        // old path is adapted below; callers cast the success data to CouponListV2Info either way.
        if (VipPMSConfig.useNewUsableCouponAPI) {
            requestUsableCouponV2(context, supplierId, callback);
        } else {
            // wrap the old API's plain list into a CouponListV2Info
            requestUsableCoupon(context, supplierId, new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    CouponListV2Info result = null;
                    // A null or empty list yields null rather than an empty CouponListV2Info: []
                    // gives null, and [c1, c2] gives usable = [c1, c2]. If data is not a List the
                    // cast throws, is caught, and null is still passed to onSuccess; element types
                    // are not checked.
                    try {
                        List<CouponItem> couponList = (List<CouponItem>) data;
                        if (couponList != null && !couponList.isEmpty()) {
                            result = new CouponListV2Info();
                            result.usable = couponList;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    callback.onSuccess(result);
                }

                @Override
                public void onFailed(VipAPIStatus status) {
                    callback.onFailed(status);
                }
            });
        }
    }

    public void requestActivateCoupon(Context context, String couponSn, VipAPICallback callback) {
        // Only the credentials and the coupon serial are sent; unlike the list requests, no
        // warehouse is set.
        PostActivateCouponParam param = new PostActivateCouponParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.couponSn = couponSn;

        getCouponManager().requestActivateCoupon(param, callback);
    }
    //endregion

    //region 激活优惠券
    public void enterActivateCoupon(Context context, ActivateCouponCallback activateCouponCallback) {
        // A new callback replaces any earlier one that was never dispatched, and that earlier
        // caller then gets no outcome.
        mActivateCouponCallback = activateCouponCallback;

        getCouponFlow().enterActivateCoupon(context);
    }

    public void checkActivatedCouponForCart(final Context context, final String couponSn, final VipAPICallback callback) {
        // The current PMS selection parameters decide which supplier to check against. Without
        // them there is no cart selection to match, and the coupon is accepted with
        // onSuccess(null).
        final UsablePMSParam usablePMSParam = VipPMSCreator.getVipPMSController().getSelectPMSParam();
        if (usablePMSParam == null) {
            callback.onSuccess(null);
        } else {
            requestUsableCouponCompat(context, usablePMSParam.supplierId, new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    try {
                        CouponListV2Info result = (CouponListV2Info) data;
                        // Succeeds as soon as couponSn matches a usable coupon's serial: couponSn
                        // "S2" against usable [S1, S2] succeeds at i = 1. No match, or no usable
                        // coupons, ends in onFailed with a null status.
                        if (result != null && result.hasUsable()) {
                            for (int i = 0; i < result.usable.size(); i++) {
                                CouponItem couponItem = result.usable.get(i);

                                if (ObjectUtils.equals(couponSn, couponItem.couponSn)) {
                                    callback.onSuccess(null);
                                    return;
                                }
                            }
                        }

                        callback.onFailed(null);
                    } catch (Exception e) {
                        // 如果有任何异常, 直接退出.
                        callback.onSuccess(null);
                    }
                }

                // Request failures and thrown exceptions both resolve as success, so a check that
                // cannot complete does not block the activated coupon.
                @Override
                public void onFailed(VipAPIStatus status) {
                    // 如果有任何异常, 直接退出.
                    callback.onSuccess(null);
                }
            });
        }
    }

    public void dispatchActivateCoupon(Context context, ActivatedCouponInfo couponSn) {
        // A non-null info means activation finished; null means the user left without activating
        // one.
        if (mActivateCouponCallback != null) {
            if (couponSn != null) {
                mActivateCouponCallback.onCouponActivated(couponSn);
            } else {
                mActivateCouponCallback.onUserCancel();
            }
        }

        // Cleared whether or not a callback was set, so each enterActivateCoupon call gets at most
        // one dispatch.
        mActivateCouponCallback = null;
    }
    //endregion

    //region 下单逻辑
    public void resetCoupon() {
        // Manager state is reset before the broadcast, so listeners that reload on
        // COUPON_LIST_REFRESH see the cleared state.
        getCouponManager().resetCoupon();

        LocalBroadcasts.sendLocalBroadcast(CouponActionConstants.COUPON_LIST_REFRESH);
    }
    //endregion

    //region 海淘接口
    public void requestCouponList(GetHaitaoCouponParam param, final VipAPICallback callback) {
        // The caller builds the param, so this overload fills in no session credentials or
        // warehouse.
        getCouponManager().requestCouponList(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onRequestCouponListSuccess(callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onRequestCouponListFailed(callback, status);
            }
        });
    }

    /**
     * Same order as the other success hook: callback first, then the refresh broadcast.
     */
    protected void onRequestCouponListSuccess(final VipAPICallback callback, Object data) {
        callback.onSuccess(data);
        LocalBroadcasts.sendLocalBroadcast(CouponActionConstants.COUPON_LIST_REFRESH);
    }

    protected void onRequestCouponListFailed(final VipAPICallback callback, VipAPIStatus status) {
        callback.onFailed(status);
    }
    //endregion

    public CouponController() {
        super();

        // The intent's action is ignored; both registered actions lead to the same reset.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                resetCoupon();
            }
        };

        // reset coupons after an order is created or the user logs out
        LocalBroadcasts.registerLocalReceiver(mBroadcastReceiver, OrderActionConstants.ORDER_CREATE_ACTION, SessionActionConstants.SESSION_LOGOUT);
    }
}
