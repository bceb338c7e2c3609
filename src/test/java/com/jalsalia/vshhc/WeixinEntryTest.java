/*
 * Builds the WeChat entry activity, passes plain responses and a sign-in response to its onResp,
 * and reads what the entry broadcast, which requests it sent and the session state. The share test
 * listens on the local broadcast bus. The sign-in test swaps the SDK's network layer for a fake
 * that is given canned answers and records the last URL and parameters.
 */
package com.jalsalia.vshhc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.FakeNetApi;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.session.Session;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat entry: a share's outcome goes out as the "WEIXIN_SHARE" broadcast (a failure with message
 * code 0) and the entry closes; a sign-in's code is exchanged with WeChat for its token, with which
 * an account bound to a phone is logged in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowerApplication.class)
public class WeixinEntryTest {

    @Test
    public void aSharesOutcomeIsBroadcastAndTheEntryCloses() {
        // Collects each broadcast's message code in arrival order; the default of 1 is recorded if
        // the extra is absent.
        final List<Integer> codes = new ArrayList<Integer>();
        LocalBroadcasts.registerLocalReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                codes.add(intent.getIntExtra("message_code", 1));
            }
        }, "WEIXIN_SHARE");
        // A fresh entry is built for each response because each one closes after handling it;
        // success and user cancel must give codes 1 and 0, in that order.
        for (int errCode : new int[]{BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL}) {
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
            BaseResp resp = new BaseResp();
            resp.errCode = errCode;
            entry.onResp(resp);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(entry.isFinishing());
        }
        assertEquals("[1, 0]", codes.toString());
    }

    @Test
    public void aSignInCodeIsExchangedAndABoundAccountIsLoggedIn() {
        FakeNetApi api = new FakeNetApi();
        AQueryCallbackUtil.getConfig().setNetApi(api);
        // The token exchange answer carries open1 as the user id, which must reappear as
        // thirdUserId in the login request.
        api.answers.put("grant_type", "{\"access_token\":\"wxat\",\"openid\":\"open1\"}");
        // hasBound true marks the account as bound to a phone, the case that ends in a login.
        api.answers.put("third_acct/login", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"userToken\":\"t-w\",\"userSecret\":\"s-w\",\"hasBound\":true}}");
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code-1";
        entry.onResp(resp);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(api.lastUrl, api.lastUrl.contains("third_acct/login"));
        assertEquals("open1", api.lastParams.get("thirdUserId"));
        assertTrue(Session.isLogin());
        assertTrue(entry.isFinishing());
    }
}
