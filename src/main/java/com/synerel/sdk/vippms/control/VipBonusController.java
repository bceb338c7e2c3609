/*
 * Holds the one selected Bonus for the process and keeps it in step with the server and with local
 * broadcasts. The instance is built when the class loads, and its constructor registers a receiver
 * for cart refresh, logout and bonus expiry. activateBonus and getActivedBonus call the
 * CouponManager from CouponCreator, update mSelectedBonus and broadcast BONUS_ACTIVATED_REFRESH. A
 * successful activation also cancels any normal or Haitao coupon selection, because a bonus and a
 * coupon cannot be used together.
 */
package com.synerel.sdk.vippms.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.vippms.BonusActionConstants;
import com.synerel.sdk.vippms.CouponCreator;
import com.synerel.sdk.vippms.VipPMS;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.model.Bonus;
import com.synerel.sdk.vippms.model.request.GetActivatedBonusParam;
import com.synerel.sdk.vippms.model.request.PostActivateBonusParam;

/**
 * 唯品红包管理
 * 
 *
 */
public class VipBonusController {

    /** 对象 */
    private static VipBonusController mInstance = new VipBonusController();

    /** 已选择的唯品红包对象 */
    Bonus mSelectedBonus;

    /** 购物车刷新时是否需要更新红包的extra键 */
    public static final String EXTRA_DATA = "extra_data";

    /** 单例 */
    public static VipBonusController getInstance() {
        // Built eagerly, so the first use of this class also registers the broadcast receiver.
        return mInstance;
    }

    /** 获取已选择的红包 */
    public Bonus getSelectedBonus() {
        // Null until a fetch or activation succeeds, and again after logout or expiry.
        return mSelectedBonus;
    }

    /** 刷新广播接收 */
    protected BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // action for this intent
            String action = intent.getAction();
            // A cart refresh fetches the bonus again unless the sender sets EXTRA_DATA to false. A
            // missing extra defaults to true.
            if (CartActionConstants.CART_REFRESH.equals(action)) {
                boolean needUpdateBonus = intent.getBooleanExtra(EXTRA_DATA, true);
                if (needUpdateBonus) {
                    // A bare VipAPICallback is passed, so only the side effects matter here: the
                    // stored bonus and the broadcast.
                    getActivedBonus(new VipAPICallback());
                }
            } else if (SessionActionConstants.SESSION_LOGOUT.equals(action)) {
                // Logout clears the local selection without contacting the server.
                resetBonus();
            } else if (OrderActionConstants.ORDER_BONUS_EXPIRE.equals(action)) {
                // Expiry drops the selection first, so if the following fetch fails the selection
                // stays null.
                resetBonus();
                //重新从服务器获取已激活的红包
                getActivedBonus(new VipAPICallback());
            }
        }
    };

    private VipBonusController() {// 注册全局通知
        // The receiver is registered only here and is kept for the life of the singleton.
        LocalBroadcasts.registerLocalReceiver(mBroadcastReceiver, CartActionConstants.CART_REFRESH, SessionActionConstants.SESSION_LOGOUT,
                OrderActionConstants.ORDER_BONUS_EXPIRE);
    }

    /**
     * 重置红包
     */
    final void resetBonus() {
        // Package-private, so only code in this package can clear the selection directly.
        mSelectedBonus = null;
    }

    /**
     * 激活唯品红包
     * 
     * @param param | 请求参数
     * @param callback | 回调函数
     */
    public void activateBonus(final PostActivateBonusParam param, final VipAPICallback callback) {
        CouponCreator.getCouponManager().requestActivateBonus(param, new VipAPICallback() {

            @Override
            public void onSuccess(Object result) {
                // A result that is not a Bonus leaves the previous selection in place, but the
                // coupon cancelling and the broadcast below still happen.
                if (result != null && result instanceof Bonus) {
                    mSelectedBonus = (Bonus) result;
                }
                // The caller is notified before the coupon selections are cancelled and before
                // listeners are told to refresh.
                callback.onSuccess(result);
                /** 和优惠券互斥 */
                VipPMS.cancelUseQuietly(BaseApplication.getAppContext());

                /** 和海淘优惠券互斥 */
                VipPMSCreator.getVipPMSController().cancelUseHaitaoQuietly();

                /** 发送刷新广播通知 */
                LocalBroadcasts.sendLocalBroadcast(BonusActionConstants.BONUS_ACTIVATED_REFRESH);

            }

            @Override
            public void onFailed(VipAPIStatus errorStatus) {
                // After a failed activation the selection is reloaded from the server, so local
                // state follows the server, not the failed attempt.
                callback.onFailed(errorStatus);
                // 失败后同步刷新
                getActivedBonus(new VipAPICallback());
            }
        });
    }

    /**
     * 获取已经激活的唯品红包
     * 
     * @param callback | 回调
     */
    public void getActivedBonus(final VipAPICallback callback) {
        final GetActivatedBonusParam param = new GetActivatedBonusParam();
        // A session user entity must exist, since its secret and token are read with no null
        // check.
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().userSecret;
        param.userToken = InternalModuleRegister.getSession().getUserEntity().userToken;
        param.source = CartSupport.getSource();
        param.warehouse =  CartSupport.getWarehouse(BaseApplication.getAppContext());
        CouponCreator.getCouponManager().getActivatedBonus(param, new VipAPICallback() {

            @Override
            public void onSuccess(Object result) {
                // 接口中可以清除之前选择的红包
                mSelectedBonus = (Bonus) result;
                // The selection is stored before the caller's callback runs, so the callback can
                // read the new value through getSelectedBonus.
                callback.onSuccess(result);
                // 发送刷新广播通知
                LocalBroadcasts.sendLocalBroadcast(BonusActionConstants.BONUS_ACTIVATED_REFRESH);
            }

            @Override
            public void onFailed(VipAPIStatus errorStatus) {
                callback.onFailed(errorStatus);
                // The caller always hears of the failure. Listeners are told to refresh only for
                // the codes bonusExption accepts.
                if (bonusExption(errorStatus)) {
                    LocalBroadcasts.sendLocalBroadcast(BonusActionConstants.BONUS_ACTIVATED_REFRESH);
                }
            }

        });
    }

    /**
     * 是否为唯品红包相关的错误
     * 
     * @param errorStatus | 请求返回的错误信息
     * @return 是则为true,否则为false
     */
    final boolean bonusExption(VipAPIStatus errorStatus) {
        // Exactly the codes 1–5 and 10–13 count. For example, 3 gives true, while 7 or 0 give
        // false.
        final int errorCode = errorStatus.getCode();
        return errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 4 || errorCode == 5
                || errorCode == 10 || errorCode == 11 || errorCode == 12 || errorCode == 13;
    }
}
