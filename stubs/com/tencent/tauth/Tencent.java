// Stand-in for the QQ connect SDK (com.tencent.tauth), which no registry serves. There is no QQ to
// hand a share to here: a share answers the listener with an error at once. handleResultData reads
// an outcome from the result intent's extras (qq_result: 0 done, -1 cancelled, else an error;
// qq_response: the JSON answer; qq_error: the message).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final int ERROR_UNAVAILABLE = -6;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        unavailable(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        unavailable(listener);
    }

    private static void unavailable(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_UNAVAILABLE, "QQ不可用"));
        }
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        if (data == null || listener == null || !data.hasExtra("qq_result")) {
            return false;
        }
        int result = data.getIntExtra("qq_result", ERROR_UNAVAILABLE);
        if (result == 0) {
            String response = data.getStringExtra("qq_response");
            try {
                listener.onComplete(response == null ? new JSONObject() : new JSONObject(response));
            } catch (JSONException e) {
                listener.onError(new UiError(result, e.getMessage()));
            }
        } else if (result == -1) {
            listener.onCancel();
        } else {
            listener.onError(new UiError(result, data.getStringExtra("qq_error")));
        }
        return true;
    }
}
