/*
 * Wraps wallet, bank-card and withdrawal requests for an Android client in two styles. The first
 * group builds a typed param object carrying a service name, sends it through a WalletAPI method,
 * and parses the returned text with JsonUtils only when validateMessage accepts it. Otherwise
 * these methods return null, except walletSummary, which returns an empty object. The second group
 * fills a SimpleApi with a path and named parameters and passes it to JalsaliaService, which
 * returns a RestResult or RestList. Every method reads the static context that the constructor
 * sets, so an instance must be created before any call.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.exception.JalsaLiaException;
import com.jalsalia.sdk.middleware.api.WalletAPI;
import com.jalsalia.sdk.middleware.model.BindedBankCardResult;
import com.jalsalia.sdk.middleware.model.CityBankInfoReult;
import com.jalsalia.sdk.middleware.model.WalletBindResult;
import com.jalsalia.sdk.middleware.model.WalletCheckVerifyCodeResult;
import com.jalsalia.sdk.middleware.model.WalletGetPublicKeyResult;
import com.jalsalia.sdk.middleware.model.WalletGetResult;
import com.jalsalia.sdk.middleware.model.WalletGetVerifyCodeResult;
import com.jalsalia.sdk.middleware.model.WalletResetPasswordResult;
import com.jalsalia.sdk.middleware.model.WalletResult;
import com.jalsalia.sdk.middleware.model.WalletSummaryResult;
import com.jalsalia.sdk.middleware.model.WalletUserResult;
import com.jalsalia.sdk.middleware.model.WithdrawalResult;
import com.jalsalia.sdk.middleware.model.WithdrawalStatusInfoResult;
import com.jalsalia.sdk.middleware.param.WalletBindParam;
import com.jalsalia.sdk.middleware.param.WalletCheckVerifyCodeParam;
import com.jalsalia.sdk.middleware.param.WalletGetParam;
import com.jalsalia.sdk.middleware.param.WalletGetPublicKeyParam;
import com.jalsalia.sdk.middleware.param.WalletGetVerifyCodeParam;
import com.jalsalia.sdk.middleware.param.WalletParam;
import com.jalsalia.sdk.middleware.param.WalletResetPasswrodParam;
import com.jalsalia.sdk.rest.RestList;
import com.jalsalia.sdk.rest.RestResult;
import com.jalsalia.sdk.rest.SimpleApi;
import com.jalsalia.sdk.rest.JalsaliaService;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.Utils;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * validateMessage is called unqualified and no static import exists, so it is inherited through
 * BaseService; it decides whether a response is parsed or dropped.
 */
public class WalletService extends BaseService {

    /**
     * Static, so every instance shares one Context. Each constructor call replaces it, meaning the
     * most recently built instance's Context is used by all instances. It stays null until the
     * first construction.
     */
    private static Context context;

    /**
     * The Context is stored in the static field rather than per instance, so it also affects
     * earlier-built services.
     */
    public WalletService(Context context) {
        WalletService.context = context;
    }

    /**
     * Returns null when validateMessage rejects the response. Exceptions from api.wallet reach the
     * caller without being logged, unlike walletGet and getPublicKey.
     */
    public WalletResult isBindPhone(String user_token) throws Exception {
        WalletAPI api = new WalletAPI(context);
        WalletParam param = new WalletParam();
        param.setService("platform_user_wallet_isBindPhone");
        param.setUser_token(user_token);
        param.setFields(WalletResult.class);

        // The response is copied into a StringBuffer and read back with String.valueOf. A null
        // String response becomes the text "null" rather than a null reference.
        StringBuffer json = new StringBuffer();
        json.append(api.wallet(param));

        String data = String.valueOf(json);
        WalletResult walletResult = null;
        // A rejected response leaves walletResult null, so callers must check for null before use.
        if (validateMessage(data)) {
            walletResult = JsonUtils.parseJson2Obj(data, WalletResult.class);
        }
        return walletResult;
    }

    /**
     * Reads one page of wallet entries. page, page_size and type are forwarded unchanged. The
     * result is null when validation fails; request failures reach the caller.
     */
    public ArrayList<WalletGetResult> walletGet(String user_token, int page, int page_size, int type) throws Exception {
        WalletAPI api = new WalletAPI(context);
        WalletGetParam param = new WalletGetParam();
        param.setService("jalsalia.user.wallet.get");
        param.setUser_token(user_token);
        param.setPage(page);
        param.setPage_size(page_size);
        param.setType(type);

        StringBuffer json = new StringBuffer();
        // A failed request is logged here and then thrown on to the caller.
        try {
            json.append(api.walletGet(param));
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        String data = String.valueOf(json);
        // Stays null when validation fails, so callers cannot tell a rejected response from a
        // missing list without a null check. An accepted but empty list is whatever parseJson2List
        // returns.
        ArrayList<WalletGetResult> walletGetResultList = null;
        if (validateMessage(data)) {
            walletGetResultList = JsonUtils.parseJson2List(data, WalletGetResult.class);
        }
        return walletGetResultList;
    }

    /**
     * Uses the same api.wallet call as isBindPhone, differing in service name and result type.
     */
    public WalletSummaryResult walletSummary(String user_token) throws Exception {
        WalletAPI api = new WalletAPI(context);
        WalletParam param = new WalletParam();
        param.setService("jalsalia.user.wallet.summary");
        param.setUser_token(user_token);
        param.setFields(WalletResult.class);

        StringBuffer json = new StringBuffer();
        json.append(api.wallet(param));

        String data = String.valueOf(json);
        // Starts as an empty WalletSummaryResult, so a rejected response yields a blank object
        // instead of null. A non-null return therefore does not prove the request succeeded.
        WalletSummaryResult walletSummaryResult = new WalletSummaryResult();
        if (validateMessage(data)) {
            walletSummaryResult = JsonUtils.parseJson2Obj(data, WalletSummaryResult.class);
        }
        return walletSummaryResult;
    }

    /**
     * is_use_control picks how the password is sent. For true, the password goes out unchanged
     * with flag "Y". For false, it first goes through Utils.getParamPassword and the flag is "N".
     */
    public WalletBindResult bindWalletMobile(String old_mobile, String new_mobile, String password, String user_token,boolean is_use_control) throws Exception {
        WalletAPI api = new WalletAPI(context);
        WalletBindParam param = new WalletBindParam();
        param.setService("jalsalia.user.wallet.bindWalletMobile");
        param.setOld_mobile(old_mobile);
        param.setNew_mobile(new_mobile);
        param.setUser_token(user_token);
        // The password and flag must be set together. A "Y" flag paired with a getParamPassword
        // value, or the reverse, would mismatch what the flag declares.
        if (is_use_control){
            param.setPassword(password);
            param.setIs_use_control("Y");
        }else{
            param.setPassword(Utils.getParamPassword(password));
            param.setIs_use_control("N");
        }
        StringBuffer json = new StringBuffer();
        // bindWalletMobileEx posts through this same walletBind call, so the two methods differ
        // only in the service name they send.
        json.append(api.walletBind(param));

        String data = String.valueOf(json);
        WalletBindResult walletBindResult = null;
        if (validateMessage(data)) {
            walletBindResult = JsonUtils.parseJson2Obj(data, WalletBindResult.class);
        }
        return walletBindResult;

    }

    /**
     * Follows the same password rule as bindWalletMobile. isUseControl true sends the password as
     * given with "Y"; false sends Utils.getParamPassword(password) with "N".
     */
    public WalletResetPasswordResult walletResetPassword(String mobile_num, String password, String user_token, boolean isUseControl) throws Exception {
        WalletAPI api = new WalletAPI(context);
        WalletResetPasswrodParam param = new WalletResetPasswrodParam();
        param.setService("jalsalia.user.wallet.resetWalletPassword");
        param.setMobile(mobile_num);
        if (isUseControl){
            param.setIs_use_control("Y");
            param.setPassword(password);
        }else{
            param.setIs_use_control("N");
            param.setPassword(Utils.getParamPassword(password));
        }
        param.setFields(WalletResetPasswordResult.class);
        param.setUser_token(user_token);

        StringBuffer json = new StringBuffer();
        json.append(api.walletResetPassword(param));

        String data = String.valueOf(json);
        // Despite its name, this holds a WalletResetPasswordResult and stays null when validation
        // fails.
        WalletResetPasswordResult walletCheckCodeResult = null;
        if (validateMessage(data)) {
            walletCheckCodeResult = JsonUtils.parseJson2Obj(data, WalletResetPasswordResult.class);
        }
        return walletCheckCodeResult;
    }

    /**
     * Sends no user_token. The request is identified only by mobile_num and activity_code.
     */
    public WalletGetVerifyCodeResult WalletGetVerifyCode(String mobile_num, String activity_code) throws Exception {
        WalletAPI api = new WalletAPI(context);
        WalletGetVerifyCodeParam param = new WalletGetVerifyCodeParam();
        param.setService("mobile.util.verifycode.get");
        param.setMobile_num(mobile_num);
        param.setActivity_code(activity_code);

        StringBuffer json = new StringBuffer();

        json.append(api.walletGetVerifyCode(param));

        String data = String.valueOf(json);
        WalletGetVerifyCodeResult walletGetVerifyCodeResult = null;
        if (validateMessage(data)) {
            walletGetVerifyCodeResult = JsonUtils.parseJson2Obj(data, WalletGetVerifyCodeResult.class);
        }
        return walletGetVerifyCodeResult;
    }

    /**
     * Sends mobile_num, activity_code and verify_code in one request. Like WalletGetVerifyCode, it
     * carries no user_token.
     */
    public WalletCheckVerifyCodeResult WalletCheckVerifyCode(String mobile_num, String activity_code, String verify_code) throws Exception {
        WalletAPI api = new WalletAPI(context);
        WalletCheckVerifyCodeParam param = new WalletCheckVerifyCodeParam();
        param.setService("mobile.util.verifycode.check");
        param.setMobile_num(mobile_num);
        param.setActivity_code(activity_code);
        param.setVerify_code(verify_code);

        StringBuffer json = new StringBuffer();
        json.append(api.walletCheckVerifyCode(param));

        String data = String.valueOf(json);
        WalletCheckVerifyCodeResult walletCheckVerifyCodeResult = null;
        if (validateMessage(data)) {
            walletCheckVerifyCodeResult = JsonUtils.parseJson2Obj(data, WalletCheckVerifyCodeResult.class);
        }
        return walletCheckVerifyCodeResult;
    }

    /**
     * Identical to bindWalletMobile except for the service name. It uses the same walletBind call,
     * the same password and flag rule, and returns a WalletBindResult.
     */
    public WalletBindResult bindWalletMobileEx(String old_mobile, String new_mobile, String password, String user_token,boolean isUseControl) throws Exception {
        WalletAPI api = new WalletAPI(context);
        WalletBindParam param = new WalletBindParam();
        param.setService("mobile.user.wallet.bindResetCombine");
        param.setOld_mobile(old_mobile);
        param.setNew_mobile(new_mobile);
        param.setUser_token(user_token);
        if (isUseControl){
            param.setIs_use_control("Y");
            param.setPassword(password);
        }else{
            param.setIs_use_control("N");
            param.setPassword(Utils.getParamPassword(password));
        }
        StringBuffer json = new StringBuffer();
        json.append(api.walletBind(param));

        String data = String.valueOf(json);
        WalletBindResult walletBindResult = null;
        if (validateMessage(data)) {
            walletBindResult = JsonUtils.parseJson2Obj(data, WalletBindResult.class);
        }
        return walletBindResult;
    }

    /**
     * Keyed by user_id rather than user_token, so it can be called without a session token.
     */
    public WalletGetPublicKeyResult getPublicKey(String user_id) throws Exception {
        WalletAPI api = new WalletAPI(context);
        WalletGetPublicKeyParam param = new WalletGetPublicKeyParam();
        param.setService("mobile.user.wallet.getPublicKeyAndSalt");
        param.setUser_id(user_id);

        StringBuffer json = new StringBuffer();

        // As in walletGet, a request failure is logged and then thrown on to the caller.
        try {
            json.append(api.walletGetPublicKey(param));
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        String data = String.valueOf(json);
        WalletGetPublicKeyResult result = null;
        // Returns null when validation fails; only request exceptions reach the caller.
        if (validateMessage(data)) {
            result = JsonUtils.parseJson2Obj(data, WalletGetPublicKeyResult.class);
        }
        return result;
    }




    /**
     * 提现
     * @param user_token
     * @param money
     * @param password
     * @param client_ip
     * @return
     * @throws JalsaLiaException
     */
    public RestResult<Object> withdrawal(String user_token, String money, String password, String client_ip) throws JalsaLiaException {
        // Unlike the bind and reset methods, this takes no control flag. The password always
        // passes through Utils.getParamPassword, and is_used_securityCtl is always sent as false.
        SimpleApi api = new SimpleApi();
        api.setService("/wallet/withdrawal_money");
        api.setParam("user_token", user_token);
        api.setParam("money", money);
        api.setParam("wallet_pwd", Utils.getParamPassword(password));
        api.setParam("client_ip", client_ip);
        // Passed as a boolean value rather than a "Y" or "N" string as in the WalletAPI methods.
        api.setParam("is_used_securityCtl", false);

        // Object.class leaves the result payload unmapped. Callers get the RestResult wrapper,
        // with no typed body.
        return JalsaliaService.postRestResult(context, api, Object.class);
    }

    /**
     * 获取银行区域信息
     * @param user_token
     * @param city_id
     * @param bank_id
     * @return
     * @throws JalsaLiaException
     * @throws JSONException
     */
    public RestList<CityBankInfoReult> getCityBankInfo(String user_token,String city_id,String bank_id) throws JalsaLiaException, JSONException {

        // city_id and bank_id are forwarded unchanged as named parameters.
        SimpleApi api = new SimpleApi();
        api.setService("/wallet/get_city_bank_info");
        api.setParam("user_token", user_token);
        api.setParam("city_id", city_id);
        api.setParam("bank_id", bank_id);

        // Returns a RestList of CityBankInfoReult, the same element type that getBankProvincesCity
        // returns.
        return JalsaliaService.getRestList(context, api, CityBankInfoReult.class);
    }

    /**
     * 绑定银行卡
     * @param user_token
     * @param province_code
     * @param city_code
     * @param bank_code
     * @param bank_sn
     * @param user_name
     * @param card_num
     * @param bank_name
     * @return
     * @throws JalsaLiaException
     */
    public RestResult<Object> bindBankCard(String user_token,String province_code,String city_code,
                                                 String bank_code,String bank_sn,String user_name,String card_num,String bank_name) throws JalsaLiaException {
        // All eight strings are forwarded under their own names, with no transformation or
        // validation here. Null values go to setParam as they are.
        SimpleApi api = new SimpleApi();
        api.setService("/wallet/bind_bank_card");
        api.setParam("user_token", user_token);
        api.setParam("province_code", province_code);
        api.setParam("city_code", city_code);
        api.setParam("bank_code", bank_code);
        api.setParam("bank_sn", bank_sn);
        api.setParam("user_name", user_name);
        api.setParam("card_num", card_num);
        api.setParam("bank_name", bank_name);

        // Posted like withdrawal and unbindBankCard. The read-only lookups in this class use the
        // get helpers instead.
        return JalsaliaService.postRestResult(context, api, Object.class);
    }

    /**
     * 提款状态说明
     * @param id
     * @return
     * @throws JalsaLiaException
     */
    public RestResult<WithdrawalStatusInfoResult> getWithdrawalStatusInfo(String id) throws JalsaLiaException {

        // Needs only the record id; no user_token is sent.
        SimpleApi api = new SimpleApi();
        api.setService("/wallet/get_withdrawal_status_info");
        api.setParam("id", id);

        // Returns a single WithdrawalStatusInfoResult wrapped in RestResult rather than a list.
        return JalsaliaService.getRestResult(context, api, WithdrawalStatusInfoResult.class);

    }

    /**
     * 获得提款记录
     * @param user_token
     * @param status
     * @param page_num
     * @param page_size
     * @param hide_account
     * @return
     * @throws Exception
     */
    public RestList<WithdrawalResult> getWithdrawalRecord(String user_token, int status, int page_num, int page_size, String hide_account) throws Exception{

        // status, page_num and page_size go out as ints. hide_account is passed through unchanged
        // as a string.
        SimpleApi api = new SimpleApi();
        api.setService("/wallet/get_withdrawal_record");
        api.setParam("user_token", user_token);
        api.setParam("status", status);
        api.setParam("page_num", page_num);
        api.setParam("page_size", page_size);
        api.setParam("hide_account", hide_account);

        // Read through getRestList, as the other list lookups are. The calls that change state
        // here go through postRestResult.
        return JalsaliaService.getRestList(context, api, WithdrawalResult.class);

    }

    /**
     * 获取已绑卡信息
     * @param user_token
     * @return
     * @throws JalsaLiaException
     */
    public RestResult<BindedBankCardResult> getBindedBankCard(String user_token) throws JalsaLiaException {
        // Returns one BindedBankCardResult wrapped in RestResult, selected by user_token alone.
        SimpleApi api = new SimpleApi();
        api.setService("/wallet/get_binded_bank_card");
        api.setParam("user_token", user_token);

        return JalsaliaService.getRestResult(context, api, BindedBankCardResult.class);
    }

    /**
     * 解绑银行卡
     * @param user_token
     * @param bank_code
     * @param card_num
     * @return
     * @throws JalsaLiaException
     */

    public RestResult<Object> unbindBankCard(String user_token,String bank_code,String card_num) throws JalsaLiaException{
        // bank_code and card_num together select the card to remove. Both are forwarded unchanged.
        SimpleApi api = new SimpleApi();
        api.setService("/wallet/unbind_bank_card");
        api.setParam("user_token", user_token);
        api.setParam("bank_code", bank_code);
        api.setParam("card_num", card_num);

        // Sent with postRestResult and Object.class, so only the wrapper's status is meaningful to
        // callers.
        return JalsaliaService.postRestResult(context, api, Object.class);
    }

    /**
     * 获取银行省市信息
     * @param user_token
     * @param type
     * @param province_code
     * @return
     * @throws JalsaLiaException
     * @throws JSONException
     */
    public RestList<CityBankInfoReult> getBankProvincesCity(String user_token,int type,String province_code) throws JalsaLiaException,JSONException{
        // type is an int forwarded as is, and province_code is forwarded alongside it.
        SimpleApi api = new SimpleApi();
        api.setService("/wallet/get_bank_provinces_city");
        api.setParam("user_token", user_token);
        api.setParam("type", type);
        api.setParam("province_code",province_code);
        // Returns the same CityBankInfoReult element type as getCityBankInfo, so one list adapter
        // can serve both.
        return JalsaliaService.getRestList(context, api, CityBankInfoReult.class);
    }



    /**
     * Takes only user_token and returns a list of WalletUserResult. Like the other RestList
     * methods, it declares JSONException in addition to JalsaLiaException.
     */
    public RestList<WalletUserResult> getWithdrawalName(String user_token) throws JalsaLiaException,JSONException{
        SimpleApi api = new SimpleApi();
        api.setService("/wallet/get_withdrawal_name");
        api.setParam("user_token", user_token);
        return JalsaliaService.getRestList(context, api, WalletUserResult.class);
    }
}
