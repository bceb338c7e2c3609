/*
 * Describes one of the several shares a fast-order request carries, and turns it into a ShareBean
 * for the normal share flow.
 */
package com.jalsalia.purchase.shareagent.model.entity;

public class ShareFastOrderBean {
	public String shareType;// 分享类型
	public String title;
	public String desc;
	public String sceneSession;// 功能入口，场景标识
	public String ticket;
	public String composedText;// 生成的分享文新字
	public int picType; // 图片类型
	public long mId;// 商品id
	public String imageURL;// 网络图片
	public String shareURL;// 分享url
	public String shareTitleKey;

	/**
	 * Copies every field but shareTitleKey, which ShareBean lacks, and localBitmap stays null
	 * until loadImage runs.
	 */
	public ShareBean cloneShareBean() {
		ShareBean bean = new ShareBean();
		bean.sceneSession = sceneSession;
		bean.shareType = shareType;
		bean.desc = desc;
		bean.mId = mId;
		bean.imageURL = imageURL;
		bean.shareURL = shareURL;
		bean.picType = picType;
		bean.ticket = ticket;
		bean.title = title;
		bean.composedText = composedText;
		return bean;
	}
}
