// Stand-in for the QQ connect SDK's request callback (com.tencent.tauth), which no registry serves.
package com.tencent.tauth;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

public interface IRequestListener {
    void onComplete(JSONObject response);

    void onIOException(IOException e);

    void onMalformedURLException(MalformedURLException e);

    void onJSONException(JSONException e);

    void onConnectTimeoutException(ConnectTimeoutException e);

    void onSocketTimeoutException(SocketTimeoutException e);

    void onUnknowException(Exception e);
}
