/*
 * Exercises the return controller against a FakeApiServer, with a recorder receiver collecting
 * local broadcasts for a return commit and a cancelled return. Each test first calls openDetail,
 * which answers order/detail with one order B200 in a given status, opens it through the order
 * controller and returns the class of the detail screen it started. That order stays as the
 * controller's current order, and the later commit or cancel requests act on it. tearDown
 * unregisters the recorder and resets the current order so that no state carries into the next
 * test.
 */
package com.synerel.sdk.returngoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.cart.FakeApiServer;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.entity.OrderStatus;
import com.synerel.sdk.order.ui.OrderDetailActivity;
import com.synerel.sdk.order.ui.OrderUnReceiveDetailActivity;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Returns of a received order: applying marks the order as returned, an order whose status is a
 * return stage opens the common detail screen, and cancelling a return is announced.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ReturnJobTest {

    private Activity activity;
    private FakeApiServer server;
    /**
     * Kept in arrival order; tests read index 0 as the first broadcast, or expect the list to stay
     * empty.
     */
    private final List<Intent> broadcasts = new ArrayList<>();
    private final BroadcastReceiver recorder = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            broadcasts.add(intent);
        }
    };

    /**
     * ok turns true on success; error holds the failure status and otherwise stays null.
     */
    private static class Result extends VipAPICallback {
        boolean ok;
        VipAPIStatus error;

        @Override
        public void onSuccess(Object data) {
            ok = true;
        }

        @Override
        public void onFailed(VipAPIStatus status) {
            error = status;
        }
    }

    /**
     * Builds the JSON of one order with the given number and status; the payment fields are fixed,
     * and canBackOrder is true for every order.
     */
    private static String order(String sn, String status) {
        return "{\"orderSn\":\"" + sn + "\",\"status\":\"" + status + "\",\"payStatus\":\"1\",\"payType\":\"108\","
                + "\"hourglass\":\"0\",\"canBackOrder\":true}";
    }

    @Before
    public void setUp() {
        Session.init();
        UserEntity user = new UserEntity();
        user.userToken = "token-1";
        user.userSecret = "secret-1";
        user.type = 1;
        UserEntityKeeper.writeAccessToken(user);
        server = new FakeApiServer().install();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registered for these two actions only, so no other broadcast reaches the list.
        LocalBroadcasts.registerLocalReceiver(recorder, ReturnActionConstants.RETURN_COMMIT,
                OrderActionConstants.ORDER_CANCEL_RETURN);
    }

    @After
    public void tearDown() {
        LocalBroadcasts.unregisterLocalReceiver(recorder);
        // The order controller keeps its current order between tests, so it is reset here.
        OrderCreator.getOrderController().resetOrder();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String openDetail(String status) {
        // Clearing the answers after the screen starts means that any later request must be
        // answered explicitly by the test.
        server.answer("order/detail", "{\"code\":200,\"msg\":\"ok\",\"data\":[" + order("B200", status) + "]}");
        OrderCreator.getOrderController().enterOrderDetail(activity, "B200");
        idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        server.answers.clear();
        return started.getComponent().getClassName();
    }

    @Test
    public void applyingForAReturnMarksTheOrderReturned() {
        openDetail("25");
        // The same Order object is checked before and after the commit, so the commit must change
        // its status in place.
        Order order = OrderCreator.getOrderController().getCurrentOrder();
        assertTrue(OrderStatus.isReturnable(order));
        server.answer("neptune/return/v1", "{\"code\":200,\"msg\":\"ok\"}");

        Result result = new Result();
        // The sizes go in as a JSON string; the order number is not passed, yet ordersn is B200 in
        // the post body, so it comes from the current order.
        ReturnCreator.getReturnController().commitReturn(activity, "[{\"sizeId\":\"s1\",\"num\":1}]", result);
        idle();

        assertTrue(result.ok);
        assertEquals("B200", String.valueOf(server.postBodies.get(0).get("ordersn")));
        // A successful commit turns the order from returnable to returned and announces
        // RETURN_COMMIT.
        assertTrue(OrderStatus.isReturned(order));
        assertFalse(OrderStatus.isReturnable(order));
        assertEquals(ReturnActionConstants.RETURN_COMMIT, broadcasts.get(0).getAction());
    }

    @Test
    public void anOrderInAReturnStageOpensTheCommonDetailScreen() {
        // Status 22 opens the unreceived-order screen, while 53 and 59 open OrderDetailActivity;
        // each call clears the answers, so the three opens do not affect one another.
        assertEquals(OrderUnReceiveDetailActivity.class.getName(), openDetail("22"));
        assertEquals(OrderDetailActivity.class.getName(), openDetail("53"));
        assertEquals(OrderDetailActivity.class.getName(), openDetail("59"));
    }

    @Test
    public void cancellingAReturnIsAnnouncedWithTheOrderNumber() {
        openDetail("53");
        server.answer("cancel_return", "{\"code\":200,\"msg\":\"ok\"}");

        Result result = new Result();
        // No order number is passed, yet the broadcast carries B200, so the controller takes it
        // from the order opened above.
        ReturnCreator.getReturnController().requestCancelReturn(result);
        idle();

        assertTrue(result.ok);
        assertEquals(OrderActionConstants.ORDER_CANCEL_RETURN, broadcasts.get(0).getAction());
        assertEquals("B200", broadcasts.get(0).getStringExtra("orderSn"));
    }

    @Test
    public void aRefusedReturnLeavesTheOrderReturnable() {
        openDetail("25");
        // The server refuses with code 16001; the code must reach onFailed, the order must stay
        // returnable and nothing may be broadcast.
        server.answer("neptune/return/v1", "{\"code\":16001,\"msg\":\"past the return period\"}");

        Result result = new Result();
        // Even an empty sizes list goes out as a request; the refusal comes from the server
        // answer.
        ReturnCreator.getReturnController().commitReturn(activity, "[]", result);
        idle();

        assertEquals(16001, result.error.getCode());
        assertTrue(OrderStatus.isReturnable(OrderCreator.getOrderController().getCurrentOrder()));
        assertTrue(broadcasts.isEmpty());
    }
}
