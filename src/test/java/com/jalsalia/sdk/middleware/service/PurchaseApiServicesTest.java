/*
 * Drives the program's API services against an in-process HTTP server and checks both what they
 * send and how they read the answer. A static server, started once for the class, records each
 * request URI in a shared list. It replies with whatever JSON the static answer field holds at
 * that moment, so each test sets answer before calling a service. Service calls run on a worker
 * thread through call, and the checks then look for a recorded request whose URI starts with a
 * path or contains given parts. tearDown clears the record and drops any EventBus registration, so
 * one test's requests and subscriptions do not reach the next.
 */
package com.jalsalia.sdk.middleware.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalsalia.sdk.event.SdkEvent;
import com.jalsalia.sdk.exception.JalsaLiaException;
import com.jalsalia.sdk.exception.UserTokenErrorException;
import com.jalsalia.sdk.middleware.model.AddressResult;
import com.jalsalia.sdk.middleware.model.CartTrafficResult;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The purchase program's API layer: its services send their requests to the host that the setting
 * jalsalia.api.host names (here a local server started before the program's classes load) and parse
 * the answer; a business error and the token error come back as the program's exceptions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchaseApiServicesTest {

    /**
     * Created once for the class and not stopped here; port 0 lets the system pick a free port,
     * which is then read back for the host setting.
     */
    private static HttpServer SERVER;
    /**
     * Body that every request gets. It is volatile because the server's handler thread reads it
     * while the test thread writes it between calls. It starts empty, so a request made before any
     * test sets it gets a zero-length body.
     */
    private static volatile String answer = "";
    /**
     * Request URIs (path plus query) in arrival order. The server thread writes them and the test
     * thread reads them, so every access locks on the list itself.
     */
    private static final List<String> requests = new ArrayList<String>();

    /**
     * Runs in the sandbox before the Application is created, so the program's Constants read this
     * server's address.
     */
    @org.junit.BeforeClass
    public static void startServer() {
        try {
            // Binding to localhost with port 0 asks for any free port; a backlog of 0 leaves the
            // queue length to the system default.
            SERVER = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        } catch (java.io.IOException e) {
            // The checked IOException is rethrown unchecked, so a failed bind stops the class
            // before any test runs.
            throw new RuntimeException(e);
        }
        // One context on the root path catches requests on any path, so every service reaches the
        // same handler.
        SERVER.createContext("/", exchange -> {
            synchronized (requests) {
                requests.add(exchange.getRequestURI().toString());
            }
            // The length given to sendResponseHeaders is the UTF-8 byte count rather than the
            // character count, so answers with non-ASCII text are framed with the right length.
            byte[] body = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            // Closing the body stream completes the exchange; without it the client would keep
            // waiting for the rest of the response.
            out.close();
        });
        SERVER.start();
        System.setProperty("jalsalia.api.host", "http://localhost:" + SERVER.getAddress().getPort());
    }

    /**
     * Token events received by this instance. JUnit makes a new instance for each test, so the
     * list starts empty in every test.
     */
    private final List<SdkEvent.UserTokenInvalidEvent> tokenEvents = new ArrayList<SdkEvent.UserTokenInvalidEvent>();

    /**
     * EventBus delivers each posted UserTokenInvalidEvent here by the onEvent method name, but
     * only while this instance is registered.
     */
    public void onEvent(SdkEvent.UserTokenInvalidEvent event) {
        tokenEvents.add(event);
    }

    @After
    public void tearDown() {
        // The check lets every test share this teardown whether or not it registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        synchronized (requests) {
            // Clearing keeps requested and requestedWith from matching a request that an earlier
            // test caused.
            requests.clear();
        }
    }

    /** Runs a service call off the main thread, as the program's presenters do (AQuery blocks no UI thread). */
    private static <T> T call(java.util.concurrent.Callable<T> job) throws Exception {
        // A fresh single-thread executor for each call, shut down in finally, so no worker thread
        // outlives the call.
        java.util.concurrent.ExecutorService worker = java.util.concurrent.Executors.newSingleThreadExecutor();
        try {
            // get blocks the test until the job ends, so the code after call sees the finished
            // result.
            return worker.submit(job).get();
        } catch (java.util.concurrent.ExecutionException e) {
            // Unwraps the executor's wrapper, so tests catch the service's own exceptions, such as
            // JalsaLiaException, directly.
            throw (Exception) e.getCause();
        } finally {
            worker.shutdown();
        }
    }

    /** Whether a request to the path arrived (the program's own background requests arrive too). */
    private boolean requested(String path) {
        synchronized (requests) {
            // A prefix match on the URI, so a path matches whatever query string follows it.
            return requests.stream().anyMatch(r -> r.startsWith(path));
        }
    }

    /**
     * A code of 1 counts as success: the data's destination field becomes the result. A code of
     * 500 makes the same call throw, with the server's msg as the message.
     */
    @Test
    public void strictAnswerGivesDataOrTheServersMessage() throws Exception {
        BagService service = new BagService(RuntimeEnvironment.getApplication());
        answer = "{\"code\":1,\"msg\":\"ok\",\"data\":{\"destination\":\"cart\"}}";
        CartTrafficResult result = call(() -> service.getTrafficDestination("T2"));
        assertEquals("cart", result.destination);
        assertTrue(requested("/mobile/rest/support/get_traffic_destination"));

        // Same service and same argument; only the answer changes, so the error comes from the
        // code field and not from the request.
        answer = "{\"code\":500,\"msg\":\"busy\",\"data\":{}}";
        try {
            call(() -> service.getTrafficDestination("T2"));
            fail("a business error must throw");
        } catch (JalsaLiaException e) {
            assertEquals("busy", e.getMessage());
        }
    }

    /**
     * An answer with code 90003 and no data field must both throw UserTokenErrorException and post
     * exactly one UserTokenInvalidEvent that carries the same msg.
     */
    @Test
    public void tokenErrorThrowsAndTellsTheScreens() throws Exception {
        // Registered before the call, so the event posted during the call reaches onEvent.
        EventBus.getDefault().register(this);
        answer = "{\"code\":90003,\"msg\":\"expired\"}";
        try {
            call(() -> new BagService(RuntimeEnvironment.getApplication()).getTrafficDestination("OLD"));
            fail("a token error must throw");
        } catch (UserTokenErrorException e) {
            assertEquals("expired", e.getMessage());
        }
        assertEquals(1, tokenEvents.size());
        assertEquals("expired", tokenEvents.get(0).message);
    }

    /** Whether a request arrived that holds all the given parts. */
    private boolean requestedWith(String... parts) {
        synchronized (requests) {
            // A request matches only when its URI contains every part. Parts are plain substrings,
            // so their order within the URI does not matter.
            return requests.stream().anyMatch(r -> java.util.Arrays.stream(parts).allMatch(r::contains));
        }
    }

    @Test
    public void theAreaCascadeSendsTheStreetUnderItsName() throws Exception {
        com.ralvevo.jalsalia.manage.param.AreaNewParam param = new com.ralvevo.jalsalia.manage.param.AreaNewParam();
        param.setService("jalsalia.shop.areanew.get");
        param.setDistrict("104101");
        param.setStreet("104101001");
        // Only the request is checked, so a bare success answer is enough.
        answer = "{\"code\":200,\"msg\":\"ok\"}";
        call(() -> new com.ralvevo.jalsalia.manage.api.AddressAPI().getCopyArea(param));
        // The recorded requests serve as the failure message, so a miss shows what was actually
        // sent. The leading & in the street part means street is not the first query parameter.
        assertTrue(requests.toString(), requestedWith("service=jalsalia.shop.areanew.get", "&street=104101001"));
    }

    @Test
    public void theBankCardCheckCarriesTheUsersToken() throws Exception {
        answer = "{\"code\":200,\"msg\":\"ok\"}";
        // The last argument to ivr is expected to appear as the user_token parameter.
        call(() -> com.ralvevo.jalsalia.manage.service.IVRService.ivr("6222020000000001", 10.0, "amy", "v1", "id1", "SN9", "T7"));
        assertTrue(requests.toString(), requestedWith("service=jalsalia.shop.order.paytobankcheck", "user_token=T7"));
    }

    @Test
    public void theOrderListAsksForTheCallersChannel() throws Exception {
        answer = "[]";
        // The fourth argument, 3, is expected as channel=3 in the orders request; the empty JSON
        // array answer is not checked.
        call(() -> new OrderService(RuntimeEnvironment.getApplication()).getOrders("T8", 1, 10, 3));
        assertTrue(requests.toString(), requestedWith("service=jalsalia.user.orders.get", "channel=3"));
    }
}
