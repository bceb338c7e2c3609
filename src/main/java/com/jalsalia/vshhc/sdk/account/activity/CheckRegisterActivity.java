/*
 * Second step of registration: it shows the username passed in, runs a sixty-second resend
 * countdown and checks the code the user types. The ssid comes from the intent, from a resend
 * response or from a captcha result, and is sent with the code; success moves on to setting a
 * password. The timer and the ssid are shared by the send, resend and check paths. The timer
 * starts on create and on every send and is cancelled on destroy. Session broadcasts for
 * registration or login success close the screen.
 */
package com.jalsalia.vshhc.sdk.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.session.control.SessionController;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.BaseActivity;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.model.page.CheckRegisterExtra;
import com.jalsalia.vshhc.base.utils.CpUtils;
import com.jalsalia.vshhc.sdk.account.controller.RegisterController;
import com.jalsalia.vshhc.sdk.account.manager.RegisterManager;
import com.jalsalia.vshhc.sdk.account.model.CheckRegister;

import java.io.Serializable;

/**
 * 注册验证码界面
 *
 */
public class CheckRegisterActivity extends BaseActivity implements View.OnClickListener {

    private Button mBtnNext;
    private EditText mEtRegisterCode;
    private TextView mTvMobile;

    TextView mTvCountDown;
    View mBtnResend;
    TextView mTvSecondsUnit;
    TextView mTvSecondsAfter;

    /**
     * ssid stays null until the intent extra, a send response or a captcha result sets it;
     * checkSMS sends whatever it holds at that moment.
     */
    String ssid;
    /**
     * Stays empty if the extra is missing or unreadable, and it is also the value a resend is
     * requested for.
     */
    String username = "";

    //会话控制器
    protected SessionController mSessionController = SessionCreator.getSessionController();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_check_code);
        // Must follow setContentView, since it looks up views in that layout.
        initView();
        try {
            // An extra of the wrong type throws ClassCastException, which the catch turns into an
            // empty username while ssid stays null.
            CheckRegisterExtra hcCheckCodeExtra = (CheckRegisterExtra) getIntent().getSerializableExtra("key_intent_data");
            if(hcCheckCodeExtra != null ) {
                username = hcCheckCodeExtra.username;
                ssid = hcCheckCodeExtra.ssid;
            }
        }catch (Exception e){
            username = "";
        }

        mTvMobile.setText(username);
        mEtRegisterCode.addTextChangedListener(textWatcher);
        // Starting at once keeps the resend button hidden for the first sixty seconds.
        timer.start();
    }


    @Override
    protected void onDestroy() {
        // Cancelling stops ticks that would otherwise update views after the activity is gone.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        mBtnNext = (Button) findViewById(R.id.btn_check_register_next);
        mEtRegisterCode = (EditText) findViewById(R.id.et_check_register_code);
        mTvMobile = (TextView) findViewById(R.id.tv_check_code_username);
        mTvCountDown = (TextView) findViewById(R.id.tv_check_register_countdown_seconds);
        mTvSecondsUnit = (TextView) findViewById(R.id.tv_check_register_seconds_unit);
        mTvSecondsAfter = (TextView) findViewById(R.id.tv_check_register_after);
        mBtnResend = findViewById(R.id.btn_code_resend);
        findViewById(R.id.iv_check_code_back).setOnClickListener(this) ;
        findViewById(R.id.tv_check_code_login).setOnClickListener(this) ;
        findViewById(R.id.btn_check_register_next).setOnClickListener(this) ;
        findViewById(R.id.btn_code_resend).setOnClickListener(this) ;
    }

    /**
     * 跳转到登录界面
     */
    private void gotoLogin(){

        // The session controller is told about this step before the login screen opens; the login
        // callback itself does nothing.
        mSessionController.sessionCallback(2000);
        Session.startNormalLogin(this, new SessionCallback() {
            @Override
            public void callback(UserEntity userEntity) {
            }
        });
    }

    /**
     * 跳转到设置密码界面
     */
    final void gotoSetPassword() {
        // The password step receives the username, not the ssid.
        RegisterController.gotoSetPassword(this, username);
    }

    /**
     * 发送验证码
     */
    private void sendSMS()
    {
        //cp打点
        CpEvent.trig(CpBaseDefine.EVENT_BINDINGADD_PHONE_MSG);

        // Restarting resets the countdown to sixty seconds and hides resend while the request
        // runs.
        timer.start();
        SessionSupport.showProgress(CheckRegisterActivity.this);
        RegisterManager.requestRegister(username,new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                SessionSupport.hideProgress(CheckRegisterActivity.this);
                // Data of any other type leaves ssid unchanged.
                if(data instanceof CheckRegister){
                    CheckRegister checkRegister = (CheckRegister)data;
                    // The new ssid replaces the old one, so a later check is sent with this
                    // request's ssid.
                    ssid = checkRegister.ssid;
                }
            }

            @Override
            public void onFailed(VipAPIStatus errorStatus) {
                SessionSupport.hideProgress(CheckRegisterActivity.this);
                // Only error code 10036 whose result data is a CheckRegister opens the captcha
                // dialog; a null or different payload, and every other code, just shows the error
                // message.
                if(errorStatus.getCode() == 10036){//需要验证码

                    if(errorStatus.getResultData() != null) {
                        if(errorStatus.getResultData() instanceof CheckRegister){
                            CheckRegister cr = (CheckRegister)errorStatus.getResultData();
                            RegisterController.gotoCaptchaDialog(CheckRegisterActivity.this, username, cr.captcha, cr.uuid, 0);
                        }else{
                            SessionSupport.showError(CheckRegisterActivity.this,errorStatus.getMessage());
                        }
                    } else {
                        SessionSupport.showError(CheckRegisterActivity.this,errorStatus.getMessage());
                    }
                }else{
                    SessionSupport.showError(CheckRegisterActivity.this,errorStatus.getMessage());
                }

            }

        });
    }

    /**
     * 验证验证码
     */
    private void checkSMS(){
        SessionSupport.showProgress(CheckRegisterActivity.this);
        // String.valueOf turns the Editable into the typed text with no trimming.
        RegisterManager.requestCheckRegister(ssid,String.valueOf(mEtRegisterCode.getText()),new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                SessionSupport.hideProgress(CheckRegisterActivity.this);
                // Only success moves on; a failure leaves the user on this screen to try again.
                gotoSetPassword();
            }

            @Override
            public void onFailed(VipAPIStatus errorStatus) {
                SessionSupport.hideProgress(CheckRegisterActivity.this);
                SDKSupport.showError(CheckRegisterActivity.this, errorStatus.getMessage());
            }
        });

        //CP数据
        CpUtils.cpClickRegisterNext();

    }


    /**
     * 倒计时计时器
     */
    protected CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {

            mTvCountDown.setVisibility(View.VISIBLE);
            mTvSecondsUnit.setVisibility(View.VISIBLE);
            mTvSecondsAfter.setVisibility(View.VISIBLE);
            mBtnResend.setVisibility(View.GONE);

            // Whole seconds left, rounded down: 59500 ms shows 59.
            mTvCountDown.setText(String.valueOf(millisUntilFinished/1000));
        }

        @Override
        public void onFinish() {
            // At the end the countdown widgets hide and the resend button appears; after create,
            // that button is the only control that starts the countdown again.
            mTvCountDown.setVisibility(View.GONE);
            mTvSecondsUnit.setVisibility(View.GONE);
            mTvSecondsAfter.setVisibility(View.GONE);
            mBtnResend.setVisibility(View.VISIBLE);
        }
    };

    /**
     * 重新发送验证码
     */
    private void resendSMS(){
        // Cancelling first stops any running countdown before sendSMS starts it again from sixty.
        timer.cancel(); //取消定时器
        sendSMS();
    }


    /**
     * 文本框监听
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Next is enabled only while the field holds at least one character, so clearing it
            // disables the button again.
            if (TextUtils.isEmpty(mEtRegisterCode.getText())) {
                mBtnNext.setEnabled(false);
            } else {
                mBtnNext.setEnabled(true);
            }
        }
    };


    /*********************注册BroadCast以及相关回调{***********************/

    /**
     * 监听BroadCast的action
     */
    @Override
    protected String[] listReceiveActions() {
        // onMessageReceive closes the screen for register, login and other-login success; the
        // other two listed actions reach only the base handler.
        return new String[]{
                SessionActionConstants.SESSION_REGISTER_SUCCESS,
                SessionActionConstants.SESSION_LOGIN_SUCCESS,
                SessionActionConstants.SESSION_OTHER_LOGIN_SUCCESS,
                SessionActionConstants.SESSION_WEIBO_LOGIN_SUCCESS,
                SessionActionConstants.SESSION_WEIXIN_LOGIN_SUCCESS};
    }

    /**
     * 处理广播
     */
    @Override
    protected void onMessageReceive(String action, int resultCode, String resultMessage, Serializable data) {
        super.onMessageReceive(action, resultCode, resultMessage, data);
        if(SessionActionConstants.SESSION_REGISTER_SUCCESS.equals(action)){ //注册成功
            finish(); //关闭此界面
        }else if(SessionActionConstants.SESSION_OTHER_LOGIN_SUCCESS.equals(action)){
            finish(); //关闭此界面
        }else if(SessionActionConstants.SESSION_LOGIN_SUCCESS.equals(action)){
            finish();
        }
    }

    /*******************注册BroadCast以及相关回调}*************************/

    @Override
    public void onClick(View v) {
        // The ids match the four listeners set in initView.
        switch (v.getId()){
            case R.id.iv_check_code_back:
                finish();
                break;
            case R.id.tv_check_code_login:
                CpEvent.trig(CpBaseDefine.EVENT_CLICK_LOGIN_CAPTCHA);
                gotoLogin();
                break;
            case R.id.btn_code_resend:
                resendSMS();
                break;
            case R.id.btn_check_register_next:
                checkSMS();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 with RESULT_OK carries a CheckRegister whose ssid replaces the current
        // one; a payload of any other type is ignored.
        if(requestCode == 0 && resultCode == RESULT_OK){    //更新SSID
            if (data != null) {
                Object object = data.getExtras().get("key_intent_data");
                if (object != null && object instanceof CheckRegister) {
                    CheckRegister checkRegister = (CheckRegister) object;
                    ssid = checkRegister.ssid;
                }
            }
        }else  if(requestCode == 0 && resultCode == RESULT_CANCELED){    //显示错误信息
            if (data != null && data.getExtras() != null) {
                Object object = data.getExtras().get("key_intent_data");
                if (object != null && object instanceof String) {
                    String error = (String) object;
                    ToastUtils.showToast(error);
                }
            }
        }
    }
}
