package com.synerel.sdk.session.otherplatform.weibo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One Weibo post, as Weibo answers a post: when it was made, its id and its text.
 */
public class Status {

    public String created_at;
    public String id;
    public String text;

    /**
     * The post in the answer, or null when the answer is not a post.
     */
    public static Status parse(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            Status status = new Status();
            status.created_at = obj.optString("created_at");
            status.id = obj.optString("id");
            status.text = obj.optString("text");
            return status;
        } catch (JSONException e) {
            return null;
        }
    }
}
