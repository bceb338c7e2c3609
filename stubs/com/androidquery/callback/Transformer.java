// Stand-in for the android-query library as this app calls it (com.androidquery): the registry serves
// android-query only without the members the app uses (a no-argument AQuery, request data and
// upload info on AjaxStatus, AjaxCallback.headers, a Reader Transformer, a cache-clean callback).
// Turns a response into an object of the requested type.
package com.androidquery.callback;

import java.io.Reader;

public interface Transformer {
    <T> T transform(String url, Class<T> type, String encoding, byte[] data, AjaxStatus status);

    <T> T transform(String url, Class<T> type, Reader reader, AjaxStatus status);
}
