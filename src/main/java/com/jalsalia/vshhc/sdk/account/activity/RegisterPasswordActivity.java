/*
 * Lets a user pick a password for a username handed in through the launching intent, then submits
 * the registration. Each edit re-runs checkPassword and shows two tick icons, and the commit
 * button is enabled only when both show. Submitting also needs a session id, plus a captcha when
 * the check asks for one, from the FDSView secure check started in onCreate. The password goes out
 * as an MD5 sum; on success the returned UserEntity is stored and the screen closes, while a
 * failure runs the secure check again. Register or login success broadcasts also close the screen.
 */
package com.jalsalia.vshhc.sdk.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.session.common.utils.Md5Util;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.common.views.FDSView;
import com.synerel.sdk.session.control.SessionController;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.BaseActivity;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.model.page.RegisterPasswordExtra;
import com.jalsalia.vshhc.base.network.networks.AdvertNetworks;
import com.jalsalia.vshhc.base.support.FLowerSupport;
import com.jalsalia.vshhc.base.utils.CpUtils;
import com.jalsalia.vshhc.sale.activity.AdDialogActivity;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Built in onCreate on the secure_check_layout view; it supplies the session id and captcha
     * code that setPassword requires before any request is sent.
     */
    protected FDSView mFDSView;
    private EditText mEtPassword;
    private Button mBtnCommit;
    private CheckBox mCbPassword;
    private ImageView mIvCheckLength;
    private ImageView mIvCheckType;
    /**
     * Stays null when the intent has no RegisterPasswordExtra, and is set to an empty string only
     * when reading the extra throws.
     */
    private String username;
    /**
     * Obtained once when the activity object is constructed, before onCreate; registration,
     * gotoLogin and onDestroy all use this same controller.
     */
    protected SessionController mSessionController = SessionCreator.getSessionController();

    /**
     * Null until onCreate assigns it, so onTouchEvent depends on onCreate having run first.
     */
    private InputMethodManager manager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        mFDSView = new FDSView("REGISTER", this, findViewById(R.id.secure_check_layout));
        manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        initView();
        try {
            RegisterPasswordExtra extra = (RegisterPasswordExtra) getIntent().getSerializableExtra("key_intent_data");
            if (extra != null) {
                this.username = extra.mUsername;
            }
        } catch (Exception e) {
            this.username = "";
        }
        // Runs only after the username has been read. Its result gates setPassword, and
        // setPasswordRequest runs it again after a failed request.
        mFDSView.doSecureCheck();
    }

    private void initView() {
        mEtPassword = (EditText) findViewById(R.id.et_password_password);
        mBtnCommit = (Button) findViewById(R.id.btn_password_commit);
        mCbPassword = (CheckBox) findViewById(R.id.cb_password_visible);
        mIvCheckLength = (ImageView) findViewById(R.id.iv_password_length_check);
        mIvCheckType = (ImageView) findViewById(R.id.iv_password_type_check);

        findViewById(R.id.iv_password_back).setOnClickListener(this);
        findViewById(R.id.btn_password_commit).setOnClickListener(this);
        findViewById(R.id.tv_password_login).setOnClickListener(this);

        mEtPassword.addTextChangedListener(textWatcher);
        mCbPassword.setOnCheckedChangeListener(changeListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity rather than one of its views hides the keyboard. The
        // focus and window-token checks avoid calling hideSoftInputFromWindow with a null token.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

        // An IllegalArgumentException from the superclass is swallowed, and the event is then
        // reported as unhandled (false).
        boolean ret = false;
        try {
            ret = super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
        }

        return ret;
    }

    /**
     * Each gate shows its own tip and stops there. The password must pass checkPassword, the
     * secure check must have produced a session id, and a captcha must be entered when the check
     * asks for one. Only then is the request sent.
     */
    private void setPassword() {
        if (checkPassword()) {
            if (!TextUtils.isEmpty(mFDSView.getSessionId())) {
                if (mFDSView.isNeedCheck() && TextUtils.isEmpty(mFDSView.getCaptchaCode())) {
                    FLowerSupport.showTip(this, getString(R.string.session_fds_input_captcha_tips));
                } else {
                    setPasswordRequest();
                }
            } else {
                FLowerSupport.showTip(this, getString(R.string.session_fds_risk_parity_tips));
            }
        }
    }

    private void gotoLogin() {
        // Passes 2000, the same value onSuccess stores as the user type, to the controller before
        // the normal login flow starts. The login callback does nothing here.
        mSessionController.sessionCallback(2000);
        Session.startNormalLogin(this, new SessionCallback() {
            @Override
            public void callback(UserEntity accessToken) {

            }
        });
    }

    /**
     * Trims the text first, so surrounding spaces are not counted. For example, "abc123" matches,
     * "123456" and "abcdef" fail for using one kind of character only, and "ab12" fails on length.
     * An empty field returns false without compiling the pattern, and any exception during
     * matching also leaves false.
     */
    protected boolean checkPassword() {
        boolean ret = false;
        String password = this.mEtPassword.getText().toString().trim();
        if (!TextUtils.isEmpty(password)) {
            try {
                // 6-20 letters and digits, not only digits and not only letters
                Pattern p = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$");
                Matcher m = p.matcher(password);
                ret = m.matches();
            } catch (Exception e) {
            }
        }
        return ret;
    }

    /**
     * Shows progress, then registers with the MD5 sum of the field text as typed, without
     * trimming, together with the FDS session id and captcha code. Both callbacks hide the
     * progress first.
     */
    private void setPasswordRequest() {
        SessionSupport.showProgress(this);
        this.mSessionController.register(this.username,
                Md5Util.makeMd5Sum(new String(String.valueOf(this.mEtPassword.getText())).getBytes()), 0,
                this.mFDSView.getSessionId(), this.mFDSView.getCaptchaCode(), new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        SessionSupport.hideProgress(RegisterPasswordActivity.this);
                        UserEntity userEntity = (UserEntity) data;
                        // The entity is marked auto, typed 2000 and stamped with the current time
                        // before writeAccessToken stores it.
                        userEntity.setAuto(true);
                        userEntity.setType(2000);
                        userEntity.setSaveTime(System.currentTimeMillis());
                        UserEntityKeeper.writeAccessToken(userEntity);
                        CpUtils.cpClickRegisterFinish();

                        // Only a user with a coupon triggers the ad request for slot "1042".
                        // finish() below runs at once, so the activity closes without waiting for
                        // the ad reply, and any dialog is started later from that callback.
                        if (userEntity.hascoupon) {
                            AdvertNetworks.getAd("1042", new VipAPICallback() {
                                @Override
                                public void onSuccess(Object data) {
                                    super.onSuccess(data);
                                    if (data != null) {
                                        ArrayList<SalesADDataItem> list = (ArrayList<SalesADDataItem>) data;
                                        // Only the first item of a non-empty list is shown. It
                                        // goes to AdDialogActivity under key_data, with
                                        // dialog_type set to type_register.
                                        if (list.size() > 0) {
                                            SalesADDataItem item = list.get(0);
                                            Intent intent = new Intent();
                                            intent.setClass(FlowerApplication.getAppContext(), AdDialogActivity.class);
                                            intent.putExtra("key_data", item);
                                            intent.putExtra("dialog_type", "type_register");
                                            startActivity(intent);
                                            CpEvent.trig(CpBaseDefine.EVENT_REGISTER_TICKETBANNER);
                                        }
                                    }
                                }
                            });
                        }
                        finish();
                    }

                    @Override
                    public void onFailed(VipAPIStatus error) {
                        SessionSupport.hideProgress(RegisterPasswordActivity.this);
                        SessionSupport.showError(RegisterPasswordActivity.this, error.getMessage());
                        // Runs the secure check again, so a retry of setPassword is gated on a
                        // fresh check result.
                        mFDSView.doSecureCheck();
                    }
                });
    }

    @Override
    protected String[] listReceiveActions() {
        // Five actions are registered, but onMessageReceive finishes only on register, login and
        // other-login success. The Weibo and WeiXin actions reach only the superclass handler.
        String[] arrays = new String[]{SessionActionConstants.SESSION_REGISTER_SUCCESS,
                SessionActionConstants.SESSION_LOGIN_SUCCESS, SessionActionConstants.SESSION_OTHER_LOGIN_SUCCESS,
                SessionActionConstants.SESSION_WEIBO_LOGIN_SUCCESS, SessionActionConstants.SESSION_WEIXIN_LOGIN_SUCCESS};
        return arrays;
    }

    @Override
    protected void onMessageReceive(String action, int code, String message, Serializable data) {
        super.onMessageReceive(action, code, message, data);
        if (SessionActionConstants.SESSION_REGISTER_SUCCESS.equals(action)) {
            finish();
        } else if (SessionActionConstants.SESSION_OTHER_LOGIN_SUCCESS.equals(action)) {
            finish();
        } else if (SessionActionConstants.SESSION_LOGIN_SUCCESS.equals(action)) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_password_back:
                finish();
                break;
            case R.id.tv_password_login:
                CpEvent.trig(CpBaseDefine.EVENT_CLICK_LOGIN_PWD);
                gotoLogin();
                break;
            case R.id.btn_password_commit:
                setPassword();
                break;
            default:
                break;
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The length icon needs 6 or more characters of untrimmed text, while the type icon
            // uses checkPassword on trimmed text. For example, "1234567" shows the length icon but
            // not the type icon, so commit stays disabled. A match in checkPassword already
            // implies at least 6 characters, so the button state in effect follows checkPassword
            // alone.
            String temp = String.valueOf(mEtPassword.getText());
            if (temp != null && temp.length() >= 6) {
                mIvCheckLength.setVisibility(View.VISIBLE);
            } else {
                mIvCheckLength.setVisibility(View.GONE);
            }
            if (checkPassword()) {
                mIvCheckType.setVisibility(View.VISIBLE);
            } else {
                mIvCheckType.setVisibility(View.GONE);
            }
            if (mIvCheckLength.getVisibility() == View.VISIBLE && mIvCheckType.getVisibility() == View.VISIBLE) {
                mBtnCommit.setEnabled(true);
            } else {
                mBtnCommit.setEnabled(false);
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // Checked shows the password as plain text and logs switch_id "1"; unchecked masks it
            // again and logs "2".
            if (isChecked) {
                CpEvent.trig(CpBaseDefine.EVENT_PASSWORD_SWITCH);
                mEtPassword.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
                CpEvent.trigWithJsonKeyValuePair(CpBaseDefine.EVENT_PASSWORD_SWITCH, "switch_id", "1");
            } else {
                mEtPassword.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
                CpEvent.trigWithJsonKeyValuePair(CpBaseDefine.EVENT_PASSWORD_SWITCH, "switch_id", "2");
            }
            // Moves the cursor back to the end of the text after the display mode changes. An
            // empty field is skipped.
            if (!TextUtils.isEmpty(mEtPassword.getText())) {
                mEtPassword.setSelection(String.valueOf(mEtPassword.getText()).length());
            }
        }
    };

    /**
     * Only when Session.isLogin() reports a logged-in user does this broadcast login success and
     * close the screen. A cancelled or failed login leaves the screen open.
     */
    public void startWeiXinLogin() {
        Session.startWeiXinLogin(this, new SessionCallback() {
            @Override
            public void callback(UserEntity accessToken) {
                if (Session.isLogin()) {
                    LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_SUCCESS);
                    finish();
                }
            }
        });
    }

    /**
     * Same flow as startWeiXinLogin, but through the Weibo login.
     */
    public void startWeiBoLogin() {
        Session.startWeiBoLogin(this, new SessionCallback() {
            @Override
            public void callback(UserEntity accessToken) {
                if (Session.isLogin()) {
                    LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_SUCCESS);
                    finish();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Passes 1000 to the controller before the superclass teardown runs, where gotoLogin
        // passes 2000.
        mSessionController.sessionCallback(1000);
        super.onDestroy();
    }

}
