/*
 * Static facade that forwards navigation, progress display, tips and errors, payment results and
 * device/channel queries to one ISDKSupport. The static block installs a DefaultSDKSupport when
 * the class loads, and host code may swap it with setAdSupport. Null is ignored there, so every
 * forwarding method always has a target.
 */
package com.synerel.sdk.advertise.custom;

import android.content.Context;

import com.synerel.sdk.custom.DefaultSDKSupport;
import com.synerel.sdk.custom.ISDKSupport;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class AdSupport {
    private static ISDKSupport mAdSupport;
    static {
        setAdSupport(new DefaultSDKSupport());
    }

    public AdSupport() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    public static void setAdSupport(ISDKSupport adSupport){
        if(adSupport!=null){
            // The write happens under the class lock; the forwarding methods read the field
            // directly.
            synchronized (AdSupport.class){
                mAdSupport = adSupport;
            }
        }
    }

    /**
     * This and each method below pass their arguments unchanged to the installed support and
     * return its value as-is, so what happens depends entirely on that implementation.
     */
    public static void showProductDetail(Context ctx,String prodId)
    {
        mAdSupport.showProductDetail(ctx, prodId);
    }

    public static void goHome(Context ctx){
        mAdSupport.goHome(ctx);
    }
    public static void showProgress(Context ctx){
        mAdSupport.showProgress(ctx);
    }
    public static void hideProgress(Context ctx){
        mAdSupport.hideProgress(ctx);
    }
    public static void showTip(Context ctx,String text){
        mAdSupport.showTip(ctx, text);
    }
    public static void showError(Context ctx, String text){
        mAdSupport.showError(ctx, text);
    }
    public static String getDeviceToken(){
        return mAdSupport.getDeviceToken();
    }
    public static String getWarehouse(){
        return mAdSupport.getWarehouse();
    }
    public static String getVipChannel(){
        return mAdSupport.getVipChannel();
    }
    public static String getSource(){
        return mAdSupport.getSource();
    }

    /**
     * onPaySuccess and onPayFailed only relay the outcome; nothing in this class records it.
     */
    public static void onPaySuccess(Context ctx){
        mAdSupport.onPaySuccess(ctx);
    }

    public static void onPayFailed(Context ctx){
        mAdSupport.onPayFailed(ctx);

    }

    public static void goResetCity(Context ctx) {
        mAdSupport.goResetCity(ctx);
    }

    public static void backPersonalCenter(Context ctx) {
        mAdSupport.backPersonalCenter(ctx);
    }
}
