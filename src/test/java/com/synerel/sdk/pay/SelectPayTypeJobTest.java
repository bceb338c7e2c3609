/*
 * Opens the pay-type screen through Pay.enterSelectPayType and checks the rows it builds from the
 * server's pay types and what it hands back through SelectPayTypeCallback. setUp stores a user and
 * installs a FakeApiServer that answers pay/get_payment_type with three types. It then starts the
 * screen from a plain checkout activity and drains the looper, so the rows exist before each test.
 * Rows are found by their integer tag, which is a local pay type number and not the network code
 * the server sent.
 */
package com.synerel.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.cart.FakeApiServer;
import com.synerel.sdk.cart.Screens;
import com.synerel.sdk.pay.control.SelectPayTypeCallback;
import com.synerel.sdk.pay.model.entity.OrderModelForPay;
import com.synerel.sdk.pay.model.entity.SelectedPayTypeInfo;
import com.synerel.sdk.pay.ui.activity.SelectPayTypeActivity;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Choosing a pay type on its own screen: the types the pay server offers become rows, a tap on a
 * row closes the screen and hands the choice back, leaving hands back a cancel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SelectPayTypeJobTest {

    @Rule
    public final Screens screens = new Screens();

    /**
     * Records how the screen finished: the selected info on a choice, or a flag on a cancel.
     */
    private static class Choice implements SelectPayTypeCallback {
        SelectedPayTypeInfo selected;
        boolean canceled;

        @Override
        public void onPayTypeSelected(SelectedPayTypeInfo selectedPayTypeInfo) {
            selected = selectedPayTypeInfo;
        }

        @Override
        public void onUserCanceled() {
            canceled = true;
        }
    }

    private FakeApiServer server;
    private Choice choice;
    private SelectPayTypeActivity screen;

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
        // The answer lists network codes 108, 137 and 8. The third type has isCash "1" and isPos
        // "0".
        server.answer("pay/get_payment_type", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"payTypes\":["
                + "{\"payType\":\"108\",\"payName\":\"Alipay\"},{\"payType\":\"137\",\"payName\":\"WeChat\"},"
                + "{\"payType\":\"8\",\"payName\":\"COD\",\"isPos\":\"0\",\"isCash\":\"1\"}]}}");

        Activity checkout = Robolectric.buildActivity(Activity.class).setup().get();
        choice = new Choice();
        // The "101" given to OrderModelForPay shows up as areaId in the type request, as the first
        // test checks.
        Pay.enterSelectPayType(checkout, new OrderModelForPay("50", "0", "VIP_NH", "101", "201", false), choice);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SelectPayTypeActivity.class.getName(), started.getComponent().getClassName());
        screen = screens.open(SelectPayTypeActivity.class, started);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first child of pay_type_container whose tag equals the number boxed as an
     * Integer, or null when no row carries that tag.
     */
    private View row(int payType) {
        ViewGroup rows = (ViewGroup) screen.findViewById(R.id.pay_type_container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Integer.valueOf(payType).equals(rows.getChildAt(i).getTag())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void tappingTheAlipayRowClosesTheScreenWithThatChoice() {
        assertTrue(server.lastUrlContaining("pay/get_payment_type").contains("areaId=101"));
        // The row tagged 5 corresponds to network code 108, as the returned choice confirms below.
        View alipay = row(5);
        assertTrue(alipay.isEnabled());

        alipay.performClick();

        assertTrue(screen.isFinishing());
        // The choice carries both numbers, local type 5 and network code "108", and isCod is false
        // for it.
        assertEquals(5, choice.selected.getPayType());
        assertEquals("108", choice.selected.getPayTypeForNetwork());
        assertFalse(choice.selected.isCod());
    }

    @Test
    public void wechatIsOfferedButStaysDisabledWithoutItsClientAndCashOnDeliveryIsAChoice() {
        // A row tagged 1 exists but is disabled. No row is tagged 3, so row returns null.
        View wechat = row(1);
        assertFalse(wechat.isEnabled());
        assertNull(row(3));

        // The row tagged 2 maps to network code "8".
        row(2).performClick();

        assertEquals(2, choice.selected.getPayType());
        assertEquals("8", choice.selected.getPayTypeForNetwork());
    }

    @Test
    public void leavingWithoutATapIsACancel() {
        // Pressing back without a tap calls onUserCanceled, and onPayTypeSelected is never called.
        screen.onBackPressed();

        assertTrue(choice.canceled);
        assertNull(choice.selected);
    }
}
