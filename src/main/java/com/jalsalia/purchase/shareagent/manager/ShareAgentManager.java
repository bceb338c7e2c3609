/*
 * Issues the share module's network requests through AQueryCallbackUtil: the scene list, per-scene
 * share content, group-order share info and share-status reports. Scene requests are coalesced, so
 * callers that register while a request is pending wait on it and are all answered together when
 * it ends. Share content comes from the scene's cached ShareBean where possible and is fetched
 * otherwise. Status 0 is reported for ready content, and 6 is reported when the fetch fails or a
 * picType 2 bean has no image URL.
 */
package com.jalsalia.purchase.shareagent.manager;

import android.text.TextUtils;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.session.Session;
import com.jalsalia.purchase.shareagent.ShareConfig;
import com.jalsalia.purchase.shareagent.control.callback.IRequestCallBack;
import com.jalsalia.purchase.shareagent.model.entity.ShareBean;
import com.jalsalia.purchase.shareagent.model.entity.ShareSceneBean;
import com.jalsalia.purchase.shareagent.model.request.SceneContentParam;
import com.jalsalia.purchase.shareagent.model.request.SceneParam;
import com.jalsalia.purchase.shareagent.model.request.ShareCallBackParam;
import com.jalsalia.purchase.shareagent.model.request.ShareFastOrderParam;
import com.jalsalia.purchase.shareagent.model.result.ShareContentResult;
import com.jalsalia.purchase.shareagent.model.result.ShareFastOrderResult;
import com.jalsalia.purchase.shareagent.model.result.ShareSceneResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分享sdk数据请求类
 *
 */
public class ShareAgentManager {

	/**
	 * Holds the callbacks waiting on the pending scene request; a non-empty list means a request
	 * is in flight. The list also serves as the lock for both registration and notification.
	 */
	private ArrayList<IRequestCallBack> mSceneRequestListeners;

	public ShareAgentManager() {
		mSceneRequestListeners = new ArrayList<IRequestCallBack>();
	}

	/**
	 * 获取场景
	 * 
	 * 
	 */
	public void getScenes(IRequestCallBack<HashMap<String, ShareSceneBean>> callBack) {
		synchronized (mSceneRequestListeners) {

			// The list is checked before adding, so only the caller that finds it empty starts a
			// request. A null callback still starts a request but is not recorded, so the next
			// call starts another one.
			boolean beginScene = mSceneRequestListeners.isEmpty();

			if (callBack != null && !mSceneRequestListeners.contains(callBack)) {
				mSceneRequestListeners.add(callBack);
			}

			if (beginScene) {
				// run is called directly on the calling thread while the lock is held.
				new SceneRequestExecutor().run();
			}
		}
	}

	class SceneRequestExecutor implements Runnable {

		@Override
		public void run() {

			SceneParam param = new SceneParam(ShareConfig.SHARE_APP_KEY, Session.getUserEntity().userToken,
					ShareConfig.API_KEY);

			AQueryCallbackUtil.post(APIConfig.SHARE_API_GETSCENE, param, ShareSceneResult.class, new VipAPICallback() {

				@Override
				public void onFailed(VipAPIStatus status) {
					super.onFailed(status);
					VSLog.debug("get scene failed:" + status.getMessage());
					callBack(1, null);
				}

				@Override
				public void onSuccess(Object obj) {
					super.onSuccess(obj);
					List<ShareSceneBean> sceneList = (List<ShareSceneBean>) obj;
					HashMap<String, ShareSceneBean> sceneMap = new HashMap<String, ShareSceneBean>();
					// Scenes are keyed by sceneSession, so a duplicate session keeps the last
					// bean. callBack(0) does not depend on the image callbacks, so sceneImagePath
					// may still be unset when listeners run.
					for (final ShareSceneBean bean : sceneList) {
						sceneMap.put(bean.sceneSession, bean);
						AQueryCallbackUtil.loadImage(bean.imageURL, new VipAPICallback() {

							@Override
							public void onSuccess(Object obj) {
								super.onSuccess(obj);
								bean.sceneImagePath = AQueryCallbackUtil.getImagePath(bean.imageURL);
							}

							@Override
							public void onFailed(VipAPIStatus status) {
								super.onFailed(status);
							}
						});
					}

					callBack(0, sceneMap);
				}
			});
		}

		final void callBack(int status, HashMap<String, ShareSceneBean> obj) {
			synchronized (mSceneRequestListeners) {
				// Copies the list so the callbacks run over a snapshot after the clear. A callback
				// that calls getScenes from here finds the list empty and starts a new request.
				ArrayList<IRequestCallBack> listeners = new ArrayList<IRequestCallBack>(mSceneRequestListeners);
				// Cleared before notifying, so the next getScenes sends a fresh request.
				mSceneRequestListeners.clear();
				for (IRequestCallBack cb : listeners) {
					if (cb != null) {
						cb.onResponse(status, obj);
					}
				}
			}
		}
	}

	/**
	 * 获取分享所需要的文案，显示后在分享布局
	 * 
	 * 
	 */
	public void getShareSceneContent(final ShareSceneBean bean, SceneContentParam param,
			final IRequestCallBack<ShareBean> callBack) {

		AQueryCallbackUtil.post(APIConfig.SHARE_API_GET_SCENECONTENT, param, ShareContentResult.class,
				new VipAPICallback() {

					@Override
					public void onSuccess(Object obj) {
						super.onSuccess(obj);
						ShareBean bean = (ShareBean) obj;
						if (!TextUtils.isEmpty(bean.shareURL)) {
							bean.shareURL = bean.shareURL.trim();
						}
						VSLog.debug(bean.toString());
						// picType 2 with no image URL reports 6, and picType 1 needs no image and
						// reports 0. Anything else goes through bean.loadImage, which answers
						// callBack itself.
						if (bean.picType == 2 && TextUtils.isEmpty(bean.imageURL)) {
							callBack.onResponse(6, bean);
						} else if (bean.picType == 1) {
							callBack.onResponse(0, bean);
						} else {
							bean.loadImage(callBack);
						}
					}

					@Override
					public void onFailed(VipAPIStatus status) {
						super.onFailed(status);
						VSLog.debug("get scene detail failed:" + status.getMessage());
						callBack.onResponse(6, null);
					}
				});

	}

	public void getShareSceneContent(final ShareSceneBean bean, String shareType, String imageURL,
			final IRequestCallBack<ShareBean> callBack) {

		SceneContentParam param = new SceneContentParam(bean.sceneSession, shareType, imageURL);

		// Uses the content cached on the scene for this share type when it is picType 2 (its image
		// is still loaded) or picType 1. Otherwise, including when no bean is cached, the content
		// is fetched from the server.
		ShareBean shareBean = bean.getShareBean(shareType);

		if (shareBean != null && shareBean.picType == 2) {
			shareBean.loadImage(callBack);
		} else if (shareBean != null && shareBean.picType == 1) {
			callBack.onResponse(0, shareBean);
		} else {
			getShareSceneContent(bean, param, callBack);
		}

	}

	/**
	 * 获取拼单分享信息
	 * 
	 * 
	 */
	public void getFastOrderShareInfo(ShareFastOrderParam param, VipAPICallback callback) {

		AQueryCallbackUtil.post(APIConfig.SHARE_API_GROUP_GETSHAREINFO, param, ShareFastOrderResult.class, callback);

	}

	/**
	 * 分享完成后调用
	 * 
	 * @param shareCallBackParam
	 * @param bean
	 * @param status
	 * 
	 */
	public void upDateShareStatus(ShareCallBackParam shareCallBackParam, ShareBean bean, int status, String shareToken) {

		// Without a param object, one is built from the bean. A supplied one is overwritten with
		// the bean's fields plus API_KEY, and shareToken is stored as shareContent.
		if (shareCallBackParam == null) {
			shareCallBackParam = new ShareCallBackParam(bean.sceneSession, bean.shareType, shareToken, bean.ticket,
					status);
		} else {

			shareCallBackParam.apiKey = ShareConfig.API_KEY;
			shareCallBackParam.sceneSession = bean.sceneSession;
			shareCallBackParam.shareType = bean.shareType;
			shareCallBackParam.ticket = bean.ticket;
			shareCallBackParam.shareContent = shareToken;
			shareCallBackParam.status = status;
		}

		upDateShareStatus(shareCallBackParam);
	}

	public void upDateShareStatus(ShareBean bean, int status, String shareToken) {
		upDateShareStatus(null, bean, status, shareToken);
	}

	public void upDateShareStatus(ShareCallBackParam param) {
		// Both outcomes only defer to the base callback, so the caller learns nothing about the
		// result.
		AQueryCallbackUtil.post(APIConfig.SHARE_API_INFORMSHARE_STATUS, param, ShareContentResult.class,
				new VipAPICallback() {
					@Override
					public void onSuccess(Object obj) {
						super.onSuccess(obj);
					}

					@Override
					public void onFailed(VipAPIStatus status) {
						super.onFailed(status);
					}
				});

	}

	/**
	 * 加载图片
	 * 
	 * @param url
	 * @param callback
	 */
	public void loadImg(String url, VipAPICallback callback) {
		AQueryCallbackUtil.loadImage(url, callback);

	}

	/**
	 * Drops the waiting callbacks without notifying them. A reply to a pending request then finds
	 * an empty list and notifies nobody.
	 */
	public void clear() {

		if (mSceneRequestListeners != null) {
			synchronized (mSceneRequestListeners) {
				mSceneRequestListeners.clear();
			}
		}
	}
}
