package com.synerel.sdk.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * Host-app hooks used by the SDK modules. DefaultSDKSupport gives fallbacks, and
 * DefaultModuleSupport forwards every method to SDKSupport.getSDKSupport().
 */
public interface ISDKSupport {
    /**
     * 显示商品详情
     */
    public void showProductDetail(Context context, String productId);

    /**
     * 回到首页
     */
    public void goHome(Context context);

    /**
     * 显示Progress
     */
    public void showProgress(Context context);

    /**
     * 隐藏Progress
     */
    public void hideProgress(Context context);

    /**
     * 显示Toast
     * @param message 显示的内容
     */
    public void showTip(Context context, String message);

    /**
     * 显示Error
     * @param message 显示的内容
     */
    public void showError(Context context, String message);

    /**
     * 显示SelectList，如PopupSelectWindow
     *
     * @param title 标题
     * @param listAdapter adapter
     * @param listener 点击事件
     * @param cancel 取消监听器
     */
    public void showSelect(Context context, CharSequence title, BaseAdapter listAdapter, AdapterView.OnItemClickListener listener, DialogInterface.OnCancelListener cancel);

    /**
     * 返回设备唯一ID
     * @return token
     */
    public String getDeviceToken();

    /**
     * 获取当前用户所选城市的仓库（如VIP_SH）
     * @return 仓库
     */
    public String getWarehouse();

    /**
     * 返回渠道ID（如"te"）
     * @return 渠道ID
     */
    public String getVipChannel();

    /**
     * 返回来源参数
     * @return source
     */
    public String getSource();

    /**
     * 支付成功回调
     */
    public void onPaySuccess(Context context);

    /**
     * 支付失败回调
     */
    public void onPayFailed(Context context);

    /**
     * 重新选择城市
     */
    public void goResetCity(Context context);

    /**
     * No documented behaviour; the DefaultSDKSupport version does nothing.
     */
    public void backPersonalCenter(Context context);

    /**
     * 部分模块sdk如session需要使用该信息做第三方平台的信息
     * @return 部分模块sdk如session会用到该字段
     */
    public String getAppName();

    /**
     * 部分模块sdk如session需要使用该信息做第三方平台的信息
     * @return 同getAppName
     */
    public String getAppId();
}
