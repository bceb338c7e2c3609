package com.jalsalia.purchase.shareagent.model.entity;

/* 分享APP信息 */
public class ShareAppInfo {
	/* 分享类型 */
	public int mId;
	/* 分享标题 */
	public String mAppTitle;
	/* 可用标志 */
	public boolean mEnable;
	/* app图标 */
	public int mAppIcon;
	
	/**
	 * Fields are public and set directly; this constructor leaves mEnable false and the int fields
	 * zero.
	 */
	public ShareAppInfo() {}
}
