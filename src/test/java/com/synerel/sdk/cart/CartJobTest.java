/*
 * Runs the cart job against FakeApiServer with a user token stored before each test. Cart is
 * static, so tearDown clears it and idles the looper, and the local broadcast recorder is
 * unregistered so no state passes to the next test. The hold countdown runs on the main looper
 * clock, which idleFor advances. That lets the tests read a remaining time after simulated
 * seconds, or let a hold run out and watch the refetch.
 */
package com.synerel.sdk.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.cart.model.result.CartInfo;
import com.synerel.sdk.cart.ui.activity.CartMainActivity;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The cart as a logged-in user sees it: loaded from the cart API, held for the time the server
 * gives, amounts changed and goods removed, through Cart and its controller and manager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CartJobTest {

    /**
     * Destroys the screens a test opened, so their receivers do not outlive it.
     */
    @Rule
    public final Screens screens = new Screens();

    /**
     * The reply for an empty cart. The tests below expect it to end with no cart info and null
     * suppliers, not with an error.
     */
    private static final String EMPTY_CART = "{\"code\":11008,\"msg\":\"cart is empty\"}";

    private Context context;
    private FakeApiServer server;
    private final List<String> broadcasts = new ArrayList<>();
    private final BroadcastReceiver recorder = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            broadcasts.add(intent.getAction());
        }
    };

    /**
     * Builds a cart reply with one supplier, one brand and one size. remainingSeconds is in
     * seconds and Cart reports milliseconds, so 600 here reads back as 600000.
     */
    private static String cart(int remainingSeconds, String sizeId, int count) {
        return "{\"code\":200,\"msg\":\"ok\",\"data\":{"
                + "\"cartInfo\":{\"remainingTime\":\"" + remainingSeconds + "\",\"skuCount\":\"" + count + "\","
                + "\"amounts\":{\"payTotal\":\"99\",\"goodsTotal\":\"99\"}},"
                + "\"supplierList\":[{\"supplierId\":\"0\",\"supplierName\":\"VIP\","
                + "\"info\":{\"supplierId\":\"0\",\"amounts\":{\"goodsTotal\":\"99\",\"payTotal\":\"99\"}},"
                + "\"brandList\":[{\"sizeList\":["
                + "{\"id\":\"" + sizeId + "\",\"cartId\":\"c-" + sizeId + "\",\"num\":\"" + count + "\","
                + "\"productInfo\":{\"id\":\"p1\",\"brandName\":\"Brand\",\"image\":\"\"}}]}]}]}}";
    }

    private static class Result extends VipAPICallback {
        /**
         * Starts as "none" rather than null, so a success that delivers null can be told apart
         * from no callback at all.
         */
        Object data = "none";
        VipAPIStatus error;

        @Override
        public void onSuccess(Object result) {
            data = result;
        }

        @Override
        public void onFailed(VipAPIStatus status) {
            error = status;
        }
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        // Stores a signed-in user before installing the fake. The token is then expected inside
        // the cart request URL.
        context = RuntimeEnvironment.getApplication();
        Session.init();
        UserEntity user = new UserEntity();
        user.userToken = "token-1";
        user.userSecret = "secret-1";
        user.type = 1;
        UserEntityKeeper.writeAccessToken(user);
        server = new FakeApiServer().install();
        // Records only the refresh and timer-finish actions, so the tests can check that each was
        // sent.
        LocalBroadcasts.registerLocalReceiver(recorder, CartActionConstants.CART_REFRESH,
                CartActionConstants.CART_TIMER_FINISH);
    }

    @After
    public void tearDown() {
        LocalBroadcasts.unregisterLocalReceiver(recorder);
        // Cart keeps static state, including a running countdown. It is cleared here and the
        // looper idled, so nothing posted carries over into the next test.
        Cart.clearCart();
        idle();
    }

    @Test
    public void theCartFromTheServerIsShownAndItsHoldCountsDown() {
        server.answer("cart/get_products", cart(600, "u1", 2));
        Result result = new Result();
        Cart.requestCartProducts(context, result);
        idle();

        CartInfo info = Cart.getCartInfo();
        assertTrue(result.data instanceof CartInfo);
        assertEquals("2", Cart.getCartDetail().skuCount);
        assertEquals("u1", Cart.getUserCartId());
        assertEquals(1, Cart.getSuppliers().size());
        assertEquals(info, result.data);
        String url = server.lastUrlContaining("cart/get_products");
        assertTrue(url, url.startsWith(BaseConfig.DOMAIN));
        assertTrue(url, url.contains("token-1"));
        assertTrue(broadcasts.contains(CartActionConstants.CART_REFRESH));

        // 600 s of hold gives 600000 ms. Advancing the looper clock by 100 s leaves 500000, which
        // shows the countdown follows the main looper's time.
        assertEquals(600_000L, Cart.getRemainingTime());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        assertEquals(500_000L, Cart.getRemainingTime());
    }

    @Test
    public void whenTheHoldRunsOutTheCartIsClearedAndFetchedAgain() {
        server.answer("cart/get_products", cart(60, "u1", 1));
        Cart.requestCartProducts(context, new Result());
        idle();
        // Clearing the map first ensures the refetch after the hold ends gets the empty cart.
        server.answers.clear();
        server.answer("cart/get_products", EMPTY_CART);
        int requestsBefore = server.urls.size();

        // 61 s is past the 60 s hold, so the timer finishes within this idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        assertTrue(broadcasts.contains(CartActionConstants.CART_TIMER_FINISH));
        // More requests than before means the cart was fetched again after the timer finished.
        assertTrue(server.urls.size() > requestsBefore);
        assertNull(Cart.getCartInfo());
        assertTrue(CartCreator.getCartController().isCartEmpty());
        assertEquals(0L, Cart.getRemainingTime());
    }

    @Test
    public void changingAnAmountSendsTheNewCountAndTakesTheReturnedCart() {
        server.answer("cart/get_products", cart(600, "u1", 1));
        Cart.requestCartProducts(context, new Result());
        idle();
        server.answer("cart/update_product", cart(900, "u1", 3));

        Result result = new Result();
        // The size id passed here differs from the loaded "u1", so the assertions show the body
        // carries exactly what was passed.
        CartCreator.getCartController().updateProductNumber(context, "s-42", "3", result);
        idle();

        Map<String, ?> body = server.postBodies.get(server.postBodies.size() - 1);
        assertEquals("s-42", String.valueOf(body.get("sizeId")));
        assertEquals("3", String.valueOf(body.get("sizeNum")));
        assertEquals("3", Cart.getCartDetail().skuCount);
        // The returned cart resets the hold to 900 s, which is 900000 ms.
        assertEquals(900_000L, Cart.getRemainingTime());
    }

    @Test
    public void removingTheLastGoodsLeavesAnEmptyCart() {
        server.answer("cart/get_products", cart(600, "u1", 1));
        Cart.requestCartProducts(context, new Result());
        idle();
        server.answer("cart/delete_product", EMPTY_CART);

        Result result = new Result();
        CartCreator.getCartController().deleteProduct(context, "s-42", result);
        idle();

        assertEquals("s-42", String.valueOf(server.postBodies.get(server.postBodies.size() - 1).get("sizeId")));
        assertNull(result.error);
        // An empty cart after deletion arrives as a success with null data and no error.
        assertNull(result.data);
        assertTrue(CartCreator.getCartController().isCartEmpty());
        assertNull(Cart.getSuppliers());
    }

    @Test
    public void aFailedLoadIsReportedAndKeepsTheCartShown() {
        server.answer("cart/get_products", cart(600, "u1", 1));
        Cart.requestCartProducts(context, new Result());
        idle();
        // The HTTP status stays 200. The failure comes from code 500 in the body, and the loaded
        // cart must survive it.
        server.answer("cart/get_products", "{\"code\":500,\"msg\":\"busy\"}");

        Result result = new Result();
        Cart.requestCartProducts(context, result);
        idle();

        assertEquals(500, result.error.getCode());
        assertEquals("u1", Cart.getUserCartId());
    }

    @Test
    public void enteringTheCartOpensTheCartScreenWithTheServersGoods() {
        server.answer("cart/get_products", cart(600, "u1", 2));
        // A bare host activity. enterCart starts the cart screen through an intent, which
        // Robolectric records instead of launching.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        Cart.enterCart(home);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(CartMainActivity.class.getName(), started.getComponent().getClassName());
        // The recorded intent is opened through the rule, so the screen is destroyed after the
        // test.
        Activity screen = screens.open(CartMainActivity.class, started);
        idle();

        assertTrue(server.lastUrlContaining("cart/get_products") != null);
        // The goods list has rows and the summary bar is visible, both built from the fetched
        // cart.
        ListView goods = (ListView) screen.findViewById(R.id.cart_main_lv);
        assertTrue(goods.getAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cart_main_info_rl).getVisibility());
    }
}
