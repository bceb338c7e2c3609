/*
 * Robolectric tests of the vipclub checkout's invoice and the order list's merge button, run
 * against PurchaseServer. The first builds VipclubPaymentActivity with a one-item bag and fills in
 * its invoice, address, delivery time and payment by handing each opened screen's result back by
 * hand. It then submits and reads the recorded submit request. The second answers /order/list with
 * two rows, one of them mergeable, checks which rows show the merge button, and checks that a
 * click asks the server for that order's merge list.
 */
package com.prisavia.jalsalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalsalia.sdk.middleware.model.AddressResult;
import com.jalsalia.sdk.middleware.model.purchase.CartResult;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.vipclub.VipclubPaymentActivity;
import com.prisavia.jalsalia.newactivity.OrderAllListActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The vipclub checkout's invoice: the title chosen in InvoiceActivity comes back to
 * VipclubPaymentActivity and goes with the order; the list of all orders offers merge on the rows
 * that the server marks mergeable (/order/list's can_merge) and asks for that order's merge list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchaseVipclubInvoiceMergeTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class, so every test shares this one server.
        PurchaseServer.start();
    }

    @Before
    public void signIn() {
        // Clears the previous test's answers and recorded requests, so request() sees only this
        // test's calls, and requests that no answer names get {}.
        PurchaseServer.reset();
        // Stores the token under session_user_token before any of the test's screens are built.
        PreferencesUtils.addConfigInfo(RuntimeEnvironment.getApplication(), "session_user_token", "TK11");
    }

    @Test
    public void theVipclubInvoiceTitleComesBackAndGoesWithTheOrder() throws Exception {
        ArrayList<CartResult> bag = new ArrayList<CartResult>();
        // One bag item, parsed from JSON with only a name and a count of 1.
        bag.add(new Gson().fromJson("{\"product_name\":\"鞋\",\"num\":\"1\"}", CartResult.class));
        VipclubPaymentActivity vip = Robolectric.buildActivity(VipclubPaymentActivity.class,
                new Intent().putExtra("cartPrice", 100).putParcelableArrayListExtra("BagList", bag)).setup().get();

        vip.findViewById(R.id.layout_invoice).performClick();
        // Takes the intent that the invoice row started, both to build InvoiceActivity from it and
        // to pair the result with it.
        Intent opened = shadowOf(vip).getNextStartedActivity();
        assertEquals(InvoiceActivity.class.getName(), opened.getComponent().getClassName());
        Activity invoice = Robolectric.buildActivity(InvoiceActivity.class, opened).setup().get();
        ((EditText) invoice.findViewById(R.id.username)).setText("示例公司");
        invoice.findViewById(R.id.register).performClick();
        assertTrue(invoice.isFinishing());
        // The two screens are built separately, so InvoiceActivity's result code and intent are
        // handed back to vip by hand as the result for the opened intent.
        shadowOf(vip).receiveResult(opened, shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());
        assertEquals("示例公司", ((TextView) vip.findViewById(R.id.text_invoice)).getText().toString());
        assertEquals(View.VISIBLE, vip.findViewById(R.id.invoice_btn).getVisibility());

        AddressResult address = new Gson().fromJson("{\"id\":\"A4\",\"consignee\":\"Li\",\"address\":\"Road 4\"}", AddressResult.class);
        // Address, delivery time and payment each receive a hand-made result; the address result
        // carries A4, which the submit must name.
        answer(vip, R.id.address_list, VipclubPaymentActivity.RESULT_ADDRESS, new Intent().putExtra("addressBean", address));
        answer(vip, R.id.layout_deliverys, VipclubPaymentActivity.RESULT_TIME, new Intent("anytime_day").putExtra("anytime", "送货时间不限"));
        answer(vip, R.id.layout_pay, VipclubPaymentActivity.RESULT_PAY, new Intent().putExtra("type", 29));
        // PurchaseServer matches this key against any request that holds it, so the submit gets
        // this order answer.
        PurchaseServer.answer("service=jalsalia.shop.order.submit", "{\"order_sn\":\"S31\",\"money\":110,\"carriage\":\"10\"}");
        vip.findViewById(R.id.pay_ment_submit).performClick();
        // latestDialog runs the looper so the confirmation dialog is shown, and its ok button is
        // clicked before the test looks for the submit request.
        PurchaseServer.latestDialog().findViewById(R.id.ok).performClick();
        String submit = PurchaseServer.request("service=jalsalia.shop.order.submit");
        // The recorded request keeps the request as it came, so the title is matched in
        // URLEncoder's UTF-8 form; the request itself is the failure message.
        assertTrue(submit, submit.contains("invoice=" + URLEncoder.encode("示例公司", "UTF-8")) && submit.contains("address_id=A4"));
    }

    /** Clicks the view and hands the screen it opened this result. */
    private static void answer(Activity screen, int viewId, int resultCode, Intent result) {
        screen.findViewById(viewId).performClick();
        // getNextStartedActivity removes and returns the intent the click just started, which
        // receiveResult needs in order to match the request.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), resultCode, result);
    }

    /**
     * One order as JSON, with sn and can_merge taken from the arguments; date is the current time
     * in seconds, so 5000 ms would give 5.
     */
    private static String row(String sn, int canMerge) {
        return "{\"sn\":\"" + sn + "\",\"status\":\"10\",\"status_name\":\"待发货\",\"pay_status\":\"0\",\"pay_status_name\":\"在线支付\","
                + "\"amount\":\"59\",\"date\":\"" + (System.currentTimeMillis() / 1000) + "\",\"channel\":\"s\",\"can_merge\":" + canMerge + "}";
    }

    @Test
    public void anOrderListRowMarkedMergeableOffersMergeAndAsksItsMergeList() throws Exception {
        // PurchaseServer.full places this path under /vips-mobile/rest; S5 is mergeable and S6 is
        // not.
        PurchaseServer.answer("/order/list", "{\"code\":1,\"msg\":\"\",\"data\":[" + row("S5", 1) + "," + row("S6", 0) + "]}");
        Activity activity = Robolectric.buildActivity(OrderAllListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // Waits until the adapter holds more items than header views, which means at least one
        // order row.
        assertTrue(PurchaseServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()));
        // The rows after the headers are the orders, taken in the answer's order; each view is
        // built anew, with no old view passed in for reuse.
        int first = list.getHeaderViewsCount();
        View mergeable = list.getAdapter().getView(first, null, list).findViewById(R.id.account_order_merge);
        View single = list.getAdapter().getView(first + 1, null, list).findViewById(R.id.account_order_merge);
        assertEquals(View.VISIBLE, mergeable.getVisibility());
        assertEquals(View.GONE, single.getVisibility());

        mergeable.performClick();
        // request waits up to 5 s and may return null, hence the null check and the String.valueOf
        // in the message.
        String request = PurchaseServer.request("service=mobile.user.orders.getMergeList");
        assertTrue(String.valueOf(request), request != null && request.contains("order_sn=S5"));
    }
}
