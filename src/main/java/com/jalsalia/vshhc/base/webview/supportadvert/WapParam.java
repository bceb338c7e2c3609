/*
 * Carries the values that SupportAdvertUtils.wrapWapParameters appends to an advert URL. The
 * caller sets most fields and the constructor presets source and client. The getters produce the
 * app name, version, warehouse and mars_cid on each call instead of storing them.
 */
package com.jalsalia.vshhc.base.webview.supportadvert;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.custom.CartSupport;

public class WapParam {
	
	String zone_id;//广告位id
	int width;//	屏幕宽度，像素点
	int height;//	屏幕高度，像素点
	String area_id;//地区id
	String net;//	网络类型
	String user_id;//用户id
	String is_preload;//是否预加载：1=是，0=否
	String source;//来源
	String client;//客户端来源
	
	/**
	 * is_preload starts as an empty string rather than null; source and client are fixed labels
	 * for this Android app.
	 */
	public WapParam(){
		is_preload ="";
		source = "app";
		client="android";
	}
	

	public String getZone_id() {
		return zone_id;
	}
	public void setZone_id(String zone_id) {
		this.zone_id = zone_id;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public String getArea_id() {
		return area_id;
	}
	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}
	public String getNet() {
		return net;
	}
	public void setNet(String net) {
		this.net = net;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getIs_preload() {
		return is_preload;
	}
	public void setIs_preload(String is_preload) {
		this.is_preload = is_preload;
	}
	
	public String getApp_name() {
		return  "huahaicang_android";
	}
	
	public String getSource(){
		return source;
	}
	
	/**
	 * Read from CartSupport on every call, so it reflects the current warehouse rather than one
	 * captured at construction.
	 */
	public String getWarehouse(){
		return CartSupport.getWarehouse(BaseApplication.getAppContext());
	}
	
	
	public String getApp_version(){
		return "4.4.0";
	}
	
	
	public String getClient(){
		return client;
	}
	
	public String getMars_cid(){
		return BaseConfig.MARSCID;
	}
}
