/*
 * One Robolectric test of a failed Alipay payment. FakeApiServer installs a signed-in session and
 * answers the payment redirect request. With pay type 5 set in the shared cache, paying a
 * one-order list starts AliPayActivity, which is built from its intent. The outcome arrives off
 * the main thread, so the test polls the application's started activities while advancing the main
 * looper, and expects zd's pay-failed screen with page source "1".
 */
package com.prisavia.jalsalia.ui.flow;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.prisavia.jalsalia.ZDApplication;
import com.prisavia.jalsalia.ui.activity.ZdOrderPayFailedActivity;
import com.synerel.sdk.cart.FakeApiServer;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.pay.model.entity.PayTypeSelectCacheBean;
import com.synerel.sdk.pay.ui.activity.AliPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * zd: an order paid with Alipay that ends unpaid (the payment failed) opens zd's own pay-failed
 * screen for the order, which offers its pay types again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZDApplication.class)
public class ZdAlipayFailedTest {

    @Test
    public void aFailedAlipayPaymentOpensZdsPayFailedScreen() throws Exception {
        // The answer's out_trade_no is A100, the same value set as the order's orderSn below.
        new FakeApiServer().installSignedIn().answer("pay/redirect_to_payment", "{\"code\":200,\"msg\":\"ok\",\"status\":\"1\","
                + "\"sign\":\"c2lnbg==\",\"content\":{\"partner\":\"2088000000000000\",\"out_trade_no\":\"A100\",\"total_fee\":\"50\"}}");
        Activity checkout = Robolectric.buildActivity(Activity.class).setup().get();
        Order order = new Order();
        order.orderSn = "A100";
        // Set on the shared cache before the pay call, which reads it; the test expects this type
        // to lead to AliPayActivity.
        PayTypeSelectCacheBean.getInstance().payTypeSelectModel.selectPayType = 5;
        // The same "1" is expected back as key_page_source on the failed screen.
        OrderCreator.getOrderController().executePayJustCreated(checkout, "1", Collections.singletonList(order));
        Intent waiting = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AliPayActivity.class.getName(), waiting.getComponent().getClassName());
        Robolectric.buildActivity(AliPayActivity.class, waiting).setup();

        Intent next = null;
        // At most 200 rounds: each sleeps 10 ms of real time for background work and advances the
        // looper clock 150 ms so delayed posts run, about 2 seconds of real time and 30 seconds of
        // looper time in all.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(ZdOrderPayFailedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("key_page_source"));
    }
}
