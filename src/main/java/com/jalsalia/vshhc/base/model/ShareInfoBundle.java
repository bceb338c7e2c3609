/*
 * A Serializable holder for the text, link and image of one share action, with per-platform
 * property strings and three hide flags. Title, content, url and imgurl start as empty strings,
 * and their setters ignore null or empty input, so once set they can only be replaced by non-empty
 * text. The other fields are plain get/set pairs that accept any value.
 */
package com.jalsalia.vshhc.base.model;

import android.text.TextUtils;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

public  class ShareInfoBundle implements Serializable {

    private String title;

    private String content;
    private String url;
    private String imgurl;
    private String circleContent;
    private String weixinProperty;
    private String weixinCircleProperty;
    private String weiboProperty;
    private String qqProperty;
    private String qqContent; //QQ 特殊分享内容

    private boolean hideWeiXinFriend = false;  // 是否隐藏微信
    private boolean hideWeiBo = false;  // 是否隐藏微博
    private boolean hideQQ = false;     // 是否隐藏QQ

	/**
	 * qqContent also starts empty, but circleContent and the four property fields start null, so
	 * callers must null-check those getters.
	 */
	public ShareInfoBundle(){
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        title ="";
        content="";
        url="";
        imgurl="";
        circleContent =null;
        hideWeiXinFriend = false;
        hideWeiBo = false;
        hideQQ =false;
        qqContent="";
    }
    public String getWeixinProperty() {
        return weixinProperty;
    }

    public void setWeixinProperty(String weixinProperty) {
        this.weixinProperty = weixinProperty;
    }

    public String getCircleContent() {
        return circleContent;
    }

    /**
     * Null is accepted here and read back through getCircleContent.
     */
    public void setCircleContent(String weixinCircleContent) {
        this.circleContent = weixinCircleContent;
    }

    public String getWeixinCircleProperty() {
        return weixinCircleProperty;
    }

    public void setWeixinCircleProperty(String weixinCircleProperty) {
        this.weixinCircleProperty = weixinCircleProperty;
    }

    public String getWeiboProperty() {
        return weiboProperty;
    }

    public void setWeiboProperty(String weiboProperty) {
        this.weiboProperty = weiboProperty;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // Empty input keeps the prior value: setTitle("A") then setTitle("") leaves getTitle()
        // returning A.
        if(!TextUtils.isEmpty(title)) {
            this.title = title;
        }
    }

    public String getQqProperty() {
        return qqProperty;
    }

    public void setQqProperty(String qqProperty) {
        this.qqProperty = qqProperty;
    }




    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        if(!TextUtils.isEmpty(content)) {
            this.content = content;
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        if(!TextUtils.isEmpty(url)) {
            this.url = url;
        }
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        if(!TextUtils.isEmpty(imgurl)) {
            this.imgurl = imgurl;
        }
    }

    public String getQqContent()
    {
        return qqContent;
    }

    /**
     * Unlike setContent, null or empty input here overwrites the initial empty string.
     */
    public void setQqContent(String qqContent)
    {
        this.qqContent = qqContent;
    }
    /**
     * All three hide flags default to false.
     */
    public boolean isHideWeiXinFriend() { return this.hideWeiXinFriend; }
    public void setHideWeiXinFriend(boolean hideWeiXinFriend) { this.hideWeiXinFriend = hideWeiXinFriend; }
    public boolean isHideWeiBo() { return this.hideWeiBo; }
    public void setHideWeiBo(boolean hideWeiBo) { this.hideWeiBo = hideWeiBo; }
    public boolean isHideQQ() { return hideQQ; }
    public void setHideQQ(boolean hideQQ) {  this.hideQQ = hideQQ; }
}
