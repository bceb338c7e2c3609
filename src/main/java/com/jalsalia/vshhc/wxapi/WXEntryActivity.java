/*
 * Receives WeChat SDK responses for this app and turns them into login results or share reports.
 * onCreate and onNewIntent pass each incoming intent to IWXAPI.handleIntent, which calls back
 * onResp. A successful auth response starts wxLogin and closes the screen once it answers. Any
 * other response is handled as a share, and its outcome goes to statistics, local broadcasts, the
 * share controller and, when a web page started the share, its JsCallMessage. The JS message and
 * response sit in static soft references that are set before the share and cleared by reset after
 * every response.
 */
package com.jalsalia.vshhc.wxapi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.cordova.webview.JsCallMessage;
import com.synerel.sdk.cordova.webview.jsmodel.BaseJsResponse;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.session.control.SessionController;
import com.synerel.sdk.session.otherplatform.control.OtherSessionController;
import com.synerel.sdk.session.otherplatform.weixin.WXAccessToken;
import com.synerel.sdk.session.otherplatform.weixin.WXAccessTokenKeeper;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.manager.ShareManager;
import com.jalsalia.vshhc.base.utils.SharePreferencesUtil;
import com.jalsalia.vshhc.sale.model.cp.ShareResultPropety;

import java.lang.ref.SoftReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 第三方登录、分享
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    protected SessionController mSessionController = SessionCreator.getSessionController();
    private WXAccessToken wxAccessToken;
    /**
     * Static, so values set before a share are visible to whichever instance receives the reply.
     * Being soft, the objects can be reclaimed, so every use checks get() for null.
     */
    private static SoftReference<JsCallMessage> mJsCallMessageSoftReference;
    private static SoftReference<BaseJsResponse> mBaseJsResponseSoftReference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, BaseConfig.WX_APP_ID, false);
        // handleIntent dispatches the launch intent to onReq or onResp on this instance.
        api.handleIntent(getIntent(), this);

        // Lets other code close this screen by sending "action_close_wx_entry"; unregistered in
        // onDestroy.
        mLocalBroadCastReceiver = new MyBroadCastReceiver();
        LocalBroadcasts.registerLocalReceiver(mLocalBroadCastReceiver,
                "action_close_wx_entry");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the response a reused instance is about to
        // handle.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq arg0) {

    }

    @Override
    public void onResp(BaseResp resp) {
        int result = 0;
        // Read once before any branch, while the JS message reference is still set; reset clears
        // it at the end.
        boolean isToast = parseToast();
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // SendAuth.Resp marks a login reply; every other successful response is treated as
                // a share.
                if (resp instanceof SendAuth.Resp) { //第三方登录
                    SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;

                    // The activity stays open until wxLogin answers, and both outcomes close it
                    // through onResult. The reset at the end of onResp has already run by then.
                    OtherSessionController.getInstance().wxLogin(sendAuthResp.code,
                            new VipAPICallback() {
                                @Override
                                public void onSuccess(Object data) {
                                    LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_WEIXIN_LOGIN_SUCCESS);
                                    LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_OTHER_LOGIN_SUCCESS);
                                    onResult();
                                }

                                @Override
                                public void onFailed(VipAPIStatus error) {
                                    ToastUtils.showToast(error.getMessage());
                                    onResult();
                                }
                            });
                    break;
                } else { // 分享
                    if (isToast)
                        ToastUtils.showToast("分享成功");

                    Intent intent = new Intent("WEIXIN_SHARE");
                    ShareResultPropety property = new ShareResultPropety();
                    property.page_origin = ShareManager.pageFrom;
                    // The saved "is_from_weixin_friend" flag picks platform id "7", otherwise "1".
                    // share_status "0" marks success here, and the failure block below uses "1".
                    if (SharePreferencesUtil.getBoolean("is_from_weixin_friend", false)) {
                        property.share_platform_id = "7";
                    } else {
                        property.share_platform_id = "1";
                    }
                    property.share_status = "0";
                    property.return_results = String.valueOf(resp.errCode);
                    Gson propertyGson = new Gson();
                    CpEvent.trig(CpBaseDefine.EVENT_SHARE_STATUS, propertyGson.toJson(property));
                    LocalBroadcasts.sendLocalBroadcast(intent);
                    // The page hears of the success with code 1 only if both soft references are
                    // still alive; the failure path sends code 0.
                    if (mBaseJsResponseSoftReference != null && mBaseJsResponseSoftReference.get() != null &&
                            mJsCallMessageSoftReference != null && mJsCallMessageSoftReference.get() != null) {
                        BaseJsResponse baseJsResponse = mBaseJsResponseSoftReference.get();
                        JsCallMessage jsCallMessage = mJsCallMessageSoftReference.get();
                        baseJsResponse.setCode(1);
                        if (jsCallMessage != null)
                            jsCallMessage.sendAyncMessage(baseJsResponse);
                    }
                    ShareAgentCreator.getShareController().shareFinished(this.getApplicationContext(), 0, resp.errStr, isToast);
                    Intent it = new Intent("com.synerel.shop.action_SHARE_FINISH");
                    LocalBroadcasts.sendLocalBroadcast(it);
                    VSLog.debug("微信分享成功");
                    finish();
                }

                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                // Non-OK codes only pick a message here; the handling common to all of them
                // follows the switch.
                result = R.string.errcode_deny;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // Only a user cancel calls WXAccessTokenKeeper.clear.
                WXAccessTokenKeeper.clear();
                result = R.string.errcode_cancel;
                break;
            default:
                result = R.string.errcode_unknown;
                break;
        }
        // For a failed login only the toast, the finish broadcast and finish run; the share
        // reporting is skipped for SendAuth responses.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            if (isToast)
                Toast.makeText(this, result, Toast.LENGTH_LONG).show();
            // 回调状态给Js
            // 不是分享就直接退出了
            if (!(resp instanceof SendAuth.Resp)) {
                ShareResultPropety property = new ShareResultPropety();
                property.page_origin = ShareManager.pageFrom;
                if (SharePreferencesUtil.getBoolean("is_from_weixin_friend", false)) {
                    property.share_platform_id = "7";
                } else {
                    property.share_platform_id = "1";
                }
                property.share_status = "1";
                property.return_results = String.valueOf(resp.errStr);
                Gson propertyGson = new Gson();
                CpEvent.trig(CpBaseDefine.EVENT_SHARE_STATUS, propertyGson.toJson(property));
                Intent intent = new Intent("WEIXIN_SHARE");
                intent.putExtra("message_code", 0);
                LocalBroadcasts.sendLocalBroadcast(intent);
                if (mBaseJsResponseSoftReference != null && mBaseJsResponseSoftReference.get() != null &&
                        mJsCallMessageSoftReference != null && mJsCallMessageSoftReference.get() != null) {
                    BaseJsResponse baseJsResponse = mBaseJsResponseSoftReference.get();
                    JsCallMessage jsCallMessage = mJsCallMessageSoftReference.get();
                    baseJsResponse.setCode(0);
                    if (jsCallMessage != null)
                        jsCallMessage.sendAyncMessage(baseJsResponse);
                }
                // The share controller receives 2 for errCode -2 and 1 for -5 or any other failure
                // code. The success path sends 0.
                if (resp.errCode == -2) {
                    ShareAgentCreator.getShareController().shareFinished(this.getApplicationContext(), 2, resp.errStr, isToast);
                    VSLog.debug("取消微信分享");
                } else if (resp.errCode == -5) {
                    ShareAgentCreator.getShareController().shareFinished(this.getApplicationContext(), 1, resp.errStr, isToast);
                    VSLog.debug("微信分享 not support");
                } else {
                    ShareAgentCreator.getShareController().shareFinished(this.getApplicationContext(), 1, resp.errStr, isToast);
                    VSLog.debug("微信分享失败");
                }
            }
            Intent it = new Intent("com.synerel.shop.action_SHARE_FINISH");
            LocalBroadcasts.sendLocalBroadcast(it);
            finish();
        }

        // Runs after every response, including the login path before wxLogin answers, so a later
        // share starts with no JS message or response held.
        reset();
    }

    private static void reset() {
        if (mBaseJsResponseSoftReference != null) {
            mBaseJsResponseSoftReference.clear();
            mBaseJsResponseSoftReference = null;
        }
        if (mJsCallMessageSoftReference != null) {
            mJsCallMessageSoftReference.clear();
            mJsCallMessageSoftReference = null;
        }
    }

    // 查看是否是需要Toast弹框
    private boolean parseToast() {
        // Stays true when no JS message is held, the message is empty or it fails to parse. A
        // parsed message without a "toast" key gives false, because optBoolean defaults to false:
        // "{}" suppresses toasts, while {"toast":true} keeps them.
        boolean isToast = true;
        if (mJsCallMessageSoftReference != null && mJsCallMessageSoftReference.get() != null) {
            JsCallMessage message = mJsCallMessageSoftReference.get();
            if (message != null) {
                String request = message.message;
                if (!TextUtils.isEmpty(request)) {
                    try {
                        JSONObject jsonObject = new JSONObject(request);
                        // 是否显示Toast
                        isToast = jsonObject.optBoolean("toast");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Throwable e) {
                    }
                }
            }
        }
        return isToast;
    }

    /**
     * Must be called, together with setBaseJsResponse, before the share is sent; otherwise the
     * page receives no result.
     */
    public static void setJsCallMessage(JsCallMessage jsCallMessage) {
        mJsCallMessageSoftReference = new SoftReference<JsCallMessage>(jsCallMessage);
    }

    public static void setBaseJsResponse(BaseJsResponse baseJsResponse) {
        mBaseJsResponseSoftReference = new SoftReference<BaseJsResponse>(baseJsResponse);
    }

    /**
     * Called when wxLogin answers and when the close broadcast arrives.
     */
    protected void onResult() {
        finish();
    }

    protected class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_close_wx_entry".equals(action)) {
                onResult();
            }
        }
    }

    protected MyBroadCastReceiver mLocalBroadCastReceiver;

    @Override
    protected void onDestroy() {
        LocalBroadcasts.unregisterLocalReceiver(mLocalBroadCastReceiver);
        super.onDestroy();
        if (mSessionController != null) {
            // Runs the session controller's callback with 3000 each time this screen is destroyed,
            // whatever response it handled.
            mSessionController.sessionCallback(3000);
        }
    }
}
