/*
 * Runs the screen where a user binds a phone number to the wallet or, when started with
 * KEY_IS_REBIND true, re-verifies a new number for an existing one. In bind mode the screen first
 * loads candidate numbers and locks the phone field to them. Sending a code validates the number,
 * starts a 60-second button lock and stores the server's token. Submitting sends that token and
 * the typed code back. A successful call then reloads wallet base info, after which bind mode
 * enters the set-password flow and both modes close. The shared fields mMobile, mVerCodeMobile and
 * the two token fields carry state between these steps.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.ObjectUtils;
import com.synerel.sdk.base.utils.PreferenceUtils;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.popselect.PopupSelectWindow;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.wallet.WalletConfig;
import com.synerel.sdk.wallet.control.WalletController;
import com.synerel.sdk.wallet.model.entity.BindPhoneTokenInfo;
import com.synerel.sdk.wallet.model.entity.CandidacyPhoneResultInfo;
import com.synerel.sdk.wallet.model.entity.ReBindPhoneTokenInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the token from the latest code request and the number it was sent to, so a submit can be
 * checked against the exact number that received the code.
 */
public class WalletBindActivity extends BaseActivity {

    /**
     * Boolean intent extra that selects the re-bind mode; when absent the screen binds a new
     * number.
     */
    public static final String KEY_IS_REBIND = "key_is_rebind";

    protected EditText mPhoneNumEditText;
    protected EditText mVerifyEditText;
    protected Button mSendSmsButton;
    protected View mNextButton;
    /**
     * Locks the send-code button between a code request and its timeout or failure.
     */
    protected MyCountDownTimer myCountDownTimer;
    /**
     * Fixed once in onCreate; every later branch between bind and re-bind reads it.
     */
    protected boolean isRebind = false;
    /**
     * Set only by a successful bind code request and cleared on each new send, so a submit before
     * the response arrives sends a null token.
     */
    protected BindPhoneTokenInfo mBindPhoneTokenInfo;
    protected ReBindPhoneTokenInfo mReBindPhoneTokenInfo;
    protected WalletController mWalletController;
    /**
     * mVerCodeMobile is the number the last code was requested for, compared with mMobile on
     * submit.
     */
    protected String mMobile, mVerCode, mVerCodeMobile;

    protected ImageView mExpandView;
    protected PopupSelectWindow mPopupWindow;
    /**
     * Stays null until the candidate request succeeds, and then is never null.
     */
    protected ArrayList<CandidacyPhoneResultInfo> mCandidateList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the mode is already set if the base class runs the init
        // hooks during that call.
        isRebind = getIntent().getBooleanExtra(KEY_IS_REBIND, false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.wallet_bind_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mNextButton = findViewById(R.id.wallet_submit);
        mSendSmsButton = (Button) findViewById(R.id.wallet_verify);
        mSendSmsButton.setEnabled(true);
        mPhoneNumEditText = (EditText) findViewById(R.id.wallet_phone_num);
        mVerifyEditText = (EditText) findViewById(R.id.wallet_passnum);
        // 60000 ms total with 1000 ms ticks gives a 60-second lock that updates the button label
        // once per second.
        myCountDownTimer = new MyCountDownTimer(60000, 1000);
        mExpandView = (ImageView) findViewById(R.id.wallet_phone_list_expand_iv);
    }

    @Override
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
                onSubmitBind();
            }
        });
        mVerifyEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable str) {
                // Only emptiness is checked here, without trimming; a code made only of spaces
                // enables the button but validateVerCode then rejects it.
                if (str.toString().length() > 0) {
                    mNextButton.setEnabled(true);
                } else {
                    mNextButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void initSDKTitleBar() {
        String title;
        if (isRebind) {
            title = getString(R.string.wallet_check_mobile);
        } else {
            title = getString(R.string.wallet_add_Bind);
        }
        if (hasSDKTitleBar()) {
            getSDKTitleBar().setTitle(title);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mWalletController = WalletCreator.getWalletController();
        // Re-bind mode takes a free-typed number, so the candidate list is only loaded when
        // binding.
        if (!isRebind) {
            getCandidacyPhoneList();
        }
    }

    protected boolean validatePhoneNumber() {
        // Cleared first so a failed check leaves mMobile null rather than holding a number from an
        // earlier attempt.
        mMobile = null;
        String mobile = mPhoneNumEditText.getText().toString().trim();
        if (TextUtils.isEmpty(mobile) || !StringHelper.isCellphone(mobile)) {
            PaySupport.showError(WalletBindActivity.this, getString(R.string.wallet_phone_num_error));
            return false;
        }
        mMobile = mobile;
        return true;
    }

    protected boolean validateVerCode() {
        // Cleared first, for the same reason as mMobile, so a rejected code is never sent.
        mVerCode = null;
        String verCode = mVerifyEditText.getText().toString().trim();
        if (TextUtils.isEmpty(verCode)) {
            PaySupport.showError(WalletBindActivity.this,
                    BaseApplication.getAppContext().getString(R.string.wallet_edit_entersms_null_error));
            return false;
        }
        mVerCode = verCode;
        return true;
    }

    protected void onSendSmsClicked() {
        if (validatePhoneNumber()) {
            // The timer and button lock start before the request returns; the failure callbacks
            // undo both.
            myCountDownTimer.start();
            mSendSmsButton.setEnabled(false);
            if (isRebind) {
                // Dropping the old token means a submit can only use a token issued for this new
                // request.
                mReBindPhoneTokenInfo = null;
                // Records the number the code goes to, so a later submit can detect that the field
                // was changed, for example from A to B, after the code was sent.
                mVerCodeMobile = mMobile;
                requestReBindPhoneVerCode();
            } else {
                mBindPhoneTokenInfo = null;
                mVerCodeMobile = mMobile;
                requestBindPhoneVerCode();
            }
        }
    }

    protected void onSubmitBind() {
        // Both checks refresh mMobile and mVerCode from the fields; the second check is skipped
        // when the first fails.
        if (!validatePhoneNumber() || !validateVerCode()) {
            return;
        }

        if (isRebind) {
            // Also rejects a submit when no code was requested, since mVerCodeMobile is then null
            // and mMobile is not.
            if (!ObjectUtils.equals(mVerCodeMobile, mMobile)) {
                PaySupport.showTip(WalletBindActivity.this, getString(R.string.wallet_modify_mobile_verifysms_fail));
            } else {
                requestReBindPhone();
            }
        } else {
            if (!ObjectUtils.equals(mVerCodeMobile, mMobile)) {
                PaySupport.showTip(WalletBindActivity.this, getString(R.string.wallet_modify_mobile_verifysms_fail));
            } else {
                requestBindPhone();
            }
        }
    }

    protected void requestBindPhone() {
        // Token and code are captured as finals, so the callbacks report the values actually sent
        // even if the fields change meanwhile.
        final String bindMobileToken = mBindPhoneTokenInfo == null ? null : mBindPhoneTokenInfo.bindMobileToken;
        final String verCode = mVerCode;
        PaySupport.showProgress(WalletBindActivity.this);
        mWalletController.requestBindPhone(this, bindMobileToken, verCode, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                onRequestBindPhoneSuccess(WalletBindActivity.this, bindMobileToken, verCode, result);
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                onRequestBindPhoneFailed(WalletBindActivity.this, bindMobileToken, verCode, exception);
            }
        });
    }

    protected void onRequestBindPhoneSuccess(Context context, String bindMobileToken, String verCode, Object result) {
        // Records the bind attempt as a statistics event with a success flag; the failure path
        // sends the same event with false.
        CpEvent.trig(CpConfig.event_prefix + "setphone", true);
        PaySupport.hideProgress(context);
        // The base-info reload and next step run from here, after the optional one-time notice.
        checkShowSyncVipApps();
    }

    protected void onRequestBindPhoneFailed(Context context, String bindMobileToken, String verCode,
            VipAPIStatus exception) {
        CpEvent.trig(CpConfig.event_prefix + "setphone", false);
        PaySupport.hideProgress(context);
        PaySupport.showError(context, exception.getMessage());
    }

    protected void requestBindPhoneVerCode() {
        final String mobile = mMobile;
        PaySupport.showProgress(WalletBindActivity.this);
        mWalletController.requestBindPhoneVerCode(this, mobile, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                onRequestBindPhoneVerCodeSuccess(WalletBindActivity.this, mobile, result);
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                onRequestBindPhoneVerCodeFailed(WalletBindActivity.this, mobile, exception);
            }
        });
    }

    protected void onRequestBindPhoneVerCodeSuccess(Context context, String mobile, Object result) {
        // The cast assumes the controller delivers a BindPhoneTokenInfo for this request; the
        // token is kept for requestBindPhone.
        mBindPhoneTokenInfo = (BindPhoneTokenInfo) result;
        PaySupport.hideProgress(context);
        PaySupport.showTip(context,
                BaseApplication.getAppContext().getString(R.string.pay_ali_pay_send_success_toast));
    }

    protected void onRequestBindPhoneVerCodeFailed(Context context, String mobile, VipAPIStatus exception) {
        PaySupport.hideProgress(context);
        // CountDownTimer.cancel does not call onFinish, so onFinish is called by hand to unlock
        // the button and restore its label at once.
        myCountDownTimer.cancel();
        myCountDownTimer.onFinish();
        PaySupport.showError(context, exception.getMessage());
    }

    protected void checkShowSyncVipApps() {
        // Preference flag defaulting to 0: 0 means the one-time sync notice has not been shown
        // yet.
        int action = PreferenceUtils.getValue(this, WalletConfig.WALLET_SHARE,
                WalletConfig.BIND_PHONE_SYNC_VIPAPPS_TIP, 0);
        // After the notice has been shown once, later binds get a plain success tip and go
        // straight to the reload.
        if (action > 0) {
            PaySupport.showTip(this, getString(R.string.pay_ali_pay_bind_phone_success));
            requestBaseInfo();

        } else {
            Dialog dialog = new CustomDialogBuilder(this).text(R.string.wallet_bind_phone_sync_vipapps_tip)
                    .midBtn(R.string.know, null).build();
            final Context context = this;
            // The flag is saved and the reload started on dismiss rather than on the button, so
            // closing the dialog in any way still moves the flow on.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    PreferenceUtils.saveValue(context, WalletConfig.WALLET_SHARE,
                            WalletConfig.BIND_PHONE_SYNC_VIPAPPS_TIP, 1);
                    requestBaseInfo();
                }
            });
            dialog.show();
        }
    }

    /**
     * 修改手机号第二步
     */
    protected void requestReBindPhone() {
        // Uses the re-bind token from requestReBindPhoneVerCode; it is null if that response has
        // not arrived or failed.
        final String rebindMobileToken = mReBindPhoneTokenInfo == null ? null : mReBindPhoneTokenInfo.rebindMobileToken;
        final String verCode = mVerCode;
        PaySupport.showProgress(WalletBindActivity.this);
        mWalletController.requestReBindPhone(this,  rebindMobileToken, verCode, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                onRequestReBindPhoneSuccess(WalletBindActivity.this, rebindMobileToken, verCode, result);
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                onRequestReBindPhoneFailed(WalletBindActivity.this, rebindMobileToken, verCode, exception);
            }
        });
    }

    /**
     * Unlike the bind path, re-bind success shows no one-time notice and reloads base info
     * directly.
     */
    protected void onRequestReBindPhoneSuccess(Context context, String rebindMobileToken, String verCode, Object result) {
        CpEvent.trig(CpConfig.event_prefix + "changephone", true);
        PaySupport.hideProgress(context);
        PaySupport.showTip(context,
                BaseApplication.getAppContext().getString(R.string.pay_ali_pay_bind_phone_success));
        requestBaseInfo();
    }

    protected void onRequestReBindPhoneFailed(Context context, String rebindMobileToken, String verCode,
            VipAPIStatus exception) {
        // Failure keeps the screen open with the timer state unchanged, so the user can fix the
        // code and submit again.
        CpEvent.trig(CpConfig.event_prefix + "changephone", false);
        PaySupport.hideProgress(context);
        PaySupport.showError(context, exception.getMessage());
    }

    protected void requestReBindPhoneVerCode() {
        final String mobile = mMobile;
        PaySupport.showProgress(WalletBindActivity.this);
        mWalletController.requestReBindPhoneVerCode(this, mobile, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                onRequestReBindPhoneVerCodeSuccess(WalletBindActivity.this, mobile, result);
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                onRequestReBindPhoneVerCodeFailed(WalletBindActivity.this, mobile, exception);
            }
        });
    }

    protected void onRequestReBindPhoneVerCodeSuccess(Context context, String mobile, Object result) {
        // Assumes a ReBindPhoneTokenInfo result; the stored token is what requestReBindPhone
        // sends.
        mReBindPhoneTokenInfo = (ReBindPhoneTokenInfo) result;
        PaySupport.hideProgress(context);
        PaySupport.showTip(context,
                BaseApplication.getAppContext().getString(R.string.pay_ali_pay_send_success_toast));
    }

    protected void onRequestReBindPhoneVerCodeFailed(Context context, String mobile, VipAPIStatus exception) {
        PaySupport.hideProgress(context);
        PaySupport.showError(context, exception.getMessage());
        // Same manual onFinish as the bind path, since cancel alone leaves the button disabled.
        myCountDownTimer.cancel();
        myCountDownTimer.onFinish();
    }

    protected void requestBaseInfo() {
        PaySupport.showProgress(WalletBindActivity.this);
        // Gets the controller from WalletCreator again rather than using mWalletController.
        WalletCreator.getWalletController().requestWalletBaseInfo(this, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                onReqBaseInfoSuccess(WalletBindActivity.this, result);
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                onReqBaseInfoFailed(WalletBindActivity.this, exception);
            }
        });
    }

    protected void onReqBaseInfoSuccess(Context context, Object result) {
        PaySupport.hideProgress(context);
        // Bind mode continues into the set-password flow before this screen closes; re-bind mode
        // only closes.
        if (!isRebind) {
            WalletCreator.getWalletFlow().enterSetPassword(context);
        } else {
            finish();
        }
        finish();
    }

    protected void onReqBaseInfoFailed(Context context, VipAPIStatus exception) {
        PaySupport.hideProgress(context);
        // The screen closes even on failure, after the bind or re-bind itself has already
        // succeeded.
        PaySupport.showError(context, context.getString(R.string.wallet_bind_phone_getbaseinfo_failed));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        trigCpPage();
    }

    protected String getCpPageName() {
        // Page names for the statistics page event, one per mode.
        return isRebind ? "verifynumber" : "bind_mobile_phone";
    }

    @Override
    protected void trigCpPage() {
        String pageName = getCpPageName();
        // An empty or null name skips the page event, so an override of getCpPageName can turn it
        // off.
        if (pageName == null || pageName.length() == 0) {
            return;
        }
        // The page name gets the shared statistics prefix and is stored in the inherited page
        // field.
        page = new CpPage(CpConfig.page_prefix + pageName);
        CpPage.enter(page);
    }

    @Override
    public void onLeftClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they no longer update the button once the screen is gone.
        myCountDownTimer.cancel();
        // An open popup is dismissed so it does not outlive its activity.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    protected class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates: 59400 ms left shows 59 seconds, and the last tick before
            // finish shows 0 or 1.
            mSendSmsButton.setText(getString(R.string.wallet_verifysms_wait,
                    Long.valueOf(millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            mSendSmsButton.setEnabled(true);
            // Also called directly from the failure callbacks to unlock early.
            mSendSmsButton.setText(R.string.wallet_edit_getsms);
        }

    }

    protected void getCandidacyPhoneList() {
        PaySupport.showProgress(this);
        mWalletController.getCandidacyPhoneList(new VipAPICallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // The cast assumes the controller returns an ArrayList of candidates; a null
                // result is replaced by an empty list below.
                mCandidateList = (ArrayList<CandidacyPhoneResultInfo>) result;
                if (mCandidateList == null) {
                    mCandidateList = new ArrayList<CandidacyPhoneResultInfo>();
                }
                PaySupport.hideProgress(WalletBindActivity.this);
                updatePhoneNumberEdit();
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                super.onFailed(exception);
                PaySupport.hideProgress(WalletBindActivity.this);
                // Uses the application context because this activity finishes right after, so bind
                // mode cannot continue without the list.
                PaySupport.showError(BaseApplication.getAppContext(), exception.getMessage());
                finish();
            }
        });

    }

    protected void updatePhoneNumberEdit() {
        // With no candidates the phone field stays editable and no list is offered.
        if (mCandidateList == null || mCandidateList.isEmpty()) {
            return;
        }
        if (mCandidateList.size() == 1) {
            // One candidate is filled in directly, and clearing the key listener makes the field
            // read-only.
            mPhoneNumEditText.setText(mCandidateList.get(0).mobile);
            mPhoneNumEditText.setKeyListener(null);
        } else {
            mPhoneNumEditText.setHint(R.string.wallet_phone_select_hint);
            View.OnClickListener expandListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showCandidateList();
                }
            };
            mPhoneNumEditText.setOnClickListener(expandListener);
            mPhoneNumEditText.setKeyListener(null);

            mRootView.findViewById(R.id.wallet_phone_list_expand_iv).setOnClickListener(expandListener);
            mExpandView.setVisibility(View.VISIBLE);
            mExpandView.setImageResource(R.drawable.icon_wallet_phone_list_expand);
        }
    }

    protected void showCandidateList() {
        List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
        // Each candidate becomes one row map; the keys "name" and "number" must match the
        // from-array below, in the same order as the target view ids.
        for (CandidacyPhoneResultInfo candidate : mCandidateList) {
            Map<String, String> mapItem = new HashMap<String, String>();
            mapItem.put("name", candidate.name);
            mapItem.put("number", candidate.mobile);
            dataList.add(mapItem);
        }
        // 适配器
        SimpleAdapter sa = new SimpleAdapter(this, dataList, R.layout.wallet_bind_phone_item, new String[] { "name",
                "number" }, new int[] { R.id.name, R.id.phone });
        // A new popup is only built when none is showing, so repeated taps do not stack windows.
        if (mPopupWindow == null || !mPopupWindow.isShowing()) {
            mPopupWindow = new PopupSelectWindow(this).show(getString(R.string.wallet_bind_phone_list_title), sa,
                    new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            mPhoneNumEditText.setText(mCandidateList.get(position).mobile);
                            // Places the cursor after the chosen number.
                            mPhoneNumEditText.setSelection(mCandidateList.get(position).mobile.length());
                        }
                    }, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    }, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Dismissal in any way restores the expand icon set when the list
                            // opened.
                            mExpandView.setImageResource(R.drawable.icon_wallet_phone_list_expand);
                        }
                    });
        }
        // Switches to the collapse icon while the list is open, including when an open popup is
        // tapped again.
        mExpandView.setImageResource(R.drawable.icon_wallet_phone_list_collapse);
    }

}
