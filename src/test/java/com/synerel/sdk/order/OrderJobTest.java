/*
 * Exercises the order flow of a logged-in user. FakeApiServer answers requests by URL fragment and
 * records the URLs it receives. Screens is a rule that opens activities from recorded intents.
 * setUp stores a user, installs the server with an order list of one unpaid and one shipped order,
 * resets the shared OrderController and registers a receiver that records local broadcast actions.
 * tearDown unregisters that receiver. Most tests call a controller method, drain the main looper,
 * then find the started screen through nextStartedIntent.
 */
package com.synerel.sdk.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.synerel.sdk.cart.FakeApiServer;
import com.synerel.sdk.cart.Screens;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.model.entity.OrderStatus;
import com.synerel.sdk.order.ui.OrderAllActivity;
import com.synerel.sdk.order.ui.OrderDetailActivity;
import com.synerel.sdk.order.ui.OrderPayFailedActivity;
import com.synerel.sdk.order.ui.OrderUnPaidDetailActivity;
import com.synerel.sdk.order.ui.OrderUnReceiveDetailActivity;
import com.synerel.sdk.pay.Pay;
import com.synerel.sdk.pay.model.entity.PayTypeSelectCacheBean;
import com.synerel.sdk.pay.ui.activity.AliPayActivity;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Orders of a logged-in user: the list split into unpaid and unreceived, the detail screen each
 * kind opens, and paying an unpaid order, which the Alipay stand-in leaves unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OrderJobTest {

    @Rule
    public final Screens screens = new Screens();

    /**
     * The unpaid order has status and payStatus "0" and a nonzero hourglass. It is the one
     * getUnPaidOrders must keep.
     */
    private static final String UNPAID = "{\"orderSn\":\"A100\",\"addTime\":\"1500000000\",\"status\":\"0\",\"payStatus\":\"0\",\"payType\":\"108\","
            + "\"hourglass\":\"1800\",\"amounts\":{\"payTotal\":\"50\",\"surplus\":\"0\"}}";
    /**
     * The shipped order has status "22" and payStatus "1". The detail test expects it to count as
     * unreceived.
     */
    private static final String SHIPPED = "{\"orderSn\":\"B200\",\"status\":\"22\",\"payStatus\":\"1\",\"payType\":\"108\","
            + "\"hourglass\":\"0\",\"amounts\":{\"payTotal\":\"30\",\"surplus\":\"0\"}}";

    private Activity activity;
    private FakeApiServer server;
    private OrderController controller;
    /**
     * Holds the actions of local broadcasts received during a test, in arrival order.
     */
    private final List<String> broadcasts = new ArrayList<>();
    private final BroadcastReceiver recorder = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            broadcasts.add(intent.getAction());
        }
    };

    @Before
    public void setUp() {
        Session.init();
        Pay.init();
        UserEntity user = new UserEntity();
        user.userToken = "token-1";
        user.userSecret = "secret-1";
        user.type = 1;
        UserEntityKeeper.writeAccessToken(user);
        server = new FakeApiServer().install();
        server.answer("orders/v1", "{\"code\":200,\"msg\":\"ok\",\"data\":[" + UNPAID + "," + SHIPPED + "]}");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        controller = OrderCreator.getOrderController();
        // The controller is shared across tests, so its orders are reset before each one.
        controller.resetOrder();
        LocalBroadcasts.registerLocalReceiver(recorder, OrderActionConstants.ORDERS_REFRESH_ACTION,
                OrderActionConstants.ORDER_PAY_DONE_ACTION);
    }

    @After
    public void tearDown() {
        LocalBroadcasts.unregisterLocalReceiver(recorder);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Activities started from the application context or from the screen the test runs in. */
    private Intent nextStartedIntent() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Checks intents started from the application context first, and falls back to the test
        // activity only when none is pending. This finds a screen opened by either route. Each
        // call consumes the intent it returns.
        return intent != null ? intent : shadowOf(activity).getNextStartedActivity();
    }

    private Class<?> nextStartedActivity() {
        Intent intent = nextStartedIntent();
        return intent == null ? null : classOf(intent);
    }

    /**
     * Resolves the target class by name. An unknown class is rethrown as an assertion failure, so
     * callers need not declare a checked exception.
     */
    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theOrderListIsSplitIntoUnpaidAndUnreceivedOrders() {
        // The list answer holds A100 and B200, and only A100 must end up in the unpaid list. The
        // refresh broadcast must also have been sent.
        Order.requestOrders(activity, new VipAPICallback());
        idle();

        List<com.synerel.sdk.order.model.entity.Order> unpaid = controller.getUnPaidOrders();
        assertEquals(1, unpaid.size());
        assertEquals("A100", unpaid.get(0).orderSn);
        assertTrue(broadcasts.contains(OrderActionConstants.ORDERS_REFRESH_ACTION));

        // resetOrder also empties the unpaid list.
        controller.resetOrder();
        assertTrue(controller.getUnPaidOrders().isEmpty());
    }

    @Test
    public void eachOrderOpensTheDetailScreenOfItsKind() {
        server.answer("order/detail", "{\"code\":200,\"msg\":\"ok\",\"data\":[" + UNPAID + "]}");
        // The detail answer decides which screen opens. A100 is unpaid, so the unpaid detail
        // screen is expected, and the current sn becomes the requested one.
        controller.enterOrderDetail(activity, "A100");
        idle();
        assertEquals("A100", controller.getCurrentSn());
        Intent unpaidDetail = nextStartedIntent();
        assertEquals(OrderUnPaidDetailActivity.class, classOf(unpaidDetail));
        Activity detail = screens.open(OrderUnPaidDetailActivity.class, unpaidDetail);
        idle();
        assertEquals("A100", ((android.widget.TextView) detail.findViewById(com.synerel.sdk.cart.R.id.order_sn_tv))
                .getText().toString());
        // Only zd's detail fills the pay bar's freight: here its 运费 and value stand hidden.
        assertFalse(detail.findViewById(com.synerel.sdk.cart.R.id.order_shipping_fee_BottomTV).isShown());

        // Recorded answers are cleared before adding a new one, so this detail request gets B200
        // rather than the earlier A100.
        server.answers.clear();
        server.answer("order/detail", "{\"code\":200,\"msg\":\"ok\",\"data\":[" + SHIPPED + "]}");
        controller.enterOrderDetail(activity, "B200");
        idle();
        assertTrue(OrderStatus.isUnReceive(controller.getCurrentOrder()));
        assertEquals(OrderUnReceiveDetailActivity.class, nextStartedActivity());

        // A canceled order, with no return, opens the common detail: its status_title, which the
        // code never fills, is no empty line.
        server.answers.clear();
        // This answer flags C300 as canceled and carries no return data.
        server.answer("order/detail", "{\"code\":200,\"msg\":\"ok\",\"data\":[{\"orderSn\":\"C300\",\"addTime\":\"1500000000\",\"status\":\"97\","
                + "\"payStatus\":\"0\",\"payType\":\"108\",\"hourglass\":\"0\",\"canceledOrderFlag\":true,"
                + "\"amounts\":{\"payTotal\":\"30\",\"surplus\":\"0\"}}]}");
        controller.enterOrderDetail(activity, "C300");
        idle();
        Intent commonDetail = nextStartedIntent();
        assertEquals(OrderDetailActivity.class, classOf(commonDetail));
        Activity canceled = screens.open(OrderDetailActivity.class, commonDetail);
        idle();
        assertEquals("C300", ((android.widget.TextView) canceled.findViewById(com.synerel.sdk.cart.R.id.order_sn_tv))
                .getText().toString());
        assertFalse(canceled.findViewById(com.synerel.sdk.cart.R.id.status_title).isShown());
    }

    @Test
    public void aDetailAnswerWithNoOrderIsReportedAsAFailure() {
        // This answer has code 200 but no data field. The controller must show a failure toast and
        // start no screen.
        server.answer("order/detail", "{\"code\":200,\"msg\":\"ok\"}");
        controller.enterOrderDetail(activity, "A100");
        idle();
        assertEquals("获取订单详情失败", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStartedIntent());
    }

    @Test
    public void anOrderWithARedPacketShowsItsRowUnderTheRedPacketsLabel() {
        // couponTotal and codeBonusTotal are both 10 here.
        server.answer("order/detail", "{\"code\":200,\"msg\":\"ok\",\"data\":[{\"orderSn\":\"A100\",\"addTime\":\"1500000000\",\"status\":\"0\","
                + "\"payStatus\":\"0\",\"payType\":\"108\",\"hourglass\":\"1800\",\"amounts\":{\"payTotal\":\"40\",\"surplus\":\"0\","
                + "\"couponTotal\":\"10\",\"codeBonusTotal\":\"10\"}}]}");
        controller.enterOrderDetail(activity, "A100");
        idle();
        Activity detail = screens.open(OrderUnPaidDetailActivity.class, nextStartedIntent());
        idle();
        // The label text and the total text are joined and compared as one row, so both views take
        // part in the check.
        assertEquals("红包 -￥10", ((android.widget.TextView) detail.findViewById(com.synerel.sdk.cart.R.id.order_coupon_label_tv)).getText().toString()
                + ((android.widget.TextView) detail.findViewById(com.synerel.sdk.cart.R.id.order_coupon_total_tv)).getText());
    }

    @Test
    public void aRecreatedDetailScreenHoldsOneDetail() {
        server.answer("order/detail", "{\"code\":200,\"msg\":\"ok\",\"data\":[" + UNPAID + "]}");
        controller.enterOrderDetail(activity, "A100");
        idle();
        ActivityController<OrderUnPaidDetailActivity> detail =
                Robolectric.buildActivity(OrderUnPaidDetailActivity.class, nextStartedIntent()).setup();
        idle();

        // recreate destroys and rebuilds the activity while restoring its fragment manager.
        // Counting fragments in root_group afterwards shows the detail fragment was not added
        // twice.
        detail.recreate();
        idle();

        int details = 0;
        for (Fragment fragment : detail.get().getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.getId() == com.synerel.sdk.cart.R.id.root_group) {
                details++;
            }
        }
        // The screen is destroyed before the assertion runs, so it is torn down whether or not the
        // count matches.
        detail.pause().stop().destroy();
        assertEquals(1, details);
    }

    @Test
    public void aClosedOrderListNoLongerReloadsCanceledOrders() {
        // The list screen is created and then fully destroyed. A cancel broadcast sent after that
        // must cause no order/detail request, which lastUrlContaining reports as null.
        ActivityController<OrderAllActivity> list = Robolectric.buildActivity(OrderAllActivity.class).setup();
        idle();
        list.pause().stop().destroy();

        LocalBroadcasts.sendLocalBroadcast(new Intent(OrderActionConstants.ORDER_CANCEL_ACTION).putExtra("orderSn", "A100"));
        idle();
        assertEquals(null, server.lastUrlContaining("order/detail"));
    }

    private Intent payWithAlipayAndWait(com.synerel.sdk.order.model.entity.Order order) throws Exception {
        // Pay type 5 in the shared selection makes executePayJustCreated start AliPayActivity, as
        // the next assertion checks.
        PayTypeSelectCacheBean.getInstance().payTypeSelectModel.selectPayType = 5;
        controller.executePayJustCreated(activity, "1", Collections.singletonList(order));
        Intent waiting = nextStartedIntent();
        assertEquals(AliPayActivity.class.getName(), waiting.getComponent().getClassName());
        screens.open(AliPayActivity.class, waiting);

        Intent next = null;
        // The pay result arrives asynchronously. Each round sleeps 10 ms and advances the main
        // looper clock by 150 ms, for up to 200 rounds, until some activity has been started. The
        // method returns null if none is.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            next = nextStartedIntent();
        }
        return next;
    }

    @Test
    public void aPayServerFailureOpensThePayFailedScreen() throws Exception {
        // A code 500 redirect answer must still end on the pay-failed screen. The page source "1"
        // given to executePayJustCreated is carried along as key_page_source.
        server.answer("pay/redirect_to_payment", "{\"code\":500,\"msg\":\"busy\"}");
        com.synerel.sdk.order.model.entity.Order order = new com.synerel.sdk.order.model.entity.Order();
        order.orderSn = "A100";

        Intent next = payWithAlipayAndWait(order);

        assertEquals(OrderPayFailedActivity.class, classOf(next));
        assertEquals("1", next.getStringExtra("key_page_source"));
    }

    @Test
    public void payingAnUnpaidOrderWithAlipayLeavesItUnpaidAndOpensThePayFailedScreen() throws Exception {
        // The redirect answer succeeds and names the order. The payment still ends on the
        // pay-failed screen, but the request URL must carry A100, the pay-done broadcast must be
        // sent and the order list must be requested.
        server.answer("pay/redirect_to_payment", "{\"code\":200,\"msg\":\"ok\",\"status\":\"1\",\"sign\":\"c2lnbg==\","
                + "\"content\":{\"partner\":\"2088000000000000\",\"out_trade_no\":\"A100\",\"total_fee\":\"50\"}}");
        com.synerel.sdk.order.model.entity.Order order = new com.synerel.sdk.order.model.entity.Order();
        order.orderSn = "A100";

        Intent next = payWithAlipayAndWait(order);

        assertEquals(OrderPayFailedActivity.class, classOf(next));
        String payUrl = server.lastUrlContaining("pay/redirect_to_payment");
        assertNotNull(payUrl);
        assertTrue(payUrl, payUrl.contains("A100"));
        assertTrue(broadcasts.contains(OrderActionConstants.ORDER_PAY_DONE_ACTION));
        // lastUrlContaining returns null when no matching request was made, so this asserts that
        // orders/v1 was requested.
        assertFalse(server.lastUrlContaining("orders/v1") == null);
    }
}
