/*
 * Receives WeChat's result for a payment, turns it into a code and message, sends them as a local
 * broadcast and closes itself. The WeChat API object is made once in onCreate and reused when a
 * later intent reaches the same instance; requests from WeChat are ignored.
 */
package com.jalsalia.vsma.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.BaseConfig;

/**
 * 微信支付结果的入口：把微信返回的结果以"vip.weixin.pay"广播给等待支付结果的WeixinPayActivity，
 * pay_result_code为100成功、300取消，其余为失败.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, BaseConfig.WX_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent now being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        int code;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                code = 100;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                code = 300;
                break;
            default:
                // Any errCode other than ERR_OK and ERR_USER_CANCEL, e.g. -1, gives 200; errStr
                // travels unchanged as the message.
                code = 200;
                break;
        }
        Intent intent = new Intent("vip.weixin.pay");
        intent.putExtra("pay_result_code", code);
        intent.putExtra("pay_result_msg", resp.errStr);
        LocalBroadcasts.sendLocalBroadcast(intent);
        // Finishes after the first response, so each launch reports at most one result.
        finish();
    }
}
