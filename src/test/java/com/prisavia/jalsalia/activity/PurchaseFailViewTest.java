/*
 * Drives the order list, order detail, bank list and category screens under Robolectric against
 * the local PurchaseServer, checking which fail view each shows and that its retry button sends
 * the request again. The server is started once for the class. Before each test it is reset, the
 * session token TK3 is stored and this instance registers on the default EventBus, so onEvent
 * records each posted fail-view type in failTypes; after each test it unregisters. Connectivity is
 * switched by setting the shadowed ConnectivityManager's active network to null and later back to
 * the saved info. Each test waits with PurchaseServer.await before asserting, because the screens'
 * results arrive after setup returns.
 */
package com.prisavia.jalsalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.event.Events;
import com.prisavia.jalsalia.newactivity.ClassifyActivity;
import com.prisavia.jalsalia.newactivity.OrderAllDetailActivity;
import com.prisavia.jalsalia.newactivity.NewBankListActivity;
import com.prisavia.jalsalia.newactivity.OrderAllListActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The purchase screens' fail views. The order screens read the failure's cause (as the SDK's
 * service wraps it) to choose the view's type, which they post for the main screen to draw (1: no
 * connection, with the settings button; 2: the server's answer can't be read); the older screens
 * (the bank list) tell it by the wrapper's message; the category page shows its own when its
 * categories can't be read. Each view's retry asks again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchaseFailViewTest {

    /** The fail-view types the screens post, in order. */
    private final List<Integer> failTypes = new ArrayList<Integer>();

    /**
     * Runs once for the class, so every test talks to the same server and relies on the reset in
     * signIn between tests.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        PurchaseServer.start();
    }

    /**
     * The token TK3 stored here is the one the first test later expects to find in the order-list
     * request as user_token=TK3; registering here, paired with the unregister after each test,
     * keeps only the live test instance subscribed.
     */
    @Before
    public void signIn() {
        PurchaseServer.reset();
        PreferencesUtils.addConfigInfo(RuntimeEnvironment.getApplication(), "session_user_token", "TK3");
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus finds this handler by its onEvent name and parameter type; types are appended in
     * arrival order, so one event of type 1 makes failTypes read as "[1]".
     */
    public void onEvent(Events.SetFailViewEvent event) {
        failTypes.add(event.getmType());
    }

    @Test
    public void withoutConnectionTheListShowsTheNoConnectionViewAndItsRetryAsksAgain() throws Exception {
        // The current network info is saved first so the retry part can restore it; setting it to
        // null makes the app see no active connection.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        Activity orders = Robolectric.buildActivity(OrderAllListActivity.class).setup().get();
        View failView = orders.findViewById(R.id.loadFailView);
        // Waits for the first fail type, then expects exactly one event of type 1, the view shown,
        // and no /order/list request recorded while offline.
        assertTrue(PurchaseServer.await(() -> !failTypes.isEmpty()));
        assertEquals("[1]", failTypes.toString());
        assertEquals(View.VISIBLE, failView.getVisibility());
        assertEquals(0, PurchaseServer.count("/order/list"));

        // Connectivity returns and a one-order list is set before the retry, so the retried
        // request has an answer to show.
        shadowOf(network).setActiveNetworkInfo(wifi);
        PurchaseServer.answer("/order/list", "{\"code\":1,\"msg\":\"\",\"data\":[{\"sn\":\"S1\",\"status\":\"10\","
                + "\"status_name\":\"S10\",\"pay_status\":\"0\",\"pay_status_name\":\"在线支付\",\"amount\":\"9.50\","
                + "\"date\":\"1700000000\",\"channel\":\"s\"}]}");
        // The retry is the fresh button inside the fail view; the list counts as loaded once it
        // has an adapter, and by then the fail view must be hidden.
        failView.findViewById(R.id.fresh).performClick();
        ListView list = (ListView) orders.findViewById(R.id.listView);
        assertTrue(PurchaseServer.await(() -> list.getAdapter() != null));
        assertTrue(PurchaseServer.request("/order/list").contains("user_token=TK3"));
        assertEquals(View.GONE, failView.getVisibility());
    }

    @Test
    public void anUnreadableAnswerShowsTheServerFailViewAndKeepsTheDetailOpen() throws Exception {
        // The answer is cut off right after order_sn, so it is not valid JSON; this unreadable
        // answer is what must give fail type 2.
        PurchaseServer.answer("/order/detail", "{\"code\":1,\"msg\":\"\",\"data\":{\"order_sn\":");
        // The order handed over as coming from the list, under the extra OrderList_orderResult,
        // supplies the number S3 that the detail request must carry.
        com.jalsalia.sdk.middleware.model.OrderResult fromList = new com.jalsalia.sdk.middleware.model.OrderResult();
        fromList.setOrder_sn("S3");
        fromList.setOrder_status(30);
        Activity detail = Robolectric.buildActivity(OrderAllDetailActivity.class,
                new Intent().putExtra("OrderList_orderResult", fromList)).setup().get();
        assertTrue(PurchaseServer.request("/order/detail").contains("sn=S3"));
        // The wait ends on either outcome, so a screen that closes instead of showing the fail
        // view stops the wait and is caught by the isFinishing check below.
        assertTrue(PurchaseServer.await(() -> !failTypes.isEmpty() || detail.isFinishing()));
        assertEquals("[2]", failTypes.toString());
        assertFalse(detail.isFinishing());
        View failView = detail.findViewById(R.id.loadFailView);
        assertEquals(View.VISIBLE, failView.getVisibility());

        // A complete detail for S3 is set before the retry; after it the fail view must be gone,
        // panel_info shown and the screen still open.
        PurchaseServer.reset();
        PurchaseServer.answer("/order/detail", "{\"code\":1,\"msg\":\"\",\"data\":{\"order_sn\":\"S3\",\"order_status\":30,"
                + "\"add_time\":\"1700000000\",\"transport_day\":\"1\",\"products\":[{\"product_name\":\"鞋\",\"num\":1}]}}");
        failView.findViewById(R.id.fresh).performClick();
        assertTrue(PurchaseServer.request("/order/detail").contains("sn=S3"));
        assertTrue(PurchaseServer.await(() -> failView.getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.panel_info).getVisibility());
        assertFalse(detail.isFinishing());
    }

    /** Opens the bank list with no connection and gives its fail view, once shown. */
    private static View offlineBankListsFailView(ConnectivityManager network) throws InterruptedException {
        // Connectivity stays off when this returns; the caller restores it only if its test needs
        // a working reload.
        shadowOf(network).setActiveNetworkInfo(null);
        Activity banks = Robolectric.buildActivity(NewBankListActivity.class).setup().get();
        View failView = banks.findViewById(R.id.load_fail);
        assertTrue(PurchaseServer.await(() -> failView.getVisibility() == View.VISIBLE));
        // settle is called once the view is visible, before the caller inspects goToSetting.
        PurchaseServer.settle();
        return failView;
    }

    /**
     * No event type is checked here: the bank list's own load_fail view is read directly, and
     * while offline its goToSetting button must be visible.
     */
    @Test
    public void theBankListTellsNoConnectionByTheMessageAndItsReloadAsksAgain() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = network.getActiveNetworkInfo();
        View failView = offlineBankListsFailView(network);
        assertEquals(View.VISIBLE, failView.findViewById(R.id.goToSetting).getVisibility());

        // Connectivity is restored before the click, so the reload must reach the server as a
        // get_channels request carrying app_type=android.
        shadowOf(network).setActiveNetworkInfo(wifi);
        failView.findViewById(R.id.fresh).performClick();
        assertTrue(PurchaseServer.request("/pay/get_channels").contains("app_type=android"));
    }

    @Test
    public void theCategoryPageShowsItsFailViewAndItsRetryAsksAgain() throws Exception {
        // The categories answer is cut off and cannot be read; the first load counts as request 1,
        // so a count of 2 proves the retry asked again.
        PurchaseServer.answer("/goods/selling/categorys/v1", "{\"code\":1,\"msg\":\"\",\"data\":{\"categorys\":");
        Activity classify = Robolectric.buildActivity(ClassifyActivity.class).setup().get();
        View failView = classify.findViewById(R.id.load_fail);
        assertTrue(PurchaseServer.await(() -> failView.getVisibility() == View.VISIBLE));

        failView.findViewById(R.id.fresh).performClick();
        assertTrue(PurchaseServer.await(() -> PurchaseServer.count("/goods/selling/categorys/v1") == 2));
    }

    /**
     * Connectivity is never restored here, so the reload fails again and the settings button must
     * still be offered after it settles.
     */
    @Test
    public void theBankListReloadedWithoutConnectionStillOffersTheSettings() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        View failView = offlineBankListsFailView(network);

        failView.findViewById(R.id.fresh).performClick();
        assertTrue(PurchaseServer.await(() -> failView.getVisibility() == View.VISIBLE));
        PurchaseServer.settle();
        assertEquals(View.VISIBLE, failView.findViewById(R.id.goToSetting).getVisibility());
    }
}
