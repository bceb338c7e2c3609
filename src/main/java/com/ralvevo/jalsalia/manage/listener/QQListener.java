/*
 * Handles the result of a QQ login screen for LoginActivity. A JSON completion reads access_token
 * and expires_in and copies them into a UserResult that is created on first use and then reused.
 * It also saves both values through ShareManager under the AuthListener key names. Cancel and
 * error each show a toast.
 */
package com.ralvevo.jalsalia.manage.listener;

import android.os.Message;

import com.jalsalia.sdk.middleware.model.UserResult;
import com.prisavia.jalsalia.util.log.LogCat;
import com.ralvevo.jalsalia.util.ShareManager;
import com.ralvevo.jalsalia.view.ToastManager;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.LoginActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQListener implements IUiListener {

    private LoginActivity loginActivity;
    private UserResult    user;

    public QQListener(LoginActivity loginActivity) {
        super();
        this.loginActivity = loginActivity;
    }

    public void onComplete(Object response) {
    }

    public void onComplete(JSONObject jsonObect) {
        LogCat.i(this.getClass().getName(), String.valueOf(jsonObect));
        // The same UserResult is kept across callbacks, so a later login overwrites its token
        // fields.
        if (user == null) {
            user = new UserResult();
        }
        try {
            // Both values are read before anything is stored, so if either key is missing
            // getString throws, neither the user nor the preferences change, and the toast shows
            // the exception message.
            String access_token = jsonObect.getString("access_token");
            String expires_in = jsonObect.getString("expires_in");
            user.setAccess_token(access_token);
            user.setExpires_in(expires_in);
            ShareManager.setString(loginActivity, AuthListener.access_token, access_token);
            ShareManager.setString(loginActivity, AuthListener.expires_in, expires_in);
        } catch (JSONException e) {
            ToastManager.show(loginActivity, e.getMessage());
        }
        Message msg = new Message();
        msg.what = 6;
        msg.obj = user;
    }

    public void onCancel() {
        ToastManager.show(loginActivity, loginActivity.getString(R.string.AuthException));
    }

    public void onError(UiError error) {
        ToastManager.show(loginActivity, error.errorMessage);
    }

}
