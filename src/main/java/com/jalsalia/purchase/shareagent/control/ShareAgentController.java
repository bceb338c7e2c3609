/*
 * Runs one share at a time: each startShare overload replaces the single current ShareRequest and
 * starts the flow from ShareAgentCreator, and the later steps all read that request. Scenes are
 * cached in a map keyed by scene id, which is loaded at construction and reloaded when
 * prepareShareScene misses. getShareInfo fetches a scene's content and fills empty fields from the
 * request. doShare picks the platform implementation by channel code, and shareFinished passes the
 * result to the request's listener, can show a scene tip, and reports successes.
 */
package com.jalsalia.purchase.shareagent.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.purchase.shareagent.Listener.IShareListener;
import com.jalsalia.purchase.shareagent.R;
import com.jalsalia.purchase.shareagent.ShareConfig;
import com.jalsalia.purchase.shareagent.control.callback.IRequestCallBack;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.purchase.shareagent.model.entity.ShareBean;
import com.jalsalia.purchase.shareagent.model.entity.ShareFastOrderBean;
import com.jalsalia.purchase.shareagent.model.entity.ShareRequest;
import com.jalsalia.purchase.shareagent.model.entity.ShareSceneBean;
import com.jalsalia.purchase.shareagent.model.request.SceneContentParam;
import com.jalsalia.purchase.shareagent.model.request.ShareCallBackParam;
import com.jalsalia.purchase.shareagent.shareImpl.AbsShareImpl;
import com.jalsalia.purchase.shareagent.shareImpl.ShareMMImpl;
import com.jalsalia.purchase.shareagent.shareImpl.ShareQQImpl;
import com.jalsalia.purchase.shareagent.shareImpl.ShareWeiBoImpl;
import com.jalsalia.purchase.shareagent.utils.Constants;
import com.jalsalia.purchase.shareagent.utils.UtileTools;

import java.util.HashMap;
import java.util.List;

public class ShareAgentController {

    /**
     * Package that isAppEnable checks for the QQ channels (4 and 8).
     */
    public final static String PKG_QQ = "com.tencent.mobileqq";
    /**
     * The three platform handles stay null when their configured id is empty or creating them
     * throws in initApi.
     */
    private IWXAPI mWXApi;

    /**
     * The one in-flight request: each startShare and setShareRequest overwrites it and clear nulls
     * it, so later callbacks always see the newest share.
     */
    private ShareRequest mRequestBean;
    private HashMap<String, ShareSceneBean> mScenes; // 保存场景；

    private IWeiboShareAPI mWeiboShareAPI;

    private Tencent mTencentApi;

    /**
     * The map starts empty, so scene lookups made before the first load answers will miss and
     * trigger a reload in prepareShareScene.
     */
    public ShareAgentController() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        mScenes = new HashMap<String, ShareSceneBean>();
        initApi(BaseApplication.getAppContext());
        refreshData(null);
    }

    /**
     * A null result keeps the old map, so a failed refresh never empties mScenes. The caller's
     * callback, if given, still gets the raw result id and map.
     */
    public void refreshData(final IRequestCallBack callback) {
        ShareAgentCreator.getShareManager().getScenes(new IRequestCallBack<HashMap<String, ShareSceneBean>>() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void onResponse(int resultId, HashMap<String, ShareSceneBean> msg) {
                if (msg != null) {
                    mScenes = msg;
                }
                if (callback != null) {
                    callback.onResponse(resultId, msg);
                }
            }
        });
    }

    /**
     * Each platform is created in its own try block, so one failing SDK leaves the others usable.
     * An empty id in ShareConfig skips that platform and leaves its handle null.
     */
    public void initApi(Context context) {
        try {
            if (!TextUtils.isEmpty(ShareConfig.SINA_WEIBO_APP_KEY)) {
                mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, ShareConfig.SINA_WEIBO_APP_KEY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (!TextUtils.isEmpty(ShareConfig.WX_APP_ID)) {
                mWXApi = WXAPIFactory.createWXAPI(context, ShareConfig.WX_APP_ID, true);
                // The app id is registered with the WX SDK right after creation, before any
                // request is sent through it.
                mWXApi.registerApp(ShareConfig.WX_APP_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!TextUtils.isEmpty(ShareConfig.QQ_APP_ID)) {
                mTencentApi = Tencent.createInstance(ShareConfig.QQ_APP_ID, context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
        if (mWeiboShareAPI != null) {
            mWeiboShareAPI.handleWeiboResponse(intent, response);
        }
    }

    /**
     * Turns on the global debug flag and starts a share with an empty scene id and the fixed
     * params key1=value1.
     */
    public void startTest(Context context, IShareListener listener) {
        Constants.DEBUG = true;
        mRequestBean = new ShareRequest("");
        mRequestBean.setParams("key1=value1");
        mRequestBean.setCallBack(listener);
        ShareAgentCreator.getShareFlow().startShare(context);
    }

    /**
     * The params string is passed as-is to the content request in postGetShareBeanRequest when no
     * SceneContentParam is set.
     */
    public void startShare(Context context, String senceId, String params, String localImg, IShareListener listener) {
        // 维护好当前bean的状态
        mRequestBean = new ShareRequest(senceId);
        mRequestBean.setParams(params);
        mRequestBean.setLocalImg(localImg);
        mRequestBean.setCallBack(listener);
        ShareAgentCreator.getShareFlow().startShare(context);
    }

    /**
     * The scene id comes from contentparam.sceneSession, so contentparam must not be null. Its
     * session and share type are later overwritten for each scene, and cbParam is reused for the
     * status report.
     */
    public void startShare(Context context, String localImg, SceneContentParam contentparam, ShareCallBackParam cbParam, IShareListener listener) {
        mRequestBean = new ShareRequest(contentparam.sceneSession);
        mRequestBean.setLocalImg(localImg);
        mRequestBean.setContentParam(contentparam);
        mRequestBean.setCallBackParam(cbParam);
        mRequestBean.setCallBack(listener);
        ShareAgentCreator.getShareFlow().startShare(context);
    }

    /**
     * The title and desc set here only fill gaps: postGetShareBeanRequest copies them into the
     * fetched ShareBean only when its own title or desc is empty.
     */
    public void startShare(Context context, String senceId, String title, String desc, String params, String localImg, String localUrl, IShareListener listener) {
        mRequestBean = new ShareRequest(senceId);
        mRequestBean.setTitle(title);
        mRequestBean.setDesc(desc);
        mRequestBean.setParams(params);
        mRequestBean.setLocalImg(localImg);
        mRequestBean.setCallBack(listener);
        mRequestBean.setLocalShareUrl(localUrl);
        ShareAgentCreator.getShareFlow().startShare(context);
    }

    public void startShare(Context context, String localImg, String localTitle, SceneContentParam contentparam, ShareCallBackParam cbParam, IShareListener listener) {
        mRequestBean = new ShareRequest(contentparam.sceneSession);
        mRequestBean.setLocalImg(localImg);
        mRequestBean.setTitle(localTitle);
        mRequestBean.setContentParam(contentparam);
        mRequestBean.setCallBackParam(cbParam);
        mRequestBean.setCallBack(listener);
        ShareAgentCreator.getShareFlow().startShare(context);
    }

    /**
     * Fast-order share: type 1 makes isFastOrderShare true. No params or content param are set
     * here.
     */
    public void startShare(Context context, String senceId, List<ShareFastOrderBean> shareFastOrderBeen, String localImage, String localShareUrl, IShareListener listener) {
        mRequestBean = new ShareRequest(senceId);
        mRequestBean.setShareFastOrderBeans(shareFastOrderBeen);
        // 1 表示快速下单分享
        mRequestBean.setType(1);
        mRequestBean.setCallBack(listener);
        mRequestBean.setLocalImg(localImage);
        mRequestBean.setLocalShareUrl(localShareUrl);
        ShareAgentCreator.getShareFlow().startShare(context);

    }

    public void startShare() {

    }

    /**
     * produceShareImpl also records the impl and the bean on the current request, where
     * onActivityResult and shareFinished find them.
     */
    public void doShare(ShareBean bean, int shareChannel, IShareListener listener, Activity activity) {
        AbsShareImpl shareImpl = produceShareImpl(bean, shareChannel);
        shareImpl.share(activity);
    }

    /**
     * A null scene is answered at once with result id 8 and no bean; showErrorTip has no tip for
     * 8.
     */
    public void getShareInfo(ShareSceneBean scene, String shareType, IRequestCallBack<ShareBean> callBack) {
        // 得到到了Scene 再获取具体细节。
        if (scene != null) {
            postGetShareBeanRequest(scene, shareType, callBack);
        } else {
            callBack.onResponse(8, null);
        }
    }

    private void postGetShareBeanRequest(final ShareSceneBean scene, String shareType, final IRequestCallBack<ShareBean> callBack) {
        // Without a current request nothing is fetched and the callback is not called.
        if (mRequestBean != null) {
            SceneContentParam param = mRequestBean.getContentParam();
            IRequestCallBack<ShareBean> tmpCb = new IRequestCallBack<ShareBean>() {
                {
                    if (ClassVerifier.PREVENT_VERIFY) {
                        System.out.println(HackLoger.class);
                    }
                }

                @Override
                public void onResponse(int resultId, ShareBean msg) {
                    // A null bean is dropped here, so the caller gets no response when the content
                    // fetch fails.
                    if (msg != null) {
                    	//如果接口没设置  分享传进来的图片
                        if (msg.picType == 1) {
                            // picType 1 takes the request's local image; other values keep the
                            // image from the content response.
                            msg.localBitmap = mRequestBean.getLocalImg();
                        }
                        // 分享标题传入的，接口没设置
                        if (TextUtils.isEmpty(msg.title) && !TextUtils.isEmpty(mRequestBean.getTitle())) {
                            msg.title = mRequestBean.getTitle();
                        }
                        // 分享内容传入的，接口没设置
                        if (TextUtils.isEmpty(msg.desc) && !TextUtils.isEmpty(mRequestBean.getDesc())) {
                            msg.desc = mRequestBean.getDesc();
                        }
                        if (callBack != null) {
                            callBack.onResponse(resultId, msg);
                        }
                    }
                }
            };
            // With a content param, its session and share type are overwritten in place and the
            // structured request is sent. Otherwise the raw params string goes with the scene and
            // the share type.
            if (param != null) {
                param.sceneSession = scene.sceneSession;
                param.shareType = shareType;
                ShareAgentCreator.getShareManager().getShareSceneContent(scene, param, tmpCb);
            } else {
                ShareAgentCreator.getShareManager().getShareSceneContent(scene, shareType, mRequestBean.getParams(), tmpCb);
            }
        }
    }

    /**
     * 根据sceneId 获取scene
     * 
     * @param sceneId
     * @param callBack */
    public void prepareShareScene(final String sceneId, final IRequestCallBack<ShareSceneBean> callBack) {
        // Served from the cache when possible; a miss reloads every scene rather than fetching the
        // one id.
        ShareSceneBean scene = getScene(sceneId);
        if (scene == null) {
            ShareAgentCreator.getShareManager().getScenes(new IRequestCallBack<HashMap<String, ShareSceneBean>>() {
                {
                    if (ClassVerifier.PREVENT_VERIFY) {
                        System.out.println(HackLoger.class);
                    }
                }

                @Override
                public void onResponse(int resultId, HashMap<String, ShareSceneBean> result) {
                    if (result == null) {
                        // Result id 6 covers both a failed load and an id missing from the fresh
                        // map.
                        callBack.onResponse(6, null);
                        return;
                    }
                    mScenes = result;
                    ShareSceneBean scene = result.get(sceneId);
                    if (scene != null) {
                        callBack.onResponse(0, scene);
                    } else {
                        callBack.onResponse(6, null);
                    }
                }
            });
        } else {
            callBack.onResponse(0, scene);
        }
        
    }

    private ShareSceneBean getScene(String senceId) {
        if (mScenes != null) {
            ShareSceneBean bean = mScenes.get(senceId);
            return bean;
        } else {
            return null;
        }
    }

    /**
     * Channel codes are powers of two: 1 and 2 give ShareMMImpl, 4 and 8 give ShareQQImpl, and 16
     * gives ShareWeiBoImpl, each also receiving the code. Any other code gives null.
     */
    private AbsShareImpl produceShareImpl(ShareBean bean, int shareChannel) {
        AbsShareImpl shareImpl = null;
        switch (shareChannel) {
            case 1:
            case 2:
                shareImpl = new ShareMMImpl(mWXApi, shareChannel, bean);
                break;
            case 4:
            case 8:
                shareImpl = new ShareQQImpl(mTencentApi, shareChannel, bean);
                break;
            case 16:
                shareImpl = new ShareWeiBoImpl(mWeiboShareAPI, shareChannel, bean);
                break;
            default:
                break;
        }
        // Replaces any earlier impl and bean on the request, even with a null impl; mRequestBean
        // must be non-null here.
        mRequestBean.setImpl(shareImpl);
        mRequestBean.setBean(bean);
        return shareImpl;
    }

    /** 提供给外部调用的回调方法 */
    public void shareFinished(Context context, int code, String msg, boolean isToastTip) {
        VSLog.debug("shareFinished" + msg);
        // With no current request, for example after clear, the result is dropped: no listener
        // call, no tip, no report.
        if (mRequestBean != null) {
            mRequestBean.callBack(code, msg);
            if (isToastTip) {
                showErrorTip(context, code);
            }
            ShareBean bean = mRequestBean.getBean();
            // Only a success (code 0) with a fetched bean is reported back; failures reach only
            // the listener and the tip.
            if (code == 0 && bean != null) {
                upDateShareStatus(bean, code, msg);
            }
        }
    }

    public void shareFinished(Context context, int code, String msg) {
        shareFinished(context, code, msg, true);
    }

    /**
     * Tells the current request's listener which channel was picked; with no request nothing is
     * called.
     */
    public void shareClickChoose(int channel) {
        if (mRequestBean != null) {
            mRequestBean.clickChoose(channel);
        }
    }

    /**
     * Reuses the request's callback param if it has one, overwriting session, type, ticket, status
     * and content from the bean and result; otherwise builds a new one from the same values.
     */
    private void upDateShareStatus(ShareBean bean, int status, String msg) {
        ShareCallBackParam param = mRequestBean.getCallBackParam();
        if (param == null) {
            param = new ShareCallBackParam(bean.sceneSession, bean.shareType, msg, bean.ticket, status);
        } else {
            param.sceneSession = bean.sceneSession;
            param.shareType = bean.shareType;
            param.ticket = bean.ticket;
            param.status = status;
            param.shareContent = msg;
        }
        ShareAgentCreator.getShareManager().upDateShareStatus(param);

    }

    /**
     * QQ codes need the Tencent API and the QQ package installed, Weibo needs only its API object,
     * and WX codes need the API plus an installed client that supports it. Any other code is
     * disabled.
     */
    public boolean isAppEnable(Context context, int appId) {
        boolean isEnable = false;
        switch (appId) {
            case 4:
            case 8:
                if (mTencentApi != null && UtileTools.isAppInstall(context, PKG_QQ)) {
                    isEnable = true;
                } else {
                    isEnable = false;
                }
                break;
            case 16:
                if (mWeiboShareAPI != null) {
                    isEnable = true;
                } else {
                    isEnable = false;
                }
                break;
            case 1:
            case 2:
                if (mWXApi != null && mWXApi.isWXAppInstalled() && mWXApi.isWXAppSupportAPI()) {
                    isEnable = true;
                } else {
                    isEnable = false;
                }
                break;
            default:
                isEnable = false;
        }
        return isEnable;
    }

    // 发送消息后 第三方发送界面关闭后的回调
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only QQ shares use this result: it goes to the ShareQQImpl stored by produceShareImpl,
        // and other impls are skipped.
        if (mTencentApi != null && mRequestBean != null) {
            AbsShareImpl impl = mRequestBean.getImpl();
            if (impl != null && impl instanceof ShareQQImpl) {
                ((ShareQQImpl) impl).handleResultData(data);
            }
        }
    }

    /** 根据返回code显示tip */
    public void showErrorTip(Context context, int code) {
        String tip = null;
        if (mScenes == null) {
            return;
        }
        // Codes map to the current scene's tips: 0 success, 1 failure, 3 unsupported channel, 4
        // not installed, 6 content fetch failed. Code 7 uses the image-failure string resource.
        // Any other code, such as 8, shows nothing, as does a scene missing from the map.
        switch (code) {
            case 0:
                ShareSceneBean sceneSuc = mScenes.get(mRequestBean.getSenceId());
                if (sceneSuc != null) {
                    tip = sceneSuc.successTips;
                }
                break;
            case 1:
                ShareSceneBean sceneFailure = mScenes.get(mRequestBean.getSenceId());
                if (sceneFailure != null) {
                    tip = sceneFailure.failureTips;
                }
                break;
            case 4:
                ShareSceneBean sceneNoInstall = mScenes.get(mRequestBean.getSenceId());
                if (sceneNoInstall != null) {
                    tip = sceneNoInstall.uninstalledTips;
                }
                break;
            case 3:
                ShareSceneBean scene = mScenes.get(mRequestBean.getSenceId());
                if (scene != null) {
                    tip = scene.unsupportedChannelTips;
                }
                break;
            case 6:
                ShareSceneBean scene2 = mScenes.get(mRequestBean.getSenceId());
                if (scene2 != null) {
                    tip = scene2.shareContentGetFailedTips;
                }
                break;
            case 7:
                tip = context.getString(R.string.ishare_get_share_img_failed);
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(tip)) {
            Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
        }
    }

    public ShareRequest getRequest() {
        return mRequestBean;
    }

    /**
     * Replaces the current request, like each startShare does.
     */
    public void setShareRequest(ShareRequest request) {
        mRequestBean = request;
    }

    /**
     * True only for type 1, which the fast-order startShare overload sets.
     */
    public boolean isFastOrderShare() {
        if (mRequestBean != null) {
            return mRequestBean.getType() == 1;
        }
        return false;
    }

    /**
     * After this, shareFinished and shareClickChoose do nothing until a new share starts. The
     * scene cache here is kept, and the share manager is told to clear as well.
     */
    public void clear() {
        mRequestBean = null;
        ShareAgentCreator.getShareManager().clear();
    }
}
