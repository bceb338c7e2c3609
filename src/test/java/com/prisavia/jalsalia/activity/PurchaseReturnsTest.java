/*
 * Robolectric tests for the return flows, run against the local PurchaseServer with a session
 * token stored before each test. returnFromDetail builds a received order's detail screen from a
 * queued /order/detail answer and gives back the intent its return button starts. openReturn
 * builds NewReturnActivity from that intent. chooseTheGoodAndGoOn then picks the good and its
 * reason and moves to the refund step, which the later clicks depend on. The older ReturnActivity,
 * ReturnGoldActivity and ReturnInfoActivity are built on their own with only the extras each test
 * gives them.
 */
package com.prisavia.jalsalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalia.sdk.middleware.model.OrderResult;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.newactivity.NewReturnActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The purchase program's returns: a received order's detail opens the return screen with its
 * goods; a good is chosen with a reason, the refund is asked (/order/return_money/v1), the return
 * sent (/order/return) and the return address shown. Nothing chosen sends nothing; a refused
 * return stays on its page; an order without goods opens no return. The older return screen tells
 * a failed fetch and sends the return with the reason chosen at submit. (The newer screens'
 * toasts are made with null text, which Robolectric's Toast.makeText refuses, so none of theirs is
 * read here.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchaseReturnsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PurchaseServer.start();
    }

    @Before
    public void signIn() {
        PurchaseServer.reset();
        // The token is stored before any screen is built, so every screen built in a test sees it.
        PreferencesUtils.addConfigInfo(RuntimeEnvironment.getApplication(), "session_user_token", "TK6");
    }

    /** The received order S5's detail, its goods as given; clicks return and gives the screen started. */
    private Intent returnFromDetail(String goods) throws InterruptedException {
        // The answer fixes order S5 with status 22 and the return address whose address line the
        // success page must show. Only goods_list changes between callers, so an empty string
        // gives an order without goods.
        PurchaseServer.answer("/order/detail", "{\"code\":1,\"msg\":\"\",\"data\":{\"order_sn\":\"S5\",\"order_status\":22,"
                + "\"add_time\":\"1700000000\",\"transport_day\":\"1\",\"products\":[{\"product_name\":\"鞋\",\"num\":1}],"
                + "\"return_address\":{\"address\":{\"consignee\":\"仓库\",\"address\":\"退货路1号\",\"tel\":\"010-1\"}},"
                + "\"goods_list\":[" + goods + "]}}");
        // The intent's OrderResult carries only the order number and status; the rest of the
        // detail comes from the queued answer.
        OrderResult order = new OrderResult();
        order.setOrder_sn("S5");
        order.setOrder_status(22);
        Activity detail = Robolectric.buildActivity(OrderPrereceiveDetailActivity.class,
                new Intent().putExtra("OrderResult_Pre", order)).setup().get();
        ViewGroup products = (ViewGroup) detail.findViewById(R.id.product);
        // The product rows are filled from the detail answer, so the return button is clicked only
        // after they appear.
        assertTrue(PurchaseServer.await(() -> products.getChildCount() > 0));
        detail.findViewById(R.id.order_return).performClick();
        // Gives null when the click started nothing, which is what the test for an order without
        // goods relies on.
        return shadowOf(detail).getNextStartedActivity();
    }

    /**
     * One good, size Z1, piece 1 and one reason with id 3; these values reappear as order_sn,
     * size, amount and reason in the request checks.
     */
    private static final String GOOD = "{\"goods_id\":\"G1\",\"name\":\"鞋\",\"price\":\"59.00\",\"size_id\":\"Z1\",\"piece\":\"1\","
            + "\"reason\":[{\"reason_id\":3,\"info\":\"尺码不合适\"}]}";

    private NewReturnActivity openReturn() throws InterruptedException {
        Intent intent = returnFromDetail(GOOD);
        assertEquals(NewReturnActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(NewReturnActivity.class, intent).setup().get();
    }

    /** Chooses the first good with its first reason and asks for the refund. */
    private void chooseTheGoodAndGoOn(NewReturnActivity screen) throws InterruptedException {
        ListView goods = (ListView) screen.findViewById(R.id.orderReturnListView);
        // Exactly one good is listed, which matches the single entry in GOOD.
        assertEquals(1, goods.getAdapter().getCount());
        goods.performItemClick(null, 0, 0);
        // The first click on a good opens a dialog of reasons, whose list is found by searching
        // the dialog's view tree.
        ListView reasons = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // the reasons' list offers the program's own 取消
        String offered = PurchaseServer.texts(ShadowDialog.getLatestDialog());
        assertTrue(offered, offered.contains("取消\n"));
        // Picking row 0 chooses reason_id 3, the only reason in GOOD.
        reasons.performItemClick(null, 0, 0);
        // Queued before okButton is clicked, since that click sends the refund request.
        PurchaseServer.answer("/order/return_money/v1", "{\"code\":1,\"msg\":\"\",\"data\":{\"return_money\":59,\"return_surplus\":0}}");
        screen.findViewById(R.id.okButton).performClick();
        String money = PurchaseServer.request("/order/return_money/v1");
        // The refund request names the order, size Z1 as delete_mize_id, and the piece count 1 as
        // delete_mize_amount.
        assertTrue(money, money.contains("order_sn=S5") && money.contains("delete_mize_id=Z1") && money.contains("delete_mize_amount=1"));
        TextView path = (TextView) screen.findViewById(R.id.path);
        // The path text switching to the own-way string shows that the screen moved on to the next
        // step after the refund answer.
        assertTrue(PurchaseServer.await(() -> screen.getString(R.string.order_return_toownway).contentEquals(path.getText())));
    }

    /**
     * Searches depth first and gives the first ListView met, the view itself included; gives null
     * when the tree holds none.
     */
    private static ListView find(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aChosenGoodIsReturnedAndTheReturnAddressShown() throws Exception {
        NewReturnActivity screen = openReturn();
        // one bar: 返回, the title and 提交; the other return screen's 提交退货 waits
        assertEquals(screen.findViewById(R.id.btn_back).getTop(), screen.findViewById(R.id.okButton).getTop());
        // The older return button is laid out but not shown on this screen.
        assertFalse(screen.findViewById(R.id.orderReturnButton).isShown());
        chooseTheGoodAndGoOn(screen);
        PurchaseServer.answer("/order/return", "{\"code\":1,\"msg\":\"ok\"}");
        // This second click on okButton sends the return, because the first one was spent on the
        // refund step.
        screen.findViewById(R.id.okButton).performClick();

        TextView address = (TextView) screen.findViewById(R.id.return_info_address);
        // The address shown comes from the return_address in the detail answer.
        assertTrue(PurchaseServer.await(() -> "退货路1号".contentEquals(address.getText())));
        String request = PurchaseServer.request("/order/return");
        // The return request carries size Z1 as size_ids and the chosen reason 3.
        assertTrue(request, request.contains("order_sn=S5") && request.contains("size_ids=Z1") && request.contains("reason_id=3"));
        assertEquals(screen.getString(R.string.return_succeed_title), ((TextView) screen.findViewById(R.id.orderTitle)).getText().toString());
    }

    @Test
    public void nothingChosenSendsNothingAndARefusedReturnStaysOnItsPage() throws Exception {
        NewReturnActivity screen = openReturn();
        // Clicking before any good is chosen must send no refund request; request gives null for a
        // service that received none.
        screen.findViewById(R.id.okButton).performClick();
        assertNull(PurchaseServer.request("/order/return_money/v1"));

        chooseTheGoodAndGoOn(screen);
        // A code of 0 is a refusal.
        PurchaseServer.answer("/order/return", "{\"code\":0,\"msg\":\"no\"}");
        screen.findViewById(R.id.okButton).performClick();
        assertTrue(PurchaseServer.request("/order/return") != null);
        // settle lets the refused answer be handled before the title is read, so an unchanged
        // title is not just a slow one.
        PurchaseServer.settle();
        assertEquals(screen.getString(R.string.order_return), ((TextView) screen.findViewById(R.id.orderTitle)).getText().toString());
    }

    @Test
    public void theOlderReturnScreenTellsAFailedFetch() throws Exception {
        // No answer is queued for this screen's fetch, so the fetch fails and the screen shows its
        // failure toast.
        Activity screen = Robolectric.buildActivity(ReturnActivity.class, new Intent().putExtra("order_sn", "S5")).setup().get();
        assertTrue(PurchaseServer.await(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null));
        // The toast uses a custom view, so its text is read from the message view inside it.
        TextView told = (TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals(screen.getString(R.string.OrderGetReturnGoodException), told.getText().toString());
    }

    @Test
    public void theOlderReturnScreenSendsTheReturnWithTheReasonChosenAtSubmit() throws Exception {
        // The good offers two reasons, 3 and 7; picking the second row must send 7, not the first
        // reason.
        PurchaseServer.answer("service=jalsalia.user.order.getReturnGoods", "{\"goods\":[{\"goods_id\":\"G1\",\"size_id\":\"Z1\","
                + "\"reason\":[{\"reason_id\":3,\"info\":\"尺码不合适\"},{\"reason_id\":7,\"info\":\"质量问题\"}]}],\"back_road\":[{\"back_type\":1}]}");
        PurchaseServer.answer("service=jalsalia.user.order.returnOrder", "{\"code\":1}");
        Activity screen = Robolectric.buildActivity(ReturnActivity.class, new Intent().putExtra("order_sn", "S5")).setup().get();
        ListView goods = (ListView) screen.findViewById(R.id.orderReturnListView);
        // The goods adapter is set only once the getReturnGoods answer is read, so the return
        // button is clicked after that.
        assertTrue(PurchaseServer.await(() -> goods.getAdapter() != null));
        screen.findViewById(R.id.orderReturnButton).performClick();
        ((android.app.AlertDialog) PurchaseServer.latestDialog()).getListView().performItemClick(null, 1, 1);
        // The confirm button is found by its label, which is the program's button_comfirm string.
        PurchaseServer.click(PurchaseServer.latestDialog(), screen.getString(R.string.button_comfirm));
        String request = PurchaseServer.request("service=jalsalia.user.order.returnOrder");
        assertTrue(request, request.contains("good_ids=G1") && request.contains("reason_ids=7"));
    }

    @Test
    public void anOrderWithoutGoodsOpensNoReturn() throws Exception {
        // With an empty goods list, the return button starts no screen.
        assertNull(returnFromDetail(""));
    }

    @Test
    public void theReturnMoneyScreenHasOneTitleBarWithItsBack() throws Exception {
        Activity screen = Robolectric.buildActivity(com.prisavia.jalsalia.newactivity.ReturnGoldActivity.class).setup().get();
        // 返回 stands beside the title, in the bar at the top
        assertTrue(screen.findViewById(R.id.vipheader_title).getLeft() >= screen.findViewById(R.id.btn_back).getRight());
        // A height above zero shows that the back button is laid out and not collapsed.
        assertTrue(screen.findViewById(R.id.btn_back).getHeight() > 0);
    }

    @Test
    public void aVendorAddressWithAnEmptyPostCodeIsShown() throws Exception {
        OrderResult order = new OrderResult();
        order.setOrder_sn("S5");
        order.setOrder_status(22);
        // The vendor address is a single string of lines separated by \r\n; the post code line
        // ends right after its label, so the post code field must come out empty.
        order.orderDetailResult = new com.google.gson.Gson().fromJson("{\"return_address\":{\"vendor_address\":"
                + "\"地址：退货路1号\\r\\n收件人：仓库\\r\\n电话：010-1\\r\\n邮编：\"}}", com.jalsalia.sdk.middleware.model.OrderDetailResult.class);
        Activity info = Robolectric.buildActivity(com.prisavia.jalsalia.newactivity.ReturnInfoActivity.class,
                new Intent().putExtra("OrderResult", order)).setup().get();
        // The address field shows the text after the address label, without the label itself.
        assertEquals("退货路1号", ((TextView) info.findViewById(R.id.return_info_address)).getText().toString());
        assertEquals("", ((TextView) info.findViewById(R.id.return_info_postcode)).getText().toString());
    }

    @Test
    public void theReturnStepsReadTheirWordsAndTheirHelpCanBeTapped() throws Exception {
        // Built without an OrderResult extra, so only the fixed step texts and the help view are
        // checked.
        Activity flow = Robolectric.buildActivity(com.prisavia.jalsalia.newactivity.ReturnInfoActivity.class).setup().get();
        assertEquals("提交申请", ((TextView) flow.findViewById(R.id.setp1_left_tips)).getText().toString());
        // The help view has a real height, so it can be tapped.
        assertTrue(flow.findViewById(R.id.setp3_help).getHeight() > 0);
    }
}
