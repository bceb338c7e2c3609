/*
 * Runs Alipay payment against LocalServer. The program first asks the API for a pay address, then
 * fetches the Alipay settings from that address, and the payment ends in one callback. The pay
 * helper answers both requests, starts AlipaySdkTask on a plain activity and waits for the
 * callback. It then checks both requests before each test judges the outcome and any dialog. A
 * last test calls the status check directly.
 */
package com.prisavia.jalsalia.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.prisavia.jalsalia.pay.alipay.AlipaySdkTask;
import com.prisavia.jalsalia.pay.alipay.AlipayUtils;
import com.prisavia.jalsalia.pay.base.IPayCallback;
import com.ralvevo.jalsalia.LocalServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Alipay in the purchase program (pay type 108): the order's pay address comes from the API, the
 * Alipay settings from that address (a host that the answer names, sent to this machine), and the
 * signed order goes to the Alipay stand-in, which answers unpaid; settings without a partner or
 * seller end unpaid before Alipay with a notice. Only Alipay's status 9000 counts as paid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchaseAlipayTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Before
    public void forget() {
        // Clears answers and recorded requests from the previous test.
        LocalServer.reset();
    }

    /**
     * Outcomes in callback order. JUnit makes a new test instance per test, so the list starts
     * empty each time.
     */
    private final List<String> results = new ArrayList<String>();

    /**
     * Records "paid" or "unpaid", so tests can assert both the kind and the number of callbacks.
     */
    private final IPayCallback callback = new IPayCallback() {
        @Override
        public void payCallSuceed() {
            results.add("paid");
        }

        @Override
        public void payCallError() {
            results.add("unpaid");
        }
    };

    private void pay(String content) throws Exception {
        // The pay address points at the config path, so the second request goes to the
        // /alipay/config answer below.
        LocalServer.answer("/vips-mobile/rest/pay/get_pay_url", 200,
                "{\"code\":1,\"msg\":\"ok\",\"data\":{\"pay_url\":\"http://pay.shop.example/alipay/config?order=SN9\"}}");
        // Wraps the given content fields with the sign s1, as the settings answer expects.
        LocalServer.answer("/alipay/config", 200, "{\"content\":{" + content + "},\"sign\":\"s1\"}");
        // A plain Activity is enough to host the payment and its dialogs.
        Activity payment = Robolectric.setupActivity(Activity.class);
        new AlipaySdkTask(payment, callback, "SN9", "77").pay();
        // Fails with "no pay result" if no callback arrives.
        assertTrue("no pay result", LocalServer.await(true, () -> !results.isEmpty()));
        String asked = LocalServer.requests("/vips-mobile/rest/pay/get_pay_url").get(0);
        // The pay address request must carry the order SN9, pay type 108 and pay id 77.
        assertTrue(asked, asked.contains("orders=SN9") && asked.contains("pay_type=108") && asked.contains("pay_id=77"));
        // The settings are fetched exactly once per payment.
        assertEquals(1, LocalServer.requests("/alipay/config").size());
    }

    @Test
    public void theSignedOrderGoesToAlipayWhichAnswersUnpaid() throws Exception {
        pay("\"partner\":\"2088\",\"seller_id\":\"shop@example\",\"service\":\"mobile.securitypay.pay\",\"out_trade_no\":\"SN9\","
                + "\"total_fee\":\"10.00\"");
        // Exactly one unpaid callback; paid is never reported.
        assertEquals(List.of("unpaid"), results);
        Dialog shown = ShadowDialog.getLatestDialog();
        // A plain unpaid answer shows no visible alert.
        assertFalse("no notice for a plain unpaid answer", shown instanceof AlertDialog && shown.isShowing());
    }

    @Test
    public void settingsWithoutAPartnerOrSellerEndUnpaidWithANotice() throws Exception {
        // The partner is present but seller_id is not, which is enough to stop before Alipay.
        pay("\"partner\":\"2088\",\"out_trade_no\":\"SN9\"");
        assertEquals(List.of("unpaid"), results);
        // The notice is the latest alert dialog; its message text is compared.
        assertEquals("缺少partner或者seller!",
                org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void onlyStatus9000CountsAsPaid() {
        // A status of 9000 is paid. 6001, a missing status or null input are all unpaid.
        assertTrue(AlipayUtils.isAlipaySuccess("resultStatus={9000};memo={};result={ok}"));
        assertFalse(AlipayUtils.isAlipaySuccess("resultStatus={6001};memo={cancel};result={}"));
        assertFalse(AlipayUtils.isAlipaySuccess("memo={};result={}"));
        assertFalse(AlipayUtils.isAlipaySuccess(null));
    }
}
