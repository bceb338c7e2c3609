/*
 * Drives the login screen: it validates the typed username and password, sends the login request
 * and, on success, stores the token and login preferences before fetching the user's profile and
 * leaving the screen. Request codes passed to asyncTask are matched in onConnection, which makes
 * the UserService call, and in onProcessData or onException, which handle its outcome. Control
 * runs from next through validateForm to the LOGIN_TYPE request, then loginSuccess starts the
 * GET_USER_INFO request, whose result reaches doAfterLogin and completeLoginProcess. WeChat logins
 * enter through onBack and join the same path at loginSuccess.
 */
package com.prisavia.jalsalia.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.event.Events;
import com.prisavia.jalsalia.exception.NetworkErrorException;
import com.prisavia.jalsalia.logic.LoginRegisterValidator;
import com.prisavia.jalsalia.newactivity.FindPasswordActivity;
import com.prisavia.jalsalia.userdata_push.UserInfoManager;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.prisavia.jalsalia.view.user.WXloginPanel;
import com.jalsalia.sdk.middleware.model.UserResult;
import com.jalsalia.sdk.middleware.model.UserTokenResult;
import com.jalsalia.sdk.middleware.service.UserService;
import com.jalsalia.sdk.presenter.IView;
import com.jalsalia.sdk.rest.RestResult;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.viplog.LogConfig;
import com.jalsalia.vipmmlogin.WXLoginHandler;

import de.greenrobot.event.EventBus;

public class LoginPresenter extends SessionPresenter implements WXLoginPresenter.WXLoginCallback {
    public static final int REQUEST_REGISTER = 500;

    // 获取用户信息
    public static final int GET_USER_INFO = 7;

    public static final int LOGIN_SUCCEND_BAG = 11;

    public static final int LOGIN_SUCCEND_FAVOR = 13;

    /**
     * Request code for the username and password login; it is also passed as the first argument of
     * every showMsg call in this class.
     */
    private static final int LOGIN_TYPE = 2;

    private static final int QQ_TYPE = 6;

    private static final int SINA_TYPE = 1;

    public static final String from = "from";

    public static final String to = "to";

    private ILoginView loginView;

    /**
     * Starts true, so session_user_auto is saved as true unless toggleAutoLogin has switched it
     * off.
     */
    private boolean autoLogin = true;
    /**
     * Set by onBack for WeChat logins and cleared by next; when true, the nickname from the
     * fetched profile is saved as the user name.
     */
    boolean isThirdPartyLogin = false;

    /**
     * Widgets the presenter reads and updates; the check and uncheck bitmaps supply the auto-login
     * image that toggleAutoLogin swaps.
     */
    public interface ILoginView extends ISessionView {
        Button getLogin();

        Button getRegister();

        Button getBtn_findpassword();

        Button getBtn_close();

        EditText getUsername();

        EditText getPassword();

        WXloginPanel getWXLoginPanel();

        View getUserDelView();

        View getPasswordDelView();

        Bitmap getCheckBitmap();

        Bitmap getUncheckBitmap();

        ImageView getAutoImage();

        View getAuto();
    }

    /**
     * Filled by validateForm from the trimmed fields and read later by onConnection and
     * loginSuccess, so validation must run before the login request.
     */
    private String user_name;
    private String user_password;

    private LoginRegisterValidator loginRegisterValidator;

    /**
     * The view must also be a Fragment, because it is cast for the superclass constructor; a view
     * that is not one throws ClassCastException here.
     */
    public LoginPresenter(ILoginView loginView) {
        super((Fragment) loginView);
        this.loginView = loginView;
        iSessionView = loginView;
        loginRegisterValidator = new LoginRegisterValidator();
    }

    @Override
    public void onProcessData(int action, Object data, Object... params) {
        super.onProcessData(action, data, params);
        switch (action) {
            case LOGIN_TYPE: // 登录
                RestResult result_login = (RestResult) data;
                // Code 1 counts as success, with data holding the token; the progress dialog then
                // stays open until the profile request finishes.
                if (result_login.code == 1) {
                    UserTokenResult userTokenResult = (UserTokenResult) result_login.data;
                    loginSuccess(userTokenResult);
                } else {
                    SimpleProgressDialog.dismiss();
                    String msg = result_login.msg;
                    if (msg == null)
                        ToastUtils.show(activity, activity.getString(R.string.toast_error_login_fail));
                    else
                        ToastUtils.show(activity, msg);
                }
                break;
            case GET_USER_INFO:
                SimpleProgressDialog.dismiss();
                // A null profile leaves the dialog closed but shows no toast and does not
                // navigate, so the screen stays open.
                if (data != null) {
                    UserResult mUserInfo = (UserResult) data;
                    ToastUtils.show(activity, "登录成功");
                    // 设置用户信息
                    UserInfoManager.getInstance().setmUserInfo(mUserInfo);
                    // 如果 是第3方登录成功，设置为用户名成功
                    if (isThirdPartyLogin)
                        PreferencesUtils.saveUserName(activity, true, mUserInfo.getNick_name());
                    doAfterLogin();
                }
                break;
        }
    }

    @Override
    public void onException(int action, Exception exception, Object... param) {
        super.onException(action, exception, param);
        SimpleProgressDialog.dismiss();
        // A network error shows the same toast for every request; other exceptions show a toast
        // only for the two login request codes.
        if (exception instanceof NetworkErrorException) {
            ToastUtils.show(activity, "网络连接错误，请稍后再试");
        } else {
            switch (action) {
                case LOGIN_TYPE: // 登录
                case GET_USER_INFO: // 获取用户信息
                    ToastUtils.show(activity, "登录失败");
                    break;
            }
        }
    }

    @Override
    public void next() {
        if (validateForm()) {
            asyncTask(LOGIN_TYPE);
            // Cleared only after a valid form, so a failed validation leaves the flag as it was.
            isThirdPartyLogin = false;
        }
    }

    @Override
    boolean validateForm() {

        boolean result = false;

        user_name = loginView.getUsername().getText().toString().trim();
        user_password = loginView.getPassword().getText().toString().trim();

        // The validator returns -1 for a blank name, -2 for a blank password and -6 when both are
        // blank.
        int rt = loginRegisterValidator.validateLoginUsernameAndPassword(user_name, user_password);

        switch (rt) {

            case -1: // 用户名为空
                showMsg(LOGIN_TYPE, R.string.login_user_name_blank);
                loginView.getUsername().requestFocus();
                break;

            case -2: // 密码为空
                showMsg(LOGIN_TYPE, R.string.login_user_password_blank);
                loginView.getPassword().requestFocus();
                break;

            case -6: // 用户名和密码都为空
                showMsg(LOGIN_TYPE, R.string.login_user_name_password_blank);
                loginView.getUsername().requestFocus();
                break;

            // Any other return value counts as valid, so the form passes unless one of those three
            // codes comes back.
            default:
                result = true;
                break;
        }

        return result;
    }

    @Override
    boolean otherInfoHasNull() {
        // Reports whether either trimmed field is empty; setViewBySessionInfoNull then disables
        // the login button in that case.
        return TextUtils.isEmpty(loginView.getUsername().getText().toString().trim())
                || TextUtils.isEmpty(loginView.getPassword().getText().toString().trim());
    }

    @Override
    void setViewBySessionInfoNull(boolean hasNull) {
        if (loginView.getLogin() != null) {
            loginView.getLogin().setEnabled(!hasNull);
        }
    }

    @Override
    public Object onConnection(int code, Object... param) throws Exception {
        Object ro = null;
        switch (code) {
            case LOGIN_TYPE:
                // sid and verify_code come from the superclass, and the name and password are the
                // ones validateForm captured.
                ro = new UserService(activity).oauthLogin(user_name, user_password, sid, verify_code);
                break;
            case GET_USER_INFO:
                // The token id arrives as the first extra parameter, which loginSuccess supplies
                // when it starts this request.
                String tokenId = (String) param[0];
                ro = new UserService(activity).getNewUserBaseInfo(tokenId);
                break;
            // Code 12 is handed to the superclass; any code not listed returns null.
            case 12:
                ro = super.onConnection(code, param);
                break;
        }
        return ro;
    }

    private void authFreeze() {
        showMsg(LOGIN_TYPE, activity.getString(R.string.AuthError));
    }

    /**
     * 登录成功后保存登录信息并获取用户信息
     *
     * @param user
     */

    private void loginSuccess(UserTokenResult user) {

        // Stores the auto-login choice, for example true when the checkbox was never toggled.
        if (autoLogin) {
            PreferencesUtils.addConfigInfo(activity, "session_user_auto", true);
        } else {
            PreferencesUtils.addConfigInfo(activity, "session_user_auto", false);
        }
        // A WeChat login reaches here without validateForm having run, so user_name may be empty
        // and is only saved as the user name when present.
        if (!Utils.isNull(user_name))
            PreferencesUtils.saveUserName(activity, false, user_name);
        //保存用户信息
        PreferencesUtils.saveUserToken(activity, user);
        // Hands the token secret to the SDK configuration.
        SdkConfig.self().setTokenSecret(user.getTokenSecret());
        PreferencesUtils.addConfigInfo(activity.getApplicationContext(), "user_login_key", user_name);
        PreferencesUtils.addConfigInfo(activity, "user_login_name", user_name);
        // 登录成功了
        LogConfig.self().setLoginName(user_name);
        PreferencesUtils.addConfigInfo(activity, "is_temp_user", false);
        // Passes the stored is_dai_quan value to the coupon activation helper.
        new Utils().activate_coupon(activity, PreferencesUtils.getStringByKey(activity, "is_dai_quan"));
        Utils.checkPushClient(activity.getApplicationContext());
        // Posted before the profile request so favourite brands refresh as soon as the token is
        // stored.
        refreshFavData();
        //不使用缓存
        SdkConfig.self().setUsedCache(false);
        SdkConfig.self().setAutoUseGift(true);
        //获取用户信息
        asyncTask(GET_USER_INFO, user.getTokenId());
    }

    /**
     * Posts the cart refresh event before completeLoginProcess, which finishes the activity.
     */
    private void doAfterLogin() {
        // 登录后刷新购物车
        EventBus.getDefault().post(new Events.GetUserCart());
        // 完成成功后的跳转
        completeLoginProcess();
    }

    /**
     * 完成成功后跳转
     */
    public void completeLoginProcess() {
        // Broadcasts message 1 so listeners learn of the login before the screen closes.
        BaseApplication.broadcastMessage(this, 1, null);
        Intent intent = activity.getIntent();
        Class<?> toStartClass = null;
        // If the launching intent carries an after_login_class extra, the same intent, extras
        // included, is retargeted to that class and started; otherwise result code 10 is set for
        // the caller. The activity finishes in both cases.
        Bundle bundle = intent.getExtras();
        if (bundle != null)
            toStartClass = (Class<?>) bundle.getSerializable("after_login_class");
        if (toStartClass != null) {
            intent.setClass(activity, toStartClass);
            activity.startActivity(intent);
        } else {
            activity.setResult(10);
        }
        // 跳转，关闭登录界面
        activity.finish();
    }

    /**
     * Posted sticky, so a subscriber that registers after the login still receives the refresh
     * request.
     */
    private void refreshFavData() {
        Events.RefreshFavorBrands refresh = new Events.RefreshFavorBrands();
        refresh.refreshFavorBrands = true;
        EventBus.getDefault().postSticky(refresh);
    }

    /**
     * Flips the selection state, the checkbox image and autoLogin together, and returns the new
     * value; it only affects what loginSuccess stores afterwards.
     */
    public boolean toggleAutoLogin() {
        if (loginView.getAuto().isSelected()) {
            loginView.getAuto().setSelected(false);
            loginView.getAutoImage().setImageBitmap(loginView.getUncheckBitmap());
            autoLogin = false;
        } else {
            loginView.getAuto().setSelected(true);
            loginView.getAutoImage().setImageBitmap(loginView.getCheckBitmap());
            autoLogin = true;
        }
        return autoLogin;
    }

    /**
     * Opens the password recovery screen without finishing the login screen.
     */
    public void findPassword() {
        Intent intentFind = new Intent();
        intentFind.setClass(activity, FindPasswordActivity.class);
        activity.startActivity(intentFind);
    }


    /**
     * 微信登录授权失败
     */
    private void wXloginError(String msg) {
        // A null message falls back to the generic login failure string, and focus returns to the
        // username field.
        if (msg != null) {
            showMsg(LOGIN_TYPE, msg);
        } else {
            showMsg(LOGIN_TYPE, activity.getString(R.string.toast_error_login_fail));
        }
        loginView.getUsername().requestFocus();
    }

    /**
     * Clears the WeChat login handler when the screen is destroyed.
     */
    public void onDestroy() {
        WXLoginHandler.clear();
    }

    @Override
    public IView getView() {
        return loginView;
    }

    /**
     * WeChat login callback: a null token shows the failure message; otherwise the token follows
     * the same loginSuccess path as the form login.
     */
    @Override
    public void onBack(UserTokenResult user) {
        isThirdPartyLogin = true;
        SimpleProgressDialog.dismiss();
        if (user == null) {
            wXloginError(null);
        } else {
            loginSuccess(user);
        }
    }

    @Override
    public void onCancel(int type, Object... param) {

    }
}
