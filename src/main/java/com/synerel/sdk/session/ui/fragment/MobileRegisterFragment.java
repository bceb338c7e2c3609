/*
 * Collects a mobile number as the first registration step, checks it locally, and asks the session
 * controller for a registration verification. A success fills the shared MobileRegisterCacheBean
 * with the number and the returned entity, then starts the mobile verification step. A failure
 * with the registered-mobile code opens a dialog offering re-entry or login; other failures show
 * the server message. Edits to the field toggle the clear button and enable submit only once the
 * length reaches mMobileMaxLen. A register-success broadcast closes the host activity, and
 * destruction notifies the controller and clears the cache bean.
 */
package com.synerel.sdk.session.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.session.R;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.session.SessionConfig;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.session.model.entity.MobileRegVerCodeEntity;
import com.synerel.sdk.session.model.entity.MobileRegisterCacheBean;

/**
 * 注册（第一步）
 */
public class MobileRegisterFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Starts at 11 and is replaced in initView from a resource; updateStateOnTextChanged uses it
     * as the minimum length that enables submit.
     */
    protected int mMobileMaxLen = 11;
    protected View mClearInput_V;
    protected EditText mMobile_ET;
    protected View mSubmit_V;
    protected TextView mLogin_TV;

    /**
     * Holds the number only after validateInput passes, and is null after any failed validation.
     */
    protected String mInputMobile;
    /**
     * Obtained in initData, filled on verification success and cleared in doOnDestroy.
     */
    protected MobileRegisterCacheBean mMobileRegisterCacheBean;

    @Override
    protected String getStatisticsPageName() {
        return "register";
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.mobile_register_fragment;
    }

    @Override
    protected void initView(View view) {
    	// Must be read before updateStateOnTextChanged runs, or the default of 11 is used for
    	// enabling submit.
    	mMobileMaxLen = view.getResources().getInteger(R.integer.session_register_mobile_maxlen);
        mMobile_ET = (EditText) view.findViewById(R.id.register_v2_userName_ET);
        mClearInput_V = view.findViewById(R.id.register_v2_clearInput_v);
        mSubmit_V = view.findViewById(R.id.register_v2_submit_v);
        mLogin_TV = (TextView) view.findViewById(R.id.register_v2_goto_login_tv);
        // findViewById returns null when the layout has no such view, so the underline is applied
        // only when the link exists.
        if (mLogin_TV != null)
            mLogin_TV.getPaint().setUnderlineText(true);
    }

    @Override
    protected void initListener() {
        ViewUtils.setOnClickListener(mClearInput_V, this);
        ViewUtils.setOnClickListener(mSubmit_V, this);
        ViewUtils.setOnClickListener(mLogin_TV, this);

        // Runs after every edit, including the programmatic clears in initData and clearInput, so
        // button states always follow the field.
        mMobile_ET.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                updateStateOnTextChanged();
            }
        });
        mMobile_ET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both DONE and NEXT submit, even when the submit view is disabled, so doSubmit
                // still relies on validateInput; returning true marks the action handled.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    doSubmit();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData(View contentView, Bundle savedInstanceState) {
        // The bean must exist before a verification success writes into it.
        mMobileRegisterCacheBean = MobileRegisterCacheBean.prepare();
        ViewUtils.setText(mMobile_ET, null);
        // Called explicitly so the clear button is hidden and submit is disabled from the start.
        updateStateOnTextChanged();
    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[] { SessionActionConstants.SESSION_REGISTER_SUCCESS };
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        // Uses finishCloseSoftKey so the keyboard is dismissed before the activity closes.
        if (action.equals(SessionActionConstants.SESSION_REGISTER_SUCCESS))
            finishCloseSoftKey();
    }

    @Override
    public void onClick(View v) {
        if (v == mSubmit_V)
            doSubmit();
        else if (v == mClearInput_V)
            clearInput();
        else if (v == mLogin_TV)
            gotoLogin();
    }

    /**
     * Does nothing beyond the tip validateInput shows when input is rejected; the context and
     * number are captured so both callbacks use the values from submit time even if the field
     * changes later.
     */
    protected void doSubmit() {
        if (validateInput()) {
            final Context context = getActivity();
            final String mobile = mInputMobile;
            SessionSupport.showProgress(context);
            SessionCreator.getSessionController().registerVerificationV2(context, mobile, new VipAPICallback() {
                public void onSuccess(Object data) {
                    SessionSupport.hideProgress(context);
                    onRegisterVerificationSuccess(context, mobile, data);
                }

                public void onFailed(VipAPIStatus error) {
                    SessionSupport.hideProgress(context);
                    onRegisterVerificationFailed(context, mobile, error);
                }
            });
        }
    }
    
    /**
     * The cast requires the success data to be a MobileRegVerCodeEntity; any other type throws
     * ClassCastException before the next step starts.
     */
    protected void onRegisterVerificationSuccess(Context context, String mobile, Object data) {
        mMobileRegisterCacheBean.mobile = mobile;
        mMobileRegisterCacheBean.verCodeSession = (MobileRegVerCodeEntity) data;
        mMobileRegisterCacheBean.defaultRemainingTime();
        SessionCreator.getSessionController().startMobileRegVerification(context);
    }
    
    protected void onRegisterVerificationFailed(Context context, String mobile, VipAPIStatus error) {
        // Only the registered-mobile code gets the choice dialog; every other code shows the error
        // message as is.
        if (error.getCode() == SessionConfig.REG_V2_ERRCODE_REGISTERED_MOBILE) {
            onRegisteredMobile(context, mobile, error);
		} else {
			SessionSupport.showError(context, error.getMessage());
		}
    }
    
    /**
     * Left button clears the field for re-entry, right button moves to login and closes this
     * screen.
     */
    protected void onRegisteredMobile(Context context, String mobile, VipAPIStatus error) {
        new CustomDialogBuilder(context).text(R.string.register_v2_regmobile_confirm_tip)
                .leftBtn(R.string.register_v2_regmobile_confirm_reinput, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearInput();
                    }
                }).rightBtn(R.string.register_v2_regmobile_confirm_login, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gotoLogin();
                    }
                }).build().show();
    } 

    /**
     * Checks in order: empty, digits only, cellphone format; both format failures share one tip,
     * so "13a" and a malformed all-digit number look the same to the user.
     */
    protected boolean validateInput() {
        mInputMobile = null;
        String stringMobile = mMobile_ET.getText().toString();
        Context context = getRootView().getContext();
        if (TextUtils.isEmpty(stringMobile)) {
            SessionSupport.showTip(context, context.getString(R.string.register_v2_tip_empty_mobile));
            return false;
        }
        if (!StringHelper.isPureNumber(stringMobile)) {
            SessionSupport.showTip(context, context.getString(R.string.register_v2_tip_err_mobile));
            return false;
        }
        if (!StringHelper.isCellphone(stringMobile)) {
            SessionSupport.showTip(context, context.getString(R.string.register_v2_tip_err_mobile));
            return false;
        }
        mInputMobile = stringMobile;
        return true;
    }

    protected void clearInput() {
        ViewUtils.setText(mMobile_ET, null);
    }

    protected void updateStateOnTextChanged() {
        boolean emptyInput = TextUtils.isEmpty(mMobile_ET.getText());
        ViewUtils.setViewVisibility(mClearInput_V, !emptyInput);
        // With a max length of 11, ten digits show the clear button but keep submit disabled;
        // eleven or more enable it.
        mSubmit_V.setEnabled(!emptyInput && mMobile_ET.getText().length() >= mMobileMaxLen);
    }

    protected void gotoLogin() {
    	Context context = getActivity();
    	SessionCreator.getSessionController().startNormalLoginFromReg(context);
        // Finishes after starting the login screen so this screen does not stay underneath.
        finish();
    }

    public void onLeftClicked() {
        finishCloseSoftKey();
    }

    protected void finishCloseSoftKey() {
        Utils.keyboardOff(getRootView().getContext(), mMobile_ET);
        finish();
    }

    public void finish() {
    	// The activity may be null when the fragment is detached, for example after an async
    	// callback.
    	if (getActivity() != null)
    		getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        doOnDestroy();
    }
    
    protected void doOnDestroy() {
        // Runs after super.onDestroy, and the cache bean is cleared here whether or not the flow
        // succeeded.
        SessionCreator.getSessionController().sessionCallback(1000);
        MobileRegisterCacheBean.clear();
    }
}
