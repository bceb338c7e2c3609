/*
 * Receives WeChat SDK callbacks for both login authorization and sharing. onCreate and onNewIntent
 * hand each incoming intent to the IWXAPI, which calls onResp. A SendAuth response with ERR_OK
 * starts a server login that finishes the activity from its callback. Any other response is
 * reported as a share result through statistics, local broadcasts, the share controller and an
 * optional JavaScript reply. The JavaScript message and response are held in static soft
 * references set before the share and cleared by reset after every response. A local broadcast,
 * "action_close_wx_entry", can also close the activity.
 */
package com.prisavia.jalsalia.wxapi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prisavia.jalsalia.R;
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
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.session.control.SessionController;
import com.synerel.sdk.session.otherplatform.control.OtherSessionController;
import com.synerel.sdk.session.otherplatform.weixin.WXAccessToken;
import com.synerel.sdk.session.otherplatform.weixin.WXAccessTokenKeeper;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.manager.ShareManager;
import com.jalsalia.vshhc.base.utils.SharePreferencesUtil;
import com.jalsalia.vshhc.sale.model.cp.ShareResultPropety;

import java.lang.ref.SoftReference;

/**
 * 微信相关的回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Obtained when the instance is created; onDestroy passes 3000 to it on every destroy,
	 * whatever the response was.
	 */
	protected SessionController mSessionController = SessionCreator.getSessionController();
	protected MyBroadCastReceiver mLocalBroadCastReceiver;

	/**
	 * Static, so they are shared by all instances and outlive a single activity; the garbage
	 * collector may clear them, and then the JavaScript reply is skipped.
	 */
	private static SoftReference<JsCallMessage> mJsCallMessageSoftReference;
	private static SoftReference<BaseJsResponse> mBaseJsResponseSoftReference;

	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api;
	private WXAccessToken wxAccessToken;

	public WXEntryActivity() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The third argument is false; handleIntent then parses the launching intent and calls
		// back onReq or onResp on this activity.
		api = WXAPIFactory.createWXAPI(this, BaseConfig.WX_APP_ID, false);
		api.handleIntent(this.getIntent(), this);
		mLocalBroadCastReceiver = new MyBroadCastReceiver();
		// Registered here and unregistered in onDestroy, so each instance owns exactly one
		// receiver.
		LocalBroadcasts.registerLocalReceiver(mLocalBroadCastReceiver, "action_close_wx_entry");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the new response rather than the
		// one that created the activity.
		setIntent(intent);
		api.handleIntent(intent, this);

	}

	public void onReq(BaseReq req) {
	}

	public void onResp(BaseResp resp) {
		// Holds a string resource id for the error toast; it stays 0 on ERR_OK, where no toast is
		// shown.
		int result = 0;
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			// A cancel clears the stored WeChat token for both login and share responses.
			WXAccessTokenKeeper.clear();
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_OK:
			if (resp instanceof SendAuth.Resp) {

				SendAuth.Resp rep = (SendAuth.Resp) resp;

				// Passes the authorization code to the server; both callbacks call onResult, so
				// the activity stays open until the login finishes.
				OtherSessionController.getInstance().wxLogin(rep.code, new VipAPICallback() {

					{
						if (ClassVerifier.PREVENT_VERIFY) {
							System.out.println(HackLoger.class);
						}
					}

					@Override
					public void onSuccess(Object successData) {
						LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_WEIXIN_LOGIN_SUCCESS);
						LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_OTHER_LOGIN_SUCCESS);
						WXEntryActivity.this.onResult();

					}

					@Override
					public void onFailed(VipAPIStatus errorStatus) {
						ToastUtils.showToast(errorStatus.getMessage());
						WXEntryActivity.this.onResult();
					}

				});

			} else {
				ToastUtils.showToast("分享成功");
				Intent it = new Intent("WEIXIN_SHARE");
				ShareResultPropety resultPropety = new ShareResultPropety();
				resultPropety.page_origin = ShareManager.pageFrom;
				// The stored preference picks platform id "7" or "1" for the statistics event.
				if (SharePreferencesUtil.getBoolean("is_from_weixin_friend", false)){
					resultPropety.share_platform_id = "7";
				} else {
					resultPropety.share_platform_id = "1";
				}
				resultPropety.share_status = "0";
				resultPropety.return_results = String.valueOf(resp.errCode);

				CpEvent.trig(CpBaseDefine.EVENT_SHARE_STATUS, new Gson().toJson(resultPropety));

				LocalBroadcasts.sendLocalBroadcast(it);
				// The JavaScript reply is sent only when both references are still set and their
				// objects not yet collected; code 1 signals success.
				if (mBaseJsResponseSoftReference != null && mBaseJsResponseSoftReference.get() != null && mJsCallMessageSoftReference != null
						&& mJsCallMessageSoftReference.get() != null) {
					BaseJsResponse baseJsResponse = mBaseJsResponseSoftReference.get();
					JsCallMessage jsCallMessage = mJsCallMessageSoftReference.get();
					baseJsResponse.setCode(1);
					if (jsCallMessage != null) {
						jsCallMessage.sendAyncMessage(baseJsResponse);
					}
				}

				// 0: share succeeded
				ShareAgentCreator.getShareController().shareFinished(getApplicationContext(), 0, resp.errStr);
				Intent it2 = new Intent("com.synerel.shop.action_SHARE_FINISH");
				LocalBroadcasts.sendLocalBroadcast(it2);
				VSLog.debug("微信分享成功");
				finish();
			}
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}
		// Every non-zero code, including those of the deny and cancel cases, shows the toast,
		// broadcasts the share-finish action and finishes the activity; for example, a cancelled
		// share toasts errcode_cancel, reports status "1", replies with code 0 and calls
		// shareFinished with 2.
		if (resp.errCode != 0) {
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
			if (!(resp instanceof SendAuth.Resp)) {

				ShareResultPropety resultPropety = new ShareResultPropety();
				resultPropety.page_origin = ShareManager.pageFrom;
				if (SharePreferencesUtil.getBoolean("is_from_weixin_friend", false)){
					resultPropety.share_platform_id = "7";
				} else {
					resultPropety.share_platform_id = "1";
				}
				resultPropety.share_status = "1";
				// String.valueOf turns a null errStr into "null".
				resultPropety.return_results = String.valueOf(resp.errStr);

				CpEvent.trig(CpBaseDefine.EVENT_SHARE_STATUS, new Gson().toJson(resultPropety));

				Intent it = new Intent("WEIXIN_SHARE");
				// message_code 0 marks a failed share, while the success broadcast carries no
				// extra.
				it.putExtra("message_code", 0);
				LocalBroadcasts.sendLocalBroadcast(it);
				if (mBaseJsResponseSoftReference != null && mBaseJsResponseSoftReference.get() != null && mJsCallMessageSoftReference != null
						&& mJsCallMessageSoftReference.get() != null) {
					BaseJsResponse baseJsResponse = mBaseJsResponseSoftReference.get();
					JsCallMessage jsCallMessage = mJsCallMessageSoftReference.get();
					baseJsResponse.setCode(0);
					if (jsCallMessage != null) {
						jsCallMessage.sendAyncMessage(baseJsResponse);
					}
				}

				// 2: cancelled, 1: failed
				if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
					ShareAgentCreator.getShareController().shareFinished(getApplicationContext(), 2, resp.errStr);
					VSLog.debug("取消微信分享");
				} else if (resp.errCode == BaseResp.ErrCode.ERR_UNSUPPORT) {
					ShareAgentCreator.getShareController().shareFinished(getApplicationContext(), 1, resp.errStr);
					VSLog.debug("微信分享 not support");
				} else {
					ShareAgentCreator.getShareController().shareFinished(getApplicationContext(), 1, resp.errStr);
					VSLog.debug("微信分享失败");
				}
			}
			Intent it2 = new Intent("com.synerel.shop.action_SHARE_FINISH");
			LocalBroadcasts.sendLocalBroadcast(it2);
			finish();
		}

		// Runs after every response, so the JavaScript references serve one share at most.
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

	/**
	 * 设置javascript 消息
	 * 
	 * @param jsCallMessage
	 */
	public static void setJsCallMessage(JsCallMessage jsCallMessage) {
		mJsCallMessageSoftReference = new SoftReference<JsCallMessage>(jsCallMessage);
	}

	/**
	 * 设置BaseJsResponse
	 * 
	 * @param baseJsResponse
	 */
	public static void setBaseJsResponse(BaseJsResponse baseJsResponse) {
		mBaseJsResponseSoftReference = new SoftReference<BaseJsResponse>(baseJsResponse);
	}

	/**
	 * Protected so a subclass can override how the activity closes after a login or a close
	 * broadcast.
	 */
	protected void onResult() {
		finish();
	}

	protected class MyBroadCastReceiver extends BroadcastReceiver {

		protected MyBroadCastReceiver() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(HackLoger.class);
			}
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("action_close_wx_entry".equals(action)) {
				onResult();
			}

		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDestroy() {
		LocalBroadcasts.unregisterLocalReceiver(mLocalBroadCastReceiver);
		super.onDestroy();
		if (mSessionController != null) {
			// Runs after super.onDestroy and only when a controller was obtained.
			mSessionController.sessionCallback(3000);
		}
	}

}
