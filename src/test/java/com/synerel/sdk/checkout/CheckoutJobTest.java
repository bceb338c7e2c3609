/*
 * Drives the checkout screen against FakeApiServer with canned answers for the address list,
 * amounts, pay types and order creation. setUp starts the module inits, stores a user, opens the
 * screen from the intent that Checkout starts and idles the looper. The tests then pick a pay row
 * and press the submit area, and check the last POST body. Another test swaps in a fake whose GET
 * answers are delayed on the main looper, to check that a late ID card answer is ignored.
 */
package com.synerel.sdk.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.allerel.AlleRel;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.IHttpCallBack;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.cart.FakeApiServer;
import com.synerel.sdk.cart.Screens;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.checkout.ui.CheckoutMainActivity;
import com.synerel.sdk.order.Order;
import com.synerel.sdk.pay.Pay;
import com.synerel.sdk.point.Point;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;

import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Checkout of the cart: the user's address and the amounts from the server, a pay type picked in
 * the embedded list, and the order submitted with them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CheckoutJobTest {

    /**
     * Destroys every screen opened here, including the second one that the points test opens.
     */
    @Rule
    public final Screens screens = new Screens();

    private FakeApiServer server;
    private CheckoutMainActivity screen;

    @Before
    public void setUp() {
        Session.init();
        Pay.init();
        Order.init();
        Point.init();
        UserEntity user = new UserEntity();
        user.userToken = "token-1";
        user.userSecret = "secret-1";
        user.type = 1;
        UserEntityKeeper.writeAccessToken(user);
        server = new FakeApiServer().install();
        // One default address with id 201, which the submitted order must carry.
        server.answer("address/list", "{\"code\":200,\"msg\":\"ok\",\"data\":[{\"addressId\":\"201\",\"areaId\":\"101\","
                + "\"consignee\":\"Li\",\"mobile\":\"13800000000\",\"address\":\"Road 1\",\"isDefault\":true}]}");
        server.answer("calc_amount", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"amount\":{\"goodsTotal\":\"50\","
                + "\"payTotal\":\"50\",\"surplus\":\"0\",\"orderTotal\":\"50\"}}}");
        // The server's pay type is 108. The order body is checked for this value.
        server.answer("pay/get_payment_type", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"payTypes\":["
                + "{\"payType\":\"108\",\"payName\":\"Alipay\"}]}}");
        server.answer("create_order", "{\"code\":200,\"msg\":\"ok\",\"data\":[{\"orderSn\":\"A100\","
                + "\"amounts\":{\"payTotal\":\"50\"}}]}");

        // The checkout layout also holds the zd program's ad view, which inflates from its host
        // context.
        AlleRel.mHostContext = RuntimeEnvironment.getApplication();
        Activity cart = Robolectric.buildActivity(Activity.class).setup().get();
        Checkout.gotoCheckout(cart);
        Intent started = shadowOf(cart).getNextStartedActivity();
        assertEquals(CheckoutMainActivity.class.getName(), started.getComponent().getClassName());
        screen = screens.open(CheckoutMainActivity.class, started);
        // Runs the loads the screen started, so the amounts and pay rows are in place before any
        // test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pay rows are tagged with an Integer. The tests look up tag 5 and expect the server's 108 in
     * the order, so the tag is not the server value. Returns null when no row has the tag.
     */
    private View payRow(int payType) {
        ViewGroup rows = (ViewGroup) screen.findViewById(R.id.pay_type_container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Integer.valueOf(payType).equals(rows.getChildAt(i).getTag())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theOrderIsSubmittedWithTheAddressAndThePickedPayType() {
        // The amounts were requested while the screen opened. The URL list is the failure message,
        // to show what was requested.
        assertNotNull(server.urls.toString(), server.lastUrlContaining("calc_amount"));
        View alipay = payRow(5);
        assertNotNull(server.urls.toString(), alipay);
        alipay.performClick();

        // Pressing this area submits the order, as the create_order request after it shows.
        screen.findViewById(R.id.cart_main_account_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(server.urls.toString(), server.lastUrlContaining("create_order"));
        // The order is the last POST, so its body holds the address and pay type sent.
        Map<String, ?> order = server.postBodies.get(server.postBodies.size() - 1);
        assertEquals("201", String.valueOf(order.get("addressId")));
        assertEquals("108", String.valueOf(order.get("payType")));
    }

    @Test
    public void pointsTurnedOffStayOffAndTheOrderIsSubmittedWithoutThem() {
        // The same key is replaced, so a second screen opened afterwards gets amounts with points
        // to use. Points then start selected.
        server.answer("calc_amount", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"amount\":{\"goodsTotal\":\"50\","
                + "\"payTotal\":\"50\",\"surplus\":\"0\",\"orderTotal\":\"50\",\"virtualMoneyToPoints\":100,"
                + "\"virtualMoney\":\"1\"}}}");
        Activity cart = Robolectric.buildActivity(Activity.class).setup().get();
        Checkout.gotoCheckout(cart);
        screen = screens.open(CheckoutMainActivity.class, shadowOf(cart).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        View points = screen.findViewById(R.id.point_pay_check_iv);
        assertTrue(points.isSelected());

        points.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(points.isSelected());

        payRow(5).performClick();
        screen.findViewById(R.id.cart_main_account_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Map<String, ?> order = server.postBodies.get(server.postBodies.size() - 1);
        // After points are turned off, the order is sent with vmoney "0".
        assertEquals("0", String.valueOf(order.get("vmoney")));
    }

    @Test
    public void anIdCardLookupAnsweredAfterTheNameChangedFillsNothing() {
        // A fake whose GET answers are posted to the main looper, so they arrive only when the
        // test idles it. install() replaces the setUp fake, and requests it has no answer for get
        // the default reply.
        new FakeApiServer() {
            @Override
            public void get(String url, Map<String, String> headerMap, IHttpCallBack callBack) {
                new Handler(Looper.getMainLooper()).post(() -> super.get(url, headerMap, callBack));
            }
        }.answer("session/get_idcard", "{\"code\":200,\"msg\":\"ok\",\"data\":\"110101199001011234\"}").install();
        CheckoutCreator.getCheckoutFlow().enterCheckoutIdCardVerify(screen, new Intent().putExtra("address", new AddressInfo()), null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.idcard_verify_name_et);
        // Both edits happen before the looper runs, so any delayed lookup answer arrives after the
        // name has already changed to its last value.
        name.setText("李四");
        name.setText("王");
        shadowOf(Looper.getMainLooper()).idle();

        EditText card = (EditText) dialog.findViewById(R.id.idcard_verify_idcard_et);
        // The late answer fills nothing. The ID card field stays empty and editable.
        assertEquals("", card.getText().toString());
        assertTrue(card.isEnabled());
    }

    @Test
    public void withoutAPayTypeNoOrderIsCreated() {
        // No pay row was clicked before submitting.
        screen.findViewById(R.id.cart_main_account_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // No order request is sent without a pay type.
        assertNull(server.lastUrlContaining("create_order"));
    }
}
