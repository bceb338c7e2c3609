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
import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * A local server for the purchase program's screens in tests: answers each request by its path
 * or by a key such as service=NAME (the program's own background requests get "{}", or what
 * reset names), and keeps every request (as it came, then decoded), so that a test looks for its
 * own by path. start() must run in @BeforeClass (in the sandbox, before the Application), so that
 * the program's Constants read this server's address.
 */
public final class PurchaseServer {

    private static final Map<String, String> ANSWERS = new ConcurrentHashMap<String, String>();
    private static final List<String> REQUESTS = new ArrayList<String>();
    private static final Map<String, String[]> PARTS = new ConcurrentHashMap<String, String[]>();
    private static volatile String others = "{}";

    private PurchaseServer() {
    }

    public static void start() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            String query = exchange.getRequestURI().getRawQuery();
            byte[] posted = exchange.getRequestBody().readAllBytes();
            String request = posted.length > 0 ? uri + (query == null ? "?" : "&") + new String(posted, "UTF-8") : uri;
            try {
                String decoded = URLDecoder.decode(request, "UTF-8");
                request = decoded.equals(request) ? request : request + " " + decoded;
            } catch (IllegalArgumentException notEncoded) {
                // kept as it came
            }
            PARTS.put(request, new String[] {String.valueOf(query), new String(posted, "UTF-8")});
            synchronized (REQUESTS) {
                REQUESTS.add(request);
            }
            String body = ANSWERS.get(exchange.getRequestURI().getPath());
            String key = "";
            for (Map.Entry<String, String> answer : ANSWERS.entrySet()) {
                if (body == null && answer.getKey().contains("=") && answer.getKey().length() > key.length()
                        && holds(request, answer.getKey())) {
                    key = answer.getKey();
                }
            }
            body = body != null ? body : ANSWERS.getOrDefault(key, others);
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
     * a key such as "service=NAME" (or "service=NAME&brand_id="), the requests that hold each of its
     * parts, the longest such key first.
     */
    public static void answer(String key, String body) {
        ANSWERS.put(full(key), body);
    }

    /** Forgets the answers and the requests (before each test). */
    public static void reset() {
        reset("{}");
    }

    /** Forgets the answers and the requests; the requests that no answer names get others. */
    public static void reset(String others) {
        PurchaseServer.others = others;
        ANSWERS.clear();
        PARTS.clear();
        synchronized (REQUESTS) {
            REQUESTS.clear();
        }
    }

    private static String full(String key) {
        return key.contains("=") || key.startsWith("/vips-mobile") ? key : "/vips-mobile/rest" + key;
    }

    private static boolean holds(String request, String key) {
        for (String part : key.split("&")) {
            if (!request.contains(part)) {
                return false;
            }
        }
        return true;
    }

    private static boolean matches(String request, String full) {
        return request.startsWith(full + "?") || request.equals(full) || full.contains("=") && holds(request, full);
    }

    /** The address's query and the body, as they came, of the first request to this path or with this key (see request). */
    public static String[] queryAndBody(String key) throws InterruptedException {
        String request = request(key);
        return request == null ? null : PARTS.get(request);
    }

    /** Every request that arrived so far (path, query and body, as they came, then decoded). */
    public static List<String> requests() {
        synchronized (REQUESTS) {
            return new ArrayList<String>(REQUESTS);
        }
    }

    /** The first request to this path or with this key that arrived, running the main looper up to 5 s for it. */
    public static String request(String key) throws InterruptedException {
        String full = full(key);
        String[] found = new String[1];
        await(() -> {
            synchronized (REQUESTS) {
                for (String request : REQUESTS) {
                    if (matches(request, full)) {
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
    public static int count(String key) {
        String full = full(key);
        int count = 0;
        synchronized (REQUESTS) {
            for (String request : REQUESTS) {
                if (matches(request, full)) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Runs the main looper for a second of background work (an answer that changes nothing to wait for). */
    static void settle() throws InterruptedException {
        run(10, () -> false);
    }

    /** Runs the main looper (and waits for the background work) until the condition holds, up to 5 s. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        return run(50, condition);
    }

    /**
     * Runs the main looper in steps of 100 ms until the condition holds. The loading dialogs' letters hop without
     * end; unpaused, Robolectric runs each frame at once and moves the clock on, so dialogs out of step never let
     * the looper idle. While this runs, frames wait for its clock.
     */
    private static boolean run(int steps, BooleanSupplier condition) throws InterruptedException {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        try {
            for (int i = 0; i < steps; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                if (condition.getAsBoolean()) {
                    return true;
                }
                Thread.sleep(100);
            }
            return false;
        } finally {
            org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        }
    }
}
