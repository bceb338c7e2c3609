/*
 * Implements the SDK's network interface on top of a single OkHttp client. Each request gets its
 * URL passed through BaseConfig.local, merges caller and callback headers, adds User-Agent and
 * Connection headers, and carries a new OKResponse as its tag. The client interceptor calls
 * start() and done() on that tag. Asynchronous calls hand the filled OKResponse to the
 * IHttpCallBack, while synchronous calls return one directly. The configuration methods replace
 * mClient with rebuilt copies, so they only affect requests issued afterwards. AGENT and GZIP are
 * static and shared by every instance.
 */
package com.synerel.sdk.okhttp;

import android.text.TextUtils;

import com.androidquery.callback.Transformer;
import com.androidquery.util.AQueryTransformer;
import com.synerel.sdk.api.IHttpCallBack;
import com.synerel.sdk.api.INetApi;
import com.synerel.sdk.api.IResponse;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.IOException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.tls.OkHostnameVerifier;

public class OkHttpCallback implements INetApi {

    private static final String ENCODING = "UTF-8";
    private static boolean sPrintDuration = false;
    /**
     * Shared by all instances; when non-empty it is sent as the User-Agent header on every request
     * built here.
     */
    private static String AGENT = null;
    /**
     * Only consulted when AGENT is empty; it then makes the User-Agent header the literal "gzip".
     */
    private static boolean GZIP = false;
    /**
     * 应用程序文件缓存目录
     */
    public static String FILE_CACHE_DIR = OKHttpUtils.CACHEDIR + "/file";

    /**
     * Never mutated in place: debug, timeOut and useDebugSSLSocketFactory each rebuild it through
     * newBuilder(), so earlier settings carry over into the new client.
     */
    private OkHttpClient mClient;
    /**
     * Set by debug(); while true, getClient pins the first proxy returned by the selector for each
     * request.
     */
    private boolean mDev;


    public OkHttpCallback() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        // The interceptor times each request through its OKResponse tag, so every request built by
        // buildRequest gets start and done stamps.
        mClient = OKHttpUtils.buildClient(new Interceptor() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                OKResponse response = null;
                Object tag = request.tag();
                // Requests without an OKResponse tag, such as ones passed to request(), are
                // forwarded untouched and untimed.
                if (tag != null && tag instanceof OKResponse) {
                    response = (OKResponse) tag;
                    response.start();
                }
                // If proceed throws, done() is skipped here; onFailure calls done() itself to
                // close the timing.
                Response result = chain.proceed(request);
                if (response != null) {
                    response.done();
                }
                return result;
            }
        });
    }

    /**
     * Replaces the whole client, including the timing interceptor; later debug or timeOut calls
     * build on this one.
     */
    public void setClient(OkHttpClient client) {
        mClient = client;
    }

    public void setAgent(String agent) {
        AGENT = agent;
    }

    public void enableGZip(boolean enable) {
        GZIP = enable;
    }

    /**
     * Passing false changes no client settings but turns off proxy pinning. Passing true sets all
     * three timeouts to 20 seconds and installs the debug SSL setup.
     */
    public void debug(boolean debug) {
        mDev = debug;
        if (mDev) {
            mClient = mClient.newBuilder()
                    .writeTimeout(20, TimeUnit.SECONDS).connectTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
            useDebugSSLSocketFactory();
        }
    }

    /**
     * All values are seconds. Calling this after debug(true) overrides its 20-second timeouts.
     */
    public void timeOut(int connect, int read, int write) {
        mClient = mClient.newBuilder().
                connectTimeout(connect, TimeUnit.SECONDS).
                writeTimeout(write, TimeUnit.SECONDS).
                readTimeout(read, TimeUnit.SECONDS).build();
    }

    public static void printDuration(boolean enable) {
        sPrintDuration = enable;
    }

    /**
     * Loading with (null, null) initialises an empty key store for DebugSSLSocketFactory. If
     * anything throws, the builder keeps the previous SSL settings and the client is still
     * rebuilt.
     */
    public void useDebugSSLSocketFactory() {
        OkHttpClient.Builder builder = mClient.newBuilder();
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            DebugSSLSocketFactory sf = new DebugSSLSocketFactory(trustStore);
            builder.sslSocketFactory(sf.getSSLSocketFactory());
            builder.hostnameVerifier(new HostnameVerifier() {
                {
                    if (ClassVerifier.PREVENT_VERIFY) {
                        System.out.println(HackLoger.class);
                    }
                }

                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    // Hostname checks are delegated to OkHttp's standard verifier.
                    return OkHostnameVerifier.INSTANCE.verify(s, sslSession);
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        mClient = builder.build();
    }

    private Request buildRequest(String url, Map<String, String> headerMap, Map<String, ?> paramsMap, IHttpCallBack callBack) {
        url = BaseConfig.local(url);
        // The tag records the URL after BaseConfig.local rewrites it.
        Request.Builder requestBuidler = new Request.Builder().url(url).tag(new OKResponse(url));
        if (callBack != null) {
            Map<String, String> map = callBack.initHeader();
            if (map != null) {
                // putAll writes the callback's headers into the caller's own map, and callback
                // values win on duplicate keys: caller {A:1} plus callback {A:2} sends A:2.
                if (headerMap != null) {
                    headerMap.putAll(map);
                } else {
                    headerMap = map;
                }
            }
        }
        // Headers must be set before the body is attached and build() is called.
        OkHttpCallback.initHeader(requestBuidler, headerMap);
        OKHttpUtils.initBody(requestBuidler, paramsMap);
        return requestBuidler.build();
    }

    @Override
    public void post(String url, Map<String, String> headerMap, Map<String, ?> paramsMap, IHttpCallBack callBack) {
        Request request = buildRequest(url, headerMap, paramsMap, callBack);
        call(request, callBack);
    }

    @Override
    public void get(String url, Map<String, String> headerMap, IHttpCallBack callBack) {
        Request request = buildRequest(url, headerMap, null, callBack);
        call(request, callBack);
    }

    @Override
    public IResponse syncGet(String baseUrl, Map<String, String> headerMap) {
        Request request = buildRequest(baseUrl, headerMap, null, null);
        return syncCall(request);
    }

    @Override
    public IResponse syncPost(String url, Map<String, String> headerMap, Map<String, ?> paramsMap) {
        Request request = buildRequest(url, headerMap, paramsMap, null);
        return syncCall(request);
    }

    /**
     * enqueue runs the callbacks below on OkHttp's dispatcher threads, not the caller's thread.
     */
    private void call(Request request, final IHttpCallBack callBack) {
        OkHttpClient client = getClient(request);
        client.newCall(request).enqueue(
                new Callback() {
                    {
                        if (ClassVerifier.PREVENT_VERIFY) {
                            System.out.println(HackLoger.class);
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Default failure is -101. A SocketTimeoutException becomes -1001 and its
                        // exception is cleared, so callers see a code and message but a null
                        // exception.
                        int code = -101;
                        String msg = "网络异常！";
                        if (e != null && (e instanceof SocketTimeoutException)) {
                            code = -1001;
                            e = null;
                            msg = "网络超时！";
                        }
                        Object oj = call.request().tag();
                        OKResponse response;
                        if (oj != null && oj instanceof OKResponse) {
                            response = (OKResponse) oj;
                            response.setCode(code);
                            response.setException(e);
                        } else {
                            response = new OKResponse(call.request().url().toString(), code, e);
                        }
                        response.done();
                        // The message is set after done(), so it is present when the callback
                        // runs.
                        response.setMessage(msg);
                        OkHttpCallback.callback(response, callBack);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Any HTTP status, including 4xx and 5xx, arrives here rather than in
                        // onFailure; the status is carried inside the wrapped Response.
                        OKResponse vipResponse;
                        Object oj = call.request().tag();
                        if (oj != null && oj instanceof OKResponse) {
                            vipResponse = (OKResponse) oj;
                            vipResponse.setResponse(response);
                        } else {
                            vipResponse = new OKResponse(call.request().url().toString(), response);
                        }
                        OkHttpCallback.callback(vipResponse, callBack);
                    }
                }
        );
    }

    /**
     * The returned OKResponse is a different instance from the tag buildRequest created. It is
     * timed here, while the interceptor times the tag.
     */
    private IResponse syncCall(Request request) {
        IResponse response = new OKResponse(request.url().toString());
        OKResponse vipResponse = (OKResponse) response;
        vipResponse.start();
        try {
            Response okhttpResponse = getClient(request).newCall(request).execute();
            vipResponse.done();
            vipResponse.setResponse(okhttpResponse);
        } catch (IOException e) {
            // Uses the same code mapping as the asynchronous path: -101 by default, and -1001 with
            // a null exception on timeout. Only IOException is caught.
            int code = -101;
            String msg = "网络异常！";
            if (e != null && (e instanceof SocketTimeoutException)) {
                code = -1001;
                e = null;
                msg = "网络超时！";
            }
            vipResponse.setCode(code);
            vipResponse.setException(e);
            vipResponse.setMessage(msg);
        }
        return response;
    }


    /**
     * The caller's headers come first. User-Agent falls back from AGENT to "gzip" to none, and
     * "Connection: close" is always added, so connections are not kept alive for reuse.
     */
    private static void initHeader(Request.Builder requestBuidler, Map<String, String> headerMap) {
        OKHttpUtils.initHeader(requestBuidler, headerMap);
        if (!TextUtils.isEmpty(AGENT)) {
            requestBuidler.addHeader("User-Agent", AGENT);
        } else if (TextUtils.isEmpty(AGENT) && GZIP) {
            requestBuidler.addHeader("User-Agent", "gzip");
        }
        requestBuidler.addHeader("Connection", "close");
    }

    /**
     * With a null callback the result is dropped without notice.
     */
    private static void callback(OKResponse response, IHttpCallBack callBack) {
        if (response != null && callBack != null) {
            callBack.onResponse(response);
        }
    }

    /**
     * Uses mClient directly, so debug proxy pinning does not apply. Returns null when execute
     * throws IOException.
     */
    public Response request(Request request) {
        Response response = null;
        try {
            response = mClient.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * In debug mode, if the selector returns [DIRECT, HTTP proxy], the DIRECT entry is fixed as
     * the proxy. In either mode a fresh client copy is built per call.
     */
    private OkHttpClient getClient(Request request) {
        OkHttpClient client = mClient;
        if (mDev) {
            OkHttpClient.Builder builder = mClient.newBuilder();
            List<Proxy> proxyList = mClient.proxySelector().select(request.url().uri());
            if (proxyList != null && proxyList.size() > 0) {
                Proxy proxy = proxyList.get(0);
                builder.proxy(proxy);
            }
            client = builder.build();
        }
        return client.newBuilder().build();
    }

    private static Transformer sTransformer = new AQueryTransformer();


    /**
     * Holds a start and an end time, both in long units.
     */
    public class RequestDurationTag {
        long startTime;
        long endTime;

        public RequestDurationTag() {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(HackLoger.class);
            }
        }
    }


}
