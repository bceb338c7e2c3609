/*
 * Drives a registration form where the user enters an account, requests an SMS verification code,
 * then enters the code and a password and submits. The checks and network calls are handed to a
 * RegisterPresenter created in onCreate, which reads the widgets back through the IRegisterView
 * getters. Text watchers on the three inputs toggle each field's clear icon and decide whether the
 * register button is enabled. The send-code button moves between disabled, enabled and
 * counting-down states, guarded by the isTicking and doSendingVeriCode flags. An SMS broadcast
 * receiver is registered on every onCreateView and unregistered in onDestroyView, so a received
 * message can fill the code field.
 */
package com.prisavia.jalsalia.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.manage.notification.TrackingHelper;
import com.prisavia.jalsalia.manage.receiver.SMSBroadcastReceiver;
import com.prisavia.jalsalia.newactivity.LoginAndRegisterActivity;
import com.prisavia.jalsalia.newactivity.UserAgreementActivity;
import com.prisavia.jalsalia.presenter.AdvertPresenter;
import com.prisavia.jalsalia.presenter.RegisterPresenter;
import com.prisavia.jalsalia.presenter.WXLoginPresenter;
import com.prisavia.jalsalia.purchasenew.widget.AdvertView;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.view.ToastUtils;
import com.prisavia.jalsalia.view.user.WXloginPanel;

/**
 * 注册界面
 */
public class RegisterFragment extends Fragment implements
        RegisterPresenter.IRegisterView, View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Exact length isPhoneNumber requires, together with a leading "1"; for example "13800000000"
     * passes.
     */
    public static final int PHONE_NUMBER_MAX_LENGTH = 11;
    private TextView vipLogin;
    private EditText regist_account;

    private EditText regist_password;
    private Button register;
    private EditText sms_verify_code;
    private Button sendVFButton;
    /**
     * Gender reported to the presenter through getGender: 1 after the male radio is checked, 0
     * after female, and 0 until any radio is checked.
     */
    private int gender = 0;
    /**
     * Inflated only once and reused whenever the fragment's view is recreated, so widgets,
     * listeners and typed text are kept.
     */
    private View mRootView = null;
    private View userDelView;
    private View smsVerifyDelView;
    private View passwordDelView;


    private LinearLayout expandLayout;
    /**
     * Host activity captured in onAttach; used for tracking, hiding the keyboard, toasts,
     * setResult and finish.
     */
    Activity mActivity;
    SMSBroadcastReceiver mSMSBroadcastReceiver;

    private WXloginPanel wx_login_panel;

    private WXLoginPresenter mWXLoginPresenter;

    private ImageView password_vis;
    private CountDownTimer mCountTimer;

    /**
     * Set while a send-code request is pending so extra taps are ignored; cleared when local
     * validation fails or when sendSmsVerifycode runs.
     */
    boolean doSendingVeriCode = false;
    /**
     * True while the countdown runs; the account watcher leaves the send button alone while it is
     * set.
     */
    private boolean isTicking = false;
    private static final int STATE_DISABLE = 0;
    private static final int STATE_ENABLE_SEND_VERIFY_CODE = 1;
    private static final int STATE_SEDDING_VERIFY_CODE = 2;
    /**
     * Last state applied to the send button; -1 matches no state, so the first
     * setSendVeriCodeButtonState call always takes effect.
     */
    private int curSendButtonState = -1;
    /**
     * Email pattern tested by MyOnFocusChangeListener against the account text.
     */
    private final static String stremail = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
    /**
     * A 1, then 3, 5 or 8, then nine digits, 11 digits in all; "13812345678" matches and
     * "12812345678" does not.
     */
    private final static String strphone = "^[1][358][0-9]{9}$";

    RegisterPresenter registerPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are inflated and wired only on the first call; later calls reuse the existing
        // tree.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_register, container,
                    false);

            initViewer(mRootView);

            initListener();
        }
        // The reused root may still belong to the previous container; removing it first avoids the
        // error Android raises when a view that already has a parent is added again.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null)
            parent.removeView(mRootView);
        // Runs on every call, and onDestroyView unregisters it, so each view creation and
        // destruction stays paired.
        registReceiver();
        return mRootView;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before onCreateView, because initViewer passes it to the WXLoginPresenter as
        // that presenter's listener.
        registerPresenter = new RegisterPresenter(this);
    }

    /**
     * 初始化页面元素对象
     */
    protected void initViewer(View view) {
        vipLogin = (TextView) view.findViewById(R.id.vip_login);
        vipLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        vipLogin.setOnClickListener(this);

        userDelView = view.findViewById(R.id.username_del);
        userDelView.setOnClickListener(this);
        passwordDelView = view.findViewById(R.id.password_del);
        passwordDelView.setOnClickListener(this);
        regist_account = (EditText) view.findViewById(R.id.username);
        sendVFButton = (Button) view.findViewById(R.id.send_verification_code_button);
        sendVFButton.setOnClickListener(this);

        expandLayout = (LinearLayout) view.findViewById(R.id.expand_layout);
        // The code row stays hidden until sendSmsVerifycode reports success.
        expandLayout.setVisibility(View.GONE);

        smsVerifyDelView = view.findViewById(R.id.sms_verify_del);
        smsVerifyDelView.setOnClickListener(this);

        sms_verify_code = (EditText) view.findViewById(R.id.verify_et);

        regist_password = (EditText) view.findViewById(R.id.password);

        password_vis = (ImageView) view.findViewById(R.id.password_vis);
        // Level 0 means the password is masked; the password_vis click toggles between levels 0
        // and 1.
        password_vis.setImageLevel(0);
        password_vis.setOnClickListener(this);

        register = (Button) view.findViewById(R.id.register);
        // Enabled later by setRegistButtonStatus once all three inputs have text.
        register.setEnabled(false);

        RadioGroup radioGroup = (RadioGroup) view
                .findViewById(R.id.radio_sex);
        radioGroup.setOnCheckedChangeListener(this);

        wx_login_panel = (WXloginPanel) view.findViewById(R.id.wx_login_panel);
        mWXLoginPresenter = wx_login_panel.getWXLoginPresenter();
        // Results from the panel's WXLoginPresenter are delivered to registerPresenter.
        mWXLoginPresenter.setWXLoginListener(registerPresenter);

        View user_agreement = view.findViewById(R.id.user_agreement);
        user_agreement.setOnClickListener(this);
        initAdView(view);
    }

    /**
     * Enables register only when the trimmed account, the password and the code are all non-empty.
     * Only the account is trimmed, so an account of "  " keeps the button disabled, while a
     * password of "  " counts as filled.
     */
    private void setRegistButtonStatus() {
        String account = null, password = null, vericode = null;
        if (regist_account != null) {
            account = regist_account.getText().toString();
        }

        if (regist_password != null) {
            password = regist_password.getText().toString();
        }

        if (sms_verify_code != null) {
            vericode = sms_verify_code.getText().toString();
        }

        if (register != null) {
            if (TextUtils.isEmpty(account.trim())
                    || TextUtils.isEmpty(password)
                    || TextUtils.isEmpty(vericode)) {
                register.setEnabled(false);
            } else {
                register.setEnabled(true);
            }
        }
    }

    /**
     * Checks only length and prefix: "13800000000" passes, "23800000000" fails on the prefix, and
     * a 10-digit number fails on length.
     */
    private boolean isPhoneNumber(String username) {
        return !TextUtils.isEmpty(username) && username.length() == PHONE_NUMBER_MAX_LENGTH && username.startsWith("1");
    }

    private void initListener() {
        regist_account.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    userDelView.setVisibility(View.VISIBLE);
                } else {
                    userDelView.setVisibility(View.GONE);
                }

                // While the countdown runs, typing must not reset the seconds shown on the button;
                // otherwise any text enables sending and empty text disables it.
                if (s != null && s.length() > 0) {
                    if (!isTicking)
                        setSendVeriCodeButtonState(STATE_ENABLE_SEND_VERIFY_CODE);
                } else if (!isTicking) {
                    setSendVeriCodeButtonState(STATE_DISABLE);
                }

                // Editing the account can change whether register may be enabled.
                setRegistButtonStatus();

            }

        });
        regist_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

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

                setRegistButtonStatus();

            }
        });

        sms_verify_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    smsVerifyDelView.setVisibility(View.VISIBLE);
                } else {
                    smsVerifyDelView.setVisibility(View.GONE);
                }

                setRegistButtonStatus();

            }
        });

        register.setOnClickListener(this);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracking errors are caught and printed so they cannot stop the fragment from resuming.
        try {
            TrackingHelper.configureAppMeasurement(mActivity);
            TrackingHelper.trackOtherPage(RegisterFragment.class.getName(),"特卖会ANDROID客户端",RegisterFragment.class.getName());
            TrackingHelper.startActivity(mActivity);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the input method manager to close the keyboard using the window tokens of both the
     * account and password fields.
     */
    public void hideSoftInput() {
        InputMethodManager inputManager = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(regist_account.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(regist_password.getWindowToken(),
                0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.username_del:
                regist_account.setText("");
                break;
            case R.id.send_verification_code_button:
                //验证帐号是否已经存在


                if (!doSendingVeriCode) {
                    doSendingVeriCode = true;
                    String phoneNumber = regist_account.getText().toString().trim();

                    // Invalid numbers are rejected here: a toast is shown, the caret moves to the
                    // end of the account text, and the flag is cleared so the user can try again.
                    if (!StringHelper.isPhone(phoneNumber)) {
                        ToastUtils.show(getContext(), getString(R.string.regist_account_error_msg));
                        setCursor(regist_account, phoneNumber.length());
                        doSendingVeriCode = false;
                    } else {
                        // doSendingVeriCode stays set until sendSmsVerifycode clears it.
                        registerPresenter.startVeriyUsername(phoneNumber);
                    }


                }
                break;

            case R.id.password_del:
                regist_password.setText("");
                break;
            case R.id.password_vis:
                // The drawable level follows visibility: at 0 the password is revealed and the
                // level becomes 1; at 1 it is masked again and the level returns to 0; other
                // levels do nothing.
                switch (password_vis.getDrawable().getLevel()) {
                    case 0:
                        regist_password
                                .setTransformationMethod(HideReturnsTransformationMethod
                                        .getInstance());
                        password_vis.setImageLevel(1);
                        break;
                    case 1:
                        regist_password
                                .setTransformationMethod(PasswordTransformationMethod
                                        .getInstance());
                        password_vis.setImageLevel(0);
                        break;
                    default:
                        break;
                }
                break;

            case R.id.sms_verify_del:

                sms_verify_code.setText("");
                break;


            case R.id.vip_login:
                Activity activity = getActivity();
                // Only a LoginAndRegisterActivity host can switch to the login page; other hosts
                // ignore the click.
                if (activity instanceof LoginAndRegisterActivity) {
                    ((LoginAndRegisterActivity) activity).goToLoginFrament("");
                }
                break;

            case R.id.register:
                // Registration starts only after the presenter's form validation passes.
                if (registerPresenter.validateForm()) {
                    registerPresenter.startRegister();
                }
                break;

            case R.id.user_agreement:
                Intent intent = new Intent(getActivity(), UserAgreementActivity.class);
                getActivity().startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id leaves gender unchanged.
        switch (checkedId) {
            case R.id.male:
                gender = 1;
                break;
            case R.id.female:
                gender = 0;
                break;
            default:
                break;
        }
    }

    /**
     * These getters give the presenter the fragment's widgets and the selected gender through
     * IRegisterView.
     */
    @Override
    public EditText getAccount() {
        return regist_account;
    }

    @Override
    public EditText getPassword() {
        return regist_password;
    }

    @Override
    public int getGender() {
        return gender;
    }


    @Override
    public Button getSendVerifyCodeButton() {
        return sendVFButton;
    }

    @Override
    public EditText getVerifyCodeET() {
        return sms_verify_code;
    }

    @Override
    public LinearLayout getExpandLayout() {
        return expandLayout;
    }

    /**
     * Handles the outcome of the send-code request. On success it shows the code row, appends
     * sendNumber to the hint, focuses the field and starts a 60 * 1000 = 60000 ms countdown. On
     * failure it cancels any running countdown and clears isTicking.
     */
    @Override
    public void sendSmsVerifycode(boolean isOk, String sendNumber) {
        doSendingVeriCode = false;
        if (isOk) {

            expandLayout.setVisibility(View.VISIBLE);
            sms_verify_code.setHint(getString(R.string.regist_sms_verify_code_et_hint) + sendNumber);
            setCursor(sms_verify_code, 0);
            startCountDown(60 * 1000);

        } else {
            if (mCountTimer != null && isTicking) {
                mCountTimer.cancel();
            }
            isTicking = false;
        }
    }

    /**
     * Sends message 2 through BaseApplication, returns RESULT_OK to whatever started the host
     * activity, then finishes that activity.
     */
    @Override
    public void showAccountActivity() {
        BaseApplication.broadcastMessage(this,
                2, null);

        mActivity
                .setResult(Activity.RESULT_OK);

        mActivity.finish();
    }

    @Override
    public void showLoginFragment(String username) {
        Activity activity = getActivity();
        if (activity instanceof LoginAndRegisterActivity) {
            ((LoginAndRegisterActivity) activity).goToLoginFrament(username);
        }
    }

    /**
     * Focuses the field and puts the caret at pos. A pos outside 0..length puts the caret at the
     * end instead; for example, -1 or 20 on a 5-character text both give 5.
     */
    @Override
    public void setCursor(EditText editText, int pos) {
        if (editText != null) {
            editText.requestFocus();

            Spannable spanText = editText.getText();
            if (pos >= 0 && pos <= spanText.length()) {
                Selection.setSelection(spanText, pos);
            } else {
                Selection.setSelection(spanText, spanText.length());
            }
        }
    }

    /**
     * Returns the host activity, which is null while the fragment is detached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }


    /**
     * Puts the button into its counting state and starts a timer that ticks every 1000 ms. The
     * timer is built only on the first call, so its length is fixed by that call; later calls
     * restart the same timer. Each tick shows whole seconds left, so 45300 ms shows "45秒".
     */
    private void startCountDown(long millisInfuture) {
        setSendVeriCodeButtonState(STATE_SEDDING_VERIFY_CODE);
        if (mCountTimer == null) {
            mCountTimer = new CountDownTimer(millisInfuture, 1000) {
                @Override
                public void onTick(long time) {
                    sendVFButton.setText(time / 1000 + "秒");
                }

                @Override
                public void onFinish() {
                    isTicking = false;
                    // When the countdown ends, sending is enabled again only if the account holds
                    // a valid cellphone number; otherwise the button is disabled.
                    if (regist_account != null && StringHelper.isCellphone(regist_account.getText().toString().trim())) {
                        setSendVeriCodeButtonState(STATE_ENABLE_SEND_VERIFY_CODE);
                    } else {
                        setSendVeriCodeButtonState(STATE_DISABLE);
                    }
                }
            };
        }

        mCountTimer.start();
        isTicking = true;
    }


    /**
     * Applies one of the three button states and returns early when the state is already current,
     * so a repeated STATE_DISABLE does nothing. The counting state shows a fixed starting label
     * until onTick replaces it; onTick does not change curSendButtonState.
     */
    private void setSendVeriCodeButtonState(int state) {


        if (state == curSendButtonState) {
            return;
        }

        curSendButtonState = state;

        switch (state) {
            case STATE_DISABLE:
                sendVFButton.setEnabled(false);
                sendVFButton.setText("发送验证码");
                break;
            case STATE_ENABLE_SEND_VERIFY_CODE:
                sendVFButton.setEnabled(true);
                sendVFButton.setText("发送验证码");
                break;
            case STATE_SEDDING_VERIFY_CODE:
                sendVFButton.setEnabled(false);
                sendVFButton.setText("60秒");
                break;
            default:
                break;
        }
    }


    @Override
    public void onAttach(Activity activity) {
        mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onDestroyView() {
        // Unregisters the receiver registered in onCreateView before the view is torn down.
        unRegistReceiver();
        super.onDestroyView();
    }


    /**
     * Creates a new receiver for SMS_RECEIVED broadcasts with priority Integer.MAX_VALUE, which
     * places it as early as possible in ordered delivery. It passes the receiver a one-entry
     * filter array, and the listener copies whatever text the receiver delivers into the code
     * field.
     */
    private void registReceiver() {
        mSMSBroadcastReceiver = new SMSBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        intentFilter.setPriority(Integer.MAX_VALUE);
        getActivity().registerReceiver(mSMSBroadcastReceiver, intentFilter);
        String[] filters = {"\u6b63\u70b9\u8d2d\u627e\u56de\u5bc6\u7801\u9a8c\u8bc1\u7801"};
        mSMSBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {
            @Override
            public void onReceived(String sender, String text) {
                if (sms_verify_code != null) {
                    sms_verify_code.setText(text);
                }
            }
        }, filters);

    }

    /**
     * Drops the reference after unregistering; the next onCreateView creates a new receiver.
     */
    private void unRegistReceiver() {
        getActivity().unregisterReceiver(mSMSBroadcastReceiver);
        mSMSBroadcastReceiver = null;

    }

    /**
     * When the account field loses focus with non-empty text that matches neither pattern, shows a
     * hint: the email variant if the text contains "@", otherwise the phone variant. For example,
     * "abc@x" gets the email hint and "12345" gets the phone hint.
     */
    private class MyOnFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                String msg = regist_account.getText().toString();
                if (msg != null && !msg.equals("")
                        && !msg.matches(strphone)
                        && !msg.matches(stremail)) {
                    int index = msg.indexOf("@");
                    if (index >= 0) {
                        String tip = RegisterFragment.this.getResources()
                                .getString(
                                        R.string.regist_tip,
                                        RegisterFragment.this
                                                .getString(R.string.regist_email_tip));
                        ToastUtils.show(mActivity, tip);
                    } else {
                        String tip = RegisterFragment.this.getResources()
                                .getString(
                                        R.string.regist_tip,
                                        RegisterFragment.this
                                                .getString(R.string.regist_phone_tip));
                        ToastUtils.show(mActivity, tip);
                    }
                }
            }
        }
    }

    /**
     * Binds an AdvertPresenter to the advert view with the id parsed from "232", after setting
     * advert_default_01_layout as its none view.
     */
    private void initAdView(View view) {
        AdvertView advertView = (AdvertView) view.findViewById(R.id.advert_view);
        advertView.setNoneView(R.layout.advert_default_01_layout);
        new AdvertPresenter(getContext(), advertView, Integer.parseInt("232"));
    }
}
