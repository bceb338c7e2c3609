/*
 * Runs the logistics screen against a FakeNetApi installed into AQueryCallbackUtil's config. A
 * signed-in user and a current order are first stored in shared static state. The activity reads
 * the current order from OrderCreator's controller and requests its shipment through that net API.
 * The test then checks the URL the API recorded and the fields the screen shows. Session, user
 * token and current order must all be set before the activity is built.
 */
package com.synerel.sdk.logistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.FakeNetApi;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.logistics.ui.LogisticsActivity;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.control.SessionFlag;
import com.synerel.sdk.session.model.entity.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Logistics tracking: the screen asks for the current order's shipment, with the signed-in user's
 * token, and shows its carrier and tracking number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LogisticsTest {

    @Test
    public void theCurrentOrdersShipmentIsShown() {
        Session.init();
        UserEntity user = new UserEntity();
        user.setUserToken("tk");
        user.setType(SessionFlag.VIP);
        user.setAuto(true);
        // Storing the user is what lets the request carry its token as userToken=tk.
        UserEntityKeeper.writeAccessToken(user);
        Order order = new Order();
        order.orderSn = "2016001";
        // The screen has no order passed to it. It reads this order from the shared controller,
        // and its orderSn becomes the ordersn parameter.
        OrderCreator.getOrderController().setCurrentOrder(order);
        FakeNetApi api = new FakeNetApi();
        // The canned reply is a one-element list whose orderSn matches the current order. Its
        // transport and trackId are what the views must show.
        api.answer = "{\"code\":200,\"msg\":\"ok\",\"data\":[{\"orderSn\":\"2016001\",\"trackId\":\"SF123\","
                + "\"transport\":\"顺丰\",\"transportTel\":\"95338\",\"timeline\":[]}]}";
        AQueryCallbackUtil.getConfig().setNetApi(api);

        Activity activity = Robolectric.buildActivity(LogisticsActivity.class).setup().get();
        // Draining the main looper lets the answer posted through the net API reach the views
        // before the assertions run.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(api.lastUrl, api.lastUrl.contains("ordersn=2016001") && api.lastUrl.contains("userToken=tk"));
        assertEquals("2016001", ((TextView) activity.findViewById(R.id.order_sn_tv)).getText().toString());
        assertEquals("顺丰", ((TextView) activity.findViewById(R.id.trans_com)).getText().toString());
        assertEquals("SF123", ((TextView) activity.findViewById(R.id.order_logistics_sn_tv)).getText().toString());
    }
}
