// Stand-in for the maker's API servers, which can't be had: one small HTTP server on this machine (the
// JDK's com.sun.net.httpserver) that the three program starts run against. start() binds a free port on
// localhost and points the settings sdk.api.domain, jalsalia.api.host, vchat.host and vchat.port at it
// (where the command line gave none). One path, one handler: each program's paths class registers its
// own (SdkPaths, HhcPaths, ZdPaths, PurchasePaths); the purchase program's router.do services register
// by service name. A path that no class serves gets "not served by the stand-in" in its API's own error
// shape, so the screen shows its own failure view. Statistics reports are taken and dropped; every
// picture address points here, at one plain placeholder image.
package apistandin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class ApiStandIn {

    /** What one path (or service) answers, computed from the request, the data and the state. */
    public interface Handler {
        /** A JSON text, a JsonElement, or the bytes of a picture. */
        Object answer(Request request) throws Exception;
    }

    /** The message of a path that no paths class serves. */
    public static final String NOT_SERVED = "not served by the stand-in";

    /** How every plain page of the stand-in begins (page): an answer that begins so is sent as HTML. */
    private static final String PAGE_HEAD = "<!DOCTYPE html>";
    private static final String SERVICE_PATH = "/vips-mobile/router.do";
    private static final String PICTURES = "/pictures/";
    private static final String[] STATISTICS = {"/statistics/", "/vips-mobile-tracker/", "/send_log"};

    private static final Map<String, Handler> PATHS = new ConcurrentHashMap<String, Handler>();
    private static final Map<String, Handler> SERVICES = new ConcurrentHashMap<String, Handler>();
    private static String address;
    private static byte[] picture;

    private ApiStandIn() {
    }

    /**
     * Starts the server once (a second call hands back the same address), reads the data file, has each
     * program's paths class register its paths, and points the settings here where none was given.
     */
    public static synchronized String start() throws IOException {
        if (address != null) {
            return address;
        }
        try (InputStream in = ApiStandIn.class.getResourceAsStream("picture.png")) {
            picture = in.readAllBytes();
        }
        StandInData.load();
        SdkPaths.register();
        HhcPaths.register();
        ZdPaths.register();
        PurchasePaths.register();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", ApiStandIn::exchange);
        server.setExecutor(Executors.newFixedThreadPool(4, job -> {
            Thread thread = new Thread(job, "api-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        int port = server.getAddress().getPort();
        address = "http://localhost:" + port;
        setting("sdk.api.domain", address);
        setting("jalsalia.api.host", address);
        setting("vchat.host", "localhost");
        setting("vchat.port", String.valueOf(port));
        System.out.println("api stand-in: serving at " + address);
        return address;
    }

    /** Registers the handler of one path, such as "/neptune/startup/v1". */
    public static void serve(String path, Handler handler) {
        PATHS.put(path, handler);
    }

    /** Registers the handler of one service of /vips-mobile/router.do (its service=NAME parameter). */
    public static void service(String name, Handler handler) {
        SERVICES.put(name, handler);
    }

    /** The address of a picture that the stand-in serves (a name from the data file). */
    public static String picture(String name) {
        return address + PICTURES + name;
    }

    /** The stand-in's own address, for the addresses that its answers carry. */
    public static String address() {
        return address;
    }

    /** A plain page, sent as HTML: the head that all the stand-in's pages share, with the title, then the body. */
    public static String page(String title, CharSequence body) {
        return PAGE_HEAD + "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    private static void setting(String name, String value) {
        if (System.getProperty(name) == null) {
            System.setProperty(name, value);
        }
    }

    private static void exchange(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        String path = request.path;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            Object answer;
            Handler handler = SERVICE_PATH.equals(path) ? SERVICES.get(request.param("service")) : PATHS.get(path);
            if (path.startsWith(PICTURES)) {
                answer = picture;
            } else if (dropped(path)) {
                answer = error(path, 200, "taken");
            } else if (handler == null) {
                System.out.println("api stand-in: " + NOT_SERVED + ": " + request);
                answer = error(path, 404, NOT_SERVED);
            } else {
                answer = handler.answer(request);
            }
            if (answer instanceof byte[]) {
                body = (byte[]) answer;
                type = "image/png";
            } else {
                body = String.valueOf(answer instanceof JsonElement ? answer.toString() : answer).getBytes(StandardCharsets.UTF_8);
                type = String.valueOf(answer).startsWith(PAGE_HEAD) ? "text/html; charset=utf-8" : type;
            }
        } catch (Exception e) {
            e.printStackTrace();
            body = error(path, 500, String.valueOf(e)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static boolean dropped(String path) {
        for (String statistics : STATISTICS) {
            if (path.startsWith(statistics)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A success in the shape the neptune paths read (the SDK's, the hhc and zd programs'): {code 200, msg, data};
     * 200 is the SDK's ServerError.SERVER_ERROR_NO_ERROR.
     */
    public static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("msg", "ok");
        answer.add("data", data);
        return answer;
    }

    /**
     * A failure in the error shape of the path's API: the purchase program's host (vips-mobile and
     * notification paths) reads {code, msg, data}; the SDK's neptune paths read {code, msg}.
     */
    public static String error(String path, int code, String msg) {
        String text = new JsonPrimitive(msg).toString();
        boolean purchase = path.startsWith("/vips-mobile") || path.startsWith("/notification");
        return "{\"code\":" + code + ",\"msg\":" + text + (purchase ? ",\"data\":null}" : "}");
    }
}
