/*
 * Robolectric tests of the card payment that a merchant screen starts, on a plain Application.
 * start() builds a MyMainActivity from a merchant activity and returns the intent it starts. Each
 * test then drives the screens that follow with synthetic taps. Every payment is declined, so the
 * tests poll the main looper for the failure popup, read its texts and check that the result state
 * stays false.
 */
package com.brilavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilavia.third.InitInfo;
import com.brilavia.ui.BindParams;
import com.brilavia.ui.BrilaviaCreditCardPayActivity_01;
import com.brilavia.ui.BrilaviaOrderFromActivity;
import com.brilavia.ui.BrilaviaPayMoneyWayActivity;
import com.brilavia.ui.MyMainActivity;
import com.brilavia.ui.OrderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.DefaultLayout;
import unnamed.LayoutDefaultBuilder;

/**
 * The card payment that the merchant's screens start: the order handed in, the pay-way choice, the
 * card form and the order payment. The card-pay service is a stand-in that declines, so every
 * attempt ends unpaid with the failure shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardPayTest {

    @Test
    public void startHandsTheOrderOnAndOpensThePayWay() {
        // The state is set true first, so the false read after start() shows that starting a
        // payment resets it.
        MyMainActivity.setResultState(true);
        Intent started = start();

        assertEquals(BrilaviaPayMoneyWayActivity.class.getName(), started.getComponent().getClassName());
        // The InitInfo amount 210 becomes the pay amount, and SN1 and M1 become the order id and
        // the merchant code.
        assertEquals("210", OrderInfo.payAmount);
        assertEquals("SN1", BindParams.orderId);
        assertEquals("M1", BindParams.merchantCode);
        assertFalse(MyMainActivity.getResultState());
    }

    @Test
    public void aCardPaymentFromThePayWayIsDeclinedAndShowsTheFailure() throws Exception {
        BrilaviaPayMoneyWayActivity payWay = Robolectric.buildActivity(BrilaviaPayMoneyWayActivity.class, start()).setup().get();
        // The tap on the right button, down then up, starts the card form when the pay-way screen
        // is enabled.
        tap(payWay.findViewById(LayoutDefaultBuilder.rightButtonId));
        Intent card = shadowOf(payWay).getNextStartedActivity();
        assertEquals(BrilaviaCreditCardPayActivity_01.class.getName(), card.getComponent().getClassName());

        BrilaviaCreditCardPayActivity_01 pay = Robolectric.buildActivity(BrilaviaCreditCardPayActivity_01.class, card).setup().get();
        // Every field of the card form is filled before the anchor button submits it.
        BrilaviaCreditCardPayActivity_01.getCardNumberInput(pay).setText("6222021234567890");
        BrilaviaCreditCardPayActivity_01.getExpiryInput(pay).setText("0829");
        BrilaviaCreditCardPayActivity_01.getCvv2Input(pay).setText("123");
        BrilaviaCreditCardPayActivity_01.getHolderNameInput(pay).setText("张三");
        BrilaviaCreditCardPayActivity_01.getIdNumberInput(pay).setText("110101199001011234");
        BrilaviaCreditCardPayActivity_01.getPhoneInput(pay).setText("13800000000");
        tap(pay.findViewById(DefaultLayout.anchorButtonId));
        // The request runs in the background, so the error popup is polled for rather than read
        // right after the tap.
        PopupWindow failure = awaitPopup(() -> BrilaviaCreditCardPayActivity_01.getErrorPopup(pay));

        String shown = texts(failure.getContentView());
        assertTrue(shown, shown.contains("鉴权失败"));
        assertTrue(shown, shown.contains("交易未完成"));
        // A declined payment starts no further screen.
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(MyMainActivity.getResultState());
    }

    @Test
    public void anOrderPaymentIsDeclinedAndEndsUnpaid() throws Exception {
        start();
        // The order screen reads the card number and the phone number from its intent. start()
        // runs first so that the order and merchant data are set.
        Intent card = new Intent().putExtra("pan", "6222021234567890").putExtra("phoneNo", "13800000000");
        BrilaviaOrderFromActivity order = Robolectric.buildActivity(BrilaviaOrderFromActivity.class, card).setup().get();
        BrilaviaOrderFromActivity.getCodeInput(order).setText("123456");

        tap(BrilaviaOrderFromActivity.getConfirmButton(order));
        // The result popup has no getter on the screen, so the application's latest popup window
        // is used.
        PopupWindow result = awaitPopup(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        assertTrue(texts(result.getContentView()), texts(result.getContentView()).contains("交易未完成"));
        assertFalse(BrilaviaOrderFromActivity.isPaymentSucceeded(order));
        assertFalse(MyMainActivity.getResultState());
    }

    /** The merchant's screen starts a card payment of 210 for order SN1; gives the screen it opens. */
    private static Intent start() {
        // The MyMainActivity constructor starts the pay-way screen from this plain activity, and
        // that screen is read back as its next started activity.
        Activity merchant = Robolectric.setupActivity(Activity.class);
        new MyMainActivity(merchant, Activity.class, null,
                new InitInfo("示例商城", "鞋 ", "100", "2", "210", "20261217", "SN1"),
                "M1", "https://pay.example/payment", 443, MyMainActivity.PRODUCT);
        return shadowOf(merchant).getNextStartedActivity();
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Both events are at (1,1). The pay-way button changes its image on the DOWN and acts only
        // on the UP, so a tap needs both.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Runs the main looper until the screen's background request has put up its popup. */
    private static PopupWindow awaitPopup(java.util.function.Supplier<PopupWindow> popup) throws InterruptedException {
        // Polls for up to 10 seconds: it idles the main looper so that background results posted
        // to it run, then sleeps 20 ms. If no showing popup appears in time, it throws an
        // AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            PopupWindow shown = popup.get();
            if (shown != null && shown.isShowing()) {
                return shown;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no popup shown");
    }

    /**
     * Collects, depth first and in child order, the text of every TextView under the view, one per
     * line.
     */
    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
