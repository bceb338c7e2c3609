/*
 * Drives the cart screen, its checkout hand-off and the cart reminders, using a local HTTP server
 * whose one prepared body answers every request. Screen tests set the body, turn the SDK cache off
 * and build CartHTMLActivity, then poll until the view they expect becomes visible. The reminder
 * tests fake the running and recent tasks through the ActivityManager shadow and follow the
 * intents that get started. Two tests read the CartModel directly: one through the presenter's
 * callback and one from the intent that the submit button starts. The server must be running, with
 * its host property set, before the first activity is built.
 */
package com.prisavia.jalsalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;

/**
 * The purchase program's cart (CartHTMLActivity with its native cart fragment): it asks for the
 * signed-in user's cart; a cart shows its supplier's title row and products, no cart the empty view
 * and an unreadable answer the fail view; the cart handed to the checkout keeps each supplier's cents.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchaseCartTest {

    /**
     * Served body, written by the test thread and read by the server threads.
     */
    private static volatile String answer = "";
    /**
     * URI of the last request outside /notification/, used to check the token that was sent.
     */
    private static volatile String query = "";
    /** A cart of one line (a Tee in M) up to its settlement's order total, which each test goes on. */
    private static final String ONE_TEE = "{\"code\":1,\"msg\":\"\",\"data\":{\"cartInfo\":{\"sku_count\":1,\"expire_time\":1200},"
            + "\"cartList\":{\"0\":{\"info\":{\"supplier_id\":\"0\"},\"list\":{\"S1\":{\"product_id\":\"P1\","
            + "\"size\":\"S1\",\"num\":1,\"product_info\":{\"name\":\"Tee\",\"size_name\":\"M\"}}}}},"
            + "\"settlement\":{\"orderTotal\":\"99\"";

    /** Runs in the sandbox before the Application is created, so Constants read this server. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 binds a free port; the port is read back below for the host property.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            if (!exchange.getRequestURI().getPath().startsWith("/notification/")) { // the push start asks too
                query = exchange.getRequestURI().toString();
            }
            byte[] body = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool()); // background requests don't hold the cart's
        server.start();
        System.setProperty("jalsalia.api.host", "http://localhost:" + server.getAddress().getPort());
    }

    /**
     * Unlike a wait for any one of the outcomes, this waits for the one view the test names. It
     * makes up to 50 rounds of a real 100 ms sleep plus a main-looper idle, and returns whatever
     * state the activity has reached.
     */
    private Activity open(String body, int viewId) throws InterruptedException {
        PreferencesUtils.addConfigInfo(RuntimeEnvironment.getApplication(), "session_user_token", "TK7");
        answer = body;
        com.jalsalia.sdk.util.SdkConfig.self().setUsedCache(false); // each opening asks, not the last test's cart
        Activity activity = Robolectric.buildActivity(CartHTMLActivity.class).setup().get();
        for (int i = 0; i < 50 && activity.findViewById(viewId).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return activity;
    }

    @Test
    public void aCartShowsItsOrderTitleAndProducts() throws Exception {
        // ONE_TEE leaves settlement, data and the root open, so the three closing braces end them
        // in that order.
        Activity activity = open(ONE_TEE + "}}}", R.id.list_refresh_view_cart_native);
        View list = activity.findViewById(R.id.list_refresh_view_cart_native);
        // matches() needs the whole text; (?s) lets .* run across lines, so the title has to be
        // the first line and Tee a later line of its own.
        assertTrue(PurchaseServer.texts(list), PurchaseServer.await(() -> PurchaseServer.texts(list).matches("(?s)订单1-由 正点购 发货\n.*Tee\n.*")));
        // with its rows, neither the empty cart's 去首页 nor the failure's 重新加载
        assertFalse(activity.findViewById(R.id.btn_go_home).isShown());
        // isShown is false when the view or any of its ancestors is hidden.
        assertFalse(activity.findViewById(R.id.btn_reload).isShown());
        // the row's delete (×) and the back have a size to tap
        assertTrue(list.findViewById(R.id.cart_item_del_image).getHeight() > 0);
        // the name stands beside the picture, not under it; no promotion, no title line
        View image = list.findViewById(R.id.cart_item_image);
        // The name's top sits above the picture's bottom, which would not hold if the name were
        // laid out below the picture.
        assertTrue(list.findViewById(R.id.cart_item_product_name).getTop() < image.getBottom());
        assertFalse(list.findViewById(R.id.cart_item_title_text).isShown());
        assertTrue(activity.findViewById(R.id.btn_back).getHeight() > 0);
    }

    @Test
    public void noCartShowsTheEmptyView() throws Exception {
        // Here data is an empty array rather than an object, which the screen must read as no
        // cart.
        Activity activity = open("{\"code\":1,\"msg\":\"\",\"data\":[]}", R.id.cart_not_bag_layout);
        // The token must be the TK7 that open stored.
        assertTrue(query, query.contains("user_token=TK7"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cart_not_bag_layout).getVisibility());
        assertTrue("the empty cart's picture has a size", activity.findViewById(R.id.cart_not_bag_img).getHeight() > 0);
        // The empty view and the fail view exclude each other.
        assertEquals(View.GONE, activity.findViewById(R.id.networkerror).getVisibility());
        assertFalse("no total on an empty cart", activity.findViewById(R.id.total_amount).isShown());
    }

    @Test
    public void unreadableAnswerShowsTheFailView() throws Exception {
        // Invalid JSON, so the answer can't be read and the test waits for the fail view.
        Activity activity = open("{broken", R.id.networkerror);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.networkerror).getVisibility());
    }

    @Test
    public void theCartsReminderOpensInTheProgramWhileItIsInFront() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        // The task's base is the launch activity and its top is another of the program's screens,
        // so the program looks as if it is running in front.
        task.baseActivity = new android.content.ComponentName(app, LodingActivity.class);
        task.topActivity = new android.content.ComponentName(app, com.prisavia.jalsalia.newactivity.MyCenterActivity.class);
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
        // A type-5 reminder is asked for, with 0 and false as its other arguments.
        com.prisavia.jalsalia.manage.service.CartBgService.isTimeTo(app, com.prisavia.jalsalia.manage.service.CartBgService.NOTIFY_TYPE_5, 0, false);
        android.content.Intent reminder = null;
        // This loop only sleeps and pops the application's started intents; it does not idle the
        // main looper, so the start has to arrive without it.
        for (int i = 0; i < 50 && reminder == null; i++) {
            Thread.sleep(100);
            reminder = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(CartNotificationActivity.class.getName(), reminder.getComponent().getClassName());
    }

    @Test
    public void theCartsReminderTappedWhileTheProgramRunsOpensItsHome() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.app.ActivityManager.RecentTaskInfo info = new android.app.ActivityManager.RecentTaskInfo();
        info.baseActivity = new android.content.ComponentName(app, LodingActivity.class);
        // Two activities in a task whose base is the launch activity, which marks the program as
        // already running.
        info.numActivities = 2;
        android.app.ActivityManager.AppTask task = org.robolectric.shadows.ShadowAppTask.newInstance();
        shadowOf(task).setTaskInfo(info);
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setAppTasks(java.util.Collections.singletonList(task));
        // the notification's tap: CartBgService's jump, which opens NotificationActionActivity with type 9
        android.content.Intent tap = new android.content.Intent(app, com.prisavia.jalsalia.manage.service.CartBgService.class)
                .setAction(com.prisavia.jalsalia.manage.service.CartBgService.ACTION_JUMP);
        // startCommand with flags 0 and start id 1 handles the jump action.
        Robolectric.buildService(com.prisavia.jalsalia.manage.service.CartBgService.class, tap).create().startCommand(0, 1);
        // The intent the service started is used to build the action activity, which then starts
        // the home screen.
        Robolectric.buildActivity(NotificationActionActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        android.content.Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(com.prisavia.jalsalia.gopage.NewVipProductsActivity.class.getName(), home.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check.
        assertEquals(1, home.getIntExtra("Go_Home_view", 0));
    }

    @Test
    public void anOrderWithCouponsOffersItsCouponRowToTap() throws Exception {
        // pmsList goes inside settlement, next to orderTotal, before the three braces close
        // settlement, data and the root.
        Activity activity = open(ONE_TEE + ",\"pmsList\":{\"0\":{}}}}}", R.id.list_refresh_view_cart_native);
        View list = activity.findViewById(R.id.list_refresh_view_cart_native);
        // The button is looked up again on each poll, because the row may not exist yet.
        assertTrue(PurchaseServer.await(() -> list.findViewById(R.id.use_counpon_btn) != null && list.findViewById(R.id.use_counpon_btn).isShown()));
        // The tappable coupon area must be more than half the button's height.
        assertTrue(list.findViewById(R.id.layout_hasnotuse_coupons).getHeight() > list.findViewById(R.id.use_counpon_btn).getHeight() / 2);
        assertFalse(list.findViewById(R.id.cancel_btn).isShown());
    }

    @Test
    public void theCartHandedToTheCheckoutKeepsEachSuppliersCents() throws Exception {
        PreferencesUtils.addConfigInfo(RuntimeEnvironment.getApplication(), "session_user_token", "TK7");
        // Each supplier carries a 5.5 shipping fee and a 49.5 goods total, with an empty product
        // list.
        String supplier = "{\"info\":{\"supplier_id\":\"%s\",\"supplier_shipping_fee\":\"5.5\",\"amounts\":{\"goodsTotal\":\"49.5\"}},\"list\":{}}";
        answer = "{\"code\":1,\"msg\":\"\",\"data\":{\"cartInfo\":{\"sku_count\":2,\"expire_time\":1200},\"cartList\":{\"0\":"
                + String.format(supplier, "0") + ",\"1\":" + String.format(supplier, "1") + "},\"settlement\":{\"orderTotal\":\"110\"}}}";
        com.jalsalia.sdk.util.SdkConfig.self().setUsedCache(false);
        final com.prisavia.jalsalia.model.CartModel[] cart = new com.prisavia.jalsalia.model.CartModel[1];
        // The callback stores the model in a one-slot array, because a lambda can't assign to a
        // local variable.
        new com.prisavia.jalsalia.presenter.CartPresenter(RuntimeEnvironment.getApplication(),
                (action, model) -> cart[0] = model, "", "", "").excuteTask();
        // Waits until the callback has run, by sleeping for real and idling the main looper.
        for (int i = 0; i < 50 && cart[0] == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // 49.5 + 49.5 = 99 and 5.5 + 5.5 = 11. The settlement's orderTotal of 110 is not what
        // getTotal reports.
        assertEquals(99.0, cart[0].getTotal(), 0.001);
        assertEquals(11.0, cart[0].getFreightMoney(), 0.001);
    }

    /** The cart sent on from the cart screen's 去结算 keeps the cents of its goods total and shipping fee. */
    @Test
    public void theCartSubmittedFromTheCartScreenKeepsItsCents() throws Exception {
        // The supplier info of ONE_TEE is given the same 5.5 fee and 49.5 goods total, so the
        // totals of this one supplier stay fractional.
        Activity activity = open(ONE_TEE.replace("{\"supplier_id\":\"0\"}", "{\"supplier_id\":\"0\","
                + "\"supplier_shipping_fee\":\"5.5\",\"amounts\":{\"goodsTotal\":\"49.5\"}}") + "}}}",
                R.id.list_refresh_view_cart_native);
        activity.findViewById(R.id.cart_native_submit_layout).performClick();
        android.content.Intent[] pay = new android.content.Intent[1];
        assertTrue(PurchaseServer.await(() -> {
            // All started intents are drained, and only the one carrying the cart extra is kept,
            // because other screens may also be started.
            for (android.content.Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (next.hasExtra("INTENT_CART_DATA")) {
                    pay[0] = next;
                }
            }
            return pay[0] != null;
        }));
        com.prisavia.jalsalia.model.CartModel cart = (com.prisavia.jalsalia.model.CartModel) pay[0].getSerializableExtra("INTENT_CART_DATA");
        // With one supplier the totals are 49.5 and 5.5 unchanged.
        assertEquals(49.5, cart.getTotal(), 0.001);
        assertEquals(5.5, cart.getFreightMoney(), 0.001);
    }
}
