package com.prisavia.jalsalia.ui;

import android.os.Handler;
import android.os.Looper;

import com.prisavia.jalsalia.ZDApplication;
import com.synerel.sdk.api.IHttpCallBack;
import com.synerel.sdk.cart.FakeApiServer;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.Screens;
import com.synerel.sdk.order.ui.OrderAllActivity;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The program's order list shows the orders of a page that arrives after the screen has set itself up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZDApplication.class)
public class ZdOrderListTest {

    @Rule
    public final Screens screens = new Screens();

    @Test
    public void aPageThatArrivesLaterReplacesTheEmptyView() {
        new FakeApiServer() {
            @Override
            public void get(String url, Map<String, String> headerMap, IHttpCallBack callBack) {
                // As over the network: the answer comes after the request has returned.
                new Handler(Looper.getMainLooper()).post(() -> super.get(url, headerMap, callBack));
            }
        }.installSignedIn().answer("orders/v1", "{\"code\":200,\"msg\":\"ok\",\"data\":[{\"orderSn\":\"B200\",\"addTime\":\"1500000000\","
                + "\"status\":\"25\",\"payStatus\":\"1\",\"payType\":\"108\",\"hourglass\":\"0\",\"amounts\":{\"payTotal\":\"50\"},"
                + "\"productList\":[{\"num\":\"1\"}]}]}");
        OrderAllActivity orders = screens.open(OrderAllActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(orders.findViewById(R.id.order_base_lv));
        assertNull(orders.findViewById(R.id.txt_noordertips));
    }
}
