package com.brilavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brilavia.third.InitInfo;
import com.brilavia.ui.BindParams;
import com.brilavia.ui.BrilaviaCreditCardPayActivity_01;
import com.brilavia.ui.BrilaviaPayMoneyWayActivity;
import com.brilavia.ui.MyMainActivity;
import com.brilavia.ui.OrderInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.ApiClient;
import unnamed.LayoutDefaultBuilder;
import unnamed.LoginState;
import unnamed.ServiceResponse;

/**
 * The card payment that the merchant's screens start: the order handed in, the pay-way choice, and
 * the requests to the payment server (a server on this machine stands in for it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardPayTest {

    private HttpServer server;

    @After
    public void tearDown() {
        System.clearProperty("brilavia.pay.url");
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void startHandsTheOrderOnAndOpensThePayWay() {
        Activity merchant = Robolectric.setupActivity(Activity.class);
        MyMainActivity.setResultState(true);
        new MyMainActivity(merchant, Activity.class, null,
                new InitInfo("示例商城", "鞋 ", "100", "2", "210", "20261217", "SN1"),
                "M1", "https://pay.example/payment", 443, MyMainActivity.PRODUCT);

        Intent started = shadowOf(merchant).getNextStartedActivity();
        assertEquals(BrilaviaPayMoneyWayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("210", OrderInfo.payAmount);
        assertEquals("SN1", BindParams.orderId);
        assertEquals("M1", BindParams.merchantCode);
        assertFalse(MyMainActivity.getResultState());
    }

    @Test
    public void theCardButtonOpensTheCardPayment() {
        BrilaviaPayMoneyWayActivity payWay = Robolectric.setupActivity(BrilaviaPayMoneyWayActivity.class);
        View card = payWay.findViewById(LayoutDefaultBuilder.rightButtonId);

        long now = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));

        Intent started = shadowOf(payWay).getNextStartedActivity();
        assertEquals(BrilaviaCreditCardPayActivity_01.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aRequestSendsItsFieldsAndTakesBackTheAnswer() throws Exception {
        final StringBuilder received = new StringBuilder();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/payment", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            received.append(body.toString("UTF-8"));
            byte[] answer = "{\"code\":\"00\",\"message\":\"ok\",\"token\":\"T9\",\"userType\":4}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        server.start();
        System.setProperty("brilavia.pay.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/payment");

        LoginState login = new LoginState();
        login.setAccount("a@b.c");
        ApiClient client = new ApiClient();
        client.setTxnType("M011");
        ServiceResponse response = client.execute(login, null);

        assertEquals("00", response.getCode());
        assertEquals("T9", login.getToken());
        assertEquals(4, login.getUserType());
        assertTrue(received.toString(), received.toString().startsWith("txnType=M011&"));
        assertTrue(received.toString(), received.toString().contains("account=a%40b.c"));
    }

    @Test
    public void aServerThatCannotBeReachedIsAFailure() {
        System.setProperty("brilavia.pay.url", "http://127.0.0.1:1/payment");
        ApiClient client = new ApiClient();
        client.setTxnType("M001");

        ServiceResponse response = client.execute(new LoginState(), null);

        assertEquals("-1", response.getCode());
        assertFalse(response.getMessage().isEmpty());
    }
}
