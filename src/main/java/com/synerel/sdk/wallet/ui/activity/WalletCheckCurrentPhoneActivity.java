/*
 * Checks the user's currently bound phone by SMS code before a new phone can be bound. Pressing
 * send starts a 60-second countdown, disables the send button and asks the wallet controller for a
 * code. A successful reply stores a token, which the submit step later sends along with the typed
 * code. A failed send stops the countdown and unlocks the button again. A passed check opens the
 * wallet flow's rebind screen and closes this one, while each resume records a statistics page and
 * may show a tip dialog about syncing apps.
 */
package com.synerel.sdk.wallet.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.synerel.sdk.base.utils.PreferenceUtils;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.wallet.WalletConfig;
import com.synerel.sdk.wallet.control.WalletController;
import com.synerel.sdk.wallet.model.entity.CheckReBindPhoneTokenInfo;

public class WalletCheckCurrentPhoneActivity extends BaseActivity {
    protected TextView mPhoneNumTextView;
    protected Button mSendSmsButton;
    protected View mNextButton;
    protected EditText mSmsCodeEditText;

    protected WalletController mWalletController;
    /**
     * Set only by validateVerCode; it holds the trimmed, non-empty code that was last accepted,
     * and it is null otherwise.
     */
    protected String mVerCode;
    /**
     * Null until a code request succeeds, and reset to null on every new send, so a token from an
     * earlier send is never submitted with a newer code.
     */
    protected CheckReBindPhoneTokenInfo mCheckReBindPhoneTokenInfo;
    /**
     * Created in initView and cancelled in onDestroy; it drives the label and the enabled state of
     * the send button.
     */
    protected MyCountDownTimer timer;
    /**
     * The tip dialog shown most recently, kept so checkShowSyncVipApps can tell whether one is
     * still on screen.
     */
    private Dialog mSyncVipAppsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected int provideLayoutResId() {
        return R.layout.wallet_checkphone_layout;
    }

    protected void initView(Bundle savedInstanceState) {
        mPhoneNumTextView = (TextView) findViewById(R.id.wallet_editbinding_num);
        mSendSmsButton = (Button) findViewById(R.id.wallet_editbinding_get);
        mNextButton = findViewById(R.id.wallet_editbinding_sumbit);
        mSmsCodeEditText = (EditText) findViewById(R.id.wallet_editbinding_smscode);

        // The countdown runs 60,000 ms in total with a tick every 1,000 ms, so the send button
        // stays locked for about a minute.
        timer = new MyCountDownTimer(60000L, 1000L);
    }

    protected void initListener() {
        mSendSmsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendSmsClicked();
            }
        });
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitCheckBind();
            }
        });
        mSmsCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Next is enabled as soon as the field holds any character, even only spaces;
                // validateVerCode trims the text, so a code made only of spaces is still rejected
                // with a tip.
                if (editable.toString().length() > 0) {
                    mNextButton.setEnabled(true);
                } else {
                    mNextButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mWalletController = WalletCreator.getWalletController();
        // This writes into a view found in initView, so initView must run before initData.
        mPhoneNumTextView.setText(StringHelper.replacePhoneStr(mWalletController.getBindPhone()));
    }

    protected boolean validateVerCode() {
        // Cleared first so that a failed check leaves mVerCode null rather than holding an older
        // code.
        mVerCode = null;
        String verCode = mSmsCodeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(verCode)) {
            PaySupport.showTip(this, "验证码不能为空");
            return false;
        }
        mVerCode = verCode;
        return true;
    }

    protected void onSendSmsClicked() {
        // The countdown and the disabled state start before the request is sent, so the button
        // cannot be pressed again while a request is pending; the failure callback undoes both.
        timer.start();
        mSendSmsButton.setEnabled(false);
        mCheckReBindPhoneTokenInfo = null;
        requestCheckReBindPhoneVerCode();
    }

    protected void requestCheckReBindPhoneVerCode() {
        // The progress indicator shown here is hidden in both the success and the failure
        // callback.
        PaySupport.showProgress(this);
        mWalletController.requestCheckReBindPhoneVerCode(this,
                new VipAPICallback() {
                    @Override
                    public void onSuccess(Object result) {
                        onRequestCheckReBindPhoneVerCodeSuccess(WalletCheckCurrentPhoneActivity.this, result);
                    }

                    @Override
                    public void onFailed(VipAPIStatus apiStatus) {
                        onRequestCheckReBindPhoneVerCodeFailed(WalletCheckCurrentPhoneActivity.this, apiStatus);
                    }
                });
    }

    protected void onRequestCheckReBindPhoneVerCodeSuccess(Context cxt, Object result) {
        // The cast assumes the controller returns a CheckReBindPhoneTokenInfo; its
        // checkMobileToken field is the value that requestCheckReBindPhone sends later.
        mCheckReBindPhoneTokenInfo = ((CheckReBindPhoneTokenInfo) result);
        PaySupport.hideProgress(cxt);
        PaySupport.showTip(cxt, "发送成功");
    }

    protected void onRequestCheckReBindPhoneVerCodeFailed(Context cxt, VipAPIStatus apiStatus) {
        PaySupport.hideProgress(cxt);
        PaySupport.showError(cxt, apiStatus.getMessage());
        // CountDownTimer.cancel does not call onFinish, so onFinish is called directly to
        // re-enable the send button and restore its label.
        timer.cancel();
        timer.onFinish();
    }

    protected void onSubmitCheckBind() {
        if (!validateVerCode()) {
            return;
        }
        requestCheckReBindPhone();
    }

    protected void requestCheckReBindPhone() {
        // Both values are copied into finals so the callbacks report exactly what was sent, even
        // if a new send clears the token while this request is still running.
        final String verCode = mVerCode;
        final String checkMobileToken;
        // If submit is pressed before any send has succeeded, the request goes out with a null
        // token.
        if (mCheckReBindPhoneTokenInfo == null) {
            checkMobileToken = null;
        } else {
            checkMobileToken = mCheckReBindPhoneTokenInfo.checkMobileToken;
        }

        PaySupport.showProgress(this);
        mWalletController.requestCheckReBindPhone(this, verCode, checkMobileToken,
                new VipAPICallback() {
                    @Override
                    public void onSuccess(Object result) {
                        onRequestCheckReBindPhoneSuccess(WalletCheckCurrentPhoneActivity.this, verCode, checkMobileToken, result);
                    }

                    @Override
                    public void onFailed(VipAPIStatus apiStatus) {
                        onRequestCheckReBindPhoneFailed(WalletCheckCurrentPhoneActivity.this, verCode, checkMobileToken, apiStatus);
                    }
                });
    }

    protected void onRequestCheckReBindPhoneSuccess(Context cxt, String verCode, String checkMobileToken, Object result) {
        PaySupport.hideProgress(cxt);
        // The activity finishes after starting the next screen, so going back from the rebind
        // screen does not return here.
        WalletCreator.getWalletFlow().enterSetRebindPhone(cxt);
        finish();
    }

    protected void onRequestCheckReBindPhoneFailed(Context cxt, String verCode, String checkMobileToken, VipAPIStatus apiStatus) {
        PaySupport.hideProgress(cxt);
        // A failure keeps the typed code and the stored token, so the user can correct the code
        // and submit again.
        PaySupport.showError(cxt, apiStatus.getMessage());
    }

    protected void onResume() {
        super.onResume();
        trigCpPage();
        checkShowSyncVipApps();
    }

    protected void checkShowSyncVipApps() {
        // A missing flag reads as 0. The tip therefore shows on resume, unless it is already
        // showing, until the dialog is dismissed, which stores 1.
        int syncVipAppsTip = PreferenceUtils.getValue(this, WalletConfig.WALLET_SHARE, WalletConfig.CHANGE_PHONE_SYNC_VIPAPPS_TIP, 0);
        // The isShowing check stops a second dialog from stacking on the first when the activity
        // resumes while the tip is still visible.
        if (syncVipAppsTip <= 0 && (mSyncVipAppsDialog == null || !mSyncVipAppsDialog.isShowing())) {
            Dialog dialog = new CustomDialogBuilder(this).text(R.string.wallet_change_phone_sync_vipapps_tip)
                    .midBtn(R.string.know, null).build();
            final Context activity = this;
            // Any dismissal of the dialog stores the flag, whichever way it is closed.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    PreferenceUtils.saveValue(activity, WalletConfig.WALLET_SHARE, WalletConfig.CHANGE_PHONE_SYNC_VIPAPPS_TIP, 1);
                }
            });
            mSyncVipAppsDialog = dialog;
            dialog.show();
        }
    }

    /**
     * The name is appended to CpConfig.page_prefix in trigCpPage; a subclass that returns null or
     * an empty string turns off page tracking.
     */
    protected String getCpPageName() {
        return "changephone";
    }

    /**
     * 进入Page埋点
     */
    protected void trigCpPage() {
        String pageName = getCpPageName();
        if (pageName != null && pageName.length() != 0) {
            // The page field is inherited rather than declared here; it is replaced with a new
            // page on every resume.
            page = new CpPage(CpConfig.page_prefix + pageName);
            CpPage.enter(page);
        }
    }

    public void onLeftClicked() {
        finish();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from updating the send button after the activity is
        // destroyed.
        timer.cancel();
    }


    /**
     * An inner class, because its callbacks change the activity's send button directly.
     */
    protected class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         *                          <p/>
         *                          例如 millisInFuture=10000 表示10秒
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法
         *                          <p/>
         *                          例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The seconds shown are the whole seconds left, rounded down; for example, 45,300 ms
            // remaining displays 45.
            mSendSmsButton.setText(getString(R.string.wallet_verifysms_wait, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Runs both when the countdown ends and when the failure path calls it directly after
            // cancel.
            mSendSmsButton.setEnabled(true);
            mSendSmsButton.setText(R.string.wallet_edit_getsms);
        }
    }


}
