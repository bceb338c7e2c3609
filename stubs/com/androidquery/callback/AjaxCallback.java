// Stand-in for the android-query library as this app calls it (com.androidquery): the registry serves
// android-query only without the members the app uses (a no-argument AQuery, request data and
// upload info on AjaxStatus, AjaxCallback.headers, a Reader Transformer, a cache-clean callback).
// One HTTP request and its answer, carried out by OkHttp (served): the address, the method, headers,
// form or multipart parameters, timeout, retries, a proxy and a file cache; the answer is turned
// into the requested type (text, bytes, JSON, bitmap, file, stream, or by the Transformer) and
// handed to callback() on the main thread (ajax) or left in getResult()/getStatus() (sync).
package com.androidquery.callback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.androidquery.util.AQUtility;
import com.synerel.sdk.base.utils.BaseConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class AjaxCallback<T> {
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService POOL = Executors.newFixedThreadPool(4);
    private static final MediaType OCTET = MediaType.parse("application/octet-stream");
    private static Handler mainHandler;
    private static int defaultTimeout = 30000;
    private static Transformer defaultTransformer;

    private String url;
    private Class<T> type;
    private int method = METHOD_GET;
    private int timeout = -1;
    private int retry;
    private boolean fileCache;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private Map<String, Object> params;
    private String proxyHost;
    private int proxyPort;
    private File target;
    private Context context;
    private volatile boolean aborted;
    private volatile Call call;
    private T result;
    private AjaxStatus status;

    public static void setTimeout(int millis) {
        defaultTimeout = millis;
    }

    public static void setTransformer(Transformer transformer) {
        defaultTransformer = transformer;
    }

    public AjaxCallback<T> url(String url) {
        this.url = url;
        return this;
    }

    public AjaxCallback<T> type(Class<T> type) {
        this.type = type;
        return this;
    }

    public AjaxCallback<T> method(int method) {
        this.method = method;
        return this;
    }

    public AjaxCallback<T> timeout(int millis) {
        timeout = millis;
        return this;
    }

    public AjaxCallback<T> retry(int times) {
        retry = Math.max(0, times);
        return this;
    }

    public AjaxCallback<T> fileCache(boolean cache) {
        fileCache = cache;
        return this;
    }

    public AjaxCallback<T> header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public AjaxCallback<T> headers(Map<String, String> all) {
        if (all != null) {
            headers.putAll(all);
        }
        return this;
    }

    public AjaxCallback<T> proxy(String host, int port) {
        proxyHost = host;
        proxyPort = port;
        return this;
    }

    public AjaxCallback<T> param(String name, Object value) {
        if (params == null) {
            params = new LinkedHashMap<String, Object>();
        }
        params.put(name, value);
        return this;
    }

    public AjaxCallback<T> params(Map<String, ?> all) {
        if (all != null) {
            for (Map.Entry<String, ?> e : all.entrySet()) {
                param(e.getKey(), e.getValue());
            }
        }
        return this;
    }

    /** Where a File answer is written (a download); without it the cache file is used. */
    public AjaxCallback<T> target(File file) {
        target = file;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public T getResult() {
        return result;
    }

    public AjaxStatus getStatus() {
        return status;
    }

    public void abort() {
        aborted = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    /** Called with the answer on the main thread after ajax(); does nothing unless overridden. */
    public void callback(String url, T object, AjaxStatus status) {
    }

    /** Carries the request out on this thread; the answer is left in getResult() and getStatus(). */
    public void block(Context ctx) {
        context = ctx;
        execute();
    }

    /** Carries the request out on a worker thread and then calls callback() on the main thread. */
    public void async(Context ctx) {
        context = ctx;
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                execute();
                if (aborted) {
                    return;
                }
                main().post(new Runnable() {
                    @Override
                    public void run() {
                        callback(url, result, status);
                    }
                });
            }
        });
    }

    private static synchronized Handler main() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private File cacheFile() {
        return AQUtility.getCacheFile(AQUtility.getCacheDir(context), url);
    }

    void execute() {
        status = new AjaxStatus();
        result = null;
        if (url == null) {
            status.code(AjaxStatus.NETWORK_ERROR).message("no url").done();
            return;
        }
        if (fileCache && params == null && method == METHOD_GET) {
            File cached = AQUtility.getExistedCacheFile(AQUtility.getCacheDir(context), url);
            if (cached != null) {
                try {
                    byte[] data = Files.readAllBytes(cached.toPath());
                    status.code(200).message("OK").redirect(url);
                    result = transform(url, data, "utf-8", status);
                    if (result != null) {
                        status.done();
                        return;
                    }
                } catch (IOException e) {
                    AQUtility.debug(e);
                }
            }
        }
        IOException last = null;
        for (int attempt = 0; attempt <= retry && !aborted; attempt++) {
            try {
                fetch();
                status.done();
                return;
            } catch (IOException e) {
                last = e;
            }
        }
        status.code(AjaxStatus.NETWORK_ERROR).message("network error").error(last == null ? "aborted" : last.toString()).done();
    }

    private void fetch() throws IOException {
        int millis = timeout > 0 ? timeout : defaultTimeout;
        OkHttpClient.Builder cb = CLIENT.newBuilder().connectTimeout(millis, TimeUnit.MILLISECONDS)
                .readTimeout(millis, TimeUnit.MILLISECONDS).writeTimeout(millis, TimeUnit.MILLISECONDS);
        if (proxyHost != null && proxyHost.length() > 0 && proxyPort > 0) {
            cb.proxy(new java.net.Proxy(java.net.Proxy.Type.HTTP, InetSocketAddress.createUnresolved(proxyHost, proxyPort)));
        }
        // Outside hosts go to this machine (the setting sdk.api.domain).
        Request.Builder rb = new Request.Builder().url(BaseConfig.local(url));
        for (Map.Entry<String, String> h : headers.entrySet()) {
            if (h.getKey() != null && h.getValue() != null) {
                rb.header(h.getKey(), h.getValue());
            }
        }
        RequestBody body = params == null || params.isEmpty() ? null : body();
        switch (method) {
            case 2: // delete, as BaseAPI asks for it by number
                rb.delete(body);
                break;
            case METHOD_POST:
                rb.post(body != null ? body : new FormBody.Builder().build());
                break;
            // Method 3, which android-query sends as PUT, lands here with any other unknown
            // number, so it goes out as GET when there are no params and as POST when there are,
            // unlike the library, which sends a PUT.
            default:
                if (body != null) {
                    rb.post(body);
                }
        }
        Call c = cb.build().newCall(rb.build());
        call = c;
        try (Response response = c.execute()) {
            status.code(response.code()).message(response.message()).redirect(response.request().url().toString());
            ResponseBody rbody = response.body();
            byte[] data = rbody == null ? new byte[0] : rbody.bytes();
            MediaType mt = rbody == null ? null : rbody.contentType();
            Charset cs = mt == null ? null : mt.charset();
            String encoding = cs == null ? "utf-8" : cs.name();
            if (response.isSuccessful()) {
                result = transform(url, data, encoding, status);
                if (fileCache && result != null && type != File.class) {
                    write(cacheFile(), data);
                }
            } else {
                status.error(new String(data, encoding));
            }
        } finally {
            call = null;
        }
    }

    private RequestBody body() {
        boolean multipart = false;
        for (Object v : params.values()) {
            multipart |= v instanceof File || v instanceof byte[] || v instanceof InputStream;
        }
        if (!multipart) {
            FormBody.Builder fb = new FormBody.Builder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                fb.add(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
            return fb.build();
        }
        MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> e : params.entrySet()) {
            Object v = e.getValue();
            if (v instanceof File) {
                mb.addFormDataPart(e.getKey(), ((File) v).getName(), RequestBody.create(OCTET, (File) v));
            } else if (v instanceof byte[]) {
                mb.addFormDataPart(e.getKey(), e.getKey(), RequestBody.create(OCTET, (byte[]) v));
            } else if (v instanceof InputStream) {
                try {
                    mb.addFormDataPart(e.getKey(), e.getKey(), RequestBody.create(OCTET, readAll((InputStream) v)));
                } catch (IOException ex) {
                    AQUtility.debug(ex);
                }
            } else {
                mb.addFormDataPart(e.getKey(), v == null ? "" : String.valueOf(v));
            }
        }
        return mb.build();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void write(File file, byte[] data) {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            AQUtility.debug(e);
        }
    }

    /** Turns the answer's bytes into the requested type; null when they don't fit it. */
    @SuppressWarnings("unchecked")
    protected T transform(String url, byte[] data, String encoding, AjaxStatus status) {
        if (type == null) {
            return null;
        }
        try {
            if (type == String.class) {
                return (T) new String(data, encoding);
            } else if (type == byte[].class) {
                return (T) data;
            } else if (type == JSONObject.class) {
                return (T) new JSONObject(new String(data, encoding));
            } else if (type == JSONArray.class) {
                return (T) new JSONArray(new String(data, encoding));
            } else if (type == Bitmap.class) {
                return (T) BitmapFactory.decodeByteArray(data, 0, data.length);
            } else if (type == File.class) {
                File file = target != null ? target : cacheFile();
                write(file, data);
                return file.isFile() ? (T) file : null;
            } else if (type == InputStream.class) {
                return (T) new ByteArrayInputStream(data);
            } else if (defaultTransformer != null) {
                return defaultTransformer.transform(url, type, encoding, data, status);
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            AQUtility.debug(e);
        }
        return null;
    }
}
