/*
 * Robolectric tests of the payment screens against PurchaseServer. openPayment builds the
 * PaymentPresenterModel the checkout would pass (address A7, submitted order S7, chosen pay item)
 * and opens PaymentResponseActivity with PAYMENT_STATUS 2 and PAYMENT_FROM 1. Pay type 50 makes it
 * ask /pay/get_pay_url and start PaymentHTMLActivity. Pay type 108 makes it show the failure and
 * ask /pay/get_payments. The HTML screen's WebViewClient lets pages on the api host load, and
 * finishes on a URL carrying pay_result with PaymentHtml_Success; tests feed that result back
 * through receiveResult. The bank-list tests check its title bar, tabs and reloaded pages.
 */
package com.prisavia.jalsalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalsalia.sdk.middleware.model.AddressResult;
import com.jalsalia.sdk.middleware.model.PayListTipsResult;
import com.jalsalia.sdk.middleware.model.SubmitOrderResult;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.model.NewPaymentModel;
import com.prisavia.jalsalia.model.PaymentPresenterModel;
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
 * The purchase program's payment of a submitted order (PaymentResponseActivity, as the checkout
 * opens it): a WAP payment asks its pay page (/pay/get_pay_url) and opens it in the HTML pay screen,
 * whose return to the pay host tells paid or not; the Alipay SDK stand-in answers unpaid, so the
 * failure shows and the pay types are asked again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchasePayTest {

    /**
     * Starts the server once for the whole class; each test resets it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        PurchaseServer.start();
    }

    @Before
    public void signIn() {
        PurchaseServer.reset();
        // Token stored after the reset, under the same key the order tests use.
        PreferencesUtils.addConfigInfo(RuntimeEnvironment.getApplication(), "session_user_token", "TK9");
    }

    /** The payment screen as the checkout opens it after order S7 was submitted, to pay with this pay type. */
    private Activity openPayment(int payType) throws InterruptedException {
        // Model fields are set directly; area_id 104101 reappears in the pay-types request and the
        // S7 key in orders=S7.
        PaymentPresenterModel model = new PaymentPresenterModel();
        model.sessionAddress = new Gson().fromJson("{\"id\":\"A7\",\"area_id\":\"104101\",\"mobile\":\"13800000000\"}", AddressResult.class);
        model.mSubOrderResult = new Gson().fromJson("{\"code\":1,\"data\":{\"S7\":{\"order_sn\":\"S7\",\"info\":{\"add_time\":1,"
                + "\"amounts\":{\"orderTotal\":128}}}}}", SubmitOrderResult.class);
        // The pay_id is "P" plus the type, so type 50 gives P50, which the pay-url request must
        // carry.
        PayListTipsResult.PayItem item = new PayListTipsResult.PayItem();
        item.setPay_type(payType);
        item.setPay_id("P" + payType);
        model.paySelectResult = new NewPaymentModel();
        model.paySelectResult.setPayItem(item);
        // PAYMENT_FROM 1 is the checkout's value; the order detail passes 2.
        Intent intent = new Intent().putExtra("PAYMENT_MODEL", model).putExtra("PAYMENT_STATUS", 2).putExtra("PAYMENT_FROM", 1);
        return Robolectric.buildActivity(PaymentResponseActivity.class, intent).setup().get();
    }

    /**
     * Reads the title bar text, which the tests compare against the success and failure titles.
     */
    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.vipheader_title)).getText().toString();
    }

    @Test
    public void aWapPaymentIsMadeOnTheHtmlPayPageAndEndsPaid() throws Exception {
        // The pay page is on the api host from the jalsalia.api.host system property; the HTML
        // screen keeps loading pages there.
        String page = System.getProperty("jalsalia.api.host") + "/pay/page?orders=S7";
        PurchaseServer.answer("/pay/get_pay_url", "{\"code\":1,\"msg\":\"\",\"data\":{\"pay_url\":\"" + page + "\"}}");
        Activity payment = openPayment(50);
        String request = PurchaseServer.request("/pay/get_pay_url");
        assertTrue(request, request.contains("orders=S7") && request.contains("pay_type=50") && request.contains("pay_id=P50"));
        // A one-element array lets the lambda store the started intent, since locals captured by
        // lambdas must be effectively final.
        Intent[] html = new Intent[1];
        assertTrue(PurchaseServer.await(() -> (html[0] = shadowOf(payment).getNextStartedActivity()) != null));
        assertEquals(PaymentHTMLActivity.class.getName(), html[0].getComponent().getClassName());

        Activity htmlPay = Robolectric.buildActivity(PaymentHTMLActivity.class, html[0]).setup().get();
        WebView web = (WebView) htmlPay.findViewById(R.id.subject_web);
        // The HTML screen loads exactly the pay_url returned by the server.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // A URL off the api host carrying pay_result=1 is taken over by the client (true) and ends
        // the screen with PaymentHtml_Success true.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://m.shop-pay.example/back?pay_result=1"));
        assertTrue(htmlPay.isFinishing());
        Intent result = shadowOf(htmlPay).getResultIntent();
        assertTrue(result.getBooleanExtra("PaymentHtml_Success", false));

        // The result is delivered with RESULT_CANCELED yet the success title must show, so the
        // extra, not the result code, decides the outcome.
        shadowOf(payment).receiveResult(html[0], Activity.RESULT_CANCELED, result);
        assertEquals("支付成功", title(payment));
        assertEquals(View.VISIBLE, payment.findViewById(R.id.layout_suceed).getVisibility());
    }

    @Test
    public void paidOnTheSecondTryTheFailureAndItsPayTypesGo() throws Exception {
        // The pay URL is answered up front so both HTML starts in this test have one.
        PurchaseServer.answer("/pay/get_pay_url", "{\"code\":1,\"msg\":\"\",\"data\":{\"pay_url\":\"http://localhost/pay\"}}");
        PurchaseServer.answer("/pay/get_payments", "{\"code\":1,\"msg\":\"\",\"data\":{\"payments\":[{\"pay_type\":50,"
                + "\"paymentId\":\"P50\",\"pay_id\":\"P50\",\"payName\":\"支付宝网页支付\",\"max_money\":10000}]}}");
        Activity payment = openPayment(50);
        Intent[] html = new Intent[1];
        assertTrue(PurchaseServer.await(() -> (html[0] = shadowOf(payment).getNextStartedActivity()) != null));
        // A false PaymentHtml_Success must bring up action_pay for a second try.
        shadowOf(payment).receiveResult(html[0], Activity.RESULT_CANCELED, new Intent().putExtra("PaymentHtml_Success", false));
        View again = payment.findViewById(R.id.action_pay);
        assertTrue(PurchaseServer.await(again::isShown));
        // The retry starts another HTML pay; its intent replaces the first in the array.
        again.performClick();
        assertTrue(PurchaseServer.await(() -> (html[0] = shadowOf(payment).getNextStartedActivity()) != null));
        shadowOf(payment).receiveResult(html[0], Activity.RESULT_CANCELED, new Intent().putExtra("PaymentHtml_Success", true));
        assertEquals("支付成功", title(payment));
        assertTrue(payment.findViewById(R.id.payment_next).isShown());
        // After success the retry button and the failure tips are both hidden.
        assertFalse(again.isShown());
        assertFalse(payment.findViewById(R.id.payment_fail_tips).isShown());
    }

    @Test
    public void theHtmlPayPageTellsUnpaidAndKeepsOtherPages() throws Exception {
        // Opened directly with PaymentHtml_Url, as the payment screen would open it.
        Intent intent = new Intent().putExtra("PaymentHtml_Url", System.getProperty("jalsalia.api.host") + "/pay/page");
        Activity htmlPay = Robolectric.buildActivity(PaymentHTMLActivity.class, intent).setup().get();
        WebView web = (WebView) htmlPay.findViewById(R.id.subject_web);
        // Another page on the api host is not overridden (false), and the screen stays open.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, System.getProperty("jalsalia.api.host") + "/pay/bank"));
        assertFalse(htmlPay.isFinishing());
        // pay_result=0 ends the screen; the default of true in getBooleanExtra means the false
        // must come from the result's extra.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://m.shop.example/back?pay_result=0"));
        assertFalse(shadowOf(htmlPay).getResultIntent().getBooleanExtra("PaymentHtml_Success", true));
    }

    @Test
    public void anUnpaidAlipayShowsTheFailureAndAsksThePayTypesAgain() throws Exception {
        // One pay type is available, so the list of pay types has something to show.
        PurchaseServer.answer("/pay/get_payments", "{\"code\":1,\"msg\":\"\",\"data\":{\"payments\":[{\"pay_type\":108,"
                + "\"paymentId\":\"P1\",\"pay_id\":\"P1\",\"payName\":\"在线支付\",\"max_money\":10000}]}}");
        Activity payment = openPayment(108);
        // Type 108 reaches the failure title without any HTML screen being started.
        assertTrue(PurchaseServer.await(() -> "支付失败".equals(title(payment))));
        assertEquals(View.VISIBLE, payment.findViewById(R.id.layout_error_by_pay).getVisibility());
        String payTypes = PurchaseServer.request("/pay/get_payments");
        // The pay types are asked for the address's area_id.
        assertTrue(payTypes, payTypes.contains("area_id=104101"));
        // Pending UI work runs before the visibility checks below.
        PurchaseServer.settle();
        // with pay types to offer, neither their 重新加载 nor the paid order's 查看订单 and 继续购物
        assertFalse(payment.findViewById(R.id.reload_btn).isShown());
        assertFalse(payment.findViewById(R.id.payment_next).isShown());
        // no empty line of what this branch does not fill (the advert's words, the paid order's delivery time, the pay
        // types' tips, the order number); the shown frames of the pay types and of the failure hold their words
        for (int id : new int[] {R.id.payment_avder_content, R.id.pay_delivery_time, R.id.paytype_tips, R.id.payment_fail_ordersn_tx}) {
            assertFalse(payment.getResources().getResourceEntryName(id), payment.findViewById(id).isShown());
        }
        // paylistView is found inside paylistview_layout, so the check also pins where it sits.
        assertTrue(((ViewGroup) payment.findViewById(R.id.paylistview_layout)).findViewById(R.id.paylistView).isShown());
        assertTrue(((ViewGroup) payment.findViewById(R.id.pay_fail_tips_title)).findViewById(R.id.payment_fail_tips).isShown());
        // the order is kept as long as its order list and detail count down: an hour from its add time
        assertEquals("支付未完成，订单将保留60分钟", ((TextView) payment.findViewById(R.id.payment_fail_tips)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w320dp-h480dp")
    public void onASmallScreenTheTitleBarStaysOnTopAndThePayTypesScrollIntoView() throws Exception {
        PurchaseServer.answer("/pay/get_payments", "{\"code\":1,\"msg\":\"\",\"data\":{\"payments\":[{\"pay_type\":108,"
                + "\"paymentId\":\"P1\",\"pay_id\":\"P1\",\"payName\":\"在线支付\",\"max_money\":10000}]}}");
        Activity payment = openPayment(108);
        assertTrue(PurchaseServer.await(() -> "支付失败".equals(title(payment))));
        PurchaseServer.settle();
        // 返回 and the title share the bar at the top
        View back = payment.findViewById(R.id.btn_back);
        // Window coordinates: back must sit left of the title, with a vertical offset smaller than
        // back's own height.
        int[] at = new int[2], titleAt = new int[2];
        back.getLocationInWindow(at);
        payment.findViewById(R.id.vipheader_title).getLocationInWindow(titleAt);
        assertTrue(back.isShown() && at[0] < titleAt[0] && Math.abs(at[1] - titleAt[1]) < back.getHeight());
        View payTypes = payment.findViewById(R.id.paylistView);
        // A positive height means the pay types are laid out with room, not squeezed to nothing.
        assertTrue(payTypes.getHeight() > 0);
    }

    @Test
    public void theHtmlPayPageHasItsBackBesideItsTitleAtTheTop() throws Exception {
        Intent intent = new Intent().putExtra("PaymentHtml_Url", System.getProperty("jalsalia.api.host") + "/pay/page");
        Activity htmlPay = Robolectric.buildActivity(PaymentHTMLActivity.class, intent).setup().get();
        View back = htmlPay.findViewById(R.id.btn_back);
        // The first child of the content root's first child is taken as the title bar; back and
        // the title must both be inside it.
        View bar = ((ViewGroup) ((ViewGroup) htmlPay.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertTrue(back.isShown() && back.getWidth() > 0 && back.getHeight() > 0 && bar.findViewById(R.id.btn_back) == back
                && bar.findViewById(R.id.vipheader_title) != null);
    }

    @Test
    public void theBankListHasOneBackInItsTitleBarAtTheTop() throws Exception {
        Activity banks = Robolectric.buildActivity(com.prisavia.jalsalia.newactivity.NewBankListActivity.class).setup().get();
        View bar = ((ViewGroup) ((ViewGroup) banks.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        View back = banks.findViewById(R.id.btn_back);
        // The bank list's bar uses textview_title, not vipheader_title.
        assertTrue(back.isShown() && back.getHeight() > 0 && bar.findViewById(R.id.btn_back) == back
                && bar.findViewById(R.id.textview_title) != null);
        int[] at = new int[2];
        int[] otherAt = new int[2];
        back.getLocationInWindow(at);
        // Compares the window positions of btn_back and iv_back, which must be equal on both axes.
        bar.findViewById(R.id.iv_back).getLocationInWindow(otherAt);
        assertTrue("the two backs stand apart", at[0] == otherAt[0] && at[1] == otherAt[1]);
    }

    @Test
    public void theBankListsTabsStandOverItsPages() throws Exception {
        Activity banks = Robolectric.buildActivity(com.prisavia.jalsalia.newactivity.NewBankListActivity.class).setup().get();
        // The tabs' bottom edge must not reach below the pager's top edge.
        assertTrue(banks.findViewById(R.id.tabs).getBottom() <= banks.findViewById(R.id.pager).getTop());
    }

    @Test
    public void theBankListLoadedAgainKeepsItsTwoPages() throws Exception {
        // One credit and one debit channel, for the two pages.
        PurchaseServer.answer("/pay/get_channels", "{\"code\":1,\"msg\":\"\",\"data\":{\"credit\":[{\"bank_id\":\"B1\",\"bank_name\":\"一行\"}],"
                + "\"debit\":[{\"bank_id\":\"B2\",\"bank_name\":\"二行\"}]}}");
        Activity banks = Robolectric.buildActivity(com.prisavia.jalsalia.newactivity.NewBankListActivity.class).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) banks.findViewById(R.id.pager);
        assertTrue(PurchaseServer.await(() -> pager.getAdapter() != null));
        // the channels' reload that the screen does on its own (request 14, result 10)
        shadowOf(banks).callOnActivityResult(14, 10, null);
        // A count of 2 is the first load plus the reload triggered by callOnActivityResult.
        assertTrue(PurchaseServer.await(() -> PurchaseServer.count("/pay/get_channels") == 2));
        PurchaseServer.settle();
        // After the reload the pager still has two pages.
        assertEquals(2, pager.getAdapter().getCount());
    }
}
