/*
 * Receives WeChat SDK callbacks: onCreate and onNewIntent pass the incoming intent to an IWXAPI
 * built with ShareConfig.WX_APP_ID, which calls back onReq or onResp on this activity. onResp
 * turns a share response into a result code for the share controller, 0 for success and 1 for
 * cancel, unsupported or any other error, then sends a local share-finish broadcast. The activity
 * closes after every response, whether it is a share or not.
 */
package com.jalsalia.purchase.shareagent.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.VSLog;
import com.jalsalia.purchase.shareagent.ShareConfig;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	private IWXAPI api;
	private static boolean mResultState=false;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ShareConfig.WX_APP_ID, false);
        // Dispatches the launching intent to onReq or onResp on this activity.
        api.handleIntent(getIntent(), this);
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that a later getIntent returns this newest intent rather than the one that
        // first created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

	@Override
	public void onReq(BaseReq req) {
	}
	
	public static boolean getResultState(){
		return mResultState;
	}

	@Override
	public void onResp(BaseResp resp) {
		// Reset at the start of every response, before the response type is checked.
		mResultState=false;
		VSLog.debug("onResp, type = "+resp.getType()+"|errCode" + resp.errCode+"|errStr:"+resp.errStr+"|transaction:"+resp.transaction);
		// 2: message sent to WeChat (share)
		if(resp.getType() == 2 ){
            if(resp.errCode == BaseResp.ErrCode.ERR_OK) {
                ShareAgentCreator.getShareController().shareFinished(getApplicationContext(), 0, resp.errStr);
                VSLog.debug("微信分享成功");
            } else if(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ShareAgentCreator.getShareController().shareFinished(getApplicationContext(), 1, resp.errStr);
                VSLog.debug("取消微信分享");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_UNSUPPORT) {
                ShareAgentCreator.getShareController().shareFinished(getApplicationContext(),1, resp.errStr);
                VSLog.debug("微信分享 not support");
            } else {
                ShareAgentCreator.getShareController().shareFinished(getApplicationContext(),1, resp.errStr);
                VSLog.debug("微信分享失败");
            }
            // Broadcast only for share responses, and only after the controller has been told the
            // outcome.
            Intent it = new Intent("com.synerel.shop.action_SHARE_FINISH");
            LocalBroadcasts.sendLocalBroadcast(it);
		}
		// Runs for every response type, so this activity is closed after each callback.
		finish();
	}
}
