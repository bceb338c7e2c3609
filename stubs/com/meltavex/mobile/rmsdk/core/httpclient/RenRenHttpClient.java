// Stand-in for the RenRen connect SDK (com.meltavex.mobile.rmsdk), which no registry serves: its HTTP client. No RenRen server is
// reached: a resource request fails with an RRException.
package com.meltavex.mobile.rmsdk.core.httpclient;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meltavex.mobile.rmsdk.core.exception.RRException;

import org.apache.http.HttpEntity;

public class RenRenHttpClient {
    private static RenRenHttpClient instance;
    private final Context context;

    private RenRenHttpClient(Context context) {
        this.context = context;
    }

    public static synchronized RenRenHttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new RenRenHttpClient(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public <T> T getResource(Class<T> clazz, String url, String httpMethod, HttpEntity entity) throws RRException {
        throw new RRException("RenRen is not available: " + httpMethod + " " + url);
    }
}
