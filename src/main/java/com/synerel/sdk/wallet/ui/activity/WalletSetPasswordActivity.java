/*
 * Sets a wallet payment password, or changes one when the change_password extra is true, and
 * confirms it with an SMS code. initView builds the password wrapper and starts with submit
 * disabled. Text watchers on both inputs re-run submitState, which enables submit only while a
 * password and a code are present. On submit, checkInput checks format, difference from the login
 * password and the code, and puts the value to send in mPassword. A 60-second countdown governs
 * the code button, and one-time tips stored in preferences appear after a first set or on entering
 * the change flow.
 */
package com.synerel.sdk.wallet.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalrelia.DalreLiaEdit;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.PreferenceUtils;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.wallet.WalletConfig;
import com.synerel.sdk.wallet.model.entity.WalletBaseInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WalletSetPasswordActivity extends BaseActivity implements View.OnClickListener {
    public static final String KEY_IS_CHANGE_PASSWORD = "change_password";
    /**
     * Matches 6 to 20 ASCII letters or digits that are neither all digits nor all letters:
     * "abc123" passes, "123456" and "abcdef" fail the lookaheads, and "ab1" fails on length.
     */
    protected final String PWD_REGEX = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$";

    protected Button mSaveButton;
    protected EditText mPassWordEditText;
    protected DalreLiaEdit mPassWordPGE;
    protected WalletConfig.IWalletDalreLia mWalletDalreLia;

    protected ImageView mClearPasswordButton;
    /**
     * Written only by checkPassword, which clears it to null first, so a failed check never leaves
     * an older value behind.
     */
    protected String mPassword;

    protected TextView phoneNumTextView;
    protected EditText phoneVerifyCodeEditText;
    protected Button getVerifyCodeButton;
    /**
     * Created in initData, so it is null before then; onDestroy checks for that before cancelling.
     */
    protected MyCountDownTimer timer;
    /**
     * Re-read from the code field on every submitState call, so it holds the latest text when a
     * request is sent.
     */
    protected String mVerifyCode;

    protected boolean isChangePassword = false;  //是否是修改密码
    protected String TITLE;
    protected View wallet_password_change_tip_v;
    /**
     * Kept so a later resume can tell whether the change tip is already on screen.
     */
    private Dialog mChangePayPwdTipDialog;

    @Override
    protected int provideLayoutResId() {
        return R.layout.wallet_set_password_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Read before any view work because the tip view, title, exit messages and submit path all
        // branch on it.
        isChangePassword = getIntent().getBooleanExtra(KEY_IS_CHANGE_PASSWORD, false);
        mSaveButton = (Button) findViewById(R.id.wallet_password_submit);
        wallet_password_change_tip_v = findViewById(R.id.wallet_password_change_tip_v);
        phoneNumTextView = (TextView)findViewById(R.id.wallet_editbinding_num);
        phoneVerifyCodeEditText = (EditText)findViewById(R.id.wallet_editbinding_smscode);
        getVerifyCodeButton = (Button)findViewById(R.id.wallet_editbinding_get);
        mPassWordEditText = (EditText) findViewById(R.id.wallet_password_one);
        mPassWordPGE = (DalreLiaEdit) findViewById(R.id.wallet_password_one_peg);

        // The pass-guard wrapper is built over both the plain EditText and the DalreLiaEdit. All
        // later length, match, clear and encryption calls go through it, not through either view.
        // The same PWD_REGEX is registered here and checked again on submit.
        mWalletDalreLia = WalletConfig.walletDalreLiaFactory.factory(mPassWordEditText, mPassWordPGE);
        mWalletDalreLia.config();
        mWalletDalreLia.checkMatch(PWD_REGEX);
        mWalletDalreLia.init();
        // Both inputs are empty at this point, so the button starts disabled.
        submitState();

        mClearPasswordButton = (ImageView) findViewById(R.id.deletepassword);

        // The change tip view is shown only in the change flow and hidden when setting a first
        // password.
        changeTipUIState();
    }

    @Override
    protected void initListener() {
        mSaveButton.setOnClickListener(this);
        getVerifyCodeButton.setOnClickListener(this);
        mClearPasswordButton.setOnClickListener(this);
        mWalletDalreLia.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while there is password text; every change also
                // re-evaluates whether submit is allowed.
                if (s.length() > 0) {
                    mClearPasswordButton.setVisibility(View.VISIBLE);
                } else {
                    mClearPasswordButton.setVisibility(View.GONE);
                }
                submitState();
            }
        });
        phoneVerifyCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the code's emptiness matters here, and submitState re-reads the field
                // itself rather than using s.
                submitState();
            }
        });
    }

    @Override
    protected void initSDKTitleBar()
    {
        if (isChangePassword)
        {
            TITLE = getString(R.string.pay_ali_pay_sdk_title_change_pwd);
        }
        else
        {
            TITLE = getString(R.string.pay_ali_pay_sdk_title_set_pwd);
        }

        if (hasSDKTitleBar())
        {
            getSDKTitleBar().setTitle(TITLE);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With no cached bind phone, the wallet base info is fetched and its mobile shown masked;
        // otherwise the cached number is masked directly. A failed fetch leaves the label unset
        // here and shows the server message.
        String phone = WalletCreator.getWalletController().getBindPhone();
        if(TextUtils.isEmpty(phone)){
            PaySupport.showProgress(this);
            WalletCreator.getWalletController().requestWalletBaseInfo(this, new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    PaySupport.hideProgress(WalletSetPasswordActivity.this);
                    WalletBaseInfo baseInfo = (WalletBaseInfo) data;
                    if(baseInfo != null){
                        phoneNumTextView.setText(StringHelper.replacePhoneStr(baseInfo.mobile));
                    }
                }

                @Override
                public void onFailed(VipAPIStatus e) {
                    PaySupport.hideProgress(WalletSetPasswordActivity.this);
                    PaySupport.showError(WalletSetPasswordActivity.this, e.getMessage());
                }
            });
        }
        else{
            phoneNumTextView.setText(StringHelper.replacePhoneStr(WalletCreator.getWalletController().getBindPhone()));
        }
        // 60 s total with 1 s ticks; each tick shows the whole seconds left on the code button
        // until onFinish restores it.
        timer = new MyCountDownTimer(60 * 1000, 1000);
    }

    @Override
    public void onLeftClicked()
    {
        // Mirrors the hardware back key in onKeyDown: both ask for confirmation before finishing,
        // with a different message for the change flow.
        if (isChangePassword)
        {
            showExitDialog(getString(R.string.pay_ali_pay_sdk_pwd_left_tip));
        }
        else
        {
            showExitDialog(getString(R.string.pay_ali_pay_sdk_pwd_exit_tip));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wallet_password_submit) {
            // A request is sent only when checkInput passes, which also leaves the value to send
            // in mPassword.
            if (checkInput()) {
                if (isChangePassword)
                {
                    changePassword();
                } else
                {
                    setPassword();
                }
            }
        } else if (id == R.id.deletepassword) {
            mWalletDalreLia.clear();

        } else if (id == R.id.wallet_editbinding_get) {
            // The countdown starts and the button is disabled before the request, so repeated taps
            // cannot send again while it runs; onSendVerifyCodeFailed undoes both.
            timer.start();
            getVerifyCodeButton.setEnabled(false);
            if(isChangePassword){
                sendSetPasswordVerifyCode();
            }
            else {
                sendSetPasswordVerifyCode();
            }
        }
    }

    protected void sendSetPasswordVerifyCode(){
        // The progress shown here is hidden by onSendVerifyCodeSuccess or onSendVerifyCodeFailed.
        PaySupport.showProgress(this);
        WalletCreator.getWalletController().getSetPasswordVerifyCode(new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onSendVerifyCodeSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus e) {
                onSendVerifyCodeFailed(e);
            }
        });
    }

    protected void sendChangePasswordVerifyCode(){
        PaySupport.showProgress(this);
        WalletCreator.getWalletController().getChangePasswordVerifyCode(new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onSendVerifyCodeSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus e) {
                onSendVerifyCodeFailed(e);
            }
        });
    }

    protected void setPassword() {
        PaySupport.showProgress(this);
        // Sends mPassword from checkInput and mVerifyCode from submitState. The statistics event
        // records true or false for the outcome, and success hands off to checkShowSyncVipApps,
        // which finishes the screen.
        WalletCreator.getWalletController().setPassword(mPassword, mVerifyCode, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                CpEvent.trig(CpConfig.event_prefix + "setpwd_pay", true);
                PaySupport.hideProgress(WalletSetPasswordActivity.this);
                checkShowSyncVipApps();
            }

            @Override
            public void onFailed(VipAPIStatus e) {
                CpEvent.trig(CpConfig.event_prefix + "setpwd_pay", false);
                PaySupport.hideProgress(WalletSetPasswordActivity.this);
                PaySupport.showError(WalletSetPasswordActivity.this, e.getMessage());
            }
        });
    }

    /**
     * 设置支付密码时可否同步vip相关应用的提示，一次性的
     */
    protected void checkShowSyncVipApps()
    {
        final WalletSetPasswordActivity activity = this;
        // The stored flag defaults to 0 and the dismiss listener writes 1, so the dialog appears
        // after the first successful set and later sets just toast and finish.
        int showTip = PreferenceUtils.getValue(this, WalletConfig.WALLET_SHARE, WalletConfig.SET_PAYPWD_SYNC_VIPAPPS_TIP, 0);
        if(showTip > 0){
            PaySupport.showTip(this, "设置密码成功");
            finish();
        }
        else{
            Dialog dialog = new CustomDialogBuilder(this).text(R.string.wallet_set_paypwd_sync_vipapps_tip).midBtn(R.string.know, null).build();
            // Finishing in the dismiss listener rather than on the button covers any way the
            // dialog closes, and the flag is saved at that moment.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    PreferenceUtils.saveValue(activity, WalletConfig.WALLET_SHARE, WalletConfig.SET_PAYPWD_SYNC_VIPAPPS_TIP, 1);
                    finish();
                }
            });
            dialog.show();
        }
    }

    protected void changePassword() {
        PaySupport.showProgress(this);
        // Same request flow as setPassword, but records the resetpwd_pay event and finishes with a
        // toast instead of the one-time tip.
        WalletCreator.getWalletController().setPassword(mPassword, mVerifyCode, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                CpEvent.trig(CpConfig.event_prefix + "resetpwd_pay", true);
                PaySupport.hideProgress(WalletSetPasswordActivity.this);
                PaySupport.showTip(WalletSetPasswordActivity.this, getString(R.string.pay_ali_pay_sdk_change_pwd_success_toast));
                finish();
            }

            @Override
            public void onFailed(VipAPIStatus e) {
                CpEvent.trig(CpConfig.event_prefix + "resetpwd_pay", false);
                PaySupport.hideProgress(WalletSetPasswordActivity.this);
                PaySupport.showError(WalletSetPasswordActivity.this, e.getMessage());
            }
        });
    }

    protected void onSendVerifyCodeSuccess(Object data){
        PaySupport.hideProgress(WalletSetPasswordActivity.this);
        PaySupport.showTip(WalletSetPasswordActivity.this, getString(R.string.pay_ali_pay_verify_code_send_success_toast));
    }

    protected void onSendVerifyCodeFailed(VipAPIStatus e){
        PaySupport.hideProgress(WalletSetPasswordActivity.this);
        PaySupport.showError(WalletSetPasswordActivity.this, e.getMessage());
        // Cancelling stops further ticks, and calling onFinish directly re-enables the code button
        // and restores its label at once, so the user can retry without waiting out the 60 s.
        timer.cancel();
        timer.onFinish();
    }

    protected void showExitDialog(String title)
    {
        // Only the confirm button finishes; cancel passes null and just closes the dialog.
        new CustomDialogBuilder(this).text(title).rightBtn(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).leftBtn(getString(R.string.cancel), null).build().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isChangePassword)
            {
                showExitDialog(getString(R.string.pay_ali_pay_sdk_pwd_exit_tip));
            }
            else
            {
                showExitDialog(getString(R.string.pay_ali_pay_sdk_pwd_left_tip));
            }

            // Consuming the back key keeps the activity open until the dialog's confirm button is
            // pressed.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected boolean checkInput() {
        boolean passed = true;

        // Checks run in order and stop at the first failure, so only one toast appears.
        // checkPassword must run first because checkWalletPwdWithLoginPwd compares the mPassword
        // it sets.
        if (!checkPassword()) {
            PaySupport.showTip(getApplicationContext(), getString(R.string.pay_ali_pay_validate_pwd_toast));
            passed = false;
        } else if (!checkWalletPwdWithLoginPwd()) {
            PaySupport.showTip(getApplicationContext(), getString(R.string.pay_wallet_pay_pwd_sameas_login_toast));
            passed = false;
        }else if(!checkVerifyCode(phoneVerifyCodeEditText.getText().toString())){
            PaySupport.showTip(this, "验证码不能为空");
            passed = false;
        }
        return passed;
    }

    protected void submitState() {
        mVerifyCode = phoneVerifyCodeEditText.getText().toString();
        // Only presence is checked here; the format rule and the login-password comparison wait
        // for checkInput on submit.
        if (mWalletDalreLia.length() > 0 && checkVerifyCode(mVerifyCode)) {
            mSaveButton.setEnabled(true);
        } else {
            mSaveButton.setEnabled(false);
        }
    }

    protected boolean checkVerifyCode(String verifyCode){
        // Null or empty text fails; any other text, including spaces, passes.
        if(TextUtils.isEmpty(verifyCode)){
            return false;
        }
        else{
            return true;
        }
    }

    protected boolean checkPassword(String password) {
        boolean flag = false;
        try {
            // Null, a non-matching string, or an exception while matching all give false.
            if (password != null) {
                Pattern p = Pattern.compile(PWD_REGEX);
                Matcher m = p.matcher(password);
                flag = m.matches();
            }

        } catch (Exception e) {
            // treated as not matching
        }
        return flag;
    }

    protected boolean checkPassword() {
        // Cleared first so that on failure mPassword stays null, which also makes
        // checkWalletPwdWithLoginPwd fail.
        mPassword = null;
        boolean ret = false;
        if (mWalletDalreLia.length() > 0) {
            if (mWalletDalreLia.checkMatch(PWD_REGEX)) {
                // The value stored is whatever getEncryptedPassword returns, not the text typed in
                // the field.
                mPassword = mWalletDalreLia.getEncryptedPassword();
                ret = true;
            }
        }
        return ret;
    }

    protected boolean checkWalletPwdWithLoginPwd() {
        // Fails when mPassword is empty or equals the controller's login password by exact string
        // equality.
        return !TextUtils.isEmpty(mPassword) && !mPassword.equals(WalletCreator.getWalletController().getLoginPassword());
    }

    protected void changeTipUIState()
    {
        if (isChangePassword)
        {
            ViewUtils.setViewVisibility(wallet_password_change_tip_v, true);
        }
        else
        {
            ViewUtils.setViewVisibility(wallet_password_change_tip_v, false);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        trigCpPage();
        // Runs on every resume. The change-password hint appears only while its stored flag is 0
        // or less and it is not already showing.
        checkShowSyncVipApps_enterChange();
    }

    /**
     * 修改密码入口进来时间可否同步vip相关应用的提示，一次性的
     */
    protected void checkShowSyncVipApps_enterChange()
    {
        if (isChangePassword){
            final WalletSetPasswordActivity activity = this;
            int showTip = PreferenceUtils.getValue(this, WalletConfig.WALLET_SHARE, WalletConfig.CHANGE_PAYPWD_SYNC_VIPAPPS_TIP, 0);
            // onResume runs again after every pause, so a dialog from an earlier resume may still
            // be showing; the isShowing check keeps it to one at a time.
            if(showTip <= 0 && (mChangePayPwdTipDialog == null || !mChangePayPwdTipDialog.isShowing())) {
                Dialog dialog = new CustomDialogBuilder(this).text(R.string.wallet_change_paypwd_sync_vipapps_tip).midBtn(R.string.know, null).build();
                mChangePayPwdTipDialog = dialog;
                // Unlike checkShowSyncVipApps, dismissing only saves the flag and leaves the
                // screen open.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        PreferenceUtils.saveValue(activity, WalletConfig.WALLET_SHARE, WalletConfig.CHANGE_PAYPWD_SYNC_VIPAPPS_TIP, 1);
                    }
                });
                dialog.show();
            }
        }
    }

    protected String getCpPageName()
    {
        // The same names appear as the statistics event suffixes in setPassword and
        // changePassword.
        return isChangePassword ? "resetpwd_pay":"setpwd_pay";
    }

    @Override
    protected void trigCpPage()
    {
        String cpPageName = getCpPageName();
        // An override returning null or empty skips page tracking entirely.
        if (cpPageName == null || cpPageName.length() == 0)
        {
            return;
        }
        // page is an inherited field, replaced on each resume with a new page object.
        page = new CpPage(CpConfig.page_prefix + cpPageName);
        CpPage.enter(page);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from updating the button after the screen is destroyed.
        if(timer != null){
            timer.cancel();
        }
    }

    protected class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 42,500 ms left shows as 42.
            getVerifyCodeButton.setText(getString(R.string.wallet_verifysms_wait, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Also called directly by onSendVerifyCodeFailed to reset the button early.
            getVerifyCodeButton.setEnabled(true);
            getVerifyCodeButton.setText(R.string.wallet_edit_getsms);
        }
    }
}
