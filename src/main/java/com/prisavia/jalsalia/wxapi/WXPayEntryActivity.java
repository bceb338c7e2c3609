/*
 * Receives the payment SDK's result intent, records in a static flag whether the response code was
 * ERR_OK and closes itself; other screens read the flag through the static getters.
 */
package com.prisavia.jalsalia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果的入口: keeps whether the last WeChat payment succeeded, which the pay screens read
 * when they come back to the front (WXTask clears it before each payment).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Static so the outcome outlives this short-lived activity; it keeps its value until reset or
     * the next response.
     */
    private static boolean sResultState = false;

    private IWXAPI api;

    public static void setResultState(boolean success) {
        sResultState = success;
    }

    public static boolean getResultState() {
        return sResultState;
    }

    public static boolean isPaySuccess() {
        return sResultState;
    }

    public static void resetState() {
        sResultState = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when the activity is reused; the SDK then dispatches
        // the new intent to onReq or onResp.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        setResultState(resp.errCode == BaseResp.ErrCode.ERR_OK);
        // Any code other than ERR_OK, a cancel included, stores false; the activity finishes after
        // every response.
        finish();
    }
}
