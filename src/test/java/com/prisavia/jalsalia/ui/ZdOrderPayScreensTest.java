/*
 * Starts the order pay screen from the SDK's order controller and the pay-failed screen from its
 * order flow, then inspects both. setUp installs a FakeNetApi subclass that logs each GET URL, and
 * each POST as URL plus parameter map, before delegating. This lets the tests see that order
 * serial A100 went out. Each test rebuilds the started screen in Robolectric from the captured
 * intent. tearDown resets the controller's order, because that controller is reached statically
 * and shared across tests.
 */
package com.prisavia.jalsalia.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ZDApplication;
import com.prisavia.jalsalia.ui.activity.ZdOrderPayActivity;
import com.prisavia.jalsalia.ui.activity.ZdOrderPayFailedActivity;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.FakeNetApi;
import com.synerel.sdk.api.IHttpCallBack;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The zd pay screens of an order: the pay screen that the order controller opens, and the pay
 * failure screen that a failed payment opens. Both offer the order's pay types and hide the points
 * while their switch is off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZDApplication.class)
public class ZdOrderPayScreensTest {

    /**
     * Request log filled by the fake net API; the tests search its string form for the order
     * serial.
     */
    private final List<String> urls = new ArrayList<String>();
    /**
     * Plain activity used as the launcher; the screens under test are started from it and their
     * intents are read back through its shadow.
     */
    private Activity from;

    @Before
    public void setUp() {
        AQueryCallbackUtil.getConfig().setNetApi(new FakeNetApi() {
            @Override
            public void get(String url, Map<String, String> headerMap, IHttpCallBack callBack) {
                urls.add(url);
                super.get(url, headerMap, callBack);
            }

            @Override
            public void post(String url, Map<String, String> headerMap, Map<String, ?> paramsMap, IHttpCallBack callBack) {
                // POST entries include the parameter map's toString, so the serial is found
                // whether it travels in the URL or in the body.
                urls.add(url + " " + paramsMap);
                super.post(url, headerMap, paramsMap, callBack);
            }
        });
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        OrderCreator.getOrderController().resetOrder();
    }

    /**
     * Parses an order with Gson: serial A100, status "0", pay type "108", pay total 50, and an
     * address with area 104104 and address id 9.
     */
    private static Order order() {
        return new Gson().fromJson("{\"orderSn\":\"A100\",\"status\":\"0\",\"payType\":\"108\","
                + "\"amounts\":{\"payTotal\":\"50\"},\"userAddress\":{\"areaId\":\"104104\",\"addressId\":\"9\"}}", Order.class);
    }

    @Test
    public void payingAnOrderOffersItsPayTypesAndAsksForOneBeforePaying() {
        OrderCreator.getOrderController().showOrderPay(from, order());
        // Under Robolectric, showOrderPay only records an intent; the activity must be built from
        // it explicitly.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ZdOrderPayActivity.class.getName(), intent.getComponent().getClassName());

        ZdOrderPayActivity pay = Robolectric.buildActivity(ZdOrderPayActivity.class, intent).setup().get();
        // Runs the posted main-thread work, including the request callbacks, before the URL log is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(urls.toString(), urls.toString().contains("A100"));
        assertEquals(View.GONE, pay.findViewById(R.id.point_pay_container).getVisibility());
        // The default answer offers no pay type, so none is chosen.
        pay.findViewById(R.id.order_pay_commit_btn).performClick();
        assertEquals(pay.getString(R.string.order_choose_pay_toast), ShadowToast.getTextOfLatestToast());
        // After the refusal the screen stays open, so a pay type can still be picked.
        assertFalse(pay.isFinishing());
    }

    @Test
    public void thePayScreensTitleBarReadsItsTitle() {
        OrderCreator.getOrderController().showOrderPay(from, order());
        ZdOrderPayActivity pay = Robolectric.buildActivity(ZdOrderPayActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // Reads the title from the second child of the SDK title bar layout.
        TextView title = (TextView) ((ViewGroup) pay.findViewById(R.id.sdk_titlebar)).getChildAt(1);
        assertEquals("订单支付", title.getText().toString());
    }

    @Test
    public void aFailedPayOffersThePayTypesAgainAndTellsTheOrderWillBeCancelled() {
        // The failed flow is handed only the launcher, so the order is placed on the controller
        // first.
        OrderCreator.getOrderController().setCurrentOrder(order());
        OrderCreator.getOrderFlow().enterPayFailedResult(from);
        Intent intent = shadowOf(from).getNextStartedActivity();

        ZdOrderPayFailedActivity failed = Robolectric.buildActivity(ZdOrderPayFailedActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(failed.isFinishing());
        assertTrue(urls.toString(), urls.toString().contains("A100"));
        assertEquals(View.GONE, failed.findViewById(R.id.point_pay_container).getVisibility());
        // the words say the order's pay window, which zd's order counts down from 30:00
        assertEquals("未支付的订单将在30分钟后自动取消", ((TextView) failed.findViewById(R.id.order_will_cancel)).getText().toString());

        // Back on a screen whose order is gone, there is nothing to pay: it closes.
        OrderCreator.getOrderController().resetOrder();
        // Rebuilding the same intent after resetOrder gives a screen that finishes during setup.
        assertTrue(Robolectric.buildActivity(ZdOrderPayFailedActivity.class, intent).setup().get().isFinishing());
    }
}
