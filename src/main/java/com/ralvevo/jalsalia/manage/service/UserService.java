/*
 * Sends account requests through UserAPI: login, third-party login, blog binding, registration,
 * profile and points lookup, and temporary tokens. Each request names a backend service and the
 * fields it wants back. Each method puts a new UserAPI in the api field and, except getTempToken,
 * a new UserParam in param. It stores the reply in the inherited jsonData field and parses it when
 * validateMessage accepts it, so null (or -1 from bindBlog) signals failure. Login and
 * registration passwords are MD5-hashed before sending. The wap variants differ from the plain
 * ones by service name and field list, and wapLogin also rejects results that lack the getJalsalia
 * value.
 */
package com.ralvevo.jalsalia.manage.service;

import android.util.Log;

import com.prisavia.jalsalia.common.Config;
import com.ralvevo.jalsalia.manage.api.UserAPI;
import com.ralvevo.jalsalia.manage.model.OtherLoginResult;
import com.ralvevo.jalsalia.manage.model.TempTokenResult;
import com.jalsalia.sdk.middleware.model.UserResult;
import com.jalsalia.sdk.middleware.param.TempTokenParam;
import com.jalsalia.sdk.middleware.param.UserParam;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.Md5Util;
import com.jalsalia.sdk.util.MyLog;
import com.prisavia.jalsalia.util.Utils;

import org.json.JSONObject;

public class UserService extends BaseService {
    /**
     * Replaced on every call, so values from an earlier request never carry over; getTempToken
     * uses its own local param instead.
     */
    private UserAPI api;
    private UserParam param;

    /**
     * 用户登录
     * 
     * @param loginName
     * @param password
     * @return null 代表登录失败
     * @throws Exception
     */
    public UserResult login(String loginName, String password) throws Exception {
        UserResult userResult = null;
        api = new UserAPI();
        param = new UserParam();
        param.setService("jalsalia.user.base.login");
        param.setLogin_id(loginName);
        // Hashes the password bytes, taken in the platform default charset, with Md5Util; a null
        // password throws NullPointerException before any request is made.
        param.setPassword(Md5Util.makeMd5Sum(new String(password).getBytes()));

        jsonData = api.login(param);
        if (Config.DEBUG) {
            Log.i("jsonData : ", jsonData);
        }
        // The reply is parsed only when validateMessage accepts it, so a rejected login returns
        // null.
        if (validateMessage(jsonData)) {
            userResult = JsonUtils.parseJson2Obj(jsonData, UserResult.class);
        }
        return userResult;
    }

    /**
     * 此方法专供WAP区的登陆用
     * 
     * @param loginName
     * @param password
     * @return
     * @throws Exception
     */
    public UserResult wapLogin(String loginName, String password) throws Exception {
        UserResult userResult = null;
        api = new UserAPI();
        param = new UserParam();
        param.setService("platform_dragonactivity_user_login");
        // Asks for the user_blacklist and wap fields on top of the regular login set.
        param.setFields("jalsalia,vippurchase,vipclub,user_blacklist,wap");
        param.setLogin_id(loginName);
        param.setPassword(Md5Util.makeMd5Sum(new String(password).getBytes()));

        jsonData = api.login(param);
        if (Config.DEBUG) {
            Log.i("jsonData : ", jsonData);
        }
        if (validateMessage(jsonData)) {
            userResult = JsonUtils.parseJson2Obj(jsonData, UserResult.class);
        }
        // A parsed result with no getJalsalia value is treated as a failed login, and null is
        // returned.
        if (Utils.isNull(userResult) || Utils.isNull(userResult.getJalsalia())) {
            userResult = null;
        }
        return userResult;
    }

    /**
     * 使用第三方账号登陆
     * 
     * @param api_type
     * @param access_key
     * @return null 登陆失败
     * @throws Exception
     */
    public OtherLoginResult loginOther(int api_type, String access_key) throws Exception {
        OtherLoginResult result = null;
        api = new UserAPI();
        param = new UserParam();
        param.setService("jalsalia.user.base.apiLogin");
        param.setFields("jalsalia,vippurchase,vipclub,code");
        param.setApi_type(api_type);
        param.setAccess_key(access_key);
        // Third-party login sends the provider type and its access key instead of a login id and
        // password.
        jsonData = api.otherAccount(param);
        MyLog.debug(getClass(), jsonData);
        if (validateMessage(jsonData)) {
            result = JsonUtils.parseJson2Obj(jsonData, OtherLoginResult.class);
        }
        return result;
    }

    /**
     * 此方法专供WAP区的第三方登陆用
     * 
     * @param api_type
     * @param access_key
     * @return
     * @throws Exception
     */
    public OtherLoginResult wapLoginOther(int api_type, String access_key) throws Exception {
        OtherLoginResult result = null;
        api = new UserAPI();
        param = new UserParam();
        param.setService("platform_dragonactivity_thirdpart_login");
        // Same flow as loginOther, but with another service name and user_blacklist added to the
        // fields.
        param.setFields("jalsalia,vippurchase,vipclub,code,user_blacklist");
        param.setApi_type(api_type);
        param.setAccess_key(access_key);
        jsonData = api.otherAccount(param);
        MyLog.debug(getClass(), jsonData);
        if (validateMessage(jsonData)) {
            result = JsonUtils.parseJson2Obj(jsonData, OtherLoginResult.class);
        }
        return result;
    }

    /**
     * 使用微博的access token 来进行绑定
     * 
     * @param api_type
     * @param access_key
     *            access_token
     * @param user_token
     * @return
     * @throws Exception
     */
    public int bindBlog(int api_type, String access_key, String user_token) throws Exception {
        // -1 is returned when validateMessage rejects the reply; otherwise the reply's "code"
        // member is returned, and getInt throws JSONException if that member is missing.
        int code = -1;
        api = new UserAPI();
        param = new UserParam();
        param.setService("jalsalia.user.base.bindUser");
        param.setFields("code");
        param.setApi_type(api_type);
        param.setAccess_key(access_key);
        // Binding sends the logged-in user's token along with the external access key.
        param.setUser_token(user_token);
        jsonData = api.bindBlog(param);
        MyLog.debug(getClass(), jsonData);
        if (validateMessage(jsonData)) {
            JSONObject obj = new JSONObject(jsonData);
            code = obj.getInt("code");
        }
        return code;
    }

    /**
     * 用户注册
     * 
     * @param login_id
     * @param login_type
     * @param user_name
     *            用户名称
     * @param password
     *            用户密码
     * @param gender
     * @param birthday
     *            用户生日
     * @param invite
     *            邀请码
     * @param verify_token
     *            验证码
     * @return null注册失败
     * @throws Exception
     */
    public UserResult regist(String login_id, String login_type, String user_name, String password, int gender, String birthday, String invite,
            String verify_token) throws Exception {
        UserResult userResult = null;
        api = new UserAPI();
        param = new UserParam();
        param.setService("jalsalia.user.base.add");
        param.setFields("jalsalia,vippurchase,vipclub");
        param.setLogin_id(login_id);
        param.setLogin_type(login_type);
        param.setUse_name(user_name);
        // The password is hashed as in login; the other values are passed through unchanged.
        param.setPassword(Md5Util.makeMd5Sum(new String(password).getBytes()));
        param.setGender(gender);
        param.setBirthday(birthday);
        param.setInvite(invite);
        param.setVerify_token(verify_token);

        jsonData = api.regist(param);
        if (validateMessage(jsonData)) {
            userResult = JsonUtils.parseJson2Obj(jsonData, UserResult.class);
        }
        // Logging happens after parsing here, while login logs before it.
        if (Config.DEBUG) {
            Log.i("jsonData : ", jsonData);
        }
        return userResult;
    }

    /**
     * 此方法专供WAP区的用户注册用
     * 
     * @param login_id
     * @param login_type
     * @param user_name
     * @param password
     * @param gender
     * @param birthday
     * @param invite
     * @param verify_token
     * @return
     * @throws Exception
     */
    public UserResult wapRegist(String login_id, String login_type, String user_name, String password, int gender, String birthday, String invite,
            String verify_token) throws Exception {
        UserResult userResult = null;
        api = new UserAPI();
        param = new UserParam();
        param.setService("platform_dragonactivity_user_register");
        // Differs from regist only in the service name and the extra wap field.
        param.setFields("jalsalia,vippurchase,vipclub,wap");
        param.setLogin_id(login_id);
        param.setLogin_type(login_type);
        param.setUse_name(user_name);
        param.setPassword(Md5Util.makeMd5Sum(new String(password).getBytes()));
        param.setGender(gender);
        param.setBirthday(birthday);
        param.setInvite(invite);
        param.setVerify_token(verify_token);

        jsonData = api.regist(param);
        if (validateMessage(jsonData)) {
            userResult = JsonUtils.parseJson2Obj(jsonData, UserResult.class);
        }
        if (Config.DEBUG) {
            Log.i("jsonData : ", jsonData);
        }
        return userResult;
    }

    /**
     * 获取用户基本信息
     * 
     * @param user_token
     * @return
     * @throws Exception
     */
    public UserResult getUserBaseInfo(String user_token) throws Exception {
        UserResult userResult = null;
        api = new UserAPI();
        param = new UserParam();
        param.setService("jalsalia.user.baseinfo.get");
        // Requests every field of UserResult; getUserIntegral calls the same service but asks only
        // for valid_mark.
        param.setFields(UserResult.class);
        param.setUser_token(user_token);
        jsonData = api.getUserBaseInfo(param);
        if (Config.DEBUG) {
            Log.i("jsonData : ", jsonData);
        }
        if (validateMessage(jsonData)) {
            userResult = JsonUtils.parseJson2Obj(jsonData, UserResult.class);
        }
        return userResult;
    }

    /**
     * 获取用户积分
     * 
     * @param user_token
     * @return
     * @throws Exception
     */
    public UserResult getUserIntegral(String user_token) throws Exception {
        UserResult userResult = null;
        api = new UserAPI();
        param = new UserParam();
        param.setService("jalsalia.user.baseinfo.get");
        param.setUser_token(user_token);
        // Only valid_mark is requested from the same service that getUserBaseInfo calls.
        param.setFields("valid_mark");
        jsonData = api.getUserBaseInfo(param);
        if (Config.DEBUG) {
            Log.i("jsonData : ", jsonData);
        }
        if (validateMessage(jsonData)) {
            userResult = JsonUtils.parseJson2Obj(jsonData, UserResult.class);
        }

        return userResult;
    }
    
    /**
     * Takes no user data; it sends an IP, the source "app" and the TempTokenResult field list.
     */
    public TempTokenResult getTempToken() throws Exception{
        api = new UserAPI();
        // This local param shadows the UserParam field, which this method leaves untouched.
        TempTokenParam param = new TempTokenParam();
        
        // The IP comes from Utils.getFakeIp and is logged below for debugging.
        param.setIp(Utils.getFakeIp());
        
        MyLog.debug(UserService.class, "HOST　IP is　" + param.getIp());
        
        param.setService("jalsalia.user.base.getTempToken");
        param.setFields(TempTokenResult.class);
        param.setSource("app");
        jsonData = api.getTempToken(param);
        
        if (Config.DEBUG) {
            MyLog.debug(UserService.class, "getTempToken: " + jsonData);
        }
        // Returns null when validateMessage rejects the reply.
        if (validateMessage(jsonData)) {
            TempTokenResult tempTokenResult = JsonUtils.parseJson2Obj(jsonData, TempTokenResult.class);
            return tempTokenResult;
        }        
        return null;
    }

}
