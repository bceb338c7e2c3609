/*
 * Holds the event name and id of a call from the page, so a reply can be sent later through the
 * RouterWebChromeClient's callJs using that name and id.
 */
package com.synerel.sdk.cordova.webview;

import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.cordova.webview.jsmodel.BaseJsResponse;
import com.synerel.sdk.cordova.webview.jsmodel.JsService;

import java.util.Map;

public class JsCallMessage {
    public String eventName;
    public String eventId;
    public String message;
    public JsService service;
    /**
     * Must be assigned before any sendAyncMessage call, because each overload calls it directly.
     */
    public RouterWebChromeClient client;

    public JsCallMessage(String messageName,
                         String messageId) {
        eventName = messageName;
        eventId = messageId;
    }


    public void sendAyncMessage(String message) {
        client.callJs(message, eventName, eventId);
    }

    public void sendAyncMessage(BaseJsResponse<?> message) {
        // The response object is turned into a JSON string with JsonUtils before it is sent.
        client.callJs(JsonUtils.parseObj2Json(message), eventName,
                eventId);
    }

    public void sendAyncMessage(Map message) {
        client.callJs(message, eventName, eventId);
    }

}
