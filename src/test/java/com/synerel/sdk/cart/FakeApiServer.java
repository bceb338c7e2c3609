/*
 * Stands in for INetApi in tests of whole jobs. Every request, GET or POST, synchronous or not,
 * goes through respond. respond appends the URL to urls, and the body of the first answers entry
 * whose key occurs in the URL becomes the reply. Each POST also adds its parameter map to
 * postBodies before the reply. Callbacks run at once on the caller's thread.
 */
package com.synerel.sdk.cart;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.IHttpCallBack;
import com.synerel.sdk.api.INetApi;
import com.synerel.sdk.api.IResponse;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Test network layer for the commerce jobs: answers each request at once with the JSON given for
 * the first path fragment its URL contains (code 200 and no data when none matches), and records
 * each URL and POST body.
 */
public class FakeApiServer implements INetApi {

    /**
     * Keys are matched in insertion order. A second answer() for the same fragment replaces the
     * body but keeps the key's place.
     */
    public final Map<String, String> answers = new LinkedHashMap<>();
    /**
     * Every URL requested, in order, both synchronous and not.
     */
    public final List<String> urls = new ArrayList<>();
    /**
     * The maps are stored as passed and not copied.
     */
    public final List<Map<String, ?>> postBodies = new ArrayList<>();

    /**
     * Returns this, so answers can be chained before install().
     */
    public FakeApiServer answer(String pathFragment, String json) {
        answers.put(pathFragment, json);
        return this;
    }

    /** Installs this fake as the network of AQueryCallbackUtil. */
    public FakeApiServer install() {
        AQueryCallbackUtil.getConfig().setNetApi(this);
        return this;
    }

    /** Installs this fake with a user signed in (token t-1), as the signed-in screens need. */
    public FakeApiServer installSignedIn() {
        // The fake is installed first, then the user is stored for the calls that read the token.
        install();
        UserEntity user = new UserEntity();
        user.userToken = "t-1";
        user.userSecret = "s-1";
        user.type = 1;
        UserEntityKeeper.writeAccessToken(user);
        return this;
    }

    /**
     * Scans from the end, so the most recent matching URL wins. Returns null when no request
     * matched.
     */
    public String lastUrlContaining(String fragment) {
        for (int i = urls.size() - 1; i >= 0; i--) {
            if (urls.get(i).contains(fragment)) {
                return urls.get(i);
            }
        }
        return null;
    }

    private IResponse respond(String url) {
        urls.add(url);
        // Code 200 with no data is used when no fragment matches.
        String body = "{\"code\":200,\"msg\":\"ok\"}";
        for (Map.Entry<String, String> e : answers.entrySet()) {
            if (url.contains(e.getKey())) {
                body = e.getValue();
                break;
            }
        }
        return new Response(url, body);
    }

    @Override
    public void get(String url, Map<String, String> headerMap, IHttpCallBack callBack) {
        // Answers before returning and on the calling thread. Any later work posted to the main
        // looper still needs an idle.
        callBack.onResponse(respond(url));
    }

    @Override
    public void post(String url, Map<String, String> headerMap, Map<String, ?> paramsMap, IHttpCallBack callBack) {
        postBodies.add(paramsMap);
        callBack.onResponse(respond(url));
    }

    @Override
    public IResponse syncGet(String url, Map<String, String> headerMap) {
        return respond(url);
    }

    @Override
    public IResponse syncPost(String url, Map<String, String> headerMap, Map<String, ?> paramsMap) {
        postBodies.add(paramsMap);
        return respond(url);
    }

    /**
     * Answers with status 200 and success for every request. string, bytes, reader and inputStream
     * each rebuild from the stored body, so the answer can be read more than once.
     */
    private static class Response implements IResponse {
        private final String url;
        private final String body;

        Response(String url, String body) {
            this.url = url;
            this.body = body;
        }

        @Override public boolean isSuccessful() { return true; }
        @Override public String url() { return url; }
        @Override public int code() { return 200; }
        @Override public String string() { return body; }
        @Override public byte[] bytes() { return body.getBytes(StandardCharsets.UTF_8); }
        @Override public InputStream inputStream() { return new ByteArrayInputStream(bytes()); }
        @Override public Reader reader() { return new StringReader(body); }
        @Override public String message() { return "OK"; }
        /**
         * No exception, and timing fields of 0, since no network call took place.
         */
        @Override public Exception exception() { return null; }
        @Override public int duration() { return 0; }
        @Override public long startTimeStamp() { return 0; }
        @Override public void close() { }
    }
}
