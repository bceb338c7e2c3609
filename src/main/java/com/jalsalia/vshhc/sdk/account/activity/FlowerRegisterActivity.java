/*
 * Runs the phone-number sign-up screen. The register button is enabled only while the agreement
 * box is ticked. Tapping it checks that the trimmed username is a phone number, asks the server
 * whether it is available, and then requests registration by SMS. Success stores ssid and hands
 * off through gotoCheckRegister. When the server answers with code 10036, a captcha dialog opens
 * with request code 0, and its result re-enters the same hand-off in onActivityResult. The screen
 * closes when register or login success actions arrive as local broadcasts.
 */
package com.jalsalia.vshhc.sdk.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.session.control.SessionController;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.BaseActivity;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.utils.CpUtils;
import com.jalsalia.vshhc.sdk.account.controller.RegisterController;
import com.jalsalia.vshhc.sdk.account.manager.RegisterManager;
import com.jalsalia.vshhc.sdk.account.model.CheckRegister;

import java.io.Serializable;

public class FlowerRegisterActivity extends BaseActivity implements View.OnClickListener {

    EditText mEtUsername;
    private CheckBox mCbAgree;
    private Button mBtnRegister;
    private TextView mAgreementText;
    /**
     * Null until a CheckRegister arrives, either from the SMS request's success or from the
     * captcha dialog's OK result; only gotoCheckRegister reads it.
     */
    String ssid;

    /**
     * Fetched once at construction. gotoLogin reports 2000 to it and onDestroy reports 1000.
     */
    protected SessionController mSessionController = SessionCreator.getSessionController();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Must follow setContentView, because every findViewById lookup in initListener resolves
        // against the inflated layout and would return null before it.
        initListener();

    }

    @Override
    public void onStart() {
        super.onStart();
        // The page name is the configured prefix plus "register". It is entered on every onStart,
        // so coming back from another screen records the page again.
        CpPage page = new CpPage(CpConfig.page_prefix + "register");
        CpPage.enter(page);
    }


    private void initListener() {
        mEtUsername = (EditText) findViewById(R.id.et_account_register_username);
        mCbAgree = (CheckBox) findViewById(R.id.cb_account_register_agree);
        mBtnRegister = (Button) findViewById(R.id.btn_account_register_register);
        mAgreementText = (TextView) findViewById(R.id.tv_account_register_agreement);

        // Assigning the OR of the two flags replaces any paint flags the layout set, leaving just
        // underline and anti-aliasing.
        mAgreementText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        findViewById(R.id.tv_account_register_agreement).setOnClickListener(this);
        findViewById(R.id.iv_register_back).setOnClickListener(this);
        findViewById(R.id.tv_register_login).setOnClickListener(this);

        findViewById(R.id.btn_account_register_register).setOnClickListener(this);

        // Only later toggles change the button's enabled state; its state before the first toggle
        // comes from the layout.
        mCbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mBtnRegister.setEnabled(true);
                } else {
                    mBtnRegister.setEnabled(false);
                }
            }
        });
    }

    private void gotoLogin() {
        // The empty callback ignores the login result. This screen closes only if a listed success
        // action later reaches onMessageReceive.
        mSessionController.sessionCallback(2000);

        Session.startNormalLogin(this, new SessionCallback() {
            @Override
            public void callback(UserEntity userEntity) {
            }
        });
    }

    /**
     * Has three outcomes: empty input shows an error and refocuses the field; a phone number
     * starts the server check; anything else shows a format error. The click event is sent in all
     * three cases because it follows the branches.
     */
    protected void doRegisterCheck() {
        String username = mEtUsername.getText().toString().trim();

        if (TextUtils.isEmpty(username)) {
            SessionSupport.showError(this, getResources().getString(R.string.session_login_validate_login_fail_tips2));
            mEtUsername.requestFocus();
        } else if (StringHelper.isPhone(username)) {
            checkUsername();
        } else {
            SessionSupport.showError(this, getResources().getString(R.string.account_register_toast_username_error));
        }

        // CP
        CpUtils.cpClickRegister();
    }

    private void checkUsername() {
        SessionSupport.showProgress(this);
        // Re-reads the field instead of taking the username as a parameter, so the text present at
        // request time is what gets sent.
        RegisterManager.requestCheckUsername(String.valueOf(mEtUsername.getText()).trim(), new VipAPICallback() {
            @Override
            public void onSuccess(Object obj) {
                SessionSupport.hideProgress(FlowerRegisterActivity.this);
                // The progress indicator is hidden before sendSMS shows its own, so the two
                // requests never stack indicators.
                sendSMS();
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                SessionSupport.hideProgress(FlowerRegisterActivity.this);
                SessionSupport.showError(FlowerRegisterActivity.this, status.getMessage());
            }
        });


    }

    /**
     * Uses the field's current trimmed text plus whatever ssid the latest response stored.
     */
    public void gotoCheckRegister() {
            RegisterController.gotoCheckRegister(this, String.valueOf(mEtUsername.getText()).trim(), ssid);
    }

    /**
     * Lists five actions, but onMessageReceive finishes the screen for only register success,
     * login success and other-login success. The two remaining actions get only the superclass
     * handling.
     */
    @Override
    protected String[] listReceiveActions() {
        return new String[]
                {
                        SessionActionConstants.SESSION_REGISTER_SUCCESS,
                        SessionActionConstants.SESSION_LOGIN_SUCCESS,
                        SessionActionConstants.SESSION_OTHER_LOGIN_SUCCESS,
                        SessionActionConstants.SESSION_WEIBO_LOGIN_SUCCESS,
                        SessionActionConstants.SESSION_WEIXIN_LOGIN_SUCCESS
                };
    }


    @Override
    protected void onMessageReceive(String action, int resultCode, String message, Serializable serializable) {
        super.onMessageReceive(action, resultCode, message, serializable);

        if (SessionActionConstants.SESSION_REGISTER_SUCCESS.equals(action)) {
            finish();
        } else if (SessionActionConstants.SESSION_OTHER_LOGIN_SUCCESS.equals(action)) {
            finish();
        } else if (SessionActionConstants.SESSION_LOGIN_SUCCESS.equals(action)) {
            finish();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_register_back:
                finish();
                break;

            case R.id.tv_register_login:
                //CP
                CpEvent.trig(CpBaseDefine.EVENT_CLICK_LOGIN_MOBILE);
                gotoLogin();
                break;

            case R.id.tv_account_register_agreement:
                RegisterController.gotoAgreement(this);
                break;

            case R.id.btn_account_register_register:
                doRegisterCheck();
                break;

        }
    }

    /**
     * Broadcasts SESSION_LOGIN_SUCCESS and finishes only when the session reports logged-in after
     * the callback. Otherwise the screen stays open with no message.
     */
    public void startWeiXinLogin() {
        Session.startWeiXinLogin(this, new SessionCallback() {
            @Override
            public void callback(UserEntity userEntity) {
                if (Session.isLogin()) {
                    LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_SUCCESS);
                    FlowerRegisterActivity.this.finish();

                }
            }
        });
    }

    /**
     * Mirrors startWeiXinLogin: it broadcasts login success and finishes only if Session.isLogin()
     * is true when the callback runs.
     */
    public void startWeiBoLogin() {

        Session.startWeiBoLogin(this, new SessionCallback() {
            @Override
            public void callback(UserEntity userEntity) {
                if (Session.isLogin()) {
                    LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_SUCCESS);
                    FlowerRegisterActivity.this.finish();
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        // Reports 1000 to the session controller before the superclass tears the activity down.
        mSessionController.sessionCallback(1000);
        super.onDestroy();
    }

    /**
     * Second step of the register flow, reached only after checkUsername succeeds. It records the
     * SMS event, then requests registration for the trimmed field text.
     */
    final void sendSMS() {
        CpEvent.trig(CpBaseDefine.EVENT_BINDINGADD_PHONE_MSG);
        SessionSupport.showProgress(this);
        RegisterManager.requestRegister(String.valueOf(mEtUsername.getText()).trim(), new VipAPICallback() {
            @Override
            public void onSuccess(Object obj) {
                SessionSupport.hideProgress(FlowerRegisterActivity.this);
                // A result of any other type just hides progress; ssid and navigation stay
                // unchanged.
                if (obj instanceof CheckRegister) {
                    CheckRegister model = (CheckRegister) obj;
                    ssid = model.ssid;
                    gotoCheckRegister();
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                SessionSupport.hideProgress(FlowerRegisterActivity.this);
                // For code 10036 the status carries a CheckRegister with captcha and uuid. These
                // go to the captcha dialog with request code 0, the code onActivityResult listens
                // for.
                if(status.getCode() == 10036){
                    CheckRegister model = (CheckRegister) status.getResultData();
                    RegisterController.gotoCaptchaDialog(FlowerRegisterActivity.this, String.valueOf(mEtUsername.getText()).trim(),
                            model.captcha, model.uuid, 0);
                } else {
                    SessionSupport.showError(FlowerRegisterActivity.this, status.getMessage());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 matches the captcha dialog. RESULT_OK carrying a CheckRegister under
        // "key_intent_data" continues exactly like an SMS success, storing ssid and then calling
        // gotoCheckRegister.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getExtras() != null) {
                Object extra = data.getExtras().get("key_intent_data");
                if (extra != null && extra instanceof CheckRegister){
                    CheckRegister checkRegister = ((CheckRegister) extra);
                    ssid = checkRegister.ssid;
                    gotoCheckRegister();
                }
            }
        }else if(requestCode == 0 && resultCode == Activity.RESULT_CANCELED) {
            if (data != null && data.getExtras() != null) {
                Object extra = data.getExtras().get("key_intent_data");
                if(extra != null && extra instanceof String) {
                    String error = (String) extra;
                    ToastUtils.showToast(error);
                }
            }
        }
    }
}
