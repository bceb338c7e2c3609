/*
 * Robolectric tests that drive the vipclub checkout screen against the local PurchaseServer, which
 * is started once per class and reset before each test. open() builds the checkout from a one-item
 * bag and a cartPrice of 300. openFrom clicks a view, stores the intent it started in the shared
 * started field, and builds that screen. handBack then hands that screen's result code and intent
 * back to the checkout under the stored intent, so each handBack must come after the openFrom that
 * opened the same screen. Each test queues a server answer with PurchaseServer.answer before the
 * click that fetches it, then checks the request sent with PurchaseServer.request.
 */
package com.prisavia.jalsalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.brilavia.ui.BrilaviaPayMoneyWayActivity;
import com.brilavia.ui.OrderInfo;
import com.google.gson.Gson;
import com.jalsalia.sdk.middleware.model.AddressResult;
import com.jalsalia.sdk.middleware.model.purchase.CartResult;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.vipclub.VipclubPaymentActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The purchase program's vipclub checkout (VipclubPaymentActivity, as the bag opens it): the
 * delivery time and the pay way come back from their screens; the order is submitted
 * (jalsalia.shop.order.submit) and paid by card (the card pay screens it starts). (Its refusals use
 * ToastManager's overlay of the old main screen group, which a screen opened on its own has not.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchasePayVipclubTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PurchaseServer.start();
    }

    @Before
    public void signIn() {
        // Runs before every test, so answers and requests from one test do not carry into the
        // next.
        PurchaseServer.reset();
        // The token is stored before open() builds the checkout, so the screen reads it from the
        // start.
        PreferencesUtils.addConfigInfo(RuntimeEnvironment.getApplication(), "session_user_token", "TK10");
    }

    /**
     * The bag holds one CartResult parsed from JSON with num "3". cartPrice 300 is the total that
     * the free-carriage test expects to see unchanged. setup() takes the screen through create,
     * start and resume.
     */
    private VipclubPaymentActivity open() {
        ArrayList<CartResult> bag = new ArrayList<CartResult>();
        bag.add(new Gson().fromJson("{\"product_name\":\"鞋\",\"num\":\"3\"}", CartResult.class));
        Intent intent = new Intent().putExtra("cartPrice", 300).putParcelableArrayListExtra("BagList", bag);
        return Robolectric.buildActivity(VipclubPaymentActivity.class, intent).setup().get();
    }

    /**
     * Written by openFrom and read by handBack; only the last started intent is kept, so opening a
     * second screen before handing back the first loses the first.
     */
    private Intent started;

    /** Clicks the view and opens the screen it starts. */
    private Activity openFrom(VipclubPaymentActivity vip, int viewId) {
        vip.findViewById(viewId).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue; a click that starts
        // nothing leaves started null and fails in loadClass.
        started = shadowOf(vip).getNextStartedActivity();
        return Robolectric.buildActivity(loadClass(started), started).setup().get();
    }

    /** Hands the result of the screen that openFrom opened back to the checkout. */
    private void handBack(VipclubPaymentActivity vip, Activity screen) {
        // receiveResult matches the result to the checkout's request by the same intent the
        // checkout started, which is why started is kept.
        shadowOf(vip).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> loadClass(Intent intent) {
        try {
            // The class comes from the started intent's component name; a name that cannot be
            // loaded becomes an AssertionError, which fails the test instead of raising a checked
            // exception.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A bag over the free-carriage line shows its total without the carriage. */
    @Test
    public void aBagOverTheFreeCarriageLineIsTotalledWithoutCarriage() throws Exception {
        // scope_money 288 is below the bag's 300, so the checkout is expected to show the
        // free-carriage text and keep the total at 300 instead of adding the carriage of 10.
        PurchaseServer.answer("service=platform.product.freight.get", "{\"carriage\":10,\"derate_money\":0,\"scope_money\":288}");
        VipclubPaymentActivity vip = open();
        TextView total = (TextView) vip.findViewById(R.id.price_all);
        // The freight answer arrives asynchronously, so the total is read only once it becomes
        // visible.
        PurchaseServer.await(() -> total.getVisibility() == android.view.View.VISIBLE);
        assertEquals("免运费", ((TextView) vip.findViewById(R.id.price_more)).getText().toString());
        assertEquals("300", total.getText().toString());
    }

    @Test
    public void deliveryTimeAndPayWayAreChosenAndTheOrderIsPaidByCard() throws Exception {
        VipclubPaymentActivity vip = open();
        AddressResult address = new Gson().fromJson("{\"id\":\"A3\",\"consignee\":\"Li\",\"address\":\"Road 3\",\"area_id\":\"104101\"}",
                AddressResult.class);
        // The address screen is not built: its result is handed straight back as RESULT_ADDRESS
        // with an address whose id A3 must reappear in later requests.
        vip.findViewById(R.id.address_list).performClick();
        shadowOf(vip).receiveResult(shadowOf(vip).getNextStartedActivity(), VipclubPaymentActivity.RESULT_ADDRESS,
                new Intent().putExtra("addressBean", address));

        Activity time = openFrom(vip, R.id.layout_deliverys);
        // Picking pay_2 must show the weekend-only delivery text here and send transport_day=2 in
        // the order submit.
        time.findViewById(R.id.pay_2).performClick();
        handBack(vip, time);
        assertEquals("只双休，节假（工作日不送）", ((TextView) vip.findViewById(R.id.text_time)).getText().toString());

        PurchaseServer.answer("service=platform.paytype.get", "[{\"payId\":28,\"payType\":\"信用卡支付\"},{\"payId\":33,\"payType\":\"支付宝\"}]");
        Activity payWay = openFrom(vip, R.id.layout_pay);
        // The pay-way list is filled from the paytype answer, so the alipay row turning visible
        // shows that the answer was read.
        assertTrue(PurchaseServer.await(() -> payWay.findViewById(R.id.pay_way_alipay).getVisibility() == android.view.View.VISIBLE));
        payWay.findViewById(R.id.pay_way_cnp).performClick();
        handBack(vip, payWay);
        // The pay-type request carries the chosen address id A3, so the address must be chosen
        // before the pay-way screen opens.
        assertTrue(PurchaseServer.request("service=platform.paytype.get").contains("address_id=A3"));
        // The card choice hands back type 29, and the submit must carry it as pay_type=29.
        assertEquals(29, shadowOf(payWay).getResultIntent().getIntExtra("type", 0));

        // The order answer's money 310 is what OrderInfo.payAmount must read as "310.0" once the
        // card screen is started.
        PurchaseServer.answer("service=jalsalia.shop.order.submit", "{\"order_sn\":\"S30\",\"money\":310,\"carriage\":\"10\"}");
        vip.findViewById(R.id.pay_ment_submit).performClick();
        // Submitting first shows a confirmation dialog; only its ok button sends the order.
        Dialog confirm = PurchaseServer.latestDialog();
        confirm.findViewById(R.id.ok).performClick();
        String submit = PurchaseServer.request("service=jalsalia.shop.order.submit");
        assertTrue(submit, submit.contains("address_id=A3") && submit.contains("transport_day=2") && submit.contains("pay_type=29"));
        Intent card = null;
        // Waits up to 30 rounds, each letting the server run and then taking the next activity the
        // application started, and skips any intent that is not for the card pay screen. The
        // application's shadow is read because the card screen is started from outside the
        // checkout screen.
        for (int i = 0; i < 30 && (card == null || card.getComponent() == null
                || !BrilaviaPayMoneyWayActivity.class.getName().equals(card.getComponent().getClassName())); i++) {
            PurchaseServer.await(() -> true);
            card = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // If the card screen never starts within the 30 rounds, the test fails here.
        assertEquals(BrilaviaPayMoneyWayActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("310.0", OrderInfo.payAmount);
    }
}
