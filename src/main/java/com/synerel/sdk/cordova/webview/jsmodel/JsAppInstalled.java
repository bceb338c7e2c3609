/*
 * Plain holder with three public string fields, one per sharing app, each left null until its
 * setter stores a value.
 */
package com.synerel.sdk.cordova.webview.jsmodel;

/**
 * Which sharing apps are installed, "1" for yes.
 */
public class JsAppInstalled {

    public String qq;
    public String weibo;
    public String weixin;

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }
}
