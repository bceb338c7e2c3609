/*
 * Static helpers that fill an OkHttp Request.Builder and build a client. initBody picks the body
 * type. If any parameter value is a File, byte[] or InputStream, it posts a multipart form;
 * otherwise it posts a URL-encoded form of String values. Both paths skip null values and set the
 * method to POST. getFileType maps png and jpg extensions to image types and anything else to the
 * markdown type. The cache directory path is built once at class load from external storage and
 * the package name, so the application context must exist before this class is first used.
 */
package com.synerel.sdk.okhttp;

import android.os.Environment;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;

public class OKHttpUtils {
    private final static String ENCODING = "UTF-8";

    public final static MediaType MEDIA_TYPE_MARKDOWN
            = MediaType.parse("text/x-markdown; charset=utf-8");
    public final static MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    public final static MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpg");

    public static String CACHEDIR = Environment.getExternalStorageDirectory() + "/Android/data/"
            + BaseApplication.getAppContext().getPackageName() + "/okhttpCache";

    /**
     * Timeouts in seconds; the fields are mutable and read on each buildClient call, so a change
     * affects only clients built afterwards.
     */
    public static int CONNECT_TIMEOUT = 15;
    public static int READ_TIMEOUT = 15;
    public static int WRITE_TIMEOUT = 15;

    public OKHttpUtils() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * Uses addHeader, so a header of the same name already on the builder is kept alongside the
     * new one; null values are skipped.
     */
    public static void initHeader(Request.Builder requestBuidler, Map<String, String> headerMap) {
        if (headerMap != null) {
            for (Map.Entry<String, String> e : headerMap.entrySet()) {
                String value = e.getValue();
                if (value != null) {
                    requestBuidler.addHeader(e.getKey(), e.getValue());
                }
            }
        }
    }

    /**
     * A null map leaves the builder untouched, so the request keeps the default GET. An empty map
     * posts an empty form.
     */
    public static void initBody(Request.Builder requestBuidler, Map<String, ?> paramsMap) {
        if (paramsMap != null) {
            if (isMultiPart((Map<String, Object>) paramsMap)) {
                initMutiBody(requestBuidler, (Map<String, Object>) paramsMap);
            } else {
                FormBody.Builder builder = new FormBody.Builder();
                for (Map.Entry<String, ?> e : paramsMap.entrySet()) {
                    // Values in a non-multipart map must be Strings, because each one is cast
                    // here.
                    String value = (String) e.getValue();
                    if (value != null) {
                        builder.add(e.getKey(), value);
                    }
                }

                requestBuidler.post(builder.build());
            }
        }
    }

    /**
     * Returns true at the first File, byte[] or InputStream value; null and empty maps give false.
     */
    public static boolean isMultiPart(Map<String, Object> params) {
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object obj = entry.getValue();
                if (obj instanceof File || obj instanceof byte[] || obj instanceof InputStream) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Each non-null value becomes one part. A File keeps its own name and an extension-based type.
     * A byte[] or InputStream uses the key as its filename with the markdown type. Any other value
     * is cast to String and added as a plain field.
     */
    public static void initMutiBody(Request.Builder requestBuidler, Map<String, Object> paramsMap) {
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        for (Map.Entry<String, ?> entry : paramsMap.entrySet()) {
            final Object obj = entry.getValue();
            if (obj != null) {
                if (obj instanceof File) {
                    multipartBuilder.addFormDataPart(entry.getKey(),
                            ((File) obj).getName(),
                            RequestBody.create(getFileType(((File) obj)), ((File) obj)));
                } else if (obj instanceof byte[]) {
                    multipartBuilder.addFormDataPart(entry.getKey(), entry.getKey(), new RequestBody() {
                        {
                            if (ClassVerifier.PREVENT_VERIFY) {
                                System.out.println(HackLoger.class);
                            }
                        }

                        @Override
                        public MediaType contentType() {
                            return MEDIA_TYPE_MARKDOWN;
                        }

                        @Override
                        public void writeTo(BufferedSink sink) throws IOException {
                            // Writes the whole array each time the body is written.
                            sink.writeAll(Okio.source(new ByteArrayInputStream((byte[]) obj)));
                        }
                    });

                } else if (obj instanceof InputStream) {
                    multipartBuilder.addFormDataPart(entry.getKey(), entry.getKey(), new RequestBody() {
                        {
                            if (ClassVerifier.PREVENT_VERIFY) {
                                System.out.println(HackLoger.class);
                            }
                        }

                        @Override
                        public MediaType contentType() {
                            return MEDIA_TYPE_MARKDOWN;
                        }

                        @Override
                        public void writeTo(BufferedSink sink) throws IOException {
                            // Reads the stream to its end without closing it; a second write finds
                            // the stream already consumed.
                            sink.writeAll(Okio.source((InputStream) obj));
                        }
                    });
                } else {
                    multipartBuilder.addFormDataPart(entry.getKey(), (String) obj);
                }
            }


        }

        requestBuidler.post(multipartBuilder.build());
    }

    /**
     * Compares the text after the last dot, ignoring case. For example, "a.PNG" gives image/png.
     * ".png" has its dot at index 0 and falls back to markdown, and "a.jpeg" falls back as well.
     */
    public static MediaType getFileType(File file) {
        String fileName = file.getName();

        int index = fileName.lastIndexOf(".");
        if (index > 0) {
            String suffix = fileName.substring(index + 1);
            if (suffix.equalsIgnoreCase("png")) {
                return MEDIA_TYPE_PNG;
            } else if (suffix.equalsIgnoreCase("jpg")) {
                return MEDIA_TYPE_JPG;
            }
        }

        return MEDIA_TYPE_MARKDOWN;
    }

    /**
     * The interceptor is added as a network interceptor, so it sees each network request,
     * including redirects, but not responses served from cache.
     */
    public static OkHttpClient buildClient(Interceptor interceptor){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (interceptor != null) {
            builder.addNetworkInterceptor(interceptor);
        }

        builder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);

        return builder.build();
    }

}
