/*
 * Drives the pre-receive order list, the pre-receive detail, the logistics overview and the merge
 * screen under Robolectric against PurchaseServer, which is started once and reset before each
 * test, with the token TK4 stored. Tests give canned JSON answers per path or service, open
 * activities either with the intents the screens themselves start or with hand-built OrderResult
 * extras, wait with PurchaseServer.await for the screens to fill, then check both what is shown
 * and which requests were recorded. openDetail opens the detail of order S2 with a chosen status
 * and merge flag, and openMerge opens the merge screen from a list of order numbers, the first one
 * marked main.
 */
package com.prisavia.jalsalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalia.sdk.middleware.model.OrderResult;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.newactivity.NewOrderMergeActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The purchase program's orders on their way: the pre-receive list (only the shipping statuses),
 * the pre-receive detail's actions by status, its logistics overview, and merging orders (the
 * merge list from the detail, the merge screen, the merged order opened after).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchaseOrdersShippingTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PurchaseServer.start();
    }

    /**
     * Each test starts with the server reset and TK4 stored as the session token.
     */
    @Before
    public void signIn() {
        PurchaseServer.reset();
        PreferencesUtils.addConfigInfo(RuntimeEnvironment.getApplication(), "session_user_token", "TK4");
    }

    /**
     * add_time is the current time in Unix seconds, the same unit the detail answers use.
     */
    private static OrderResult order(String sn, int status) {
        OrderResult order = new OrderResult();
        order.setOrder_sn(sn);
        order.setOrder_status(status);
        order.setAdd_time(String.valueOf(System.currentTimeMillis() / 1000));
        return order;
    }

    /** The pre-receive detail of S2, whose /order/detail gives this status and merge flag. */
    private Activity openDetail(int status, int canMerge) throws InterruptedException {
        // The answer fixes order S2 with transport T1, money 59 and one product, and the order in
        // the intent carries the same status, so the extra and the answer agree.
        PurchaseServer.answer("/order/detail", "{\"code\":1,\"msg\":\"\",\"data\":{\"order_sn\":\"S2\",\"order_status\":" + status
                + ",\"can_merge\":" + canMerge + ",\"add_time\":\"" + (System.currentTimeMillis() / 1000)
                + "\",\"transport_day\":\"1\",\"transport_id\":\"T1\",\"money\":59,\"products\":[{\"product_name\":\"鞋\","
                + "\"jalsalia_price\":59,\"num\":1}]}}");
        Intent intent = new Intent().putExtra("OrderResult_Pre", order("S2", status));
        Activity detail = Robolectric.buildActivity(OrderPrereceiveDetailActivity.class, intent).setup().get();
        ViewGroup products = (ViewGroup) detail.findViewById(R.id.product);
        // The detail counts as loaded once the product container has a child; if it never does,
        // the helper fails the calling test with this message.
        assertTrue("the detail did not load", PurchaseServer.await(() -> products.getChildCount() > 0));
        return detail;
    }

    @Test
    public void preReceiveListKeepsTheShippingOrdersAndOpensTheirDetail() throws Exception {
        // The answer lists S2 at status 20 and S3 at 40; the request must ask for statuses
        // 10,15,20,21,22, plain or with the commas encoded as %2C, and only one row may show, as
        // 40 is not among them.
        PurchaseServer.answer("/order/list", "{\"code\":1,\"msg\":\"\",\"data\":[" + PurchaseOrdersTest.order("S2", 20)
                + "," + PurchaseOrdersTest.order("S3", 40) + "]}");
        Activity activity = Robolectric.buildActivity(OrderPreReceiveListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        PurchaseServer.await(() -> list.getAdapter() != null);
        String request = PurchaseServer.request("/order/list");
        assertTrue(request, request.contains("status=10%2C15%2C20%2C21%2C22") || request.contains("status=10,15,20,21,22"));
        assertEquals(1, list.getAdapter().getCount());

        // Position 0 is S2; clicking it must start the pre-receive detail with that order under
        // OrderResult_Pre.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderPrereceiveDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("S2", ((OrderResult) next.getSerializableExtra("OrderResult_Pre")).getOrder_sn());
    }

    @Test
    public void theDetailOffersCancelWhileNotShippedAndReturnOnceReceived() throws Exception {
        // At status 10 with can_merge 0, cancel (orderButton) shows while return and merge stay
        // hidden.
        Activity notShipped = openDetail(10, 0);
        assertEquals(View.VISIBLE, notShipped.findViewById(R.id.orderButton).getVisibility());
        assertEquals(View.GONE, notShipped.findViewById(R.id.order_return).getVisibility());
        assertEquals(View.GONE, notShipped.findViewById(R.id.account_order_merge).getVisibility());

        // At status 22 the actions swap: cancel is hidden and return is shown.
        Activity received = openDetail(22, 0);
        assertEquals(View.GONE, received.findViewById(R.id.orderButton).getVisibility());
        assertEquals(View.VISIBLE, received.findViewById(R.id.order_return).getVisibility());
    }

    @Test
    public void theDetailHasItsBarOnTopAndItsButtonsUnderTheOrder() throws Exception {
        Activity detail = openDetail(10, 0);
        // 返回 stands in the screen's first row, the title bar; 取消订单 under the amounts
        ViewGroup root = (ViewGroup) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(root.getChildAt(0), detail.findViewById(R.id.btn_back).getParent());
        // Comparing layout positions puts the cancel button's top at or below the price table's
        // bottom.
        assertTrue(detail.findViewById(R.id.orderButton).getTop() >= detail.findViewById(R.id.price_table).getBottom());
    }

    @Test
    public void theDetailKeepsItsGoodsTotalWhenItComesBackToTheFront() throws Exception {
        Activity detail = openDetail(10, 0);
        // The total is the second child of pay_total and must read format_money applied to 59.0,
        // the answer's money 59.
        TextView total = (TextView) ((ViewGroup) detail.findViewById(R.id.pay_total)).getChildAt(1);
        assertEquals(detail.getString(R.string.format_money, 59.0), total.getText().toString());
        // The request count is taken before pausing, so a higher count after resuming proves the
        // screen reloaded the detail; the total must read the same once the reload settles.
        int loads = PurchaseServer.count("/order/detail");
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        assertTrue(PurchaseServer.await(() -> PurchaseServer.count("/order/detail") > loads));
        PurchaseServer.settle();
        assertEquals(detail.getString(R.string.format_money, 59.0), total.getText().toString());
    }

    @Test
    public void anUnpaidOrderOffersNoLogisticsAndAShippedOneNeitherCancelNorReturn() throws Exception {
        // S1 at status 1 does appear in the list, but neither its row nor its detail may show the
        // logistics button.
        PurchaseServer.answer("/order/list", "{\"code\":1,\"msg\":\"\",\"data\":[" + PurchaseOrdersTest.order("S1", 1) + "]}");
        Activity activity = Robolectric.buildActivity(OrderPreReceiveListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        assertTrue(PurchaseServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.account_logistics).getVisibility());
        assertEquals(View.GONE, openDetail(1, 0).findViewById(R.id.account_logistics).getVisibility());

        // At status 20 neither cancel nor return may be offered.
        Activity shipped = openDetail(20, 0);
        assertEquals(View.GONE, shipped.findViewById(R.id.orderButton).getVisibility());
        assertEquals(View.GONE, shipped.findViewById(R.id.order_return).getVisibility());
    }

    @Test
    public void theLogisticsOverviewShowsTheNewestStepFirst() throws Exception {
        // The overview is opened with the intent the detail started, so the order number comes
        // from the detail itself.
        Activity detail = openDetail(20, 0);
        detail.findViewById(R.id.account_logistics).performClick();
        Intent overview = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderOverViewActivity.class.getName(), overview.getComponent().getClassName());

        // The timeline is keyed by T1, the detail's transport_id, with its steps at 08:00 then
        // 12:00; the screen must list them reversed, so row 0 shows the 12:00 remark.
        PurchaseServer.answer("/order/viewLogistics", "{\"code\":1,\"msg\":\"\",\"data\":{\"getInfo\":{\"T1\":{\"timeline\":["
                + "{\"time\":\"08:00\",\"remark\":\"已发货\"},{\"time\":\"12:00\",\"remark\":\"已签收\"}]}}}}");
        Activity screen = Robolectric.buildActivity(OrderOverViewActivity.class, overview).setup().get();
        ListView steps = (ListView) screen.findViewById(R.id.orderOverViewlistView);
        assertTrue(PurchaseServer.await(() -> steps.getAdapter() != null));
        // The request must name the order, order_sn=S2, and its transport, transport_ids=T1.
        String request = PurchaseServer.request("/order/viewLogistics");
        assertTrue(request, request.contains("order_sn=S2") && request.contains("transport_ids=T1"));
        assertEquals("S2", ((TextView) screen.findViewById(R.id.orderNum)).getText().toString());
        assertEquals(2, steps.getAdapter().getCount());
        View first = steps.getAdapter().getView(0, null, steps);
        assertEquals("已签收", ((TextView) first.findViewById(R.id.remark)).getText().toString());
        // the title stands above the steps, and no carrier is shown for an order without one
        assertTrue(screen.findViewById(R.id.orderTitle).getBottom() <= steps.getTop());
        assertFalse(screen.findViewById(R.id.trans_com).isShown());
    }

    @Test
    public void theOverviewOpenedWithOnlyTheOrderNumberFetchesTheOrderAndItsSteps() throws Exception {
        // the order detail and the logistics list pass the number alone, under "ORDER"
        PurchaseServer.answer("/order/detail", "{\"code\":1,\"msg\":\"\",\"data\":{\"order_sn\":\"S2\",\"order_status\":22,"
                + "\"transport_id\":\"T1\"}}");
        PurchaseServer.answer("/order/viewLogistics", "{\"code\":1,\"msg\":\"\",\"data\":{\"getInfo\":{\"T1\":{\"timeline\":["
                + "{\"time\":\"12:00\",\"remark\":\"已签收\"}]}}}}");
        // Only the number travels in the intent, so the screen must first fetch the detail for S2,
        // whose transport_id T1 keys the one-step timeline.
        Intent intent = new Intent().putExtra("ORDER", "S2");
        Activity screen = Robolectric.buildActivity(OrderOverViewActivity.class, intent).setup().get();
        ListView steps = (ListView) screen.findViewById(R.id.orderOverViewlistView);
        assertTrue(PurchaseServer.await(() -> steps.getAdapter() != null));
        String request = PurchaseServer.request("/order/detail");
        assertTrue(request, request.contains("sn=S2"));
        assertEquals(1, steps.getAdapter().getCount());
    }

    @Test
    public void aMergeableOrderOpensTheMergeScreenWithItsOrders() throws Exception {
        // can_merge 1 makes the merge button visible even while the order is not yet shipped.
        Activity detail = openDetail(10, 1);
        View merge = detail.findViewById(R.id.account_order_merge);
        assertEquals(View.VISIBLE, merge.getVisibility());

        // The merge list answer holds S2 as the main order and S4; the click must request it with
        // order_sn=S2.
        PurchaseServer.answer("service=mobile.user.orders.getMergeList", "{\"code\":1,\"msg\":\"\",\"data\":["
                + "{\"order_sn\":\"S2\",\"is_main\":1,\"money\":59},{\"order_sn\":\"S4\",\"money\":30}]}");
        merge.performClick();
        String request = PurchaseServer.request("service=mobile.user.orders.getMergeList");
        assertTrue(request, request.contains("order_sn=S2"));
        // Polls up to 30 times, each pass calling await with a condition that holds at once and
        // then checking for a started activity, until the merge screen is started with both orders
        // under "orders".
        Intent next = null;
        for (int i = 0; i < 30 && next == null; i++) {
            PurchaseServer.await(() -> true);
            next = shadowOf(detail).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(NewOrderMergeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, ((com.jalsalia.sdk.middleware.model.OrderMergeListResult) next.getSerializableExtra("orders")).getData().size());
    }

    /**
     * Each order has status 10 and money 30; the first is main (is_main 1) and the rest are not,
     * and "from" is 1; with no numbers the data list is empty.
     */
    private Activity openMerge(String... sns) {
        java.util.ArrayList<OrderResult> orders = new java.util.ArrayList<OrderResult>();
        for (int i = 0; i < sns.length; i++) {
            OrderResult order = order(sns[i], 10);
            order.setIs_main(i == 0 ? 1 : 0);
            order.setMoney(30);
            orders.add(order);
        }
        com.jalsalia.sdk.middleware.model.OrderMergeListResult result = new com.jalsalia.sdk.middleware.model.OrderMergeListResult();
        result.setData(orders);
        Intent intent = new Intent().putExtra("orders", result).putExtra("from", 1);
        return Robolectric.buildActivity(NewOrderMergeActivity.class, intent).setup().get();
    }

    @Test
    public void mergingTheChosenOrdersOpensTheMergedOrder() throws Exception {
        // The merge answer gives its code as the string "1" and names S9 as the merged order.
        PurchaseServer.answer("service=mobile.user.order.merge", "{\"code\":\"1\",\"msg\":\"\",\"data\":{\"orderSn\":\"S9\"}}");
        Activity screen = openMerge("S2", "S4");
        ViewGroup items = (ViewGroup) screen.findViewById(R.id.merge_items);
        // Two orders give one item row; the request below must send S2 as order_sn and S4 as
        // merge_orders.
        assertEquals(1, items.getChildCount());
        screen.findViewById(R.id.btn_merge).performClick();
        // Merging asks for confirmation in a dialog; the button labelled 确定合并 is clicked to send
        // the request.
        PurchaseServer.click(PurchaseServer.latestDialog(), "确定合并");

        String request = PurchaseServer.request("service=mobile.user.order.merge");
        assertTrue(request, request.contains("order_sn=S2") && request.contains("merge_orders=S4"));
        // After the dialog containing 合并订单成功 appears, its 知道了 button must open the pre-receive
        // detail of S9 under new_merged_sn.
        assertTrue(PurchaseServer.await(() -> PurchaseServer.texts(PurchaseServer.latestDialog()).contains("合并订单成功")));
        PurchaseServer.click(PurchaseServer.latestDialog(), "知道了");
        Intent merged = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderPrereceiveDetailActivity.class.getName(), merged.getComponent().getClassName());
        assertEquals("S9", merged.getStringExtra("new_merged_sn"));
    }

    @Test
    public void nothingIsMergedWithoutAChosenOrderOrAMainOrder() throws Exception {
        Activity screen = openMerge("S2", "S4");
        ViewGroup items = (ViewGroup) screen.findViewById(R.id.merge_items);
        // The only item row is clicked to change its choice; the merge_button press that follows
        // must send no merge request.
        items.getChildAt(0).performClick();
        screen.findViewById(R.id.merge_button).performClick();
        assertNull(PurchaseServer.request("service=mobile.user.order.merge"));

        // With no orders at all the merge list panel must be hidden.
        Activity none = openMerge();
        assertEquals(View.GONE, none.findViewById(R.id.merge_list_panel).getVisibility());
    }
}
