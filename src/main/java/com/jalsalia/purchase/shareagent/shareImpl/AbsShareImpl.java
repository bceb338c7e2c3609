/*
 * Base for the per-platform share implementations: it holds the platform API object, the numeric
 * target id and the ShareBean content. Each subclass calls super.share first to validate the bean,
 * then builds and sends its own platform request. Every outcome goes through onShareFinish, which
 * tells the share controller and then sends a local broadcast.
 */
package com.jalsalia.purchase.shareagent.shareImpl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.jalsalia.purchase.shareagent.Listener.IShareListener;
import com.jalsalia.purchase.shareagent.R;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.purchase.shareagent.model.entity.ShareBean;

/**
 * 抽象分享 具体分享继承这个类
 * 
 * @param <T> 分享平台的 API 类型
 */
public abstract class AbsShareImpl<T> implements IShare {

	private static final String INTENT_SHARE_FINISH = "com.synerel.shop.action_SHARE_FINISH";

	protected T mApi;

	protected int mAppId;

	protected ShareBean mBean;

	protected IShareListener mShareListener;

	public AbsShareImpl(T api, int appid, ShareBean bean) {
		this.mAppId = appid;
		this.mApi = api;
		this.mBean = bean;
	}

	/**
	 * 获取分享目标的 id
	 * 
	 * @return
	 */
	public int getAppId() {
		return mAppId;
	}

	/**
	 * 处理公用的错误逻辑
	 */
	@Override
	public boolean share(final Activity activity) {
		// With no bean, the error tip and the reason-6 finish are posted to the application
		// handler, and false is returned so subclasses can stop before touching mBean.
		if (mBean == null) {
			BaseApplication.getHandler().post(new Runnable() {
				@Override
				public void run() {
					ShareAgentCreator
							.getShareController()
							.showErrorTip(BaseApplication.getAppContext(),
									6);
					onShareFinish(6,
							activity.getString(R.string.ishare_no_share_info));
				}
			});
			return false;
		} else if (mBean.picType == 1
				&& TextUtils.isEmpty(mBean.localBitmap)) {
			// picType 1 means the image comes from localBitmap, so a missing path is thrown as an
			// exception instead of being reported through onShareFinish.
			throw new RuntimeException(
					"share local Image, u must localBitmap be not null");
		}
		return true;
	}

	/**
	 * The controller is notified first, then a broadcast with no extras is sent. Receivers learn
	 * only that a share ended, not the reason or the info string.
	 */
	protected void onShareFinish(int reason, String responseInfo) {
		ShareAgentCreator.getShareController().shareFinished(
				BaseApplication.getAppContext(), reason, responseInfo);
		Intent it = new Intent(INTENT_SHARE_FINISH);
		LocalBroadcasts.sendLocalBroadcast(it);
	}
}
