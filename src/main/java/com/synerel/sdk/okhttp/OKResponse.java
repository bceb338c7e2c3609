/*
 * Wraps an OkHttp Response behind IResponse, or only a status code and exception when there is no
 * response, and records the request's timing. Callers call start before the request and done after
 * it, so duration holds the elapsed milliseconds. Without start, the start time stays 0 and
 * duration is the whole clock value. The body accessors all read the same OkHttp body, which can
 * be consumed only once, and close releases it.
 */
package com.synerel.sdk.okhttp;

import com.synerel.sdk.api.IResponse;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class OKResponse implements IResponse {
    private okhttp3.Response mResponse;
    private int mCode;
    private String mMsg;
    private Exception mException;
    private String mUrl;

    private long mStartTime;
    private int mDuration;

    public OKResponse(String url) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        mUrl = url;
    }

    public OKResponse(String url, int code) {
        mCode = code;
        mUrl = url;
    }

    public OKResponse(String url, int code, Exception exception) {
        mCode = code;
        mException = exception;
        mUrl = url;
    }

    /**
     * The response must not be null, because its code and message are read at once.
     */
    public OKResponse(String url, okhttp3.Response response) {
        mResponse = response;
        mCode = response.code();
        mUrl = url;
        mMsg = response.message();
    }

    @Override
    public boolean isSuccessful() {
        // False whenever no OkHttp response is attached, whatever mCode holds.
        return mResponse != null ? mResponse.isSuccessful() : false;
    }

    @Override
    public String url() {
        return mUrl;
    }

    @Override
    public int code() {
        return mCode;
    }

    /**
     * Without a response, the NullPointerException is caught and null is returned. string() reads
     * and closes the body, so later body reads fail.
     */
    @Override
    public String string() {
        String result = null;
        try {
            result = mResponse.body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public byte[] bytes() {
        byte[] result = null;
        // A missing response or body makes body null, so the catch returns null; inputStream and
        // reader behave the same way.
        ResponseBody body = mResponse != null ? mResponse.body() : null;
        try {
            result = body.bytes();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public InputStream inputStream() {
        InputStream in = null;
        ResponseBody body = mResponse != null ? mResponse.body() : null;
        try {
            in = body.byteStream();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return in;
    }

    @Override
    public Reader reader() {
        Reader reader = null;
        ResponseBody body = mResponse != null ? mResponse.body() : null;
        try {
            reader = body.charStream();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return reader;
    }

    public void setMessage(String message) {
        mMsg = message;
    }

    @Override
    public String message() {
        return mMsg;
    }

    @Override
    public Exception exception() {
        return mException;
    }

    @Override
    public int duration() {
        return mDuration;
    }

    public void done() {
        // Elapsed milliseconds since start, truncated to int.
        mDuration = (int) (System.currentTimeMillis() - mStartTime);
    }

    @Override
    public long startTimeStamp() {
        return mStartTime;
    }

    public void start() {
        mStartTime = System.currentTimeMillis();
    }

    public void setException(Exception e) {
        mException = e;
    }

    @Override
    public void close() throws IOException {
        // Does nothing when no response or body is attached.
        if (mResponse != null && mResponse.body() != null) {
            mResponse.body().close();
        }
    }

    public void setCode(int code) {
        mCode = code;
    }

    /**
     * Takes code and message from the new response, overwriting values set earlier through setCode
     * or setMessage.
     */
    public void setResponse(okhttp3.Response response) {
        mResponse = response;
        mCode = response.code();
        mMsg = response.message();
    }

}
