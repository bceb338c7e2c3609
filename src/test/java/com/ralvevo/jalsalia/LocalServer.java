package com.ralvevo.jalsalia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * A server on this machine for the purchase program's tests: both settings (jalsalia.api.host, the
 * program's own API host, and sdk.api.domain, where BaseConfig.local sends the hosts that the code
 * names) point at it. Answers each path with what a test gave ("{}" with 200 otherwise) and keeps
 * every request (path and query), so that a test looks for its own by path. start() must run in
 * @BeforeClass, before the Application and the program's Constants load.
 */
public final class LocalServer {

    private static final Map<String, Object[]> ANSWERS = new ConcurrentHashMap<String, Object[]>();
    private static final List<String> REQUESTS = new ArrayList<String>();

    private LocalServer() {
    }

    public static void start() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            synchronized (REQUESTS) {
                REQUESTS.add(exchange.getRequestURI().toString());
            }
            Object[] answer = ANSWERS.get(exchange.getRequestURI().getPath());
            int status = answer == null ? 200 : (Integer) answer[0];
            byte[] body = answer == null ? "{}".getBytes("UTF-8") : (byte[]) answer[1];
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        String address = "http://localhost:" + server.getAddress().getPort();
        System.setProperty("jalsalia.api.host", address);
        System.setProperty("sdk.api.domain", address);
    }

    public static void answer(String path, int status, String body) {
        try {
            ANSWERS.put(path, new Object[] {status, body.getBytes("UTF-8")});
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Forgets the answers and the requests (before each test). */
    public static void reset() {
        ANSWERS.clear();
        synchronized (REQUESTS) {
            REQUESTS.clear();
        }
    }

    /** The requests that arrived on this path, in order (path and query). */
    public static List<String> requests(String path) {
        List<String> found = new ArrayList<String>();
        synchronized (REQUESTS) {
            for (String request : REQUESTS) {
                if (request.equals(path) || request.startsWith(path + "?")) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    /** Waits up to 10 s for the condition, running the main looper between looks when idle is true. */
    public static boolean await(boolean idle, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            if (idle) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }
}
