/*
 * Feeds one pay entry activity three responses in a row and collects the result code that each
 * "vip.weixin.pay" local broadcast carries. The looper is idled only once, after all three, so the
 * entry's closing is checked after the last response.
 */
package com.jalsalia.vshhc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.synerel.sdk.base.LocalBroadcasts;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pay: the WeChat pay entry hands the result to the waiting pay screen as the "vip.weixin.pay" broadcast
 * (100 paid, 300 cancelled, anything else failed).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowerApplication.class)
public class WeixinPayResultTest {

    @Test
    public void theWeixinResultReachesThePayScreen() {
        final List<Integer> codes = new ArrayList<Integer>();
        LocalBroadcasts.registerLocalReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // -1 is recorded when a broadcast carries no result code, which would make the
                // list comparison fail.
                codes.add(intent.getIntExtra("pay_result_code", -1));
            }
        }, "vip.weixin.pay");
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        // Success, user cancel and a common error must map to 100, 300 and 200 in that order; 200
        // covers any code other than the first two.
        int[] errCodes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_COMM};
        for (int errCode : errCodes) {
            BaseResp resp = new BaseResp();
            resp.errCode = errCode;
            entry.onResp(resp);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entry.isFinishing());
        assertEquals("[100, 300, 200]", codes.toString());
    }
}
