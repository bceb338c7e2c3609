/*
 * Customizes the base password-recovery screen with a customer-service call dialog, a show/hide
 * toggle for the new password, a letters-and-digits password rule and its own text watchers for
 * the form. Views looked up in initView are wired in initListener, so initView must run first or
 * the toggle listener is set on a null field. The code and password watchers both end in
 * checkInput, which enables the reset button only when the password rule passes and a verification
 * code is entered. The countdown callbacks drive the resend button's label and enabled state.
 */
package com.prisavia.jalsalia.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;

import com.prisavia.jalsalia.R;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.session.ui.fragment.FindPasswordViewFragment;
import com.synerel.sdk.statistics.CpPage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppFindPasswordViewFragment extends FindPasswordViewFragment {
    /**
     * The drawable level of this image records visibility: 0 means the password is masked and 1
     * means it is shown as plain text.
     */
    private ImageView mPwdVisablView;


    @Override
    protected void initView(View contentView) {
        super.initView(contentView);

        mPwdVisablView = (ImageView) contentView.findViewById(R.id.password_vis);
        // Starts at level 0, the masked state, which the first click flips to plain text.
        mPwdVisablView.setImageLevel(0x00);
    }

    @Override
    protected void initListener() {
        super.initListener();

        inputphone.findViewById(R.id.phone_service).setOnClickListener(this);
        mPwdVisablView.setOnClickListener(this);
    }

    @Override
    protected void initData(View contentView, Bundle savedInstanceState) {
        super.initData(contentView, savedInstanceState);

        page = new CpPage("page_weipintuan_send_pwd");
        CpPage.enter(page);
    }

    @Override
    public void onClick(View v) {
        // The phone-service click opens a two-button dialog. Only the left button acts: it hands a
        // tel: URI built from the phone string resource to the dialer. The right button just
        // closes the dialog.
        if (v.getId() == R.id.phone_service) {
            CustomDialogBuilder builder = new CustomDialogBuilder(getActivity());
            builder.leftBtn(getString(R.string.connect_customer), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent call_intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                            + getString(R.string.account_customer_phone)));
                    startActivity(call_intent);
                }
            }).rightBtn(getString(R.string.disconnect_customer), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).text(R.string.account_customer_msg, 1);
            builder.build().show();
        } else if (v.getId() == R.id.password_vis) {
            // Toggle trace: at level 0 the text is switched to plain and 0 ^ 1 sets level 1; at
            // level 1 it is masked again and 1 ^ 1 returns the level to 0.
            int flag = mPwdVisablView.getDrawable().getLevel();
            switch (flag) {
                case 0x00:
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    break;
                case 0x01:
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    break;
            }
            mPwdVisablView.setImageLevel(flag ^ 0x01);
            // Changing the transformation method moves the cursor, so it is put back at the end of
            // the text.
            et_password.setSelection(et_password.getText().length());
        } else {
            // Any other view is left to the base class's click handling.
            super.onClick(v);
        }
    }

    @Override
    protected boolean checkPassword() {
        // Stays false unless the pattern fully matches, so an exception while matching also yields
        // false.
        boolean status = false;
        // As a side effect, the trimmed input is stored in the inherited password field, so
        // leading and trailing spaces are neither counted nor kept.
        password = et_password.getText().toString().trim();
        if (password != null) {
            try {
                // Accepts 8 to 20 ASCII letters and digits that are neither all digits nor all
                // letters. For example, "abc12345" passes, "12345678" and "abcdefgh" fail, and
                // "ab12" fails on length.
                Pattern p = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,20}$");
                Matcher m = p.matcher(password);
                status = m.matches();
            } catch (Exception e) {
            }
        }
        return status;
    }

    @Override
    protected void setViewState3(View vg, int state) {

        // State 1 enables the view; any other value disables it.
        if (state == 1) {
            vg.setEnabled(true);
        } else {
            vg.setEnabled(false);
        }
    }

    @Override
    protected void setTextChangedListener() {

        et_username.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send-code button is usable only while a username is typed, and the clear
                // icon follows the same rule.
                if (s.length() > 0) {
                    username_del.setVisibility(View.VISIBLE);
                    btnsendcode.setEnabled(true);
                } else {
                    username_del.setVisibility(View.GONE);
                    btnsendcode.setEnabled(false);
                }

            }
        });

        et_verify_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    // The password field's state follows the code field: 1 while a code is
                    // entered, 0 once it is emptied.
                    setViewState(et_password, 1);
                } else {
                    setViewState(et_password, 0);
                }
                checkInput();
            }
        });

        et_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    password_del.setVisibility(View.VISIBLE);
                    mPwdVisablView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the icons' space in the layout while the password is empty.
                    password_del.setVisibility(View.INVISIBLE);
                    mPwdVisablView.setVisibility(View.INVISIBLE);
                }
                checkInput();
            }
        });
    }

    private void checkInput() {
        // Both the code and password watchers call this, so the button reflects the latest edit to
        // either field.
        btn_password_reset.setEnabled(checkPassword() && et_verify_code.getText().length() > 0);
    }

    @Override
    protected void CountDownTimerFinish() {

        // When the countdown ends, the resend button is enabled again with its original label.
        setViewState3(btn_resendcode, 1);
        btn_resendcode.setText(R.string.session_findpassword_btn_getcode_text);
    }

    @Override
    protected void CountDownTimerTick(long millisUntilFinished) {
        setViewState3(btn_resendcode, 0);
        // Integer division floors the remaining time, so 59999 ms shows 59 in front of the string
        // resource.
        btn_resendcode.setText(millisUntilFinished / 1000 + getString(R.string.session_findpassword_after_getcode_again));

    }
}
