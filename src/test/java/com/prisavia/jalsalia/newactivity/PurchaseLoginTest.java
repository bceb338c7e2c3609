/*
 * Drives the login and register screen against a small HTTP server that starts inside the test.
 * Each test puts canned JSON answers into a shared map, keyed by path suffix. The server records
 * each request body by path and returns the matching answer. The login helper fills the fields,
 * clicks login, and alternates real sleeps with main-looper idling so background network work and
 * posted UI work can both finish. The register tests read only view state and never touch the
 * server.
 */
package com.prisavia.jalsalia.newactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The purchase program's login screen: the name and password go to /oauth/login on the host that
 * jalsalia.api.host names (a local server here); a good answer stores the token, fetches the user and
 * closes the screen with result 10; a refused one stores nothing and keeps the screen. The register
 * page sends only once account, password and code are all given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchaseLoginTest {

    /**
     * Answer bodies keyed by a path ending; it is static and concurrent because the server's
     * handler thread reads it while test threads write it.
     */
    private static final Map<String, String> answers = new ConcurrentHashMap<String, String>();
    /**
     * The last request body received per path; a second request to the same path replaces the
     * first.
     */
    private static final Map<String, String> bodies = new ConcurrentHashMap<String, String>();

    /**
     * Runs in the sandbox before the Application is created, so the program's Constants read this
     * server's address.
     */
    @org.junit.BeforeClass
    public static void startServer() {
        try {
            // Port 0 lets the system pick a free port, which is read back below; a backlog of 0
            // means the system default.
            HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                // The body is read before answering so tests can check what the screen sent,
                // decoded as UTF-8.
                bodies.put(path, new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
                // A path with no matching key gets an empty body but still status 200.
                String answer = "";
                for (Map.Entry<String, String> e : answers.entrySet()) {
                    // Matching is by suffix, so "/api/oauth/login" is served by the "/oauth/login"
                    // key; if several keys match, the last one iterated wins.
                    if (path.endsWith(e.getKey())) {
                        answer = e.getValue();
                    }
                }
                byte[] body = answer.getBytes("UTF-8");
                // For an empty answer the length is 0, which HttpServer treats as chunked with no
                // fixed length; closing the stream then ends an empty body.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            });
            server.start();
            System.setProperty("jalsalia.api.host", "http://localhost:" + server.getAddress().getPort());
        } catch (java.io.IOException e) {
            // Wraps the checked exception so the static setup method needs no throws clause.
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the login screen after it finishes or after about six seconds, whichever comes
     * first; callers check the outcome themselves.
     */
    private Activity login(String name, String password) throws InterruptedException {
        // Gives /fds/session a code-1 answer with need_verify 0 before the screen is built.
        answers.put("/fds/session", "{\"code\":1,\"msg\":\"\",\"data\":{\"sid\":\"S9\",\"need_verify\":0}}");
        Activity activity = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
        // Runs the tasks that setup posted to the main looper before any field is touched.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.username)).setText(name);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        // The click only starts the request; the result arrives later, through the loop below.
        activity.findViewById(R.id.login).performClick();
        // Up to 60 rounds of 100 ms, about 6 s. The real sleep lets the server and network threads
        // run, and idleFor advances Robolectric's clock and runs due main-looper tasks. A refused
        // login never finishes, so it uses all 60 rounds.
        for (int i = 0; i < 60 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return activity;
    }

    @Test
    public void goodLoginStoresTheTokenAndClosesWithResult10() throws Exception {
        // A code-1 login answer carrying tokenId TK1; the user info answer follows it.
        answers.put("/oauth/login", "{\"code\":1,\"msg\":\"\",\"data\":{\"tokenId\":\"TK1\",\"tokenSecret\":\"S1\",\"userId\":\"9\"}}");
        answers.put("/user/info/get", "{\"code\":1,\"msg\":\"\",\"data\":{\"nick_name\":\"amy\"}}");
        Activity activity = login("amy@example.com", "secret1");
        String sent = null;
        // Finds the recorded login body by path ending, whatever prefix the host adds.
        for (Map.Entry<String, String> e : bodies.entrySet()) {
            if (e.getKey().endsWith("/oauth/login")) {
                sent = e.getValue();
            }
        }
        // '@' is form-encoded as %40. The message lists every recorded path and the body, so a
        // failure shows what was sent.
        assertTrue(bodies.keySet() + " " + sent, sent != null && sent.contains("username=amy%40example.com"));
        assertTrue("the screen stays open", activity.isFinishing());
        // The screen closes with result code 10 on success.
        assertEquals(10, shadowOf(activity).getResultCode());
        // The token from the answer's tokenId must be what preferences now hold.
        assertEquals("TK1", PreferencesUtils.getUserToken(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void refusedLoginKeepsTheScreenAndStoresNoToken() throws Exception {
        // Code 0 with a message is the refused answer; only the login answer is replaced here.
        answers.put("/oauth/login", "{\"code\":0,\"msg\":\"wrong password\"}");
        Activity activity = login("amy@example.com", "bad");
        // The helper has already waited its full six seconds, so the screen had time to close if
        // it was going to.
        assertFalse(activity.isFinishing());
        String token = PreferencesUtils.getUserToken(RuntimeEnvironment.getApplication());
        // Either a missing token or an empty one counts as nothing stored.
        assertTrue(token, token == null || token.isEmpty());
    }

    @Test
    public void registerAsksForAccountPasswordAndCodeBeforeItSends() throws Exception {
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), LoginAndRegisterActivity.class);
        // The "type" extra switches the same activity to its register page.
        intent.putExtra("type", LoginAndRegisterActivity.TYPE_REGISTER);
        Activity activity = Robolectric.buildActivity(LoginAndRegisterActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View register = activity.findViewById(R.id.register);
        // With all three fields empty the register button starts disabled.
        assertFalse(register.isEnabled());
        ((EditText) activity.findViewById(R.id.username)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.password)).setText("secret1");
        // Account and password alone still leave it disabled; the code is the last condition.
        assertFalse(register.isEnabled());
        ((EditText) activity.findViewById(R.id.verify_et)).setText("1234");
        // Only the third field enables the button, so each field is required.
        assertTrue(register.isEnabled());
    }

    @Test
    public void registersUserAgreementOpensWithItsLoadingWheelShown() throws Exception {
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), LoginAndRegisterActivity.class);
        intent.putExtra("type", LoginAndRegisterActivity.TYPE_REGISTER);
        Activity register = Robolectric.buildActivity(LoginAndRegisterActivity.class, intent).setup().get();
        // The click records an intent instead of starting a real activity; that intent builds the
        // agreement screen next.
        register.findViewById(R.id.user_agreement).performClick();
        Activity agreement = Robolectric.buildActivity(UserAgreementActivity.class,
                shadowOf(register).getNextStartedActivity()).setup().get();
        // isShown needs the wheel and every ancestor visible and attached, so the wheel is on
        // screen right after setup.
        assertTrue(agreement.findViewById(R.id.progress_wheel).isShown());
    }
}
