/*
 * Forwards every ISDKSupport call to the object that SDKSupport.getSDKSupport() returns, and
 * returns its results unchanged. The lookup is repeated on each call and not cached in a field, so
 * each call uses whatever support object getSDKSupport() returns at that moment. Subclasses such
 * as the pay and session defaults inherit this forwarding and add their own members.
 */
package com.synerel.sdk.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class DefaultModuleSupport implements ISDKSupport {

    /**
     * When ClassVerifier.PREVENT_VERIFY is true, prints the HackLoger class object to standard
     * output, which gives this class a direct reference to HackLoger; when it is false the
     * constructor does nothing.
     */
    public DefaultModuleSupport() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
    
    @Override
    public void showProductDetail(Context context, String productId) {
        // Both arguments are passed on as received, so any null handling is up to the shared
        // support object.
        SDKSupport.getSDKSupport().showProductDetail(context, productId);
    }

    @Override
    public void goHome(Context context) {
        SDKSupport.getSDKSupport().goHome(context);
    }

    @Override
    public void showProgress(Context context) {
        SDKSupport.getSDKSupport().showProgress(context);
    }

    @Override
    public void hideProgress(Context context) {
        SDKSupport.getSDKSupport().hideProgress(context);
    }

    @Override
    public void showTip(Context context, String message) {
        SDKSupport.getSDKSupport().showTip(context, message);
    }

    @Override
    public void showError(Context context, String message) {
        SDKSupport.getSDKSupport().showError(context, message);
    }

    @Override
    public void showSelect(Context context, CharSequence title, BaseAdapter listAdapter, AdapterView.OnItemClickListener listener, DialogInterface.OnCancelListener cancel) {
        // All five arguments are handed over untouched, a null cancel listener included; no window
        // is built in this class.
        SDKSupport.getSDKSupport().showSelect(context, title, listAdapter, listener, cancel);
    }

    @Override
    public String getDeviceToken() {
        // Getters return the shared object's value as is, with no default substituted here.
        return SDKSupport.getSDKSupport().getDeviceToken();
    }

    @Override
    public String getWarehouse() {
        return SDKSupport.getSDKSupport().getWarehouse();
    }
    
    @Override
    public String getVipChannel() {
        return SDKSupport.getSDKSupport().getVipChannel();
    }

    @Override
    public String getSource() {
        return SDKSupport.getSDKSupport().getSource();
    }

    @Override
    public void onPaySuccess(Context context) {
        SDKSupport.getSDKSupport().onPaySuccess(context);
    }

    @Override
    public void onPayFailed(Context context) {
        SDKSupport.getSDKSupport().onPayFailed(context);
    }

    @Override
    public void goResetCity(Context context) {
    	SDKSupport.getSDKSupport().goResetCity(context);
    }

    @Override
    public void backPersonalCenter(Context context) {
        SDKSupport.getSDKSupport().backPersonalCenter(context);
    }

    /**
     * 部分模块sdk如session需要使用该信息做第三方平台的信息，可在{@link SDKSupport#getSDKSupport()}做更改
     * @return 默认电商BaseConfig.APP_NAME， 另其他app
     */
    @Override
    public String getAppName() {
        // Returns whatever the shared object gives, which is BaseConfig.APP_NAME when that object
        // is a DefaultSDKSupport.
        return SDKSupport.getSDKSupport().getAppName();
    }

    /**
     * 部分模块sdk如session需要使用该信息做第三方平台的信息，可在{@link SDKSupport#getSDKSupport()}做更改
     * @return 默认电商BaseConfig.APP_ID， 另其他app
     */
    @Override
    public String getAppId() {
        return SDKSupport.getSDKSupport().getAppId();
    }

}
