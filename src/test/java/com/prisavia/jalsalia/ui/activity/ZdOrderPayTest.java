/*
 * A single Robolectric test of the pay-success path. It calls SDKSupport.onPaySuccess from a plain
 * Activity and builds ZdOrderPaySuccessActivity from the intent that call started. Every GET URL
 * is recorded so the test can check the advert request for zone 220. It then checks the screen's
 * state and action button text, and that the check-order button finishes the screen and starts
 * another.
 */
package com.prisavia.jalsalia.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ZDApplication;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.FakeNetApi;
import com.synerel.sdk.api.IHttpCallBack;
import com.synerel.sdk.custom.SDKSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pay success screen as a payment opens it: its advert, the plain share offer while the
 * share-coupon switch is off, and the way on to the orders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZDApplication.class)
public class ZdOrderPayTest {

    @Test
    public void paySuccessOffersSharingAndLeadsOnToTheOrders() {
        final List<String> urls = new ArrayList<String>();
        // Records each URL and hands on to super, so the canned answers still apply.
        AQueryCallbackUtil.getConfig().setNetApi(new FakeNetApi() {
            @Override
            public void get(String url, Map<String, String> headerMap, IHttpCallBack callBack) {
                urls.add(url);
                super.get(url, headerMap, callBack);
            }
        });
        // Any activity can start the flow; a plain one serves as the caller so its shadow collects
        // the started intent.
        Activity pay = Robolectric.buildActivity(Activity.class).setup().get();
        SDKSupport.getSDKSupport().onPaySuccess(pay);
        Intent intent = shadowOf(pay).getNextStartedActivity();

        ZdOrderPaySuccessActivity success = Robolectric.buildActivity(ZdOrderPaySuccessActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The whole joined list is searched, so the endpoint and the zone need not sit in the same
        // URL.
        assertTrue(urls.toString(), urls.toString().contains("ad/list/v1?") && urls.toString().contains("zoneId=220"));
        // State 0 goes with the plain share text checked next.
        assertEquals(0, success.mState);
        assertEquals("分享正点购", ((Button) success.findViewById(R.id.pay_success_action)).getText().toString());

        // Leaving for the orders finishes this screen and must also start the next one.
        success.findViewById(R.id.payment_check_order).performClick();
        assertTrue(success.isFinishing());
        assertTrue(shadowOf(success).getNextStartedActivity() != null);
    }
}
