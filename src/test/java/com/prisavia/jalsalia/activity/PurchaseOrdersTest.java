/*
 * Robolectric tests drive the order screens against PurchaseServer: each test registers canned
 * JSON per request path with answer(), opens a screen, waits for its asynchronous load, then reads
 * the recorded request back with request(). Helpers build the all-orders list, or a detail screen
 * from an OrderResult shaped the way a list row would hand it over. Row clicks and dialog-button
 * clicks are then followed either by the intent the screen started or by the result it finished
 * with. A token stored before each test is what every request is expected to carry as
 * user_token=TK3.
 */
package com.prisavia.jalsalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.newactivity.OrderAllDetailActivity;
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

/**
 * The purchase program's orders: the list of all orders (/order/list) and which detail screen a
 * row opens by its status; no order shows the empty view; the unpaid list keeps the unpaid ones and
 * closes once a detail leaves none; the prepay detail (/order/detail) cancels
 * an unpaid order or pays it again (the payment screen's second-payment flow); an ended order's
 * detail deletes it; the goods screen (物流信息) lists the orders of jalsalia.user.orders.get.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchaseOrdersTest {

    /**
     * Starts the server once for the whole class; each test only resets it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        PurchaseServer.start();
    }

    @Before
    public void signIn() {
        // The server is reset first; then the token the assertions look for is stored under
        // session_user_token, so it is in place before any screen is built.
        PurchaseServer.reset();
        PreferencesUtils.addConfigInfo(RuntimeEnvironment.getApplication(), "session_user_token", "TK3");
    }

    /**
     * Builds one /order/list entry with status sent as a string and status_name as "S" plus the
     * status; for example, order("S2", 10) gives sn S2, status "10" and status_name "S10". The
     * date is the current time in epoch seconds.
     */
    static String order(String sn, int status) {
        return "{\"sn\":\"" + sn + "\",\"status\":\"" + status + "\",\"status_name\":\"S" + status
                + "\",\"pay_status\":\"0\",\"pay_status_name\":\"在线支付\",\"amount\":\"99.50\",\"date\":\""
                + (System.currentTimeMillis() / 1000) + "\",\"channel\":\"s\"}";
    }

    private ListView openList(String data) throws InterruptedException {
        // The rows are wrapped in a code-1 envelope and registered before setup(), because the
        // request it answers is only read afterwards.
        PurchaseServer.answer("/order/list", "{\"code\":1,\"msg\":\"\",\"data\":[" + data + "]}");
        Activity activity = Robolectric.buildActivity(OrderAllListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // The wait ends on rows or on an empty view, so openList("") also returns; the boolean it
        // returns is ignored, and the callers' assertions do the checking.
        PurchaseServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                || list.getEmptyView() != null);
        return list;
    }

    /**
     * Takes a data row index, not a ListView position.
     */
    private String opened(ListView list, int row) {
        ListAdapter adapter = list.getAdapter();
        // ListView positions count header views first; with one header, row 2 is position 3.
        int position = list.getHeaderViewsCount() + row;
        list.performItemClick(null, position, adapter.getItemId(position));
        // getNextStartedActivity takes the intent off the shadow's queue, so successive calls see
        // each click's own start; the null check makes a click that starts nothing fail here.
        Intent next = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertNotNull(next);
        return next.getComponent().getClassName();
    }

    @Test
    public void theGoodsScreenOpensAndListsTheOrders() throws Exception {
        // The goods screen uses a service= query answered by a bare JSON array, with no code/msg
        // envelope.
        PurchaseServer.answer("service=jalsalia.user.orders.get", "[{\"order_sn\":\"S1\",\"order_status_name\":\"S1\",\"add_time\":\"1388620800\"}]");
        Activity activity = Robolectric.buildActivity(LogisticsActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        PurchaseServer.await(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void listsAllOrdersAndOpensTheDetailByStatus() throws Exception {
        // Three orders with statuses 1, 10 and 40, one per detail screen checked below.
        ListView list = openList(order("S1", 1) + "," + order("S2", 10) + "," + order("S3", 40));
        String request = PurchaseServer.request("/order/list");
        // "status=&" means the status parameter is sent empty and followed by another parameter,
        // which is how the all-orders list asks; the request text doubles as the failure message.
        assertTrue(request, request.contains("user_token=TK3") && request.contains("page=1") && request.contains("status=&"));
        // Header and footer views are subtracted, so only order rows are counted.
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertFalse("no 暂无订单 under the orders", ((Activity) list.getContext()).findViewById(R.id.nodata_tips).isShown());
        // a row holds this program's order only: none of the SDK order's actions (再次购买, 取消 / 物流 / 详情)
        assertFalse(list.findViewById(R.id.rebuy_view).isShown());
        assertFalse(list.findViewById(R.id.action_layout).isShown());

        // Status 1 opens the prepay detail, 10 the prereceive detail and 40 the general detail, in
        // row order.
        assertEquals(OrderPrepayDetailActivity.class.getName(), opened(list, 0));
        assertEquals(OrderPrereceiveDetailActivity.class.getName(), opened(list, 1));
        assertEquals(OrderAllDetailActivity.class.getName(), opened(list, 2));
    }

    /** The prepay detail of order S1 (status as the list gave it), its /order/detail answered. */
    private Activity openPrepay(int status) throws InterruptedException {
        // The detail's money 118 equals the single product's price 59 times num 2; it reappears as
        // money=118.0 in the pay-types request when the order is paid again.
        PurchaseServer.answer("/order/detail", "{\"code\":1,\"msg\":\"\",\"data\":{\"order_sn\":\"S1\",\"order_status\":" + status
                + ",\"order_status_name\":\"S\",\"add_time\":\"" + (System.currentTimeMillis() / 1000)
                + "\",\"pay_type_name\":\"在线支付\",\"transport_day\":\"1\",\"money\":118,\"area_name\":\"北京\","
                + "\"address\":\"Road 1\",\"products\":[{\"product_name\":\"鞋\",\"brand_name\":\"B\",\"jalsalia_price\":59,"
                + "\"num\":2,\"sku_name\":\"M\"}]}}");
        // The list's OrderResult is passed under OrderResult_Pre; its status is what the screen's
        // buttons follow before the detail answer arrives.
        com.jalsalia.sdk.middleware.model.OrderResult fromList = new com.jalsalia.sdk.middleware.model.OrderResult();
        fromList.setOrder_sn("S1");
        fromList.setOrder_status(status);
        Intent intent = new Intent().putExtra("OrderResult_Pre", fromList);
        Activity activity = Robolectric.buildActivity(OrderPrepayDetailActivity.class, intent).setup().get();
        android.widget.TextView sn = (android.widget.TextView) activity.findViewById(R.id.order_sn);
        // Order_sn showing S1 means the /order/detail answer has been bound to the views.
        PurchaseServer.await(() -> "S1".contentEquals(sn.getText()));
        return activity;
    }

    @Test
    public void anUnpaidOrderIsCancelledAfterTheConfirmation() throws Exception {
        // Cancel is answered before the screen opens, so the confirmation's request has a reply
        // waiting.
        PurchaseServer.answer("/order/cancel", "{\"code\":1,\"msg\":\"ok\"}");
        Activity detail = openPrepay(1);
        assertTrue(PurchaseServer.request("/order/detail").contains("sn=S1"));
        assertEquals(android.view.View.VISIBLE, detail.findViewById(R.id.pay).getVisibility());
        // One product in the answer gives one row in the product container.
        assertEquals(1, ((android.view.ViewGroup) detail.findViewById(R.id.product)).getChildCount());
        // orderButton is the cancel action; it asks for confirmation, and the dialog's yes button
        // sends /order/cancel.
        detail.findViewById(R.id.orderButton).performClick();
        PurchaseServer.click(PurchaseServer.latestDialog(), detail.getString(R.string.yes));

        assertTrue(PurchaseServer.await(detail::isFinishing));
        String cancel = PurchaseServer.request("/order/cancel");
        assertTrue(cancel, cancel.contains("sn=S1") && cancel.contains("user_token=TK3"));
        // A successful cancel finishes with Refresh=REFRESH, the extra the unpaid list reacts to
        // in the test below.
        assertEquals("REFRESH", shadowOf(detail).getResultIntent().getStringExtra("Refresh"));
    }

    @Test
    public void anUnpaidOrderIsPaidAgainFromItsDetail() throws Exception {
        Activity detail = openPrepay(1);
        // Paying again starts the payment screen with PAYMENT_FROM 2, where the checkout in
        // PurchasePayTest passes 1.
        detail.findViewById(R.id.pay).performClick();
        Intent[] pay = new Intent[1];
        assertTrue(PurchaseServer.await(() -> (pay[0] = shadowOf(detail).getNextStartedActivity()) != null));
        assertEquals(PaymentResponseActivity.class.getName(), pay[0].getComponent().getClassName());
        assertEquals(2, pay[0].getIntExtra("PAYMENT_FROM", 0));

        // The payment screen is built from the captured intent and asks its pay types with the
        // detail's money, sent as 118.0.
        Activity payment = Robolectric.buildActivity(PaymentResponseActivity.class, pay[0]).setup().get();
        String payTypes = PurchaseServer.request("/pay/get_payments");
        assertTrue(payTypes, payTypes.contains("suppliers=0") && payTypes.contains("money=118.0"));
        assertEquals(payment.getString(R.string.pay_text),
                ((android.widget.TextView) payment.findViewById(R.id.vipheader_title)).getText().toString());
    }

    @Test
    public void aRefusedCancelShowsTheServersWordAndOnlyUnpaidOrdersOfferIt() throws Exception {
        // Code 0 is a refusal; its msg must show in a dialog while the detail stays open.
        PurchaseServer.answer("/order/cancel", "{\"code\":0,\"msg\":\"已发货\"}");
        Activity detail = openPrepay(1);
        detail.findViewById(R.id.orderButton).performClick();
        PurchaseServer.click(PurchaseServer.latestDialog(), detail.getString(R.string.yes));
        assertTrue(PurchaseServer.await(() -> PurchaseServer.texts(PurchaseServer.latestDialog()).contains("已发货")));
        assertTrue(!detail.isFinishing());

        // A status-10 order hides both the cancel and the pay buttons.
        Activity paid = openPrepay(10);
        assertEquals(android.view.View.GONE, paid.findViewById(R.id.orderButton).getVisibility());
        assertEquals(android.view.View.GONE, paid.findViewById(R.id.pay).getVisibility());
    }

    private Activity openDetail(int status) throws InterruptedException {
        // Default detail with one product whose only fields are name and num.
        return openDetail(status, ",\"products\":[{\"product_name\":\"鞋\",\"num\":1}]");
    }

    private Activity openDetail(int status, String products) throws InterruptedException {
        // The products fragment is spliced straight into the data object and so starts with a
        // comma; passing "" leaves out the products key.
        PurchaseServer.answer("/order/detail", "{\"code\":1,\"msg\":\"\",\"data\":{\"order_sn\":\"S3\",\"order_status\":" + status
                + ",\"add_time\":\"1700000000\",\"transport_day\":\"1\"" + products + "}}");
        com.jalsalia.sdk.middleware.model.OrderResult fromList = new com.jalsalia.sdk.middleware.model.OrderResult();
        fromList.setOrder_sn("S3");
        fromList.setOrder_status(status);
        Activity detail = Robolectric.buildActivity(OrderAllDetailActivity.class,
                new Intent().putExtra("OrderList_orderResult", fromList)).setup().get();
        // The detail request for S3 is checked before settle().
        assertTrue(PurchaseServer.request("/order/detail").contains("sn=S3"));
        // Lets the screen's pending work run, so visibility checks see the bound answer.
        PurchaseServer.settle();
        return detail;
    }

    @Test
    public void anOrderWithoutProductsStillShowsItsDetail() throws Exception {
        // Status 30 with no products key: the screen must stay open with zero product rows.
        Activity detail = openDetail(30, "");
        assertFalse(detail.isFinishing());
        assertEquals(0, ((android.view.ViewGroup) detail.findViewById(R.id.product)).getChildCount());
    }

    @Test
    public void anEndedOrderIsDeletedFromItsDetailOthersOfferNoDelete() throws Exception {
        PurchaseServer.answer("/order/delete", "{\"code\":1,\"msg\":\"ok\"}");
        // Status 97 is the ended order that offers delete; the delete is answered before the
        // screen opens.
        Activity ended = openDetail(97);
        assertEquals(android.view.View.VISIBLE, ended.findViewById(R.id.deleteButton).getVisibility());
        ended.findViewById(R.id.deleteButton).performClick();
        PurchaseServer.click(PurchaseServer.latestDialog(), ended.getString(R.string.yes));
        assertTrue(PurchaseServer.await(ended::isFinishing));
        assertTrue(PurchaseServer.request("/order/delete").contains("sn=S3"));
        assertEquals("REFRESH", shadowOf(ended).getResultIntent().getStringExtra("Refresh"));

        // The second half runs on a reset server, opening a status-30 order that hides delete.
        PurchaseServer.reset();
        Activity other = openDetail(30);
        assertEquals(android.view.View.GONE, other.findViewById(R.id.deleteButton).getVisibility());
        // a shipped order offers its logistics by name; the cancelled return and the return's info wait for their statuses
        assertEquals("查看物流", ((android.widget.TextView) other.findViewById(R.id.account_logistics)).getText().toString());
        // Both return views stay hidden for status 30.
        assertEquals(android.view.View.GONE, other.findViewById(R.id.order_cancelreturn).getVisibility());
        assertEquals(android.view.View.GONE, other.findViewById(R.id.account_return_info).getVisibility());
    }

    @Test
    public void theUnpaidListKeepsUnpaidOrdersAndClosesOnceNoneIsLeft() throws Exception {
        // One unpaid (1) and one paid (10) order; only the unpaid one must remain as a row.
        PurchaseServer.answer("/order/list", "{\"code\":1,\"msg\":\"\",\"data\":[" + order("S1", 1) + "," + order("S2", 10) + "]}");
        Activity unpaid = Robolectric.buildActivity(OrderPrePayListActivity.class).setup().get();
        ListView list = (ListView) unpaid.findViewById(R.id.listView);
        assertTrue(PurchaseServer.await(() -> list.getAdapter() != null));
        // The unpaid list asks with status=1.
        assertTrue(PurchaseServer.request("/order/list").contains("status=1&"));
        // This list has no header views, so row 0 is position 0, which the click below uses
        // directly.
        assertEquals(1, list.getAdapter().getCount());
        assertFalse("no 您暂时没有待付款的订单 above the order", unpaid.findViewById(R.id.nodata_tips).isShown());
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(unpaid).getNextStartedActivity();
        assertEquals(OrderPrepayDetailActivity.class.getName(), detail.getComponent().getClassName());

        // The refresh starts a second loading dialog here, outside PurchaseServer's waits: frames wait for the clock.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // The empty answer is registered before the result arrives, so the refresh triggered by
        // Refresh=REFRESH finds no orders and the screen finishes.
        PurchaseServer.answer("/order/list", "{\"code\":1,\"msg\":\"\",\"data\":[]}");
        // Delivers the detail's result as if it had finished after a cancel.
        shadowOf(unpaid).receiveResult(detail, Activity.RESULT_OK, new Intent().putExtra("Refresh", "REFRESH"));
        assertTrue(PurchaseServer.await(unpaid::isFinishing));
    }

    @Test
    public void noOrderShowsTheEmptyView() throws Exception {
        // An empty string gives "data":[], with no rows.
        ListView list = openList("");
        // The empty view set on the list is the faush_layout view.
        assertEquals(R.id.faush_layout, list.getEmptyView().getId());
    }
}
