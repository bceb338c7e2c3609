/*
 * Gives a standalone ISDKSupport built on the SDK's own helpers: a progress dialog, toasts, a
 * popup list and fixed configuration values. The product-detail and home navigation methods only
 * show a toast asking the app to override them. The pay, city and personal-center callbacks have
 * empty bodies. Both showTip and showError go through ToastUtils, so their Context argument is not
 * used.
 */
package com.synerel.sdk.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.customui.dialog.SimpleProgressDialog;
import com.synerel.sdk.customui.popselect.PopupSelectWindow;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class DefaultSDKSupport implements ISDKSupport {

    public DefaultSDKSupport() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
    
    @Override
    public void showProductDetail(Context context, String productId) {
        // Goes through showTip, so a subclass that overrides showTip also changes how this
        // reminder is shown.
        showTip(context, "App must override showProductDetail!");
    }

    @Override
    public void goHome(Context context) {
        showTip(context, "App must override goHome!");
    }

    @Override
    public void showProgress(Context context) {
        SimpleProgressDialog.show(context);
    }

    @Override
    public void hideProgress(Context context) {
        // Dismisses through a static call that takes no Context, so the argument is unused.
        SimpleProgressDialog.dismiss();
    }

    @Override
    public void showTip(Context context, String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void showError(Context context, String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void showSelect(Context context, CharSequence title, BaseAdapter listAdapter, AdapterView.OnItemClickListener listener, DialogInterface.OnCancelListener cancel) {
        // A new popup window is created on every call, and no reference to it is kept after show
        // is called.
        PopupSelectWindow popupSelectWindow = new PopupSelectWindow(context);
        popupSelectWindow.show(title, listAdapter, listener, cancel);
    }

    @Override
    public String getDeviceToken() {
        return "";
    }

    @Override
    public String getWarehouse() {
        // These fixed values match the examples given in the interface docs for warehouse and
        // channel.
        return "VIP_SH";
    }

    @Override
    public String getVipChannel() {
        return "te";
    }

    @Override
    public String getSource() {
        return BaseConfig.SOURCE;
    }

    /**
     * Empty body: a payment result reaches nothing unless a subclass overrides this.
     */
    @Override
    public void onPaySuccess(Context context) {
        
    }

    @Override
    public void onPayFailed(Context context) {
        
    }

    @Override
    public void goResetCity(Context context) {
    	
    }

    @Override
    public void backPersonalCenter(Context context) {

    }

    /**
     * 部分模块sdk如session需要使用该信息做第三方平台的信息，可在{@link SDKSupport#getSDKSupport()}做更改
     * @return 默认电商BaseConfig.APP_NAME，每个app都应有自己的APP_NAME
     */
    @Override
    public String getAppName() {
        return BaseConfig.APP_NAME;
    }

    /**
     * 部分模块sdk如session需要使用该信息做第三方平台的信息，可在{@link SDKSupport#getSDKSupport()}做更改
     * @return 默认电商BaseConfig.APP_ID， 另其他app
     */
    @Override
    public String getAppId() {
        return BaseConfig.APP_ID;
    }

}
