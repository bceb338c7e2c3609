/*
 * Drives the checkout screen against the shared PurchaseServer, which answers by path and records
 * each request's query for the tests to check. Before each test the server is reset, and fixed
 * answers are set for the settlement (goods 118, freight 10, total 128) and for two pay types (108
 * and 137). openCheckout then answers the address query and builds the activity from a CartModel.
 * After each test the server is settled, so that a request still running doesn't carry into the
 * next test. The tests read text, visibility, size and position from views, click controls, and
 * check the query of the submit request or the dialog shown instead.
 */
package com.prisavia.jalsalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.model.CartModel;
import com.prisavia.jalsalia.util.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The purchase program's checkout (JalsaLiaPaymentActivity, opened by the cart with its CartModel):
 * it asks the addresses, then the settlement for the chosen address's area (/checkout/amount/total)
 * and the pay types (/pay/get_payments, the first online one chosen); the order is submitted
 * (/checkout/order/submit) and the payment screen opened; a company invoice needs its title and goes
 * with the order (and is kept for the next checkout). A failed pay list offers a reload; without an
 * address nothing is submitted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchaseCheckoutTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PurchaseServer.start();
    }

    @Before
    public void signIn() {
        // The reset has to come before the answers below, which every test relies on unless it
        // replaces them.
        PurchaseServer.reset();
        PreferencesUtils.addConfigInfo(RuntimeEnvironment.getApplication(), "session_user_token", "TK8");
        // One supplier-0 order A with a shipping fee of 10, so 118 + 10 gives the 128 total.
        PurchaseServer.answer("/checkout/amount/total", "{\"code\":1,\"msg\":\"\",\"data\":{\"goodsTotal\":118,\"orderTotal\":128,"
                + "\"cartInfo\":{\"A\":{\"supplier_id\":\"0\"}},\"orders\":{\"A\":{\"shippingFee\":10}}}}");
        // Type 108 is listed first and 137 second; the checkout is expected to preselect 108.
        PurchaseServer.answer("/pay/get_payments", "{\"code\":1,\"msg\":\"\",\"data\":{\"payments\":[{\"pay_type\":108,"
                + "\"paymentId\":\"P1\",\"pay_id\":\"P1\",\"payName\":\"在线支付\",\"max_money\":10000},{\"pay_type\":137,"
                + "\"paymentId\":\"P2\",\"pay_id\":\"P2\",\"payName\":\"微信支付\",\"max_money\":10000}]}}");
    }

    /** The activity's requests (settlement, then pay list) end in its own test: left running, they land after the next reset. */
    @After
    public void settle() throws InterruptedException {
        PurchaseServer.settle();
    }

    /**
     * Instance fields start at "0" for each test, because JUnit builds a new instance for every
     * test method; a test sets them before calling openCheckout.
     */
    private String couponTotal = "0";
    private String activeCouponTotal = "0";

    /**
     * An empty string gives an empty result array, which means no address. The cart passes 128 to
     * pay out of 118 in goods, with an expiry 1200 seconds after now, in epoch seconds.
     */
    private Activity openCheckout(String addresses) throws InterruptedException {
        PurchaseServer.answer("/user/address/query", "{\"code\":200,\"msg\":\"\",\"data\":{\"result\":[" + addresses + "]}}");
        CartModel cart = new CartModel();
        cart.setPayTotal("128");
        cart.setOrderTotal("128");
        cart.setGoodsTotal("118");
        cart.setCouponTotal(couponTotal);
        cart.setActiveFavTotal("108");
        cart.setActiveCouponTotal(activeCouponTotal);
        cart.setCart_num(2);
        cart.setProductNum(2);
        cart.setExpire_time(System.currentTimeMillis() / 1000 + 1200);
        Intent intent = new Intent().putExtra("INTENT_CART_DATA", cart);
        return Robolectric.buildActivity(JalsaLiaPaymentActivity.class, intent).setup().get();
    }

    /** The words of the row that holds the view (the freight's: the last one drawn). */
    private static String row(Activity checkout, int id) {
        // The freight amount is looked up inside the first child of the freight layout; every
        // other id is looked up on the whole screen.
        android.view.View view = id == R.id.txt_express_moeny
                ? ((android.view.ViewGroup) checkout.findViewById(R.id.layout_freight)).getChildAt(0).findViewById(id)
                : checkout.findViewById(id);
        android.view.ViewGroup row = (android.view.ViewGroup) view.getParent();
        StringBuilder words = new StringBuilder();
        // The texts of the parent's children are joined with spaces, giving for example "商品金额
        // ￥118.00". Every child must be a TextView, or the cast throws.
        for (int i = 0; i < row.getChildCount(); i++) {
            words.append(i == 0 ? "" : " ").append(((TextView) row.getChildAt(i)).getText());
        }
        return words.toString();
    }

    /**
     * An address with id A7 in area 104101; its ANYTIME transport day is expected to go out as
     * transport_day=1.
     */
    private static final String ADDRESS = "{\"id\":\"A7\",\"consignee\":\"Li\",\"area_id\":\"104101\",\"address\":\"Road 7\","
            + "\"mobile\":\"13800000000\",\"transport_day\":\"ANYTIME\"}";

    @Test
    public void theCheckoutShowsTheSettlementAndPayTypesAndSubmitsTheOrder() throws Exception {
        Activity checkout = openCheckout(ADDRESS);
        TextView total = (TextView) checkout.findViewById(R.id.txt_paytotal_money);
        // Waits until the settlement has filled in the total.
        assertTrue(total.getText().toString(), PurchaseServer.await(() -> total.getText().toString().contains("128.00")));
        // each amount beside its word: the goods, the freight (the code words its row) and what is to pay
        assertEquals("商品金额 ￥118.00", row(checkout, R.id.orders_total));
        assertEquals("正点购运费： ￥10.00", row(checkout, R.id.txt_express_moeny));
        assertEquals("应付金额 ￥128.00", row(checkout, R.id.txt_paytotal_money));
        assertTrue("提交订单 has a size", checkout.findViewById(R.id.pay_ment_submit).getHeight() > 0);
        assertTrue("back has a size", checkout.findViewById(R.id.btn_back).getHeight() > 0);
        // no goods from abroad: no ID number to check
        assertFalse(checkout.findViewById(R.id.foreignbuy_check_button).isShown());
        // request returns the recorded query for that path; the settlement has to carry the
        // address's area and the TK8 token.
        String settlement = PurchaseServer.request("/checkout/amount/total");
        assertTrue(settlement, settlement.contains("area_id=104101") && settlement.contains("user_token=TK8"));
        ListView payTypes = (ListView) checkout.findViewById(R.id.paymentListView);
        assertTrue(PurchaseServer.await(() -> payTypes.getAdapter() != null));
        assertTrue(PurchaseServer.request("/pay/get_payments").contains("address_id=A7"));
        assertEquals(android.view.View.GONE, checkout.findViewById(R.id.payment_reload_layout).getVisibility());
        // no ad for the zone: the placeholder is a banner a quarter as high as wide, as the code sizes its ads
        android.view.View advert = checkout.findViewById(R.id.advert_view);
        // Integer division: a width of 400 expects a height of 100.
        assertEquals(advert.getWidth() / 4, advert.getHeight());

        // The answer is keyed by order number, with add_time in epoch seconds.
        PurchaseServer.answer("/checkout/order/submit", "{\"code\":1,\"msg\":\"\",\"data\":{\"S7\":{\"order_sn\":\"S7\","
                + "\"info\":{\"add_time\":" + (System.currentTimeMillis() / 1000) + "}}}}");
        checkout.findViewById(R.id.pay_ment_submit).performClick();
        String submit = PurchaseServer.request("/checkout/order/submit");
        // 108 is the preselected first type, since none was tapped.
        assertTrue(submit, submit.contains("address_id=A7") && submit.contains("pay_type=108") && submit.contains("transport_day=1"));
        Intent pay = null;
        // Up to 20 settle rounds, popping the next started intent after each round.
        for (int i = 0; i < 20 && pay == null; i++) {
            PurchaseServer.settle();
            pay = shadowOf(checkout).getNextStartedActivity();
        }
        assertEquals(PaymentResponseActivity.class.getName(), pay.getComponent().getClassName());
        // The default of -1 makes a missing status fail the check.
        assertEquals(2, pay.getIntExtra("PAYMENT_STATUS", -1));
    }

    @Test
    public void withAnAddressThePromptGoesAndTheOpenedListOffersToAddAnother() throws Exception {
        Activity checkout = openCheckout(ADDRESS);
        TextView name = (TextView) checkout.findViewById(R.id.text_select_name);
        assertTrue(PurchaseServer.await(() -> name.isShown() && name.getText().toString().contains("Li")));
        assertFalse(checkout.findViewById(R.id.text_default_address).isShown());
        ListView addresses = (ListView) checkout.findViewById(R.id.addressListView);
        // The other addresses stay collapsed until 更多地址 is tapped.
        assertFalse("the other addresses open on 更多地址", addresses.isShown());
        checkout.findViewById(R.id.address_pull_more).performClick();
        // its last row is the add button
        assertTrue(PurchaseServer.await(() -> addresses.isShown() && addresses.findViewById(R.id.address_add_button) != null
                && addresses.getChildAt(addresses.getChildCount() - 1).findViewById(R.id.address_add_button).isShown()));
    }

    @Test
    public void eachPayTypeShowsOnceAndATappedOneGoesWithTheOrder() throws Exception {
        Activity checkout = openCheckout(ADDRESS);
        ListView payTypes = (ListView) checkout.findViewById(R.id.paymentListView);
        assertTrue(PurchaseServer.await(() -> payTypes.getAdapter() != null));
        PurchaseServer.settle();
        // the first online type is the chosen default row above the list, which holds the others only
        assertEquals("在线支付", ((TextView) checkout.findViewById(R.id.pay_tv)).getText().toString());
        assertTrue(checkout.findViewById(R.id.pay_item_layout).isShown());
        // Type 108 is shown as the chosen row, so the list holds only 137.
        assertEquals(1, payTypes.getAdapter().getCount());
        // inside the scroll view the list holds a row a type, each with its name and no 支付 of a bank row
        assertEquals(payTypes.getAdapter().getCount(), payTypes.getChildCount());
        android.view.View wechat = payTypes.getChildAt(payTypes.getChildCount() - 1);
        assertEquals("微信支付", ((TextView) wechat.findViewById(R.id.pay_tv)).getText().toString());
        // The last row has to fit inside the list's height.
        assertTrue(wechat.getBottom() <= payTypes.getHeight());
        assertFalse(wechat.findViewById(R.id.pay_btn).isShown());
        // Taps the 137 row at its position; settling first lets the tap's work finish before the
        // submit.
        payTypes.performItemClick(wechat, payTypes.getChildCount() - 1, 0);
        PurchaseServer.settle();
        checkout.findViewById(R.id.pay_ment_submit).performClick();
        String submit = PurchaseServer.request("/checkout/order/submit");
        // The tapped type replaces the default 108 in the submitted order.
        assertTrue(submit, submit.contains("pay_type=137"));
    }

    @Test
    public void theControlsOfOtherBranchesWaitAndTheInvoiceOpensOnItsWord() throws Exception {
        Activity checkout = openCheckout(ADDRESS);
        ListView payTypes = (ListView) checkout.findViewById(R.id.paymentListView);
        assertTrue(PurchaseServer.await(() -> payTypes.getAdapter() != null));
        PurchaseServer.settle();
        // no wallet answered, no invoice asked, pay types had: no bind button, invoice title, reload, nor the older checkout's
        // 发票, progress bar and rows (that this checkout never fills), nor lines that nothing fills
        for (int id : new int[] {R.id.walletBindingButton, R.id.invocie_edittext, R.id.invoice_btn, R.id.MyProgressBar,
                R.id.payment_reload_layout, R.id.address_list, R.id.text_address, R.id.layout_deliverys, R.id.text_time,
                R.id.layout_pay, R.id.tv_pay_type, R.id.layout_invoice, R.id.txt_total, R.id.txt_sale, R.id.txt_save_money,
                R.id.txt_final_money, R.id.price_more, R.id.text_invoice, R.id.invoice_parent_title, R.id.txt_express_info}) {
            // The failure message is the resource name of the view that was unexpectedly shown.
            assertFalse(checkout.getResources().getResourceEntryName(id), checkout.findViewById(id).isShown());
        }
        assertNull(checkout.findViewById(R.id.ok));
        // Tapping the invoice title is what shows the title field.
        checkout.findViewById(R.id.invoice_title).performClick();
        PurchaseServer.settle();
        assertTrue(checkout.findViewById(R.id.invocie_edittext).isShown());
        assertTrue(checkout.findViewById(R.id.invoice_com_layout).getHeight() > 0);
    }

    @Test
    public void aPayRowHoldsIconNameAndRadioOnOneLineAndNoEmptyTips() throws Exception {
        Activity checkout = openCheckout(ADDRESS);
        ListView payTypes = (ListView) checkout.findViewById(R.id.paymentListView);
        assertTrue(PurchaseServer.await(() -> payTypes.getAdapter() != null));
        PurchaseServer.settle();
        android.view.View row = payTypes.getChildAt(0);
        // Window coordinates, with x at index 0 and y at index 1.
        int[] icon = new int[2], name = new int[2], radio = new int[2];
        row.findViewById(R.id.pay_icon).getLocationInWindow(icon);
        row.findViewById(R.id.pay_tv).getLocationInWindow(name);
        row.findViewById(R.id.radio_image).getLocationInWindow(radio);
        // Icon, name and radio are laid out left to right.
        assertTrue(icon[0] < name[0] && name[0] < radio[0]);
        // Vertical offsets smaller than the icon's height count as one line.
        assertTrue(Math.abs(icon[1] - name[1]) < row.findViewById(R.id.pay_icon).getHeight());
        assertTrue(Math.abs(radio[1] - name[1]) < row.findViewById(R.id.pay_icon).getHeight());
        // the type has no tips: none of their line shows
        assertFalse(row.findViewById(R.id.paytips_text).isShown());
    }

    @Test
    public void aCompanyInvoiceNeedsATitleAndGoesWithTheOrder() throws Exception {
        Activity checkout = openCheckout(ADDRESS);
        ListView payTypes = (ListView) checkout.findViewById(R.id.paymentListView);
        assertTrue(PurchaseServer.await(() -> payTypes.getAdapter() != null));
        PurchaseServer.settle();
        checkout.findViewById(R.id.invoice_title).performClick();
        // Chooses a company invoice without typing a title, so the submit below shows the
        // missing-title tip instead.
        checkout.findViewById(R.id.invoice_com_layout).performClick();
        checkout.findViewById(R.id.pay_ment_submit).performClick();
        assertTrue(PurchaseServer.texts(PurchaseServer.latestDialog()).contains(checkout.getString(R.string.invoice_null_tips)));

        ((TextView) checkout.findViewById(R.id.invocie_edittext)).setText("示例公司");
        checkout.findViewById(R.id.pay_ment_submit).performClick();
        String submit = PurchaseServer.request("/checkout/order/submit");
        assertTrue(submit, submit.contains("invoice_type=company") && submit.contains("invoice_method=paper")
                && submit.contains("invoice=" + java.net.URLEncoder.encode("示例公司", "UTF-8")));
        // The title is also saved to preferences, for the next checkout.
        assertEquals("示例公司", PreferencesUtils.getInvoice(checkout).getComInvoice().getInvoiceText());
    }

    @Test
    public void aFailedPayListOffersAReloadThatAsksAgain() throws Exception {
        // A code of 500 makes the pay list fail, which shows the reload row.
        PurchaseServer.answer("/pay/get_payments", "{\"code\":500,\"msg\":\"busy\"}");
        Activity checkout = openCheckout(ADDRESS);
        android.view.View reload = checkout.findViewById(R.id.payment_reload_layout);
        assertTrue(PurchaseServer.request("/pay/get_payments") != null);
        PurchaseServer.settle();
        assertEquals(android.view.View.VISIBLE, reload.getVisibility());
        // Exactly one request before the tap, so the second request can only come from the reload.
        assertEquals(1, PurchaseServer.count("/pay/get_payments"));
        reload.performClick();
        assertTrue(PurchaseServer.await(() -> PurchaseServer.count("/pay/get_payments") == 2));
    }

    @Test
    public void theCartsCouponTotalShowsWithTheAmountsAfterIt() throws Exception {
        // With no address no settlement is asked for, so the amounts come from the cart; 108 is
        // the 128 less the 20 coupon.
        couponTotal = "20";
        Activity checkout = openCheckout("");
        assertTrue(PurchaseServer.request("/user/address/query") != null);
        assertEquals("-￥20.00", ((TextView) checkout.findViewById(R.id.total_favorable_money)).getText().toString());
        assertEquals("商品金额 ￥128.00", row(checkout, R.id.orders_total));
        assertEquals("应付金额 ￥108.00", row(checkout, R.id.txt_paytotal_money));
    }

    @Test
    public void anActivityDiscountShowsWithoutACoupon() throws Exception {
        // Only the activity discount is set, and the coupon total stays at "0".
        activeCouponTotal = "15";
        Activity checkout = openCheckout("");
        assertTrue(PurchaseServer.request("/user/address/query") != null);
        assertEquals(android.view.View.VISIBLE, checkout.findViewById(R.id.layout_total_activity_favmoney).getVisibility());
        assertTrue(((TextView) checkout.findViewById(R.id.total_activity_favmoney)).getText().toString().contains("15.00"));
    }

    @Test
    public void withoutAnAddressNothingIsSubmitted() throws Exception {
        Activity checkout = openCheckout("");
        assertTrue(PurchaseServer.request("/user/address/query") != null);
        PurchaseServer.settle();
        checkout.findViewById(R.id.pay_ment_submit).performClick();
        // Without an address the submit shows the address tip in a dialog.
        assertTrue(PurchaseServer.texts(PurchaseServer.latestDialog()).contains(checkout.getString(R.string.walletPayAddress)));
        // The settlement was never asked, because the address list was empty.
        assertNull(PurchaseServer.request("/checkout/amount/total"));
    }
}
