package com.prisavia.jalsalia.purchasenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jalsalia.sdk.middleware.model.FavourablesListResult;
import com.jalsalia.sdk.middleware.model.GiftsListResult;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.FavourablesActivity;
import com.prisavia.jalsalia.activity.GiftsActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The purchase program's vouchers (favourables) and gift cards as the order page opens them (with
 * the "status" extra, to pick one): the lists come from the user's vouchers / gift card; an unused
 * voucher goes back with result 55, a used one stays; a gift card with money goes back with result
 * 99, an empty one stays; a typed code is added and the list loads again; an empty code sends
 * nothing; no voucher answer shows the empty view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchaseGiftsFavourablesTest {

    /** Answers by the request's service name. */
    private static final Map<String, String> answers = new ConcurrentHashMap<String, String>();
    private static final List<String> requests = new CopyOnWriteArrayList<String>();

    /** Runs in the sandbox before the Application is created, so the program's Constants read this server. */
    @BeforeClass
    public static void startServer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String request = URLDecoder.decode(exchange.getRequestURI().toString(), "UTF-8") + " "
                    + URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), "UTF-8");
            requests.add(request);
            String answer = "";
            for (Map.Entry<String, String> e : answers.entrySet()) {
                if (request.contains("service=" + e.getKey())) {
                    answer = e.getValue();
                }
            }
            byte[] bytes = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        System.setProperty("jalsalia.api.host", "http://localhost:" + server.getAddress().getPort());
    }

    @Before
    public void signIn() {
        requests.clear();
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), 0)
                .edit().putString("session_user_token", "TK5").putString("session_user_token_purchase", "TK5").commit();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static int sent(String text) {
        int count = 0;
        for (String request : requests) {
            if (request.contains(text)) {
                count++;
            }
        }
        return count;
    }

    private static <T extends Activity> T pick(Class<T> screen) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("status", "status");
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.mListView);
        // the list task sets the list's adapter when it has answered
        waitFor(() -> list.getAdapter() != null);
        return activity;
    }

    @Test
    public void unusedVoucherGoesBackToTheOrderAndAUsedOneStays() throws Exception {
        answers.put("jalsalia.user.favourables.get", "[{\"favourable_id\":\"F1\",\"money\":\"20\",\"status\":\"已使用\"},"
                + "{\"favourable_id\":\"F2\",\"money\":\"30\",\"status\":\"未使用\"}]");
        FavourablesActivity vouchers = pick(FavourablesActivity.class);
        ListView list = (ListView) vouchers.findViewById(R.id.mListView);
        assertTrue(requests.toString(), sent("user_token=TK5") > 0);
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(null, 0, 0);
        assertFalse(vouchers.isFinishing());
        list.performItemClick(null, 1, 1);
        assertTrue(vouchers.isFinishing());
        assertEquals(55, shadowOf(vouchers).getResultCode());
        FavourablesListResult chosen = (FavourablesListResult) shadowOf(vouchers).getResultIntent().getSerializableExtra("favourable");
        assertEquals("F2", chosen.favourable_id);
    }

    @Test
    public void typedVoucherCodeIsAddedAndTheListLoadsAgainButAnEmptyOneSendsNothing() throws Exception {
        answers.put("jalsalia.user.favourables.get", "[{\"favourable_id\":\"F2\",\"money\":\"30\",\"status\":\"未使用\"}]");
        FavourablesActivity vouchers = pick(FavourablesActivity.class);
        int loads = sent("jalsalia.user.favourables.get");
        ((EditText) vouchers.findViewById(R.id.favourable_code)).setText("  ");
        vouchers.findViewById(R.id.favourable_button).performClick();
        ((EditText) vouchers.findViewById(R.id.favourable_code)).setText("CODE7");
        vouchers.findViewById(R.id.favourable_button).performClick();
        waitFor(() -> sent("jalsalia.user.favourables.get") > loads);
        assertEquals(1, sent("jalsalia.user.favourable.add"));
        assertEquals(1, sent("favourable_code=CODE7"));
        assertEquals(loads + 1, sent("jalsalia.user.favourables.get"));
    }

    @Test
    public void giftCardWithMoneyGoesBackToTheOrderAndAnEmptyOneStays() throws Exception {
        answers.put("jalsalia.user.giftcard.get", "{\"favourable_id\":\"G1\",\"money\":\"0\"}");
        GiftsActivity empty = pick(GiftsActivity.class);
        ((ListView) empty.findViewById(R.id.mListView)).performItemClick(null, 0, 0);
        assertFalse(empty.isFinishing());

        answers.put("jalsalia.user.giftcard.get", "{\"favourable_id\":\"G2\",\"money\":\"50\"}");
        GiftsActivity cards = pick(GiftsActivity.class);
        ((ListView) cards.findViewById(R.id.mListView)).performItemClick(null, 0, 0);
        assertTrue(cards.isFinishing());
        assertEquals(99, shadowOf(cards).getResultCode());
        GiftsListResult chosen = (GiftsListResult) shadowOf(cards).getResultIntent().getSerializableExtra("GiftsListResult");
        assertEquals("G2", chosen.favourable_id);
    }

    @Test
    public void noVoucherAnswerShowsTheEmptyView() throws Exception {
        answers.clear();
        FavourablesActivity vouchers = pick(FavourablesActivity.class);
        assertEquals(View.VISIBLE, vouchers.findViewById(R.id.mTextView).getVisibility());
        assertEquals(View.GONE, vouchers.findViewById(R.id.mListView).getVisibility());
    }
}
