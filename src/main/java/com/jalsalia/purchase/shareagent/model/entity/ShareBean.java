/*
 * Holds the content of one share (title, text, link, image) and can fetch its remote image through
 * the SDK loader. loadImage passes imageURL to AQueryCallbackUtil.loadImage, then hands this same
 * bean to the callback with code 0 on success or 7 on failure. A null callback is allowed and
 * simply gets no report.
 */
package com.jalsalia.purchase.shareagent.model.entity;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.jalsalia.purchase.shareagent.control.callback.IRequestCallBack;

/**
 * 分享对象
 * 
 */
public class ShareBean {
	public long mId;
	public String sceneSession;// 功能入口
	public String imageURL;// 网络图片
	public String localBitmap;// 网络图片缓存的本地路径
	public String shareURL;// 分享url
	public String title;
	public String desc;
	public String composedText;// 生成的分享文新字
	public String ticket;
	public String shareType;// 分享到什么地方

	/**
	 * Takes PIC_TYPE_LOCAL or PIC_TYPE_REMOTE, and both constructors leave it at 0, so callers
	 * must assign it.
	 */
	public int picType; // 图片类型，是网络图片，还是本地文件
	public static final int PIC_TYPE_LOCAL = 1;
	public static final int PIC_TYPE_REMOTE = 2;

	public ShareBean() {
	}

	/**
	 * The content argument goes into composedText, and desc, picType and shareType keep their
	 * defaults until set directly.
	 */
	public ShareBean(String sceneSession, long id, String title, String content, String img, String url) {
		this.mId = id;
		composedText = content;
		imageURL = img;
		this.title = title;
		this.shareURL = url;
		this.sceneSession = sceneSession;
	}

	public long getId() {
		return mId;
	}

	public void setId(long id) {
		this.mId = id;
	}

	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("title:" + title)
		.append("content:" + composedText)
		.append("img:" + imageURL)
		.append("url" + shareURL)
		.append("sceneSession:" + sceneSession)
		.append("desc:" + desc)
		.append("picType:" + picType)
		.append("shareType:" + shareType);
		return builder.toString();
	}
	
	/**
	 * 加载图片
	 */
	public void loadImage(final IRequestCallBack<ShareBean> callBack) {
		AQueryCallbackUtil.loadImage(imageURL, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				// The cached path is stored before the callback runs, so the listener can read
				// localBitmap from the bean it receives.
				localBitmap = AQueryCallbackUtil.getImagePath(imageURL);
				if(callBack != null) {
					callBack.onResponse(0, ShareBean.this);
				}
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				super.onFailed(status);
				if(callBack != null) {
					callBack.onResponse(7, ShareBean.this);
				}
			}
		});
	}

}
