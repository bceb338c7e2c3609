/*
 * Answers two JavaScript events itself and passes every other event to the superclass. "web:open"
 * reads a url from the message JSON and starts HHCCommonWebActivity with it; "app:isLogin" reports
 * whether the session's user token is set. doGetDataFromService parses the message into a
 * JsService and builds a callback that posts a success result or a code-8 failure back to the page
 * through the message.
 */
package com.jalsalia.vshhc.base.webview;

import android.app.Activity;
import android.content.Intent;

import com.tencent.smtt.sdk.WebView;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.cordova.webview.JsCallMessage;
import com.synerel.sdk.cordova.webview.RouterWebChromeClient;
import com.synerel.sdk.cordova.webview.jsmodel.BaseJsResponse;
import com.synerel.sdk.cordova.webview.jsmodel.JsService;
import com.synerel.sdk.cordova.webview.jsmodel.ObjBaseResult;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.jalsalia.vshhc.base.webview.jsmodel.JsLoginInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HHCRouterWebChromeClient extends RouterWebChromeClient {

    public HHCRouterWebChromeClient(WebView view, RouterCallBack callback, Activity activity) {
        super(view, callback, activity);
    }

    @Override
    protected BaseJsResponse<?> handleCommonResp(JsCallMessage jsCallMessage) {
        BaseJsResponse<?> baseJsResponse = null;
        // eventName must be non-null, because equals is called on it.
        if (jsCallMessage.eventName.equals("web:open")) {
            baseJsResponse = new BaseJsResponse<>();
            // Code 1 is set before parsing and reset to 0 only when the message is not valid JSON
            // or has no "url" key; in that case no activity is started.
            baseJsResponse.setCode(1);
            try {
                String url = (String) (new JSONObject(jsCallMessage.message).get("url"));
                Intent commonWebIntent = new Intent(mActivity, HHCCommonWebActivity.class);
                commonWebIntent.putExtra("url", url);
                mActivity.startActivity(commonWebIntent);
            } catch (JSONException e) {
                baseJsResponse.setCode(0);
                e.printStackTrace();
            }
        } else if (jsCallMessage.eventName.equals("app:isLogin")) {
            baseJsResponse = new BaseJsResponse<>();
            baseJsResponse.setCode(1);
            JsLoginInfo jsLoginInfo = new JsLoginInfo();
            // Logged in unless StringHelper.isNull reports the session's token as null.
            jsLoginInfo.setLogin(StringHelper.isNull(Session.getUserEntity().userToken) ? false : true);
            baseJsResponse.setData(jsLoginInfo);
        }

        // Only events not matched above reach the superclass, so these two names override whatever
        // it does for them.
        if (null == baseJsResponse) {
            baseJsResponse = super.handleCommonResp(jsCallMessage);
        }
        return baseJsResponse;
    }

    @Override
    protected void doGetDataFromService(JsCallMessage jsCallMessage) {
        // msg.get() in the callbacks returns this message only when they run on the thread that
        // calls set here.
        final ThreadLocal<JsCallMessage> msg = new ThreadLocal<>();
        JsService service = JsonUtils.parseJson2Obj(jsCallMessage.message, JsService.class);
        // Kept on the message so onSuccess can echo the service name back to the page.
        jsCallMessage.service = service;
        msg.set(jsCallMessage);
        Map<String, String> params = new HashMap<String, String>();

        VipAPICallback callback = new VipAPICallback() {

            @Override
            public void onSuccess(Object response) {
                final JsCallMessage jsMsg = msg.get();
                final StringBuilder mBuilder = new StringBuilder();
                ObjBaseResult okResult = new ObjBaseResult();
                okResult.code = 1;
                okResult.data = response;
                String returnStr = JsonUtils.parseObj2Json(okResult);
                // With service "user.info" the reply reads
                // {code:1,data:{...},service:"user.info"}, where data holds the whole serialized
                // ObjBaseResult, so code appears both outside and inside it, and the outer keys
                // are not quoted.
                mBuilder.append("{code:").append(1).append(",data:").append(returnStr).append(",service:")
                        .append("\"").append(jsMsg.service.getService()).append("\"").append("}");
                jsMsg.sendAyncMessage(mBuilder.toString());
                super.onSuccess(response);
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                BaseJsResponse<Object> result = new BaseJsResponse<Object>();
                // Failures carry code 8 and no data, so the page tells them apart from the code-1
                // success reply.
                result.setCode(8);
                final JsCallMessage jsMsg = msg.get();
                jsMsg.sendAyncMessage(result);
                super.onFailed(exception);
            }

        };
    }
}
