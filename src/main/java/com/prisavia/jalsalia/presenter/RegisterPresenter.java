/*
 * Drives a phone-number registration screen: it reads the form from an IRegisterView that is also
 * a Fragment, starts network calls by action code through asyncTask and onConnection, and handles
 * each result under the same code in onProcessData. The usual order is startVeriyUsername to check
 * the number, which leads to an SMS code request, then validateForm and after it startRegister. A
 * successful registration, or a third-party login delivered through onBack, goes through
 * afterRegister, which stores the session and fetches user info; that result closes the screen via
 * completeRegisterProcess. The fields user_name, password and isThirdPartyLogin carry state
 * between these steps.
 */
package com.prisavia.jalsalia.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.event.Events;
import com.prisavia.jalsalia.exception.NetworkErrorException;
import com.prisavia.jalsalia.logic.LoginRegisterValidator;
import com.prisavia.jalsalia.manage.notification.TrackingHelper;
import com.prisavia.jalsalia.userdata_push.UserInfoManager;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.jalsalia.sdk.middleware.model.UserResult;
import com.jalsalia.sdk.middleware.model.UserTokenResult;
import com.jalsalia.sdk.middleware.service.UserService;
import com.jalsalia.sdk.presenter.IView;
import com.jalsalia.sdk.presenter.TaskPresenter;
import com.jalsalia.sdk.rest.RestResult;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.LogConfig;

import de.greenrobot.event.EventBus;

public class RegisterPresenter extends TaskPresenter implements WXLoginPresenter.WXLoginCallback {
    
    final static int REGISTER_NORMAL = 1;
    final static int REGISTER_WX = 2;
    /**
     * Action codes passed to asyncTask and switched on in onConnection, onProcessData and
     * onException, so each must stay distinct from the others.
     */
    private final static int GET_USER_INFO = 14;

    private static final int REGISTER_TYPE = 4;
    private static final int SEND_SMS_VERIFY_CODE = 5;
    private final static int USERNAME_IS_NEW = 13;
    private static final int DIALOG_TIPS_TYPE = 1;
    private static final int TOAST_TIPS_TYPE = 2;

    IRegisterView registerView;
    private Fragment mFragment = null;
    private Activity activity;
    private String user_name;
    private String password;
    private String vericode;
    /**
     * Set true by onBack and false after a normal registration; the GET_USER_INFO result reads it
     * to pick the toast text and to decide whether to save the nickname.
     */
    boolean isThirdPartyLogin = false;
    private LoginRegisterValidator loginRegisterValidator = new LoginRegisterValidator();

    /**
     * The view must be a Fragment that is already attached, because it is cast here and its host
     * Activity is captured once; a view that is not a Fragment throws ClassCastException.
     */
    public RegisterPresenter(IRegisterView registerView) {
        this.registerView = registerView;
        this.mFragment = (Fragment) registerView;
        activity = mFragment.getActivity();
    }

    @Override
    public Object onConnection(int action, Object... param) throws Exception {
        Object result = null;

        switch (action) {
            case GET_USER_INFO: // 获取用户信息
                String tokenId = (String) param[0];
                result = new UserService(activity).getNewUserBaseInfo(tokenId);
                break;
            case REGISTER_TYPE:
                // Gender and verification code are read from the view at call time, while
                // user_name and password come from the last validateForm call.
                int gender = registerView.getGender();
                String verify_code = registerView.getVerifyCodeET().getText()
                        .toString().trim();
                result = new UserService(activity).oauthRegister(user_name,
                        password, gender, verify_code);
                break;
            case USERNAME_IS_NEW:
                result = new UserService(activity).isUserNameValid((String) param[0]);
                break;
            case SEND_SMS_VERIFY_CODE:
                String sendNumber = (String) param[0];
                result = new UserService(activity).createSMSVeriCode(
                        sendNumber,
                        "ontime_register");
                break;

            default:
                break;
        }
        return result;
    }

    /**
     * Reports the registration to tracking; any exception is printed and swallowed so tracking
     * cannot interrupt the flow.
     */
    private void registerSuccess(UserTokenResult userResult) {
        try {
            TrackingHelper.trackRegAction(user_name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onProcessData(int action, Object resultObj, Object... param) {

        UserTokenResult userResult = null;
        switch (action) {
            case GET_USER_INFO:
                SimpleProgressDialog.dismiss();
                // A null user-info result only dismisses the dialog, so the screen stays open.
                if (resultObj != null) {
                    UserResult result = (UserResult) resultObj;
                    if (isThirdPartyLogin) {
                        ToastUtils.show(activity, "登录成功");
                    } else {
                        ToastUtils.show(activity, "注册成功");
                    }
                    UserInfoManager.getInstance().setmUserInfo(result);
                    // Only third-party logins store the server nickname; a normal registration
                    // already saved the typed user_name in afterRegister.
                    if (isThirdPartyLogin){
                        PreferencesUtils.saveUserName(activity, true, result.getNick_name());
                    }
                    completeRegisterProcess();
                }
                break;
            case REGISTER_TYPE:
                if (resultObj != null) {
                    @SuppressWarnings("unchecked")
                    RestResult<UserTokenResult> result = (RestResult<UserTokenResult>) resultObj;
                    // A code of 1 means success here and in the other RestResult checks; any other
                    // code shows the trimmed server message and logs a failed register event.
                    if (result.code == 1) {
                        userResult = result.data;
                        isThirdPartyLogin = false;
                        afterRegister(userResult);
                    } else {
                        SimpleProgressDialog.dismiss();
                        showMsg(result.msg.trim());
                        CpEvent.trig("active_register", user_name, result.msg.trim(), false);
                    }
                } else {
                    SimpleProgressDialog.dismiss();
                    showMsg(R.string.regist_failed);
                    CpEvent.trig("active_register", user_name, false);
                }
                break;
            case USERNAME_IS_NEW:
                if (resultObj != null) {
                    @SuppressWarnings("unchecked")
                    RestResult<String> result = (RestResult<String>) resultObj;
                    if (result.code == 1) {
                        String ret = result.data;
                        // The number counts as new unless data is exactly "true": for example
                        // "true" gives isNew false and the already-registered dialog, while
                        // "false" or null gives isNew true and an SMS request.
                        isNewUsername(!"true".equals(ret),
                                (String) param[0]);
                    } else {
                        SimpleProgressDialog.dismiss();
                        registerView.sendSmsVerifycode(false, (String) param[0]);
                        ToastUtils.show(activity, result.msg);
                    }
                } else {
                    SimpleProgressDialog.dismiss();
                    registerView.sendSmsVerifycode(false, (String) param[0]);
                    // Passing a plain Exception means onException shows no network-error toast for
                    // this case.
                    onException(action, new Exception(), param);
                }
                break;
            case SEND_SMS_VERIFY_CODE:
                SimpleProgressDialog.dismiss();
                String sendNumber = (String) param[0];
                if (resultObj != null) {
                    RestResult result = (RestResult) resultObj;
                    // Any code other than 1, or a null result, reports failure for this number
                    // through sendSmsVerifycode.
                    if (1 != result.code) {
                        registerView.sendSmsVerifycode(false, sendNumber);
                        showMsg(result.msg);
                    } else {
                        registerView.sendSmsVerifycode(true, sendNumber);
                    }
                } else {
                    registerView.sendSmsVerifycode(false, sendNumber);
                }
                break;
        }

    }

    @Override
    public IView getView() {
        return registerView;
    }

	@Override
	public void onBack(UserTokenResult user) {
        isThirdPartyLogin = true;
        afterRegister(user);
	}

    /**
     * Stores the auto-login flag, the typed name, the token, the token secret and the log login
     * name, switches the SDK cache off and auto gift use on, then requests a favourites refresh
     * and user info; user must be non-null because its token fields are read unconditionally.
     */
    private void afterRegister(UserTokenResult user){
        PreferencesUtils.addConfigInfo(activity,
                "session_user_auto", true);
        // Saving is skipped when user_name is unset, as for a third-party login that never ran
        // validateForm.
        if (!Utils.isNull(user_name)) {
            PreferencesUtils.saveUserName(activity, false, user_name);
        }
        PreferencesUtils.saveUserToken(activity, user);
        SdkConfig.self().setTokenSecret(user.getTokenSecret());
        /**
         * 登录完成后，Log模块需要用到用户信息。需要更新LogConfig里登陆信息
         */
        PreferencesUtils.addConfigInfo(activity, "user_login_name", user_name);
        LogConfig.self().setLoginName(user_name);
        Utils.checkPushClient(activity.getApplicationContext());
        SdkConfig.self().setUsedCache(false);
        SdkConfig.self().setAutoUseGift(true);

        refreshFavData();
        // The result is handled under GET_USER_INFO in onProcessData, which closes the screen on
        // success.
        asyncTask(GET_USER_INFO, user.getTokenId());   // 查询用户信息
    }

	/**
	 * Performs the same first three storage steps as afterRegister, with no SDK or logging updates
	 * and no follow-up request.
	 */
	private void saveTokenInfo(UserTokenResult user){
        PreferencesUtils.addConfigInfo(activity,
                "session_user_auto", true);
        if (!Utils.isNull(user_name)) {
            PreferencesUtils.saveUserName(activity, false, user_name);
        }
        PreferencesUtils.saveUserToken(activity, user);
	}

    @Override
    public void onCancel(int action, Object... param) {
    }

    @Override
    public void onException(int action, Exception exce, Object... param) {
        SimpleProgressDialog.dismiss();
        switch (action) {
            case SEND_SMS_VERIFY_CODE:
            case USERNAME_IS_NEW:
                registerView.sendSmsVerifycode(false, (String) param[0]);
        }

        if (exce instanceof NetworkErrorException) {
            showMsg(R.string.regist_network_failed);
        }
    }

    /**
     * 注册后完成登录流程
     */
    public void completeRegisterProcess() {
        BaseApplication.broadcastMessage(this, 2, null);
        Intent intent = activity.getIntent();
        Class<?> toStartClass = null;
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            toStartClass = (Class<?>) bundle.getSerializable("after_login_class");
        }

        if (toStartClass != null) {
            intent.setClass(activity, toStartClass);
            activity.startActivity(intent);
        } else {
            activity.setResult(10);
        }
        activity.finish();
    }

    /**
     * 刷新收藏的品牌信息
     */
    private void refreshFavData() {
        Events.RefreshFavorBrands refreshFavorBrands = new Events.RefreshFavorBrands();
        refreshFavorBrands.refreshFavorBrands = true;
        // Posted as sticky so a subscriber that registers later still receives the refresh
        // request.
        EventBus.getDefault().postSticky(refreshFavorBrands);
    }

    /**
     * 开始注册
     */
    public void startRegister() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SimpleProgressDialog.show(activity);
            }
        });
        asyncTask(REGISTER_TYPE);
    }

    /**
     * A new number goes straight to the SMS request; a taken number dismisses the dialog, reports
     * failure, and offers either login with that number or a return to the account field.
     */
    void isNewUsername(boolean isNew, final String user_name) {
        if (isNew) {
            asyncTask(SEND_SMS_VERIFY_CODE, user_name);
        } else {
            SimpleProgressDialog.dismiss();
            registerView.sendSmsVerifycode(false, user_name);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogViewer mDialogViewer = new DialogViewer(activity,
                            "该号码已注册正点购帐号\n你可直接登录或使用新手机号码注册",
                            activity.getString(R.string.regist_login_now),
                            activity.getString(R.string.regist_again),
                            new DialogListener() {

                        @Override
                        public void onDialogClick(Dialog dialog,
                                                  boolean isLeftButonClick, boolean isRightButtonClick) {
                            if (isLeftButonClick) {
                                registerView.showLoginFragment(user_name);
                            } else if (isRightButtonClick) {
                                // Puts the cursor at the end of the number, so an 11-digit number
                                // gives position 11.
                                registerView.setCursor(registerView.getAccount(), user_name.length());
                            }
                        }
                    });
                    mDialogViewer.show();
                }
            });
        }

    }

    /**
     * sendSmsVerifycode receives the outcome of both the uniqueness check and the SMS request for
     * a given number.
     */
    public interface IRegisterView extends IView {
        EditText getAccount();

        EditText getPassword();

        int getGender();

        LinearLayout getExpandLayout();

        EditText getVerifyCodeET();

        Button getSendVerifyCodeButton();

        void sendSmsVerifycode(boolean isSuccess, String number);

        void setCursor(EditText editText, int length);

        void showLoginFragment(String userName);

        void showAccountActivity();
    }

    /**
     * Stores the trimmed account, password and code in fields, then maps each negative validator
     * code to its message and usually focuses the field it concerns: -5 also clears the password,
     * and -6 moves no focus; any other value, including 0, returns true.
     */
    public boolean validateForm() {
        boolean valid = false;
        EditText accountEt = registerView.getAccount();
        EditText passwordEt = registerView.getPassword();
        user_name = registerView.getAccount().getText().toString().trim();
        password = registerView.getPassword().getText().toString().trim();
        vericode = registerView.getVerifyCodeET().getText().toString().trim();
        int returnVal = loginRegisterValidator.validateRegisterUsernameAndPassword(user_name, password, vericode);
        switch (returnVal) {
            case -1:
                showMsg(R.string.regist_username_hint);
                accountEt.requestFocus();
                break;
            case -2:
                showMsg(R.string.login_user_password_blank);
                passwordEt.requestFocus();
                break;
            case -3:
            case -4:
                showMsg(R.string.regist_account_error_msg);
                accountEt.requestFocus();
                break;
            case -5:
                showMsg(R.string.regist_passs_format_error);
                passwordEt.setText("");
                passwordEt.requestFocus();
                break;
            case -6:
                showMsg(R.string.login_user_name_password_blank);
                break;
            default:
                valid = true;
                break;
        }
        return valid;
    }

    /**
     * The outcome reaches the view through sendSmsVerifycode, or through the already-registered
     * dialog when the number is taken.
     */
    public void startVeriyUsername(String user_name) {
        String username = user_name;
        asyncTask(USERNAME_IS_NEW, username);

    }

    /**
     * Toasts on the UI thread and silently drops the message when the activity is null or
     * finishing, so results that arrive after the screen closes show nothing.
     */
    protected void showMsg(final int msgId) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(activity, activity.getString(msgId));
                }
            });
        }
    }

    /**
     * String variant with the same guard and thread handling.
     */
    protected void showMsg(final String msg) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(activity, msg);
                }
            });
        }
    }



}
