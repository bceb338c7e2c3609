/*
 * Checks the three pay outcomes end to end under Robolectric. Each test puts orders into the
 * controller from `OrderCreator`, calls one result entry point, and reads the intent the
 * application started. It then builds that activity from the intent and checks its views. `setUp`
 * signs in on the request-answering server and turns the points flag on in the startup settings.
 * The failed-payment test replaces those settings with an empty `VersionResp` before acting.
 */
package com.jalsalia.vshhc.sdk.pay;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.cart.FakeApiServer;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.manager.StartUpInfoConfiguration;
import com.jalsalia.vshhc.mine.model.model.VersionResp;
import com.jalsalia.vshhc.sale.activity.MainActivity;
import com.jalsalia.vshhc.sdk.order.activity.FlowerOrderPayActivity;
import com.jalsalia.vshhc.sdk.order.activity.FlowerOrderPayFailedActivity;
import com.jalsalia.vshhc.sdk.pay.activity.PaySuccessActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pay, pay success and pay failed: a cancelled payment reopens the program's pay screen with the
 * points row; after a payment the program's success screen counts the points of the paid orders
 * (up to the first entry that is no number) and leads home; a failed payment opens the program's
 * own failed screen for the order, with the points row only where the startup settings show
 * points.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowerApplication.class)
public class PayResultTest {

    /**
     * Answers requests by path with canned JSON and records request URLs and post bodies. A new
     * one is made for each test instance.
     */
    private final FakeApiServer server = new FakeApiServer();

    @Before
    public void setUp() {
        server.installSignedIn();
        VersionResp startup = new VersionResp();
        // Points are on by default, so the cancel and success tests expect the points row or tip
        // to be visible.
        startup.isShowVipPoint = true;
        StartUpInfoConfiguration.getInstance().setVersionResp(startup);
    }

    /**
     * Sets only `orderSn`, the one field these tests need on an order.
     */
    private static Order order(String sn) {
        Order order = new Order();
        order.orderSn = sn;
        return order;
    }

    @Test
    public void theSuccessScreenCountsThePointsOfThePaidOrdersAndLeadsHome() {
        // The point entries are "10", "x" and "5". Counting stops at the first entry that is not a
        // number, so the expected total is 10 and not 15.
        server.answer("point/ordered", "{\"code\":200,\"msg\":\"ok\",\"data\":[{\"point\":\"10\"},{\"point\":\"x\"},{\"point\":\"5\"}]}");
        OrderCreator.getOrderController().setCurrentOrder(order("o1"));
        // There are two pay orders, so the points request must carry both order numbers joined by
        // a comma, which is URL-encoded as `%2C`.
        OrderCreator.getOrderController().setCurrentPayOrders(Arrays.asList(order("o1"), order("o2")));
        CartSupport.onPaySuccess(FlowerApplication.getAppContext());
        // The success call was given the application context, so the started intent is read from
        // the application's shadow rather than an activity's.
        Intent intent = shadowOf(FlowerApplication.getFlowerApplication()).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), intent.getComponent().getClassName());

        PaySuccessActivity screen = Robolectric.buildActivity(PaySuccessActivity.class, intent).setup().get();
        // Runs queued main-thread work so the points answer reaches the screen before the request
        // and the tip are checked.
        shadowOf(Looper.getMainLooper()).idle();
        String asked = server.lastUrlContaining("point/ordered");
        assertTrue(asked, asked.contains("orderSns=o1%2Co2"));
        TextView tip = (TextView) screen.findViewById(R.id.tv_pay_success_bi_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertTrue(tip.getText().toString(), tip.getText().toString().contains("10"));
        // Trace: 10 is counted, then "x" ends the count, so 5 is never added. A text with 15 would
        // mean "x" had been skipped instead.
        assertTrue(tip.getText().toString(), !tip.getText().toString().contains("15"));

        // The shopping button must both finish the success screen and start the main screen.
        screen.findViewById(R.id.tv_pay_success_shopping).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedPaymentOpensTheProgramsFailedScreenWithoutPointsWhereTheyAreOff() {
        // An empty `VersionResp` leaves the points flag unset, which overrides the value from
        // `setUp`.
        StartUpInfoConfiguration.getInstance().setVersionResp(new VersionResp());
        OrderCreator.getOrderController().setCurrentPayOrders(Arrays.asList(order("o3")));
        OrderCreator.getOrderFlow().enterPayFailedResult(FlowerApplication.getAppContext(), "o3");
        Intent intent = shadowOf(FlowerApplication.getFlowerApplication()).getNextStartedActivity();
        assertEquals(FlowerOrderPayFailedActivity.class.getName(), intent.getComponent().getClassName());
        // The failed screen receives the order number under the `key_page_source` extra.
        assertEquals("o3", intent.getStringExtra("key_page_source"));

        FlowerOrderPayFailedActivity screen = Robolectric.buildActivity(FlowerOrderPayFailedActivity.class, intent).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.point_pay_container).getVisibility());
    }

    @Test
    public void aCancelledPaymentReopensTheProgramsPayScreenWithThePointsRow() {
        OrderCreator.getOrderController().setCurrentPayOrders(Arrays.asList(order("o4")));
        // The cancel entry takes no order number. The points row shows because `setUp` left the
        // flag on.
        OrderCreator.getOrderFlow().enterPayCancelResult(FlowerApplication.getAppContext());
        Intent intent = shadowOf(FlowerApplication.getFlowerApplication()).getNextStartedActivity();
        assertEquals(FlowerOrderPayActivity.class.getName(), intent.getComponent().getClassName());

        FlowerOrderPayActivity screen = Robolectric.buildActivity(FlowerOrderPayActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.point_pay_container).getVisibility());
    }
}
