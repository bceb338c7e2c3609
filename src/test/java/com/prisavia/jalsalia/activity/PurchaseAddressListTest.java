/*
 * Drives the address list screen against a local HTTP server that hands every request the same
 * prepared JSON body. Each test stores a user token, sets the body, builds the activity, then
 * waits until the answer has left exactly one of the list, empty and fail views showing. The
 * server runs on its own threads, so the body and the last address request are kept in volatile
 * statics that the test thread and the server threads share. The server must be up and its host
 * property set before the first activity is built.
 */
package com.prisavia.jalsalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.sun.net.httpserver.HttpServer;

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
 * The purchase program's address list: it asks /user/address/query for the signed-in user's
 * addresses, lists them, opens the new-address screen from the title button (not past five
 * addresses), shows the empty view for none and the fail view when the answer can't be read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchaseAddressListTest {

    /**
     * Body served to every request; it is written by the test thread and read by the server's
     * threads, hence volatile.
     */
    private static volatile String answer = "";
    /**
     * Full request URI, path plus query string, of the last address request, so a test can check
     * the path and the token sent.
     */
    private static volatile String query = "";

    /**
     * Runs in the sandbox before the Application is created, so the program's Constants read this
     * server's address.
     */
    @org.junit.BeforeClass
    public static void startServer() {
        try {
            // Port 0 lets the system choose a free port, and backlog 0 takes the system default.
            HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            server.createContext("/", exchange -> {
                if (exchange.getRequestURI().getPath().contains("/address/")) { // the push start asks too
                    // Only address paths are recorded, so that other requests made at startup
                    // can't overwrite the one under test.
                    query = exchange.getRequestURI().toString();
                }
                // An empty answer gives length 0, which this server sends as a chunked body with
                // no bytes; the fail-view test relies on that.
                byte[] body = answer.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            });
            // Each request gets its own pooled thread, so a slow startup request doesn't delay the
            // address request.
            server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
            server.start();
            // The port is read back from the bound address because port 0 was asked for.
            System.setProperty("jalsalia.api.host", "http://localhost:" + server.getAddress().getPort());
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds an answer with count entries whose ids and roads number from 0: count 2 gives ids "0"
     * and "1" on Road 0 and Road 1, and count 0 gives an empty result array.
     */
    private static String addresses(int count) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < count; i++) {
            list.append(i == 0 ? "" : ",").append("{\"id\":\"").append(i).append("\",\"consignee\":\"Li\",")
                    .append("\"area_id\":\"104101\",\"address\":\"Road ").append(i).append("\",\"mobile\":\"13800000000\"}");
        }
        return "{\"code\":200,\"msg\":\"\",\"data\":{\"result\":[" + list + "]}}";
    }

    /**
     * The token and the body must be in place before setup, because building the activity sends
     * the request.
     */
    private Activity open(String body) throws InterruptedException {
        PreferencesUtils.addConfigInfo(RuntimeEnvironment.getApplication(), "session_user_token", "TK5");
        answer = body;
        Activity activity = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        View list = activity.findViewById(R.id.addressListView);
        View empty = activity.findViewById(R.id.empty_layout);
        View fail = activity.findViewById(R.id.load_fail);
        // The three views start shown; the answer leaves one of them.
        for (int i = 0; i < 50 && (list.getVisibility() == View.VISIBLE ? 1 : 0) + (empty.getVisibility() == View.VISIBLE ? 1 : 0)
                + (fail.getVisibility() == View.VISIBLE ? 1 : 0) != 1; i++) {
            // The real sleep gives the server thread time to answer, and idling the main looper
            // runs what the response posted. Fifty rounds cap the wait near five seconds, after
            // which the activity is returned as it stands.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return activity;
    }

    @Test
    public void listsTheAddressesAndOpensTheNewAddressScreen() throws Exception {
        Activity activity = open(addresses(2));
        ListView list = (ListView) activity.findViewById(R.id.addressListView);
        // The failure message is the recorded URI; the token must be the TK5 stored by open.
        assertTrue(query, query.startsWith("/vips-mobile/rest/user/address/query") && query.contains("user_token=TK5"));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        activity.findViewById(R.id.title_right_tv).performClick();
        // This returns the next started intent, which is null when the click starts nothing.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AddressEditActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void fiveAddressesAreTheLimit() throws Exception {
        // Five addresses already fill the limit, so the title button must not open the new-address
        // screen.
        Activity activity = open(addresses(5));
        activity.findViewById(R.id.title_right_tv).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noAddressShowsTheEmptyViewAndABadAnswerTheFailView() throws Exception {
        Activity empty = open(addresses(0));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_layout).getVisibility());
        // A second activity opened in the same test; the empty body goes out as a response with no
        // bytes.
        Activity failed = open("");
        assertEquals(View.VISIBLE, failed.findViewById(R.id.load_fail).getVisibility());
    }

    @Test
    public void anAnswerWithoutAResultShowsTheEmptyView() throws Exception {
        // A data object without a result array is treated like an empty list.
        Activity none = open("{\"code\":200,\"msg\":\"\",\"data\":{}}");
        assertEquals(View.VISIBLE, none.findViewById(R.id.empty_layout).getVisibility());
    }
}
