/*
 * Runs Pay.executePay with pay type 1 set in the shared PayTypeSelectCacheBean, which routes to
 * WeixinPayActivity. It then follows that screen to the result given to an ExecutePayCallback.
 * With no client app in the test environment the screen shows a dialog. Once the dialog is
 * dismissed and the looper runs, the callback must report a failure.
 */
package com.synerel.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.cart.FakeApiServer;
import com.synerel.sdk.cart.Screens;
import com.synerel.sdk.pay.control.ExecutePayCallback;
import com.synerel.sdk.pay.model.entity.ExecutePayModel;
import com.synerel.sdk.pay.model.entity.PayTypeSelectCacheBean;
import com.synerel.sdk.pay.ui.activity.WeixinPayActivity;
import com.synerel.sdk.session.Session;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * WeChat pay through the WeChat stand-in: without the WeChat app the pay screen says so, and the
 * order comes back unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WeixinPayJobTest {

    @Rule
    public final Screens screens = new Screens();

    /**
     * Each callback overwrites result, so only the last one counts. error and payByOtherways are
     * set only by onPayFailed.
     */
    private static class Outcome implements ExecutePayCallback {
        String result;
        VipAPIStatus error;
        boolean payByOtherways;

        @Override
        public void onPaySuccess() {
            result = "paid";
        }

        @Override
        public void onPayFailed(VipAPIStatus error, boolean payByOtherways) {
            result = "failed";
            this.error = error;
            this.payByOtherways = payByOtherways;
        }

        @Override
        public void onUserCanceled(boolean payByOtherways) {
            result = "canceled";
        }
    }

    @Before
    public void setUp() {
        Session.init();
        Pay.init();
        // The server is installed with no answers registered.
        new FakeApiServer().install();
    }

    @Test
    public void withoutTheWechatAppTheOrderStaysUnpaid() {
        // Type 1 in the shared selection must start WeixinPayActivity, as the assertion below
        // checks.
        PayTypeSelectCacheBean.getInstance().payTypeSelectModel.selectPayType = 1;
        Activity order = Robolectric.buildActivity(Activity.class).setup().get();
        Outcome outcome = new Outcome();

        Pay.executePay(order, new ExecutePayModel("A100"), outcome);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WeixinPayActivity.class.getName(), started.getComponent().getClassName());
        screens.open(WeixinPayActivity.class, started);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog noClient = ShadowDialog.getLatestDialog();
        assertTrue(noClient.isShowing());
        noClient.dismiss();
        // Advancing the clock by 200 ms lets work posted after the dismissal run before the
        // outcome is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertEquals("failed", outcome.result);
        // The failure must carry code -1 and have payByOtherways set.
        assertEquals(-1, outcome.error.getCode());
        assertTrue(outcome.payByOtherways);
    }
}
