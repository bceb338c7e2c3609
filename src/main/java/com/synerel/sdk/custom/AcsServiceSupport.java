/*
 * Static facade for the ACS module's host-app hooks: navigation, progress and tip UI, device
 * token, warehouse, channel and payment results. Each method except getSource forwards to a single
 * DefaultAcsServiceSupport held in a static field. The static initializer installs a plain
 * DefaultAcsServiceSupport, and a host can swap in a subclass through setAcsServiceSupport.
 * getSource reads BaseConfig.SOURCE instead, so no delegate can change it.
 */
package com.synerel.sdk.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.synerel.sdk.base.utils.BaseConfig;

public class AcsServiceSupport {
    private static DefaultAcsServiceSupport sAcsServiceSupport;

    static {
        // Runs when the class is first used, so forwarding calls have a delegate even if the host
        // never sets one.
        AcsServiceSupport.setAcsServiceSupport(new DefaultAcsServiceSupport());
    }

    public static void setAcsServiceSupport(DefaultAcsServiceSupport adapterSupport) {
        // A null argument keeps the current delegate. The write is locked, but the static methods
        // below read the field without a lock.
        if (adapterSupport != null) {
            synchronized (AcsServiceSupport.class) {
                sAcsServiceSupport = adapterSupport;
            }
        }
    }

    /**
     * 显示商品详情
     *
     * @param productId 商品ID
     */
    public static void showProductDetail(Context context, String productId) {
        sAcsServiceSupport.showProductDetail(context, productId);
    }

    /**
     * 回到首页
     */
    public static void goHome(Context context) {
        sAcsServiceSupport.goHome(context);
    }

    /**
     * 显示Loading
     */
    public static void showProgress(Context context) {
        sAcsServiceSupport.showProgress(context);
    }

    /**
     * 隐藏Loading
     */
    public static void hideProgress(Context context) {
        sAcsServiceSupport.hideProgress(context);
    }

    /**
     * 显示提示
     */
    public static void showTip(Context context, String text) {
        sAcsServiceSupport.showTip(context, text);
    }

    /**
     * 显示错误信息
     */
    public static void showError(Context context, String text) {
        sAcsServiceSupport.showError(context, text);
    }

    /**
     * 显示选择对话框
     */
    public static void showSelect(Context context, CharSequence title, BaseAdapter adapter, AdapterView.OnItemClickListener itemClickListener,
                                  DialogInterface.OnCancelListener cancelListener) {
        // The adapter and both listeners are passed through unchanged.
        sAcsServiceSupport.showSelect(context, title, adapter, itemClickListener, cancelListener);
    }

    /**
     * 获取设备的唯一标识，如VisitorId或者DeviceToken等
     */
    public static String getDeviceToken() {
        return sAcsServiceSupport.getDeviceToken();
    }

    /**
     * 获取集货仓（库）
     */
    public static String getWarehouse(Context context) {
        // Uses the Context overload that DefaultAcsServiceSupport adds. It reads the stored
        // warehouse and falls back to the inherited value.
        return sAcsServiceSupport.getWarehouse(context);
    }

    /**
     * 获取VIP Channel
     */
    public static String getVipChannel() {
        return sAcsServiceSupport.getVipChannel();
    }

    /**
     * 获取source
     */
    public static String getSource() {
        return BaseConfig.SOURCE;
    }

    public static void onPaySuccess(Context context) {
        sAcsServiceSupport.onPaySuccess(context);
    }

    public static void onPayFailed(Context context) {
        sAcsServiceSupport.onPayFailed(context);
    }

    /**
     * 进入城市选择界面
     */
    public static void goResetCity(Context context) {
        sAcsServiceSupport.goResetCity(context);
    }

    /**
     * 返回到个人中心
     */
    public static void backPersonalCenter(Context context) {
        sAcsServiceSupport.backPersonalCenter(context);
    }
}
