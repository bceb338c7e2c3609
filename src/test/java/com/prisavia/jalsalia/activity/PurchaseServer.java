package com.prisavia.jalsalia.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * A local server for the purchase program's screens in tests: answers each request by its path
 * (the program's own background requests get "{}"), and keeps every request, so that a test looks
 * for its own by path. start() must run in @BeforeClass (in the sandbox, before the Application),
 * so that the program's Constants read this server's address.
 */
final class PurchaseServer {

    private static final Map<String, String> ANSWERS = new ConcurrentHashMap<String, String>();
    private static final List<String> REQUESTS = new ArrayList<String>();

    private PurchaseServer() {
    }

    static void start() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            String query = exchange.getRequestURI().getRawQuery();
            byte[] posted = exchange.getRequestBody().readAllBytes();
            synchronized (REQUESTS) {
                REQUESTS.add(posted.length > 0 ? uri + (query == null ? "?" : "&") + new String(posted, "UTF-8") : uri);
            }
            String body = ANSWERS.get(exchange.getRequestURI().getPath());
            for (Map.Entry<String, String> answer : ANSWERS.entrySet()) {
                if (body == null && answer.getKey().contains("=") && uri.contains(answer.getKey())) {
                    body = answer.getValue();
                }
            }
            body = body == null ? "{}" : body;
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        System.setProperty("jalsalia.api.host", "http://localhost:" + server.getAddress().getPort());
    }

    /**
     * Answers the requests to this path (under /vips-mobile/rest unless it starts with it), or, for
     * a key such as "service=NAME", the router's requests that hold it.
     */
    static void answer(String key, String body) {
        ANSWERS.put(full(key), body);
    }

    /** Forgets the answers and the requests (before each test). */
    static void reset() {
        ANSWERS.clear();
        synchronized (REQUESTS) {
            REQUESTS.clear();
        }
    }

    private static String full(String key) {
        return key.contains("=") || key.startsWith("/vips-mobile") ? key : "/vips-mobile/rest" + key;
    }

    /** The first request to this path or with this key that arrived, running the main looper up to 5 s for it. */
    static String request(String key) throws InterruptedException {
        String full = full(key);
        String[] found = new String[1];
        await(() -> {
            synchronized (REQUESTS) {
                for (String request : REQUESTS) {
                    if (request.startsWith(full + "?") || request.equals(full)
                            || full.contains("=") && request.contains(full)) {
                        found[0] = request;
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    /** The dialog shown last, after the main looper has run. */
    static Dialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Every text that the view (or the dialog's window) shows, one a line. */
    static String texts(Object shown) {
        View view = shown instanceof Dialog ? ((Dialog) shown).getWindow().getDecorView() : (View) shown;
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** Clicks the dialog's button with this text. */
    static void click(Dialog dialog, String text) {
        View button = find(dialog.getWindow().getDecorView(), text);
        if (button == null) {
            throw new AssertionError("no button " + text + " in " + texts(dialog));
        }
        button.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** How many requests to this path or with this key arrived so far. */
    static int count(String key) {
        String full = full(key);
        int count = 0;
        synchronized (REQUESTS) {
            for (String request : REQUESTS) {
                if (request.startsWith(full + "?") || request.equals(full) || full.contains("=") && request.contains(full)) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Runs the main looper for a second of background work (an answer that changes nothing to wait for). */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /** Runs the main looper (and waits for the background work) until the condition holds, up to 5 s. */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }
}
