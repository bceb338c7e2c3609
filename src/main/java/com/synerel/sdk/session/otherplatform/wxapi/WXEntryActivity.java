/*
 * Receives responses from the client app through IWXAPI.handleIntent, both on creation and when a
 * new intent reaches an existing instance. A successful SendAuth response shows progress and sends
 * the auth code to OtherSessionController.wxLogin. On success it sends two login-success local
 * broadcasts, and both success and failure finish through onResult. Responses with any other error
 * code show a tip and finish at once. onDestroy reports to the session controller with the WEIXIN
 * flag, so the controller hears back however the activity ends.
 */
package com.synerel.sdk.session.otherplatform.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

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
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.session.R;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.session.control.SessionController;
import com.synerel.sdk.session.control.SessionFlag;
import com.synerel.sdk.session.otherplatform.control.OtherSessionController;
import com.synerel.sdk.session.otherplatform.weixin.WXAccessToken;
import com.synerel.sdk.session.otherplatform.weixin.WXAccessTokenKeeper;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	protected SessionController mSessionController = SessionCreator.getSessionController();
	private IWXAPI api;
	private WXAccessToken wxAccessToken;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, BaseConfig.WX_APP_ID,false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Updates the stored intent so that later getIntent() calls see this delivery, not the
		// first one.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		int result = 0;

		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			if (resp instanceof SendAuth.Resp) {
				SendAuth.Resp authResp = (SendAuth.Resp) resp;
				SessionSupport.showProgress(WXEntryActivity.this);
				OtherSessionController.getInstance().wxLogin(authResp.code, new VipAPICallback() {

					@Override
					public void onSuccess(Object data) {
						LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_WEIXIN_LOGIN_SUCCESS);
						LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_OTHER_LOGIN_SUCCESS);
						// Both outcomes end here, which hides the progress before finishing.
						onResult();
					}

					@Override
					public void onFailed(VipAPIStatus apiStatus) {
						onResult();
						ToastUtils.showToast(apiStatus.getMessage());
					}

				});
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			// Cancelling also wipes any stored token.
			WXAccessTokenKeeper.clear();
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}
		// The tip is shown for every response, including ERR_OK, before the login exchange
		// finishes.
		SessionSupport.showTip(this,getString(result));
		// ERR_OK is left open so the wxLogin callback can finish the activity through onResult.
		if (resp.errCode!=BaseResp.ErrCode.ERR_OK) {
			finish();
		}
	}
	
	protected void onResult(){
		SessionSupport.hideProgress(WXEntryActivity.this);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs on every destroy, so the controller is told about WEIXIN on the cancel, deny and
		// unknown paths too.
		mSessionController.sessionCallback(SessionFlag.WEIXIN);
	}
	
}
