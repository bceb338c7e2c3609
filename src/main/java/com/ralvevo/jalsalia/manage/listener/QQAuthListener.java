/*
 * Abstract IRequestListener whose only non-empty callback is the two-argument onComplete, which
 * logs the JSON response under the class name. The exception callbacks and the one-argument
 * onComplete have empty bodies. Any reaction to a failure or to a one-argument completion
 * therefore has to come from a subclass override.
 */
package com.ralvevo.jalsalia.manage.listener;

import android.os.Message;

import com.jalsalia.sdk.middleware.model.UserResult;
import com.prisavia.jalsalia.util.log.LogCat;
import com.prisavia.jalsalia.activity.LoginActivity;
import com.tencent.tauth.IRequestListener;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class QQAuthListener implements IRequestListener {

    @SuppressWarnings("unused")
    private LoginActivity loginActivity;

    private UserResult    user;

    public QQAuthListener(LoginActivity loginActivity) {
        super();
        this.loginActivity = loginActivity;
    }

    public void onComplete(JSONObject jsonObect, Object object) {
        // String.valueOf lets a null response be logged as the text null instead of throwing.
        LogCat.i(this.getClass().getName(), String.valueOf(jsonObect));
        Message msg = new Message();
        msg.what = 6;
        msg.obj = user;
    }

    @Override
    public void onConnectTimeoutException(ConnectTimeoutException e) {
    }

    @Override
    public void onIOException(IOException e) {
    }

    @Override
    public void onJSONException(JSONException e) {
    }

    @Override
    public void onMalformedURLException(MalformedURLException e) {
    }

    @Override
    public void onSocketTimeoutException(SocketTimeoutException e) {
    }

    @Override
    public void onUnknowException(Exception e) {
    }

    @Override
    public void onComplete(JSONObject response) {
    }

}
