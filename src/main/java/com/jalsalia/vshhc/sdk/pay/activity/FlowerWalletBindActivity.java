/*
 * Lets the user link a phone number to a wallet, or re-verify it when isRebind is set, using an
 * SMS code. Sending a code first validates the number, starts a 60-second countdown, clears the
 * old token and records which number the code went to; a successful response stores the token.
 * Submitting validates the number and code again, checks the number is unchanged, and sends the
 * token and code to the bind or rebind endpoint. On success it reloads wallet base info, then
 * opens password setup in bind mode or closes the screen. In bind mode a list of candidate numbers
 * is loaded first and may lock the phone field or offer a picker.
 */
package com.jalsalia.vshhc.sdk.pay.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.popselect.PopupSelectWindow;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.wallet.WalletConfig;
import com.synerel.sdk.wallet.control.WalletController;
import com.synerel.sdk.wallet.model.entity.BindPhoneTokenInfo;
import com.synerel.sdk.wallet.model.entity.CandidacyPhoneResultInfo;
import com.synerel.sdk.wallet.model.entity.ReBindPhoneTokenInfo;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.sdk.account.controller.RegisterController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 钱包绑定手机主页
 *
 */

public class FlowerWalletBindActivity extends BaseActivity {
    /**
     * Intent extra key; true selects the rebind flow, while false or absent selects first-time
     * binding.
     */
    public static final String KEY_IS_REBIND = "key_is_rebind";
    
    protected EditText mPhoneNumEditText;
    protected EditText mVerifyEditText;
    protected Button mSendSmsButton;
    /**
     * Drives the resend button's countdown; failure handlers also stop it early to re-enable the
     * button.
     */
    protected MyCountDownTimer myCountDownTimer;
    protected WalletController mWalletController;
    
    /**
     * Token returned by a successful bind code request and sent back with the code in
     * requestBindPhone; reset to null each time a new code is requested.
     */
    protected BindPhoneTokenInfo mBindPhoneTokenInfo;
    /**
     * Rebind counterpart of mBindPhoneTokenInfo, filled by the rebind code response and sent with
     * the code in requestReBindPhone.
     */
    protected ReBindPhoneTokenInfo mReBindPhoneTokenInfo;
    protected View mNextButton;
    
    /**
     * Mode flag from the intent; it picks the title, analytics page name, endpoints, whether
     * candidates are loaded and where the flow ends.
     */
    protected boolean isRebind = false;
    
    /**
     * Last number that passed validatePhoneNumber; that method sets it to null first, so it is
     * non-null only after a passing check.
     */
    protected String mMobile;
    /**
     * Last code that passed validateVerCode, reset to null at the start of each check in the same
     * way.
     */
    protected String mVerCode;
    /**
     * Number the latest code was requested for; onSubmitBind compares it with mMobile so a code
     * sent to one number is not submitted with another.
     */
    protected String mVerCodeMobile;
    /**
     * Server-supplied candidate numbers; after a successful fetch it is never null, though it may
     * be empty.
     */
    protected ArrayList<CandidacyPhoneResultInfo> mCandidateList;
    protected ImageView mExpandView;
    /**
     * Kept so a second tap does not open another picker while one is showing, and so onDestroy can
     * dismiss it.
     */
    protected PopupSelectWindow mPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the flag is already set if the base class's onCreate calls
        // the init hooks that depend on it.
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
        // Starts enabled so a code can be requested at once; it is disabled only while the
        // countdown runs.
        mSendSmsButton.setEnabled(true);
        mPhoneNumEditText = (EditText) findViewById(R.id.wallet_phone_num);
        mVerifyEditText = (EditText) findViewById(R.id.wallet_passnum);

        // 60,000 ms in total with a tick every 1,000 ms; onTick shows whole seconds left, so
        // 59,500 ms remaining shows as 59.
        myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);

        mExpandView = (ImageView)findViewById(R.id.wallet_phone_list_expand_iv);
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next is enabled whenever the field has any text; whitespace-only input still
                // enables it, and validateVerCode trims and rejects it on submit.
                if (s.toString().length() > 0) {
                    mNextButton.setEnabled(true);
                } else {
                    mNextButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void initSDKTitleBar() {
        String title = null;
        // Rebind mode shows the check-mobile title, bind mode the add-bind title; the title is
        // applied only if the base class provides a title bar.
        if (isRebind){
            title = getString(R.string.wallet_check_mobile);
        }else{
            title =  getString(R.string.wallet_add_Bind);
        }
        if(hasSDKTitleBar()){
            getSDKTitleBar().setTitle(title);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mWalletController = WalletCreator.getWalletController();

          // Only first-time binding loads candidates; in rebind mode the number is typed freely.
          if (!isRebind) {
              getCandidacyPhoneList();
        }
    }

    /**
     * 验证手机号是否合法
     */
    protected boolean validatePhoneNumber() {
        // Trims the input and accepts it only if it is non-empty and StringHelper recognises it as
        // a cellphone; otherwise it shows an error and returns false with mMobile left null.
        boolean isValid;
        mMobile = null;
        String mobile = mPhoneNumEditText.getText().toString().trim();
        if (TextUtils.isEmpty(mobile) || !StringHelper.isCellphone(mobile)) {
            PaySupport.showError(this, getString(R.string.wallet_phone_num_error));
            isValid = false;
        } else {
            mMobile = mobile;
            isValid = true;
        }
        return isValid;
    }

    /**
     * 验证输入的验证码是否合法
     */
    protected boolean validateVerCode() {
        boolean isValid;
        // Cleared first so a code from an earlier check cannot survive a failed one.
        mVerCode = null;
        String verCode = mVerifyEditText.getText().toString().trim();
        if (TextUtils.isEmpty(verCode)) {
            PaySupport.showError(this, BaseApplication.getAppContext().getString(R.string.wallet_edit_entersms_null_error));
            isValid = false;
        } else {
            mVerCode = verCode;
            isValid = true;
        }
        return isValid;
    }

    // 发送sms
    protected void onSendSmsClicked() {
        // Timer start and button disable happen before the request; if the request fails, the
        // failure handlers cancel the timer and call onFinish to re-enable the button at once.
        if (validatePhoneNumber()) {
            myCountDownTimer.start();
            mSendSmsButton.setEnabled(false);
            if (isRebind) {
                // The old token is dropped so a token issued for a previous number is never paired
                // with the new code.
                mReBindPhoneTokenInfo = null;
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
        // Phone validation runs first and short-circuits, so only one error shows. If a code was
        // sent to number A and the field now holds B, or no code was requested yet (mVerCodeMobile
        // null), the mismatch tip is shown and no request is made.
        if (validatePhoneNumber() && validateVerCode()) {
            if (isRebind) {
                if (!ObjectUtils.equals(mVerCodeMobile, mMobile)) {
                    PaySupport.showTip(this, getString(R.string.wallet_modify_mobile_verifysms_fail));
                } else {
                    requestReBindPhone();
                }
            } else {
                if (!ObjectUtils.equals(mVerCodeMobile, mMobile)) {
                    PaySupport.showTip(this, getString(R.string.wallet_modify_mobile_verifysms_fail));
                } else {
                    requestBindPhone();
                }
            }
        }
    }

    /**
     * 绑定手机
     */
    protected void requestBindPhone() {
        // Token and code are copied into final locals so the callbacks report the values actually
        // sent, even if the fields change before the response; a null token is passed on as is.
        final String bindMobileToken = mBindPhoneTokenInfo == null ? null : mBindPhoneTokenInfo.bindMobileToken;
        final String verCode = mVerCode;
        PaySupport.showProgress(this);
        mWalletController.requestBindPhone(this, bindMobileToken, verCode, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onRequestBindPhoneSuccess(FlowerWalletBindActivity.this, bindMobileToken, verCode, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onRequestBindPhoneFailed(FlowerWalletBindActivity.this, bindMobileToken, verCode, status);
            }
        });
    }

    protected void onRequestBindPhoneSuccess(Context context, String bindMobileToken, String verCode, Object data) {
        // Records the bind outcome as an analytics event with a success flag; the failure handler
        // records the same event with false.
        CpEvent.trig(CpConfig.event_prefix + "setphone", true);
        PaySupport.hideProgress(context);
        checkShowSyncVipApps();
    }

    protected void onRequestBindPhoneFailed(Context context, String bindMobileToken, String verCode, VipAPIStatus status) {
        CpEvent.trig(CpConfig.event_prefix + "setphone", false);
        PaySupport.hideProgress(context);
        PaySupport.showError(context, status.getMessage());
    }

    protected void checkShowSyncVipApps() {
        // Preference flag defaulting to 0: the first successful bind shows an info dialog whose
        // dismissal stores 1, and later binds show only a toast. Both paths end in
        // requestBaseInfo.
        int show = PreferenceUtils.getValue(FlowerWalletBindActivity.this, WalletConfig.WALLET_SHARE, WalletConfig.BIND_PHONE_SYNC_VIPAPPS_TIP, 0);
        if (show > 0) {
            PaySupport.showTip(this, getString(R.string.pay_ali_pay_bind_phone_success));
            requestBaseInfo();
        } else {
            Dialog dialog = new CustomDialogBuilder(FlowerWalletBindActivity.this).text(R.string
                    .wallet_bind_phone_sync_vipapps_tip).midBtn(R.string.know, null).build();
            // requestBaseInfo runs only after the dialog is dismissed, so the flow pauses until
            // the user closes it.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    PreferenceUtils.saveValue(FlowerWalletBindActivity.this, WalletConfig.WALLET_SHARE, WalletConfig.BIND_PHONE_SYNC_VIPAPPS_TIP, 1);
                    requestBaseInfo();
                }
            });
            dialog.show();
        }
    }

    /**
     * 获取短信验证码
     */
    protected void requestBindPhoneVerCode() {
        final String mobile = mMobile;
        PaySupport.showProgress(this);
        mWalletController.requestBindPhoneVerCode(this, mobile, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onRequestBindPhoneVerCodeSuccess(FlowerWalletBindActivity.this, mobile, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onRequestBindPhoneVerCodeFailed(FlowerWalletBindActivity.this, mobile, status);
            }
        });
    }

    protected void onRequestBindPhoneVerCodeSuccess(Context context, String mobile, Object data) {
        // Stores the server token needed later by requestBindPhone; a submit before this arrives
        // sends a null token.
        mBindPhoneTokenInfo = (BindPhoneTokenInfo) data;
        PaySupport.hideProgress(context);
        PaySupport.showTip(context, BaseApplication.getAppContext().getString(R.string.pay_ali_pay_send_success_toast));
    }

    protected void onRequestBindPhoneVerCodeFailed(Context context, String mobile, VipAPIStatus status) {
        PaySupport.hideProgress(context);
        // Cancel stops further ticks; calling onFinish directly restores the button text and
        // enables it so the user can retry.
        myCountDownTimer.cancel();
        myCountDownTimer.onFinish();
        // For status code 10036 whose result data is a BindPhoneTokenInfo, the token is kept and
        // the captcha dialog opens with its captcha and uuid under request code 2, which
        // onActivityResult handles. Code 10036 without such data shows the message as a tip; any
        // other code shows it as an error.
        if (status.getCode() == 10036) {
            if (status.getResultData() == null || !(status.getResultData() instanceof BindPhoneTokenInfo)) {
                PaySupport.showTip(context, status.getMessage());
            } else {
                mBindPhoneTokenInfo = (BindPhoneTokenInfo) status.getResultData();
                RegisterController.gotoCaptchaDialog(FlowerWalletBindActivity.this, mobile, mBindPhoneTokenInfo.captcha,
                        mBindPhoneTokenInfo.uuid, 2);
            }
        } else {
            PaySupport.showError(context, status.getMessage());
        }
    }

    /**
     * 重新绑定手机
     */
    protected void requestReBindPhone() {
        // Same capture of token and code into final locals as in requestBindPhone, for the rebind
        // endpoint.
        final String rebindMobileToken = mReBindPhoneTokenInfo == null ? null : mReBindPhoneTokenInfo.rebindMobileToken;
        final String verCode = mVerCode;
        PaySupport.showProgress(this);
        mWalletController.requestReBindPhone(this, rebindMobileToken, verCode, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onRequestReBindPhoneSuccess(FlowerWalletBindActivity.this, rebindMobileToken, verCode, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onRequestReBindPhoneFailed(FlowerWalletBindActivity.this, rebindMobileToken, verCode, status);
            }
        });
    }

    protected void onRequestReBindPhoneSuccess(Context context, String rebindMobileToken, String verCode, Object data) {
        CpEvent.trig(CpConfig.event_prefix + "changephone", true);
        PaySupport.hideProgress(context);
        PaySupport.showTip(context, BaseApplication.getAppContext().getString(R.string.pay_ali_pay_bind_phone_success));
        // Unlike binding, rebinding shows no one-time dialog and goes straight to the base info
        // reload.
        requestBaseInfo();
    }

    protected void onRequestReBindPhoneFailed(Context context, String rebindMobileToken, String verCode, VipAPIStatus status) {
        CpEvent.trig(CpConfig.event_prefix + "changephone", false);
        PaySupport.hideProgress(context);
        PaySupport.showError(context, status.getMessage());
    }

    /**
     * 获取重绑的短信验证码
     */
    protected void requestReBindPhoneVerCode() {
        final String mobile = mMobile;
        PaySupport.showProgress(this);
        mWalletController.requestReBindPhoneVerCode(this, mobile, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onRequestReBindPhoneVerCodeSuccess(FlowerWalletBindActivity.this, mobile, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onRequestReBindPhoneVerCodeFailed(FlowerWalletBindActivity.this, mobile, status);
            }
        });
    }

    protected void onRequestReBindPhoneVerCodeSuccess(Context context, String mobile, Object data) {
        // Saves the rebind token for requestReBindPhone; as with binding, a submit before this
        // arrives sends null.
        mReBindPhoneTokenInfo = (ReBindPhoneTokenInfo) data;
        PaySupport.hideProgress(context);
        PaySupport.showTip(context, BaseApplication.getAppContext().getString(R.string.pay_ali_pay_send_success_toast));
    }

    protected void onRequestReBindPhoneVerCodeFailed(Context context, String mobile, VipAPIStatus status) {
        PaySupport.hideProgress(context);
        PaySupport.showError(context, status.getMessage());
        // Same countdown reset as the bind failure path, so the button is usable again right after
        // the error.
        myCountDownTimer.cancel();
        myCountDownTimer.onFinish();
    }

    protected void requestBaseInfo() {
        PaySupport.showProgress(this);
        // Reloads the wallet base info after a successful bind or rebind; both outcomes hide the
        // progress started here.
        WalletCreator.getWalletController().requestWalletBaseInfo(this, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onReqBaseInfoSuccess(FlowerWalletBindActivity.this, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onReqBaseInfoFailed(FlowerWalletBindActivity.this, status);
            }
        });
    }

    protected void onReqBaseInfoSuccess(Context context, Object data) {
        PaySupport.hideProgress(context);
        // Bind mode opens password setup and then closes this screen; rebind mode just closes it.
        if (!isRebind) {
            WalletCreator.getWalletFlow().enterSetPassword(context);
        } else {
            finish();
        }
        finish();
    }

    protected void onReqBaseInfoFailed(Context context, VipAPIStatus status) {
        PaySupport.hideProgress(context);
        // A failed reload still closes the screen after showing a generic error instead of the
        // server message.
        PaySupport.showError(context, context.getString(R.string.wallet_bind_phone_getbaseinfo_failed));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        trigCpPage();
    }

    protected String getCpPageName() {
        // Analytics page name; each mode is reported under its own name.
        return isRebind ? "verifynumber" : "bind_mobile_phone";
    }

    @Override
    protected void trigCpPage() {
        final String pageName = getCpPageName();
        // Skips page tracking when a subclass returns null or an empty name from getCpPageName.
        if (pageName != null && pageName.length() != 0) {
            page = new CpPage(CpConfig.page_prefix + pageName);
            CpPage.enter(page);
        }
    }

    /**
     * Inner class so its callbacks can reach mSendSmsButton directly.
     */
    protected class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Writes the remaining whole seconds into the wait string, e.g. 42,300 ms shows 42.
            mSendSmsButton.setText(getString(R.string.wallet_verifysms_wait, l / 1000));
        }

        @Override
        public void onFinish() {
            // Reached both when the countdown ends and when failure handlers call it directly
            // after cancel.
            mSendSmsButton.setEnabled(true);
            mSendSmsButton.setText(R.string.wallet_edit_getsms);
        }
    }

    @Override
    public void onLeftClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from touching the button after destruction; a showing picker is
        // dismissed as well.
        myCountDownTimer.cancel();
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    protected void getCandidacyPhoneList(){
        // Progress stays up until the list arrives; a null result becomes an empty list. On
        // failure the error is shown through the application context and the screen closes.
        PaySupport.showProgress(this);
        mWalletController.getCandidacyPhoneList(new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                mCandidateList = (ArrayList<CandidacyPhoneResultInfo>) data;
                if(mCandidateList == null){
                    mCandidateList = new ArrayList<>();
                }
                PaySupport.hideProgress(FlowerWalletBindActivity.this);
                updatePhoneNumberEdit();
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                PaySupport.hideProgress(FlowerWalletBindActivity.this);
                PaySupport.showError(BaseApplication.getAppContext(),status.getMessage());
                finish();
            }
        });
    }

    protected void updatePhoneNumberEdit(){
        // An empty list leaves the field editable. One candidate fills the field and removes its
        // key listener so it cannot be typed into; two or more lock it too and open the picker
        // when the field or the expand icon is tapped.
        if(mCandidateList != null && !mCandidateList.isEmpty()){
            if(mCandidateList.size() == 1){
                mPhoneNumEditText.setText( mCandidateList.get(0).mobile);
                mPhoneNumEditText.setKeyListener(null);
            }else{
                mPhoneNumEditText.setHint(R.string.wallet_phone_select_hint);
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCandidateList();
                    }
                };
                mPhoneNumEditText.setOnClickListener(listener);
                mPhoneNumEditText.setKeyListener(null);

                // Same listener on the expand icon, looked up through mRootView by the id that
                // mExpandView already refers to.
                mRootView.findViewById(R.id.wallet_phone_list_expand_iv).setOnClickListener(listener);

                mExpandView.setVisibility(View.VISIBLE);
                mExpandView.setImageResource(R.drawable.icon_wallet_phone_list_expand);

            }
        }
    }

    protected void showCandidateList(){
        // Each candidate becomes a row map whose "name" and "number" keys the adapter binds to
        // R.id.name and R.id.phone.
        List<Map<String, String>> dataList = new ArrayList<>();
        for(CandidacyPhoneResultInfo info : mCandidateList){
            Map<String, String> mapItem = new HashMap<>();
            mapItem.put("name",info.name);
            mapItem.put("number",info.mobile);
            dataList.add(mapItem);
        }
        SimpleAdapter simpleAdapter = new SimpleAdapter(this, dataList, R.layout.wallet_bind_phone_item,
                new String[]{"name", "number"}, new int[]{R.id.name, R.id.phone});
        // A new picker opens only if none is showing; the icon switches to collapse either way,
        // and the dismiss listener switches it back.
        if(mPopupWindow == null || !mPopupWindow.isShowing()) {
            mPopupWindow = new PopupSelectWindow(this).
                    show(getString(R.string.wallet_bind_phone_list_title),
                            simpleAdapter,
                            new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Fills the chosen number and puts the cursor after its last
                                    // digit.
                                    mPhoneNumEditText.setText(mCandidateList.get(position).mobile);
                                    mPhoneNumEditText.setSelection(mCandidateList.get(position).mobile.length());
                                }
                            },
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                }
                            },
                            new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    mExpandView.setImageResource(R.drawable.icon_wallet_phone_list_expand);


                                }
                            });
        }
        mExpandView.setImageResource(R.drawable.icon_wallet_phone_list_collapse);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the captcha dialog opened from onRequestBindPhoneVerCodeFailed. OK
        // with a BindPhoneTokenInfo under "key_intent_data" replaces the bind token; cancel with a
        // String under that key shows it as a toast.
        if (requestCode == 2  && resultCode == Activity.RESULT_OK) {
            Object object = data.getExtras().get("key_intent_data");
            if (object instanceof BindPhoneTokenInfo) {
                mBindPhoneTokenInfo = (BindPhoneTokenInfo) object;
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_CANCELED) {
            if (data != null && data.getExtras() != null) {
                Object object = data.getExtras().get("key_intent_data");
                if (object != null && object instanceof String) {
                    String message = (String) object;
                    ToastUtils.showToast(message);
                }
            }
        }
    }
}
