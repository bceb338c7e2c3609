package com.synerel.sdk.api;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * One HTTP answer as the network layer hands it to AQueryCallbackUtil.
 */
public interface IResponse extends Closeable {

    boolean isSuccessful();

    String url();

    int code();

    String string();

    byte[] bytes();

    InputStream inputStream();

    Reader reader();

    String message();

    Exception exception();

    int duration();

    long startTimeStamp();

    @Override
    void close() throws IOException;
}
