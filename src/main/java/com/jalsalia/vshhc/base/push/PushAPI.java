/*
 * Calls the push HTTP service to register this device and to fetch one pending message.
 * registerPush and getPushInfo each build a query map and a second map holding the user secret
 * from the stored access token. They wrap both maps in ParametersUtils and pass them to doGet.
 * doGet issues a blocking GET and returns the trimmed body of a 200 response, or throws.
 * registerPush reads the JSON field result, and getPushInfo parses the body as a list of
 * PushModel.
 */
package com.jalsalia.vshhc.base.push;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.util.AQUtility;
import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.domain.DomainTransformer;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.jalsalia.vshhc.base.constants.AppConfig;
import com.jalsalia.vshhc.base.utils.JsonUtils;
import com.jalsalia.vshhc.base.utils.LogUtils;
import com.jalsalia.vshhc.base.utils.NetworkHelper;
import com.jalsalia.vshhc.base.utils.Utils;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

public class PushAPI {
    /**
     * Root of the push service; doGet passes each full URL through DomainTransformer.transform
     * before use, so the host contacted depends on that call.
     */
    static String BASE_URL = "http://push-api.example";

    /**
     * Needed by doGet for the network check and to create the AQuery instance.
     */
    private Context context;

    public PushAPI(Context context) {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        this.context = context;
    }

    /**
     * Returns true only when the service answers with result equal to ok; any other result gives
     * false. Network, HTTP and JSON failures propagate as exceptions. The body must be a JSON
     * object, since nextValue is cast to JSONObject.
     */
    public boolean registerPush() throws Exception {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("app_name", "huahaicang_android");
        paramsMap.put("app_version", "4.4.0");
        paramsMap.put("user_id", UserEntityKeeper.readAccessToken().getUserName());
        paramsMap.put("vipruid", UserEntityKeeper.readAccessToken().getUserId());
        // Device id with the app name appended, the same string MQTTService uses as its MQTT
        // client id, so the registered token matches the broker connection; mid carries the same
        // value.
        paramsMap.put("device_token", new StringBuffer(AndroidUtils.getDeviceId()).append("huahaicang_android").toString());
        paramsMap.put("mid", new StringBuffer(AndroidUtils.getDeviceId()).append("huahaicang_android").toString());
        paramsMap.put("status", "1");
        paramsMap.put("warehouse", AppConfig.getWareHouse());
        HashMap<String, String> singMap = new HashMap<String, String>();
        singMap.put("userSecret", UserEntityKeeper.readAccessToken().getUserSecret());
        ParametersUtils parametersUtils = new ParametersUtils(paramsMap, singMap);
        String response = doGet(BASE_URL + "/apns/device_reg", parametersUtils);

        if(response != null){
            JSONObject object = (JSONObject) new JSONTokener(response).nextValue();
            if(object.getString("result").equals("ok")){
                return true;
            }else{
                return false;
            }
        }
        return false;
    }

    /**
     * Unlike registerPush, the token here is the bare device id without the app-name suffix. Only
     * the first parsed entry is returned, so an empty list makes get(0) throw.
     */
    public PushModel getPushInfo() throws Exception {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("devicetoken", AndroidUtils.getDeviceId());
        paramsMap.put("appname", "huahaicang_android");
        HashMap<String, String> singMap = new HashMap<String, String>();
        singMap.put("userSecret", UserEntityKeeper.readAccessToken().getUserSecret());
        ParametersUtils parametersUtils = new ParametersUtils(paramsMap, singMap);
        String data = doGet(BASE_URL + "/apns/get_single_msg", parametersUtils);
        LogUtils.debug("flower_push: " + data);
        return JsonUtils.parseJson2List(data, PushModel.class).get(0);
    }

    /**
     * Blocks the calling thread up to the 15-second timeout with no retry. Returns the trimmed
     * body only on HTTP 200; no network or any other status throws. Every exception is logged and
     * rethrown unchanged.
     */
    protected String doGet(String rootUrl, ParametersUtils params) throws Exception {
        AQuery aq = null;
        String resPonse = "";
        String baseUrl =  DomainTransformer.transform(rootUrl);
        try {
            if (NetworkHelper.isNetworkAvailable(context)) {
                // getReqURL supplies the suffix appended to the transformed base and getHeaderMap
                // the headers, both from the same ParametersUtils.
                String url = baseUrl + params.getReqURL();
                LogUtils.debug("flower_push request: " + url);
                aq = new AQuery(context);
                AjaxCallback<String> cb = new AjaxCallback<String>();
                cb.timeout(15000);
                cb.retry(0);
                cb.url(url).type(String.class);
                cb.headers(params.getHeaderMap());
                // sync runs the request on this thread and fills cb's status and result before
                // returning.
                aq.sync(cb);

                LogUtils.debug("flower_push  cb.getStatus() : " + cb.getStatus().getCode() + cb.getStatus().getError());
                if (cb.getStatus().getCode() == 200) {
                    resPonse = cb.getResult().trim();
                } else {
                    throw new Exception("flower_push http status:" + cb.getStatus().getCode());
                }
                LogUtils.debug("flower_push resPonse : " + resPonse);
            } else {

                throw new Exception("网络不可用");
            }
        } catch (Exception e) {
            AQUtility.debug(e);
            LogUtils.error(" Exception : " + e.getMessage());
            throw e;
        } finally {
            // aq is created only after the network check passes, so it is dismissed only when a
            // request was built.
            if (!Utils.isNull(aq)) {
                aq.dismiss();
            }
        }
        return resPonse;
    }
}
