package com.jalsalia.purchase.shareagent.model.entity;

import com.jalsalia.purchase.shareagent.utils.UtileTools;

import java.util.HashMap;
import java.util.List;

/**
 * Holds one share scene's settings and tip texts, plus a map from share type to the ShareBean for
 * that channel. addShareBean creates the map on first use. getShareBean returns null when the map
 * is missing or empty or the type is null. getShareAppMask turns shareTypes into a mask through
 * UtileTools.
 */
public class ShareSceneBean {
	/* 场景标识 */
	public String sceneSession;
	/* 标题 */
	public String title;
	/* 分享的图片 */
	public String imageURL;
	/* 分享类型列表 */
	public List<String> shareTypes;
	/* 当前场景下各个渠道需要分享的数据 */
	private HashMap<String, ShareBean> mShareBean;
	
	/* 分享所需图片的本地地址 */
	public String sceneImagePath;
	/* 分享内容获取失败之后的提示信息 */
	public String shareContentGetFailedTips;
	/* 分享成功之后的提示信息 */
	public String successTips;
	/* 分享失败之后的提示信息 */
	public String failureTips;
	/* 未安装指定分享APP的提示信息 */
	public String uninstalledTips;
	/* 指定分享渠道内容获取失败的提示信息 */
	public String unsupportedChannelTips;
	/* 分享成功之后需要跳转到的链接地址 */
	public String jumpTo;
	
	public ShareBean getShareBean(String type) {
		if (mShareBean != null && type != null && !mShareBean.isEmpty()) {
			return mShareBean.get(type);
		}
		return null;
	}
	
	public void addShareBean(ShareBean bean) {
		if (bean != null) {
			if (mShareBean == null) {
				mShareBean = new HashMap<String, ShareBean>();
			}
			// A second bean with the same shareType replaces the first, and a bean whose shareType
			// is null is stored under a key that getShareBean never looks up.
			mShareBean.put(bean.shareType, bean);
		}
	}
	
	public int getShareAppMask() {
		return UtileTools.getShareTypeMask(shareTypes);
	}
}
