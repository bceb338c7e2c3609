/*
 * Acts as a static registry through which modules publish their interface instances and other
 * modules look them up. Each register method stores its argument in a static field, replacing any
 * earlier one, and the matching getter returns it. The pay, session, wallet and warehouse getters
 * return null until registered. getOrder and getPoint throw a RuntimeException instead, so
 * registerOrder and registerPoint must run before those lookups.
 */
package com.synerel.sdk.module;

import com.synerel.sdk.order.OrderInterface;
import com.synerel.sdk.pay.PayInterface;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.point.PointInterface;
import com.synerel.sdk.session.SessionInterface;
import com.synerel.sdk.wallet.WalletInterface;
import com.synerel.sdk.warehouse.WareHouseInterface;

public class InternalModuleRegister {
    
    private static PayInterface mPayInterface;
    
    private static SessionInterface mSessionInterface;
    
    private static WalletInterface mWalletInterface;

    private static WareHouseInterface mWareHouseInterface;

    private static OrderInterface mOrderInterface;

    private static PointInterface mPointInterface;

    /**
     * Every member is static, so an instance carries no state.
     */
    public InternalModuleRegister() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
    
    /**
     * 供Pay Module 注册自己的实例
     * 
     */
    public static void registerPay (PayInterface payInterface) {
        mPayInterface = payInterface;
    }
    
    /**
     * 供其他Module获取PayInterface实例
     * */
    public static PayInterface getPay () {
        return mPayInterface;
    }
    
    /**
     * Passing null clears the registration, as it does for every register method here.
     */
    public static void registerSession (SessionInterface sessionInterface) {
        mSessionInterface = sessionInterface;
    }
    
    public static SessionInterface getSession () {
        return mSessionInterface;
    }
    
    public static void registerWallet (WalletInterface walletInterface) {
        mWalletInterface = walletInterface;
    }
    
    public static WalletInterface getWallet () {
        return mWalletInterface;
    }
    
    public static void registerWareHouse (WareHouseInterface walletInterface) {
        mWareHouseInterface = walletInterface;
    }
    
    public static WareHouseInterface getWareHouse () {
        return mWareHouseInterface;
    }

    public static void registerOrder (OrderInterface orderInterface) {
        mOrderInterface = orderInterface;
    }

    /**
     * Throws through checkOrderInterface rather than returning null, so callers get either a
     * registered instance or an exception.
     */
    public static OrderInterface getOrder () {
        checkOrderInterface();
        return mOrderInterface;
    }

    /**
     * Public, so callers can test for registration up front, and the exception message names
     * Order.init() as the step that was skipped.
     */
    public static void checkOrderInterface () {
        if(mOrderInterface == null) {
            throw new RuntimeException("plz call Order.init() first!");
        }
    }

    /**
     * 供Point Module 注册自己的实例
     *
     */
    public static void registerPoint (PointInterface pointInterface) {
        mPointInterface = pointInterface;
    }

    /**
     * 供其他Module获取PointInterface实例
     * */
    public static PointInterface getPoint () {
        // Follows the same rule as getOrder and throws if registerPoint has not yet stored an
        // instance.
        checkPointInterface();
        return mPointInterface;
    }

    public static void checkPointInterface () {
        if (mPointInterface == null) {
            throw new RuntimeException("plz call Point.init() first!");
        }
    }
}
