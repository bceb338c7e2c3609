/*
 * Drives the account login screen: it binds the input fields, validates the typed user name and
 * password, runs an FDS secure check when needed and then sends the login through the session
 * controller. A login attempt flows through doLogin, validateLogin, checkSecureWhenDoLogin, then
 * requestLogin. requestLogin reads the user_name and user_password fields set during validation,
 * so those steps must run in that order. The mIsCheckingSecure flag is shared between the
 * pre-login check and the check started from onLoginFailed, so only one FDS request runs at a
 * time. Register, WeChat and Weibo entries delegate to Session and close the activity once a
 * session exists.
 */
package com.synerel.sdk.session.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.session.R;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.session.common.utils.Md5Util;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.common.utils.Utils;
import com.synerel.sdk.session.common.views.FDSView;
import com.synerel.sdk.session.control.SessionController;
import com.synerel.sdk.session.control.SessionFlag;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

    /** 用户名 空 */
    public static final int ERROR_USERNAME_EMPTY = -1;
    /** 密码 空 */
    public static final int ERROR_PASSWORD_EMPTY = -2;
    /** 验证通过 */
    public static final int OK_VALIDATED = 0;
    /** 用户名 和密码 均 空 */
    public static final int ERROR_USERNAME_PWD_EMPTY = -6;

    /**
     * Obtained once when the fragment is constructed; used for the login request, the
     * find-password screen and the VIP session callback in onDestroy.
     */
    protected SessionController mSessionController = SessionCreator.getSessionController();
    protected EditText userName_ET, passWord_ET;
    protected TextView forgetPW_TV;
    protected View login_BTN, register_BTN, weixinLogin_LL, weiBoLogin_LL, userDelView, passwordDelView;
    protected CheckBox autoLogin_CB;
    /**
     * Last values accepted by validateLogin, already trimmed; requestLogin reads these rather than
     * the fields, so they reflect the input at the most recent validation.
     */
    protected String user_name, user_password;
    /**
     * Set while an FDS check started here is in flight and cleared in its callback; stops repeated
     * taps or a login failure from starting a second check.
     */
    protected boolean mIsCheckingSecure; // FDS 验证进行中

    public LoginFragment() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.login_fragment;
    }

    @Override
    protected String getStatisticsPageName() {
        return "login";
    }

    @Override
    protected void initView(View parent) {
        userName_ET = (EditText) parent.findViewById(R.id.userName_ET);
        passWord_ET = (EditText) parent.findViewById(R.id.passWord_ET);
        userDelView = parent.findViewById(R.id.username_del);
        passwordDelView = parent.findViewById(R.id.password_del);
        autoLogin_CB = (CheckBox) parent.findViewById(R.id.autoLogin_CB);
        forgetPW_TV = (TextView) parent.findViewById(R.id.forgetPW_TV);
        login_BTN = parent.findViewById(R.id.login_BTN);
        register_BTN = parent.findViewById(R.id.register_BTN);
        weixinLogin_LL = parent.findViewById(R.id.weixinLogin_LL);
        weiBoLogin_LL = parent.findViewById(R.id.weiboLogin_LL);

        // The secure check view is tagged with the LOGIN scene and wraps the secure_check_layout
        // container; its session id and captcha are read later in checkSecureWhenDoLogin and
        // requestLogin.
        mFDSView = new FDSView("LOGIN", getActivity(), parent.findViewById(R.id.secure_check_layout));
    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[] {SessionActionConstants.SESSION_REGISTER_SUCCESS,
            SessionActionConstants.SESSION_LOGIN_SUCCESS};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        // A successful login or registration, wherever it happened, closes the hosting activity.
        if (SessionActionConstants.SESSION_LOGIN_SUCCESS.equals(action)) {
            finish();
        } else if (SessionActionConstants.SESSION_REGISTER_SUCCESS.equals(action)) {
            finish();
        }
    }

    @Override
    protected void initListener() {
        userName_ET.setOnClickListener(this);
        passWord_ET.setOnClickListener(this);
        userDelView.setOnClickListener(this);
        passwordDelView.setOnClickListener(this);
        forgetPW_TV.setOnClickListener(this);
        login_BTN.setOnClickListener(this);
        register_BTN.setOnClickListener(this);
        weixinLogin_LL.setOnClickListener(this);
        weiBoLogin_LL.setOnClickListener(this);

        // Gaining focus shows the delete button only when the field already holds text; losing
        // focus always hides it, so the button appears only beside the focused field.
        userName_ET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) { // 失去焦点隐藏删除按钮
                    userDelView.setVisibility(View.GONE);
                } else {
                    if (userName_ET.getText() != null && !TextUtils.isEmpty(userName_ET.getText().toString())) {
                        userDelView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        userName_ET.addTextChangedListener(new TextWatcher() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for programmatic changes too, such as the prefill in initData or the delete
                // button clearing the field, so the delete button's visibility follows the
                // content.
                if (s != null && s.length() > 0) {
                    userDelView.setVisibility(View.VISIBLE);
                } else {
                    userDelView.setVisibility(View.GONE);
                }
            }
        });

        // Same focus rule as the user name field, applied to the password delete button.
        passWord_ET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) { // 失去焦点隐藏删除按钮
                    passwordDelView.setVisibility(View.GONE);
                } else {
                    if (passWord_ET.getText() != null && !TextUtils.isEmpty(passWord_ET.getText().toString())) {
                        passwordDelView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        passWord_ET.addTextChangedListener(new TextWatcher() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    passwordDelView.setVisibility(View.VISIBLE);
                } else {
                    passwordDelView.setVisibility(View.GONE);
                }
            }
        });

        passWord_ET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action of the password keyboard submits; returning true consumes
                // it, while other actions fall through to default handling.
                if (v.getId() == R.id.passWord_ET && actionId == EditorInfo.IME_ACTION_SEND) {
                    doLogin();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData(View navFragmentView, Bundle bundle) {
        // Prefills the last stored user name; the cursor is moved to the end only when there is
        // text, since setSelection needs a position within the text.
        String userName = UserEntityKeeper.readAccessToken().getUserName();
        userName_ET.setText(userName);
        if (!TextUtils.isEmpty(userName)) {
            userName_ET.setSelection(userName.length());
        }
    }

    protected void doLogin() {
        // Both inputs are trimmed before validation, so a password with surrounding spaces is sent
        // without them.
        String name = userName_ET.getText().toString().trim();
        String password = passWord_ET.getText().toString().trim();

        if (validateLogin(name, password)) {
            checkSecureWhenDoLogin(name, password);
        }
    }

    protected FDSView mFDSView;

    // FDS 验证处理
    protected void checkSecureWhenDoLogin(String name, String password) {
        // A non-empty FDS session id means a secure check has already completed, so the login can
        // go out once any required captcha is entered.
        if (!TextUtils.isEmpty(mFDSView.getSessionId())) { // 已经验证完成了
            if (validateSecureInput()) { // 输入了验证码或不需要验证码
                requestLogin();
            }
        } else if (!mIsCheckingSecure) {
            // 开始验证
            mIsCheckingSecure = true;
            // Starts the check for the typed user name; the flag stops further taps from starting
            // a second one while it runs.
            mFDSView.doSecureCheck(name, new FDSView.IFDSCallback() {
                {
                    if (ClassVerifier.PREVENT_VERIFY) {
                        System.out.println(HackLoger.class);
                    }
                }

                @Override
                public void onRequestFinish(boolean success) {
                    // On success the whole flow restarts from doLogin, re-reading and
                    // re-validating the inputs; the flag is still set during that call, so an
                    // empty session id cannot start another check and the retry cannot loop.
                    if (success) {
                        // 再次登录
                        doLogin();
                    }
                    // Cleared after the retry whether or not the check succeeded, so a later tap
                    // can start a new check.
                    mIsCheckingSecure = false;
                }
            });
        }
    }

    protected boolean validateSecureInput() {
        // Blocks only when the check demands a captcha and none has been typed; otherwise the
        // login may proceed.
        if (mFDSView.isNeedCheck() && TextUtils.isEmpty(mFDSView.getCaptchaCode())) {
            // 需要验证码
            SessionSupport.showTip(getActivity(),
                    getRootView().getContext().getString(R.string.session_fds_input_captcha_tips));
            return false;
        }
        return true;
    }

    // 真正进行登录
    protected void requestLogin() {
        // Values are copied into locals so the callback gets the exact user name, plain password,
        // session id and captcha used for this request.
        final String userName, pwd, sessionId, captchaCode;
        userName = user_name;
        pwd = user_password;
        sessionId = mFDSView.getSessionId();
        captchaCode = mFDSView.getCaptchaCode();
        SessionSupport.showProgress(getActivity());
        // The password is sent as an MD5 digest of its bytes in the platform default charset,
        // while LoginCallback keeps the plain value for the failure path.
        mSessionController.login(userName, Md5Util.makeMd5Sum(new String(pwd).getBytes()), sessionId,
                captchaCode, new LoginCallback(LoginFragment.this, userName, pwd, sessionId, captchaCode));
    }

    /**
     * Called from LoginCallback.onFailed after the error toast. It starts an FDS check for the
     * user name unless one is already running, so a later doLogin can take the session id branch
     * if the check produced one. It does not retry the login itself.
     */
    protected void onLoginFailed(final String userName, final String password, String sessionId, String captchaCode) {
        // 尝试开启FDS验证
        if (!mIsCheckingSecure) {
            mIsCheckingSecure = true;
            mFDSView.doSecureCheck(userName, new FDSView.IFDSCallback() {
                {
                    if (ClassVerifier.PREVENT_VERIFY) {
                        System.out.println(HackLoger.class);
                    }
                }

                @Override
                public void onRequestFinish(boolean success) {
                    // Only clears the flag; the result is not used here and the user must submit
                    // again.
                    mIsCheckingSecure = false;
                }
            });
        }
    }

    /**
     * Stores the inputs before checking them, so user_name and user_password hold the latest
     * values even when validation fails. Each failure shows a tip and focuses the field to fix. It
     * returns true for OK_VALIDATED or any code not handled below.
     */
    protected boolean validateLogin(String name, String password) {
        // 保存登录数据
        user_name = name;
        user_password = password;

        // 验证输入情况
        int rt = validateLoginUsernameAndPassword(user_name, user_password);
        switch (rt) {
            // Both fields empty moves focus to the user name field, the first one to fill.
            case ERROR_USERNAME_PWD_EMPTY:
                SessionSupport.showTip(getActivity(), getRootView().getContext()
                        .getString(R.string.session_login_validate_login_fail_tips1));
                userName_ET.requestFocus();
                break;
            case ERROR_PASSWORD_EMPTY:
                SessionSupport.showTip(getActivity(), getRootView().getContext()
                        .getString(R.string.session_login_validate_login_fail_tips3));
                passWord_ET.requestFocus();
                break;
            case ERROR_USERNAME_EMPTY:
                SessionSupport.showTip(getActivity(), getRootView().getContext()
                        .getString(R.string.session_login_validate_login_fail_tips2));
                userName_ET.requestFocus();
                break;
            default:
                return true;
        }

        return false;
    }

    protected int validateLoginUsernameAndPassword(String username, String password) {
        // The combined case is tested first so it is not reported as only one missing field; e.g.
        // "" and "abc" give ERROR_USERNAME_EMPTY, while "" and "" give ERROR_USERNAME_PWD_EMPTY.
        if (isBlank(username) && isBlank(password)) {
            return ERROR_USERNAME_PWD_EMPTY;
        } else if (isBlank(username)) {
            return ERROR_USERNAME_EMPTY;
        } else if (isBlank(password)) {
            return ERROR_PASSWORD_EMPTY;
        } else {
            return OK_VALIDATED;
        }
    }

    protected boolean isBlank(String v) {
        // Null or whitespace only counts as blank; "  " trims to length 0.
        return v == null || v.trim().length() == 0;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.userName_ET) {
            userName_ET.requestFocus();
        } else if (id == R.id.username_del) {
            // Clearing the text triggers the text watcher, which hides this delete button.
            userName_ET.setText("");
        } else if (id == R.id.password_del) {
            passWord_ET.setText("");
        } else if (id == R.id.forgetPW_TV) {
            mSessionController.startFindPassword(getActivity());
        } else if (id == R.id.login_BTN) {
            doLogin();
        } else if (id == R.id.register_BTN) {
            startRegister();
        } else if (id == R.id.weixinLogin_LL) {
            // The union login statistics event is recorded before the third-party flow is
            // launched, with the channel name as its value.
            CpEvent.trigWithJsonKeyValuePair(CpConfig.event_prefix + "union_login", "login_name", "微信联合登录");
            startWeiXinLogin();
        } else if (id == R.id.weiboLogin_LL) {
            CpEvent.trigWithJsonKeyValuePair(CpConfig.event_prefix + "union_login", "login_name", "微博联合登陆");
            startWeiBoLogin();
        }
    }

    public void startRegister() {
        // The callback closes this screen only if a session exists when it is invoked; otherwise
        // the login form stays open.
        Session.startRegister(getActivity(), new SessionCallback() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void callback(UserEntity userEntity) {
                if (Session.isLogin()) {
                    finish();
                }
            }
        });
    }

    public void startWeiXinLogin() {
        // Same rule as registration: the screen closes only once Session reports a logged-in user.
        Session.startWeiXinLogin(getActivity(), new SessionCallback() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void callback(UserEntity userEntity) {
                if (Session.isLogin()) {
                    finish();
                }
            }
        });
    }

    public void startWeiBoLogin() {
        Session.startWeiBoLogin(getActivity(), new SessionCallback() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void callback(UserEntity userEntity) {
                if (Session.isLogin()) {
                    finish();
                }
            }
        });
    }

    @Override
    public void finish() {
        // Guards against the fragment being detached, when getActivity returns null.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        // Reports the VIP session result to the controller before the keyboard is hidden from both
        // fields and the base class tears down.
        mSessionController.sessionCallback(SessionFlag.VIP);
        Utils.hideSoftInput(this.getActivity(), userName_ET, passWord_ET);
        super.onDestroy();
    }

}
