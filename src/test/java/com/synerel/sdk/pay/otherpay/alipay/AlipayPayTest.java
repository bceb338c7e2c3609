/*
 * Drives AlipaySDKExecutor.checkAlipayResult with a built order response and records which
 * ExecutePayCallback method fires. setUp gives each test a fresh activity, Outcome and executor.
 * The result arrives asynchronously, so waitForOutcome pumps the main looper until Outcome.result
 * is set or the loop runs out. A signed order must come back as a failure with code 4000 that
 * offers other ways to pay and leaves no current other-pay executor. The same order without its
 * signature must fail with code -1.
 */
package com.synerel.sdk.pay.otherpay.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.pay.control.ExecutePayCallback;
import com.synerel.sdk.pay.model.entity.ExecutePayModel;
import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;
import com.synerel.sdk.pay.model.response.AlipayResponse;
import com.synerel.sdk.pay.otherpay.OtherPayExecutor;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Alipay SDK pay, from the signed order the pay server hands back to the result the order screen
 * gets. The Alipay stand-in never pays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AlipayPayTest {

    /**
     * Keeps the last callback only: result is null until one fires, then "paid", "failed" or
     * "canceled"; payByOtherways and error hold whatever that last call passed.
     */
    private static class Outcome implements ExecutePayCallback {
        String result;
        boolean payByOtherways;
        VipAPIStatus error;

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
            this.payByOtherways = payByOtherways;
        }
    }

    private Activity activity;
    private Outcome outcome;
    private AlipaySDKExecutor executor;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayTypeSelectModel selectModel = new PayTypeSelectModel();
        selectModel.selectPayType = 5;
        outcome = new Outcome();
        // The ExecutePayModel order number "1001" matches out_trade_no in signedOrder.
        executor = new AlipaySDKExecutor(activity, selectModel, new ExecutePayModel("1001"), outcome);
    }

    /**
     * A complete signed order; a test takes this and clears one field to reach another branch.
     */
    private static AlipayResponse signedOrder() {
        AlipayResponse response = new AlipayResponse();
        response.sign = "c2lnbg==";
        response.content = new AlipayResponse.Content();
        response.content.partner = "2088000000000000";
        response.content.out_trade_no = "1001";
        response.content.subject = "order 1001";
        response.content.total_fee = "9.90";
        return response;
    }

    /** The SDK call runs on its own thread and posts back; the result is dispatched 100 ms later. */
    private void waitForOutcome() throws InterruptedException {
        // Runs at most 200 rounds. In each round, 10 ms of real sleep lets the SDK thread post,
        // and 150 ms of looper time covers the 100 ms dispatch delay. If nothing arrives, the loop
        // just ends and the assertions fail on a null result.
        for (int i = 0; i < 200 && outcome.result == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        }
    }

    @Test
    public void aSignedOrderPaidThroughTheStandInComesBackUnpaid() throws Exception {
        executor.checkAlipayResult(signedOrder());
        waitForOutcome();

        assertEquals("failed", outcome.result);
        assertEquals(4000, outcome.error.getCode());
        assertTrue(outcome.payByOtherways);
        // After dispatching, the executor reports itself dispatched, and no other-pay executor
        // stays registered as current.
        assertTrue(executor.isDispatched());
        assertNull(OtherPayExecutor.getCurrentOtherPayExecutor());
    }

    @Test
    public void anOrderWithoutSignatureFailsBeforeAlipayIsCalled() throws Exception {
        AlipayResponse response = signedOrder();
        response.sign = null;
        executor.checkAlipayResult(response);
        waitForOutcome();

        assertEquals("failed", outcome.result);
        // Code -1, unlike the 4000 of the signed case, marks a refusal made before any SDK answer
        // exists; other ways to pay are still offered.
        assertEquals(-1, outcome.error.getCode());
        assertTrue(outcome.payByOtherways);
    }
}
