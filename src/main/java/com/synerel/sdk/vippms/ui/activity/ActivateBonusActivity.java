/*
 * Screen where the user types a code (口令红包) and activates it through VipBonusController. The views
 * are bound in initView and wired in initListener, which dereferences them, so initView has to run
 * first. A text watcher keeps the submit and clear buttons in step with the input. Submit
 * validates and trims the text, builds a PostActivateBonusParam from the current session and
 * warehouse, and sends it. A success toasts and closes the screen; a failure toasts the API's
 * message and leaves the screen open.
 */
package com.synerel.sdk.vippms.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.titlebar.SDKTitleBar;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.vippms.control.VipBonusController;
import com.synerel.sdk.vippms.model.request.PostActivateBonusParam;

/**
 * 激活口令红包
 *
 */
public class ActivateBonusActivity extends BaseActivity implements View.OnClickListener {

    protected SDKTitleBar mSDKSdkTitleBar;
    protected TextView mLabelTextView;
    protected TextView mHelpTextView;
    protected EditText mCodeEditText;
    protected Button mSubmitButton;
    protected ImageButton mClearButton;

    ///////////////////////////////////// LIFE CYCLE //////////////////////////////

    public static void startMe(Context context) {
        // The intent carries no extras and no flags, so the context must be able to start an
        // activity without FLAG_ACTIVITY_NEW_TASK, for example an Activity.
        Intent intent = new Intent(context, ActivateBonusActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_bonus_activate;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Every id must be present in activity_bonus_activate, since initListener and the watcher
        // call methods on these fields directly.
        mSDKSdkTitleBar = (SDKTitleBar) findViewById(R.id.sdk_titlebar);
        mLabelTextView = (TextView) findViewById(R.id.activate_label);
        mHelpTextView = (TextView) findViewById(R.id.bonus_activate_help_btn);
        mCodeEditText = (EditText) findViewById(R.id.code_edittext);
        mSubmitButton = (Button) findViewById(R.id.ok);
        mClearButton = (ImageButton) findViewById(R.id.clear);

    }

    @Override
    protected void initListener() {

        mSubmitButton.setOnClickListener(this);
        mHelpTextView.setOnClickListener(this);
        mClearButton.setOnClickListener(this);

        // Whitespace counts as empty. For example "   " makes submit gray and disabled and hides
        // the clear button, while " ab" makes it red and enabled and shows the clear button.
        mCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String editStr = s.toString();
                if (editStr == null || TextUtils.isEmpty(editStr.trim())) {
                    mSubmitButton.setBackgroundResource(R.drawable.shape_round_corner_gray_button);
                    mSubmitButton.setEnabled(false);
                    mClearButton.setVisibility(View.GONE);
                } else {
                    mSubmitButton.setBackgroundResource(R.drawable.shape_round_corner_red_button);
                    mSubmitButton.setEnabled(true);
                    mClearButton.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public void onLeftClicked() {
        // The title bar's left button closes the screen without sending anything.
        finish();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /////////////////////////////////////// FUNCTION//////////////////////////////
    protected void submit() {

        // The emptiness check here does not depend on the button state, so whitespace-only input
        // gets a prompt toast and no request is sent.
        String bonusRedText = mCodeEditText.getText().toString();
        if (bonusRedText == null || TextUtils.isEmpty(bonusRedText.trim())) {
            ToastUtils.showToast("请输入口令红包");
            return;
        }

        // Both credentials are read through getSession().getUserEntity() with no checks, so this
        // needs a logged-in session. The code is sent trimmed, so " AB12 " goes out as "AB12".
        PostActivateBonusParam param = new PostActivateBonusParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().userToken;
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().userSecret;
        param.codeBonus = bonusRedText.trim();
        param.warehouse = CartSupport.getWarehouse(this);
        // The screen closes only on success. On failure it stays open so the code can be edited,
        // and the toast shows the status message returned by the API.
        VipBonusController.getInstance().activateBonus(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object resultData) {
                ToastUtils.showToast("口令激活成功");
                finish();
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                ToastUtils.showToast(apiStatus.getMessage());
            }
        });

    }

    protected void help() {

    }

    /**
     * Setting empty text fires the watcher, which disables submit and hides the clear button
     * again.
     */
    protected void clearEditText() {
        mCodeEditText.setText("");
    }

    /**
     * Matches by reference against the three registered views; a click from any other view is
     * ignored.
     */
    @Override
    public void onClick(View view) {
        if (view == mSubmitButton) {
            submit();
        } else if (view == mHelpTextView) {
            help();
        } else if (view == mClearButton) {
            clearEditText();
        }
    }
}
