/*
 * Bridges JavaScript in an X5 WebView to native code through the prompt channel. onJsPrompt turns
 * each prompt into a JsCallMessage, tries the built-in handlers in handleCommonResp, then a global
 * and then a per-instance RouterCallBack, and confirms the prompt with JSON or "-1". api:service
 * and an app:call login answer later: the first sends an HTTP request whose result returns through
 * callBackJs, the second goes through the Handler to the session login. Both reply via
 * JsCallMessage.sendAyncMessage. callJs and loadUrl push results into the page by loading
 * javascript: URLs on the view's thread, and file choosing and back navigation are handled here
 * too.
 */
package com.synerel.sdk.cordova.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cordova.CordovaWebConfig;
import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.synerel.sdk.cordova.utils.DesEncrypt;
import com.synerel.sdk.cordova.webview.jsmodel.BaseJsResponse;
import com.synerel.sdk.cordova.webview.jsmodel.BaseResuktObj;
import com.synerel.sdk.cordova.webview.jsmodel.JsAppInfo;
import com.synerel.sdk.cordova.webview.jsmodel.JsAppInstalled;
import com.synerel.sdk.cordova.webview.jsmodel.JsService;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RouterWebChromeClient extends WebChromeClient {
    private WebView mView;

    public static final String EDS_KEY = "YOUR_DES_KEY";

    /**
     * Last resort in onJsPrompt, consulted only when both the built-in handlers and the global
     * callback return null.
     */
    private RouterCallBack mCallBack;
    /**
     * Set by chooseFile and answered in onActivityResult; while it is null, onActivityResult
     * ignores results.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Holds the pending login request from app:call; the Handler replies on it, so it is set
     * before toLogin runs.
     */
    protected JsCallMessage mJsCallMessage;
    public final static int FILE_CHOOSER_RESULT_CODE = 1;
    /**
     * Status codes placed in BaseJsResponse.code for the page; CDVCommandStatus_ASYNC tells the
     * page that the real answer follows later through sendAyncMessage.
     */
    public static final int CDVCommandStatus_OK = 1;
    public static final int CDVCommandStatus_ERROR = 0;
    public static final int CDVCommandStatus_CLASS_NOT_FOUND_EXCEPTION = 3;
    /**
     * Parameters are wrong
     */
    public static final int CDVCommandStatus_PARAM_ERROR = 2 ;
    public static final int CDVCommandStatus_INVALID_ACTION = 4;
    public static final int CDVCommandStatus_INVALID_AUTH = 5;
    public static final int CDVCommandStatus_JSON_EXCEPTION = 6;
    public static final int CDVCommandStatus_IO_EXCEPTION = 7;
    public static final int CDVCommandStatus_NETWORK_EXCEPTION = 8;
    public static final int CDVCommandStatus_ASYNC = -1;
    protected Activity mActivity;

    public RouterWebChromeClient(WebView view, RouterCallBack callback,Activity activity) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        this.mCallBack = callback;
        this.mView = view;
        this.mActivity=activity;
    }

    public boolean onConsoleMessage(ConsoleMessage message) {
        return super.onConsoleMessage(message);
    }

    /**
     * The default value carries the command, optionally followed by an id: "app:info.42" splits
     * into event app:info and id 42. "app:info" or "a.b.c" keep the whole string as the event name
     * with a null id. The message carries the JSON arguments.
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {


        String eventId = null;
        String eventName = defaultValue;
        String[] cmdNameArr = defaultValue.split("[.]");
        if (cmdNameArr.length == 2) {
            eventName = cmdNameArr[0];
            eventId = cmdNameArr[1];
        }

        JsCallMessage calljsMessage = new JsCallMessage(eventName, eventId);
        calljsMessage.client = this;
        calljsMessage.message = message;
        // Resolution order is built-in handlers, then CordovaWebConfig.mCommonRouterCallBack, then
        // this instance's callback; the first non-null response wins.
        BaseJsResponse<?> resp = handleCommonResp(calljsMessage);
        if (resp == null && CordovaWebConfig.mCommonRouterCallBack != null) {
            resp = CordovaWebConfig.mCommonRouterCallBack.jsCall(view, url, message, calljsMessage);
        }
        if (resp == null && mCallBack != null) {
            resp = mCallBack.jsCall(view, url, message, calljsMessage);
        }
        if (resp != null) {
            result.confirm(JsonUtils.parseObj2Json(resp));
        } else {
            // No handler answered, so the page receives the string -1.
            result.confirm(-1 + "");
        }
        // Returning true marks the prompt as handled, so the WebView shows no prompt dialog of its
        // own.
        return true;
    }

    /**
     * Returns null for any event it does not answer, which lets onJsPrompt pass it on to the
     * callbacks. web:pop and web:reload act here yet still return null. dialog:alert,
     * dialog:prompt, web:config and web:popToRoot are left entirely to the callbacks.
     */
    protected BaseJsResponse<?> handleCommonResp(JsCallMessage calljsMessage) {
        BaseJsResponse<?> resp = null;
        if (calljsMessage.eventName.equals("app:info")) {
            resp = new BaseJsResponse<Object>();
            resp.setCode(CDVCommandStatus_OK);
            // This is the shared object from CordovaWebConfig, modified in place, so its token and
            // secret fields persist between calls until overwritten.
            JsAppInfo info = CordovaWebConfig.jsAppInfo;

            String userToken = Session.getUserEntity().getUserToken();
            if (!TextUtils.isEmpty(userToken)) {
                info.setUsertoken(userToken);
                try {
                    // The user secret is DES-encrypted with EDS_KEY before reaching the page; if
                    // encryption throws, only the stack trace is printed and the secret field
                    // keeps its previous content.
                    info.setSecret(DesEncrypt.encrypt(Session.getUserEntity().getUserSecret(), EDS_KEY));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Without a token both fields are set to null, dropping credentials left from an
                // earlier logged-in call.
                info.setUsertoken(null);
                info.setSecret(null);
            }

            resp.setData(info);
        } else if (calljsMessage.eventName.equals("api:service")) {
            resp = new BaseJsResponse<>();
            // Answered as async at once; the request result reaches the page later through
            // callBackJs or sendAyncMessage.
            resp.setCode(CDVCommandStatus_ASYNC);
            doGetDataFromService(calljsMessage);
            return resp;
        } else if (calljsMessage.eventName.equals("dialog:alert")) {
        } else if (calljsMessage.eventName.equals("app:call")) {
            try {
                JSONObject jsonObj = new JSONObject(calljsMessage.message);
                String commandName = jsonObj.getString("name");
                // Any command name containing login, such as "doLogin", starts the login flow.
                // Other names, or a message that is not JSON with a name string, leave resp null
                // so the call falls through to the callbacks.
                if (commandName.contains("login")) {
                    mJsCallMessage = calljsMessage;
                    resp = new BaseJsResponse<>();
                    resp.setCode(CDVCommandStatus_ASYNC);
                    toLogin();
                }
            } catch (JSONException e) {
            }
        } else if (calljsMessage.eventName.equals("dialog:prompt")) {

        } else if (calljsMessage.eventName.equals("web:open")) {
            resp = new BaseJsResponse<>();
            resp.setCode(CDVCommandStatus_OK);
            try {
                JSONObject jsonObject = new JSONObject(calljsMessage.message);
                String url = (String) jsonObject.get("url");
                // An intent with an action is treated as a web page, and the action string becomes
                // the URL opened in CommonWebActivity. An intent without an action is started as
                // it is. A null intent opens nothing, yet the response stays OK.
                Intent intent = RouterWebViewClient.detachUrl(url, mActivity);
                if (intent != null && intent.getAction() != null) {
                    try {
                        url = intent.getAction();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent newIntent = new Intent(mActivity, CommonWebActivity.class);
                    newIntent.putExtra("url", url);
                    if (!(mActivity instanceof Activity)) {
                        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    mActivity.startActivity(newIntent);
                } else if (intent != null) {
                    mActivity.startActivity(intent);
                }
            } catch (JSONException e) {
                // Only a JSON failure, such as a missing url key, turns the response into an
                // error.
                resp.setCode(CDVCommandStatus_ERROR);
                e.printStackTrace();
            }
        } else if (calljsMessage.eventName.equals("dialog:tip")) {
            resp = new BaseJsResponse<>();
            resp.setCode(CDVCommandStatus_OK);

            try {
                JSONObject jsonObject = new JSONObject(calljsMessage.message);
                String msg = (String) jsonObject.get("msg");
                ToastUtils.showLongToast(msg);
            } catch (JSONException e) {
                resp.setCode(CDVCommandStatus_ERROR);
                e.printStackTrace();
            }
        } else if (calljsMessage.eventName.equals("web:config")) {
        } else if (calljsMessage.eventName.equals("web:pop")) {
            returnBack();
        } else if (calljsMessage.eventName.equals("web:popToRoot")) {
        } else if (calljsMessage.eventName.equals("web:reload")) {
            try {
                this.mView.reload();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(calljsMessage.eventName.equals("share:isAppInstalled")){
            // Reports "1" for all three share targets without querying the device.
            resp = new BaseJsResponse<>();
            resp.setCode(CDVCommandStatus_OK);
            JsAppInstalled appsInstalled=new JsAppInstalled();
            appsInstalled.setQq("1");
            appsInstalled.setWeibo("1");
            appsInstalled.setWeixin("1");
            resp.setData(appsInstalled);
        }else if (calljsMessage.eventName.equals("statics:page")) {

            try {
                JSONObject pageJSON = new JSONObject(calljsMessage.message);

                CpPage cpPage = new CpPage(pageJSON.getString("key"));

                // The keys page_propety and page_origin are read under those exact spellings. Each
                // is optional and applied to the page record before CpPage.enter records it.
                if (pageJSON.has("page_propety")) {
                    Object property = pageJSON.get("page_propety");
                    if (property != null) {
                        cpPage.property(cpPage, property);
                    }
                }
                if (pageJSON.has("page_origin")) {
                    Object page_origin = pageJSON.get("page_origin");
                     if (page_origin != null) {
                        CpPage.setOrigin(String.valueOf(page_origin), cpPage);
                    }
                }
                CpPage.enter(cpPage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The response is OK even when the JSON could not be parsed, since the exception is
            // only printed.
            resp = new BaseJsResponse<>();
            resp.setCode(CDVCommandStatus_OK);

        } else if (calljsMessage.eventName.equals("statics:action")) {
            try {
                JSONObject pageJSON = new JSONObject(calljsMessage.message);
                CpPage cpPage = new CpPage(pageJSON.getString("key"));
                 String page_propety = null;
                // The event name is taken from the same key field that names the page.
                String action = pageJSON.getString("key");

                if (pageJSON.has("action_propety")) {
                    Object page_propety_obj = pageJSON.get("action_propety");
                    if (page_propety_obj != null) {
                        // page_propety stays null when action_propety is absent, so the event is
                        // triggered without properties.
                        page_propety = String.valueOf(page_propety_obj);
                        cpPage.property(cpPage, page_propety_obj);
                    }
                }
                if (action != null) {
                    CpEvent.trig(action, page_propety);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            resp = new BaseJsResponse<>();
            resp.setCode(CDVCommandStatus_OK);

        }
        return resp;
    }

    /**
     * Parses a flat JSON object into a string map with Gson, so {"a":"1"} gives a one-entry map
     * from a to 1. A null or empty string yields null, not an empty map.
     */
    public static Map<String, String> parseJson2Map(String jsonStr) throws JSONException {
        if (jsonStr != null && !"".equals(jsonStr)) {
            Gson gson = new Gson();
            Map<String, String> map = gson.fromJson(jsonStr, new TypeToken<Map<String, String>>() {
                {
                    if (ClassVerifier.PREVENT_VERIFY) {
                        System.out.println(HackLoger.class);
                    }
                }
            }.getType());
            return map;
        } else {
            return null;
        }
    }

    /**
     * Builds and sends the request described by the message; the parsed JsService gives the
     * service path, parameters, HTTP method and whether login is required. Parameters gain apiKey
     * and a timestamp in seconds, so 1234567 ms becomes "1234". The user token joins the
     * parameters, while the user secret travels separately in mapSecret.
     */
    protected void doGetDataFromService(JsCallMessage calljsMessage) {
        // Set on the thread that issues the request; both callbacks below read it with get().
        final ThreadLocal<JsCallMessage> msg = new ThreadLocal<>();
        msg.set(calljsMessage);
        JsService parseJson2Obj = JsonUtils.parseJson2Obj(calljsMessage.message, JsService.class);
        calljsMessage.service = parseJson2Obj;
        Map<String, String> datas = null;
        Map<String, String> mapSecret = new HashMap<>();
        try {
            // If the data is absent or not a map, the failure is printed and a fresh map is used
            // instead.
            datas = (Map<String, String>) calljsMessage.service.getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (datas == null) {
                datas = new HashMap<>();
            }
            datas.put("apiKey", ParametersUtils.API_KEY);
            datas.put("timestamp", ParametersUtils.getExactlyCurrentTime() / 1000 + "");
            // A service that needs authorization, when no session is logged in, ends here with
            // CDVCommandStatus_INVALID_AUTH sent to the page, and no request is made.
            if (calljsMessage.service.isAuthorize()) {

                if (Session.isLogin()) {
                    datas.put("userToken", Session.getUserEntity().userToken);
                    mapSecret.put("userSecret", Session.getUserEntity().getUserSecret());
                } else {
                    BaseJsResponse<Object> resp = new BaseJsResponse<>();
                    resp.setCode(CDVCommandStatus_INVALID_AUTH);
                    calljsMessage.sendAyncMessage(resp);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        VipAPICallback ajCallback = new VipAPICallback() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                // -104 and -101 are treated as network failures
                if (status.getCode() == -104 || status.getCode() == -101) {
                    BaseJsResponse<Object> resp = new BaseJsResponse<>();
                    resp.setCode(CDVCommandStatus_NETWORK_EXCEPTION);
                    JsCallMessage jsMsg = msg.get();
                    jsMsg.sendAyncMessage(resp);
                    super.onFailed(status);
                } else {
                    // Other failures go back to the page as a normal result carrying the API
                    // status code and message, with null data.
                    callBackJs(msg.get(), null, status.getCode(), status.getMessage());
                }
            }

            @Override
            public void onSuccess(Object data) {
                // Success is reported with code 200 inside the result object.
                callBackJs(msg.get(), data, 200, "success");
                super.onSuccess(data);
            }
        };
        try {
            // A missing type or exactly "GET" sends a GET to DOMAIN plus the service path; any
            // other value, including lowercase "get", sends a POST.
            if (calljsMessage.service.getType() == null || calljsMessage.service.getType().equals("GET")) {
                AqueryCallbackSupportUtil.get(CordovaWebConfig.DOMAIN + calljsMessage.service.getService(), datas, mapSecret, BaseResuktObj.class, ajCallback);
            } else {
                AqueryCallbackSupportUtil.post(CordovaWebConfig.DOMAIN + calljsMessage.service.getService(), datas, mapSecret, BaseResuktObj.class, ajCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Gson gson;

    /**
     * Wraps the result for the page. The outer code is always 1, and the real status sits inside
     * data as the serialized BaseResuktObj. For service "user/info" with code 200 the text sent is
     * {code:1,data:{...},service:"user/info"}, with the outer keys unquoted.
     */
    protected void callBackJs(JsCallMessage msg, Object data, int errorCode, String tipMsg) {
        StringBuilder jsonData = new StringBuilder();
        BaseResuktObj objBaseResult = new BaseResuktObj();
        objBaseResult.code = errorCode;
        objBaseResult.data = data;
        String ret = JsonUtils.parseObj2Json(objBaseResult);
        jsonData.append("{code:").append(1).append(",data:").append(ret).append(",service:\"").append(msg.service.getService()).append("\"").append("}").toString();
        msg.sendAyncMessage(jsonData.toString());
    }

    /**
     * Created without a Looper, so it handles messages on the looper of the thread that constructs
     * this client.
     */
    Handler handler = new Handler() {
        {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(HackLoger.class);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // When already logged in, the pending app:call gets OK at once. Otherwise the
                    // login screen opens, and OK is sent only if the session is logged in when it
                    // calls back; a failed login sends no reply.
                    if (Session.isLogin()) {
                        BaseJsResponse<Object> resp = new BaseJsResponse<>();
                        resp.setCode(CDVCommandStatus_OK);
                        mJsCallMessage.sendAyncMessage(resp);
                    } else {

                        Session.startNormalLogin(mActivity, new SessionCallback() {
                            {
                                if (ClassVerifier.PREVENT_VERIFY) {
                                    System.out.println(HackLoger.class);
                                }
                            }

                            @Override
                            public void callback(UserEntity user) {

                                if (Session.isLogin()) {
                                    BaseJsResponse<Object> resp = new BaseJsResponse<>();
                                    resp.setCode(CDVCommandStatus_OK);
                                    mJsCallMessage.sendAyncMessage(resp);
                                }
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void toLogin() {
        handler.sendEmptyMessage(0);
    }

    /**
     * Implementations return null to decline a command, passing it on or leaving the prompt
     * answered with -1.
     */
    public interface RouterCallBack {
        public BaseJsResponse<?> jsCall(WebView view, String url, String message, JsCallMessage msg);
    }

    /**
     * Serializes the map with a lazily created Gson and passes the text on as the raw parameter
     * argument.
     */
    public void callJs(Map parms, String status, String url) {
        if (gson == null)
            gson = new Gson();

        String json = gson.toJson(parms);
        callJs(json, status, url);
    }


    /**
     * Builds the argument list of hybrid.nativeCallback: the quoted status, then the parameters
     * inserted as JavaScript source, then the quoted URL when given. For status ok, parms {"a":1}
     * and no URL, the page runs hybrid.nativeCallback("ok",{"a":1});.
     */
    public void callJs(String parms, String status, String url) {
        String json = parms;
        if (url != null) {
            json = JSONObject.quote(status) + "," + json + "," + JSONObject.quote(url);
        } else {
            json = JSONObject.quote(status) + "," + json;
        }
        final String url1 = "javascript:hybrid.nativeCallback(" + json + ");";
        if (mView != null) {
            try {
                Log.d("mView", "mView:" + url1);
                loadUrl(url1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e("vip", "webview null point exception");
        }
    }


    /**
     * Posts to the view's message queue, so the load runs on the UI thread whichever thread calls
     * this; load errors are only printed.
     */
    public void loadUrl(final String url) {
        mView.post(new Runnable() {

            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void run() {
                try {
                    mView.loadUrl(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //call js
    public void callJs(String json) {
        // Unlike the other overloads, the whole argument is passed as one quoted JavaScript
        // string, so {"a":1} arrives as the string "{\"a\":1}".
        final String url = "javascript:hybrid.nativeCallback(" + JSONObject.quote(json) + ");";
        loadUrl(url);
    }


    public void onShowCustomView(View view, int requestedOrientation,
                                 IX5WebChromeClient.CustomViewCallback callback) {
        super.onShowCustomView(view, requestedOrientation, callback);
    }

    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
    }

    /**
     * All three overloads ignore the accept type and capture hints and ask for images.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        this.chooseFile(uploadMsg);
    }

    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        this.chooseFile(uploadMsg);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        this.chooseFile(uploadMsg);
    }

    /**
     * The view's context is cast to an Activity, and the picked file comes back through that
     * activity's onActivityResult, which has to forward to this client.
     */
    public void chooseFile(ValueCallback uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        ((Activity) (this.mView.getContext())).startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * Cancelled picks and missing intents deliver null, so the page's pending upload still gets an
     * answer.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILE_CHOOSER_RESULT_CODE && null != mUploadMessage) {
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
        }
    }

    /**
     * Goes back in page history when possible, otherwise closes the hosting activity; any
     * exception is swallowed.
     */
    public void returnBack() {
        try {
            if (mView.canGoBack()) {
                mView.goBack();
            } else {
                mActivity.finish();
            }
        } catch (Exception e) {

        }
    }
}
