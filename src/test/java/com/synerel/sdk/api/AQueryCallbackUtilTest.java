/*
 * Runs the real network layer against a JDK HttpServer on a free local port that records each
 * request and answers with a settable status and body. The handler writes the shared volatile
 * fields, and the callback fields are read after awaitCallback polls the main looper. The tests
 * cover GET parameters, a POST body, a business error code inside a 200 reply, and an HTTP error
 * status.
 */
package com.synerel.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.session.model.request.LoginParam;
import com.synerel.sdk.session.model.result.UserResult;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The SDK's API layer as the programs use it: a request built from a parameter object goes through
 * the network layer that BaseApplication hands in (OkHttpCallback) to a server on this machine,
 * and the answer comes back to the callback on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AQueryCallbackUtilTest {

    /**
     * The fields below are written on the server's handler thread and read on the test thread,
     * hence volatile.
     */
    private HttpServer server;
    private String base;
    private volatile String lastQuery;
    private volatile String lastBody;
    private volatile int status = 200;
    private volatile String answer;

    /**
     * Written by the callback when the main looper is idled. done ends the wait in awaitCallback.
     */
    private Object success;
    private VipAPIStatus failure;
    private boolean done;

    private final VipAPICallback callback = new VipAPICallback() {
        @Override
        public void onSuccess(Object result) {
            success = result;
            done = true;
        }

        @Override
        public void onFailed(VipAPIStatus status) {
            failure = status;
            done = true;
        }
    };

    @Before
    public void setUp() throws Exception {
        // Port 0 makes the system pick a free port. The real port is read back when base is built.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // A context at "/" answers every path, so the login path in base needs no handler of its
        // own.
        server.createContext("/", exchange -> {
            lastQuery = exchange.getRequestURI().getRawQuery();
            // For a GET this reads an empty body, so lastBody is "" rather than null.
            lastBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // The set status goes out as the HTTP status, with the exact body length.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort() + "/neptune/session/login/v1";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * The real HTTP call finishes on another thread. This loop idles the main looper every 10 ms
     * for at most 10 s until a callback sets done, and fails if none does.
     */
    private void awaitCallback() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer reached the callback", done);
    }

    private static LoginParam login() {
        LoginParam param = new LoginParam();
        param.userName = "amy";
        // The space in the password checks that values are encoded on the way out and still decode
        // to the same text.
        param.password = "p w";
        return param;
    }

    @Test
    public void getSendsTheParametersAndHandsTheDataToOnSuccess() throws Exception {
        answer = "{\"code\":200,\"msg\":\"ok\",\"data\":{\"userId\":\"7\",\"userName\":\"amy\",\"userToken\":\"tk\"}}";
        AQueryCallbackUtil.get(base, login(), UserResult.class, callback);
        awaitCallback();

        UserEntity user = (UserEntity) success;
        assertEquals("7", user.getUserId());
        assertEquals("tk", user.getUserToken());
        // The raw query is decoded so that the checks compare plain text, for example "password=p
        // w" rather than its encoded form.
        String query = URLDecoder.decode(lastQuery, "utf-8");
        assertTrue(query, query.contains("userName=amy"));
        assertTrue(query, query.contains("password=p w"));
        // login() sets no timestamp, so its presence shows the layer adds one to each request.
        assertTrue(query, query.contains("timestamp="));
        assertNull(failure);
    }

    @Test
    public void postSendsTheParametersAsTheBody() throws Exception {
        answer = "{\"code\":200,\"msg\":\"ok\",\"data\":{\"userId\":\"8\"}}";
        AQueryCallbackUtil.post(base, login(), UserResult.class, callback);
        awaitCallback();

        assertEquals("8", ((UserEntity) success).getUserId());
        // The POST body is form-encoded the same way as a query, so it is decoded before the
        // check.
        assertTrue(lastBody, URLDecoder.decode(lastBody, "utf-8").contains("userName=amy"));
    }

    @Test
    public void aBusinessErrorReachesOnFailedWithTheServersCodeMessageAndData() throws Exception {
        // The HTTP status is 200, but code 10036 is not 200. The call therefore goes to onFailed,
        // which still carries the parsed data as a UserEntity.
        answer = "{\"code\":10036,\"msg\":\"need captcha\",\"data\":{\"userName\":\"amy\"}}";
        AQueryCallbackUtil.get(base, login(), UserResult.class, callback);
        awaitCallback();

        assertNull(success);
        assertEquals(10036, failure.getCode());
        assertEquals("need captcha", failure.getMessage());
        assertEquals("amy", ((UserEntity) failure.getResultData()).getUserName());
    }

    @Test
    public void anHttpErrorIsReportedAsANetworkFailure() throws Exception {
        // A non-JSON body with status 500. The failure's code is the HTTP status.
        status = 500;
        answer = "oops";
        AQueryCallbackUtil.get(base, login(), UserResult.class, callback);
        awaitCallback();

        assertEquals(500, failure.getCode());
    }
}
