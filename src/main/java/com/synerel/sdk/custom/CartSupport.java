/*
 * Static facade for the cart module's host-app hooks, built the same way as AcsServiceSupport. A
 * static initializer installs a plain DefaultCartSupport, and setCartSupport replaces it with any
 * non-null subclass. Every method except getSource forwards to that delegate. This facade adds app
 * name, app id, the free-shipping hook and the pay-limit hook.
 */
package com.synerel.sdk.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.synerel.sdk.base.utils.BaseConfig;

public class CartSupport {
    private static DefaultCartSupport sCartSupport;

    static {
        // Ensures a delegate exists before any forwarding call, without host setup.
        CartSupport.setCartSupport(new DefaultCartSupport());
    }

    public static void setCartSupport(DefaultCartSupport adapterSupport) {
        // Null is ignored and the previous delegate stays. The other methods read the field
        // without taking this lock.
        if (adapterSupport != null) {
            synchronized (CartSupport.class) {
                sCartSupport = adapterSupport;
            }
        }
    }

    /**
     * 显示商品详情
     *
     * @param productId 商品ID
     */
    public static void showProductDetail(Context context, String productId) {
        sCartSupport.showProductDetail(context, productId);
    }

    /**
     * 回到首页
     */
    public static void goHome(Context context) {
        sCartSupport.goHome(context);
    }

    /**
     * 显示Loading
     */
    public static void showProgress(Context context) {
        sCartSupport.showProgress(context);
    }

    /**
     * 隐藏Loading
     */
    public static void hideProgress(Context context) {
        sCartSupport.hideProgress(context);
    }

    /**
     * 显示提示
     */
    public static void showTip(Context context, String text) {
        sCartSupport.showTip(context, text);
    }

    /**
     * 显示错误信息
     */
    public static void showError(Context context, String text) {
        sCartSupport.showError(context, text);
    }

    /**
     * 显示选择对话框
     */
    public static void showSelect(Context context, CharSequence title, BaseAdapter adapter,
                                  AdapterView.OnItemClickListener itemClickListener, DialogInterface.OnCancelListener cancelListener) {
        sCartSupport.showSelect(context, title, adapter, itemClickListener, cancelListener);
    }

    /**
     * 获取设备的唯一标识，如VisitorId或者DeviceToken等
     */
    public static String getDeviceToken() {
        return sCartSupport.getDeviceToken();
    }

    /**
     * 获取集货仓（库）
     */
    public static String getWarehouse(Context context) {
        // With the default delegate this never throws: any failure during lookup returns "VIP_NH".
        return sCartSupport.getWarehouse(context);
    }

    /**
     * 获取VIP Channel
     */
    public static String getVipChannel() {
        return sCartSupport.getVipChannel();
    }

    /**
     * 获取source
     */
    public static String getSource() {
        // Read straight from BaseConfig and not from the delegate.
        return BaseConfig.SOURCE;
    }

    public static void onPaySuccess(Context context) {
        sCartSupport.onPaySuccess(context);
    }

    public static void onPayFailed(Context context) {
        sCartSupport.onPayFailed(context);
    }

    /**
     * 进入城市选择界面
     */
    public static void goResetCity(Context context) {
        sCartSupport.goResetCity(context);
    }

    /**
     * 返回到个人中心
     */
    public static void backPersonalCenter(Context context) {
        sCartSupport.backPersonalCenter(context);
    }

    /**
     * 获取appName
     */
    public static String getAppName() {
        return sCartSupport.getAppName();
    }

    public static void buyMore4FreeShippingFee(Context context, String brandId) {
        // brandId becomes the delegate's second argument. The default only shows that value in a
        // toast and logs it.
        sCartSupport.buyMore4FreeShippingFee(context,brandId);
    }

    public static void showPayLimit(Context context) {
        // The default opens a pay-limit hint and URL taken from string resources.
        sCartSupport.showPayLimit(context);
    }

    /**
     * 获取自身的appId
     */
    public static String getAppId() {
        return sCartSupport.getAppId();
    }
}
