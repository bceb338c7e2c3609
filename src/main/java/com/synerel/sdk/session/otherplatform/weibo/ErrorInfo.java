package com.synerel.sdk.session.otherplatform.weibo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Weibo error answer: {"error": ..., "error_code": ..., "request": ...}.
 */
public class ErrorInfo {

    public String error;
    public String error_code;
    public String request;

    /**
     * The error in the text; a text that is not such an answer becomes the error message itself.
     */
    public static ErrorInfo parse(String json) {
        ErrorInfo info = new ErrorInfo();
        try {
            JSONObject obj = new JSONObject(json);
            info.error = obj.optString("error");
            info.error_code = obj.optString("error_code");
            info.request = obj.optString("request");
        } catch (JSONException | NullPointerException e) {
            info.error = json;
        }
        return info;
    }

    @Override
    public String toString() {
        return "error: " + error + ", error_code: " + error_code + ", request: " + request;
    }
}
