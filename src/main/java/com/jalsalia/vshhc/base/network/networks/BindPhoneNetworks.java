/*
 * Static request helpers for username checks, registration codes, bound number lookup, and
 * third-party account binding and login. Each copies its arguments into a param object and sends
 * it through AQueryCallbackUtil. Lookups and the code request use GET; the verification check,
 * binding and login use POST. The result is parsed into the given result class and passed to the
 * callback. The private constructor stops instantiation.
 */
package com.jalsalia.vshhc.base.network.networks;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.session.model.result.UserResult;
import com.jalsalia.vshhc.base.network.params.OtherLoginParam;
import com.jalsalia.vshhc.base.network.params.ThirdAcctBindParam;
import com.jalsalia.vshhc.base.network.results.BindVerifyCodeResult;
import com.jalsalia.vshhc.base.network.results.GetBindNumberResult;
import com.jalsalia.vshhc.sdk.account.model.request.CheckRegisterParam;
import com.jalsalia.vshhc.sdk.account.model.request.CheckUsernameParam;
import com.jalsalia.vshhc.sdk.account.model.request.GetBindNumberParam;
import com.jalsalia.vshhc.sdk.account.model.request.RegisterParam;

public class BindPhoneNetworks extends NetworkBase {

    private BindPhoneNetworks() {}

    public static void checkUserName(String username, VipAPICallback callback) {
        CheckUsernameParam apiParam = new CheckUsernameParam();
        apiParam.userName = username;
        AQueryCallbackUtil.get("http://api.shop.example/user/check_username_exist/v1", apiParam, BaseResult.class, callback);
    }

    public static void getRegisterVerification(String ssid, VipAPICallback callback) {
        RegisterParam apiParam = new RegisterParam();
        // The ssid argument is sent in the mobile field of the request.
        apiParam.mobile = ssid;
        AQueryCallbackUtil.get("http://api.shop.example/user/get_register_verification/v1", apiParam, BindVerifyCodeResult.class, callback);
    }

    public static void getBindNumber(String username, VipAPICallback callback) {
        GetBindNumberParam apiParam = new GetBindNumberParam();
        apiParam.userName = username;
        // The reply is parsed as GetBindNumberResult rather than the plain BaseResult used by the
        // checks.
        AQueryCallbackUtil.get("http://api.shop.example/user/userName/get_number/v1", apiParam, GetBindNumberResult.class, callback);
    }

    public static void checkVerification(String ssid, String code, VipAPICallback callback){
        CheckRegisterParam apiParam = new CheckRegisterParam();
        // Unlike getRegisterVerification, which puts the ssid into mobile, this param carries it
        // in its own ssid field next to the code.
        apiParam.ssid = ssid;
        apiParam.verifyCode = code;
        AQueryCallbackUtil.post("https://api.shop.example/user/check_register_verification/v1", apiParam, BaseResult.class, callback);
    }

    /**
     * All credentials, including token, secret and password, come from the caller; nothing is read
     * from the session here.
     */
    public static void bindThirdAcct(String appKey, String userToken, String userSecret, String username, String password, String source, VipAPICallback callback) {
        ThirdAcctBindParam apiParam = new ThirdAcctBindParam();

        apiParam.appKey = appKey;
        apiParam.userToken = userToken;
        apiParam.userSecret = userSecret;
        apiParam.username = username;
        apiParam.password = password;
        apiParam.source = source;
        AQueryCallbackUtil.post("https://sapi.shop.example/neptune/user/third_acct/bind/v1", apiParam, BaseResult.class, callback);
    }

    /**
     * The caller builds the whole param, and the reply is parsed as UserResult rather than
     * BaseResult.
     */
    public static void otherLogin(OtherLoginParam param, VipAPICallback callBack) {
        AQueryCallbackUtil.post("https://sapi.shop.example/neptune/user/third_acct/login/v1", param, UserResult.class, callBack);
    }


}
